/*
 * Draws a travelled track inside a round widget, with a direction image and a heading caption on
 * top. When setDataSource gets a route, setTrack fixes a projection (center and scale) from its
 * bounds, and getPaths splits the route at currentPoint into a driven and an undriven path.
 * Without a route the widget switches to real-time mode: setPosition appends each fix to a sliding
 * window of points guarded by pointsLock, and getRtPath refits the projection every frame.
 * setPosition also turns each fix's course into the heading text. onLayout recomputes maxRadius
 * and refits the projection whenever the size changes.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.base.BaseResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.overlay2.DrivedRouteStyle;

import exif.GpsFix;

/**
 * 轨迹widget
 */
public class TrackWidget extends AbsGpsWidget<DrivedRouteStyle> {
    public Paint trackPaint, fillPaint;
    /**
     * The route is split at this point, which is found with equals while walking the point list.
     */
    public GpsFix currentPoint;
    public Bitmap backgroundBitmap, needleBitmap;
    /**
     * maxRadius is set in onLayout. heading holds the course modulo 360, as set by
     * updateDirection.
     */
    public int maxRadius, heading;
    /**
     * textHeight is the y of the heading caption. lastX and lastY hold the last point projected by
     * getRtPath, where the needle is drawn in real-time mode.
     */
    public float textHeight = 0, lastX, lastY;
    public String headingText = "0°";
    public TextPaint textPaint;
    public List<GpsFix> points = new ArrayList<>();
    /**
     * Projection state: setTrack writes all three, projectPoint reads them, and getRtPath
     * overwrites only scale.
     */
    public double scale, centerLat, centerLng;

    /**
     * Set by setDataSource when the data source gives no track. Nothing shown here sets it back to
     * false.
     */
    public boolean useRealTimePath = false;

    public double pathThreshold = 0.015;
    /**
     * Cap on the real-time window: the oldest point is dropped once an append passes 90.
     */
    public int maxPoints = 90;


    public TrackWidget(Context ctx) {
        super(ctx);
    }

    /**
     * Recycles whichever of the two bitmaps is present.
     */
    private void recycleBitmaps() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            // Nulling the fields makes the null checks in drawContent and getRtPath skip the freed
            // bitmaps until refresh decodes them again.
            backgroundBitmap = null;
        }
        if (needleBitmap != null) {
            needleBitmap.recycle();
            needleBitmap = null;
        }
    }

    private Path[] getPaths() {


        float[] point = new float[2];
        boolean drived = false;

        Path drivedPath = null, undrivedPath = null;

        for (GpsFix p : points) {
            point = projectPoint(p.latLng, point);

            // The first point opens the driven path with a zero-length segment, so a single point
            // still yields a path.
            if (drivedPath == null) {
                drivedPath = new Path();
                drivedPath.moveTo(point[0], point[1]);
                drivedPath.lineTo(point[0], point[1]);
            }

            // Works as a latch: once currentPoint is met, every later point counts as not yet
            // driven.
            if (!drived) {
                drived = p.equals(this.currentPoint);
            }
            if (!drived) {
                drivedPath.lineTo(point[0], point[1]);
            } else {
                // The current point both ends the driven path and starts the undriven one, so the
                // two lines meet. If it is never found, everything goes into the driven path and
                // the undriven path stays null; an empty list leaves both null.
                if (undrivedPath == null) {
                    drivedPath.lineTo(point[0], point[1]);
                    undrivedPath = new Path();
                    undrivedPath.moveTo(point[0], point[1]);
                    undrivedPath.lineTo(point[0], point[1]);
                } else {
                    undrivedPath.lineTo(point[0], point[1]);
                }
            }
        }

        return new Path[]{drivedPath, undrivedPath};
    }

    /**
     * Guards points between setPosition's append and trim and getRtPath's two passes over the
     * list.
     */
    public Object pointsLock = new Object();

    private Path getRtPath() {

        float[] point = new float[2];

        Path drivedPath = null;
        // Both passes run under the lock, so the bounds and the projection see the same list.
        synchronized (pointsLock) {
            double minLng = 0, maxLng = 0, minLat = 0, maxLat = 0;
            boolean first = true;
            for (GpsFix p : points) {
                if (!p.latLng.isValid()) continue;
                if (first) {
                    minLng = maxLng = p.latLng.longitude;
                    minLat = maxLat = p.latLng.latitude;
                    first = false;
                } else {
                    minLng = Math.min(minLng, p.latLng.longitude);
                    maxLng = Math.max(maxLng, p.latLng.longitude);
                    minLat = Math.min(minLat, p.latLng.latitude);
                    maxLat = Math.max(maxLat, p.latLng.latitude);
                }
            }

            // The larger of the longitude and latitude span sets the scale, which keeps the aspect
            // ratio. With one point, or identical points, delta is 0 and every point is drawn at
            // the center.
            double delta = Math.max(maxLng - minLng, maxLat - minLat);
            // Leaves half the needle's width as a margin when a needle is present.
            int needleHalf = this.needleBitmap != null ? this.needleBitmap.getWidth() / 2 : 0;
            // For example, maxRadius 100, a 20 px wide needle and a span of 0.01° give needleHalf
            // 10 and scale 9000 px per degree.
            scale = delta > 0 ? (maxRadius - needleHalf) / delta : 0;
            // These locals shadow the centerLng and centerLat fields, so only the scale field is
            // updated here.
            double centerLng = (maxLng + minLng) / 2;
            double centerLat = (maxLat + minLat) / 2;
            for (GpsFix p : points) {
                point = projectPointScaled(p.latLng, centerLng,
                        centerLat, point, scale);

                if (drivedPath == null) {
                    drivedPath = new Path();
                    drivedPath.moveTo(point[0], point[1]);
                }
                drivedPath.lineTo(point[0], point[1]);
                lastX = point[0];
                lastY = point[1];

            }
        }
        // Returns null when the point list is empty, and drawContent then skips drawing the path.
        return drivedPath;
    }

    /**
     * Null or fewer than two points are ignored, and the previous list is kept. Otherwise the list
     * is copied, so later changes to the caller's list do not reach the widget.
     */
    private void setTrack(List<GpsFix> points) {
        if (points == null) return;
        if (points.size() < 2) return;
        double minLat = 0, maxLat = 0, minLng = 0, maxLng = 0;
        boolean first = true;
        this.points = new ArrayList<>(points);
        for (GpsFix p : this.points) {
            if (!p.latLng.isValid()) continue;
            if (first) {
                minLng = maxLng = p.latLng.longitude;
                minLat = maxLat = p.latLng.latitude;
                first = false;
            } else {
                minLng = Math.min(minLng, p.latLng.longitude);
                maxLng = Math.max(maxLng, p.latLng.longitude);
                minLat = Math.min(minLat, p.latLng.latitude);
                maxLat = Math.max(maxLat, p.latLng.latitude);
            }
        }
        double delta = Math.max(maxLng - minLng, maxLat - minLat);

        this.centerLng = (maxLng + minLng) / 2;
        this.centerLat = (maxLat + minLat) / 2;

        // For example, maxRadius 127 and a span of 0.02° give a scale of 6350 px per degree.
        // Unlike getRtPath, no margin is left for the needle.
        this.scale = delta > 0 ? this.maxRadius / delta : 0;
        // postInvalidate lets this run from a thread other than the UI thread.
        this.postInvalidate();
    }

    @Override
    public void refresh() {
        trackPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);

        trackPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(styleData.fontSize);
        textPaint.setColor(styleData.colorText);
        trackPaint.setStrokeWidth(styleData.widthLine);

        if (!StringUtils.isBlank(styleData.bgImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }
        if (!StringUtils.isBlank(styleData.directImg)) {
            needleBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.directImg));
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // The caption sits one and a half line heights down. Metrics with top -30 and bottom 8
        // give 57.
        textHeight = (float) ((fontMetrics.bottom - fontMetrics.top) * 1.5);
        // The flag is set only after the paints and bitmaps exist.
        this.initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (backgroundBitmap != null) {
            Matrix matrix = new Matrix();
            // The x and y scales differ, so the background is stretched to fill the view exactly.
            float xScale = (float) this.width / backgroundBitmap.getWidth();
            float yScale = (float) this.height / backgroundBitmap.getHeight();

            matrix.setScale(xScale, yScale);
            canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
        }

        if (this.useRealTimePath) {

            trackPaint.setColor(styleData.colorLineDrived);
            // getRtPath runs before the needle is placed, so lastX and lastY are current for this
            // frame.
            Path rtPath = getRtPath();
            if (rtPath != null) {
                canvas.drawPath(rtPath, trackPaint);
            }


        } else {
            Path[] tracks = getPaths();
            Path drivedPath = tracks[0];
            Path undrivedPath = tracks[1];
            if (drivedPath != null) {
                trackPaint.setColor(styleData.colorLineDrived);
                canvas.drawPath(drivedPath, trackPaint);
            }

            if (undrivedPath != null) {
                trackPaint.setColor(styleData.colorLineUndrived);
                canvas.drawPath(undrivedPath, trackPaint);
            }

        }

        if (needleBitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates about the needle's own center before moving it to the position.
            matrix.preRotate(heading, needleBitmap.getWidth() / 2, needleBitmap.getHeight() / 2);

            if (this.useRealTimePath) {
                // lastX and lastY start at 0, so before any path is built the needle is centered
                // on the top-left corner.
                matrix.postTranslate(lastX - needleBitmap.getWidth() / 2, lastY - needleBitmap.getHeight() / 2);
            } else {
                if (this.currentPoint != null) {
                    float[] point = projectPoint(this.currentPoint.latLng, null);
                    matrix.postTranslate(point[0] - needleBitmap.getWidth() / 2, point[1] - needleBitmap.getHeight() / 2);
                } else {
                    matrix.postTranslate(centerX - needleBitmap.getWidth() / 2, centerY - needleBitmap.getHeight() / 2);
                }
            }

            canvas.drawBitmap(needleBitmap, matrix, fillPaint);
        }
        // The caption is centered horizontally and drawn at y = textHeight.
        canvas.drawText(headingText, centerX, textHeight, textPaint);
    }

    /**
     * Maps longitude and latitude linearly around the stored center, with y inverted so north is
     * up. At scale 6350, a point 0.01° east and 0.01° north of center lands at (centerX + 63.5,
     * centerY − 63.5). A null or short array is replaced by a new one.
     */
    public final float[] projectPoint(VLatlng latLng, float[] in) {
        if (in == null || in.length < 2) in = new float[2];
        double lng = latLng.longitude;
        double lat = latLng.latitude;

        float centerX = this.centerX;
        float centerY = this.centerY;

        double scale = this.scale;
        in[0] = (float) (centerX + scale * (lng - centerLng));
        in[1] = (float) (centerY + scale * (centerLat - lat));
        return in;
    }

    /**
     * Same mapping with a caller-supplied center and scale. in must be non-null and hold at least
     * two entries, since it is not checked.
     */
    public final float[] projectPointScaled(VLatlng latLng, double centerLng,
                                       double centerLat, float[] in, double scale) {

        double lng = latLng.longitude;
        double lat = latLng.latitude;

        float centerX = this.centerX;
        float centerY = this.centerY;


        in[0] = (float) (centerX + scale * (lng - centerLng));
        in[1] = (float) (centerY + scale * (centerLat - lat));
        return in;
    }

    /**
     * Sorts the heading into eight compass bins: exact 90, 180 and 270 values and the arcs between
     * them, with 0 and any negative remainder falling to the last branch. For example, 370 becomes
     * 10 and takes the east-north string, and the number is filled into the resource pattern.
     */
    public final void updateDirection(int heading) {
        this.heading = heading % 360;
        if (this.heading > 270) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_west_north), this.heading);
        } else if (this.heading == 270) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_west_front), this.heading);
        } else if (this.heading > 180) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_west_south), this.heading);

        } else if (this.heading == 180) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_south_front), this.heading);

        } else if (this.heading > 90) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_east_south), this.heading);

        } else if (this.heading == 90) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_east_front), this.heading);

        } else if (this.heading > 0) {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_east_north), this.heading);
        } else {
            headingText = MessageFormat.format(context.getString(BaseResources.string.sport_direc_north_front), this.heading);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 0.9 of the half diagonal of a square with side 2·radius: radius 100 gives 0.9 × 141.42 =
        // 127.
        this.maxRadius = (int) (0.9f * Math.sqrt(2 * this.radius * this.radius));
        // Refits the track to the new maxRadius. In real-time mode, setPosition also appends
        // currentPoint to the list again.
        setTrack(this.points);
        setPosition(currentPoint);
    }

    public TrackWidget(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public TrackWidget(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        // A null track switches to real-time mode. A track with fewer than two points is ignored
        // by setTrack and leaves the mode unchanged.
        List<GpsFix> trackPoints = dataSource.trackPoints;

        if (trackPoints == null) {
            this.useRealTimePath = true;
        } else {
            setTrack(trackPoints);
        }
    }

    /**
     * Null fixes are ignored. In real-time mode the fix is appended under the lock, then the
     * heading is updated and a redraw is posted.
     */
    public void setPosition(GpsFix currentPoint) {
        if (currentPoint == null) return;
        this.currentPoint = currentPoint;
        if (this.useRealTimePath) {
            synchronized (pointsLock) {

                points.add(currentPoint);
                // Each append adds one point and this trims one, so the list stays at maxPoints or
                // fewer as long as points are added only here. remove(0) shifts the whole
                // ArrayList.
                if (points.size() > maxPoints) {
                    points.remove(0);
                }
            }
        }
        // Rounds the course half up: 359.6 becomes 360, which updateDirection reduces to 0, due
        // north.
        updateDirection((int) (currentPoint.course + 0.5));
        this.postInvalidate();
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter dp) {
        // Same invalid-fix handling as the speed gauge. A valid fix passes lastPoint on, and
        // setPosition ignores it if it is null.
        if (!dp.locationValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        dirty = true;
        this.setPosition(dp.lastPoint);
    }
}
