/*
 * Mutable settings for page bitmaps: pixel width and height, a maxWidth that RingBitmapCache turns
 * into 2 * maxWidth + 1 pool slots, a scale, and a pixel config.
 */
package pdf;

import android.graphics.Bitmap;

/**
 * Configuration holder for a single bitmap: dimensions, scale, max width, and bitmap config.
 */
public class BitmapConfig {
    public int width;
    public int height;
    public int maxWidth;
    public float scale;
    /**
     * Starts as ARGB_8888; the static constant is set before any instance field, so it is never
     * null here.
     */
    public Bitmap.Config config = DEFAULT_CONFIG;

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
