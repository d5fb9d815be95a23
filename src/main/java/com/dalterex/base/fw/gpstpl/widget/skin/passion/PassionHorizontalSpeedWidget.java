/*
 * Draws a speed readout in one of two layouts chosen by styleData.subType: 0 shows a bottom
 * background strip, a dashed horizontal bar and the speed with its unit beside it, while 1 shows a
 * top-centred overlay image, fourteen bottom segments and centred text; any other subType draws
 * nothing. refresh() builds the paints, gradients, bitmaps and line width from styleData and the
 * current view size, and must run before drawing. setRealTimeData() clamps speed to 0..160, the
 * full-scale value for both the bar and the segments, and requests a redraw.
 */
package com.dalterex.base.fw.gpstpl.widget.skin.passion;

import app.ar.datasource.DefaultDataPresenter;

import app.util3.ShaderLoader;
import app.util3.MiscUtils;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.fw.gpstpl.widget.AbsGpsWidget;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.overlay2.ArcProgressStyle;

/**
 * 显示叠加层的速度表
 */
public class PassionHorizontalSpeedWidget extends AbsGpsWidget<ArcProgressStyle> {
    public Paint speedPaint, unitPaint;
    public Paint inactivePaint, activePaint;
    public int speedTextSize, unitTextSize;
    public Bitmap backgroundBitmap;
    public Bitmap overlayBitmap;

    public final Matrix matrix = new Matrix();

    public PassionHorizontalSpeedWidget(Context context) {
        super(context);
    }

    public PassionHorizontalSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassionHorizontalSpeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Gradients span the current width or height, so a resize needs another refresh to stretch
     * them again.
     */
    @Override
    public void refresh() {

        speedTextSize = DensityUtils.sp2px(getContext(),styleData.textASize);
        unitTextSize = DensityUtils.sp2px(getContext(),styleData.textBSize);

        // The line layout uses baseWidthProgress and every other subType uses widthProgress,
        // converted with sp2px; the result is both the bar thickness and the segment height.
        int lineWidth = DensityUtils.sp2px(getContext(),styleData.subType == 0 ? styleData.baseWidthProgress : styleData.widthProgress);

        speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        speedPaint.setStyle(Paint.Style.FILL);
        speedPaint.setTextAlign(Paint.Align.CENTER);
        speedPaint.setTextSize(speedTextSize);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(styleData.textBSizeColor);
        unitPaint.setTextSize(unitTextSize);

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(styleData.colorBgProgress);
        inactivePaint.setStrokeWidth(lineWidth);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setStrokeWidth(lineWidth);

        // Both paints share one 10 px on, 10 px off dash pattern.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{10f, 10f}, 0);
        inactivePaint.setPathEffect(dashEffect);
        activePaint.setPathEffect(dashEffect);

        // Spreads the colours evenly from left to right across the view; without colorProgress the
        // active paint keeps its default colour.
        if(styleData.colorProgress!=null) {
            activePaint.setShader(new LinearGradient(0f, 0f, width, 0f, styleData.colorProgress, null, Shader.TileMode.CLAMP));
        }

        if(styleData.textASizeColor!=null)
        {
            // Two or more colours give a top-to-bottom gradient and exactly one gives a solid
            // colour; an empty array leaves the paint unchanged.
            if(styleData.textASizeColor.length>1)
            {
                speedPaint.setShader(new LinearGradient(0f, 0f, 0f, height, styleData.textASizeColor, null, Shader.TileMode.CLAMP));
            }else if(styleData.textASizeColor.length == 1)
            {
                speedPaint.setColor(styleData.textASizeColor[0]);
            }

        }

        // A blank name leaves the previously decoded bitmap in place.
        if(!StringUtils.isBlank(styleData.bgImage))
        {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
        }
        if(!StringUtils.isBlank(styleData.topImg))
        {
            overlayBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.topImg));
        }

        if(!StringUtils.isBlank(styleData.fontFamily))
        {
            // Applies what ShaderLoader builds from the resolved fontFamily path to both text
            // paints.
            ShaderLoader.create(styleData.resolvePath(styleData.fontFamily)).applyTo(speedPaint,unitPaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if(styleData.subType == 0)
        {
            drawLineLayout(canvas);
        }else if(styleData.subType == 1) {
            drawGauge(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        if(backgroundBitmap != null)
        {
            canvas.save();
            // Aligns the bitmap's bottom edge with the view's bottom.
            canvas.translate(0,height - backgroundBitmap.getHeight());
            float scale = width / (float)backgroundBitmap.getWidth();
            matrix.reset();
            // Stretches horizontally to the view width while keeping the bitmap's native height.
            matrix.setScale(scale, 1f);
            canvas.drawBitmap(backgroundBitmap, matrix, speedPaint);
            canvas.restore();
        }
    }

    public final void drawSegments(Canvas canvas) {
        float startY = height - inactivePaint.getStrokeWidth();

        // Side margins of arcRadius and 13 gaps of arcWidth leave fourteen equal segments; width
        // 600, arcRadius 20 and arcWidth 4 give (600 − 40 − 52) / 14 ≈ 36.3.
        float segmentWidth = (width - styleData.arcRadius * 2f - styleData.arcWidth * 13f) / 14f;

        float strokeStart = styleData.arcRadius;
        float strokeStop = strokeStart + segmentWidth;

        // Speed 80 gives (int)(0.5 × 14) = 7 lit segments and 160 lights all 14; the initial -1
        // truncates to 0.
        int speedToLines = (int) ((speed / 160f) * 14f);

        for (int i = 0; i < 14; i++)
        {
            // Equivalent to i < speedToLines, so segments light from the left.
            Paint paint = speedToLines - 1 >= i ? activePaint : inactivePaint;

            // A 50 px corner radius rounds the ends of these thin bars fully.
            canvas.drawRoundRect(strokeStart, startY, strokeStop, startY + inactivePaint.getStrokeWidth(), 50f, 50f,
                    paint);
            strokeStart = strokeStop + styleData.arcWidth;
            strokeStop = strokeStart + segmentWidth;
        }
    }

    private void drawSpeedText(Canvas canvas) {

        String speedUnit = DalterexSDK.configMgr.config.speedUnit;
        float normalizedSpeed = MiscUtils.normalizeSpeed(speed+0.5f,speedUnit);
        String txtSpeed = String.valueOf((int) normalizedSpeed);

        float strokeStart = centerX;
        // Baseline sits 1.85 stroke widths above the bottom, clear of the bar.
        float strokeStop = height - inactivePaint.getStrokeWidth() * 1.85f;

        float textWidth = speedPaint.measureText(txtSpeed);
        canvas.drawText(txtSpeed, strokeStart, strokeStop, speedPaint);
        // Centres the unit at the speed text's right edge plus unitTextSize + 6 px, since
        // unitPaint is centre-aligned.
        canvas.drawText(speedUnit, strokeStart + (textWidth/2f + unitTextSize + 6f), strokeStop, unitPaint);
    }


    public final void drawCenteredText(Canvas canvas) {

        String speedUnit = DalterexSDK.configMgr.config.speedUnit;
        float normalizedSpeed = MiscUtils.normalizeSpeed(speed+0.5f,speedUnit);
        String txtSpeed = String.valueOf((int) normalizedSpeed);

        float strokeStart = centerX;
        float strokeStop = height / 2f;

        canvas.drawText(txtSpeed, strokeStart, strokeStop, speedPaint);
        canvas.drawText(speedUnit, strokeStart, strokeStop + unitTextSize, unitPaint);
    }

    public final void drawOverlay(Canvas canvas) {

        if(overlayBitmap != null)
        {
            // Non-uniform scale to a box a third of the width and a fifth of the height.
            float scaleX = width/3f / overlayBitmap.getWidth();
            float scaleY = height/5f / overlayBitmap.getHeight();
            matrix.reset();
            matrix.setScale(scaleX, scaleY);
            // Centres the scaled overlay horizontally and keeps it at the top.
            matrix.postTranslate(centerX - (scaleX * overlayBitmap.getWidth()/2f),0);
            canvas.drawBitmap(overlayBitmap, matrix, speedPaint);
        }
    }

    public final void drawGauge(Canvas canvas) {
        drawOverlay(canvas);
        drawSegments(canvas);
        drawCenteredText(canvas);
    }


    public final void drawLineLayout(Canvas canvas) {
        drawBackground(canvas);
        drawLineBar(canvas);
        drawSpeedText(canvas);
    }

    public final void drawLineBar(Canvas canvas) {
        // Bar runs from 1/5 to 4/5 of the width; its stroke bottom sits 4 px above the view
        // bottom.
        float strokeStart = width / 5f;
        float x2 = width - strokeStart ;
        float y = height - inactivePaint.getStrokeWidth()/2f - 4;

        canvas.drawLine(strokeStart, y, x2, y, inactivePaint);
        // Width 500 with speed 80 gives 100 + 300 × 0.5 = 250.
        float activeX2 = strokeStart + (width - 2*strokeStart) * (speed / 160f);
        canvas.drawLine(strokeStart, y, activeX2, y, activePaint);
    }


    /**
     * -1 until the first valid location; afterwards always clamped to 0..160.
     */
    public float speed = -1;

    /**
     * 接收GPS定位回调
     */
    @Override
    public void setRealTimeData(DefaultDataPresenter defaultDataPresenter) {
        // An invalid fix keeps the last speed and triggers a single redraw while clearing dirty.
        if(!defaultDataPresenter.locationValid)
        {
            if(dirty)
            {
                dirty = false;
                invalidate();
            }
            return;
        }

        // Clamp example: a speed of 200 becomes 160 and -3 becomes 0.
        speed = Math.max(Math.min(defaultDataPresenter.speed, 160), 0);
        dirty = true;
        invalidate();
    }
}
