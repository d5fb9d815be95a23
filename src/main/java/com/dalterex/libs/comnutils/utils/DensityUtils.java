package com.dalterex.libs.comnutils.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * dp/sp to pixel conversion, and the screen adaptation that makes the screen width count as
 * {@link #DESIGN_WIDTH_DP} dp on every phone so that layouts keep their proportions.
 */
public final class DensityUtils {
    public static final float DESIGN_WIDTH_DP = 360f;

    private DensityUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Pixels for dp, rounded to the nearest pixel: 10 dp at density 2.0 gives 20 px. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /** sp for a pixel size, rounded to the nearest sp: 20 px at scaled density 2.0 gives 10 sp. */
    public static int pxToSp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /** dp for a pixel size, rounded to the nearest dp: 20 px at density 2.0 gives 10 dp. */
    public static int px2dp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * Sets the activity's density so that its screen width is {@link #DESIGN_WIDTH_DP} dp; the
     * font scale of the system settings is kept.
     */
    public static void setCustomDensity(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        int width = Math.min(appMetrics.widthPixels, appMetrics.heightPixels);
        float targetDensity = width / DESIGN_WIDTH_DP;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetDensity * fontScale;
        activityMetrics.densityDpi = (int) (160 * targetDensity);
    }

    public static void adaptDensity(Activity activity) {
        setCustomDensity(activity);
    }

    public static void applyTo(Activity activity) {
        setCustomDensity(activity);
    }

    public static void attach(Activity activity) {
        setCustomDensity(activity);
    }

    /** Hides the status bar and lets the content draw under it. */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int dipToPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static void adaptScreen(Activity activity) {
        setCustomDensity(activity);
    }

    public static void applyDensity(Activity activity) {
        setCustomDensity(activity);
    }
}
