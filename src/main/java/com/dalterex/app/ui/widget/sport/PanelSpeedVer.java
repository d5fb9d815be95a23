/*
 * Speed gauge with a 270° dial from 135° to 405° scaled 0 to 160, a titled speed readout, a
 * compass bitmap rotated by the heading, and a heading caption. setSpeed converts the speed,
 * rounds the heading, picks a direction string and schedules a redraw. The compass bitmap is
 * loaded when the view is attached, and onDraw draws nothing while it is null. Each element sets
 * its own paint color and size, and the gradient shader is cleared after use.
 */
package com.dalterex.app.ui.widget.sport;

import app.util3.MiscUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.text.MessageFormat;

public class PanelSpeedVer extends AbsPanel {
    public int outerColor;
    public int gradientStartColor;
    public int gradientEndColor;
    public int scaleColor;
    public int speedColor;
    public int titleColor;
    public int headingColor;

    public int ringWidth; //圆弧距边缘的距离
    public int arcWidth;  //环形的宽度
    public int speedTextSize;
    public int titleTextSize;
    public int headingTextSize;
    public int scaleTextSize;
    public int tickSize; //刻度
    public float speedValue;

    public String titleText;
    public int heading;
    public String headingText;

    public Bitmap compassBitmap;
    public PanelSpeedVer(Context context) {
        super(context);
    }

    public PanelSpeedVer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelSpeedVer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDrawing(Context context) {
        outerColor = resolveColor(R.color.color_ready_bg_inner);
        gradientStartColor = resolveColor(R.color.progres_gradient_tab_start);
        gradientEndColor = resolveColor(R.color.progres_gradient_tab_end);

        titleColor = resolveColor(R.color.white_fragwhite);
        speedColor = resolveColor(R.color.progres_gradient_tab_start2);
        headingColor = resolveColor(R.color.time_color);
        scaleColor = resolveColor(R.color.high_speed_point);

        ringWidth = resolveDimension(R.dimen.big_distance);
        arcWidth = resolveDimension(R.dimen.mid_distance);
        speedTextSize = resolveDimension(R.dimen.font_speed_big);
        titleTextSize = resolveDimension(R.dimen.font_info_panel_small);
        headingTextSize = resolveDimension(R.dimen.font_info_panel_small);
        scaleTextSize = resolveDimension(R.dimen.font_info_panel_small);

        tickSize = resolveDimension(R.dimen.stroke_small);

        // initDrawing runs from the superclass constructor, so setSpeed(0, 0) gives headingText a
        // value before any draw.
        titleText = resolveString(R.string.speed_head) + "(" + DalterexSDK.configMgr.config.speedUnit + ")";
        setSpeed(0, 0);
    }

    public final void drawScale(Canvas canvas) {
        fillPaint.setColor(gradientEndColor);
        // Tick dots every 16.875° from 135° through 405° give 17 dots, in 16 equal steps over the
        // 270° dial. The 413.4375 bound is half a step past 405, so float accumulation cannot skip
        // the last dot.
        for (float startAngle = 135; startAngle < 413.4375f; startAngle += 16.875f) {
            if (startAngle >= 135 || startAngle <= 405) {
                // Dots sit inside the arc, at the radius minus half the ring distance minus two
                // dot sizes; ringWidth / 2 is integer division.
                float pointX = (float) (centerX + (radius - ringWidth / 2 - tickSize * 2) * Math.cos(startAngle * Math.PI / 180));
                float pointY = (float) (centerY + (radius - ringWidth / 2 - tickSize * 2) * Math.sin(startAngle * Math.PI / 180));
                canvas.drawCircle(pointX, pointY, tickSize, fillPaint);
            }
        }

        textPaint.setColor(scaleColor);
        textPaint.setTextSize(scaleTextSize);
        // Labels 0 and 160 sit at the dial's ends on the full radius, nudged by a quarter text
        // size. Label 80 sits at the top, since 135 + 270/2 = 270°, which points straight up.
        canvas.drawText("0", (float) (centerX + (radius) * Math.cos(135 * Math.PI / 180)), (float) (centerY + (radius) * Math.sin(135 * Math.PI / 180)) - scaleTextSize / 4, textPaint);
        canvas.drawText("80", (float) centerX, (float) (centerY - (radius) + scaleTextSize), textPaint);
        canvas.drawText("160", (float) (centerX + (radius) * Math.cos(405 * Math.PI / 180)) + scaleTextSize / 4, (float) (centerY + (radius) * Math.sin(405 * Math.PI / 180)) - scaleTextSize / 4, textPaint);   //0,80,160
    }

    /**
     * Recycles and drops the compass bitmap; once it is null, onDraw returns without drawing until
     * the view is attached again.
     */
    public final void recycleBitmap() {
        if (compassBitmap != null) {
            compassBitmap.recycle();
            compassBitmap = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        compassBitmap = null;

        BitmapDrawable dr = (BitmapDrawable) getResources().getDrawable(R.drawable.pic_ready_compass);
        compassBitmap = dr.getBitmap();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (compassBitmap == null)
            return;
        RectF arcRect = new RectF(centerX - (radius - ringWidth), centerY - (radius - ringWidth), centerX + (radius - ringWidth), centerY + (radius - ringWidth));
        strokePaint.setStrokeWidth(arcWidth);
        strokePaint.setColor(outerColor);
        canvas.drawArc(arcRect, 135, 270, false, strokePaint); //底层的大圆弧

        // The sweep is 270° per 160 units, capped at 270; a speed of 80 ends at the top, and 200
        // stops at the dial's end.
        float temp = (speedValue * 270) / 160;
        if (temp > 270) {
            temp = 270;
        }
        LinearGradient shader = new LinearGradient(radius, arcRect.bottom, radius, arcRect.top, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.MIRROR);
        strokePaint.setShader(shader);
        strokePaint.setStrokeWidth(arcWidth);
        canvas.drawArc(arcRect, 135, temp, false, strokePaint);
        // Clearing the shader stops later strokePaint draws, including the next frame's base arc,
        // from using the gradient.
        strokePaint.setShader(null);
        drawScale(canvas);
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(titleColor);
        // Rebuilt each frame so a change of the configured unit shows without recreating the view.
        titleText = resolveString(R.string.speed_head) + "(" + DalterexSDK.configMgr.config.speedUnit + ")";
        canvas.drawText(titleText, centerX, centerY - speedTextSize / 2, textPaint);
        textPaint.setTextSize(speedTextSize);
        textPaint.setColor(speedColor);
        canvas.drawText(String.valueOf((int) (speedValue)), centerX, centerY + speedTextSize / 2, textPaint);

        Matrix matrix = new Matrix();
        // Rotates the bitmap about its own center by heading degrees, then centers it horizontally
        // with its top half its height below the speed text baseline.
        matrix.preRotate(heading, compassBitmap.getWidth() / 2, compassBitmap.getHeight() / 2);
        matrix.postTranslate(centerX - compassBitmap.getWidth() / 2, centerY + speedTextSize / 2 + compassBitmap.getHeight() / 2);
        canvas.drawBitmap(compassBitmap, matrix, fillPaint);

        textPaint.setTextSize(headingTextSize);
        textPaint.setColor(headingColor);
        canvas.drawText(headingText, centerX, centerY + radius - headingTextSize / 2, textPaint);
    }

    public void setSpeed(double speed, double heading) {
        // The int cast drops the fraction before the *10 / 10.0f, so the stored speed is always
        // whole; for example, 57.8 becomes 57.0.
        this.speedValue = (int) MiscUtils.normalizeSpeed((float) speed, DalterexSDK.configMgr.config.speedUnit) * 10 / 10.0f;
        // Adding 0.5 to heading % 360 and truncating rounds to whole degrees: 89.6 gives 90 and
        // 359.6 gives 360. Negative input stays negative, so -10 gives -9.
        this.heading = (int) (heading % 360 + 0.5);
        // There are eight buckets, each picking its own direction_format string: above 270,
        // exactly 270, 181 to 269, 180, 91 to 179, 90, 1 to 89, and 0 or below. A heading of 360
        // falls in the first bucket and negatives fall in the last.
        if (this.heading > 270) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_4), this.heading);
        } else if (this.heading == 270) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_6), this.heading);
        } else if (this.heading > 180) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_5), this.heading);
        } else if (this.heading == 180) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_3), this.heading);
        } else if (this.heading > 90) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_1), this.heading);
        } else if (this.heading == 90) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_0), this.heading);
        } else if (this.heading > 0) {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_2), this.heading);
        } else {
            headingText = MessageFormat.format(resolveString(R.string.direction_format_7), this.heading);
        }
        postInvalidate();
    }
}
