/*
 * Java face of a native FFmpeg-based decoder. The constructor loads the native libraries once, and
 * the native methods decode, demux and control a stream. stopAndWait asks the native side to stop,
 * then polls isStopped until it reports 1 or about 20 seconds have passed, logging which happened.
 */
package com.dalterex.libs.utils;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.utils.decoder.IDecoder1;
import com.dalterex.libs.utils.demuxer.IDemuxer;
import com.dalterex.libs.video.VideoLib;

import java.nio.ByteBuffer;

public class FFmpegRtsJniLib {
    private static final String TAG = "FFmpegRtsJniLib";
    public FFmpegRtsJniLib() {
        VideoLib.loadLibrariesOnce();
    }

    public native long decodeFrameWithSecond(ByteBuffer data, int srcSize, int expectedFrameSize, long expSecond, ByteBuffer bytes, int byteBufferSize);

    public native int getOutputByteSize(int dstWidth, int dstHeight, int dstPixFormat);

    public native long decodeFrameToDirectBuffer(ByteBuffer data, int srcSize, int expectedFrameSize);

    /**
     * Passes its flag as the first argument of the native init, with true for isStreaming and
     * isRtsVid.
     */
    public void init(boolean needDrop) {
        init(needDrop, true, true);
    }

    public native int demuxer(String file, ByteBuffer tempBuf, IDemuxer.JniDemuxDataListener jniDemuxListener);

    public native int decode(String file, IDecoder1.JniDecoderListener jniDecoderListener);

    public native void init(boolean hasPlaySurface, boolean isStreaming, boolean isRtsVid);

    public native void needDropFrame(boolean need);

    public native void stop();

    public native void setOptions(String rtsp_transport, String tcp, int stimeout);

    public native int isStopped();

    public void stopAndWait() {
        stop();
        // poll for up to 20 seconds
        for (int wt = 0; isStopped() != 1 && wt < 20 * 1000; wt += 100) {
            ThreadUtils.sleep(100);
        }
        // A last check after the loop counts a stop that finished during the final sleep as
        // success.
        if (isStopped() != 1) Logger.logError(TAG, " stop timeout.");
        else Logger.logDebug(TAG, " stop ok.");
    }
}
