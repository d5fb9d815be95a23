/*
 * Shows a three-page onboarding intro: a pager of image fragments with a title, a description and
 * indicator dots kept in step with the selected page. Page changes from the pager, or from the
 * activity's own swipe handling in onTouchEvent, update currentPage, the dots, the texts and the
 * skip button, which is shown only on the last page. Skipping finishes the screen, first starting
 * MainActivity when the intro was opened from the splash screen; leaving the screen before
 * skipping triggers the skip button itself.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(host = "app", path = "new_user")
public class NewUserIntroActivity extends BaseActivity {
    /**
     * Value of the FORM_WHERE extra that marks a launch from the splash screen; it changes where
     * onSkipClicked goes.
     */
    public static final int FORM_SPLASH_VALUE = 1;
    public static final String FORM_WHERE = "form_where";
    /**
     * Stays -1 when the intent has no extras or no FORM_WHERE value.
     */
    public int fromWhere = -1;
    /**
     * Both arrays are indexed by page position and hold pageCount entries, so positions 0 to 2 are
     * valid.
     */
    public static final int[] TITLE_RES_IDS = new int[]{R.string.onboarding_title_one, R.string.onboarding_title_two, R.string.onboarding_title_three};
    public static final int[] DESC_RES_IDS = new int[]{R.string.onboarding_desc_one, R.string.onboarding_desc_two, R.string.onboarding_desc_three};
    public int pageCount = 3;
    public ViewPager viewPager;
    public View skipButton;
    /**
     * Fragments by position, filled lazily by the adapter's getItem.
     */
    public List<Fragment> fragmentCache = new ArrayList<Fragment>(pageCount);
    /**
     * The adapter reports this list's size as its page count, so initPageImageIds must run before
     * the adapter is set.
     */
    public List<Integer> pageImageIds = null;
    /**
     * X coordinate of the last ACTION_DOWN, compared on ACTION_UP to decide the swipe direction.
     */
    public float downX;
    public int currentPage = 0;
    public ViewGroup indicatorContainer;
    public TextView titleView;
    public TextView descView;
    /**
     * Set before onSkipClicked leaves, so onStop does not trigger skip a second time.
     */
    public boolean hasClickedSkip = false;

    private void initPageImageIds() {
        pageImageIds = new ArrayList<>(pageCount);
    }

    public class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pageImageIds.size();
        }

        @Override
        public synchronized Fragment getItem(int position) {
            // Reuses a cached fragment for a position; otherwise builds one with that position's
            // image and stores it at the same index.
            if (position < fragmentCache.size() && fragmentCache.get(position) != null) {
                return fragmentCache.get(position);
            }

            WelcomeFragment imageFragment = new WelcomeFragment();
            imageFragment.setBackgroundResId(pageImageIds.get(position));
            fragmentCache.add(position, imageFragment);
            return imageFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    public static class WelcomeFragment extends Fragment {
        public View rootView = null;
        public int backgroundResId;
        public ImageView imageView;
        public Bitmap bitmap = null;
        public View footerView;

        /**
         * Must be called before the view is created, since onCreateView applies the value.
         */
        public void setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            rootView = inflater.inflate(R.layout.wel_viewpage_adapter, null);
            footerView = rootView.findViewById(R.id.footer_layout);
            imageView = rootView.findViewById(R.id.imageView);
            imageView.setBackgroundResource(backgroundResId);

            return rootView;
        }
    }

    public final void onSkipClicked(View v) {
        hasClickedSkip = true;
        // When opened from the splash screen, skipping starts MainActivity with CLEAR_TOP and
        // NEW_TASK.
        if (fromWhere == FORM_SPLASH_VALUE) {
            // Sets force-not-fullscreen on this window before handing over to MainActivity.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Every child of indicatorContainer is cast to ImageView; the one at newPos gets the large dot
     * and the rest get the small one.
     */
    public final void updateIndicatorDots(int newPos) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView v = (ImageView) indicatorContainer.getChildAt(i);
            if (i == newPos) {
                v.setImageResource(R.drawable.shape_contour_cir_large_wh);
            } else {
                v.setImageResource(R.drawable.shape_contour_cir_white);
            }
        }
    }

    /**
     * newPos indexes TITLE_RES_IDS and DESC_RES_IDS, so it must be below their length of 3.
     */
    public final void updateTitleText(int newPos) {
        titleView.setText(getString(TITLE_RES_IDS[newPos]));
        descView.setText(getString(DESC_RES_IDS[newPos]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so fromWhere is already set during base class
        // setup.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromWhere = bundle.getInt(FORM_WHERE, -1);
            Logger.logVerbose("NewUserIntroActivity", "from:" + fromWhere);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_intro);
        indicatorContainer = findViewById(R.id.indicator_container);
        titleView = findViewById(R.id.title_view);
        descView = findViewById(R.id.desc_view);

        initPageImageIds();
        viewPager = findViewById(R.id.viewpage);
        viewPager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position here keeps onTouchEvent's manual paging in step with swipes
                // handled by the pager.
                currentPage = position;
                updateIndicatorDots(position);
                updateTitleText(position);
                // With pageCount 3 the skip button is visible only at position 2; on earlier pages
                // it is invisible but still takes layout space.
                skipButton.setVisibility(position == (pageCount - 1) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener above reads skipButton only when a page is selected, which happens after
        // this assignment.
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this::onSkipClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen without skipping runs the skip path, so the intro ends and continues
        // to MainActivity when it was launched from splash.
        if (!hasClickedSkip) {
            skipButton.performClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches no child view handled; the swipe direction comes from the down and
        // up x positions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float delaX = event.getX() - downX;

                // A leftward move goes to the next page: down at 300 and up at 120 gives -180 and
                // moves from page 0 to 1. Any other delta, including 0 from a tap, goes back one
                // page.
                if (0 > delaX) {
                    // At the last page a leftward move, or at the first page any other move,
                    // changes nothing and returns false; otherwise true is returned.
                    if (currentPage == pageCount - 1) {
                        return false;
                    }
                    currentPage++;
                    viewPager.setCurrentItem(currentPage);
                } else {
                    if (0 == currentPage) {
                        return false;
                    }
                    currentPage--;
                    viewPager.setCurrentItem(currentPage);
                }

                break;
        }
        return true;
    }
}
