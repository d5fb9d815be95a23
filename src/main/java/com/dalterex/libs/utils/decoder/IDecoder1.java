package com.dalterex.libs.utils.decoder;

import java.nio.ByteBuffer;

/**
 * Callbacks of the native stream decoder of FFmpegRtsJniLib.
 */
public interface IDecoder1 {

    /** Pixel format of frames decoded for a play surface: RGBA, 4 bytes a pixel. */
    int PIX_FMT_RGBA = 26;

    interface JniDecoderListener {
        /** The picture of the stream is known (or changed): size, pixel format and frame rate. */
        void onVideoInfo(int width, int height, int pixelFormat, int fps);

        /** One decoded frame, from position 0 of the buffer, with its decode time stamp in ms. */
        void onFrame(ByteBuffer frame, int size, long dts);

        /** Decoding stopped: 0 at the end of the stream, otherwise an error code. */
        void onEnd(int code);
    }
}
