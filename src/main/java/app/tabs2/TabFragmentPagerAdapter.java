/*
 * Feeds a ViewPager and a tab strip from a list of tab descriptors, each of which supplies a
 * fragment, a title resource and normal and dark icons. updateTabs removes the old tabs'
 * fragments, and any other fragment under a new tab's tag, in one synchronous transaction. It then
 * swaps in the new list and notifies the pager. Because getItemPosition reports POSITION_NONE,
 * every page is destroyed and rebuilt through the base class's instantiateItem. darkMode selects
 * which icon resources the getters return.
 */
package app.tabs2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.widget.buttomTab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabFragmentPagerAdapter extends BaseFragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    /**
     * Raw list whose elements are cast to FragmentCommonTab on every read.
     */
    public final List tabs = new ArrayList();
    /**
     * The same manager passed to the base class, which stores it as fragmentManager.
     */
    public final FragmentManager fragmentManager2;
    public final Context context;
    public boolean darkMode;

    public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager2 = fm;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        FragmentCommonTab verticalTab = (FragmentCommonTab) tabs.get(position);
        return verticalTab.getFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so after notifyDataSetChanged the ViewPager rebuilds all
        // pages instead of keeping old fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        FragmentCommonTab verticalTab = (FragmentCommonTab) tabs.get(position);
        int titleResId = verticalTab.getTitleResId();
        // A title id of 0 or less gives an empty title instead of a resource lookup.
        return titleResId > 0 ? context.getString(titleResId) : "";
    }

    public void updateTabs(ViewPager viewPager, List list) {
        FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
        Iterator iterator = tabs.iterator();
        while (iterator.hasNext()) {
            FragmentCommonTab verticalTab = (FragmentCommonTab) iterator.next();
            // Removes every fragment of the current tabs before the list is replaced.
            fragmentTransaction.remove(verticalTab.getFragment());
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            FragmentCommonTab verticalTab = (FragmentCommonTab) iterator.next();
            // Built the same way as in instantiateItem, so it matches only if viewPager is the
            // container the base class adds fragments to.
            String fragmentName = makeFragmentName(viewPager.getId(), verticalTab.getFragment().getClass().getName());
            Fragment fragment = fragmentManager2.findFragmentByTag(fragmentName);
            // A different instance left under the tag would be returned by instantiateItem in
            // place of this tab's fragment, so it is removed.
            if (fragment != null && fragment != verticalTab.getFragment()) {
                fragmentTransaction.remove(fragment);
            }
        }
        // Committed before the list swap and notify, so instantiateItem's tag lookup no longer
        // finds the removed fragments.
        fragmentTransaction.commitNowAllowingStateLoss();
        tabs.clear();
        // The entries are copied into the adapter's own list, so later changes to the passed list
        // do not alter tabs.
        tabs.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public Drawable getPageIcon(int position) {
        FragmentCommonTab verticalTab = (FragmentCommonTab) tabs.get(position);
        // darkMode picks between the dark and normal icon ids for the unselected state.
        return ContextCompat.getDrawable(context, darkMode ? verticalTab.getIconDarkResId() : verticalTab.getIconResId());
    }

    @Override
    public Drawable getSelectedPageIcon(int position) {
        FragmentCommonTab verticalTab = (FragmentCommonTab) tabs.get(position);
        return ContextCompat.getDrawable(context, darkMode ? verticalTab.getSelectIconDarkResId() : verticalTab.getSelectIconResId());
    }

    @Override
    public CharSequence getSelectedPageTitle(int position) {
        // A tab that hides its selected title shows an empty string when selected, and its normal
        // title otherwise.
        return ((FragmentCommonTab) tabs.get(position)).isHideSelectTitle() ? "" : getPageTitle(position);
    }

    public void setDarkMode(boolean darkMode) {
        // Only the flag is changed: icons change the next time the tab strip asks for them.
        this.darkMode = darkMode;
    }
}
