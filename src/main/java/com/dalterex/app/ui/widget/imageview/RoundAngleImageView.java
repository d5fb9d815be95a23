/*
 * Clips the image to a rounded rectangle the size of the view on each draw: onDraw rebuilds
 * clipPath from bounds and radius, clips the canvas to it, lets ImageView draw, then restores the
 * canvas.
 */
package com.dalterex.app.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is clipped to rounded corners.
 */
public class RoundAngleImageView extends AppCompatImageView {
    public float radius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels; e.g. at density 2.0 the radius is 12 px. The field is public, and a new
        // value takes effect on the next draw.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, so it is reset first; otherwise rectangles from
        // earlier sizes would pile up.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restores the canvas to its earlier state so the clip does not affect whatever is drawn
        // after this view.
        canvas.restoreToCount(save);
    }
}
