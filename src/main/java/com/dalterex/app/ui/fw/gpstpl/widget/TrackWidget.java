/*
 * Draws a GPS route map with an optional background image, the track split into two coloured parts
 * at the current position, a heading arrow and a heading label. setTrack fits the bounding box of
 * the valid coordinates into routeRadius pixels around the widget centre and stores centerX,
 * centerY and pixelScale. toScreenPoint uses those values to turn each longitude and latitude into
 * pixels. onLayout recomputes routeRadius from radius and reruns setTrack and setPosition, so the
 * scale follows the widget size. Positions come through setRealTimeData or setPosition, which also
 * rebuild the heading text, and setDataSource supplies the track; bitmaps are released when the
 * view leaves its window.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.R;

import sdk.core.lib.base.gps.template.widget.config.TrackConfig;
import sdk.core.lib.base.gps.track.coord.Coordinate;
import sdk.core.lib.base.gps.track.point.GpsPoint;
import sdk.core.lib.base.util.StringUtils;
import sdk.core.lib.client.data.gps.source.GpsDataSource;
import sdk.core.lib.client.data.gps.source.GpsRealTimeData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackWidget extends AbsGpsWidget<TrackConfig> {

    public Paint routePaint;
    public Paint bitmapPaint;
    public TextPaint textPaint;
    public Bitmap mapBitmap;
    public Bitmap arrowBitmap;
    /**
     * Pixel length given to the longer side of the track's bounding box; set in onLayout.
     */
    public int routeRadius;

    /**
     * Replaced by a copy on each accepted setTrack call and walked in order by getPaths.
     */
    public List<GpsPoint> trackPoints = new ArrayList<GpsPoint>();
    /**
     * Last non-null point given to setPosition; it places the arrow and marks where the track is
     * split.
     */
    public GpsPoint position;
    /**
     * Heading after % 360; stays negative when a negative bearing is given.
     */
    public int heading;

    /**
     * Pixels per degree and the degree centre of the bounding box, all written by setTrack.
     */
    public double pixelScale;
    public double centerY;
    public double centerX;
    public String headingText = "0\u00B0";
    public float textHeight = 0.0f;

    public TrackWidget(Context context) {
        super(context);
    }

    public TrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initPaints() {
        routePaint = new Paint();
        bitmapPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        routePaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        routePaint.setAntiAlias(true);
        bitmapPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(styleData.textSize);
        textPaint.setColor(styleData.textColor);
        routePaint.setStrokeWidth(styleData.lineWidth);
        if (!StringUtils.isEmpty(styleData.backgroundImage)) {
            mapBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.backgroundImage));
        }
        if (!StringUtils.isEmpty(styleData.arrowImage)) {
            arrowBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.arrowImage));
        }
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        // One and a half line heights, used below as the label's baseline so the text clears the
        // top edge.
        textHeight = (fontMetrics.bottom-fontMetrics.top);
        textHeight *= 1.5;
        initialized = true;
    }

    @Override
    public void drawWidget(Canvas canvas) {
        if (mapBitmap != null) {
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the image is stretched to fill the widget
            // exactly.
            matrix.setScale((float)width/mapBitmap.getWidth(),(float)height/mapBitmap.getHeight());
            canvas.drawBitmap(mapBitmap,matrix,bitmapPaint);
        }

        Path[] paths = getPaths();
        // paths[0] runs from the first point up to the point equal to position and uses lineColor;
        // paths[1] runs from that point onward and uses passedLineColor.
        if (paths[0] != null) {
            routePaint.setColor(styleData.lineColor);
            canvas.drawPath(paths[0], routePaint);
        }
        if (paths[1] != null) {
            routePaint.setColor(styleData.passedLineColor);
            canvas.drawPath(paths[1], routePaint);
        }

        if (arrowBitmap != null) {
            Matrix matrix = new Matrix();
            // The rotation is about the bitmap's own centre, and the translations then move that
            // centre onto the target, so the arrow turns in place.
            matrix.preRotate(heading, arrowBitmap.getWidth() / 2,
                    arrowBitmap.getHeight() / 2);
            if (position != null) {
                float[] pos = toScreenPoint(position.coordinate, null);
                matrix.postTranslate(pos[0] - arrowBitmap.getWidth() / 2, pos[1]
                        - arrowBitmap.getHeight() / 2);
            } else {
                // With no position yet, the arrow is placed at the widget centre.
                matrix.postTranslate(halfWidth - arrowBitmap.getWidth() / 2, halfHeight
                        - arrowBitmap.getHeight() / 2);
            }
            canvas.drawBitmap(arrowBitmap, matrix, bitmapPaint);
        }

        canvas.drawText(headingText, halfWidth, textHeight, textPaint);
    }

    public final float[] toScreenPoint(Coordinate coordinate, float[] pointArr) {
        // The caller's array is reused when it can hold two values, which saves an allocation per
        // point in getPaths.
        if (pointArr == null || pointArr.length < 2) {
            pointArr = new float[2];
        }
        double dx = coordinate.longitude - centerX;
        double dy = coordinate.latitude - centerY;
        // With centerX 120.0, longitude 120.001 and pixelScale 100000, dx is 0.001 and the point
        // lands 100px right of centre.
        pointArr[0] = (float) (dx * pixelScale + halfWidth);
        // Latitude is negated because north is up on screen while y grows downward.
        pointArr[1] = (float) (-dy * pixelScale + halfHeight);
        return pointArr;
    }

    public final void updateHeadingText(int heading) {
        // Java's % keeps the sign, so 450 becomes 90, while -30 stays -30 and falls to the last
        // branch.
        heading = heading % 360;
        this.heading = heading;
        // Branches split the circle into 0, 1..89, 90, 91..179, 180, 181..269, 270 and 271..359,
        // each with its own string resource, and the heading is the format argument.
        if (heading > 270) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_west_north),heading);
        } else if (heading == 270) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_west_front),heading);
        } else if (heading > 180) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_west_south),heading);
        } else if (heading == 180) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_south_front),heading);
        } else if (heading > 90) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_east_south),heading);
        } else if (heading == 90) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_east_front),heading);
        } else if (heading > 0) {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_east_north),heading);
        } else {
            this.headingText = MessageFormat.format(context.getString(R.string.sport_direc_north_front),heading);
        }
    }

    private void setTrack(List<GpsPoint> track) {
        // A track with fewer than two points is ignored, leaving the previous track, centre and
        // scale in place.
        if (track == null || track.size() < 2) {
            return;
        }

        double minX = 0;
        double maxX = 0;
        double minY = 0;
        double maxY = 0;
        boolean first = true;
        for (GpsPoint tp : track) {
            // Invalid coordinates are left out of the bounds, but they are still copied into
            // trackPoints and drawn.
            if (!tp.coordinate.isValid()) {
                continue;
            }

            if (first) {
                minX = maxX = tp.coordinate.longitude;
                minY = maxY = tp.coordinate.latitude;
                first = false;
            } else {
                minX = Math.min(minX, tp.coordinate.longitude);
                maxX = Math.max(maxX, tp.coordinate.longitude);
                minY = Math.min(minY, tp.coordinate.latitude);
                maxY = Math.max(maxY, tp.coordinate.latitude);
            }
        }

        // A copy is taken, so onLayout can safely pass trackPoints itself back in.
        this.trackPoints = new ArrayList<GpsPoint>(track);
        // The longer span sets the scale; longitudes 120.00..120.02 and latitudes 30.00..30.01
        // give a range of 0.02 and a centre of (120.01, 30.005).
        double range = Math.max(maxX - minX, maxY - minY);
        centerX = (maxX + minX) / 2;
        centerY = (maxY + minY) / 2;
        // With routeRadius 180 and range 0.02, the scale is 9000px per degree, so the east edge
        // lands 90px right of centre.
        pixelScale = routeRadius / range;
        // postInvalidate lets this run from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Equals radius times √2 times 0.9; radius 100 gives sqrt(20000)*0.9 ≈ 127.
        routeRadius = (int) (Math.sqrt(radius * 2 * radius) * 0.9f);
        // Re-fitting the stored track and re-applying the position keeps the drawing matched to
        // the new size.
        setTrack(trackPoints);
        setPosition(position);
    }

    private Path[] getPaths() {
        Path path1 = null;
        Path path2 = null;
        boolean cutMode = false;
        // One array is reused for every point; each value is consumed by lineTo before the next
        // call overwrites it.
        float[] pointArr = new float[2];
        Iterator<GpsPoint> iterator = trackPoints.iterator();
        while (iterator.hasNext()) {
            GpsPoint point = iterator.next();
            pointArr = toScreenPoint(point.coordinate, pointArr);
            // The first point starts path1 with a zero-length segment, and the code below appends
            // it again.
            if (path1 == null) {
                path1 = new Path();
                path1.moveTo(pointArr[0], pointArr[1]);
                path1.lineTo(pointArr[0], pointArr[1]);
            }

            if (!cutMode) {
                // Latched: once a point equals position, every later point goes to path2.
                cutMode = point.equals(position);
            }
            if (!cutMode) {
                path1.lineTo(pointArr[0], pointArr[1]);
            } else if (path2 == null) {
                // The matching point ends path1 and also starts path2, so the two parts join
                // without a gap.
                path1.lineTo(pointArr[0], pointArr[1]);

                path2 = new Path();
                path2.moveTo(pointArr[0], pointArr[1]);
                path2.lineTo(pointArr[0], pointArr[1]);
            } else {
                path2.lineTo(pointArr[0], pointArr[1]);
            }
        }

        // Both entries are null for an empty track, and path2 is null when no point equals
        // position.
        return new Path[]{path1, path2};
    }

    public final void recycleBitmaps() {
        if (mapBitmap != null) {
            // The reference is set to null after recycling, so drawWidget skips the recycled
            // image.
            mapBitmap.recycle();
            mapBitmap = null;
        }
        // Each bitmap is recycled on its own, since either may be absent.
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are released once the view is off screen; drawWidget skips them afterwards
        // because they are null.
        recycleBitmaps();
    }

    @Override
    public void setDataSource(GpsDataSource dataSource) {
        List<GpsPoint> track = dataSource.points;
        // A null point list is ignored, keeping the current track.
        if (track == null) {
            return;
        }

        setTrack(track);
    }

    public void setPosition(GpsPoint position) {
        // A null position is ignored, so the arrow and heading keep their last values.
        if (position == null) {
            return;
        }

        this.position = position;
        // The bearing is rounded to the nearest degree, so 89.6 becomes 90 and selects the
        // due-east string.
        updateHeadingText((int) (position.bearing+0.5));
        postInvalidate();
    }

    @Override
    public void setRealTimeData(GpsRealTimeData data) {
        // Cleared first, so an invalid sample leaves hasRealTime false and keeps the previous
        // position.
        hasRealTime = false;
        if (!data.valid) {
            return;
        }

        hasRealTime = true;
        setPosition(data.point);
    }
}
