/*
 * Draws a compass-style track map: a compass background scaled to the view, the recorded GPS route
 * split into a passed part and a remaining part in two colors, a pointer rotated to the heading at
 * the current fix, and a heading label. setTrack fits the route's bounding box into a square of
 * side trackSize and stores the scale and center that toScreenPoint uses for every point. onLayout
 * recomputes trackSize from the panel radius and re-runs setTrack and setPosition, so the fit
 * follows the view size. setPosition picks the split fix and heading that getPaths and onDraw
 * read. Nothing is drawn until onAttachedToWindow has decoded the bitmaps.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exif.GpsFix;

public class PanelTrack extends AbsPanel {

    /**
     * Decoded in onAttachedToWindow; onDraw returns early while pointerBitmap is still null.
     */
    public Bitmap compassBitmap;
    public Bitmap pointerBitmap;
    /**
     * Heading in degrees after the modulo in updateHeading, used directly as the pointer's
     * rotation angle.
     */
    public int heading;
    public String headingText = "0°";

    /**
     * Holds a copy made by setTrack, and onLayout passes it back into setTrack so the fit is
     * redone for the new size.
     */
    public List track = new ArrayList();
    /**
     * Side in pixels of the square the route's larger extent is stretched to fill.
     */
    public int trackSize; ///显示轨迹转区域直径
    /**
     * Pixels per degree of latitude or longitude, computed in setTrack; both axes share it, so the
     * route keeps its proportions.
     */
    public double scale;

    /**
     * Midpoint of the route's bounding box, which toScreenPoint places at the view center.
     */
    public double centerLat;  //页面中心点位置和轨迹中心位置
    public double centerLng;
    public int textSize, textY, strokeWidth;
    public int trackColorA, trackColorB;
    /**
     * Fix that splits the route into passed and remaining parts; while null, getPaths puts
     * everything in the first path and the pointer sits at the view center.
     */
    public GpsFix currentPoint;

    public PanelTrack(Context context) {
        super(context);
    }

    public PanelTrack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelTrack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both bitmaps are decoded together in onAttachedToWindow, so only compassBitmap is tested
     * before releasing the pair.
     */
    private void recycleBitmaps() {
        if (compassBitmap != null) {
            compassBitmap.recycle();
            pointerBitmap.recycle();
            compassBitmap = null;
            pointerBitmap = null;
        }
    }

    @Override
    public void initDrawing(Context context) {
        // Sizes and colors are read once and pushed into the shared paints; trackColorA is used
        // for the passed path and trackColorB for the remaining one.
        textSize = resolveDimension(R.dimen.rc_panel_track_altitude_text_size);
        textY = resolveDimension(R.dimen.rc_panel_track_altitude_text_y);
        strokeWidth = resolveDimension(R.dimen.rc_panel_track_stroke_width);
        trackColorA = resolveColor(R.color.rc_panel_track_pass);
        trackColorB = resolveColor(R.color.rc_panel_track_remain);

        textPaint.setTextSize(textSize);
        strokePaint.setStrokeWidth(strokeWidth);

    }

    /**
     * 将经纬度地址点, 转换为手机屏幕坐标.
     */
    public final float[] toScreenPoint(VLatlng latlng, float[] p) {
        // The caller may pass the same array for every point to avoid allocating; a null or
        // too-short array is replaced with a new one.
        if(p == null || p.length < 2) p = new float[2];
        p[0] = (float) (centerX + (latlng.longitude - centerLng) * scale);
        // Latitude grows northward but screen y grows downward, so the difference is reversed;
        // with scale 6350, a point 0.001° north of center lands about 6 px above centerY.
        p[1] = (float) (centerY + (centerLat - latlng.latitude) * scale); //翻转Y
        return p;
    }

    public final void updateHeading(int degree) {
        // 360°--0°
        degree = degree % 360;
        this.heading = degree;
        // Examples: 315 takes the northwest string, 270 the west string, 360 becomes 0 and, like
        // anything not above 0, takes the north string.
        if (degree > 270) {
            headingText = MessageFormat.format(resolveString(R.string.nw_angle), degree);
        } else if (degree == 270) {
            headingText = MessageFormat.format(resolveString(R.string.west_angle), degree);
        } else if (degree > 180) {
            headingText = MessageFormat.format(resolveString(R.string.sw_angle), degree);
        } else if (degree == 180) {
            headingText = MessageFormat.format(resolveString(R.string.south_angle), degree);
        } else if (degree > 90) {
            headingText = MessageFormat.format(resolveString(R.string.se_angle), degree);
        } else if (degree == 90) {
            headingText = MessageFormat.format(resolveString(R.string.east_angle), degree);
        } else if (degree > 0) {
            headingText = MessageFormat.format(resolveString(R.string.ne_angle), degree);
        } else {
            headingText = MessageFormat.format(resolveString(R.string.north_angle), degree);
        }
    }

    /**
     * 将轨迹转换为两段路径: 当前点之前的部分和当前点之后的部分
     */
    public Path[] getPaths() {
        // pathA collects fixes up to and including the current one, pathB the fixes from the
        // current one onward.
        Path pathA = null;
        Path pathB = null;
        float[] p = new float[2];

        boolean reachCurrent = false;
        for (Iterator itor = track.iterator(); itor.hasNext(); ) {
            GpsFix f = (GpsFix) itor.next();
            p = toScreenPoint(f.latLng, p);

            // The first fix seeds pathA with a zero-length segment, so later points are always
            // appended with lineTo.
            if (pathA == null) {
                //首次时, 绘前两点, 用于Path构建矩阵
                pathA = new Path();
                pathA.moveTo(p[0], p[1]);
                pathA.lineTo(p[0], p[1]);
            }

            //判断是否已通过当前点
            if (!reachCurrent) {
                // Once the current fix is met the flag stays true; if several fixes equal
                // currentPoint, the first one is the split.
                reachCurrent = f.equals(currentPoint);
            }
            if (!reachCurrent) {
                pathA.lineTo(p[0], p[1]);
            } else if (pathB == null) {
                pathA.lineTo(p[0], p[1]);
                pathB = new Path();
                pathB.moveTo(p[0], p[1]);
                pathB.lineTo(p[0], p[1]);
            } else {
                pathB.lineTo(p[0], p[1]);
            }
        }

        // pathA is null only for an empty track; pathB is null when no fix matched currentPoint.
        return new Path[] {
                pathA, pathB
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //初始化罗盘底图
        recycleBitmaps();
        // Previous bitmaps were recycled just above, so a re-attach does not keep two decoded
        // copies.
        compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rc_data_compass);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rc_data_compass_pointer);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (pointerBitmap == null) {
            return;
        }

        Matrix m = new Matrix();
        //修正底图大小为view的大小
        m.setScale(((float) viewWidth) / compassBitmap.getWidth(), ((float) viewHeight) / compassBitmap.getHeight());
        //绘制底框
        canvas.drawBitmap(compassBitmap, m, fillPaint);

        //绘制路径, 绘制罗盘
        Path[] paths = getPaths();
        // The passed part is drawn first, so where the route crosses itself the remaining part is
        // drawn on top.
        if (paths[0] != null) {
            strokePaint.setColor(trackColorA);
            canvas.drawPath(paths[0], strokePaint);
        }
        if (paths[1] != null) {
            strokePaint.setColor(trackColorB);
            canvas.drawPath(paths[1], strokePaint);
        }


        //绘制方向箭头

        Matrix m2 = new Matrix();
        // Rotating about the bitmap's own center before translating keeps the pointer's center on
        // the target point whatever the heading.
        m2.preRotate(heading, (float) (pointerBitmap.getWidth() / 2), (float) (pointerBitmap.getHeight() / 2));
        if (currentPoint != null) {
            float[] cp = toScreenPoint(currentPoint.latLng, null);
            m2.postTranslate(cp[0] - pointerBitmap.getWidth() / 2, cp[1] - pointerBitmap.getHeight() / 2);
        } else {
            m2.postTranslate(centerX - pointerBitmap.getWidth() / 2, centerY - pointerBitmap.getHeight() / 2);
        }

        canvas.drawBitmap(pointerBitmap, m2, fillPaint);

        // Drawn last so the heading label sits above the compass, paths and pointer.
        canvas.drawText(headingText, centerX, textY, textPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //根据面板大小, 计算轨迹实际占用空间长度. 该长度用于坐标转换.
        trackSize = (int) (2 * radius * radius); //斜对角线的平方
        trackSize = (int) (Math.sqrt(trackSize) * 0.9f); //根号

        // Re-fitting with the new trackSize updates scale; setPosition then re-applies the heading
        // for the kept current fix.
        setTrack(track);
        setPosition(currentPoint);
    }

    public void setPosition(int currentIndex) {
        // Indexes outside the track are ignored, which includes the -1 that indexOf returns for a
        // fix not in the list.
        if (track != null && currentIndex >= 0 && currentIndex < track.size()) {
            setPosition((GpsFix) track.get(currentIndex));
        }
    }

    public void setTrack(List<GpsFix> points) {
        // With fewer than two points the previous track, scale and center are kept.
        if (points == null || points.size() < 2) {
            return;
        }

        double minLat = 0;
        double minLng = 0;
        double maxLat = 0;
        double maxLng = 0;

        boolean first = true;
        for (GpsFix f : points) {
            // Fixes with invalid coordinates are left out of the bounds but stay in the copied
            // list, so getPaths still draws them.
            if (!f.latLng.isValid()) {
                continue;
            }

            if (first) {
                first = false;
                minLat = maxLat = f.latLng.latitude;
                minLng = maxLng = f.latLng.longitude;
            } else {
                minLat = Math.min(minLat, f.latLng.latitude);
                minLng = Math.min(minLng, f.latLng.longitude);
                maxLat = Math.max(maxLat, f.latLng.latitude);
                maxLng = Math.max(maxLng, f.latLng.longitude);
            }
        }

        // Copying means later changes to the caller's list do not alter what is drawn.
        track = new ArrayList(points);
        double trackSizeY = maxLat - minLat;
        double trackSizeX = maxLng - minLng;
        // Example: latitudes 30.00 to 30.02 and longitudes 120.00 to 120.01 with trackSize 127
        // give 127 / 0.02 = 6350 pixels per degree and center 30.01, 120.005.
        scale = trackSize / (Math.max(trackSizeX, trackSizeY));
        centerLat = (maxLat + minLat) / 2;
        centerLng = (maxLng + minLng) / 2;

        postInvalidate();
    }

    public void setPosition(GpsFix current) {
        if (current != null) {
            currentPoint = current;
            // Rounds course to the nearest degree, so 89.6 becomes 90 and shows the east label; a
            // null fix is ignored and keeps the old position.
            updateHeading((int) (current.course + 0.5));
            postInvalidate();
        }
    }

}
