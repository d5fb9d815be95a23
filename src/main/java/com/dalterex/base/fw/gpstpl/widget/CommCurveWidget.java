/*
 * Draws a filled line chart of one GPS quantity, altitude or speed as picked by
 * styleData.valueKey, with a dot and a text label for the newest value. setDataSource scans the
 * whole track once to fix the scale: start time, time span, first value, maximum and value range.
 * setRealTimeData then appends each live fix to dataPoints and requests a redraw. drawContent maps
 * those points into the box with that fixed scale, so points are placed against the full track
 * even while only part of it has arrived. refresh must run before drawing, since drawContent uses
 * the paints and paths it creates.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.overlay.TextMeasureUtils;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import app.overlay2.CurveStyle;

import exif.GpsFix;

/**
 * 通用曲线组件
 */
public class CommCurveWidget extends AbsGpsWidget<CurveStyle> {
    /**
     * Sentinel meaning no first sample yet; setDataSource replaces it with the first usable track
     * value and never resets it.
     */
    public float firstValue = -999;
    /**
     * Extremes of the plotted value. They start at 0 and setDataSource only widens them, never
     * resets them, so 0 lies between them unless they are set from outside.
     */
    public float minValue;
    public float maxValue;
    /**
     * Height of the plotted band in value units, chosen in setDataSource and used as the vertical
     * scale divisor.
     */
    public float valueRange;
    /**
     * Timestamp of the first track point and the milliseconds from it to the last; x positions are
     * fractions of this span.
     */
    public long startTime;
    public long timeSpan;
    /**
     * Newest live fix, drawn as the dot and the label; only setRealTimeData assigns it.
     */
    public GpsFix lastPoint;
    /**
     * Live fixes in arrival order; cleared when a fix goes back in time or a new data source is
     * set.
     */
    public List<GpsFix> dataPoints = new ArrayList<>();

    public Shader gradientShader;
    public Paint dotPaint;
    public TextPaint textPaint;
    /**
     * Width of a fixed sample string in textPaint, so the label backdrop keeps one size whatever
     * value is shown.
     */
    public float labelWidth;
    public Paint fillPaint;
    public Paint linePaint;
    public Path linePath;
    public Path fillPath;

    /**
     * Copied from styleData.width in refresh and used in drawContent to cap both plot extents.
     */
    public int widgetWidth = 0;
    public Bitmap backgroundBitmap;

    public CommCurveWidget(Context context) {
        super(context);
    }

    public CommCurveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommCurveWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    @Override
    public void refresh() {
        widgetWidth = styleData.width;
        // Setup dot paint
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(styleData.pointColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(styleData.widthLine);
        linePaint.setColor(styleData.colorLine);

        // Setup fill paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Both x coordinates are equal, so the fill colors change only from top (0) to bottom
        // (styleData.height).
        gradientShader = new LinearGradient(
                (styleData.width - widgetWidth) / 2, 0,
                (styleData.width - widgetWidth) / 2, styleData.height,
                styleData.colorShade, null, Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradientShader);

        // Setup paths
        linePath = new Path();
        fillPath = new Path();

        // Setup text paint
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(styleData.textSize);
        // Measured after setTextSize so the width matches the size the label is drawn at.
        labelWidth = TextMeasureUtils.measureTextWidth(textPaint, "120 km/h");

        // The view background is only replaced when bgImage is given; otherwise it keeps whatever
        // it had.
        if (!StringUtils.isBlank(styleData.bgImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
            this.setBackground(new BitmapDrawable(backgroundBitmap));
        }

        initialized = true;
    }

    /**
     * 绘制
     */
    @Override
    public void drawContent(Canvas canvas) {
        int dataCount = dataPoints.size();
        // Both extents are capped at widgetWidth, and the capped values are written back into
        // styleData.
        styleData.right = Math.min(widgetWidth, styleData.right);
        styleData.bottom = Math.min(widgetWidth, styleData.bottom);
        // w is the plot height in pixels; values map onto 0..w below the offset.
        int w = styleData.bottom;
        int dotX, dotY;
        // Centers the plot vertically: height 240 and bottom 200 give offset 20. The same offset
        // also serves as the left margin.
        int offset = (styleData.height - styleData.bottom) / 2;
        if (dataCount > 0) {
            // A zero range (every value 0) or time span (one point) is taken as 1, so no
            // coordinate becomes infinite or NaN.
            float range = valueRange != 0 ? valueRange : 1;
            long span = timeSpan != 0 ? timeSpan : 1;
            // The curve opens at firstValue, the first track sample, rather than at dataPoints[0].
            // y is measured down from maxValue, so larger values land nearer the top.
            int startY = (int) ((maxValue - firstValue) / range * w) + offset;
            // Paths are cleared first, so each draw rebuilds the segments.
            linePath.reset();
            fillPath.reset();
            linePath.moveTo(offset, startY);
            fillPath.moveTo(offset, startY);
            dotX = offset;
            // Starts at 1 because index 0 is represented by startY.
            for (int i = 1; i < dataCount; i++) {
                // x is the fix's time as a fraction of the track span times right: startTime 0,
                // span 100000 ms, right 200 and a fix at 50000 ms give offset + 100.
                dotX = offset + (int) ((dataPoints.get(i).timeMillis - startTime) * 1D / span * styleData.right);
                // y for max 500, value 250, range 500 and w 200 is offset + 100.
                dotY = offset + (int) ((maxValue - getPlotValue(dataPoints.get(i))) * 1D / range * w);

                linePath.lineTo(dotX, dotY);
                // The fill edge sits half a line width lower so the area starts under the stroke.
                fillPath.lineTo(dotX, dotY + styleData.widthLine / 2);
            }

            // Closes the fill area: down to the bottom edge at the last x, back along the bottom
            // to the left margin, then up to the start point.
            fillPath.lineTo(dotX, offset + styleData.bottom);
            fillPath.lineTo(offset, offset + styleData.bottom);
            fillPath.lineTo(offset, startY + styleData.widthLine / 2);

            //drawArea
            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(fillPath, fillPaint);

            // setRealTimeData appends lastPoint as the last element, so this x and the y below
            // normally describe the same fix.
            dotX = offset + (int) ((dataPoints.get(dataCount - 1).timeMillis - startTime) * 1D / span * styleData.right);
            dotY = offset + (int) ((maxValue - getPlotValue(lastPoint)) * 1D / range * w);
            // Dot marks the newest fix; the label then sits on a backdrop labelWidth plus 10 px
            // each side wide, centered on styleData.width / 2.
            canvas.drawCircle(dotX, dotY, styleData.pointRadius, dotPaint);


            // 标签底色
            canvas.drawRect(styleData.width / 2 - labelWidth / 2 - 10, 10,
                    styleData.width / 2 + labelWidth / 2 + 10, 20 + styleData.textSize * 3 / 2,
                    dotPaint);
            // 当前值
            canvas.drawText(formatLabel(lastPoint), styleData.width / 2, 10 + styleData.textSize * 3 / 2, textPaint);
        }
    }

    /**
     * Picks the field plotted for the configured valueKey; any other key yields 0 for every point.
     */
    public final float getPlotValue(GpsFix point) {
        switch (styleData.valueKey) {
            case "altitude":
                return point.altitude;
            case "speed":
                return point.speed;
            default:
                return 0;
        }
    }

    /**
     * Altitude is truncated (123.9 gives "123"); speed is rounded by adding 0.5 before truncation
     * (42.6 gives "43 km/h"); other keys show "--".
     */
    public final String formatLabel(GpsFix point) {
        switch (styleData.valueKey) {
            case "altitude":
                return "" + (int) point.altitude;
            case "speed":
                return "" + (int) (point.speed + 0.5) + " km/h";
            default:
                return "--";
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        // Returns early with no change when there is no track or the track is empty.
        if (dataSource.trackPoints == null || dataSource.trackPoints.isEmpty()) {
            return;
        }

        // Live points from an earlier source are dropped, but firstValue, minValue and maxValue
        // carry over since they are not reset here.
        dataPoints.clear();
        int count = dataSource.trackPoints.size();
        startTime = dataSource.trackPoints.get(0).timeMillis;
        // One point, or equal first and last times, give 0, which drawContent treats as 1.
        timeSpan = dataSource.trackPoints.get(count - 1).timeMillis - startTime;
        switch (styleData.valueKey) {
            case "altitude":
                for (int i = 0; i < count; i++) {
                    float value = dataSource.trackPoints.get(i).altitude;
                    // A value of -1 skips that sample; -999 ends the scan, so later samples are
                    // ignored.
                    if (value == -1.0F) {
                        continue;
                    }
                    if (value == -999.0F) {
                        break;
                    }

                    if (firstValue == -999.0F) {
                        firstValue = value;
                    }
                    if (maxValue < value) {
                        maxValue = value;
                    }
                    if (minValue > value) {
                        minValue = value;
                    }
                }
                // With a positive minimum the band runs from 0 to maxValue; otherwise from
                // minValue to maxValue, e.g. min -20 and max 480 give 500.
                if (minValue > 0) {
                    valueRange = maxValue;
                } else {
                    valueRange = maxValue - minValue;
                }
                break;
            case "speed":
                for (int i = 0; i < count; i++) {
                    GpsFix point = dataSource.trackPoints.get(i);
                    // Samples are skipped or the scan stopped by the altitude field's -1 and -999
                    // markers, while the values taken are speeds.
                    float value = point.altitude;
                    if (value == -1.0F) {
                        continue;
                    }
                    if (value == -999.0F) {
                        break;
                    }

                    if (firstValue == -999.0F) {
                        firstValue = point.speed;
                    }
                    if (point.speed > maxValue) {
                        maxValue = point.speed;
                    }
                }
                // Range equals max speed. If every speed is 0 the range is 0, and drawing takes
                // it as 1.
                valueRange = maxValue;
                break;
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        if (!realTimeData.locationValid) {
            return;
        }
        if (dataPoints.size() > 0) {
            // A fix older than the last stored one clears the curve so drawing restarts from it;
            // equal times are kept.
            if (realTimeData.lastPoint.timeMillis < dataPoints.get(dataPoints.size() - 1).timeMillis) {
                dataPoints.clear();
            }
        }
        lastPoint = realTimeData.lastPoint;
        dataPoints.add(lastPoint);
        // postInvalidate lets this update arrive off the UI thread.
        postInvalidate();
    }
}
