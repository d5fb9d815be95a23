/*
 * Backs a ViewPager with fragments that are added and removed inside a single FragmentTransaction
 * for each update pass. The ViewPager calls startUpdate, then any instantiateItem and destroyItem
 * calls, which share curTransaction, then finishUpdate, which commits it at once. Each fragment is
 * tagged by container id and class, so a fragment already in the FragmentManager under that tag is
 * reused. setPrimaryItem keeps only the current page's menu and user-visible hint switched on. No
 * adapter state is saved or restored.
 */
package app.tabs2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    public FragmentTransaction curTransaction = null;
    public Fragment curFragment = null;

    public abstract Fragment getItem(int position);

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }


    /**
     * For example, viewId 7 and class "a.B" give "android:switcher:7:a.B". The tag depends only on
     * the container id and the fragment class, not on the position.
     */
    public static String makeFragmentName(int viewId, String className) {
        return "android:switcher:" + viewId + ":" + className;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id, so a container without an id cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily and shared by every instantiateItem and destroyItem call until
        // finishUpdate commits it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        String name = fragment.getClass().getName();

        String fragmentName = makeFragmentName(container.getId(), name);
        // getItem is still called first. If a fragment with this tag is already in the manager,
        // that fragment is returned and the new one is not added.
        final Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentName);
        if (existingFragment != null) {
            return existingFragment;
        }
        // New pages start hidden, and setPrimaryItem turns on only the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        curTransaction.add(container.getId(), fragment, fragmentName);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Remove rather than detach, so the fragment leaves the manager fully and is not kept for
        // reuse.
        curTransaction.remove(fragment);
    }

    /**
     * 当前值
     * 点击选取卡也会调用这里
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes, so repeated calls for the same page do nothing.
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            try {
                // Runs synchronously, so the fragments' views exist before the ViewPager calls
                // isViewFromObject. The state-loss variant does not throw after the host has saved
                // its state. Other exceptions are printed, and the transaction is dropped either
                // way.
                curTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view belongs to the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores its input.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


}
