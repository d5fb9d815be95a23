/*
 * Plots altitude or speed over time as a line over a gradient-filled area, with a marker on the
 * latest point and a label box showing its formatted value. setDataSource scans a track once to
 * fix the value range, start time and time span. setRealTimeData then appends live points, and
 * drawContent maps each point's time to x and its value to y within a plot no larger than the
 * style width. The style's curveType picks the value in each of these steps, so styleData must be
 * set before a data source is given.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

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

import base.kit.app.common.data.template.widget.style.CommCurveStyleData;
import base.kit.app.common.data.track.model.GpsPoint;
import base.kit.app.common.util.StringUtils;
import base.kit.app.ui.view.gps.TextMeasureUtils;
import base.kit.app.ui.view.gps.data.GpsDataSource;
import base.kit.app.ui.view.gps.data.GpsRealTimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 海拔高度曲线、速度变化曲线
 */
public class CommCurveWidget extends AbsGpsWidget<CommCurveStyleData> {
    /**
     * Live points in arrival order; cleared when a new source is set or when time goes backwards.
     */
    public List<GpsPoint> points = new ArrayList<>();

    public Path linePath, areaPath;
    public Paint linePaint, markerPaint, areaPaint;
    public TextPaint labelPaint;
    public Shader gradientShader;
    public Bitmap backgroundBitmap;
    /**
     * firstValue holds -999 until a value is seen; valueRange is the value span mapped onto the
     * plot height.
     */
    public float maxValue, minValue, valueRange, labelWidth, firstValue = -999f;
    public int topMargin = 0;
    public long startTime, timeSpan;
    public GpsPoint latestPoint;


    public CommCurveWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommCurveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommCurveWidget(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void drawContent(Canvas canvas) {
        int mX, mY, x, y;
        int size = points.size();
        // The clamp writes back into styleData, so the plot stays at most the style width on every
        // later draw.
        styleData.curveWidth = Math.min(topMargin, styleData.curveWidth);
        styleData.curveHeight = Math.min(topMargin, styleData.curveHeight);
        final int curveLineWidth = styleData.curveHeight;

        // top margin
        int curveTop = (styleData.height - styleData.curveHeight) / 2;
        // The paths are reset here, so each draw starts from empty segments.
        linePath.reset();
        areaPath.reset();
        if (size > 0) {
            // The path starts at the left edge at firstValue's height, not at the first live
            // point's; curveTop serves as both the x and the y offset.
            mX = curveTop;
            mY = curveTop + (int)((maxValue - firstValue) / valueRange * curveLineWidth);
            linePath.moveTo(mX, mY);
            areaPath.moveTo(mX, mY);
            x = curveTop;
            for (int i = 1; i < size; ++i) {
                // x is the point's share of the source time span, e.g. 30 s into a 120 s span with
                // width 200 and offset 10 gives 60.
                x = (int)((double)(points.get(i).time - startTime) / timeSpan * styleData.curveWidth) + curveTop;
                // y puts maxValue at the top and maxValue minus valueRange at the bottom, e.g. max
                // 200, range 200, value 50, height 100 and offset 10 give 85.
                y = curveTop + (int)((double)(maxValue - getValue(points.get(i))) / valueRange * curveLineWidth);
                linePath.lineTo(x, y);
                // The fill edge sits half a line width lower, so the area starts under the stroke.
                areaPath.lineTo(x, y+ styleData.lineWidth /2);
            }
            // Closes the area down to the plot bottom and back to the start.
            areaPath.lineTo(x, curveLineWidth+curveTop);
            areaPath.lineTo(mX, curveLineWidth+curveTop);
            areaPath.lineTo(mX, mY+ styleData.lineWidth /2);

            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(areaPath, areaPaint);
            // The marker's x comes from the last stored point and its y from latestPoint, which
            // setRealTimeData keeps equal to that point.
            canvas.drawCircle(
                    curveTop + (int)((double)(points.get(size-1).time - startTime) / timeSpan * styleData.curveWidth),
                    curveTop + (int)((double)(maxValue - getValue(latestPoint)) / valueRange * curveLineWidth),
                    styleData.markerRadius,
                    markerPaint);

            // draw Current Value
            int verticalPadding = 10;
            // The box width comes from the sample text measured in prepare, padded 10 px on each
            // side; the value's baseline sits inside the box.
            canvas.drawRect(styleData.width /2 - labelWidth /2 - verticalPadding,
                    verticalPadding, styleData.width /2 + labelWidth /2 + verticalPadding,
                    styleData.textSize * 3 / 2 + verticalPadding + verticalPadding, markerPaint);
            canvas.drawText(formatValue(latestPoint), styleData.width /2,
                    styleData.textSize * 3 / 2 + verticalPadding, labelPaint);
        }
    }

    @Override
    public void prepare() {
        topMargin = styleData.width;
        // marker paint
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(styleData.markerColor);
        // line paint
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(styleData.lineWidth);
        linePaint.setColor(styleData.lineColor);

        // area paint
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        // topMargin equals the style width, so this gradient's x is 0 and it runs vertically over
        // the style height, with its colors spread evenly because positions are null.
        gradientShader = new LinearGradient(
                (styleData.width - topMargin) / 2, 0f,
                (styleData.width - topMargin) / 2, styleData.height,
                styleData.gradientColors, null, Shader.TileMode.CLAMP);
        areaPaint.setShader(gradientShader);

        linePath = new Path();
        areaPath = new Path();

        // label paint
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(styleData.textColor);
        labelPaint.setTextSize(styleData.textSize);
        // Measured once from a fixed sample, so the label box does not change width with the
        // value.
        labelWidth = TextMeasureUtils.measureWidth(labelPaint, "120 km/h");

        if (!StringUtils.isEmpty(styleData.backgroundImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.getFullPath(styleData.backgroundImage));
            setBackground(new BitmapDrawable(backgroundBitmap));
        }

        initialized = true;
    }

    @Override
    public void setDataSource(GpsDataSource source) {
        // A null or empty source leaves the previous points and range unchanged.
        if (source.points == null || source.points.isEmpty()) {
            return;
        }
        // Live points are dropped, so the new source starts a fresh curve.
        points.clear();
        firstValue = -999f;
        maxValue = 0f;
        minValue = 0f;
        int size = source.points.size();
        // Null and empty lists are rejected above.
        startTime = source.points.get(0).time;
        // Spans from the first to the last point, including points that the scan below skips.
        timeSpan = source.points.get(size-1).time - startTime;

        // An unknown curveType computes nothing, leaving firstValue at -999 and valueRange at its
        // previous value.
        switch (styleData.curveType) {
            case "altitude":
                for (int i = 0; i < size; ++i) {
                    GpsPoint p = source.points.get(i);
                    // Points with altitude -1 are skipped and -999 ends the scan, so points after
                    // it do not affect the range.
                    if (p.altitude == -1f) {
                        continue;
                    }
                    if (p.altitude == -999f) {
                        break;
                    }
                    if(firstValue==-999f){
                        firstValue = p.altitude;
                    }
                    // maxValue and minValue start at 0 for each source, so the range always
                    // includes 0.
                    if (maxValue < p.altitude) {
                        maxValue = p.altitude;
                    }
                    if (minValue > p.altitude) {
                        minValue = p.altitude;
                    }
                }
                // With min at or below 0 the range is max minus min, e.g. max 120 and min -20 give
                // 140.
                if (minValue > 0) {
                    valueRange = maxValue;
                } else {
                    valueRange = maxValue - minValue;
                }
                break;
            case "speed":
                for (int i = 0; i < size; ++i) {
                    GpsPoint p = source.points.get(i);
                    // Speed mode filters samples by the altitude markers and seeds firstValue from speed.
                    if (p.altitude == -1f) {
                        continue;
                    }
                    if (p.altitude == -999f) {
                        break;
                    }
                    if(firstValue==-999f){
                        firstValue = p.speed;
                    }
                    if (maxValue < p.speed) {
                        maxValue = p.speed;
                    }
                }
                // Speed is plotted from 0 up to the highest speed, so the range is max alone; e.g.
                // max 90 puts 45 at mid-height.
                valueRange = maxValue;
                break;
        }
    }

    @Override
    public void setRealTimeData(GpsRealTimeData gpsData) {
        if (gpsData.gpsValid) {
            // A point older than the last stored one means time went back, so the stored curve is
            // dropped before appending.
            if (points.size() > 0 && (gpsData.point.time < points.get(points.size()-1).time)) {
                points.clear();
            }
            latestPoint = gpsData.point;
            points.add(latestPoint);
            // postInvalidate allows this to be called off the UI thread.
            postInvalidate();
        }
    }

    /**
     * Returns the plotted value for the curveType, or 0 for any other type.
     */
    public final float getValue(GpsPoint point) {
        switch (styleData.curveType) {
            case "speed":
                return point.speed;
            case "altitude":
                return point.altitude;
            default:
                return 0f;
        }
    }

    public final String formatValue(GpsPoint point) {
        switch (styleData.curveType) {
            case "speed":
                // Speed is rounded half up to a whole number, e.g. 63.6 gives 64 km/h; altitude is
                // truncated, e.g. 152.9 gives 152.
                return String.valueOf((int)(point.speed+0.5)  + " km/h");
            case "altitude":
                return String.valueOf((int)point.altitude);
            default:
                return "--";
        }
    }
}
