package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

/**
 * One decoded frame waiting in the decoder's cache: shown is set by the player once it has been
 * drawn, after which the decoder may reuse the bitmap.
 */
public class CacheBitmap {
    public Bitmap bitmap;
    public long dts;
    public boolean shown;
}
