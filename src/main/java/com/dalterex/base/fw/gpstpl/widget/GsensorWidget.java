/*
 * Draws an acceleration gauge: a ball shifted from the center by the clamped X and Y acceleration,
 * over a background image or default circles, with the X/Y magnitude printed in the middle.
 * refresh creates paints and loads the background; setRealTimeData clamps and stores readings and
 * requests a redraw; drawContent renders them. The widget also changes side: setDataSource and
 * later valid readings track whether GPS data is valid, and layout moves the widget to a fixed
 * left position when it is not.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.Locale;

import app.overlay2.BallStyle;

/**
 * 通用重力感应组件
 */
public class GsensorWidget extends AbsGpsWidget<BallStyle> {
    /**
     * Kept within ±0.9; setRealTimeData stores them only when neither raw axis is -999.
     */
    public float accelX = 0;
    public float accelY = 0;
    public float accelZ = 0;
    /**
     * Shown until the first usable reading arrives.
     */
    public String magnitudeText = "-.-";
    public TextPaint labelPaint;
    public Bitmap backgroundBitmap;
    public Paint outlinePaint;
    public Paint centerPaint;
    public Paint ballPaint;

    /**
     * True while the data source reports valid GPS; false makes layout move the widget.
     */
    public boolean rightSide = true;
    /**
     * Rechecked by setRealTimeData, so setDataSource must run before the first usable reading
     * arrives.
     */
    public AbsTplDataSource dataSource;

    public GsensorWidget(Context context) {
        super(context);
    }

    public GsensorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GsensorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        // Initialize paints
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        ballPaint = new Paint();
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setAntiAlias(true);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(styleData.colorValue);
        labelPaint.setTextSize(styleData.fontSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        if (!StringUtils.isBlank(styleData.bgImage)){
            backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }

        // Apply ball color (gradient if more than one color)
        if (styleData.colorBall.length > 1) {
            Shader gradient = new LinearGradient(
                    0, 0, 0, height,
                    styleData.colorBall, null, Shader.TileMode.CLAMP);
            ballPaint.setShader(gradient);
        } else {
            ballPaint.setColor(styleData.colorBall[0]);
        }

        initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Draw static background
        if (backgroundBitmap != null) {
            Matrix matrix = new Matrix();
            // Each axis is scaled separately to fill width by height, so the aspect ratio is not
            // kept.
            matrix.setScale((float) width / backgroundBitmap.getWidth(),
                    (float) height / backgroundBitmap.getHeight());
            canvas.drawBitmap(backgroundBitmap, matrix, centerPaint);
        } else {
            // Draw default outlines
            centerPaint.setColor(styleData.colorBase);
            canvas.drawCircle(centerX, centerY, radius, centerPaint);

            outlinePaint.setColor(styleData.colorLine);
            outlinePaint.setStrokeWidth(styleData.widthLine);
            canvas.drawCircle(centerX, centerY, styleData.radiusLine, outlinePaint);
        }

        // Draw movable ball
        float maxBallRadius = radius - styleData.radiusBall;
        float x = centerX + accelX * maxBallRadius / 0.9f;
        float y = centerY + accelY * maxBallRadius / 0.9f;
        canvas.drawCircle(x, y, styleData.radiusBall, ballPaint);

        // Draw center value circle
        centerPaint.setColor(styleData.colorValueBg);
        canvas.drawCircle(centerX, centerY, styleData.radiusValue, centerPaint);

        // The value is drawn at the center and "G" one font size lower.
        canvas.drawText(magnitudeText, centerX, centerY, labelPaint);
        canvas.drawText("G", centerX, centerY + styleData.fontSize, labelPaint);
    }


    @Override
    public void onStyleDataSet() {

    }

    @Override
    public void layout (int l, int t, int r, int b){
        // With GPS invalid, the horizontal bounds become maxSize - width - 20 onward; width and
        // vertical bounds are kept.
        if (!rightSide) {
            l = styleData.maxSize - styleData.width - 20;
            r = l + styleData.width;
        }

        super.layout(l, t, r, b);
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        this.dataSource = dataSource;
        // Sets the starting side before any readings arrive.
        rightSide = dataSource.isGpsDataValid(false);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // With both location and accelerometer invalid, dirty is cleared and one repaint issued
        // only if content was drawn before.
        if (!realTimeData.locationValid && !realTimeData.accelValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }

        // Hidden while gSensorValid is false and shown again on the next update where it is true.
        if (!realTimeData.gSensorValid) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        float x = realTimeData.accelX;
        float y = realTimeData.accelY;
        // -999 on either axis skips the update, leaving the previous reading on screen.
        if (x != -999.0F && y != -999.0F) {
            accelX = (x > 0.9f) ? 0.9f : ((x < -0.9f) ? -0.9f : x);
            accelY = (y > 0.9f) ? 0.9f : ((y < -0.9f) ? -0.9f : y);
            // Clamped 0.3 and 0.4 give 0.5, shown as "0.5"; Locale.ENGLISH keeps a dot as the
            // decimal separator.
            double magnitude = Math.sqrt(accelX * accelX + accelY * accelY);
            magnitudeText = String.format(Locale.ENGLISH, "%.1f", magnitude);
            dirty = true;
            // The side is rechecked only on usable readings; requestLayout makes layout run again
            // with the new rightSide.
            if (rightSide != dataSource.isGpsDataValid(false)) {
                rightSide = !rightSide;
                requestLayout();
            }
            postInvalidate();
        }
    }
}
