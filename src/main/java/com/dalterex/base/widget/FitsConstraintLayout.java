/*
 * ConstraintLayout that fits system windows but never applies the top inset, so it gets no top
 * padding, while left, right and bottom insets still pad it. Both the legacy fitSystemWindows path
 * and onApplyWindowInsets zero the top value. On screens that ScreenUtils.isWideScreen reports as
 * wide, the bottom inset is dropped as well.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalterex.libs.comnutils.utils.ScreenUtils;

public class FitsConstraintLayout extends ConstraintLayout {
    public FitsConstraintLayout(@NonNull Context context) {
        super(context);
        setupFitsWindow(context);
    }

    public FitsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupFitsWindow(context);
    }

    public FitsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFitsWindow(context);
    }

    public final void setupFitsWindow(Context context) {
        setFitsSystemWindows(true);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Changes the caller's Rect in place before handing it to the default handling.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    /**
     * For insets of 0, 24, 0, 48 (left, top, right, bottom), a narrow screen applies 0, 0, 0, 48
     * and a wide screen applies 0, 0, 0, 0.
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
