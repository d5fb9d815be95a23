// Stand-in for the XPopup library (not served): full-screen image viewer paging zoomable photos.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.popup2.ImageLoader2;

public class ImageViewerPopupView extends BasePopupView {

    public ViewPager pager;
    public final List<Object> urls = new ArrayList<>();
    public int position;
    public ImageView srcView;
    public boolean showSaveButton = true;
    protected ImageLoader2 imageLoader;
    protected int bgColor = Color.BLACK;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        urls.clear();
        urls.add(url);
        position = 0;
        return this;
    }

    public ImageViewerPopupView setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** This stand-in draws no save button of its own, so the flag is only kept. */
    public ImageViewerPopupView isShowSaveButton(boolean show) {
        this.showSaveButton = show;
        return this;
    }

    /** Saves the shown image; screens with their own save button override it. */
    protected void save() {
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        pager = findPager(getPopupImplView());
        if (pager == null) {
            pager = new ViewPager(getContext());
            pager.setId(View.generateViewId());
            contentContainer.addView(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (imageLoader == null) {
            imageLoader = new SmartGlideImageLoader();
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(container.getContext());
                View page = imageLoader.createSnapshotView(index, urls.get(index), ImageViewerPopupView.this,
                        photoView, new ProgressBar(container.getContext()));
                if (page == null) {
                    imageLoader.loadImage(urls.get(index), photoView, srcView);
                    page = photoView;
                }
                page.setOnClickListener(v -> dismiss());
                container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // Only position and the callback follow a page change, and this stub draws no page
        // counter; XPopup's image viewer shows one in the form "n/total".
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                if (popupInfo != null && popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onPageChange(ImageViewerPopupView.this, index);
                }
            }
        });
        pager.setCurrentItem(position, false);
    }

    @Override
    protected void onShow() {
        super.onShow();
        setBackgroundColor(bgColor);
    }
}
