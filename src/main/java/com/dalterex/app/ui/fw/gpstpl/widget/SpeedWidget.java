/*
 * Draws a speedometer in one of two styles chosen by styleData.dialStyle. Style 1 is a dial whose
 * arc sweeps up to 180 degrees, with optional background and needle images; any other value gives
 * concentric circles with a sweep arc. initPaints prepares the paints and, for style 1, loads the
 * images and fixes dialSize from the current height. drawWidget then reads the speed field on each
 * frame, and setRealTimeData writes it, requesting a redraw only for valid samples. The displayed
 * number is rounded and passed through TextEllipsizer.convertSpeed with the unit from the global
 * DalterexSDK config.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.core.modules.base.DalterexSDK;

import sdk.core.lib.base.gps.template.widget.config.SpeedConfig;
import sdk.core.lib.base.util.StringUtils;
import sdk.core.lib.base.util.TextEllipsizer;
import sdk.core.lib.client.data.gps.source.GpsRealTimeData;
import sdk.core.lib.client.display.CameraConnector;

public class SpeedWidget extends AbsGpsWidget<SpeedConfig> {
    /**
     * Decoded only in style 1 and only when the style names an image; when null, the matching
     * drawing step is skipped.
     */
    public Bitmap backgroundBitmap, needleBitmap;
    /**
     * Shared by the background and needle drawing, so each use resets it first.
     */
    public Matrix matrix = new Matrix();

    public Paint ringPaint;
    public Paint arcPaint;
    public Paint fillPaint;
    public TextPaint textPaint;
    public RectF arcBounds;
    public String unit = "km/h";
    /**
     * Speed that maps to the full 180 degree sweep in style 1; the other style does not read it.
     */
    public int maxSpeed = 340;
    /**
     * Stays at -1 until setRealTimeData receives a valid sample.
     */
    public float speed = -1f;
    /**
     * Set from height in style 1 and used as the x and y of the needle pivot and as the anchor for
     * both text items.
     */
    public float dialSize = 0.0f;

    public SpeedWidget(Context context) {
        super(context);
    }

    public SpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initPaints() {

        ringPaint = new Paint();
        arcPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Arc width is applied for both styles, though only style 1 draws with arcPaint.
        arcPaint.setStrokeWidth(styleData.arcWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        if(styleData.dialStyle == 1){
            // Captures height at the time this runs, so height must already be known.
            dialSize = height;
            // Box runs from 4 to 2*(dialSize-4) on both axes; with dialSize 100 it spans 4..192,
            // giving centre 98 and radius 94.
            arcBounds = new RectF(4, 4, (dialSize - 4) * 2, (dialSize - 4) * 2);
            if (!StringUtils.isEmpty(styleData.backgroundImage)) {
                backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.backgroundImage));
            }
            if (!StringUtils.isEmpty(styleData.needleImage)) {
                needleBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.needleImage));
            }
            //设置表盘刻度颜色
            arcPaint.setColor(styleData.arcColor);
        }
    }

    @Override
    public void drawWidget(Canvas canvas) {

        if(styleData.dialStyle == 1){
            // 绘制圆形仪表盘背景
            if (backgroundBitmap != null) {
                // A single scale fits the image to the widget width, and its height follows the
                // image's aspect ratio.
                float scale = (float) width / backgroundBitmap.getWidth();
                matrix.reset();
                matrix.setScale(scale, scale);
                canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
            }
            // 绘制圆形仪表盘上的圆弧（刻度）
            float angle = 180 * speed / maxSpeed;
            // The angle is the fraction of maxSpeed times 180, starting at the left (-180) and
            // sweeping clockwise; speed 170 of 340 gives a 90 degree arc ending at the top.
            canvas.drawArc(arcBounds, -180, angle, false, arcPaint);
            // 绘制当前速度
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(styleData.speedTextColor);
            textPaint.setTextSkewX(-0.2f);
            // The size is converted with CameraConnector.toPx here, whereas the other style passes
            // the raw value.
            textPaint.setTextSize(CameraConnector.toPx(context, styleData.speedTextSize));
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // The gap between the font's bottom and descent lifts the baseline slightly above
            // dialSize*0.9.
            int fontHeight = fm.bottom-fm.descent;

            // Speed is rounded to the nearest whole number before conversion, so 59.6 becomes 60,
            // and the converted value is truncated again for display.
            String realSpeed = String.valueOf((int) TextEllipsizer.convertSpeed((int) (speed+0.5), DalterexSDK.configMgr.config.speedUnit));
            // Right-aligned text ends 5px left of the pivot x, placing the number left of centre
            // and the unit right of it.
            canvas.drawText(realSpeed,  dialSize-5, dialSize*0.9f-fontHeight, textPaint);
            // 设置单位文字的样式
            textPaint.setColor(styleData.unitTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTextSize(CameraConnector.toPx(context, styleData.unitTextSize));
            Paint.FontMetricsInt unitFontHeight = textPaint.getFontMetricsInt();
            int unitFontHeightValue = unitFontHeight.bottom-unitFontHeight.descent;
            // Left-aligned 5px right of the pivot x; the label comes from the global config, not
            // from the unit field.
            canvas.drawText(DalterexSDK.configMgr.config.speedUnit,  dialSize+5, dialSize*0.9f-unitFontHeightValue, textPaint);

            // 绘制指针
            if (needleBitmap != null) {
            // Required because the background step left its scale in the shared matrix.
            matrix.reset();
            // The needle is scaled to 80% of the dial size in width; it is only drawn when
            // needleBitmap was decoded.
            float needleScale = dialSize * 0.8f / needleBitmap.getWidth();
            matrix.postScale(needleScale, needleScale, 0, 0);
            // With dialSize 200 and a 100x20 needle, the scale is 1.6, so the needle covers x
            // 25..185 and y 184..216 and lies left of the pivot, matching the arc's start.
            matrix.postTranslate((float) dialSize / 8, dialSize - (float) (needleBitmap.getHeight() * needleScale) / 2);
            // Rotating about (dialSize, dialSize) as the last step turns the already placed needle
            // by the arc's angle, so its tip follows the arc's end.
            matrix.postRotate(angle, dialSize, dialSize);
            canvas.drawBitmap(needleBitmap, matrix, fillPaint);
            }
        }
        else{
            // Inset between the outer fill edge and the ring; the inner disc and the arc sit three
            // insets in.
            int ringRadius = styleData.ringInset;
            int arcWidth = styleData.arcWidth;

            fillPaint.setColor(styleData.fillColor);
            canvas.drawCircle(halfWidth, halfHeight, radius, fillPaint);

            ringPaint.setColor(styleData.ringColor);
            ringPaint.setStrokeWidth(styleData.ringStrokeWidth);
            canvas.drawCircle(halfWidth, halfHeight, radius - ringRadius, ringPaint);

            // Second disc in the fill colour, three insets in, on which the arc and text are
            // drawn.
            canvas.drawCircle(halfWidth, halfHeight, radius - ringRadius * 3, fillPaint);

            // The box is shrunk by half the arc width so the centred stroke stays inside the inner
            // disc; arcWidth / 2 is integer division.
            RectF rectF = new RectF(halfWidth - (radius - ringRadius * 3) + (arcWidth / 2),
                    halfHeight - (radius - ringRadius * 3) + (arcWidth / 2), halfWidth
                    + (radius - ringRadius * 3) - (arcWidth / 2), halfHeight
                    + (radius - ringRadius * 3) - (arcWidth / 2));
            ringPaint.setColor(styleData.arcColor);
            ringPaint.setStrokeWidth(arcWidth);
            // Starts at 90 degrees (the bottom) and sweeps speed*2 degrees clockwise, so 90 fills
            // half the circle and 180 a full turn; maxSpeed plays no part here.
            canvas.drawArc(rectF, 90, speed * 2, false, ringPaint);

            textPaint.setColor(styleData.speedTextColor);
            textPaint.setTextSize(styleData.speedTextSize);
            // The baseline is half a text size below the centre, so the digits sit roughly centred
            // vertically.
            canvas.drawText(String.valueOf((int) TextEllipsizer.convertSpeed((int) (speed+0.5), DalterexSDK.configMgr.config.speedUnit)), halfWidth, halfHeight
                    + styleData.speedTextSize / 2, textPaint);

            textPaint.setColor(styleData.unitTextColor);
            textPaint.setTextSize(styleData.unitTextSize);

            // The unit baseline lies one speed text size plus half a unit size below the centre,
            // under the number.
            canvas.drawText(DalterexSDK.configMgr.config.speedUnit , halfWidth, halfHeight
                    + styleData.speedTextSize + styleData.unitTextSize / 2, textPaint);
        }
    }

    @Override
    public void onStyleApplied() {
        // Shows the fixed unit field, which drawWidget does not use.
        styleData.unitLabel.setText(unit);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setRealTimeData(GpsRealTimeData data) {
        // Cleared first, so an invalid sample leaves hasRealTime false, keeps the last speed and
        // skips the redraw.
        hasRealTime = false;
        if (!data.valid) {
            return;
        }
        this.speed = data.speed;
        hasRealTime = true;
        invalidate();
    }



}
