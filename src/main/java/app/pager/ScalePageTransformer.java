/*
 * Scales each ViewPager2 page from minScale, at one page or more off-center, up to full size at
 * the center, and slides the horizontal pivot so shrinking pages lean toward the page in view.
 */
package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ScalePageTransformer implements ViewPager2.PageTransformer {
    public static final float DEFAULT_MIN_SCALE = 0.85f;
    public final float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(pageWidth / 2f);
        // Pages beyond one page to the left stay at minScale, pivoted on their right edge.
        if (position < -1) { // [-Infinity,-1)
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                //缩放过渡百分比
                float scaleFactor = (position + 1) * (1 - minScale) + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // The pivot moves from the center at 0 to the right edge at -1; with minScale 0.85
                // and position -0.5 the scale is 0.925 and the pivot sits at 0.75 of the width.
                page.setPivotX(pageWidth * (-position * 0.5f + 0.5f));
            } else {
                float remaining = 1 - position;
                //缩放过渡百分比
                float scaleFactor = (1 - minScale) * remaining + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Mirror of the left side: at position 0.5 the scale is 0.925 and the pivot is at
                // 0.25 of the width, reaching the left edge at 1.
                page.setPivotX(pageWidth * (remaining * 0.5f));
            }
        } else { // (1,+Infinity]
            page.setPivotX(0);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }

}
