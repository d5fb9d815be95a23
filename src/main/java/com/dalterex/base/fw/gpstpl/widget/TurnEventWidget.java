/*
 * Shows a left- or right-turn icon that fades in while the current GPS fix is classified as a
 * turn. setDataSource takes the turn analyzer from the track and builds a 0-to-255 alpha animator.
 * Each fix passed to setRealTimeData then reaches setPosition, which picks at most one icon and
 * starts the fade. Animator frames feed updateAlpha, which stores the alpha and redraws, and
 * drawContent paints the chosen icon stretched to the widget with that alpha. refresh must run
 * before drawing, since it creates the paint and decodes the icons from the style.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import app.location5.GpsTurnAnalyzer;

import app.overlay2.Style14;

import app.util3.StringUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import exif.GpsFix;

public class TurnEventWidget extends AbsGpsWidget<Style14> {
    public GpsTurnAnalyzer gpsTurnAnalyzer;
    public Paint paint;
    public Bitmap leftTurnBitmap;
    public Bitmap rightTurnBitmap;
    /**
     * At most one of these is true after setPosition; drawContent reads them to choose the icon.
     */
    public boolean showLeftTurn, showRightTurn;
    /**
     * Current fade alpha, 0 to 255, written by updateAlpha on each animator frame.
     */
    public int alpha = 255;
    public ValueAnimator animator;
    public final Matrix matrix = new Matrix();

    public TurnEventWidget(@NonNull Context context) {
        super(context);
    }

    public TurnEventWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TurnEventWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        // Each refresh replaces the paint and reloads the bitmaps; a blank icon path keeps the
        // previous bitmap, null at first, so that turn then draws nothing.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (!StringUtils.isBlank(styleData.leftTurnIcon)) {
            leftTurnBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.leftTurnIcon));
        }
        if (!StringUtils.isBlank(styleData.rightTurnIcon)) {
            rightTurnBitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.rightTurnIcon));
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        paint.setAlpha(alpha);
        if (showLeftTurn && leftTurnBitmap != null) {
            matrix.reset();
            // Scales x and y separately so the icon fills the widget without keeping its aspect;
            // e.g. a 200x200 icon in a 100x50 widget gets scale 0.5 by 0.25.
            matrix.setScale((float) width / leftTurnBitmap.getWidth(), (float) height / leftTurnBitmap.getHeight());
            canvas.drawBitmap(leftTurnBitmap, matrix, paint);
        }
        if (showRightTurn && rightTurnBitmap != null) {
            matrix.reset();
            matrix.setScale((float) width / rightTurnBitmap.getWidth(), (float) height / rightTurnBitmap.getHeight());
            canvas.drawBitmap(rightTurnBitmap, matrix, paint);
        }
    }

    private void setPosition(GpsFix gpsFix) {
        // Until setDataSource has found a track both are null, so icons stay hidden; invalidate
        // runs only when dirty, giving one redraw to erase a shown icon.
        if (gpsTurnAnalyzer == null || animator == null) {
            showLeftTurn = false;
            showRightTurn = false;
            if (animator != null) {
                animator.cancel();
            }
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        // Left is tested first, so a fix that counts as both shows only the left icon.
        if (gpsTurnAnalyzer.isLeftTurn(gpsFix)) {
            dirty = true;
            showLeftTurn = true;
            showRightTurn = false;
            // A running fade is not restarted on consecutive turn fixes; once its 1000 ms run ends
            // isStarted is false again, so the next turn fix fades in from 0 again.
            if(!animator.isStarted()){
                animator.start();
            }
        } else if (gpsTurnAnalyzer.isRightTurn(gpsFix)) {
            dirty = true;
            showLeftTurn = false;
            showRightTurn = true;
            if(!animator.isStarted()){
                animator.start();
            }
        } else {
            showLeftTurn = false;
            showRightTurn = false;
            // Cancelling stops the fade where it is; alpha keeps its last value until the next
            // start.
            animator.cancel();
            if (dirty) {
                dirty = false;
                invalidate();
            }
        }
    }

    public final void updateAlpha(ValueAnimator animator) {
        alpha = (int) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator != null){
            animator.cancel();
        }
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        if(dataSource.track == null){
            return;
        }
        gpsTurnAnalyzer = dataSource.track.getGpsTurnAnalyzer();
        // A new animator is built per data source, running alpha from 0 to 255 over 1000 ms
        // without repeating.
        animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(1000);
        animator.addUpdateListener(animator -> updateAlpha(animator));
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // An invalid location stops the fade and redraws once if something was shown; the turn
        // flags keep their values.
        if (!data.locationValid) {
            if (animator != null) {
                animator.cancel();
            }
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }
        setPosition(data.lastPoint);
    }
}
