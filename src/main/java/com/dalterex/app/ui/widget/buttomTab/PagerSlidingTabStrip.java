/*
 * Lays out one equal-width tab per page of a ViewPager's adapter and keeps the selected tab's look
 * in step with the pager. setViewPager attaches an internal page listener, reads the current page
 * and builds the tabs. Each page selection updates currentPosition, restyles the tabs, then
 * forwards the event to the optional delegate. updateTabStyles finds the icon and title by child
 * index, so an override of createTab must keep the icon at index 0 of a FrameLayout at index 0,
 * and the title at index 1. onTabClick is the overridable tap hook.
 */
package com.dalterex.app.ui.widget.buttomTab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;

/**
 * A row of tabs (icon over title) bound to a ViewPager: a tap selects the page, and the selected
 * tab shows its selected icon and title.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /** Adapters that give each page an icon, a selected icon and a selected title. */
    public interface IconTabProvider {
        /**
         * Icon for an unselected tab; the two methods below supply the selected tab's icon and
         * title.
         */
        Drawable getPageIcon(int position);

        Drawable getSelectedPageIcon(int position);

        CharSequence getSelectedPageTitle(int position);
    }

    /**
     * Set by setViewPager; notifyDataSetChanged and onTabClick need it set first.
     */
    public ViewPager pager;
    /**
     * Gets every pager event after the strip has handled it.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    public int currentPosition = 0;
    public int textColor;
    public int selectedTextColor;

    /**
     * Private, so only setViewPager can add or remove it. currentPosition is updated and the tabs
     * restyled before the delegate hears of the selection.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Both colours are read once, at construction.
        textColor = ContextCompat.getColor(context, R.color.bottom_tab_off);
        selectedTextColor = ContextCompat.getColor(context, R.color.bottom_tab_on);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops it from moving this strip's selection.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // The current page is read before the tabs are built, so the first styling marks the right
        // tab.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Builds one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch; with no adapter, the strip is left empty.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A width of 0 with weight 1 splits the strip evenly; for example, 4 tabs in 400 px
            // get 100 px each.
            addView(createTab(i, adapter.getPageTitle(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public View createTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = dp(4);
        tab.setPadding(pad, pad, pad, pad);
        FrameLayout iconBox = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        iconBox.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24)));
        tab.addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setClickable(true);
        // The position is fixed when the tab is built, so the tabs must be rebuilt when pages
        // change.
        tab.setOnClickListener(v -> onTabClick(position));
        return tab;
    }

    public void onTabClick(int position) {
        // When the page changes, the pager reports it to pageListener, which restyles the tabs.
        pager.setCurrentItem(position);
    }

    /** Icon, title and colour of each tab after a selection or a mode change. */
    public void updateTabStyles() {
        // With no pager, only the selected state and the colours change.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) ((FrameLayout) tab.getChildAt(0)).getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            text.setTextColor(selected ? selectedTextColor : textColor);
            // Icons and titles change only for IconTabProvider adapters and positions they still
            // have; otherwise the title set in createTab stays.
            if (adapter instanceof IconTabProvider && i < adapter.getCount()) {
                IconTabProvider provider = (IconTabProvider) adapter;
                icon.setImageDrawable(selected ? provider.getSelectedPageIcon(i) : provider.getPageIcon(i));
                text.setText(selected ? provider.getSelectedPageTitle(i) : adapter.getPageTitle(i));
            }
        }
    }

    public int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel. At density 2.625, 4 dp gives 10.5 + 0.5 = 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
