/*
 * Shows one-time bubble tips and builds plain tip windows. A stored preference flag gates whether
 * a bubble appears. The AI tip clears its flag as soon as it is shown, and a static flag also
 * limits it to one attempt per process. The offline map tip clears its flag only when its text is
 * tapped.
 */
package player.popup;

import app.bubble.BubblePopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;

public abstract class TipsHelper {

    /**
     * Process-wide guard: after the first call to showAiMakeSameTip, later calls return at once,
     * even if the stored flag is still true.
     */
    public static boolean shouldShowTip = true;

    public static void showAiMakeSameTip(Context context, View anchorView) {
        if (!shouldShowTip) return;
        // Cleared before the preference is read, so even when the stored flag is already false,
        // later calls skip the read.
        shouldShowTip = false;

        Boolean showTip = (Boolean) PrefsHelper.get("tips_ai_make_same_tagboolean", true);
        if (!showTip) return;

        // Stored as false before the bubble is shown, so later launches never show it again.
        PrefsHelper.put("tips_ai_make_same_tagboolean", false);

        BubblePopup bubblePopup = new BubblePopup.Builder(context)
                .setAnchorView(anchorView)
                .setLayoutId(R.layout.popup_tips_right)
                .setOffsetDp(-34)
                .build();

        bubblePopup.setTouchable(true);
        bubblePopup.setFocusable(true);
        bubblePopup.show(BubblePopup.Direction.RIGHT, BubblePopup.Alignment.CENTER);
    }

    public static void showOfflineMapTip(Context context, View anchorView) {
        // This flag stays true until the tip text is tapped, so the tip reappears on every call
        // until then.
        Boolean showTip = (Boolean) PrefsHelper.get("tips_offline_map_tagboolean", true);
        if (!showTip) return;

        BubblePopup bubblePopup = new BubblePopup.Builder(context)
                .setAnchorView(anchorView)
                .setLayoutId(R.layout.popup_offline_map_tips_right)
                .build();

        TextView textView = (TextView) bubblePopup.getContentView().findViewById(R.id.tips_text);
        textView.setOnClickListener( view -> dismissOfflineTip(bubblePopup, view) );

        bubblePopup.setTouchable(true);
        bubblePopup.setFocusable(true);
        bubblePopup.show(BubblePopup.Direction.RIGHT, BubblePopup.Alignment.CENTER);
    }

    public static void dismissOfflineTip(BubblePopup bubblePopup, View view) {
        PrefsHelper.put("tips_offline_map_tagboolean", false);
        bubblePopup.dismiss();
    }


    /**
     * Builds the window without showing it, setting its tips_text view to the given string
     * resource. The layout must contain that id, or the cast and setText fail.
     */
    public static PopupWindow createTipWindow(Context context, int layoutId, int stringId) {
        PopupWindow popupWindow = new PopupWindow(context);
        View root = LayoutInflater.from(context).inflate(layoutId, null);

        ((TextView)root.findViewById(R.id.tips_text)).setText(stringId);

        popupWindow.setContentView(root);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chart_popup_bg));

        return popupWindow;
    }
}
