/*
 * Draws a two-dimensional track fitted into the widget, in one colour up to the current sample and
 * another after it, and marks the current sample with a two-colour dot or a rotated arrow bitmap.
 * setDataSource stores the sample arrays, and fitToBounds derives scaleFactor and the centre from
 * their extent. setRealTimeData then moves highlightIndex each frame, and drawContent maps every
 * point through toScreenPoint. onLayout recomputes the scale from radius, refits the track and
 * turns the whole view by -90 degrees; refresh decodes the bitmaps that recycleBitmaps releases on
 * detach.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.DirectionStyle;
import app.util3.StringUtils;
import gyro.GyroTrack;

/**
 * 轨迹
 */
public class GyroTrackWidget extends AbsGpsWidget<DirectionStyle> {
    public Paint trackPaint;
    /**
     * Pixel length that the longer side of the track is scaled to: radius times the square root of
     * 2, times 0.9, truncated; for example, radius 100 gives 127.
     */
    public int scale;
    public Bitmap background;
    public Paint fillPaint;
    public float[] xValues;
    public float[] yValues;
    public Bitmap arrowIcon;
    /**
     * Index into xValues and yValues of the current sample; -1 means none, which still draws the
     * first segment in the driven colour.
     */
    public int highlightIndex = -1;

    /**
     * Set by fitToBounds: scaleFactor turns track units into pixels, and the centre is the
     * midpoint of the track's extent.
     */
    public double scaleFactor;
    public double centerX;
    public double centerY;
    /**
     * Angle in degrees by which the arrow bitmap is turned about its centre.
     */
    public int heading;
    /**
     * Set when an invalid source arrives; setRealTimeData then ignores frames.
     */
    public boolean hasInvalidData = false;
    /**
     * True draws the dot; false draws arrowIcon instead.
     */
    public boolean showDot = true;

    public GyroTrackWidget(Context context) {
        super(context);
    }

    public GyroTrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GyroTrackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(styleData.widthLine);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        if (!StringUtils.isEmpty(styleData.bgImage)) {
            background = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }
        if (!StringUtils.isEmpty(styleData.directImg)) {
            arrowIcon = BitmapFactory.decodeFile(styleData.resolvePath(styleData.directImg));
        }

        initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (background != null) {
            Matrix matrix = new Matrix();
            // The background is stretched to the widget size on each axis separately, so its
            // aspect ratio is not kept.
            matrix.setScale((float) width / background.getWidth(),
                    (float) height / background.getHeight());
            canvas.drawBitmap(background, matrix, fillPaint);
        }
        //绘制轨迹
        Path[] paths = getCurPaths();
        if (paths[0] != null) {
            trackPaint.setColor(styleData.colorLineDrived);
            canvas.drawPath(paths[0], trackPaint);
        }
        if (paths[1] != null) {
            trackPaint.setColor(styleData.colorLineUndrived);
            canvas.drawPath(paths[1], trackPaint);
        }
        //绘制当前点
        if (highlightIndex >= 0) {
            if (showDot) {
                //绘制当前点
                float[] curPoint = toScreenPoint(xValues[highlightIndex], yValues[highlightIndex], null);
                fillPaint.setColor(styleData.colorPoint);
                // A 14 px circle in colorPoint under a 9 px circle in colorDirect gives a ring
                // with a 5 px border.
                canvas.drawCircle(curPoint[0], curPoint[1], 14, fillPaint);
                fillPaint.setColor(styleData.colorDirect);
                canvas.drawCircle(curPoint[0], curPoint[1], 9, fillPaint);
            } else {
                Matrix matrix = new Matrix();
                // The arrow is rotated about its own centre first, then translated so that centre
                // lands on the current point.
                matrix.preRotate(heading, arrowIcon.getWidth() / 2, arrowIcon.getHeight() / 2);
                float[] curPoint = toScreenPoint(xValues[highlightIndex], yValues[highlightIndex], null);
                matrix.postTranslate(curPoint[0] - arrowIcon.getWidth() / 2, curPoint[1] - arrowIcon.getHeight() / 2);
                canvas.drawBitmap(arrowIcon, matrix, fillPaint);
            }
        }
    }

    /**
     * Maps the track centre to the widget centre at scaleFactor; for example, centerX 5,
     * scaleFactor 2 and width 300 send x 7 to 154. A passed array is filled and returned, so loops
     * can reuse one buffer.
     */
    public final float[] toScreenPoint(float x, float y, float[] point) {
        if (point == null) {
            point = new float[2];
        }
        point[0] = (float) ((x - centerX) * scaleFactor + width / 2);
        point[1] = (float) ((y - centerY) * scaleFactor + height / 2);
        return point;
    }

    /**
     * 获取当前路径,第一项为已过进度部分,第二项为null->全部已过进度
     */
    private Path[] getCurPaths() {
        Path path1 = null;
        Path path2 = null;
        float[] point = new float[2];
        // The first point opens path1; points up to highlightIndex extend it, and the first later
        // point ends path1 and starts path2 so the two parts join. With five points and
        // highlightIndex 2, path1 runs from p0 to p3 and path2 from p3 to p4; empty arrays give
        // two nulls.
        for (int i = 0; i < xValues.length; i++) {
            point = toScreenPoint(xValues[i], yValues[i], point);
            if (path1 == null) {
                path1 = new Path();
                path1.moveTo(point[0], point[1]);
                path1.lineTo(point[0], point[1]);
            } else {
                if (i <= highlightIndex) {
                    //进度前段
                    path1.lineTo(point[0], point[1]);
                } else {
                    //进度后段
                    if (path2 == null) {
                        path1.lineTo(point[0], point[1]);
                        path2 = new Path();
                        path2.moveTo(point[0], point[1]);
                        path2.lineTo(point[0], point[1]);
                    } else {
                        path2.lineTo(point[0], point[1]);
                    }
                }
            }
        }
        return new Path[]{path1, path2};
    }

    public final void recycleBitmaps() {
        if (background != null) {
            background.recycle();
            background = null;
        }
        if (arrowIcon != null) {
            arrowIcon.recycle();
            arrowIcon = null;
        }
        // Bitmaps are decoded again by refresh on the next draw.
        initialized = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //计算轨迹缩放
        this.scale = (int) (Math.sqrt(2 * radius * radius) * 0.90f);
        // The scale is recomputed after the base layout so it follows the current radius, then the
        // track is refitted to it.
        fitToBounds(xValues, yValues);
        setHighlightIndex(highlightIndex);
        // Rotates the whole view a quarter turn counter-clockwise about its pivot.
        setRotation(-90f);
    }


    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        if (!dataSource.gyroValid) {
            hasInvalidData = true;
            dirty = false;
            return;
        }
        GyroTrack trackData = dataSource.sourceData;
        xValues = trackData.x;
        yValues = trackData.y;
        // scale is also computed here, so data set after layout fits at once.
        this.scale = (int) (Math.sqrt(2 * radius * radius) * 0.90f);
        fitToBounds(xValues, yValues);
    }

    public void setHighlightIndex(int highlightIndex) {
        // Ignored until a data source has supplied coordinates.
        if (xValues == null) {
            return;
        }
        this.highlightIndex = highlightIndex;
        postInvalidate();
    }

    public final void fitToBounds(float[] xValues, float[] yValues) {
        if (xValues == null || yValues == null) {
            return;
        }
        double minX = 0.0;
        double maxX = 0.0;
        double minY = 0.0;
        double maxY = 0.0;
        //获取轨迹范围
        for (int i = 0; i < xValues.length; i++) {
            // The extent is seeded from the first sample; empty arrays keep all bounds at 0, so
            // the centre is the origin and the factor 1.
            if (i == 0) {
                minX = xValues[i];
                maxX = xValues[i];
                minY = yValues[i];
                maxY = yValues[i];
            } else {
                minX = Math.min(minX, xValues[i]);
                maxX = Math.max(maxX, xValues[i]);
                minY = Math.min(minY, yValues[i]);
                maxY = Math.max(maxY, yValues[i]);
            }
        }
        // The larger extent is used for both axes, which keeps the aspect ratio. The longer side
        // spans `scale` pixels. A track that does not move keeps the factor 1.
        double len = Math.max(maxX - minX, maxY - minY);
        //计算得出比例因子
        scaleFactor = len > 0 ? scale / len : 1;
        centerX = (maxX + minX) / 2;
        centerY = (maxY + minY) / 2;

        postInvalidate();
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // A negative index or an earlier invalid source clears dirty and leaves the highlight
        // unchanged.
        if (realTimeData.currentIndex < 0 || hasInvalidData) {
            dirty = false;
            return;
        }
        dirty = true;
        setHighlightIndex(realTimeData.currentIndex);
    }
}
