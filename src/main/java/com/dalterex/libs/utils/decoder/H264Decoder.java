package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.utils.FFmpegRtsJniLib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Decodes an RTSP (H.264) stream with the native FFmpeg RTS library (for a play surface, so
 * into RGBA frames) into a small cache of bitmaps. decode() blocks until the stream ends or decodeEnd() stops it; the player takes the
 * frames with getShowBitmap(), marks them shown and counts validCacheBitmapNum down.
 */
public class H264Decoder extends FrameDecoder implements IDecoder1.JniDecoderListener {
    private static final String TAG = "H264Decoder";
    /** RTSP socket timeout handed to the native library, in microseconds. */
    private static final int RTSP_TIMEOUT_US = 5 * 1000 * 1000;

    public boolean initialized = false;
    /** Frames in the cache that have not been shown yet. */
    public volatile int validCacheBitmapNum = 0;
    /** Most frames kept waiting; when full the oldest waiting frame is dropped. */
    public int maxCacheBitmapNum = 10;

    public FFmpegRtsJniLib jniLib;
    public String source;
    public DecodeListener listener;
    public boolean autoPlay = true;
    public boolean keepScreenOn = true;
    public int displayWidth, displayHeight;
    public volatile boolean decoding = false;

    public final FrameInfo frameInfo = new FrameInfo();
    public final LinkedList<CacheBitmap> cacheBitmaps = new LinkedList<>();
    public final List<CacheBitmap> freeBitmaps = new ArrayList<>();
    public CacheBitmap lastShown;

    public void init() {
        jniLib = new FFmpegRtsJniLib();
        jniLib.init(true);
        jniLib.setOptions("rtsp_transport", "tcp", RTSP_TIMEOUT_US);
        initialized = true;
    }

    public void setSource(String url) {
        this.source = url;
    }

    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public void setDecoderListener(DecodeListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes the source until the stream ends or decodeEnd is called; returns the native result.
     */
    public int decode() {
        if (!initialized) {
            init();
        }
        decoding = true;
        int ret;
        try {
            ret = jniLib.decode(source, this);
        } finally {
            decoding = false;
        }
        Logger.logVerbose(TAG, "decode end:" + ret);
        return ret;
    }

    /**
     * Stops a running decode, waits for it and empties the cache. The code is reported to the
     * listener only when it is an error.
     */
    public void decodeEnd(int code) {
        if (jniLib != null && decoding) {
            jniLib.stopAndWait();
        }
        synchronized (cacheBitmaps) {
            cacheBitmaps.clear();
            freeBitmaps.clear();
            validCacheBitmapNum = 0;
        }
        initialized = false;
        if (code != 0 && listener != null) {
            listener.onDecoderError(code);
        }
    }

    /**
     * The oldest frame not shown yet, or null; frames already shown are taken out of the cache
     * first (the last one stays as the current picture).
     */
    public CacheBitmap getShowBitmap() {
        synchronized (cacheBitmaps) {
            while (!cacheBitmaps.isEmpty() && cacheBitmaps.getFirst().shown) {
                CacheBitmap shown = cacheBitmaps.removeFirst();
                if (lastShown != null) {
                    freeBitmaps.add(lastShown);
                }
                lastShown = shown;
            }
            return cacheBitmaps.isEmpty() ? null : cacheBitmaps.getFirst();
        }
    }

    @Override
    public Bitmap getBitmap() {
        synchronized (cacheBitmaps) {
            CacheBitmap current = lastShown;
            for (CacheBitmap cacheBitmap : cacheBitmaps) {
                if (cacheBitmap.shown) {
                    current = cacheBitmap;
                }
            }
            if (current == null || current.bitmap == null || current.bitmap.isRecycled()) {
                return null;
            }
            return current.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Override
    public void onVideoInfo(int width, int height, int pixelFormat, int fps) {
        frameInfo.width = width;
        frameInfo.height = height;
        synchronized (cacheBitmaps) {
            freeBitmaps.clear();
        }
        if (listener != null) {
            listener.onVideoSizeChanged(frameInfo);
        }
    }

    @Override
    public void onFrame(ByteBuffer rgba, int size, long dts) {
        if (frameInfo.width <= 0 || frameInfo.height <= 0) {
            return;
        }
        CacheBitmap cacheBitmap;
        synchronized (cacheBitmaps) {
            if (validCacheBitmapNum >= maxCacheBitmapNum) {
                // The cache is full: the oldest waiting frame is dropped for the new one.
                for (CacheBitmap waiting : cacheBitmaps) {
                    if (!waiting.shown) {
                        cacheBitmaps.remove(waiting);
                        validCacheBitmapNum--;
                        break;
                    }
                }
            }
            cacheBitmap = takeFreeBitmap();
        }
        rgba.rewind();
        cacheBitmap.bitmap.copyPixelsFromBuffer(rgba);
        cacheBitmap.dts = dts;
        cacheBitmap.shown = false;
        synchronized (cacheBitmaps) {
            cacheBitmaps.addLast(cacheBitmap);
            validCacheBitmapNum++;
        }
        if (listener != null) {
            listener.onFrameAvailable(cacheBitmap);
        }
    }

    @Override
    public void onEnd(int code) {
        Logger.logVerbose(TAG, "stream end:" + code);
        if (listener != null) {
            listener.onDecoderError(code);
        }
    }

    private CacheBitmap takeFreeBitmap() {
        while (!freeBitmaps.isEmpty()) {
            CacheBitmap free = freeBitmaps.remove(freeBitmaps.size() - 1);
            if (free.bitmap != null && !free.bitmap.isRecycled()
                    && free.bitmap.getWidth() == frameInfo.width && free.bitmap.getHeight() == frameInfo.height) {
                return free;
            }
        }
        CacheBitmap cacheBitmap = new CacheBitmap();
        cacheBitmap.bitmap = Bitmap.createBitmap(frameInfo.width, frameInfo.height, Bitmap.Config.ARGB_8888);
        return cacheBitmap;
    }
}
