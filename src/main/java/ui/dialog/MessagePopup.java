/*
 * Shows a short text message in a popup window centered over an activity. The static methods need
 * no instance: a resource id is resolved to a string and passed to showMessageText, which inflates
 * the message layout, sets the text and displays a focusable popup sized to its content.
 */
package ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterex.base.BaseResources;

public abstract class MessagePopup extends android.widget.PopupWindow {
    public MessagePopup() {
        super();
    }

    public static void showMessage(Activity activity, int msgRes) {
        String msg = activity.getString(msgRes);
        showMessageText(activity, msg);
    }

    public static void showMessageText(Activity activity, String msg) {
        View rootView = View.inflate(activity, BaseResources.layout.widget_dialog_msg, null);
        TextView textView = (TextView) rootView.findViewById(BaseResources.id.msg_text);
        textView.setText(msg);

        PopupWindow popupWindow = new PopupWindow(rootView, -2, -2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(rootView, 100, 100);
    }
}
