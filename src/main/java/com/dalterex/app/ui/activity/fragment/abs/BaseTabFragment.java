/*
 * Tab fragment base that binds through attachTab and adds a tab selection hook and an abstract
 * content loader.
 */
package com.dalterex.app.ui.activity.fragment.abs;

import com.dalterex.app.ui.activity.abs.BaseActivity;

/**
 * 带tab的fragment 基类
 */

public abstract class BaseTabFragment extends AbsFragment {
    @Override
    public AbsFragment attachActivity(BaseActivity activity) {
        attachTab(activity);
        return this;
    }

    public BaseTabFragment attachTab(BaseActivity activity) {
        // Calls AbsFragment's version, not the override above, which would recurse.
        super.attachActivity(activity);
        return this;
    }

    /**
     * 切换到此tab.
     */
    public void onTabSelected() {

    }

    /**
     * 载入tab内容
     */
    public abstract void loadTabContent();

}
