/*
 * Bottom sheet listing the choices for a failed connection. Each tap first dismisses the dialog,
 * then reports a GOTO_ code through callback.transform or opens the help web page. refresh shows
 * the "another device" row only when device is set.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.web.ui.WebActivity;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import app.util3.StringUtils;
import app.util3.MiscUtils;
import com.dalterex.libs.comnutils.utils.Transformer;

public class BottomConnectHelpDialog extends BottomFragmentDialog {
    /**
     * Codes handed to callback.transform, one for each choice row.
     */
    public static final int GOTO_WIFI_LIST = 0;
    public static final int GOTO_ANOTHER_DEVICE = 1;
    public static final int GOTO_ADD_NEW_DEVICE = 2;
    /**
     * Must be non-null before the device, new device or Wi-Fi rows are tapped; the no-argument
     * constructor leaves it null.
     */
    public Transformer callback;
    public TextView anotherDevView;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs for every tapped view; tv_cancel has no case below, so it only closes the
            // dialog.
            BottomConnectHelpDialog.this.dismiss();
            switch (v.getId()) {
                case R.id.tv_another_dev:
                    callback.transform(GOTO_ANOTHER_DEVICE);
                    break;
                case R.id.tv_add_new_dev:
                    callback.transform(GOTO_ADD_NEW_DEVICE);
                    break;
                case R.id.tv_wifi:
                    callback.transform(GOTO_WIFI_LIST);
                    break;
                case R.id.tv_cause:
                    // Opens WebActivity with the help title and link as the "title" and "web_url"
                    // extras.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", getString(R.string.lable_me_help));
                    intent.putExtra("web_url", getString(R.string.link_help));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Used when the system re-creates the dialog; with no content view the base class closes it.
     */
    public BottomConnectHelpDialog() {
    }

    public BottomConnectHelpDialog(BaseActivity activity,
                                   Transformer cb) {
        super(activity, R.layout.dialog_bottom_connect_error_layout);
        callback = cb;
    }

    /**
     * Read by refresh, which runs from onCreateView, so it should be set before the dialog is
     * shown or refresh called again afterward.
     */
    public Device device;

    @Override
    public void refresh() {
        if (device != null) {
            anotherDevView.setVisibility(View.VISIBLE);
            findView(R.id.tv_another_dev_line).setVisibility(View.VISIBLE);
            // The device name goes through ellipsizeMiddle with 22 before being placed into the
            // formatted string.
            anotherDevView.setText(String.format(getString(R.string.dlg_connect_another_wifi), MiscUtils.ellipsizeMiddle(device.deviceName, 22)));
        } else {
            anotherDevView.setVisibility(View.GONE);
            findView(R.id.tv_another_dev_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // initView runs before refresh in onCreateView, so anotherDevView is bound by the time
        // refresh uses it.
        anotherDevView = findView(R.id.tv_another_dev);
        anotherDevView.setOnClickListener(clickListener);
        findView(R.id.tv_add_new_dev).setOnClickListener(clickListener);
        findView(R.id.tv_wifi).setOnClickListener(clickListener);
        findView(R.id.tv_cause).setOnClickListener(clickListener);
        findView(R.id.tv_cancel).setOnClickListener(clickListener);
        // tv_cause is made visible only when the help link string is non-empty; otherwise it keeps
        // the layout's visibility.
        if (!StringUtils.isEmpty(getString(R.string.link_help))) {
            findView(R.id.tv_cause).setVisibility(View.VISIBLE);
        }
    }
}
