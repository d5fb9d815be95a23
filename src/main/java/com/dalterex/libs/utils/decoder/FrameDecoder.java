package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

/**
 * A decoder whose current picture can be taken as a bitmap.
 */
public abstract class FrameDecoder {
    /** A copy of the frame shown last, or null before the first frame. */
    public abstract Bitmap getBitmap();
}
