// Stand-in for the XPopup library (not served): an ImageView that zooms (pinch, double tap) and pans.
package com.lxj.xpopup.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Unlike the library's PhotoView, which zooms and pans the drawable through its image matrix
 * inside fixed view bounds, this stub scales and moves the whole view with setScaleX, setScaleY
 * and translation.
 */
public class PhotoView extends AppCompatImageView {

    private boolean zoomable = true;
    private float scale = 1f;
    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnMatrixChangedListener matrixChangeListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.FIT_CENTER);
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The library steps a double tap from minimum to medium to maximum scale; this
                // stub only toggles between the minimum and 2.
                setScale(scale > minimumScale ? minimumScale : Math.min(2f, maximumScale));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= minimumScale) {
                    return false;
                }
                setTranslationX(clamp(getTranslationX() - distanceX, getWidth()));
                setTranslationY(clamp(getTranslationY() - distanceY, getHeight()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Keeps a pan inside the zoomed image. */
    private float clamp(float translation, int size) {
        float limit = size * (scale - 1f) / 2f;
        return Math.max(-limit, Math.min(limit, translation));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // while zoomed the pager must not take the drag
            getParent().requestDisallowInterceptTouchEvent(scale > minimumScale);
        }
        return handled || super.onTouchEvent(event);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(minimumScale);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = Math.max(minimumScale, Math.min(maximumScale, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
        setTranslationX(clamp(getTranslationX(), getWidth()));
        setTranslationY(clamp(getTranslationY(), getHeight()));
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixChangeListener = listener;
    }

    /** Shows the drawable through the given matrix instead of the fit scaling. */
    public boolean setDisplayMatrix(Matrix matrix) {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        notifyMatrixChanged();
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        notifyMatrixChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifyMatrixChanged();
    }

    /**
     * Fired only for a new drawable, a size change or a display matrix, never for zoom or pan,
     * unlike the library, which reports every matrix change.
     */
    private void notifyMatrixChanged() {
        Drawable drawable = getDrawable();
        if (matrixChangeListener == null || drawable == null || getWidth() == 0) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        matrixChangeListener.onMatrixChanged(rect);
    }
}
