// Stand-in for the zhpan BannerViewPager library (not served): paged banner with auto play, loop and an indicator.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.BaseIndicatorView;
import com.zhpan.indicator.base.IIndicator;
import com.zhpan.indicator.option.IndicatorOptions;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IndicatorOptions indicatorOptions = new IndicatorOptions();
    private BaseBannerAdapter<T> adapter;
    private IIndicator indicator;
    private boolean builtInIndicator;
    private int indicatorVisibility = View.VISIBLE;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int interval = 3000;
    private boolean looping;
    private OnPageClickListener pageClickListener;
    private final List<ViewPager2.OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) {
                    next = canLoop ? adapter.getItemCount() / 2 : 0;
                }
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                if (indicator != null) {
                    indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
                for (ViewPager2.OnPageChangeCallback callback : pageChangeCallbacks) {
                    callback.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                if (indicator != null) {
                    indicator.onPageSelected(real);
                }
                for (ViewPager2.OnPageChangeCallback callback : pageChangeCallbacks) {
                    callback.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
                for (ViewPager2.OnPageChangeCallback callback : pageChangeCallbacks) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
        return this;
    }

    /** Stops the auto play while the owner is paused, resumes it after, and stops it for good on destroy. */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
            source.getLifecycle().removeObserver(this);
        }
    }

    public BannerViewPager<T> setIndicatorView(IIndicator indicator) {
        if (this.indicator instanceof View && builtInIndicator) {
            removeView((View) this.indicator);
        }
        this.indicator = indicator;
        this.builtInIndicator = false;
        indicator.setIndicatorOptions(indicatorOptions);
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
        if (indicator instanceof View) {
            ((View) indicator).setVisibility(visibility);
        }
        return this;
    }

    /**
     * The style is only stored in the options, and nothing in this stub reads it back, so every
     * indicator draws the same rounded sliders. The library's indicator instead draws circles,
     * dashes or rounded rectangles according to the style.
     */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicatorOptions.setIndicatorStyle(style);
        return this;
    }

    public void create() {
        create(adapter == null ? new ArrayList<>() : new ArrayList<>(adapter.getData()));
    }

    /** Shows these pages with the adapter set before. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setCanLoop(canLoop);
        adapter.mPageClickListener = pageClickListener;
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        if (indicator == null) {
            BaseIndicatorView dots = new BaseIndicatorView(getContext());
            addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            indicator = dots;
            builtInIndicator = true;
            dots.setIndicatorOptions(indicatorOptions);
        }
        if (indicator instanceof View) {
            ((View) indicator).setVisibility(indicatorVisibility);
        }
        refreshIndicator();
        resetCurrentItem(0);
        startLoop();
    }

    public void refreshData(List<T> data) {
        if (adapter == null) {
            return;
        }
        stopLoop();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        refreshIndicator();
        resetCurrentItem(0);
        startLoop();
    }

    private void refreshIndicator() {
        indicatorOptions.setPageCount(adapter.getListSize());
        indicatorOptions.setCurrentPosition(0);
        if (indicator != null) {
            indicator.setIndicatorOptions(indicatorOptions);
            indicator.notifyDataChanged();
        }
    }

    private void resetCurrentItem(int item) {
        if (adapter.isCanLoop() && adapter.getListSize() > 1) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % adapter.getListSize() + item, false);
        } else {
            viewPager.setCurrentItem(item, false);
        }
    }

    public List<T> getData() {
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }

    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || !adapter.isCanLoop() || adapter.getListSize() <= 1) {
            viewPager.setCurrentItem(item, smoothScroll);
            return;
        }
        int current = viewPager.getCurrentItem();
        int delta = item - realPosition(current);
        viewPager.setCurrentItem(current + delta, smoothScroll);
    }

    public void startLoop() {
        if (!looping && autoPlay && adapter != null && adapter.getListSize() > 1) {
            looping = true;
            handler.postDelayed(loopTask, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
