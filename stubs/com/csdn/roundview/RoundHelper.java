// Stand-in for the CSDN RoundView library (not served): rounded corners and stroke shared by the Round* views.
package com.csdn.roundview;

import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Keeps radius, stroke and fill of one view and draws them as its background, clipping the view to the corners. */
public final class RoundHelper {

    /** The radius and stroke members of each Round* view, which hands them its helper. */
    public interface Owner {
        RoundHelper roundHelper();

        default void setRadius(float radius) {
            roundHelper().setRadius(radius);
        }

        default float getRadius() {
            return roundHelper().radius;
        }

        default void setStrokeWidth(float strokeWidth) {
            roundHelper().setStrokeWidth(strokeWidth);
        }

        default float getStrokeWidth() {
            return roundHelper().strokeWidth;
        }

        default void setStrokeColor(int strokeColor) {
            roundHelper().setStrokeColor(strokeColor);
        }

        default int getStrokeColor() {
            return roundHelper().strokeColor;
        }
    }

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

    void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        apply();
    }

    void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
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
