// Stand-in for the PdfViewPager library's ImageSource (library not served): carries the bitmap to show.
package es.voghdev.pdfviewpager.library.subscaleview;

import android.graphics.Bitmap;

public final class ImageSource {
    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
