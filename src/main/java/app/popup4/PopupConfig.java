/*
 * Holds one popup's display options as public mutable fields with defaults, and works out the
 * window rectangle of the view the popup is placed against.
 */
package app.popup4;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import i4.c_2;
import i4.d_2;

import java.util.ArrayList;

import app.popup2.g_2;

public class PopupConfig {

    /**
     * These Boolean fields are boxed, so code that unboxes one throws NullPointerException if it
     * has been set to null.
     */
    public Boolean autoDismiss = true; // 是否点击自动关闭弹窗
    public Boolean dismissOnTouchOutside = true; // 是否点击外部关闭弹窗
    public Boolean dismissOnBackPressed = true; // 是否点击Back键关闭弹窗
    public Boolean focusable = true; // 是否可以获取焦点
    public boolean isSwipeToDismiss;//是否需要左右滑动关闭
    public Boolean hasStatusBar = false; // 是否状态栏
    public View targetView = null; //弹窗参照的View
    public c_2 listener = null; //弹窗事件监听器
    public g4.c_2 popupInfo = null; //弹窗位置
    public PointF touchPoint = null; //点击的触摸点
    public ArrayList popupItems; //底部对话框列表数据
    public int offsetX; //弹窗的水平偏移量
    public int popupLevel;
    public int popupOrientation = -1; //弹窗的方向 default=-1
    public int statusBarColor = Color.TRANSPARENT;
    public int offsetY; //弹窗的垂直偏移量
    public int popupWidth; //弹窗的自定义的宽度
    public Boolean isAnimated = true; //是否自定义动画
    public boolean isAnimationEnabled=true;
    public d_2 popupAnimation = null;
    public float cornerRadius = 15; //弹窗的圆角度数
    public boolean isTouchThrough; //是否是触摸穿透（点击自身区域外的界面，是否传递到其下面的窗口）
    public boolean isClickThrough = true; // 是否在 PopupWindow 下，点击弹窗外部区域，事件可穿透传递给下方弹窗（非 PopupWindow 模式无效）
    public int animationDuration;
    public Boolean isAlwaysCenter=false;
    public Boolean isStatusBarStyleEnabled = true; // 是否启用状态栏样式
    public Boolean isNavBarStyleEnabled = true; // 是否启用导航栏样式
    public int statusBarStyle = 0; // 状态栏样式
    public int navigationBarColor=0;
    public int navigationBarStyle = 0; // 导航栏样式
    public boolean isFullScreenNavBar=true;

    public boolean isRealTimeUpdate; //是否要实时刷新列表
    public Lifecycle lifecycle;

    public Boolean hasNavigationBar = false; // 是否导航栏
    public g_2 callback; //弹窗事件监听器

    public boolean isSoftInputAdjust; /** 允许软键盘自动调整布局 */
    public boolean isForceSoftInput; /** 是否强制显示输入法 */
    public Boolean isNotFocusable=false; // 是否可以获取焦点
    public boolean isBottomAligned; /** 底部居中 */
    public boolean isOverlayWindow; /** 是否作为覆盖窗口，即可飘浮在系统界面之上 */
    public boolean isDarkStyle; /** 风格是否是深色风格  */
    public boolean isRtl; //是否从右往左的方向
    public boolean isKeepScreenOn; /** 在弹窗显示的过程中屏幕是否一直亮着  */

    public int popupHeight; //弹窗的自定义的高度
    public int screenPadding; //弹出内容区域到最近边缘的距离

    /**
     * Left and top come from getLocationInWindow, and the size comes from the measured width and
     * height. targetView must be non-null and already measured, or the size is 0. A view at (40,
     * 100) measured 200 by 50 gives Rect(40, 100, 240, 150).
     */
    public Rect getTargetBounds() {
        int[] tempLocationValues2 = new int[2];
        targetView.getLocationInWindow(tempLocationValues2);
        int left = tempLocationValues2[0], top = tempLocationValues2[1];
        Rect mTargetRect = new Rect(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        return mTargetRect;
    }
}
