/*
 * Decodes a file's first video track into a GL texture through a SurfaceTexture-backed Surface.
 * nextFrame feeds samples and drains output until one frame is rendered, and advanceTo repeats it
 * until the texture holds the last frame not after a target time. Frame-available callbacks arrive
 * on a private HandlerThread and reach the decoding thread through frameLock and frameAvailable.
 * peekFrameTime parks an output buffer in heldIndex, leaving its metadata in the shared info, so
 * the following nextFrame renders that buffer instead of dequeuing another.
 */
package media.resample;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.gl.GlUtil;

import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of a file onto a GL texture (through a SurfaceTexture), one frame at a
 * time. Must be made and used on the thread that holds the current EGL context.
 */
public class SurfaceDecoder {
    /**
     * Each dequeue waits at most 10 ms, so the loops keep calling feedInput while output is not
     * ready; awaitFrame gives up after FRAME_WAIT_MS with an IOException.
     */
    public static final long TIMEOUT_US = 10000;
    public static final long FRAME_WAIT_MS = 2500;

    public final MediaExtractor extractor = new MediaExtractor();
    public MediaFormat format;
    public MediaCodec decoder;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public HandlerThread frameThread;
    public final int textureId;
    public final float[] texMatrix = new float[16];
    public int width;
    public int height;
    public long durationUs;
    /** Time of the frame now on the texture, -1 before the first one. */
    public long frameTimeUs = -1;
    public boolean inputDone;
    public boolean outputDone;
    public final Object frameLock = new Object();
    public boolean frameAvailable;
    /** Output buffer taken by peekFrameTime and not yet rendered, -1 when none. */
    public int heldIndex = -1;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public SurfaceDecoder(String path) throws IOException {
        extractor.setDataSource(path);
        int track = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                track = i;
                break;
            }
        }
        if (track < 0) {
            extractor.release();
            throw new IOException("no video track: " + path);
        }
        extractor.selectTrack(track);
        format = extractor.getTrackFormat(track);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Stays 0 when the track format carries no duration.
        durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

        textureId = GlUtil.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        frameThread = new HandlerThread("SurfaceDecoder");
        frameThread.start();
        // The listener runs on frameThread's looper, so it can still fire while the decoding
        // thread is blocked in awaitFrame holding no lock but waiting on frameLock.
        surfaceTexture.setOnFrameAvailableListener(st -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }, new Handler(frameThread.getLooper()));
        surface = new Surface(surfaceTexture);
        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // With an output surface, releaseOutputBuffer(index, true) sends the frame to the
        // SurfaceTexture rather than returning bytes.
        decoder.configure(format, surface, null, 0);
        decoder.start();
    }

    /**
     * Puts the next frame on the texture and returns its time in microseconds, or -1 at the end
     * of the video.
     */
    public long nextFrame() throws IOException {
        while (!outputDone) {
            feedInput();
            // A buffer parked by peekFrameTime is used before any new dequeue; info still
            // describes it because feedInput does not touch info.
            int index = heldIndex >= 0 ? heldIndex : decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            heldIndex = -1;
            // Negative results (timeout, format or buffer change) carry no frame, so the loop just
            // feeds and retries.
            if (index < 0) {
                continue;
            }
            // Empty buffers, such as a bare end-of-stream one, are released unrendered so no frame
            // callback is awaited for them.
            boolean render = info.size > 0;
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputDone = true;
            }
            long time = info.presentationTimeUs;
            decoder.releaseOutputBuffer(index, render);
            if (render) {
                // Must follow the rendering release, since the callback fires only once the frame
                // reaches the SurfaceTexture.
                awaitFrame();
                frameTimeUs = time;
                return time;
            }
        }
        return -1;
    }

    /**
     * Decodes until the frame on the texture is the last one at or before timeUs (or the video
     * ended); returns whether a frame is on the texture.
     */
    public boolean advanceTo(long timeUs) throws IOException {
        // Example: frames at 0, 33333 and 66666 us and advanceTo(50000) from the start: 0 is
        // decoded unconditionally, the peek sees 33333 (not past 50000) so it is rendered, then
        // the peek sees 66666 and the loop stops with 33333 shown. A target before the first frame
        // still shows the first frame.
        while (!outputDone && (frameTimeUs < 0 || frameTimeUs < timeUs)) {
            if (frameTimeUs >= 0 && peekFrameTime() > timeUs) {
                break;
            }
            if (nextFrame() < 0) {
                break;
            }
        }
        return frameTimeUs >= 0;
    }

    /** Takes the next output buffer without rendering it (nextFrame renders it) and returns its time. */
    public long peekFrameTime() {
        while (heldIndex < 0) {
            feedInput();
            heldIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
        }
        return info.presentationTimeUs;
    }

    /**
     * Queues at most one sample per call; once the extractor runs out, one empty buffer flagged
     * end-of-stream is queued and later calls return at once.
     */
    public void feedInput() {
        if (inputDone) {
            return;
        }
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = decoder.getInputBuffer(index);
        int size = extractor.readSampleData(buffer, 0);
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
        } else {
            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    /**
     * The remaining wait is recomputed after each wake-up, so spurious wake-ups do not stretch the
     * 2.5 s limit; updateTexImage then latches the frame onto the texture on the calling thread
     * and texMatrix is refreshed.
     */
    public void awaitFrame() throws IOException {
        synchronized (frameLock) {
            long end = System.currentTimeMillis() + FRAME_WAIT_MS;
            while (!frameAvailable) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IOException("frame wait timed out");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    throw new IOException("interrupted", e);
                }
            }
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
    }

    /**
     * Nulls each released field so the null checks skip them on a repeated call.
     */
    public void release() {
        MediaCodecUtils.releaseCodec(decoder);
        decoder = null;
        MediaCodecUtils.releaseExtractor(extractor);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frameThread != null) {
            frameThread.quitSafely();
            frameThread = null;
        }
        GlUtil.deleteTexture(textureId);
    }
}
