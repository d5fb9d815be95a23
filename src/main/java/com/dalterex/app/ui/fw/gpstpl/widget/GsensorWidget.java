/*
 * Draws a tilt gauge as a ball that moves inside a circle, with the tilt size shown as text at the
 * center. setDataSource reads the alignment, and layout uses it to move the widget to the right
 * edge of its container. loadResources builds the paints and the optional background bitmap, and
 * must run before onDraw2. setRealTimeData clamps the X and Y readings to ±0.9, stores them as the
 * ball offset and the text, and asks for a redraw.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import client.core.main.common.widget.draw.template.style.GsensorStyle;
import client.core.main.common.util.StringUtils;
import client.core.main.feature.device.gps.data.GpsRealTimeData;
import client.core.main.feature.device.gps.data.GpsDataSource;

/**
 * G-sensor 控件
 */

public class GsensorWidget extends AbsGpsWidget<GsensorStyle> {

    public TextPaint textPaint;
    public Paint strokePaint;
    public Paint fillPaint;
    /**
     * Clamped to the range -0.9 to 0.9 by setRealTimeData.
     */
    public float tiltX = 0;
    public float tiltY = 0;
    /**
     * Shown until the first usable reading arrives.
     */
    public String valueText = "-.-";
    /**
     * When false, layout moves the widget to the right edge of the container.
     */
    public boolean alignedLeft = true;
    public Bitmap bitmap;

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
    public void onStyleApplied() {

    }

    @Override
    public void loadResources() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);


        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(styleData.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (!StringUtils.isEmpty(styleData.backgroundImage)) {
            bitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.backgroundImage));
        }

        initialized = true;
    }

    @Override
    public void onDraw2(Canvas canvas) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Scales the bitmap on each axis so it fills exactly the widget's width and height.
            matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            canvas.drawBitmap(bitmap, matrix, fillPaint);
        } else {
            //draw main circle
            fillPaint.setColor(styleData.circleColor);
            canvas.drawCircle(halfWidth, halfHeight, radius, fillPaint);
            strokePaint.setColor(styleData.borderColor);
            strokePaint.setStrokeWidth(styleData.borderWidth);
            canvas.drawCircle(halfWidth, halfHeight, styleData.borderRadius, strokePaint);
        }


        // The ball's travel is scaled so that a clamped tilt of 0.9 puts it against the edge of
        // radius; for example, radius 50, ball radius 10 and tilt 0.45 give an offset of 40 × 0.45
        // / 0.9 = 20.
        float xVal = radius - styleData.ballRadius;
        float xPos = xVal * tiltX / 0.9f;
        float yPos = xVal * tiltY / 0.9f;
        //draw small circle
        fillPaint.setColor(styleData.ballColor);
        canvas.drawCircle(halfWidth + xPos, halfHeight + yPos, styleData.ballRadius, fillPaint);


        //draw center point
        fillPaint.setColor(styleData.centerColor);
        canvas.drawCircle(halfWidth, halfHeight, styleData.centerRadius, fillPaint);

        //draw text
        canvas.drawText(valueText, halfWidth, halfHeight, textPaint);
        // The "G" label sits one text size below the value, on the same center line.
        canvas.drawText("G", halfWidth, halfHeight + styleData.textSize, textPaint);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (!alignedLeft) {
            // Keeps the top and bottom and places the widget 20 pixels from the container's right
            // edge; for example, container width 1080 and widget width 200 give l = 860 and r =
            // 1060.
            l = styleData.containerWidth - styleData.width - 20;
            r = styleData.width + l;
        }
        super.layout(l, t, r, b);
    }

    @Override
    public void setDataSource(GpsDataSource dataSource) {
        // Only the alignment is taken from the data source.
        this.alignedLeft = dataSource.isAlignedLeft();
    }

    @Override
    public void setRealTimeData(GpsRealTimeData data) {
        hasRealTime = false;

        // Stops only when both the general data and the sensor data are invalid; either one alone
        // is enough to go on.
        if (!data.dataValid && !data.sensorValid) {
            return;
        }
        if (!data.hasGsensor) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        float xVal = data.gsensorX;
        float yVal = data.gsensorY;
        float zVal = data.gsensorZ;


        // -999 marks an unavailable reading
        if (xVal == -999.0f || yVal == -999.0f) {
            // Leaves the widget visible with the previous ball position and text, while
            // hasRealTime stays false.
            return;
        }

        // Clamping keeps the ball inside the circle, since the drawing offset is scaled by the
        // tilt divided by 0.9.
        if (xVal > 0.9f) {
            this.tiltX = 0.9f;
        } else if (xVal < -0.9f) {
            this.tiltX = -0.9f;
        } else {
            this.tiltX = xVal;
        }
        if (yVal > 0.9f) {
            this.tiltY = 0.9f;
        } else if (yVal < -0.9f) {
            this.tiltY = -0.9f;
        } else {
            this.tiltY = yVal;
        }

        // The text shows the size of the clamped X and Y tilt to one decimal; for example, 0.6 and
        // 0.8 give "1.0", and the largest possible value is about 1.27, shown as "1.3".
        double total = Math.sqrt(tiltX * tiltX + tiltY * tiltY);
        valueText = String.format("%.1f", total);

        hasRealTime = true;
        postInvalidate();
    }
}
