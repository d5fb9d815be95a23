/*
 * Builds a loading indicator with a caption. Each constructor calls initView, which inflates one
 * of two layouts into this LinearLayout depending on whether the app runs in AppMode.avylet, and
 * stores the view with id text in loadingText. Only in that mode are two images added and
 * animated. The text methods below all act on loadingText, so they depend on initView having found
 * it.
 */
package com.dalterex.base.widget.dialogs;

import app.config.OemUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.core.AppMode;
import com.dalterex.base.BaseResources;

/**
 * 带文字的旋转等待框
 */

public class MyLoadingView extends LinearLayout {
    /**
     * Set by initView; it is null if the inflated layout has no view with id text, and every text
     * method would then fail.
     */
    public TextView loadingText;

    public MyLoadingView(Context context) {
        super(context);
        initView(context);
    }


    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Both layouts must hold a TextView with id text. The avylet layout must also hold a
        // FrameLayout with id progress, which startLoadingAnimation casts to.
        if (OemUtils.isAppMode(AppMode.avylet)) {
            View.inflate(context, BaseResources.layout.widget_ball_waiting_loading, this);
            loadingText = (TextView) findViewById(BaseResources.id.text);
            startLoadingAnimation(context);
        } else {
            View.inflate(context, BaseResources.layout.widget_waiting_loading, this);
            loadingText = (TextView) findViewById(BaseResources.id.text);
        }
    }

    public final void startLoadingAnimation(Context context) {
        ViewGroup vg = (FrameLayout) findViewById(BaseResources.id.progress);

        ImageView imageView = new ImageView(context);
        ImageView imageView2 = new ImageView(context);


        imageView.setImageResource(BaseResources.drawable.common_icon_load_02);
        imageView2.setImageResource(BaseResources.drawable.common_icon_load_01);
        // Mirrors the second image around its vertical axis so it faces the other way from the
        // first. Being added last, it draws above the first image in the frame.
        imageView2.setRotationY(180f);
        vg.addView(imageView);
        vg.addView(imageView2);
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), BaseResources.anim.rotate_forever);
        // A linear interpolator keeps the speed constant through each cycle and replaces whatever
        // interpolator the resource defines.
        rotateAnim.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotateAnim);

        Animation rotateAnim2 = AnimationUtils.loadAnimation(getContext(), BaseResources.anim.rotate_forever_2);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        imageView2.startAnimation(rotateAnim2);
    }

    public void showText() {
        loadingText.setVisibility(VISIBLE);
    }

    public TextView getText() {
        return loadingText;
    }

    public void setText(String text) {
        loadingText.setText(text);
    }

    public void setTextColor(int colorId) {
        // colorId is a color resource id, not an ARGB value, and is resolved through this view's
        // resources.
        loadingText.setTextColor(this.getResources().getColor(colorId));
    }

    public void setTextVisibility(int visibility) {
        loadingText.setVisibility(visibility);
    }
}
