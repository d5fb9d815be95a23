/*
 * Draws a round gauge showing the current speed as a progress arc and a number, with a dial image
 * and a needle image rotated to the GPS course. refresh builds the paints and arc bounds, picks
 * the unit label and full-scale speed from the configured speed unit, and loads both images.
 * setRealTimeData stores speed and heading and requests a redraw, and drawContent renders from
 * those fields.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;

import app.util3.MiscUtils;
import app.util3.StringUtils;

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

import app.overlay2.ProgressPointerStyle;

import exif.GpsFix;

/**
 * 通用指南针组件
 */
public class CompassWidget extends AbsGpsWidget<ProgressPointerStyle> {

    public int speed = 0;
    /**
     * Speed that fills the 270° arc; refresh sets 180 for mph, otherwise 300.
     */
    public int maxSpeed = 300;
    public String speedUnitLabel = "km/h";
    /**
     * Needle angle in whole degrees, set from the GPS course.
     */
    public int heading;
    public TextPaint speedPaint;
    public Bitmap needleBitmap;
    public Bitmap dialBitmap;
    /**
     * One matrix is reused for both bitmaps and reset before each.
     */
    public final Matrix drawMatrix = new Matrix();
    public Paint fillPaint;
    public Paint arcPaint;
    public RectF arcRect;

    public CompassWidget(Context context) {
        super(context);
    }

    public CompassWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setPosition(GpsFix point) {
        // Handle rotation
        if (point != null) {
            // Course is rounded and wrapped: 359.6 becomes 360, then 0.
            heading = (int) (point.course + 0.5) % 360;
        }
    }

    @Override
    public void refresh() {

        speedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        speedPaint.setAntiAlias(true);
        speedPaint.setStrokeWidth(1.2F);
        speedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        speedPaint.setTextAlign(Paint.Align.CENTER);
        speedPaint.setTextSize(styleData.fontSize);
        speedPaint.setColor(styleData.fontColor);

        // Setup fill paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // 初始化环形画笔
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(styleData.colorProgress);
        arcPaint.setStrokeWidth(styleData.widthProgress);
        // Inset 6 px; the far corner is (width - 12, width - 12), since (width / 2 - 6) * 2 equals
        // width - 12.
        arcRect = new RectF(
                6,
                6,
                (width / 2f - 6) * 2f,
                (width / 2f - 6) * 2f
        );

        // The unit comes from global config, so a change takes effect only when refresh runs
        // again.
        boolean isMph = "MPH".equalsIgnoreCase(DalterexSDK.configMgr.config.speedUnit);
        speedUnitLabel = isMph ? "mph" : "km/h";
        maxSpeed = isMph ? 180 : 300;

        if (!StringUtils.isBlank(styleData.bgImage)) {
            dialBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }

        if (!StringUtils.isBlank(styleData.pointerImg)) {
            needleBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.pointerImg));
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // 绘制外环进度
        float sweepAngle = speed * 270f / maxSpeed;
        canvas.drawArc(arcRect, -270f, sweepAngle, false, arcPaint);

        // 绘制仪表背景
        if (dialBitmap != null) {
            drawMatrix.reset();
            // Uniform scale to the widget width; the drawn height follows the bitmap's aspect
            // ratio.
            float scaleX = (float) width / dialBitmap.getWidth();
            float scaleY = scaleX;
            drawMatrix.setScale(scaleX, scaleY);
            canvas.drawBitmap(dialBitmap, drawMatrix, fillPaint);
        }

        // 绘制指南针指针
        if (needleBitmap != null) {
            drawMatrix.reset();
            float scaleX = (float) width / needleBitmap.getWidth();
            float scaleY = scaleX;
            drawMatrix.setScale(scaleX, scaleY);

            // 使用heading角度旋转指针
            drawMatrix.postRotate(heading,
                    scaleX * needleBitmap.getWidth() / 2,
                    scaleY * needleBitmap.getWidth() / 2);

            canvas.drawBitmap(needleBitmap, drawMatrix, fillPaint);
        }

        // Draw text with outline
        float textX = width * 5 / 6f;
        float textY = width * 5 / 6f;

        // Draw speed value
        speedPaint.setTextSize(styleData.fontSize);
        canvas.drawText(String.valueOf(this.speed), textX, textY, speedPaint);

        // Draw unit
        speedPaint.setTextSize(styleData.fontSize * 0.8F);
        canvas.drawText(speedUnitLabel, textX, textY + styleData.fontSize * 1.1F, speedPaint);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        if (!realTimeData.locationValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        dirty = true;

        // Converted to the configured unit and truncated to an int.
        this.speed = (int) MiscUtils.normalizeSpeed(realTimeData.speed, DalterexSDK.configMgr.config.speedUnit);
        setPosition(realTimeData.lastPoint);
        postInvalidate();
    }
}
