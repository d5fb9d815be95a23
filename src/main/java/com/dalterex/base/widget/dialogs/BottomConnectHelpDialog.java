/*
 * Bottom sheet of connection-help choices. Each choice dismisses the sheet first. The Wi-Fi,
 * another-device and add-device rows report a GOTO_ code through callback.transform. The cause row
 * opens the help link as a web page, and cancel only dismisses. The another-device row and its
 * divider appear only when device is set before the view is built.
 */
package com.dalterex.base.widget.dialogs;

import app.util3.MiscUtils;
import app.util3.StringUtils;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Transformer;

import app.web.intent.WebIntents;

public class BottomConnectHelpDialog extends BottomFragmentDialog {
  /**
   * Codes passed to callback.transform, which the caller compares against.
   */
  public static final int GOTO_WIFI_LIST = 0;
  public static final int GOTO_ANOTHER_DEVICE = 1;
  public static final int GOTO_ADD_NEW_DEVICE = 2;
  public TextView anotherDevText;


  /**
   * Must be assigned before the view is created; otherwise initData hides the another-device
   * option.
   */
  public Device device;
  public Transformer callback;


  public BottomConnectHelpDialog() {
  }

  public BottomConnectHelpDialog(BaseActivity activity, Transformer callback) {
    super(activity, BaseResources.layout.dialog_bottom_connect_error_layout);
    this.callback = callback;
  }

  @Override
  public void initData() {
    if (device != null) {
      anotherDevText.setVisibility(View.VISIBLE);
      findViewById(BaseResources.id.tv_another_dev_line).setVisibility(View.VISIBLE);
      // The device name goes through MiscUtils.ellipsizeMiddle with a limit of 22 before it fills
      // the format string.
      anotherDevText.setText(String.format(getString(BaseResources.string.dlg_connect_another_wifi), MiscUtils.ellipsizeMiddle(device.deviceName, 22)));
    } else {
      anotherDevText.setVisibility(View.GONE);
      findViewById(BaseResources.id.tv_another_dev_line).setVisibility(View.GONE);
    }
  }

  @Override
  public void initView() {
    anotherDevText = (TextView) findViewById(BaseResources.id.tv_another_dev);
    anotherDevText.setOnClickListener(clickListener);
    findViewById(BaseResources.id.tv_add_new_dev).setOnClickListener(clickListener);
    findViewById(BaseResources.id.tv_wifi).setOnClickListener(clickListener);
    findViewById(BaseResources.id.tv_cause).setOnClickListener(clickListener);
    findViewById(BaseResources.id.tv_cancel).setOnClickListener(clickListener);
    // The cause row is made visible only when the help link string is non-empty; otherwise it
    // keeps its visibility from the layout.
    if (!StringUtils.isEmpty(getString(BaseResources.string.link_help))) {
      findViewById(BaseResources.id.tv_cause).setVisibility(View.VISIBLE);
    }
  }


  public final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The sheet closes before any action runs. The three choice rows require callback to be set,
      // which only the two-argument constructor does.
      dismiss();
      int id = v.getId();
      if (id == BaseResources.id.tv_wifi) {
        callback.transform(GOTO_WIFI_LIST);
      } else if (id == BaseResources.id.tv_another_dev) {
        callback.transform(GOTO_ANOTHER_DEVICE);
      } else if (id == BaseResources.id.tv_add_new_dev) {
        callback.transform(GOTO_ADD_NEW_DEVICE);
      } else if (id == BaseResources.id.tv_cause) {
        // activity2 comes from the constructor or, failing that, from onCreate.
        WebIntents.openWeb(activity2, getString(BaseResources.string.link_help), getString(BaseResources.string.lable_me_help));
      }
    }
  };
}
