/*
 * A FrameLayout that turns on fitsSystemWindows in every constructor and then drops the top
 * system-window inset, so children are padded for the left, right and bottom insets but still
 * extend under the top bar. The top value is zeroed in both the older Rect callback and the
 * WindowInsets callback, whichever one the platform dispatches.
 */
package com.dalterex.idev.sdk.base.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 适配系统窗口，但忽略顶部的 inset
 */
public class FitsFrameLayout extends FrameLayout {

    /**
     * FitsFrameLayout
     *
     * @param context Context
     */
    public FitsFrameLayout(Context context) {
        super(context);
        enableFitsSystemWindows(context);
    }

    public FitsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableFitsSystemWindows(context);
    }

    public FitsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableFitsSystemWindows(context);
    }

    public final void enableFitsSystemWindows(Context context) {
        setFitsSystemWindows(true);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Set top inset to 0, others left as is.
        insets.top = 0;

        // The caller's Rect is changed in place before the default handling turns it into padding.
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // WindowInsets cannot be changed in place, so a copy with top set to 0 is built;
        // reassigning the parameter is what passes the copy to super.
        insets = insets.replaceSystemWindowInsets(
                insets.getSystemWindowInsetLeft(),
                0,
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom());

        return super.onApplyWindowInsets(insets);
    }
}
