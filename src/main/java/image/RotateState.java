/*
 * Holds the editing state of one image: its bitmap and size, a grid entry, the GPU filter, a
 * stroke width, a mode, a path, and the rotation and flip flags. The ratio getters swap width and
 * height for quarter turns, and needsSave decides whether the current state differs from an
 * untouched image. render crops away border rows and columns that are near opaque black, using
 * colorsMatch through the column and row scans.
 */
package image;

import imagefilter.FilterOption01;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import android.graphics.Bitmap;
import android.graphics.Color;

public class RotateState {
    public Bitmap bitmap;
    public int width;
    public int height;
    public GridEntry grid;
    public GPUImageFilter filter;
    public float strokeWidth;
    public int mode;
    public String path;
    public Rotation rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;



    public int getRatioWidth() {
        // For ROTATION_90 or ROTATION_270 the sides swap, so a 400x300 state reports a ratio width
        // of 300.
        return isQuarterTurn() ? height : width;
    }
    public int getRatioHeight() {
        return isQuarterTurn() ? width : height;
    }

    public final boolean colorsMatch(int c1, int c2) {
        // Each RGB channel may differ by up to 20 and alpha is ignored, so (20,20,20) matches
        // black but (21,0,0) does not.
        int tol = 20;
        int diffR = Math.abs(Color.red(c1) - Color.red(c2));
        int diffG = Math.abs(Color.green(c1) - Color.green(c2));
        int diffB = Math.abs(Color.blue(c1) - Color.blue(c2));
        return diffR <= tol && diffG <= tol && diffB <= tol;
    }

    public final boolean isColumnUniform(Bitmap b, int x, int target) {
        int h = b.getHeight();
        // Reads pixels one at a time with getPixel, so one call costs the bitmap height and a full
        // trim scan can touch every pixel.
        for (int y = 0; y < h; y++) {
            if (!colorsMatch(b.getPixel(x, y), target))
                return false;
        }
        return true;
    }

    public boolean needsSave() {
        boolean default_ =  rotation == Rotation.NORMAL && !flipHorizontal && !flipVertical;
        boolean condition = (filter instanceof FilterOption01);
        // Returns false only for an untransformed state with the original filter; any rotation,
        // mirroring or other filter needs the rendered image saved.
        return !default_ || !condition;
    }

    public boolean isQuarterTurn() {
        return rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
    }

    public final boolean isRowUniform(Bitmap b, int y, int target) {
        int w = b.getWidth();
        for (int x = 0; x < w; x++) {
            if (!colorsMatch(b.getPixel(x, y), target))
                return false;
        }
        return true;
    }

    /**
     * Trims black borders from the bitmap, recycling the source when a new bitmap is created.
     */
    public Bitmap render(Bitmap b) {
        if (b == null)
            return null;

        int w = b.getWidth();
        int h = b.getHeight();
        // The target is opaque black, but colorsMatch also accepts near-black pixels, so dark
        // borders are trimmed too.
        int threshold = 0xFF000000;

        int left = 0;
        while (left < w && isColumnUniform(b, left, threshold))
            left++;

        // Scans inward from the last column; the increment after the loop turns the index into an
        // exclusive bound, so 10 black columns on the right of a 100-wide bitmap give right = 90.
        int right = w - 1;
        while (right >= 0 && isColumnUniform(b, right, threshold))
            right--;
        right++;

        int top = 0;
        while (top < h && isRowUniform(b, top, threshold))
            top++;

        int bottom = h - 1;
        while (bottom >= 0 && isRowUniform(b, bottom, threshold))
            bottom--;
        bottom++;

        // An all-black bitmap leaves left = w and right = 0, so it is returned unchanged instead
        // of being cropped to nothing.
        if (left >= right || top >= bottom)
            return b;

        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(w, right);
        bottom = Math.min(h, bottom);

        // When no border was found the source is returned as is, without allocating a copy.
        if (left == 0 && top == 0 && right == w && bottom == h)
            return b;

        try {
            Bitmap cropped = Bitmap.createBitmap(b, left, top,
                    right - left, bottom - top);
            // createBitmap can hand back the source itself, so the source is recycled only when a
            // separate bitmap came back.
            if (cropped != b)
                b.recycle();
            return cropped;
        } catch (Exception e) {
            // On failure the source is returned and is not recycled.
            return b;
        }
    }


}
