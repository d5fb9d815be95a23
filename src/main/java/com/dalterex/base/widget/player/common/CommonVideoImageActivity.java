/*
 * Shows the strings passed under DATA_LIST as pages of a banner pager, with clicks going to a
 * BannerClickListener. initData reads the list from the bundle and reports whether it is usable,
 * initView looks up the pager, and initBanner hands the list to the pager, so initBanner needs
 * both earlier steps to have run.
 */
package com.dalterex.base.widget.player.common;

import banner.BannerClickListener;

import app.util3.CollectionUtils;

import android.graphics.Color;
import android.os.Bundle;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

public class CommonVideoImageActivity extends AbsActionbarActivity {

    public static final String DATA_LIST = "DATA_LIST";

    public List imageList;
    public BannerViewPager bannerView;

    @Override
    public void onBackPressed() {
        // In landscape, back only returns the screen to portrait; a second back press then reaches
        // the default handling.
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_video_image;
    }

    @Override
    public boolean initData(Bundle bundle) {
        if (bundle != null) {
            imageList = bundle.getStringArrayList(DATA_LIST);
        }
        // With no bundle, imageList stays null and the result is whatever CollectionUtils.isEmpty
        // reports for null.
        return !CollectionUtils.isEmpty(imageList);
    }

    @Override
    public void initView() {
        setStatusBarStyle(0, false);
        bannerView = findViewById(R.id.bvp_content);
    }

    @Override
    public void initBanner() {
        bannerView.S(0)
                .W(1000)
                .C(getLifecycle())
                .I(2)
                .H(0)
                .K(com.dalterex.libs.comnutils.utils.DensityUtils.dpToPx(this, 2f))
                .J(Color.parseColor("#66FFFFFF"), Color.parseColor("#FFFFFF"))
                .F(new BannerClickListener(this))
                .h(imageList);
    }

}
