// Stand-in for the CSDN RoundView library (not served): rounded corners and stroke shared by the Round* views.
package com.csdn.roundview;

import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Keeps radius, stroke and fill of one view and draws them as its background, clipping the view to the corners. */
final class RoundHelper {

    private final View view;
    private float radius;
    private float strokeWidth;
    private int strokeColor;
    private Integer backgroundColor;

    RoundHelper(View view) {
        this.view = view;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), effectiveRadius());
            }
        });
    }

    private float effectiveRadius() {
        // a radius larger than half the height gives a capsule, as the library does
        return Math.min(radius, Math.min(view.getWidth(), view.getHeight()) / 2f);
    }

    void setRadius(float radius) {
        this.radius = radius;
        apply();
    }

    float getRadius() {
        return radius;
    }

    void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        apply();
    }

    float getStrokeWidth() {
        return strokeWidth;
    }

    void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    int getStrokeColor() {
        return strokeColor;
    }

    /** Returns false when the view has no rounding yet and the plain color can stand. */
    boolean setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (radius <= 0 && strokeWidth <= 0) {
            return false;
        }
        apply();
        return true;
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor == null ? 0 : backgroundColor);
        if (strokeWidth > 0) {
            drawable.setStroke(Math.round(strokeWidth), strokeColor);
        }
        view.setBackground(drawable);
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }
}
