/*
 * Promotional dialog that shows one link's cover image, sized from a JSON config, and routes a tap
 * to a destination. newInstance stores the link in the arguments so it survives recreation, and
 * readArguments restores it. setupListeners then parses link.content into DialogConfigParameter,
 * scales the cover to fractions of the shorter screen side, loads the image and installs the touch
 * handler. Every release dismisses, but only a release outside the close area, with a parsed
 * config, goes on to handleLinkClick.
 */
package com.dalterex.base.widget.dialogs;

import app.login.AppRouter;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterex.app.core.modules.skin.model.DialogConfigParameter;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import app.vip.ModuleTabProvider;

import app.web.intent.WebIntents;

import app.sysutil.SysViewUtil;
import app.sysutil.GlideImageLoader;

public class CommonActivityDialog extends AbsDialogFragment {
  public static final String LINK_RES = "LINK_RES";
  public ImageView coverView;
  public RspLinks.Link link;

  public static CommonActivityDialog newInstance(RspLinks.Link link) {
    CommonActivityDialog dialog = new CommonActivityDialog();
    Bundle bundle = new Bundle();
    // putSerializable requires RspLinks.Link to be Serializable.
    bundle.putSerializable(LINK_RES, link);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public int getLayoutId() {
    return BaseResources.layout.dialog_common_activity;
  }

  @Override
  public void readArguments(Bundle arguments) {
    if (null != arguments) {
      link = (RspLinks.Link) arguments.getSerializable(LINK_RES);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // The dialog window exists by onStart, so its background and cancel behavior are set here.
    if ((null != dialog) && (null != dialog.getWindow())) {
      //设置窗口背景
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      //点击背景不消失
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
    }
  }

  @Override
  public void setupViews(View rootView, Bundle savedInstanceState) {
    coverView = rootView.findViewById(BaseResources.id.iv_activity_cover);
  }

  @Override
  public void setupListeners() {
    DialogConfigParameter parameter = JsonListUtils.fromJson(DialogConfigParameter.class, link.content);
    DisplayMetrics dm = DensityUtils.getDisplayMetrics(getContext());
    // Sizes derive from the shorter screen side. For example, 1080x2340 with w 0.8 and h 1.0 gives
    // 864x1080. Without a parsed config the cover is a 1080 square.
    int defaultSize = Math.min(dm.widthPixels, dm.heightPixels);
    int width = parameter != null ? (int) (defaultSize * parameter.w) : defaultSize;
    int height = parameter != null ? (int) (defaultSize * parameter.h) : defaultSize;
    ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    coverView.setLayoutParams(layoutParams);
    GlideImageLoader.loadImageAllCache(this.activity, link.getFinalShowCover(), coverView);
    // parameter and defaultSize are captured so the close-area test uses the same scale as the
    // sizing.
    coverView.setOnTouchListener((v, event) -> onCoverTouch(parameter, defaultSize, v, event));
  }

  public final boolean onCoverTouch(DialogConfigParameter parameter, int defaultSize, View v, MotionEvent event) {
    int action = event.getAction();
    // Only ACTION_UP acts, but every event returns true so the view keeps receiving the gesture
    // through to the release.
    switch (action) {
      case MotionEvent.ACTION_UP:
        if (parameter == null) {
          dismiss();
          return true;
        }
        // close.isTouch takes the base size and the event to decide whether the release landed on
        // the close area.
        if ((parameter.close != null) && parameter.close.isTouch(defaultSize, event)) {
          dismiss();
          return true;
        }
        dismiss();
        handleLinkClick(link, parameter);
        break;
    }
    return true;
  }

  public final void handleLinkClick(RspLinks.Link link, DialogConfigParameter parameter) {
    // Type 105 takes its own route whatever openas holds.
    if (link.type == 105) {
      AppRouter.openDmlPositiveReview(activity, link);
      return;
    }
    // 101 opens the membership screen and 1001 opens link.url as a web page. 1002 to 1004 all call
    // openUrlByType with type 1002, and any other value does nothing.
    switch (parameter.openas) {
      case 101:
        ModuleTabProvider.openMemberShip(activity);
        break;
      case 1001:
        WebIntents.openCommonWeb(activity, link.url, "");
        break;
      case 1002:
      case 1003:
      case 1004:
        SysViewUtil.openUrlByType(activity, "", link.url, 1002);
        break;
    }
  }
}
