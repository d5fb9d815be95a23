package com.dalterex.base.ui.fragment;

/**
 * Base of the main screen's tab pages: MainActivity tells the page when its tab is selected or
 * left.
 */
public abstract class BaseTabFragment extends AbsFragment {

    /**
     * 切换到此tab.
     */
    public void onTabFragmentAppear() {
    }

    /**
     * 离开此tab.
     */
    public void onTabFragmentDisappear() {
    }
}
