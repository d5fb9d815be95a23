/*
 * Holds everything one tab of a tabbed screen needs: its title, its normal and selected icons, and
 * the Fragment it shows. The title comes either as a string resource id or as a literal string,
 * and the chained constructors put 0 or "" in whichever form is not used. The dark-theme icon ids
 * and the hide-selected-title flag are not constructor arguments; they stay 0 and false until
 * their setters are called.
 */
package com.dalterex.app.core.modules.base.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class FragmentCommonTab {

    @StringRes
    private final int titleResId;
    private final String title;
    @DrawableRes
    private final int iconResId;
    @DrawableRes
    private int iconDarkResId;
    @DrawableRes
    private int selectIconResId;
    @DrawableRes
    private int selectIconDarkResId;
    private final Fragment fragment;

    private boolean isHideSelectTitle = false;

    /**
     * Passes 0 for the title resource and for both icons, so the literal title is this tab's only
     * label.
     */
    public FragmentCommonTab(String title, Fragment fragment) {
        this(0, title, 0, 0, fragment);
    }

    /**
     * Puts "" in title, so the resource id is the only label.
     */
    public FragmentCommonTab(@StringRes int titleResId, Fragment fragment) {
        this(titleResId, "", 0, 0, fragment);
    }

    public FragmentCommonTab(@StringRes int titleResId, @DrawableRes int iconResId, @DrawableRes int selectIconResId, Fragment fragment) {
        this(titleResId, "", iconResId, selectIconResId, fragment);
    }

    /**
     * Every other constructor delegates here; iconDarkResId and selectIconDarkResId are not set,
     * so they stay 0 until setIconDarkResId is called.
     */
    public FragmentCommonTab(@StringRes int titleResId, String title, @DrawableRes int iconResId, @DrawableRes int selectIconResId, Fragment fragment) {
        this.titleResId = titleResId;
        this.title = title;
        this.iconResId = iconResId;
        this.selectIconResId = selectIconResId;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIconDarkResId() {
        return iconDarkResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectIconDarkResId() {
        return selectIconDarkResId;
    }

    public int getSelectIconResId() {
        return selectIconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isHideSelectTitle() {
        return isHideSelectTitle;
    }

    public void setHideSelectTitle(boolean hideSelectTitle) {
        isHideSelectTitle = hideSelectTitle;
    }

    /**
     * Both dark-theme ids are always set together; neither has a setter of its own.
     */
    public void setIconDarkResId(int iconDarkResId, int selectIconDarkResId) {
        this.iconDarkResId = iconDarkResId;
        this.selectIconDarkResId = selectIconDarkResId;
    }

    /**
     * selectIconResId can be replaced after construction, while titleResId, title, iconResId and
     * fragment are final.
     */
    public void setSelectIconResId(int selectIconResId) {
        this.selectIconResId = selectIconResId;
    }
}
