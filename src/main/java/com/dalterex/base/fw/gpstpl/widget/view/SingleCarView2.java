/*
 * Draws a round distance marker for the car ahead: a shaded disc, a ring and three 60° arcs
 * coloured by distance, with the distance and an "m" label inside. updateSize turns the car's
 * distance and the scale field into pixel sizes and sets the measured size. onDraw reads the sizes
 * from the last updateSize. Paints are built on the first draw that has a car, and
 * advanceAnimation steps the angle that turns the arcs.
 */
package com.dalterex.base.fw.gpstpl.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.datastyle.StyleUtils;

import java.util.Locale;

import app.overlay2.SpeedPlateStyle;

/**
 * 显示距离点的图标
 */
public class SingleCarView2 extends View {
    public static final String TAG = "SingleCarView2";
    /**
     * Limits in metres: at or under 5 the ring is red, above 5 up to 10 orange, otherwise the
     * style line color.
     */
    public static final int CAR_DISTANCE_ERR_THRESHOLD = 5;
    public static final int CAR_DISTANCE_WARN_THRESHOLD = 10;
    public final int carWidthBase = 90;
    public final int carHeightBase = 80;
    //图标样式
    public SpeedPlateStyle style;
    public Paint paint;
    public TextPaint textPaint;
    public Path path;
    public boolean initialized = false;
    //这四个值目前没有用起来
    public float detLeft, detTop, detRight, detBottom;
    /**
     * Multiplies every dp size in updateSize; 1.0 keeps the base 80×90 and 40×45.
     */
    public float scale = 1.0f;
    /**
     * Start angle of the first arc in degrees; advanceAnimation adds 6 per call and onDraw takes
     * it modulo 360.
     */
    public int wheelAngle = 1;
    public boolean markerVisible = false;
    public CarInfoData carInfo;
    public int carWidthLarge;//距离10米以内时汽车的宽度(dp)
    public int carHeightLarge;//距离10米以内时汽车的高度(dp)

    public int carWidthSmall;//距离30米以外时汽车的宽度(dp)
    public int carHeightSmall;//距离30米以外时汽车的高度(dp)

    public int minDistance = 10;//最小的距离值（10）
    public int maxDistance = 30;//最大的距离值（30）

    public int carWidthPx;//汽车宽度，像素
    public int carHeightPx;//汽车高度，像素

    public SingleCarView2(Context context) {
        super(context, null, 0);
    }

    /**
     * Requires style to be set; it is only called from the first onDraw. Also sets the 10–30 m
     * range used by updateSize.
     */
    public void initPaints() {
        path = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        this.minDistance = 10;
        this.maxDistance = 30;

        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * 根据车的距离信息,重新计算显示的车大小
     */
    public void updateSize() {
        if (carInfo == null) {
            carWidthPx = 0;
            this.carHeightPx = 0;
        } else {
            float scaleRate = this.scale;

            // Sizes are rebuilt from scale on each call, so a new scale takes effect on the next
            // call.
            this.carWidthLarge = (int) (80 * scaleRate);
            this.carHeightLarge = (int) (90 * scaleRate);

            this.carWidthSmall = (int) (40 * scaleRate);
            this.carHeightSmall = (int) (45 * scaleRate);
            float distance = carInfo.getDistanceM();
            // At 20 m with scale 1: width 40 + 10 × 40 / 20 = 60 dp and height 45 + 10 × 45 / 20 =
            // 67.5 dp; a NaN distance matches no branch and keeps the previous sizes.
            if (distance >= 30) {
                //30米外为小图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthSmall);
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightSmall);
            } else if (distance >= 10) {
                //10-30米之间为渐变图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthSmall + (maxDistance - distance) * (carWidthLarge - carWidthSmall) / (maxDistance - minDistance));
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightSmall + (maxDistance - distance) * (carHeightLarge - carHeightSmall) / (maxDistance - minDistance));
            } else if (distance < 10) {
                //10米内为大图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthLarge);
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightLarge);
            }
        }
        // The measured size is the icon size, zero when there is no car.
        setMeasuredDimension(this.carWidthPx, this.carHeightPx);
        invalidate();
    }

    public void advanceAnimation() {
        wheelAngle += 6;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (carInfo == null) {
            return;
        }

        if (!initialized) {
            //第一次绘制时，加载相关资源
            initPaints();
            initialized = true;
        }

        //计算缩放率
        float scale = carHeightPx * 1.0f / carHeightLarge;
        float distance = carInfo.getDistanceM();

        int strokeColor = style.lineColor;
        if (distance <= CAR_DISTANCE_ERR_THRESHOLD) {
            strokeColor = style.redColor;
        } else if (distance > CAR_DISTANCE_ERR_THRESHOLD && distance <= CAR_DISTANCE_WARN_THRESHOLD) {
            //5-10米之间距离点变橙
            strokeColor = style.orangeColor;
        }


        float cx = carWidthPx / 2f;
        // 45 units is half of the large 90 height, so the circle centres vertically; its radius is
        // a quarter of the width, so the circle spans half the width.
        float cy = 45 * scale;
        float radius = carWidthPx / 4f;

        //绘制填充圆和外圈
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.shadowColor);
        float innerRadius = radius - 0.5f;
        canvas.drawCircle(cx, cy, innerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(0.5f * scale);
        canvas.drawCircle(cx, cy, radius, paint);


        paint.setStrokeWidth(2 * scale);
        paint.setStyle(Paint.Style.STROKE);
        //三段旋转的圆弧
        float right = cx + innerRadius;
        float bottom = innerRadius + cy;
        float left = cx - innerRadius;
        float top = cy - innerRadius;
        RectF oval = new RectF(left, top, right, bottom);
        // Three 60° arcs spaced 120° apart, starting at wheelAngle measured clockwise from the 3
        // o'clock direction, in the same distance color as the ring.
        canvas.drawArc(oval, wheelAngle % 360, 60, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * scale);
        canvas.drawArc(oval, (wheelAngle + 120) % 360, 60, false, paint);

        paint.setStrokeWidth(2 * scale);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, (wheelAngle + 240) % 360, 60, false, paint);

        String distanceStr;
        int textSize = 20;
        textPaint.setColor(style.whiteColor);
        textPaint.setTextSize(textSize * scale);
        textPaint.setStyle(Paint.Style.FILL);
        // Under 10 m one decimal with a dot separator, e.g. 4.26 gives "4.3"; from 10 m the value
        // is truncated, e.g. 12.9 gives "12".
        if (distance < 10) {
            distanceStr = String.format(Locale.ENGLISH, "%.1f", distance);
        } else {
            distanceStr = String.valueOf((int) distance);
        }
        // The text is fitted to a radius-by-radius box: for carWidthPx 100 the radius is 25 and
        // both bounds are 25.
        StyleUtils.fitTextSize(textPaint, (int) (radius * 2) / 2, (int) (radius * 2) / 2, distanceStr);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        canvas.drawText(distanceStr, cx, cy - (fontMetrics.bottom + fontMetrics.top) / 2 - radius / 8, textPaint);


        textSize = 7;
        textPaint.setTextSize(textSize * scale);
        textPaint.setStyle(Paint.Style.FILL);
        // The unit label is always "m" and sits two thirds of the radius below the centre.
        canvas.drawText("m", cx, cy + radius * 2 / 3f, textPaint);
    }

    public void setCarData(CarInfoData carInfo) {
        this.carInfo = carInfo;
    }

    public void setDetRec(float left, float top, float right, float bottom) {
        this.detLeft = left;
        this.detTop = top;
        this.detRight = right;
        this.detBottom = bottom;
    }
}
