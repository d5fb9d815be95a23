/*
 * Default TranscodeCallback that logs each event under the subclass's name and records the outcome
 * in three public flags. A caller can check these afterwards to see whether a job finished, was
 * interrupted or failed. Subclasses override only the events they need.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class AbstractTranscodeListener implements TranscodeCallback {
    /**
     * Uses getSimpleName of the runtime class, so a subclass logs under its own name; an anonymous
     * subclass gets an empty tag.
     */
    public String tag = getClass().getSimpleName();
    /**
     * These flags are only ever set to true here; nothing in this class clears them between jobs.
     */
    public boolean finished;
    public boolean interrupted;
    public boolean error;

    @Override
    public void onFinish(String source) {
        LogUtils.logInfo(tag, "onFinish " + source);
        finished = true;
    }

    @Override
    public void onProgressChanged(String source, int progress, Object extra) {
        LogUtils.logInfo(tag, "onProgressChanged " + progress);
    }

    /**
     * Always false, so a job using this default is never told to stop.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onStart(String source) {
        LogUtils.logInfo(tag, "onStart " + source);
    }

    @Override
    public void onInterrupt(String source) {
        LogUtils.logInfo(tag, "onInterrupt " + source);
        interrupted = true;
    }

    @Override
    public void onEncodeError(String src, String target, String code) {
        LogUtils.logInfo(tag, "onEncodeEx=" + src + " sour=" + target + " tag=" + code);
        error = true;
    }

    @Override
    public void onError(String source) {
        LogUtils.logInfo(tag, "onError " + source);
        error = true;
    }

    /**
     * Returns no frame; a transcoder that needs frames must get them from an override.
     */
    @Override
    public Bitmap getFrame(String source, int trackIndex, long timeOffsetUs) {
        return null;
    }

    @Override
    public void onSampleReady(String source, int trackIndex, long sampleTime, long duration, Object extra) {

    }
}
