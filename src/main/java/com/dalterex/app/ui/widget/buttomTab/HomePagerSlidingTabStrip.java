package com.dalterex.app.ui.widget.buttomTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.base.model.RedPoint;

/**
 * The main screen's bottom tab bar: tabs can carry a badge (a dot or a count), a tap can be taken
 * over before the page changes (a tab that needs login), and the bar has a dark mode.
 */
public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** Returns true when it handles the tap itself, so the page does not change. */
    public interface OnPageClickIntercept {
        boolean intercept(int position);
    }

    public OnPageClickIntercept pageClickIntercept;
    public boolean darkMode;

    public HomePagerSlidingTabStrip(Context context) {
        super(context);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageClickIntercept(OnPageClickIntercept intercept) {
        this.pageClickIntercept = intercept;
    }

    @Override
    public void onTabClick(int position) {
        if (pageClickIntercept != null && pageClickIntercept.intercept(position)) {
            return;
        }
        super.onTabClick(position);
    }

    public void selectTab(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        setBackgroundColor(darkMode ? Color.BLACK : Color.TRANSPARENT);
        updateTabStyles();
    }

    @Override
    public View createTab(int position, CharSequence title) {
        LinearLayout tab = (LinearLayout) super.createTab(position, title);
        FrameLayout iconBox = (FrameLayout) tab.getChildAt(0);
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setVisibility(GONE);
        iconBox.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return tab;
    }

    /** A number badge shows its count, a dot badge shows when its count is above 0. */
    public void setBadge(int position, RedPoint redPoint) {
        FrameLayout iconBox = (FrameLayout) ((LinearLayout) getChildAt(position)).getChildAt(0);
        TextView badge = (TextView) iconBox.getChildAt(1);
        boolean show = redPoint != null && redPoint.counts() > 0;
        badge.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        if (redPoint.type() == RedPoint.TYPE_NUMBER) {
            badge.setText(redPoint.counts() > 99 ? "99+" : String.valueOf(redPoint.counts()));
            badge.setMinWidth(dp(16));
            badge.setMinHeight(dp(16));
        } else {
            badge.setText("");
            badge.setWidth(dp(8));
            badge.setHeight(dp(8));
        }
    }
}
