/*
 * Plots altitude against time for the loaded track and shades the part already travelled.
 * setDataSource copies the track fixes, turns each into a (time, altitude) pair, finds the
 * altitude range and passes it to updateData, which sets the time span and the vertical scale
 * through setRange. onSizeChanged sizes the chart area from the view and its paddings.
 * setRealTimeData turns the current fix's position in the track into a percentage, and drawContent
 * draws the line layer and then the progress area into an offscreen layer, blending the second
 * with the xfermode.
 */
package com.dalterex.base.fw.gpstpl.widget.skin.dynamic;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import exif.GpsFix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.fw.gpstpl.widget.AbsGpsWidget;

import app.overlay2.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

import helper.AccountServiceHelper;

public class DynamicAltitudeView extends AbsGpsWidget<WidgetConfig> {

    public Paint linePaint, fillPaint;
    public PorterDuffXfermode xfermode;
    public Paint layerPaint;
    public Bitmap lineBitmap;
    public Path linePath, areaPath;
    public long startTime, timeSpan;
    public int chartHeight, chartWidth, paddingLeft = 0, paddingRight = 0, paddingTop = 0;
    public int valueRange;
    public int maxValue = 100;

    /**
     * One (timeMillis, altitude) pair per track fix, in track order; fixes without altitude are
     * charted at 0.
     */
    public final List<Pair<Long, Float>> chartPoints = new ArrayList<>();
    /**
     * Kept so setRealTimeData can find the current fix's index in the track.
     */
    public final List<GpsFix> trackPoints = new ArrayList<>();

    /**
     * Percent of the track reached, 0 to 100; -1 until a live fix matches a track fix.
     */
    public int progress = -1;
    public Canvas areaCanvas;
    public Bitmap areaBitmap;

    public DynamicAltitudeView(@NonNull Context context) {
        super(context);
    }

    public DynamicAltitudeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAltitudeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        AccountServiceHelper.checkService(styleData);
        throw null;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (chartPoints.isEmpty()) {
            return;
        }
        // The offscreen layer confines the xfermode blend to the two chart bitmaps, so the area
        // combines with the line layer only and not with what the canvas already holds.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(buildLineBitmap(), 0, 0, layerPaint);
        layerPaint.setXfermode(xfermode);
        canvas.drawBitmap(buildAreaBitmap(), 0, 0, layerPaint);
        // Clearing the xfermode makes the next frame's first drawBitmap on layerPaint draw
        // plainly.
        layerPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    /**
     * Altitudes map linearly to y: maxValue lands on paddingTop and maxValue minus valueRange on
     * paddingTop + chartHeight; e.g. max 120 and min 20 give valueRange 100.
     */
    public final void setRange(int max, int min) {
        maxValue = max;
        // valueRange is used as a divisor for y; equal min and max would make it 0, so a flat
        // track uses a range of 1 and draws at the top.
        valueRange = maxValue - min;
        if (valueRange == 0) {
            valueRange = 1;
        }
    }

    public final Bitmap buildLineBitmap() {
        // The line bitmap is reused while its size matches the view, whatever data has arrived
        // since; only a size change rebuilds it.
        if (lineBitmap != null && lineBitmap.getWidth() == getWidth()
                && lineBitmap.getHeight() == getHeight()) {
            return lineBitmap;
        }
        lineBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas linecanvas = new Canvas(lineBitmap);
        linecanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        linePath.reset();
        // Example: maxValue 120, valueRange 100, chartHeight 200, paddingTop 0 and altitude 70
        // give y = 50 / 100 * 200 = 100, halfway down.
        int h = (int) ((maxValue - chartPoints.get(0).second) / valueRange * chartHeight + paddingTop);
        // The first point goes at the left edge; when built by setDataSource its time is
        // startTime, which maps to x = paddingLeft anyway.
        linePath.moveTo(paddingLeft, h);

        for (int i = 1; i < chartPoints.size(); i++) {
            // The double cast avoids long integer division; start 0, timeSpan 10000, a point at
            // 2500 ms and chartWidth 400 give x = paddingLeft + 100.
            float x = (float) (paddingLeft + (double) (chartPoints.get(i).first - startTime) / timeSpan * chartWidth);
            float y = (maxValue - chartPoints.get(i).second) / valueRange * chartHeight + paddingTop;
            linePath.lineTo(x, y);
        }

        linecanvas.drawPath(linePath, linePaint);

        // After stroking, the path runs down to the chart bottom at the right edge and back to the
        // left, outlining the area under the line.
        linePath.lineTo(getWidth() - paddingRight, chartHeight + paddingTop);
        linePath.lineTo(paddingLeft, chartHeight + paddingTop);
        AccountServiceHelper.checkService(styleData);
        throw null;
    }

    public final Bitmap buildAreaBitmap() {
        if (areaBitmap == null || areaBitmap.getWidth() != getWidth() || areaBitmap.getHeight() != getHeight()) {
            areaBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            areaCanvas = new Canvas(areaBitmap);
        }
        // The area bitmap is reused across frames but cleared on each call, since progress changes
        // the rectangle.
        areaCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Right edge of the shaded rectangle; chartWidth 400 and progress 25 give 100. It is not
        // offset by paddingLeft.
        float width = (this.chartWidth * progress) / 100f;

        areaPath.reset();
        areaPath.moveTo(paddingLeft, paddingTop);
        areaPath.lineTo(width, paddingTop);
        areaPath.lineTo(width, chartHeight + paddingTop);
        areaPath.lineTo(paddingLeft, chartHeight + paddingTop);
        areaPath.close();
        areaCanvas.drawPath(areaPath, fillPaint);
        return areaBitmap;

    }

    public final void updateData(long fromTime, long timeSpan, int min, int max, List<Pair<Long, Float>> points) {
        startTime = fromTime;
        this.timeSpan = timeSpan;
        // A non-positive span is taken from the first and last point when more than two points are
        // given; e.g. times 1000 to 6000 give 5000.
        if (this.timeSpan <= 0 && points.size() > 2) {
            this.timeSpan = points.get(points.size() - 1).first - points.get(0).first;
        }
        // An empty list uses 10000 as the top of the range.
        setRange(points.isEmpty() ? 10000 : max, min);
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The chart area leaves out the left, right and top padding; there is no bottom padding.
        chartWidth = w - paddingRight - paddingLeft;
        chartHeight = h - paddingTop;
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        if (dataSource.trackPoints == null) {
            return;
        }
        trackPoints.clear();
        chartPoints.clear();
        trackPoints.addAll(dataSource.trackPoints);
        float minHeight = Float.MAX_VALUE;
        float maxHeight = Float.MIN_VALUE;
        float height;
        for (GpsFix p : trackPoints) {
            // Fixes without altitude also enter min and max, so they pull the minimum down to 0
            // when the real altitudes are above it.
            height = p.hasAltitude() ? p.altitude : 0f;
            minHeight = Math.min(minHeight, height);
            maxHeight = Math.max(maxHeight, height);
            chartPoints.add(Pair.create(p.timeMillis, height));
        }
        // An empty trackPoints list leaves nothing to chart.
        if (chartPoints.isEmpty()) {
            postInvalidate();
            return;
        }
        // The span runs from the first to the last fix in list order, so the track is taken to be
        // in time order.
        Long startTime = chartPoints.get(0).first;
        Long endTime = chartPoints.get(chartPoints.size() - 1).first;
        updateData(startTime, endTime - startTime, (int) minHeight, (int) maxHeight, chartPoints);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        if (!presenter.locationValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        GpsFix point = presenter.lastPoint;
        // Fixes without altitude, and fixes not equal to any track fix, leave progress unchanged.
        if (point != null && point.hasAltitude()) {
            int index = trackPoints.indexOf(point);
            if(index == -1){
                return;
            }
            // Index 49 in a 200-fix track gives (50 / 200) * 100 = 25; the last fix gives 100.
            progress = (int)((index + 1f) / trackPoints.size() * 100);
            dirty = true;
            invalidate();
        }
    }
}
