/*
 * RelativeLayout that fits system windows while ignoring the top inset. This holds on both the
 * legacy fitSystemWindows path and onApplyWindowInsets. Left and right insets are applied
 * unchanged. The bottom inset is applied only when ScreenUtils.isWideScreen says the screen is not
 * wide.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.dalterex.libs.comnutils.utils.ScreenUtils;

public class FitsRelativeLayout extends RelativeLayout {

    public FitsRelativeLayout(Context context) {
        super(context);
        setupFitsWindow(context);
    }

    public FitsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFitsWindow(context);
    }

    public FitsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFitsWindow(context);
    }
    public final void setupFitsWindow(Context context) {
        setFitsSystemWindows(true);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Changes the caller's Rect in place, so the top is zero for the default handling as well.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    /**
     * For example, insets of 0, 24, 0, 48 become 0, 0, 0, 48 on a narrow screen and 0, 0, 0, 0 on
     * a wide one.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // 宽屏的时候去掉底部的bottom(MiniSystemWindowInset)
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(
                insets.getSystemWindowInsetLeft(),
                0,
                insets.getSystemWindowInsetRight(),
                ScreenUtils.isWideScreen(getContext()) ? 0 : insets.getSystemWindowInsetBottom()
        ));
    }
}
