/*
 * Draws a circular speedometer tilted in 3D toward the left or right according to
 * styleData.leftTilt, with the speed number, unit and an info line drawn flat over it. refresh()
 * turns styleData sizes, colours and the optional background image into paints and a bitmap, then
 * updateLayout() derives the arc, glow and needle rectangles from the view size. Each frame draws
 * the untilted background bitmap, tilts the canvas with a Camera-built matrix, draws the dial,
 * needle and arcs, restores the canvas and draws the text. setRealTimeData() clamps speed to
 * 0..160, the value that fills the 270° dial, and requests a redraw.
 */
package com.dalterex.base.fw.gpstpl.widget.skin.dynamic;

import app.ar.datasource.DefaultDataPresenter;

import app.util3.MiscUtils;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.fw.gpstpl.widget.AbsGpsWidget;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.overlay2.TiltStyle;

public class DynamicSpeedWidget extends AbsGpsWidget<TiltStyle> {

    public Paint arcPaint,gradientArcPaint;
    public RectF arcBounds;
    public RectF gradientBounds;
    public RectF needleBounds;
    public Paint fillPaint;
    public Paint backgroundPaint;
    /**
     * Shared by drawBackground (bitmap scale) and applyCameraTilt (3D tilt); each resets it first,
     * so neither sees the other's values.
     */
    public final Matrix matrix = new Matrix();
    public Camera camera;
    public Paint ringPaint;
    public int trackWidth;
    public TextPaint textPaint;
    /**
     * Filled in refresh with the progress colour at alpha 127, then 216, then transparent;
     * updateLayout places them at 80%, 90% and 100% of the glow radius.
     */
    public final int gradientColors[] = new int[3];
    public int speedTextSize, unitTextSize, infoTextSize;
    public int arcWidth;
    public Bitmap backgroundBitmap;
    public Path path;

    /**
     * Inner radius 26 px inside radius; the ring is stroked just inside it and the needle's inner
     * point sits basePointLength further in.
     */
    public float radius3 = 0;

    public DynamicSpeedWidget(Context context) {
        super(context);
    }

    public DynamicSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicSpeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds every paint, the camera, the path and the optional bitmap, then the bounds;
     * drawContent uses all of them, so this must run before the first frame.
     */
    @Override
    public void refresh() {
        speedTextSize = DensityUtils.sp2px(getContext(),styleData.textASize);
        unitTextSize = DensityUtils.sp2px(getContext(),styleData.textBSize);
        infoTextSize = DensityUtils.sp2px(getContext(),styleData.textCSize);

        trackWidth = DensityUtils.dp2px(getContext(),styleData.widthLine);
        arcWidth = DensityUtils.dp2px(getContext(),styleData.widthProgress);
        
        camera = new Camera();
        path = new Path();
        
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(styleData.colorLine);
        ringPaint.setStrokeWidth(trackWidth);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(styleData.colorProgress);
        arcPaint.setStrokeWidth(arcWidth);

        gradientArcPaint.setStyle(Paint.Style.STROKE);
        gradientArcPaint.setColor(styleData.colorProgress);
        // Twice the progress stroke width with round caps, so the glow spreads beyond the solid
        // arc.
        gradientArcPaint.setStrokeWidth(arcWidth * 2f);
        gradientArcPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(styleData.colorProgress);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(styleData.colorInnerCircle);

        gradientColors[0] = ColorUtils.setAlphaComponent(styleData.colorProgress, 127);
        gradientColors[1] = ColorUtils.setAlphaComponent(styleData.colorProgress, 216);
        gradientColors[2] = Color.TRANSPARENT;

        // When bgImage is blank the field keeps whatever bitmap it already held.
        if(!StringUtils.isBlank(styleData.bgImage))
        {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));

        }
        updateLayout();
    }

    /**
     * Reads width, height and radius as they are now; bounds are only computed here, so a size
     * change needs another refresh.
     */
    private void updateLayout() {
        radius3 = radius - 26;

        // Inset so the stroke's outer edge clears the 26 px margin plus the track; e.g. arcWidth
        // 10 and trackWidth 4 give an inset of 26 + 5 + 4 = 35 on each side.
        arcBounds = new RectF(26 + arcWidth / 2 + trackWidth, 26 + arcWidth / 2 + trackWidth, width - (26 + arcWidth / 2 + trackWidth),
                height - (26 + arcWidth / 2 + trackWidth));
        gradientBounds = new RectF(13f, 13f, width - 13f, height - 13f);

        needleBounds = new RectF(26 + trackWidth , 26 + trackWidth ,
                width - (26 + trackWidth) , height - (26 + trackWidth));
        
        // Gradient radius is 2% past half the glow box, so the transparent stop lies just beyond
        // the stroke's outer edge.
        gradientArcPaint.setShader(new RadialGradient(gradientBounds.centerX(), gradientBounds.centerY(), 1.02f * (gradientBounds.width() / 2.0f), gradientColors,
                new float[] {0.8f, 0.9f, 1.0f}, Shader.TileMode.CLAMP));
    }

    /**
     * The background is drawn before save and the text after restore, so only the gauge receives
     * the tilt.
     */
    @Override
    public void drawContent(Canvas canvas) {
        drawBackground(canvas);
        canvas.save();
        applyCameraTilt(canvas);
        drawGauge(canvas);
        canvas.restore();
        drawSpeedText(canvas);
    }

    private void applyCameraTilt(Canvas canvas) {
        matrix.reset();

        camera.save();
        // Rotates 34° about Y (sign picks the lean direction) and 20° about X.
        camera.rotateY(styleData.leftTilt ? 34f : -34f);
        camera.rotateX(20f);
        camera.getMatrix(matrix);
        camera.restore();

        // A 7% shift of width, e.g. width 400 gives 28 px, moves the tilted dial up and toward the
        // side opposite the lean.
        int translateX = (int)(width * 0.07);
        // Moves the view centre to the origin so the camera rotation pivots around it before
        // postTranslate moves it back.
        matrix.preTranslate(-width / 2f, -height / 2f);
        if (styleData.leftTilt) {
            matrix.postTranslate(width / 2.0f + translateX, height / 2.0f - translateX);
        } else {
            matrix.postTranslate(width / 2.0f - translateX, height / 2.0f - translateX);
        }
        canvas.concat(matrix);
    }


    private void drawBackground(Canvas canvas) {
        if(backgroundBitmap != null)
        {
            // Uniform scale that makes the bitmap exactly as wide as the view; its height follows
            // the aspect ratio.
            float pivotX = width;
            float scale = pivotX / backgroundBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(backgroundBitmap,matrix, fillPaint);
        }
    }

    private void drawGauge(Canvas canvas) {
        // Fills up to the inner edge of the progress stroke.
        canvas.drawCircle(centerX, centerY, (arcBounds.width() - arcWidth) / 2f, backgroundPaint);

        // Maps 0..160 onto 0..270 degrees; speed 80 gives 135°.
        float speedDegrees = speed * 270f/160f;
        // In Android's clockwise degrees -270 equals 90°, the bottom of the circle, so the dial
        // sweeps bottom, left, top, right.
        float angle = -270;

        float needleStartAngle = angle + speedDegrees;
        float needleX = (float) (centerX + (radius3 - styleData.basePointLength) * Math.cos(Math.toRadians(needleStartAngle)));
        float needleY = (float) (centerY + (radius3 - styleData.basePointLength) * Math.sin(Math.toRadians(needleStartAngle)));

        path.reset();
        path.moveTo(needleX, needleY);

        int needleSweep = 5;

        // A 5° arc on needleBounds ending at the needle angle, joined back to the inner point, is
        // filled as a thin wedge.
        path.addArc(needleBounds, needleStartAngle - 5f, needleSweep);

        path.lineTo(needleX, needleY);
        canvas.drawPath(path, fillPaint);

        // Starts 5° after the dial origin and ends at the same angle as the progress arc; for
        // speed 80 it sweeps 130° from -265°.
        if(speedDegrees > 3f) {
            canvas.drawArc(gradientBounds, -265f, speedDegrees - 5f, false, gradientArcPaint);
        }

        canvas.drawArc(arcBounds, angle, speedDegrees, false, arcPaint);

        canvas.drawCircle(centerX, centerY, radius3 - trackWidth / 2f, ringPaint);
    }


    private void drawSpeedText(Canvas canvas) {
        String speedUnit = DalterexSDK.configMgr.config.speedUnit;
        float normalizedSpeed = MiscUtils.normalizeSpeed(speed + 0.5f, speedUnit);
        String txtSpeed = String.valueOf((int) normalizedSpeed);

        // When tilted left the text moves 26 px right.
        int fx = styleData.leftTilt ? centerX + 26 : centerX;
        int fy = centerY;

        textPaint.setColor(styleData.textAColor);
        textPaint.setTextSize(speedTextSize);
        canvas.drawText(txtSpeed, fx, fy, textPaint);

        textPaint.setColor(styleData.textBColor);
        textPaint.setTextSize(unitTextSize);
        // Clears the typeface; it stays cleared, so later frames draw the speed number with the
        // default typeface too.
        textPaint.setTypeface(null);
        // Unit and info lines both step down by unitTextSize: centerY + unitTextSize, then centerY
        // + 2 × unitTextSize.
        canvas.drawText(speedUnit, fx, fy += unitTextSize, textPaint);

        textPaint.setColor(styleData.textCColor);
        textPaint.setTextSize(infoTextSize);
        canvas.drawText(styleData.txtC, fx, fy += unitTextSize, textPaint);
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
        // An invalid fix keeps the last speed and triggers one redraw with dirty cleared; further
        // invalid fixes do nothing until a valid one sets dirty again.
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
