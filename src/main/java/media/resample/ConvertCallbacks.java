package media.resample;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.util.concurrent.CancellationException;

/**
 * MediaCodec transcoder: decodes the video of the source, draws each kept frame (scaled to the
 * output size, with the overlay bitmap when one is set) into an H.264 encoder and writes an MP4
 * with the audio of the source (or of the task's audio file). Frames are dropped to reach the
 * output frame rate. The callback hears start, progress, every encoded sample, and the end.
 */
public class ConvertCallbacks {
    public static final String TAG = "ConvertCallbacks";
    /** Duration in ms assumed for the output bit rate check when the source does not say. */
    public static final int DEFAULT_DUTION = 1000;
    /** Lowest bit rate (bps) of an output that counts as a real video. */
    public static final int MINI_RATE = 64 * 1024;
    public static final boolean VERBOSE = false;

    public interface Callback {
        void onInterrupt(Uri uri);

        void onStart(Uri uri);

        void onError(Uri uri);

        void onEncodeError(Uri uri, String target, String message);

        void onFinish(Uri uri);

        void onProgressChanged(Uri uri, int progress);

        void onSampleReady(Uri uri, int progress, long presentationTime, long maxTime);
    }

    public ConvertTask task;
    public Callback callback;
    public Uri outputUri;
    public int width = 1920;
    public int height = 1080;
    public int bitrate = 8 * 1024 * 1024;
    public int frameRate = 25;
    public int iFrameInterval = 1;
    /** 0: the output keeps the audio (of the audio file when the task has one); else no audio. */
    public int mode;
    public volatile boolean stopped;
    public volatile Bitmap overlayBitmap;
    public EncoderSink sink;
    public SurfaceDecoder decoder;
    public FrameRenderer renderer;

    public void setSource(ConvertTask task, Callback callback) {
        this.task = task;
        this.callback = callback;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Runs the transcode on the calling thread. Throws when it fails or is cancelled; the partly
     * written output is deleted then.
     */
    public void execute() throws Exception {
        if (task == null || task.videoUri == null || outputUri == null) {
            throw new IllegalStateException("no source or output");
        }
        Uri source = task.videoUri;
        if (callback != null) {
            callback.onStart(source);
        }
        try {
            try {
                sink = new EncoderSink(outputUri.getPath(), width, height, bitrate, frameRate, iFrameInterval);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onEncodeError(source, outputUri.getPath(), String.valueOf(e.getMessage()));
                }
                throw e;
            }
            if (mode == 0) {
                sink.setAudioSource(task.audioUri != null ? task.audioUri.getPath() : source.getPath());
            }
            decoder = new SurfaceDecoder(source.getPath());
            renderer = new FrameRenderer(sink.width, sink.height);
            long intervalUs = 1000000L / Math.max(1, frameRate);
            long nextFrameUs = 0;
            int lastProgress = -1;
            long time;
            while ((time = decoder.nextFrame()) >= 0) {
                if (stopped) {
                    throw new CancellationException("stopped");
                }
                // A frame is kept when it is due (with a quarter frame of slack); the others are
                // dropped to reach the output frame rate.
                if (time < nextFrameUs - intervalUs / 4) {
                    continue;
                }
                nextFrameUs += intervalUs;
                if (nextFrameUs <= time) {
                    nextFrameUs = time + intervalUs;
                }
                int progress = decoder.durationUs > 0 ? (int) Math.min(100, time * 100 / decoder.durationUs) : 0;
                if (callback != null) {
                    callback.onSampleReady(source, progress, time, decoder.durationUs);
                }
                renderer.clear();
                renderer.drawFrame(decoder, 0, 0, sink.width, sink.height);
                renderer.drawBitmap(overlayBitmap, 0, 0, sink.width, sink.height);
                sink.submitFrame(time);
                if (progress != lastProgress && callback != null) {
                    lastProgress = progress;
                    callback.onProgressChanged(source, progress);
                }
            }
            if (stopped) {
                throw new CancellationException("stopped");
            }
            sink.finish();
            freeResources();
            if (callback != null) {
                callback.onProgressChanged(source, 100);
                callback.onFinish(source);
            }
        } catch (Exception e) {
            freeResources();
            new File(outputUri.getPath()).delete();
            if (callback != null) {
                if (stopped) {
                    callback.onInterrupt(source);
                } else {
                    callback.onError(source);
                }
            }
            Logger.logError(TAG, "transcode failed: " + e);
            throw e;
        }
    }

    public void cancel() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void release() {
        freeResources();
    }

    public void freeResources() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (sink != null) {
            sink.release();
            sink = null;
        }
    }
}
