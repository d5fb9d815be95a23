/*
 * Draws one detected car as a distance-driven widget, sized and styled from the distance in meters
 * read from carInfo. Callers set style and density, hand over data with setCarData, then call
 * updateSize, which sets widthPx, heightPx, baseWidth and baseHeight; onDraw runs init on its
 * first call with car data, so style must already be set. Drawing coordinates are laid out on an
 * 80 by 90 base and scaled by fs (height ratio) and fsw (width ratio). An optional speed banner is
 * drawn on top, then either a distance bitmap with text, or a coloured ring whose three arcs turn
 * as advanceAngle moves their start.
 */
package com.dalterex.app.ui.fw.gpstpl.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.dalterex.app.core.libs.ai.model.CarInfoData;

import shared.app.core.common.ui.render.TextFitter;
import shared.app.core.common.ui.render.template.style.CarGroupStyleData;
import shared.app.core.common.util.StringUtils;
import shared.app.core.platform.display.ScreenUtils;

public class SingleCarView extends View {
    public static final String TAG = "SingleCarView";
    /**
     * Distances in meters: 5 or less picks the alert colour, up to 10 the warning colour, and the
     * warn value also seeds the 10 to 30 m range used for size interpolation.
     */
    public static final int CAR_DISTANCE_WARN_THRESHOLD = 10;
    public static final int CAR_DISTANCE_ERR_THRESHOLD = 5;

    /**
     * A null carInfo makes updateSize collapse the view to 0 by 0 and makes onDraw return without
     * drawing.
     */
    public CarInfoData carInfo;
    public CarGroupStyleData style;

    /**
     * Lets onDraw run init once, on the first draw that has car data.
     */
    public boolean initialized = false;
    /**
     * Multiplies the base sizes in updateSize; with the default 1 they stay 80x90 and 50x46.
     */
    public float density = 1.0f;

    public Path path;
    public Paint paint;
    public TextPaint textPaint;
    /**
     * Decoded in init from style file paths; each stays null when farImage is empty or decoding
     * returns null, and a null bitmap is skipped in onDraw.
     */
    public Bitmap nearBitmap, midBitmap, farBitmap;
    /**
     * Reused by every bitmap draw and reset before each use, so no matrix is allocated per frame.
     */
    public Matrix matrix = new Matrix();

    //px
    public int widthPx;
    /**
     * Set only by updateSize; every drawing coordinate is scaled against these two values.
     */
    public int heightPx;

    /**
     * Start of the first ring arc in degrees; it only grows, and onDraw takes it modulo 360.
     */
    public int angle = 1;
    public boolean showSpeed = false;
    /**
     * Read by init to decide whether to decode bitmaps and by onDraw to pick bitmap mode or ring
     * mode.
     */
    public boolean useBitmap = true;

    /**
     * baseWidth and baseHeight are the largest size, used below 10 m; nearWidth and nearHeight are
     * the smallest, used from 30 m on.
     */
    public int baseWidth;
    public int baseHeight;
    public int nearWidth;
    public int nearHeight;
    public int minDistance = CAR_DISTANCE_WARN_THRESHOLD;
    public int maxDistance = CAR_DISTANCE_WARN_THRESHOLD * 3;

    /**
     * Null attributes and a zero style mean the view is only built in code, never from layout XML.
     */
    public SingleCarView(Context context) {
        super(context, null, 0);
    }

    public void init() {
        path = new Path();
        paint = new Paint();
        // The field keeps a TextPaint so the same paint can draw both shapes and the speed and
        // distance text.
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.alertColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // The negative skew slants digits like italics, and centre alignment makes drawText's x
        // the horizontal centre of the text.
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        minDistance = CAR_DISTANCE_WARN_THRESHOLD;
        maxDistance = CAR_DISTANCE_WARN_THRESHOLD * 3;
        if (useBitmap) {
            // Only farImage is checked; the mid and near images are decoded whenever it is
            // non-empty.
            if (!StringUtils.isEmpty(style.farImage)) {
                farBitmap = BitmapFactory.decodeFile(style.getFilePath(style.farImage));
                midBitmap = BitmapFactory.decodeFile(style.getFilePath(style.midImage));
                nearBitmap = BitmapFactory.decodeFile(style.getFilePath(style.nearImage));
            }
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only stores the data; updateSize must follow to resize and redraw.
     */
    public void setCarData(final CarInfoData info) {
        carInfo = info;
    }

    /**
     * Picks a size from the distance. With density 1 and 20 m, width is 50 + (30 - 20) * (80 - 50)
     * / (30 - 10) = 65 and height is 46 + 10 * 44 / 20 = 68, before dpToPx converts them.
     */
    public void updateSize() {
        if (carInfo == null) {
            widthPx = 0;
            heightPx = 0;
        } else {
            baseWidth = (int) (80 * density);
            baseHeight = (int) (90 * density);
            nearWidth = (int) (50 * density);
            nearHeight = (int) (46 * density);
            float distance = carInfo.getDistanceM();
            if (distance >= 30) {
                widthPx = ScreenUtils.dpToPx(getContext(), nearWidth);
                heightPx = ScreenUtils.dpToPx(getContext(), nearHeight);
            } else if (distance >= 10) {
                // scale linearly between the far and near sizes
                widthPx = ScreenUtils.dpToPx(getContext(), nearWidth + (maxDistance - distance) * (baseWidth - nearWidth) / (maxDistance - minDistance));
                heightPx = ScreenUtils.dpToPx(getContext(), nearHeight + (maxDistance - distance) * (baseHeight - nearHeight) / (maxDistance - minDistance));
            } else if (distance < 10) {
                widthPx = ScreenUtils.dpToPx(getContext(), baseWidth);
                heightPx = ScreenUtils.dpToPx(getContext(), baseHeight);
            }
        }
        // Stores the size directly as the measured dimensions, and invalidate schedules onDraw
        // with it.
        setMeasuredDimension(widthPx, heightPx);
        invalidate();
    }

    /**
     * Moves the ring arcs by 6 degrees; the view redraws only when something invalidates it.
     */
    public void advanceAngle() {
        angle += 6;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (carInfo == null) {
            return;
        }
        if (!initialized) {
            init();
            initialized = true;
        }
        // fs and fsw divide by baseHeight and baseWidth, so updateSize must have run with car data
        // first. A heightPx of 68 against a baseHeight of 90 gives fs near 0.756, so 25-unit text
        // becomes about 18.9 px.
        float fs = heightPx * 1.0f / baseHeight;
        float fsw = widthPx * 1.0f / baseWidth;
        float distance = carInfo.getDistanceM();
        if (showSpeed) {
            paint.setStyle(Paint.Style.FILL);
            String speedStr = String.valueOf((int) carInfo.getAbsoluteSpeed());
            paint.setTextSize(25 * fs);
            paint.setColor(this.style.speedTextColor);
            // Digits are drawn from the last one leftward in 15-unit steps: i = 0 lands at 34.5, i
            // = 1 at 19.5 and i = 2 at 4.5 (times fsw), so shorter speeds stay right-aligned.
            for (int i = 0; i < speedStr.length(); i++) {
                String ps = speedStr.substring(speedStr.length() - i - 1, speedStr.length() - i);
                canvas.drawText(ps, (4.5f + (2 - i) * 0.6f * 25) * fsw, 27 * fs, paint);
            }
            paint.setTextSize(7 * fs);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("km/h", 50 * fsw, 15 * fs, paint);
            //first top line
            path.reset();
            // The banner shape runs full width from y 2, drops to 19 at the right edge, slants to
            // (57, 32) and closes along y 32. It is filled with the background colour and then
            // outlined in the border colour.
            path.moveTo(0, 2 * fs);
            path.lineTo(widthPx, 2 * fs);
            path.lineTo(widthPx, 19 * fs);
            path.lineTo(57 * fsw, 32 * fs);
            path.lineTo(0, 32 * fs);
            path.lineTo(0, 2 * fs);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.style.backgroundColor);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.style.borderColor);
            paint.setStrokeWidth(0.5f * fs);
            canvas.drawPath(path, paint);
            //front down line
            path.reset();
            // A short thick diagonal accent near the right of the banner, drawn in the alert
            // colour.
            path.moveTo(65 * fsw, 22 * fs);
            path.lineTo(60 * fsw, 27 * fs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.style.alertColor);
            paint.setStrokeWidth(3 * fs);
            canvas.drawPath(path, paint);

            //front down triangle
            path.reset();
            // A small downward triangle, 8 units wide and 3 tall, centred under the banner's
            // bottom edge.
            path.moveTo(widthPx / 2 - 4 * fsw, 32 * fs);
            path.lineTo(widthPx / 2, 35 * fs);
            path.lineTo(widthPx / 2 + 4 * fsw, 32 * fs);
            path.close();
            paint.setColor(this.style.alertColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            //front top line
            path.reset();
            // The top line has two pieces: x 10 to 25 with a 3-unit stroke, then 25 to 35 with a
            // 2-unit stroke.
            path.moveTo(10 * fsw, 1.5f * fs);
            path.lineTo(10 * fsw + 15 * fsw, 1.5f * fs);
            paint.setStrokeWidth(3 * fs);
            paint.setColor(this.style.topLineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(10 * fsw + 15 * fsw, 1.5f * fs);
            path.lineTo(10 * fsw + 15 * fsw + 10 * fsw, 1.5f * fs);
            paint.setStrokeWidth(2 * fs);
            paint.setColor(this.style.topLineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        if (useBitmap) {
            float cx = widthPx / 2.0f;
            float cy = heightPx / 2.0f;
            Bitmap b = null;
            // The bitmap is picked by distance: 5 m or less uses near, up to 10 m uses mid,
            // anything beyond uses far. If the chosen bitmap was not loaded, only the distance
            // text is drawn.
            if (distance <= 5) {
                b = nearBitmap;
            } else if (distance > 5 && distance <= 10) {
                b = midBitmap;
            } else {
                b = farBitmap;
            }
            // The bitmap is scaled evenly to half the view width, centred horizontally, with its
            // top edge at mid-height. With widthPx 80 and a 160 px wide bitmap, bfs is 0.25 and
            // drawing starts at x 20.
            float bw = widthPx / 2.0f;
            if (b != null) {
                float bfs = bw / b.getWidth();
                matrix.reset();
                matrix.setScale(bfs, bfs);
                matrix.postTranslate(cx - bw / 2.0f, cy);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(b, matrix, paint);
            }

            textPaint.setColor(style.distanceTextColor);
            // Below 10 m one decimal is shown; otherwise the distance is truncated to a whole
            // number.
            String mstr = distance < 10 ? String.format("%.1f", distance) : String.valueOf((int) distance);
            // Passes a third of bw for both size arguments.
            TextFitter.fitTextSize(textPaint, (int) bw / 3, (int) bw / 3, mstr);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of bottom plus top centres the text vertically on a point 3/8 of bw
            // below the view's centre, over the bitmap.
            float y = cy + bw / 2 - (fm.bottom + fm.top) / 2.0f - bw / 8.0f;
            canvas.drawText(mstr, cx, y, textPaint);
        } else {
            // Ring colour by distance: 5 m or less is alert, more than 5 up to 10 is warning,
            // anything farther is safe.
            int externalRingColor;
            if (distance <= CAR_DISTANCE_ERR_THRESHOLD) {
                externalRingColor = style.alertColor;
            } else if (distance > CAR_DISTANCE_ERR_THRESHOLD && distance <= CAR_DISTANCE_WARN_THRESHOLD) {
                externalRingColor = style.warningColor;
            } else {
                externalRingColor = style.safeColor;
            }
            float cx = widthPx / 2.0f;
            // The ring centre sits 55 base units down and its radius is a quarter of the width.
            float cy = 55 * fs;
            float radius = widthPx / 4.0f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.style.backgroundColor);
            // The fill is 0.5 px smaller so the thin ring stroke at the full radius lies on its
            // edge.
            canvas.drawCircle(cx, cy, radius - 0.5f, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(externalRingColor);
            paint.setStrokeWidth(0.5f * fs);
            canvas.drawCircle(cx, cy, radius, paint);

            paint.setStrokeWidth(2 * fs);
            paint.setStyle(Paint.Style.STROKE);
            RectF circleArea = new RectF(cx - radius + 0.5f, cy - radius + 0.5f, cx + radius - 0.5f, cy + radius - 0.5f);
            // The three 60-degree arcs start at angle, angle + 120 and angle + 240, leaving equal
            // gaps; with angle 1 they start at 1, 121 and 241. They keep the ring colour set
            // above.
            canvas.drawArc(circleArea, angle % 360, 60, false, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * fs);
            circleArea = new RectF(cx - radius + 0.5f, cy - radius + 0.5f, cx + radius - 0.5f, cy + radius - 0.5f);
            canvas.drawArc(circleArea, (angle + 60 + 60) % 360, 60, false, paint);

            paint.setStrokeWidth(2 * fs);
            paint.setStyle(Paint.Style.STROKE);
            circleArea = new RectF(cx - radius + 0.5f, cy - radius + 0.5f, cx + radius - 0.5f, cy + radius - 0.5f);
            canvas.drawArc(circleArea, (angle + 60 + 60 + 60 + 60) % 360, 60, false, paint);

            paint.setColor(style.distanceTextColor);
            paint.setTextSize(20 * fs);
            paint.setStyle(Paint.Style.FILL);
            // The distance is truncated; one digit is drawn at x 28.5 and two digits at 24 to keep
            // them centred, and a number of any other length is not drawn.
            String str = String.valueOf((int) (distance));
            if (str.length() == 1) {
                canvas.drawText(str, 28.5f * fsw, 59 * fs, paint);
            }
            if (str.length() == 2) {
                canvas.drawText(str, 24f * fsw, 59 * fs, paint);
            }

            paint.setTextSize(7 * fs);
            paint.setStyle(Paint.Style.FILL);
            // The unit label sits under the number in smaller text.
            canvas.drawText("m", 32 * fsw, 68 * fs, paint);
        }
    }
}
