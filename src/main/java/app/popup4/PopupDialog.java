/*
 * Hosts a popup view in a full-window, transparent Dialog and styles the system bars from the
 * popup's a_5 settings. attachPopupView must come before the dialog is created, because onCreate
 * returns without any window setup or content when popupView or a_5 is null. onCreate sets the
 * window flags first, then the bar styles, and each focus change applies the bar styles again.
 */
package app.popup4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPermission;

import i4.e_2;

public class PopupDialog extends Dialog {
    public BasePopupView popupView;

    public PopupDialog(Context context) {
        super(context, R.style._XPopup_TransparentDialog);
    }

    /**
     * A navigationBarColor of 0 falls back to f4.a_2.b().
     */
    public final int getNavBarColor() {
        int color = popupView.a_5.navigationBarColor;
        return color == 0 ? f4.a_2.b() : color;
    }

    /**
     * Returns an empty string when the lookup throws, as it does for ids that have no resource
     * entry.
     */
    public final String getResourceName(int id) {
        try {
            return getContext().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }

    public void hideNavigationBar() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        int visibility = viewGroup.getChildCount();
        for (int i = 0; i < visibility; i++) {
            View childAt = viewGroup.getChildAt(i);
            int id = childAt.getId();
            // Only direct decor children are checked. Children without an id are skipped, and the
            // child named navigationBarBackground is made INVISIBLE.
            if (id != View.NO_ID && "navigationBarBackground".equals(getResourceName(id))) {
                childAt.setVisibility(View.INVISIBLE);
            }
        }
        viewGroup.setSystemUiVisibility(viewGroup.getSystemUiVisibility() | 4610);
    }

    /**
     * A view can have only one parent, so the popup is first detached from any old container;
     * otherwise setContentView would throw IllegalStateException.
     */
    public PopupDialog attachPopupView(BasePopupView basePopupView) {
        if (basePopupView.getParent() != null)
            ((ViewGroup) basePopupView.getParent()).removeView(basePopupView);
        this.popupView = basePopupView;
        return this;
    }

    /**
     * A navigationBarStyle of 0 defers to f4.a_2.isLightNavigationBar. After that, a positive
     * value sets the light-bar flag, a negative one clears it, and 0 leaves the flags as they are.
     * The flag needs API 26.
     */
    public void applyNavigationBarStyle() {
        if (!popupView.a_5.isNavBarStyleEnabled) hideNavigationBar();
        int statusType = popupView.a_5.navigationBarStyle;
        if (statusType == 0) statusType = f4.a_2.isLightNavigationBar;
        // 设置导航栏为浅色暗色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && statusType != 0) {
            View decorView = getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (statusType > 0) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    public final void applyStatusBarStyle() {
        // When disabled, the fullscreen flags hide the status bar. Otherwise the same
        // 0/positive/negative rule as the navigation bar applies, and the status bar colour is set
        // only when the resolved style is nonzero.
        if (!popupView.a_5.isStatusBarStyleEnabled) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            getWindow().getDecorView().setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            int statusType = popupView.a_5.statusBarStyle;
            if (statusType == 0) statusType = f4.a_2.isLightStatusBar;

            // 设置状态栏为浅色暗色模式
            if (statusType != 0) {
                View decorView = getWindow().getDecorView();
                int vis = decorView.getSystemUiVisibility();
                if (statusType > 0) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
                getWindow().setStatusBarColor(popupView.a_5.statusBarColor);
            }
        }
    }

    /**
     * Read-modify-write of the window flags that changes only the given bits.
     */
    public void setWindowFlag(int bits, boolean on) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (on) {
            attrs.flags |= bits;
        } else {
            attrs.flags &= ~bits;
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() == null || popupView == null || popupView.a_5 == null) return;
        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before
        // that.
        if (popupView.a_5.isOverlayWindow && XPermission.m(getContext()).r()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        if (popupView.a_5.isKeepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 去除框架的一些限制
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().format = PixelFormat.TRANSPARENT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // This overwrites the whole visibility value, so the style methods called below must run
        // after it to OR their own flags in.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        // Translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so the bar
        // colours given to the window are actually drawn.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        int color = getNavBarColor();
        // 初始化导航栏颜色
        if (color != Color.TRANSPARENT) getWindow().setNavigationBarColor(color);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // If isFullScreenNavBar is false, the window becomes not focusable; with isNotFocusable it
        // also gets FLAG_ALT_FOCUSABLE_IM. If isFullScreenNavBar is true, isNotFocusable adds only
        // FLAG_ALT_FOCUSABLE_IM.
        if (!popupView.a_5.isFullScreenNavBar) {
            setWindowFlag(popupView.a_5.isNotFocusable ?
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    true);
        } else if (popupView.a_5.isNotFocusable) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, true);
        }
        applyStatusBarStyle();
        applyNavigationBarStyle();
        setContentView(popupView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 焦点改变，重新应用一次
        applyStatusBarStyle();
        applyNavigationBarStyle();
        // popupView.z() and KeyboardUtils.f run only when focus is gained, popupView.j is true and
        // popupView.f equals e_2.Show.
        if (hasFocus && popupView != null && popupView.j && popupView.f == e_2.Show) {
            popupView.z();
            KeyboardUtils.f(popupView);
        }
    }

}
