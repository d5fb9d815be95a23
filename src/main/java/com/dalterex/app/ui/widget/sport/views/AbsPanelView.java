/*
 * Base RelativeLayout for sport panels that registers itself for lifecycle callbacks of its
 * hosting activity and scales dimension resources by a shared ratio.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.lifecycle.ActivityLifecycleCallback;
import com.dalterex.libs.comnutils.utils.DensityUtils;

public class AbsPanelView extends RelativeLayout implements ActivityLifecycleCallback {

    /**
     * Multiplier applied to dimension resources; 1 means unscaled.
     */
    public float ratio = 1;

    public com.dalterex.base.ui.activity.BaseActivity activity;

    public AbsPanelView(Context context) {
        super(context);
        bindActivity(context);
    }

    public AbsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
    }

    public AbsPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindActivity(context);
    }

    /**
     * Only a BaseActivity context is bound; any other context leaves activity null and no
     * lifecycle events arrive.
     */
    private void bindActivity(Context context) {
        if (context instanceof com.dalterex.base.ui.activity.BaseActivity) {
            activity = (com.dalterex.base.ui.activity.BaseActivity) context;
        }
        if (activity != null) {
            activity.addLifecycleListener(this);
        }
    }

    /**
     * The four callbacks are empty hooks that subclasses override.
     */
    @Override
    public void onCreated(com.dalterex.base.ui.activity.BaseActivity activity) {

    }

    @Override
    public void onResumed(com.dalterex.base.ui.activity.BaseActivity activity) {

    }

    @Override
    public void onPaused(com.dalterex.base.ui.activity.BaseActivity activity) {

    }

    @Override
    public void onDestroyed(com.dalterex.base.ui.activity.BaseActivity activity) {

    }

    public int getScaledDimension(int id) {
        // Scales the pixel size and converts it to sp for text sizes, for example 40 px at ratio
        // 0.7 becomes 28 px before conversion.
        float size = getResources().getDimensionPixelSize(id) * ratio;
        return DensityUtils.pxToSp(getContext(), size);
    }

    public int getScaledPixelSize(int id) {
        return (int) (getResources().getDimensionPixelSize(id) * ratio);
    }

    /**
     * Redraws only; child sizes that depend on the ratio must be reapplied by the caller.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        postInvalidate();
    }

}
