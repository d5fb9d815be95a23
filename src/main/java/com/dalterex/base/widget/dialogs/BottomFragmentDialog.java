/*
 * Base for dialogs pinned to the bottom of the screen. onCreateView wraps the subclass's
 * contentView in a vertical LinearLayout, under a mask view that fills the space above it; a click
 * on the mask dismisses when cancelableOnTouchOutside is set. onStart makes the window
 * transparent, bottom-aligned, as wide as the display and animated with the bottom style. After
 * the view exists, initView then initData run. findViewById searches only the wrapper, so
 * subclasses look up views in initView before initData uses them.
 */
package com.dalterex.base.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;

public abstract class BottomFragmentDialog extends AbsDialogFragment {
  public boolean cancelableOnTouchOutside = true;
  public boolean fullScreen;
  /**
   * When false, onDialogKey consumes the back key. The default true lets it through to normal
   * dialog handling.
   */
  public boolean backKeyDisabled = true;
  public View contentView;

  public LinearLayout container;
  public View maskView;
  public Window window;

  public BottomFragmentDialog() {
  }

  public BottomFragmentDialog(FragmentActivity activity, int layoutID) {
    this(activity, layoutID, false);
  }

  public BottomFragmentDialog(FragmentActivity activity, int layoutID, boolean fullScreen) {
    // The layout is inflated at once with no parent, so contentView exists before the fragment is
    // attached.
    this(activity, View.inflate(activity, layoutID, null), fullScreen);
  }

  public BottomFragmentDialog(FragmentActivity activity, View contentView, boolean fullScreen) {
    // Kept apart from the base class's activity field, which only onAttach sets.
    this.activity2 = activity;
    this.contentView = contentView;
    this.fullScreen = fullScreen;
  }

  public void setBackKeyDisabled(boolean backKeyDisabled) {
    this.backKeyDisabled = backKeyDisabled;
  }

  public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
    this.cancelableOnTouchOutside = cancelableOnTouchOutside;
  }

  public FragmentActivity activity2;

  public void showInActivity() {
    showFromActivity(activity2);
  }

  @Override
  public void dismiss() {
    try {
      // Any exception from the base dismissal is swallowed, including during onCreate.
      super.dismiss();
    } catch (Exception e) {
    }
  }

  public final View findViewById(int id) {
    // Valid only after onCreateView has built container; earlier it throws NullPointerException.
    return container.findViewById(id);
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle takes effect only if it runs before the dialog is created, so it belongs in
    // onCreate.
    if (fullScreen) {
      setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }
    // With no activity passed in, falls back to the host context, but only when that context is a
    // BaseActivity.
    if (null == activity2) {
      if (this.getContext() instanceof BaseActivity) {
        activity2 = (BaseActivity) this.getContext();
      }
    }
    // Re-created by the system (a turn of the screen, a restored process) through the empty
    // constructor, it has no content to show, so it closes.
    if (contentView == null) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    maskView = new ImageView(activity2);
    // Height 0 with weight 1 makes the mask take all the vertical space the content leaves.
    LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    clp.weight = 1;
    container = new LinearLayout(activity2);
    container.setOrientation(LinearLayout.VERTICAL);
    container.addView(maskView, clp);
    clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(contentView, clp);

    maskView.setOnClickListener(view -> onMaskClick(view));
    Dialog dialog = getDialog();
    if (dialog != null) {
      // The dialog already exists by onCreateView, so outside-touch and key handling are wired
      // here.
      dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
      dialog.setOnKeyListener((di, keyCode, event) -> onDialogKey(di, keyCode, event));
    }
    return container;
  }

  @Override
  public void onStart() {
    super.onStart();
    //设置窗口背景
    window = getDialog().getWindow();
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setWindowAnimations(BaseResources.style.widget_dialog_bottom_style);
    //设置窗口位置和大小
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    // Width equals the display width in pixels, so the sheet spans the screen at the lower edge.
    lp.width = getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(lp);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // super runs the AbsDialogFragment hooks first; initView must then precede initData.
    super.onViewCreated(view, savedInstanceState);
    initView();
    initData();
  }

  public final void onMaskClick(View view) {
    if (cancelableOnTouchOutside) {
      dismiss();
    }
  }

  public final boolean onDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
    // Returning true consumes the event.
    if (!backKeyDisabled && keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    } else {
      return false;
    }
  }

  public abstract void initData();

  public abstract void initView();
}
