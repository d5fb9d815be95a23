/*
 * Composes two videos into one picture-in-picture MP4 on the calling thread. The first video's
 * size sets the canvas and its decoded frames drive the loop. Each kept frame is drawn in the big
 * pane, the second video's frame at the same time goes in the small pane, and the overlay bitmap
 * covers the whole canvas. The result is encoded with the first video's frame times and audio. A
 * layout callback may move and resize the panes before encoding starts, and decoders, renderer and
 * encoder are released on both success and failure.
 */
package pip;

import android.graphics.Bitmap;

import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;

import media.resample.EncoderSink;
import media.resample.FrameRenderer;
import media.resample.SurfaceDecoder;

/**
 * Composes two videos into one picture-in-picture MP4: the first video in the big pane (it sets
 * the length, the frame times and the audio), the second in the small pane at the frame of the
 * same time, and the bitmap given by setBitmap drawn over the whole picture.
 */
public class VideoMergeTool {
    public static final String TAG = "VideoMergeTool";
    public static final int FRAME_RATE = 25;
    public static final int MAX_BITRATE = 8 * 1024 * 1024;

    /**
     * Created lazily with double-checked locking; volatile keeps another thread from seeing a
     * half-built object.
     */
    public static volatile VideoMergeTool instance;
    /**
     * Read once per kept frame by the compose loop, so a change made through setBitmap shows from
     * the next drawn frame on.
     */
    public volatile Bitmap overlayBitmap;

    public static VideoMergeTool getInstance() {
        if (instance == null) {
            synchronized (VideoMergeTool.class) {
                if (instance == null) {
                    instance = new VideoMergeTool();
                }
            }
        }
        return instance;
    }

    /** The picture drawn over the following frames; null draws none. */
    public void setBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    /**
     * Runs the compose on the calling thread and reports to the listener. preview tells that the
     * listener draws an overlay per frame (through setBitmap). Throws when it fails; the partly
     * written output is deleted then.
     */
    public void composePip(String firstPath, String secondPath, String outputPath, boolean preview,
                           PipLayoutCallback layout, ComposeListener listener) throws Exception {
        // Cleared so that a bitmap left from an earlier compose is not drawn over this one.
        overlayBitmap = null;
        SurfaceDecoder big = null;
        SurfaceDecoder small = null;
        FrameRenderer renderer = null;
        EncoderSink sink = null;
        if (listener != null) {
            listener.onStart();
        }
        try {
            PipSize size = new PipSize();
            // The first video's size, read before the GL context exists, gives the canvas.
            int[] firstSize = readSize(firstPath);
            size.bigWidth = firstSize[0];
            size.bigHeight = firstSize[1];
            size.outWidth = size.bigWidth;
            size.outHeight = size.bigHeight;
            // A third of the big pane, rounded down to even by clearing the low bit. A 1000x562
            // video gives a 332x186 small pane placed by default at (668, 376).
            size.smallWidth = (size.bigWidth / 3) & ~1;
            size.smallHeight = (size.bigHeight / 3) & ~1;
            int smallX = size.bigWidth - size.smallWidth;
            int smallY = size.bigHeight - size.smallHeight;
            if (layout != null && layout.isActive()) {
                layout.applySize(size);
                smallX = layout.computeOutWidth(size);
                smallY = layout.computeOutHeight(size);
            }
            // Four times the pixel count, capped at 8 MiB; the long product keeps large sizes from
            // overflowing int. 1280x720 gives 3,686,400, while 2560x1440 gives 14,745,600 and is
            // capped to 8,388,608.
            int bitrate = (int) Math.min(MAX_BITRATE, (long) size.outWidth * size.outHeight * 4);
            sink = new EncoderSink(outputPath, size.outWidth, size.outHeight, bitrate, FRAME_RATE, 1);
            sink.setAudioSource(firstPath);
            big = new SurfaceDecoder(firstPath);
            small = new SurfaceDecoder(secondPath);
            renderer = new FrameRenderer(sink.width, sink.height);
            long intervalUs = 1000000L / FRAME_RATE;
            long nextFrameUs = 0;
            long time;
            while ((time = big.nextFrame()) >= 0) {
                // Thins the source to at most 25 frames a second. A frame is skipped if it comes
                // more than a quarter interval (10 ms) before the next 40 ms slot. For a 50 fps
                // source, the frame at 0 is kept, the one at 20 ms is skipped because it is before
                // 30 ms, and the one at 40 ms is kept.
                if (time < nextFrameUs - intervalUs / 4) {
                    continue;
                }
                nextFrameUs += intervalUs;
                // After a gap longer than one interval, the schedule restarts from this frame, so
                // later frames are not kept in a burst to catch up.
                if (nextFrameUs <= time) {
                    nextFrameUs = time + intervalUs;
                }
                int progress = big.durationUs > 0 ? (int) Math.min(100, time * 100 / big.durationUs) : 0;
                if (listener != null) {
                    listener.onProgress(progress, time, big.durationUs);
                }
                // When this is false, the small pane is left out of this frame.
                boolean hasSmall = small.advanceTo(time);
                renderer.clear();
                renderer.drawFrame(big, size.posX, size.posY, size.bigWidth, size.bigHeight);
                if (hasSmall) {
                    renderer.drawFrame(small, smallX, smallY, size.smallWidth, size.smallHeight);
                }
                renderer.drawBitmap(overlayBitmap, 0, 0, sink.width, sink.height);
                sink.submitFrame(time);
            }
            sink.finish();
        } catch (Exception e) {
            // Releases first, then deletes the partial output and tells the listener before the
            // exception is rethrown.
            release(big, small, renderer, sink);
            new File(outputPath).delete();
            Logger.logError(TAG, "compose failed: " + e);
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            throw e;
        }
        release(big, small, renderer, sink);
        if (listener != null) {
            listener.onComplete(outputPath);
        }
    }

    public static int[] readSize(String path) throws Exception {
        android.media.MediaExtractor extractor = new android.media.MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                android.media.MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(android.media.MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    // Width and height are rounded down to even. Only the first video track
                    // counts, and a file without one throws; the extractor is released in either
                    // case.
                    return new int[]{format.getInteger(android.media.MediaFormat.KEY_WIDTH) & ~1,
                            format.getInteger(android.media.MediaFormat.KEY_HEIGHT) & ~1};
                }
            }
            throw new IllegalArgumentException("no video track: " + path);
        } finally {
            extractor.release();
        }
    }

    public static void release(SurfaceDecoder big, SurfaceDecoder small, FrameRenderer renderer, EncoderSink sink) {
        if (big != null) {
            big.release();
        }
        if (small != null) {
            small.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (sink != null) {
            sink.release();
        }
    }
}
