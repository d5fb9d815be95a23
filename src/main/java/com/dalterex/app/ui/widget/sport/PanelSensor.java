/*
 * Circular G-force gauge. setSensor clamps the X and Y acceleration of a GPS fix to ±0.5, stores
 * the horizontal acceleration and schedules a redraw. onDraw paints an outer disc, a ring, a dot
 * disc shifted by the clamped values, a center disc, and the value with a G label.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dalterex.app.R;

import java.util.Locale;

import exif.GpsFix;

public class PanelSensor extends AbsPanel {

    public int outerColor;
    public int ringColor;
    public int dotColor;
    public int centerColor;

    public int ringWidth;
    public int strokeWidth;
    public int textSize;


    public float sensorX;
    public float sensorY;
    public double gForce;

    public PanelSensor(Context context) {
        super(context);
    }

    public PanelSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDrawing(Context context) {
        outerColor = resolveColor(R.color.sensor_bg);
        ringColor = resolveColor(R.color.sensor_ring);
        dotColor = resolveColor(R.color.sensor_dot);
        centerColor = resolveColor(R.color.sensor_circle_center);
        ringWidth = resolveDimension(R.dimen.sesnsor_step);
        strokeWidth = resolveDimension(R.dimen.stroke_small);
        textSize = resolveDimension(R.dimen.font_info_panel_small);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ring spacing and text size scale with ratio, but the ring's stroke width does not.
        float ringWidth = this.ringWidth * ratio;
        float textSize = this.textSize * ratio;

        fillPaint.setColor(outerColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        strokePaint.setColor(ringColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, strokePaint);

        // offset of the dot circle from the center
        float offSetX = sensorX / 0.5f * ringWidth * 1.0f / 1.2f;
        // At full scale 0.5 the offset is ringWidth/1.2, so ringWidth 12 moves the dot 10px. With
        // radius 100, the dot disc of radius 64 shifts while the center disc of radius 52 covers
        // its middle, leaving a lopsided band.
        float offSetY = sensorY / 0.5f * ringWidth * 1.0f / 1.2f;
        fillPaint.setColor(dotColor);
        canvas.drawCircle(centerX + offSetX, centerY + offSetY, radius - ringWidth * 3, fillPaint);
        fillPaint.setColor(centerColor);
        canvas.drawCircle(centerX, centerY, radius - ringWidth * 4, fillPaint);

        textPaint.setTextSize(textSize);
        canvas.drawText(String.format(Locale.ENGLISH, "%.1f", gForce), centerX, centerY, textPaint);
        canvas.drawText("G", centerX, centerY + textSize, textPaint);
    }

    public void setSensor(GpsFix fix) {
        float x = fix.accelX;
        float y = fix.accelY;
        // Clamping keeps the dot offset within ringWidth/1.2 of the center; for example, 0.8
        // becomes 0.5 and -0.7 becomes -0.5.
        this.sensorX = (x > 0.5f) ? 0.5f : (x < -0.5f ? -0.5f : x);
        this.sensorY = (y > 0.5f) ? 0.5f : (y < -0.5f ? -0.5f : y);
        this.gForce = fix.accelHorizontal();
        postInvalidate();
    }
}
