package media.resample;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The transcoder that burns an overlay bitmap into every frame; the bitmap may be replaced while
 * it runs (for instance from the callback's onSampleReady), each frame takes the latest one.
 */
public class VideoResamplerOverlay extends ConvertCallbacks {

    public void registerCallback(ConvertTask task, Callback callback) {
        setSource(task, callback);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    /** Runs the transcode on the calling thread; throws when it fails or is stopped. */
    public void start() throws Exception {
        execute();
    }

    public void stop() {
        cancel();
    }

    public boolean isStopRequested() {
        return isStopped();
    }

    /** Frees the encoder side and removes a partly written output, so a new start can follow. */
    public void releaseOutputResources() {
        freeResources();
        if (outputUri != null) {
            new File(outputUri.getPath()).delete();
        }
    }
}
