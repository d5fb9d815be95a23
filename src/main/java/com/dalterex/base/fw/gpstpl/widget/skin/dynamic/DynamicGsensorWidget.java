/*
 * Shows the horizontal acceleration magnitude on a dial drawn in perspective. setRealTimeData
 * clamps the x and y readings, turns their combined magnitude into the acceleration field and
 * requests a redraw. drawContent draws the background scaled to the widget width, then the dial
 * inside a save/restore with a camera tilt applied, and the needle after the restore so it is not
 * tilted.
 */
package com.dalterex.base.fw.gpstpl.widget.skin.dynamic;

import app.ar.datasource.DefaultDataPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.fw.gpstpl.widget.AbsGpsWidget;

import app.overlay2.WidgetConfig;

import helper.AccountServiceHelper;

public class DynamicGsensorWidget extends AbsGpsWidget<WidgetConfig> {

    public Paint circlePaint;
    public Bitmap backgroundBitmap;
    /**
     * Shared by drawBackground and applyTilt; each resets it before use.
     */
    public final Matrix matrix = new Matrix();
    public final int[] rawAxes = new int[3];
    public float angle = 0;

    public RectF dialRect;
    public int dialInset;
    public float acceleration = 0;
    public Paint bitmapPaint;
    public Camera camera;
    public static final String ACCELERATION_UNIT = "M/S\u00b2";

    public DynamicGsensorWidget(@NonNull Context context) {
        super(context);
    }

    public DynamicGsensorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGsensorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        getContext();
        AccountServiceHelper.checkService(styleData);
        throw null;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Order matters: the background stays flat, only the dial gets the tilt, and restore
        // removes it before the needle.
        drawBackground(canvas);

        canvas.save();
        applyTilt(canvas);
        drawDial(canvas);
        canvas.restore();

        drawNeedle(canvas);
    }

    public final void applyTilt(Canvas canvas) {
        matrix.reset();
        // save and restore on the camera keep rotations from piling up over frames; only the
        // matrix keeps the result.
        camera.save();
        float offsetX = -34f;
        float offsetY = 20;
        camera.rotateY(offsetX);  // Rotate around the Y-axis
        camera.rotateX(offsetY);  // Rotate around the X-axis
        camera.getMatrix(matrix);
        camera.restore();

        // The camera rotates about the origin, so the view center is moved to the origin first and
        // moved back afterwards, shifted up and left by 7% of the width; a 200 px wide widget
        // shifts by 14 px on both axes.
        matrix.preTranslate(-(float) width / 2, -(float) height / 2);
        matrix.postTranslate((float) width / 2 - (int) (width * 0.07), (float) height / 2 - (int) (width * 0.07));
        canvas.concat(matrix);
    }

    public final void drawBackground(Canvas canvas) {
        if (backgroundBitmap != null) {
            // One scale from the width serves both axes, so the background keeps its aspect and
            // its height follows; a 400 px bitmap in a 200 px widget draws at 0.5.
            float scale = (float) width / backgroundBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(backgroundBitmap, matrix, bitmapPaint);
        }
    }

    public final void drawDial(Canvas canvas) {
        // 9.8 maps to a 270 degree sweep; with the clamping in setRealTimeData the largest
        // magnitude is about 12.47, which is about 344 degrees.
        float cameraAngle = acceleration * 270 / 9.8f;
        float startAngle = -270;
        float angle = (float) Math.toRadians(cameraAngle + startAngle);
        canvas.drawCircle(centerX, centerY, (dialRect.width() - dialInset) / 2, circlePaint);
        AccountServiceHelper.checkService(styleData);
        throw null;
    }

    public final void drawNeedle(Canvas canvas) {
        AccountServiceHelper.checkService(styleData);
        throw null;
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        // A paused presenter gets past this check even without a valid location, so the dial keeps
        // updating while paused.
        if (!presenter.locationValid && !presenter.paused) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        if (!presenter.gSensorValid) {
            // The widget is hidden here, and no code in this class makes it visible again.
            setVisibility(GONE);
            return;
        }
        float accelX = presenter.accelX;
        float accelY = presenter.accelY;
        // A reading of -999 on either axis is skipped with no redraw.
        if (accelX == -999 || accelY == -999) {
            return;
        }
        float limit = 0.9f;
        // Each axis is clamped to [-0.9, 0.9]: 1.5 becomes 0.9 and -2 becomes -0.9.
        accelX = accelX > limit ? limit : Math.max(accelX, -limit);
        accelY = accelY > limit ? limit : Math.max(accelY, -limit);
        // Readings 0.3 and 0.4 give sqrt(0.25) * 9.8 = 4.9.
        acceleration = (float) (Math.sqrt((accelX * accelX + accelY * accelY)) * 9.8f);
        dirty = true;
        invalidate();
    }
}
