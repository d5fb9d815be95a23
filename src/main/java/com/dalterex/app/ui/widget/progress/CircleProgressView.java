/*
 * Draws a round progress ring sized to the smaller side of the view. A full circle is stroked in
 * one colour, then an arc in a second colour is drawn over the part from the current progress to
 * the end. Progress and maximum are plain fields read on each draw. setProgress redraws directly,
 * setProgressNotInUiThread posts the redraw, and setMaxProgress triggers no redraw until one of
 * them or another invalidation happens.
 */
package com.dalterex.app.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.app.R;

import com.dalterex.libs.comnutils.utils.DensityUtils;

/**
 * 圆形进度
 */
public class CircleProgressView extends View {
    public Paint paint;
    public RectF arcRect;
    public Context context;
    public int maxProgress = 100;
    public int progress = 0;
    public int strokeWidth = 4;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        initPaint();
    }

    public final void initPaint() {
        // Replaces the field's initial value of 4 with 2dp in pixels, so every stroke and inset
        // uses the density-scaled width.
        strokeWidth = DensityUtils.dpToPx(context, 2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A non-square view is clamped to its smaller side so the ring stays circular, anchored at
        // the top-left corner.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        //绘制边框
        arcRect.left = strokeWidth / 2;
        // The stroke is centred on the path, so insetting each edge by half its width keeps it
        // from being clipped. Integer division drops the odd pixel, so a 5px stroke insets by 2.
        arcRect.top = strokeWidth / 2;
        arcRect.right =  width - strokeWidth / 2;
        arcRect.bottom = height - strokeWidth / 2;
        paint.setColor(context.getResources().getColor(R.color.white_alpha0));
        canvas.drawArc(arcRect, -90f, 360, false, paint);

        //绘制进度
        paint.setColor(context.getResources().getColor(R.color.comm_text_color_gray));
        // Angles start at -90, which is 12 o'clock. With progress 25 of 100 the arc starts at 0
        // and sweeps 270 degrees, so only the first quarter shows the underlying ring colour.
        canvas.drawArc(arcRect, -90f+ progress * 360f / maxProgress,
                360-progress * 360f / maxProgress, false, paint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

}
