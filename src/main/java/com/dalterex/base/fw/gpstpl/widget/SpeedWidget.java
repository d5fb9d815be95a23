/*
 * Draws a speed gauge in one of three layouts chosen by styleData.subType: 1 is a half dial with a
 * needle, 2 is a dial with two concentric arcs, a needle and an extra caption, and any other value
 * is a filled circle with a ring and a progress arc. refresh builds the paints, rectangles,
 * gradient and bitmaps for the chosen layout, and drawContent draws it, so refresh has to run
 * before drawContent because the paints are created only there. setRealTimeData stores the latest
 * speed and requests redraws. onStyleDataSet fills the caption text that layout 2 draws.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;

import app.util3.MiscUtils;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.overlay2.DashboardStyle;

/**
 * 速度widget
 */
public class SpeedWidget extends AbsGpsWidget<DashboardStyle> {
    /**
     * Static, so every instance shares it, and each subType 2 refresh overwrites it with the
     * progress color at four rising alpha levels.
     */
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];
    public Paint ringPaint, arcPaint, fillPaint;
    public TextPaint textPaint;
    /**
     * Reused for both the background and the needle, and reset before each use so one transform
     * never carries into the next.
     */
    public final Matrix bitmapMatrix = new Matrix();
    public RectF arcRect, innerArcRect;
    public final Rect textBounds = new Rect();
    public String unitLabel = "km/h", unitKey = "km/h";
    /**
     * speed stays -1 until the first valid fix arrives. radius2 is the gauge radius: the view
     * height for subType 1, half the width for subType 2, and 0 for any other layout.
     */
    public float speed = -1, radius2 = 0;
    public Bitmap backgroundBitmap, needleBitmap;

    public SpeedWidget(Context ctx) {
        super(ctx);
    }

    @Override
    public void refresh() {
        ringPaint = new Paint();
        arcPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(styleData.widthProgress);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);

        ringPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        arcPaint.setAntiAlias(true);

        // The half dial's center sits near (radius2, radius2), so with height 100 the arc
        // rectangle is (4, 4, 192, 192) and only its upper half is drawn.
        if (styleData.subType == 1) {
            radius2 = this.height;
            int padding = 4;

            arcRect = new RectF(padding, padding, 2f * (radius2 - padding), 2f * (radius2 - padding));

            if (!StringUtils.isBlank(styleData.bgImage)) {
                backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
            }
            if (!StringUtils.isBlank(styleData.pointerImg)) {
                needleBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.pointerImg));
            }
            arcPaint.setColor(styleData.colorProgress);
        } else if (styleData.subType == 2) {
            radius2 = this.width / 2f;

            // Insets scale with the width relative to 330, using integer division: width 330 gives
            // an outer inset of 15 and an inner inset of 65, and width 660 gives 30 and 130.
            int padding2 = this.width * 15 / 330;
            arcRect = new RectF(padding2, padding2, this.width - padding2, height - padding2);

            padding2 = this.width * 65 / 330;
            innerArcRect = new RectF(padding2, padding2, this.width - padding2, height - padding2);

            if (!StringUtils.isBlank(styleData.bgImage)) {
                backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
            }
            if (!StringUtils.isBlank(styleData.pointerImg)) {
                needleBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.pointerImg));
            }

            // The alpha prefix is placed in front of colorProgressStr, so that string must be six
            // hex digits for Color.parseColor to accept the "#AARRGGBB" result; otherwise
            // parseColor throws IllegalArgumentException.
            LINEAR_GRADIENT_COLORS[0] = Color.parseColor("#00"+styleData.colorProgressStr);
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#66"+styleData.colorProgressStr);
            LINEAR_GRADIENT_COLORS[2] = Color.parseColor("#aa"+styleData.colorProgressStr);
            LINEAR_GRADIENT_COLORS[3] = Color.parseColor("#ff"+styleData.colorProgressStr);
            // With null positions the four colors are spread evenly, clockwise from the 3 o'clock
            // direction around (centerX, centerY), so the stroke fades from transparent to opaque
            // around the circle.
            SweepGradient shader = new SweepGradient(centerX, centerY, LINEAR_GRADIENT_COLORS, null);

            arcPaint.setShader(shader);
            arcPaint.setColor(styleData.colorProgress);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (styleData.subType == 1) {
            if (backgroundBitmap != null) {
                //背景
                float scale = (float) this.width / backgroundBitmap.getWidth();
                bitmapMatrix.reset();
                bitmapMatrix.setScale(scale, scale);
                canvas.drawBitmap(backgroundBitmap, bitmapMatrix, fillPaint);
            }
            // A speed of 340 maps to a half circle. Speed 170 gives 90°, an arc from 9 o'clock,
            // where -180 starts, up to 12 o'clock.
            float sweepAngle = (speed * 180f) / 340f;
            canvas.drawArc(arcRect, -180, sweepAngle , false, arcPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(styleData.textAColor);
            textPaint.setTextSkewX(-.2f);
            textPaint.setTextSize(DensityUtils.dp2px(context, styleData.textASize));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // bottom minus descent is subtracted from the y position, which shifts the baseline up
            // by that gap.
            int baseline = fontMetricsInt.bottom - fontMetricsInt.descent;

            // Adding 0.5 before the cast rounds half up: 59.6 becomes 60. The initial -1 becomes
            // (int)(-0.5) = 0, because the cast truncates toward zero.
            String str = String.valueOf((int) MiscUtils.normalizeSpeed((int) (speed+0.5), DalterexSDK.configMgr.config.speedUnit));
            // The right-aligned number ends 5 px left of radius2, and the left-aligned unit begins
            // 5 px right of it, so the two flank the dial center at 0.9 of radius2 in height.
            canvas.drawText(str, radius2 - 5, radius2*0.9f - baseline, textPaint);

            textPaint.setColor(styleData.textBColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSkewX(-.2f);
            textPaint.setTextSize(DensityUtils.dp2px(context, styleData.textBSize));
            fontMetricsInt = textPaint.getFontMetricsInt();
            baseline = fontMetricsInt.bottom - fontMetricsInt.descent;

            canvas.drawText(DalterexSDK.configMgr.config.speedUnit, radius2 +5, radius2*0.9f - baseline, textPaint);
            // The needle is drawn only when a needle image has been loaded.
            if (needleBitmap != null) {
                bitmapMatrix.reset();
                // The needle is scaled to 0.8·radius2 wide and laid horizontally from radius2/8,
                // with its vertical middle at radius2, so at sweep 0 it lies along the arc start.
                // For example, radius2 100 and a 200 px image give scale 0.4 and a span from x
                // 12.5 to 92.5.
                float scale2 = radius2 * .8F/needleBitmap.getWidth();
                bitmapMatrix.postScale(scale2, scale2, 0, 0);
                bitmapMatrix.postTranslate(radius2*1.0f/8, radius2-needleBitmap.getHeight()*scale2/2);
                // The needle rotates about the arc center.
                bitmapMatrix.postRotate(sweepAngle, radius2, radius2);
                canvas.drawBitmap(needleBitmap, bitmapMatrix, fillPaint);
            }
        } else if (styleData.subType == 2) {
            if (backgroundBitmap != null) {
                //背景
                float scale = (float) this.width / backgroundBitmap.getWidth();
                bitmapMatrix.reset();
                bitmapMatrix.setScale(scale, scale);
                canvas.drawBitmap(backgroundBitmap, bitmapMatrix, fillPaint);
            }
            // Here 200 maps to a half circle. The start of -198 lies 18° below the left
            // horizontal, so a full 180° sweep ends 18° below the right horizontal.
            float sweepAngle = (speed * 180f) / 200f;
            // Integer division: width 330 gives a 10 px stroke. Both arcs share the same sweep and
            // differ only in rectangle and color.
            arcPaint.setStrokeWidth(this.width / 33);
            arcPaint.setColor(styleData.colorProgress);
            canvas.drawArc(arcRect, -198, sweepAngle , false, arcPaint);
            arcPaint.setStrokeWidth(this.width / 33);
            arcPaint.setColor(styleData.colorProgress2);
            canvas.drawArc(innerArcRect, -198, sweepAngle , false, arcPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(styleData.textAColor);
            textPaint.setTextSkewX(-.2f);
            textPaint.setTextSize(DensityUtils.dp2px(context, styleData.textASize));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = fontMetricsInt.bottom - fontMetricsInt.descent;
            String str = String.valueOf((int) MiscUtils.normalizeSpeed((int) (speed+0.5), DalterexSDK.configMgr.config.speedUnit));
            // The number is drawn at height/2, the unit at 7/12 and text2 at 9/12 of the height.
            // Height 330 gives y values of 165, 192 and 247 before the baseline shift.
            canvas.drawText(str, radius2 , height/2 - baseline, textPaint);

            textPaint.setColor(styleData.textBColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSkewX(-.2f);
            textPaint.setTextSize(DensityUtils.dp2px(context, styleData.textBSize));
            fontMetricsInt = textPaint.getFontMetricsInt();
            baseline = fontMetricsInt.bottom - fontMetricsInt.descent;

            canvas.drawText(DalterexSDK.configMgr.config.speedUnit, width/2 , height*7/12 - baseline, textPaint);


            textPaint.setColor(styleData.textCColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSkewX(0);
            textPaint.setTextSize(DensityUtils.dp2px(context, styleData.textCSize));
            fontMetricsInt = textPaint.getFontMetricsInt();
            baseline = fontMetricsInt.bottom - fontMetricsInt.descent;

            // text2 is the translated caption that onStyleDataSet assigns.
            canvas.drawText(styleData.text2, width/2 , height*9/12 - baseline, textPaint);

            // Here too the needle is drawn only when a needle image has been loaded.
            if (needleBitmap != null) {
                bitmapMatrix.reset();
                float scale2 = radius2 * .6F/needleBitmap.getWidth();
                bitmapMatrix.postScale(scale2, scale2, 0, 0);
                bitmapMatrix.postTranslate(innerArcRect.left*.9f, radius2-needleBitmap.getHeight()*scale2/2);
                // The -18 offset matches the arc's start 18° below the left horizontal, so at
                // speed 0 the needle lines up with the start of the arc.
                bitmapMatrix.postRotate(-18+sweepAngle, radius2, radius2);
                canvas.drawBitmap(needleBitmap, bitmapMatrix, fillPaint);
            }
        } else {
            // 绘图
            int padding = styleData.sizePadding;
            int width = styleData.widthProgress;
            fillPaint.setColor(styleData.colorBase);
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            ringPaint.setColor(styleData.colorLine);
            ringPaint.setStrokeWidth(styleData.widthLine);
            canvas.drawCircle(centerX, centerY, radius - padding, ringPaint);
            // The arc rectangle is inset by three paddings and by half the stroke, so the whole
            // stroke stays inside the ring. With radius 100, padding 5 and width 10, its half side
            // is 85 − 5 = 80.
            RectF arcRect = new RectF(centerX - (radius - padding * 3) + width / 2, centerY - (radius - padding * 3)
                    + width / 2, centerX + (radius - 3 * padding) - width / 2, centerY + (radius - 3 * padding) - width / 2);
            ringPaint.setColor(styleData.colorProgress);
            ringPaint.setStrokeWidth(width);
            // The arc starts at 6 o'clock, and speed·2 degrees means a speed of 180 fills the
            // whole circle.
            canvas.drawArc(arcRect, 90, speed * 2, false, ringPaint);
            textPaint.setColor(styleData.textAColor);   //文字颜色
            // In this branch the sizes are used directly as pixels, whereas the other branches
            // convert them with dp2px.
            textPaint.setTextSize(styleData.textASize);   //字体大小
            String str = String.valueOf((int) MiscUtils.normalizeSpeed(speed, DalterexSDK.configMgr.config.speedUnit));
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
            // Subtracting half of top+bottom puts the middle of the text bounds on centerY. Bounds
            // with top -30 and bottom 0 give y = centerY + 15.
            int baseline = textBounds.top + textBounds.bottom;
            canvas.drawText(str, centerX, centerY - baseline / 2, textPaint);
            textPaint.setColor(styleData.textBColor);
            textPaint.setTextSize(styleData.textBSize);
            canvas.drawText(DalterexSDK.configMgr.config.speedUnit, centerX, centerY + styleData.textASize, textPaint);
        }
    }

    public SpeedWidget(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public SpeedWidget(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }

    @Override
    public void onStyleDataSet() {
        // Translates the unit key and caption through the style's dataStyle. Only subType 2 draws
        // text2.
        unitLabel = styleData.dataStyle.translate(unitKey);
        styleData.text2 = styleData.dataStyle.translate(styleData.text2Copy);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void setRealTimeData(DefaultDataPresenter dp) {
        // On an invalid fix the last speed is kept, and a redraw is requested only for the first
        // such call after valid data, which also clears dirty. Each valid fix stores the speed,
        // sets dirty and redraws.
        if (!dp.locationValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        speed = dp.speed;
        dirty = true;
        invalidate();
    }
}
