/*
 * Callback contract a transcoding job reports through: start, progress, finish, interrupt and
 * error events, a cancellation query, and hooks to supply a frame or receive a finished sample.
 */
package app.transcode;

import android.graphics.Bitmap;

public interface TranscodeCallback {
    /**
     * State codes 0 to 3; no method here takes or returns them.
     */
    public static final int STATE_IDEL=0;
    public static final int STATE_INPROCESS=1;
    public static final int STATE_FINISH=2;
    public static final int STATE_ERROR=3;


    void onFinish(String source);

    void onProgressChanged(String source, int progress, Object extra);

    boolean isCancelled();

    void onStart(String source);


    void onInterrupt(String source);

    void onEncodeError(String src, String target, String code);

    void onError(String source);

    Bitmap getFrame(String source, int trackIndex, long sampleTime);

    void onSampleReady(String source, int trackIndex, long sampleTime, long frameCount, Object outputFormat);
}
