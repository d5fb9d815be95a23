package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.utils.FFmpegRtsJniLib;

import java.nio.ByteBuffer;

/**
 * Decodes single encoded video frames (thumbnail frames of a camera) into bitmaps of width x
 * height with the native FFmpeg library. One shared instance; release() frees the native decoder
 * after a frame, the next decode() opens it again.
 */
public class ThumbnailDecoder {
    private static final String TAG = "ThumbnailDecoder";

    private static volatile ThumbnailDecoder instance;

    public int width;
    public int height;
    public FFmpegRtsJniLib jniLib;
    public ByteBuffer buffer;

    public static ThumbnailDecoder getInstance() {
        if (instance == null) {
            synchronized (ThumbnailDecoder.class) {
                if (instance == null) {
                    instance = new ThumbnailDecoder();
                }
            }
        }
        return instance;
    }

    /** Frees the native decoder and forgets the size of the previous stream. */
    public synchronized void reset() {
        release();
        width = 0;
        height = 0;
    }

    /**
     * Decodes one frame; null when the size is unknown or the frame cannot be decoded.
     */
    public synchronized Bitmap decode(byte[] data) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        if (jniLib == null) {
            jniLib = new FFmpegRtsJniLib();
            jniLib.init(false, false, false);
        }
        int outSize = jniLib.getOutputByteSize(width, height, IDecoder1.PIX_FMT_RGBA);
        int capacity = Math.max(data.length, outSize);
        if (buffer == null || buffer.capacity() < capacity) {
            buffer = ByteBuffer.allocateDirect(capacity);
        }
        buffer.clear();
        buffer.put(data);
        long ret = jniLib.decodeFrameToDirectBuffer(buffer, data.length, outSize);
        if (ret <= 0) {
            Logger.logError(TAG, "decode failed:" + ret);
            return null;
        }
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /** Frees the native decoder and its buffer. */
    public synchronized void release() {
        if (jniLib != null) {
            jniLib.stop();
            jniLib = null;
        }
        buffer = null;
    }
}
