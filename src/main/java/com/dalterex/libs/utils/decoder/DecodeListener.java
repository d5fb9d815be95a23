package com.dalterex.libs.utils.decoder;

/**
 * Receives the results of a stream decoder.
 */
public interface DecodeListener {
    /** Decoding stopped; 0 means the stream ended normally. */
    void onDecoderError(int code);

    /** A decoded frame was added to the decoder's cache. */
    void onFrameAvailable(CacheBitmap cacheBitmap);

    /** The picture size of the stream is known (or changed). */
    void onVideoSizeChanged(FrameInfo frameInfo);
}
