/*
 * Samples a fixed number of frames from a video on a background thread, scales each to a set size,
 * saves it as a JPEG in a cache directory and passes each saved path, wrapped in a FrameResult, to
 * the listener. run picks the method by file extension: mp4 files are read with
 * MediaMetadataRetriever at evenly spaced times, and any other extension is handed to the
 * VideoProcessor thumbnail extractor. The inner FrameGrabber holds the target size and a stop flag
 * that the sampling loop checks before each frame. The listener should be set before start, since
 * a result is delivered only if the listener is non-null at that moment.
 */
package app.analysis;

import callback.CheckTrackAction;
import app.transcode.AbstractTranscodeListener;
import app.transcode.VideoProcessor;
import app.util3.ImageUtils;
import app.util3.VideoUtils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

/**
 * @des 抽帧分析线程
 */
public class FrameAnalysisThread extends Thread {
    private final FrameGrabber grabber;
    private final String path;
    /**
     * Number of frames requested; it is also the divisor for the spacing between sample times.
     */
    private final int frameCount;
    /**
     * Read once at the start of run; volatile so a write made on another thread is seen by the
     * worker.
     */
    private volatile boolean cancelled;

    /**
     * Receives one FrameResult per sample attempt, including attempts that saved no file and so
     * carry a null path; for mp4 input it is called on this worker thread.
     */
    private CheckTrackAction listener;

    /**
     * width and height are the size every saved frame is scaled to; sampleCount is how many frames
     * to take.
     */
    public FrameAnalysisThread(int width, int height, String path, int sampleCount) {
        this.path = path;
        this.frameCount = sampleCount;
        this.grabber = new FrameGrabber(width, height);
    }

    public void setListener(CheckTrackAction listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing, so this call has no effect here.
        super.run();
        if (cancelled) return;
        // The duration in milliseconds sets both the sample spacing and the time of the last
        // sample.
        long duration = VideoUtils.getVideoDurationMs(path);
        String extension = FileUtils2.getFileExtension(path);
        // The check ignores case, so "MP4" also takes the retriever path.
        if (extension.equalsIgnoreCase("mp4")) {
            grabber.extractFrames(path, 0, duration, frameCount);
        } else {
            grabber.decodeFrames(path, duration, frameCount);
        }
    }

    /**
     * Shared by both sampling methods: holds the cache directory, the target size and the stop
     * flag.
     */
    private class FrameGrabber {
        private final String cacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
        private final VideoProcessor manager;
        /**
         * Set by stop and checked before each frame in extractFrames.
         */
        private volatile boolean stopped;

        private final int width;
        private final int height;

        FrameGrabber(int width, int height) {
            this.width = width;
            this.height = height;
            manager = VideoProcessor.getInstance();
        }

        /**
         * Stretches to exactly width x height, scaling each axis on its own, so aspect ratio is
         * not kept; e.g. 1920x1080 into 160x90 uses 0.0833 on both axes, but into 160x160 uses
         * 0.0833 and 0.148. The input bitmap is recycled, so callers must not use it afterwards.
         */
        Bitmap scaleBitmap(Bitmap bitmap) {
            if (null == bitmap) {
                return null;
            }
            // 获得图片的宽高。
            int widthOrigin = bitmap.getWidth();
            int heightOriginal = bitmap.getHeight();
            // 取得想要缩放的比例。
            float widthScale = width * 1.0f / widthOrigin;
            float heightScale = height * 1.0f / heightOriginal;
            // 取得想要缩放的matrix参数。
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);
            // 得到新的图片。
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOrigin,
                    heightOriginal, matrix, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return newBitmap;
        }

        /**
         * time is in milliseconds and getFrameAtTime takes microseconds, hence the factor of 1000
         * (2500 ms becomes 2,500,000 us); OPTION_CLOSEST_SYNC returns the sync frame nearest that
         * time. Returns the saved path, or null when no frame was decoded, the cache directory
         * could not be created, or an exception was thrown.
         */
        private String extractFrame(MediaMetadataRetriever retriever, long time) {
            long timeMs = time * 1000;
            try {
                Bitmap bitmap = retriever.getFrameAtTime(timeMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    Bitmap cutBitmap = scaleBitmap(bitmap);
                    String path = null;
                    if (FileUtils2.createDirectory(cacheDir)) {
                        // Current time plus sample time keeps names distinct across runs and
                        // samples, e.g. <cacheDir><now>_2500.jpeg.
                        path = cacheDir + System.currentTimeMillis() + "_" + time + ".jpeg";
                        ImageUtils.saveBitmap(cutBitmap, path);
                    }
                    // The scaled bitmap is only needed for saving, so it is freed here whether or
                    // not the save happened.
                    if (null != cutBitmap && !cutBitmap.isRecycled()) {
                        cutBitmap.recycle();
                    }
                    return path;
                }
            } catch (Exception e) {
                Logger.logErrorException("AnalysisFrameThread", e);
            }
            return null;
        }

        /**
         * Samples count frames evenly from startTime to endTime in ms and delivers each in order;
         * the loop ends early once stop has been called.
         */
        public void extractFrames(String path, long startTime, long endTime, int count) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // Spacing puts the first sample on startTime and the last near endTime; e.g. 0 to
                // 10000 with count 5 gives 2500, sampling 0, 2500, 5000, 7500 and then the end.
                long interval = ((endTime - startTime) / (count - 1));
                for (int i = 0; i < count; i++) {
                    if (stopped) {
                        Logger.logVerbose("AnalysisFrameThread", "-------ok-stop-stop-->>>>>>>>>");
                        retriever.release();
                        break;
                    }
                    long time = startTime + i * interval;
                    // When samples are more than a second apart, the last one is taken 800 ms
                    // before the end, e.g. 9200 for 10000 ms; with dense sampling (0 to 3000,
                    // count 5, spacing 750) it asks for the exact end time.
                    if (i == count - 1) {
                        if (interval > 1000) {
                            notifyFrame(extractFrame(retriever, endTime - 800), endTime - 800);
                        } else {
                            notifyFrame(extractFrame(retriever, endTime), endTime);
                        }
                    } else {
                        notifyFrame(extractFrame(retriever, time), time);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the retriever on every exit path, including the early stop and any
                // exception.
                IoUtils.closeQuietly(retriever);
            }
        }

        /**
         * Every attempt is reported, so a failed frame reaches the listener as a FrameResult with
         * a null path.
         */
        private void notifyFrame(final String path, long timeMs) {
            if (null != listener) {
                listener.invoke(new FrameResult(path));
            }
        }

        /**
         * The first argument is the spacing dur/frameCount converted from ms to seconds, e.g.
         * 10000 ms and 5 frames give 2.0.
         */
        public void decodeFrames(String path, long dur, int frameCount) {
            manager.extractThumbnailsAsync(1.0f * dur / frameCount / 1000.0f, frameCount, path, cacheDir, new AbstractTranscodeListener() {
                @Override
                public void onProgressChanged(String eventName, int progress, Object obj) {
                    // The callback's payload object is taken to be the saved frame path.
                    String path = (String) obj;
                    notifyFrame(path, progress);
                }
            });
        }

        public void stop() {
            this.stopped = true;
        }
    }
}
