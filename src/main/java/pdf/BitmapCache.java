/*
 * Supplies a bitmap for a page number and releases held bitmaps.
 */
package pdf;

import android.graphics.Bitmap;

public interface BitmapCache {

    Bitmap get(int pageNumber);


    void clear();
}
