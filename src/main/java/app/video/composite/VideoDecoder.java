/*
 * Decodes one file's video track onto an OES texture for compositing. setSource builds the
 * texture, a callback thread, the output surface, the extractor and the decoder. seekTo and
 * decodeNextFrame share targetUs, currentUs and the two done flags: seekTo moves the target and
 * resets decoding only when going backwards, and decodeNextFrame feeds samples and drains output
 * until a frame at or after the target is rendered. Each rendered frame is waited for on frameLock
 * until onFrameAvailable fires on the callback thread, and only then latched with updateTexImage.
 * release frees all of it.
 */
package app.video.composite;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.gl.GlUtil;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of one file onto an external OES texture. seekTo sets the source time
 * wanted next and decodeNextFrame brings the texture up to it; the GL context the texture belongs
 * to must be current on the calling thread.
 */
public class VideoDecoder implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "VideoDecoder";
    private static final long TIMEOUT_US = 10000;
    private static final long FRAME_WAIT_MS = 500;

    public int textureId;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public HandlerThread callbackThread;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public long targetUs = 0;
    /**
     * -1 means no frame is shown yet, so even a target of 0 makes decodeNextFrame decode.
     */
    public long currentUs = -1;
    public boolean inputDone = false;
    public boolean outputDone = false;

    /**
     * Guards frameAvailable, which the callback thread sets and the decoding thread clears.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable = false;

    public void setSource(String path) {
        try {
            textureId = GlUtil.createTexture();
            callbackThread = new HandlerThread(TAG);
            callbackThread.start();
            surfaceTexture = new SurfaceTexture(textureId);
            // Callbacks go to a dedicated HandlerThread, so they can arrive while the decoding
            // thread is blocked in awaitFrame.
            surfaceTexture.setOnFrameAvailableListener(this, new Handler(callbackThread.getLooper()));
            surface = new Surface(surfaceTexture);

            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first track whose MIME type starts with "video/" is selected; the other
            // tracks are never read.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IllegalStateException("No video track in " + path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // The decoder renders into the surface, so its output buffers carry no pixels to read;
            // frames reach the texture only through releaseOutputBuffer with render true.
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + path, e);
        }
    }

    /**
     * A time before the frame now shown restarts decoding from the key frame before it.
     */
    public void seekTo(long timeUs) {
        // Only a backward seek needs a reset. At currentUs 2000000, seekTo(1000000) seeks to the
        // key frame before it, flushes and sets currentUs to -1, so decoding runs forward again;
        // seekTo(3000000) only moves the target. A time equal to currentUs changes nothing.
        if (timeUs < currentUs) {
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Flushing drops the buffers still queued from the old position, so none of their
            // frames come out after the seek.
            codec.flush();
            inputDone = false;
            outputDone = false;
            currentUs = -1;
        }
        targetUs = timeUs;
    }

    /**
     * Decodes until the texture holds the first frame at or after the seek time. When the frame
     * shown already reaches it, or the file has ended, the texture keeps its frame.
     */
    public void decodeNextFrame() {
        while (!outputDone && currentUs < targetUs) {
            if (!inputDone) {
                feedInput();
            }
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Negative indices (no output yet, format or buffers changed) just loop again, feeding
            // more input first.
            if (index < 0) {
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputDone = true;
            }
            // Frames before the target are dropped unseen; the last frame of the file is always
            // shown.
            boolean render = info.size > 0 && (info.presentationTimeUs >= targetUs || outputDone);
            codec.releaseOutputBuffer(index, render);
            if (render) {
                awaitFrame();
                // The wait makes sure the new frame has reached the SurfaceTexture; otherwise
                // updateTexImage could latch the earlier frame. currentUs becomes the frame's
                // time, which can lie past the target.
                surfaceTexture.updateTexImage();
                currentUs = info.presentationTimeUs;
                return;
            }
        }
    }

    private void feedInput() {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // With no free input buffer within 10 ms, input is tried again on the next loop pass.
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        int size = extractor.readSampleData(buffer, 0);
        // A negative size means the track has no more samples; the empty end-of-stream buffer lets
        // the decoder output the frames it still holds.
        if (size < 0) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
        } else {
            codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    private void awaitFrame() {
        synchronized (frameLock) {
            long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
            // The loop guards against spurious wakeups. On timeout or interrupt it goes on, and
            // updateTexImage then latches whatever frame is there.
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    LogUtils.logError(TAG, "frame wait timed out");
                    break;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Clearing the flag uses up this frame's signal, so the next wait needs a new frame.
            frameAvailable = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        // The codec and extractor go before the surface and texture the codec renders into;
        // deleting the GL texture needs the GL context current.
        MediaCodecUtils.releaseCodec(codec);
        codec = null;
        MediaCodecUtils.releaseExtractor(extractor);
        extractor = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (callbackThread != null) {
            callbackThread.quitSafely();
            callbackThread = null;
        }
        GlUtil.deleteTexture(textureId);
        textureId = 0;
    }
}
