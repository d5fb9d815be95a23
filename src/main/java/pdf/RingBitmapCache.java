package pdf;

import android.graphics.Bitmap;

/**
 * A ring-buffer bitmap cache that reuses a fixed pool of bitmaps.
 * Allocates 2*maxWidth+1 slots and indexes bitmaps by pageNumber % poolSize.
 */
public class RingBitmapCache implements BitmapCache {

    public Bitmap.Config config;
    public Bitmap[] bitmaps;
    public int size;
    public int width;
    public int height;

    /**
     * All pooled bitmaps share one width, height and config, fixed at construction.
     */
    public RingBitmapCache(BitmapConfig config) {
        this.size = poolSizeFor(config.getMaxWidth());
        this.width = config.getWidth();
        this.height = config.getHeight();
        this.config = config.getConfig();
        this.bitmaps = new Bitmap[size];
    }

    /**
     * Computes the pool size: 2 * maxWidth + 1.
     *
     * @param maxWidth maximum width in pages to cache
     * @return number of bitmaps in the pool
     */
    public final int poolSizeFor(int maxWidth) {
        // With maxWidth 1 this gives 3 slots: the current page plus one page on each side.
        return 2 * maxWidth + 1;
    }

    public void allocateBitmap(int slot) {
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, this.config);
        this.bitmaps[slot] = bitmap;
    }

    /**
     * Maps a page index to its ring-buffer slot.
     *
     * @param pageNumber logical page index.
     * @return slot index in the bitmap array.
     */
    public int slotFor(int pageNumber) {
        // Pages 0 and 3 share slot 0 when size is 3, so fetching one overwrites the other; a
        // negative page number gives a negative index and throws.
        return pageNumber % this.size;
    }

    /**
     * Recycles and clears every bitmap in the pool.
     */
    public void recycleAll() {
        for (int slot = 0; slot < this.size; slot++) {
            Bitmap bitmap = this.bitmaps[slot];
            if (bitmap != null) {
                bitmap.recycle();
                // Nulling the slot lets fetch allocate a fresh bitmap after clear() instead of
                // returning a recycled one.
                this.bitmaps[slot] = null;
            }
        }
    }

    public Bitmap fetch(int pageNumber) {
        int slot = slotFor(pageNumber);

        if (this.bitmaps[slot] == null) {
            allocateBitmap(slot);
        }

        // Cleared to transparent on every fetch, so content left from a page that shares the slot
        // never shows through.
        this.bitmaps[slot].eraseColor(0);
        return this.bitmaps[slot];
    }

    @Override
    public Bitmap get(int pageNumber) {
        return fetch(pageNumber);
    }

    @Override
    public void clear() {
        recycleAll();
    }
}
