package video;

import app.video.animation.AnimationEntry;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay/sticker configuration.
 * Defines position, scale, rotation, alpha, and time range for overlays.
 */
public class Overlay {

    /**
     * Preset anchor positions.
     */
    public enum Anchor {CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, FULL_SCREEN, CUSTOM}

    /**
     * Edge positions.
     */
    public enum Edge {TOP, BOTTOM, LEFT, RIGHT}

    /**
     * Sticker animation types.
     */
    public enum AnimationType {FADE, SLIDE, SCALE}

    /**
     * Provides bitmap frames for an overlay.
     */
    public interface BitmapProvider {

        /**
         * Returns the bitmap to display at the given timestamp.
         *
         * @param timeUs Timestamp.
         * @return Bitmap to display.
         */
        Bitmap getBitmap(long timeUs);
        /**
         * Releases bitmap resources held by the provider.
         */
        void release();
    }

    /**
     * Bitmap source provider for the sticker.
     */
    public  BitmapProvider bitmapProvider;
    /**
     * Preset or custom anchor position for the sticker.
     */
    public Anchor position = Anchor.CENTER;
    /**
     * Custom bounds used when position is CUSTOM.
     */
    public RectF customRect = null;
    /**
     * Base scale factor applied to the sticker.
     */
    public float scale = 0.2f; // 默认显示大小
    /**
     * Sticker start time.
     */
    public long startTimeUs = -1;
    /**
     * Sticker end time.
     */
    public long endTimeUs = -1;
    /**
     * Rotation applied to the sticker.
     */
    public float rotation = 0f;
    /**
     * Alpha value.
     */
    public float alpha = 1.0f;
    /**
     * Animation effects bound to this sticker.
     */
    public final List stickers = new ArrayList();

    /**
     * Creates an overlay with a custom bitmap provider.
     *
     * @param bitmapProvider Source of bitmap frames.
     */
    public Overlay( BitmapProvider bitmapProvider) {
        // The provider is stored without a null check and is the only source of frames for this
        // overlay.
        this.bitmapProvider = bitmapProvider;
    }

    /**
     * Creates a bitmap provider that always returns the given bitmap.
     *
     * @param bitmap Bitmap to render.
     * @return Static bitmap provider.
     */
    public static Overlay.BitmapProvider fromBitmap(final Bitmap bitmap) {
        // The same Bitmap object is returned for every timestamp.
        return new Overlay.BitmapProvider() {
            @Override
            public Bitmap getBitmap(long timeUs) {
                return bitmap;
            }
            // Does nothing, so the caller keeps ownership of the bitmap and must recycle it
            // itself.
            @Override
            public void release() {
            }
        };
    }

    /**
     * Adds an animation effect to this overlay.
     *
     * @param entry Animation entry.
     * @return This overlay for chaining.
     */
    public Overlay addAnimation(AnimationEntry entry) {
        // Entries are appended in call order with no null or duplicate check; returning this
        // allows chained calls.
        stickers.add(entry);
        return this;
    }

    @Override
    public String toString() {
        return "StickerConfig{" + ", bitmapProvider=" + bitmapProvider + ", position=" + position + ", customRect=" + customRect + ", scale=" + scale + ", startTimeUs=" + startTimeUs + ", endTimeUs=" + endTimeUs + ", rotation=" + rotation + ", alpha=" + alpha + '}';
    }
}
