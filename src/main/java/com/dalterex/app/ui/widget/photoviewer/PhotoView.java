package com.dalterex.app.ui.widget.photoviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;

/**
 * The image page of the album viewers: shows one bitmap fitted into the view, zooms it with a
 * pinch or a double tap and pans it while zoomed. The listener hears each scale step so the pager
 * can stop turning pages while the photo is zoomed in.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    /** Path of the file whose bitmap is shown, so a page does not decode the same file twice. */
    public String loadedPath;

    private Bitmap photo;
    private PlayerControllerGestureLayout.GestureChangeListener scaleListener;
    private float maxInitialScale = Float.MAX_VALUE;
    private boolean zoomEnabled = true;
    /** Zoom on top of the fitted size; 1 is the fitted picture. */
    private float zoom = 1f;
    private float panX, panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** False while the ImageView constructor runs, when the fields above are not set yet. */
    private boolean ready;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                setZoom(zoom * factor);
                if (scaleListener != null) {
                    scaleListener.onGestureChanged(detector, PlayerControllerGestureLayout.GESTURE_SCALE, zoom, factor >= 1f);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom > 1f ? 1f : 2f);
                if (scaleListener != null) {
                    scaleListener.onGestureChanged(scaleDetector, PlayerControllerGestureLayout.GESTURE_SCALE, zoom, zoom > 1f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom <= 1f) {
                    return false;
                }
                panX -= distanceX;
                panY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        ready = true;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /** Shows the bitmap at its fitted size. */
    public void setBitmap(Bitmap bitmap) {
        photo = bitmap;
        zoom = 1f;
        panX = 0;
        panY = 0;
        setImageBitmap(bitmap);
        applyMatrix();
    }

    public void setOnScaleListener(PlayerControllerGestureLayout.GestureChangeListener listener) {
        this.scaleListener = listener;
    }

    /** The fitted picture is never blown up past this scale (1 keeps small pictures at their own size). */
    public void setMaxInitialScale(float scale) {
        this.maxInitialScale = scale;
        applyMatrix();
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    public void setScaleEnabled(boolean enabled) {
        setZoomEnabled(enabled);
    }

    public void resetZoom() {
        zoom = 1f;
        panX = 0;
        panY = 0;
        applyMatrix();
    }

    public void resetScale() {
        resetZoom();
    }

    /** Drops the picture and the listener; the bitmap itself is recycled by the caller. */
    public void release() {
        scaleListener = null;
        clear();
    }

    public void clear() {
        photo = null;
        loadedPath = null;
        setImageDrawable(null);
    }

    /** True when the picture's left edge is in view, so a drag to the right may turn to the previous page. */
    public boolean isLeftZone(float x, float y) {
        RectF rect = displayRect();
        return rect == null || rect.left >= -1f;
    }

    /** True when the picture's right edge is in view, so a drag to the left may turn to the next page. */
    public boolean isRightZone(float x, float y) {
        RectF rect = displayRect();
        return rect == null || rect.right <= getWidth() + 1f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** A picture set by an image loader is fitted the same way as one set with setBitmap. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (ready) {
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void setZoom(float value) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, value));
        applyMatrix();
    }

    private float fitScale(Drawable drawable) {
        if (getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        return Math.min(fit, maxInitialScale);
    }

    /** The shown picture, or null when there is none or it has no size of its own. */
    private Drawable picture() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        return drawable;
    }

    /** Where the picture is drawn in view coordinates, or null with no picture. */
    private RectF displayRect() {
        Drawable drawable = picture();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        Drawable drawable = picture();
        if (drawable == null) {
            return;
        }
        float scale = fitScale(drawable) * zoom;
        float w = drawable.getIntrinsicWidth() * scale;
        float h = drawable.getIntrinsicHeight() * scale;
        // Pans stay inside the zoomed picture; a side smaller than the view stays centred.
        float limitX = Math.max(0f, (w - getWidth()) / 2f);
        float limitY = Math.max(0f, (h - getHeight()) / 2f);
        panX = Math.max(-limitX, Math.min(limitX, panX));
        panY = Math.max(-limitY, Math.min(limitY, panY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w) / 2f + panX, (getHeight() - h) / 2f + panY);
        setImageMatrix(matrix);
    }
}
