/*
 * Fits a bitmap into the view, centred and scaled uniformly, and keeps a crop rectangle in view
 * coordinates inside that fitted image. layoutImage recomputes imageRect on size or bitmap changes
 * and resets the crop. resetCropRect makes the crop the whole image or, with a fixed ratio, the
 * largest centred rectangle of that ratio. onTouchEvent picks a drag mode with hitTest on touch
 * down, then on each move either shifts the frame or passes to moveCorner, which holds the
 * opposite corner still. getCroppedImage maps the frame back to bitmap pixels.
 */
package com.dalterex.app.ui.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a movable crop frame. The frame is dragged by its
 * corners to resize and from inside to move; with a fixed aspect ratio the frame keeps it.
 * Guidelines: 0 never drawn, 1 drawn while touching, 2 always drawn.
 */
public class CropImageView extends View {

    /**
     * In view pixels, this is both the corner grab radius in hitTest and the least width and
     * height moveCorner allows, unless the image edge is nearer.
     */
    private static final float MIN_SIZE = 48f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dims the part of the image outside the crop frame.
     */
    private final Paint maskPaint = new Paint();

    private Bitmap bitmap;
    /**
     * Where the bitmap is drawn, in view coordinates; cropRect uses the same coordinates and lies
     * inside it.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private int guidelines = 1;
    private boolean fixedAspectRatio;
    /**
     * Used only when fixedAspectRatio is set; a value of 0 or below makes the frame free.
     */
    private int aspectX = 1, aspectY = 1;

    /**
     * The value from hitTest for the current gesture, with 0 meaning no drag.
     */
    private int touchMode;
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(1f);
        maskPaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // layoutImage does nothing until the view has a size; onSizeChanged lays out again later.
        layoutImage();
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        // Any change of mode discards the current frame.
        resetCropRect();
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // With a free ratio, the new aspect is only stored until fixing is turned on.
        if (fixedAspectRatio) {
            resetCropRect();
            invalidate();
        }
    }

    /**
     * The part of the bitmap under the crop frame, at the bitmap's own resolution.
     */
    public Bitmap getCroppedImage() {
        // Before layout, the whole bitmap comes back uncropped.
        if (bitmap == null || imageRect.width() <= 0) {
            return bitmap;
        }
        // The fit is uniform, so one factor serves both axes. If a 2000 px wide bitmap is shown
        // 500 px wide, the scale is 4, and a frame 50 px right of the image edge starts at bitmap
        // x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // The clamps keep the region inside the bitmap despite rounding, and the Math.max below
        // keeps it at least 1 px.
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 1080x1920 view and a 4000x3000 bitmap: scale = min(0.27, 0.64) = 0.27, so the
        // image is 1080x810 with its top at (1920-810)/2 = 555.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        resetCropRect();
    }

    private void resetCropRect() {
        if (imageRect.isEmpty()) {
            return;
        }
        if (!fixedAspectRatio || aspectX <= 0 || aspectY <= 0) {
            cropRect.set(imageRect);
            return;
        }
        // On a 1080x810 image, 16:9 gives h = 607.5, which fits. With 1:2, h would be 2160, so h
        // becomes 810 and w becomes 405.
        float ratio = aspectX / (float) aspectY;
        float w = imageRect.width();
        float h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        cropRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f, imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, bitmapPaint);
        // The top and bottom bands span the full width, while the side bands cover only the crop's
        // height, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, maskPaint);
        if (guidelines == 2 || (guidelines == 1 && touching)) {
            float dx = cropRect.width() / 3f;
            float dy = cropRect.height() / 3f;
            // Lines at one third and two thirds of each side.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + dx * i, cropRect.top, cropRect.left + dx * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + dy * i, cropRect.right, cropRect.top + dy * i, guidePaint);
            }
        }
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                // A touch down outside the frame returns false, so the rest of that gesture is not
                // delivered here.
                touching = touchMode != 0;
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 5) {
                    // The step is clamped to the image: with the frame 10 px from the image's left
                    // edge, a 30 px drag left moves only 10.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (touchMode != 0) {
                    moveCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                touching = false;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event);
    }

    /** 1..4: corners left-top, right-top, left-bottom, right-bottom; 5: inside; 0: none. */
    private int hitTest(float x, float y) {
        // Corners win over the inside, in this order. If the frame is narrower than 96 px near the
        // top, a point can be near both left and right; left wins and gives 1.
        float r = MIN_SIZE;
        boolean left = Math.abs(x - cropRect.left) < r;
        boolean right = Math.abs(x - cropRect.right) < r;
        boolean top = Math.abs(y - cropRect.top) < r;
        boolean bottom = Math.abs(y - cropRect.bottom) < r;
        if (left && top) return 1;
        if (right && top) return 2;
        if (left && bottom) return 3;
        if (right && bottom) return 4;
        if (cropRect.contains(x, y)) return 5;
        return 0;
    }

    private void moveCorner(float x, float y) {
        // The touch point is kept inside the image first.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // For corners 1 and 3 the right edge stays put, otherwise the left edge; the vertical
        // choice below works the same way for top and bottom.
        float fixedX = (touchMode == 1 || touchMode == 3) ? cropRect.right : cropRect.left;
        float fixedY = (touchMode == 1 || touchMode == 2) ? cropRect.bottom : cropRect.top;
        float maxW = (touchMode == 1 || touchMode == 3) ? fixedX - imageRect.left : imageRect.right - fixedX;
        float maxH = (touchMode == 1 || touchMode == 2) ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        // Dragging corner 4 with fixedX 100 to x 120 gives 20, which is raised to 48 and then
        // capped at maxW.
        float w = Math.min(maxW, Math.max(MIN_SIZE, (touchMode == 1 || touchMode == 3) ? fixedX - x : x - fixedX));
        float h = Math.min(maxH, Math.max(MIN_SIZE, (touchMode == 1 || touchMode == 2) ? fixedY - y : y - fixedY));
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            // With a fixed ratio, height follows width; if that is taller than the room, height is
            // capped and width is recomputed from it.
            h = w * aspectY / (float) aspectX;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / (float) aspectY;
            }
        }
        // Left and top corners grow the frame leftward and upward from the fixed edges.
        float l = (touchMode == 1 || touchMode == 3) ? fixedX - w : fixedX;
        float t = (touchMode == 1 || touchMode == 2) ? fixedY - h : fixedY;
        cropRect.set(l, t, l + w, t + h);
    }
}
