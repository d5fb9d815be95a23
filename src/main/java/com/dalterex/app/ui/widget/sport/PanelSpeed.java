/*
 * Round speedometer. setSpeed stores the fix speed, normalized for the configured unit, and
 * schedules a redraw. onDraw paints an outer disc, a ring, an inner disc, a progress arc along the
 * inner disc's edge, and the rounded speed with its unit.
 */
package com.dalterex.app.ui.widget.sport;

import app.util3.MiscUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import exif.GpsFix;

public class PanelSpeed extends AbsPanel {

    public int outerColor;
    public int ringColor;
    public int arcColor;

    public int ringWidth;
    public int strokeWidth;
    public int arcWidth;
    public int valueTextSize;
    public int unitTextSize;
    public int labelTextSize;

    public float currentSpeed = 0;

    public PanelSpeed(Context context) {
        super(context);
    }

    public PanelSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelSpeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDrawing(Context context) {
        outerColor = resolveColor(R.color.sensor_bg);
        ringColor = resolveColor(R.color.sensor_ring);
        arcColor = resolveColor(R.color.sport_shade_ugrey);

        ringWidth = resolveDimension(R.dimen.sesnsor_step);
        strokeWidth = resolveDimension(R.dimen.stroke_small);
        arcWidth = resolveDimension(R.dimen.small_distance);
        labelTextSize = resolveDimension(R.dimen.font_info_panel_race_label);
        valueTextSize = resolveDimension(R.dimen.font_year_month_day);
        unitTextSize = resolveDimension(R.dimen.font_info_panel_small);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Sizes are scaled by ratio and truncated to whole pixels, but the ring stroke width stays
        // unscaled.
        int ringWidth = (int) (this.ringWidth * ratio);
        int arcWidth = (int) (this.arcWidth * ratio);
        int valueTextSize = (int) (this.valueTextSize * ratio);
        int unitTextSize = (int) (this.unitTextSize * ratio);

        fillPaint.setColor(outerColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        strokePaint.setColor(ringColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, strokePaint);

        canvas.drawCircle(centerX, centerY, radius - ringWidth * 3, fillPaint);

        // Insetting the bounds by half the arc width keeps the whole stroke inside the inner disc;
        // with inner radius 70 and arcWidth 8, the arc is centered 66px out.
        RectF arcRect = new RectF(centerX - (radius - ringWidth * 3) + arcWidth / 2,
                centerY - (radius - ringWidth * 3) + arcWidth / 2,
                centerX + (radius - ringWidth * 3) - arcWidth / 2,
                centerY + (radius - ringWidth * 3) - arcWidth / 2);
        strokePaint.setColor(arcColor);
        strokePaint.setStrokeWidth(arcWidth);
        // The arc starts at the bottom (90°, with angles running clockwise) and sweeps two degrees
        // per unit of speed. A speed of 45 covers half the circle, and 180 or more draws the full
        // circle.
        canvas.drawArc(arcRect, 90, (currentSpeed) * 2, false, strokePaint);


        textPaint.setTextSize(valueTextSize);
        // Adding 0.5 before truncating rounds halves up, so 42.6 shows as 43.
        canvas.drawText(String.valueOf((int) (currentSpeed + 0.5)), centerX, centerY + (valueTextSize / 2), textPaint);  //当前速度

        textPaint.setTextSize(unitTextSize);
        // The unit is read from config on every draw, so a changed unit label shows on the next
        // redraw.
        canvas.drawText(DalterexSDK.configMgr.config.speedUnit, centerX, centerY + valueTextSize + (unitTextSize / 2), textPaint);  //单位
    }

    public void setSpeed(GpsFix fix) {
        currentSpeed = MiscUtils.normalizeSpeed(fix.speed, DalterexSDK.configMgr.config.speedUnit);
        postInvalidate();
    }
}
