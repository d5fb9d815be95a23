/*
 * Plays a live RTSP stream with no view of its own. getIntConfig sets up the native library and
 * starts a thread that demuxes and decodes the url. The library calls back here with the video
 * format, each frame and the end of the stream. onVideoInfo configures the inherited renderer,
 * onFrame copies each frame into a reused array for it, and stopDecoder waits for the thread to
 * stop and then releases the renderer. The state moves between preparing, playing, paused,
 * stopped, idle and error through these calls.
 */
package rtsp;

import android.content.Context;
import android.view.View;

import app.player.BasePlayer;
import app.player.PlayerListener;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.utils.FFmpegRtsJniLib;
import com.dalterex.libs.utils.decoder.IDecoder1;

import java.nio.ByteBuffer;

/**
 * Opens a live RTSP stream without a view and hands each decoded frame (planar YUV 4:2:0) to the
 * renderer, such as the AR camera service. getIntConfig starts the stream, prepare and stop end
 * it; a live stream has no position, duration or seeking.
 */
public class RtspPlayer extends BasePlayer implements PlayerListener, IDecoder1.JniDecoderListener {
    private static final String TAG = "RtspPlayer";
    /** RTSP socket timeout handed to the native library, in microseconds. */
    private static final int RTSP_TIMEOUT_US = 5 * 1000 * 1000;

    public FFmpegRtsJniLib jniLib;
    /**
     * Set before the thread starts and cleared in its finally block, so it is true while decode
     * runs. It is volatile because two threads read and write it.
     */
    public volatile boolean decoding = false;
    public boolean rendererConfigured = false;
    /**
     * Reused between frames and reallocated only when the frame size changes.
     */
    public byte[] frameData;

    public RtspPlayer(View surfaceView, Context context) {
        super(surfaceView, context);
    }

    @Override
    public synchronized int getIntConfig(String url, int defaultValue) {
        // A second call while a stream runs starts no new thread; it only resumes a paused one.
        if (decoding) {
            // A running stream that was paused hands its frames on again.
            if (state == PlayerState.PLAYER_PAUSE) {
                state = PlayerState.PLAYER_PLAYING;
            }
            return 0;
        }
        Logger.logVerbose(TAG, "open:" + url);
        this.url = url;
        state = PlayerState.PLAYER_PREPARING;
        rendererConfigured = false;
        jniLib = new FFmpegRtsJniLib();
        jniLib.init(false, true, true);
        jniLib.setOptions("rtsp_transport", "tcp", RTSP_TIMEOUT_US);
        decoding = true;
        // decode blocks until the stream ends or is stopped, so it runs on its own thread and
        // getIntConfig returns 0 at once.
        Thread thread = new Thread(() -> runDecoder(url), "rtsp_demuxer");
        thread.start();
        return 0;
    }

    public final void runDecoder(String url) {
        try {
            int ret = jniLib.decode(url, this);
            Logger.logVerbose(TAG, "decode end:" + ret);
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            state = PlayerState.PLAYER_ERR;
        } finally {
            decoding = false;
        }
    }

    /**
     * Holds the lock while waiting for the decoder thread, so getIntConfig cannot open a new
     * stream until the old one has stopped. The renderer is released only if onVideoInfo
     * configured it.
     */
    public synchronized void stopDecoder() {
        if (jniLib != null && decoding) {
            jniLib.stopAndWait();
        }
        decoding = false;
        if (renderer != null && rendererConfigured) {
            renderer.release();
        }
        rendererConfigured = false;
    }

    @Override
    public void onVideoInfo(int width, int height, int pixelFormat, int fps) {
        Logger.logVerbose(TAG, "video info:" + width + "x" + height + ", format:" + pixelFormat + ", fps:" + fps);
        videoWidth = width;
        videoHeight = height;
        videoVisibleWidth = width;
        videoVisibleHeight = height;
        frameRate = fps;
        if (renderer != null) {
            renderer.configure(width, height, pixelFormat, fps);
            rendererConfigured = true;
        }
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void onFrame(ByteBuffer frame, int size, long dts) {
        // Frames that arrive before onVideoInfo has configured the renderer, or while paused, are
        // dropped rather than queued.
        if (state == PlayerState.PLAYER_PAUSE || renderer == null || !rendererConfigured || !renderer.isReady()) {
            return;
        }
        if (frameData == null || frameData.length != size) {
            frameData = new byte[size];
        }
        // Copies size bytes from the start of the buffer, whatever its current position.
        frame.position(0);
        frame.get(frameData, 0, size);
        renderer.drawFrame(frameData, size);
    }

    @Override
    public void onEnd(int code) {
        Logger.logVerbose(TAG, "stream end:" + code);
        // An end code of zero means the stream ended normally; any other code marks an error.
        state = code == 0 ? PlayerState.PLAYER_STOP : PlayerState.PLAYER_ERR;
    }

    @Override
    public void stopPlayback() {
        stopDecoder();
        state = PlayerState.PLAYER_IDLE;
    }

    @Override
    public void stop() {
        stopDecoder();
        state = PlayerState.PLAYER_STOP;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState.PLAYER_PLAYING;
    }

    @Override
    public boolean isPlaybackActive() {
        return decoding;
    }

    @Override
    public void pause() {
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public void seekTo(long position) {
    }

    @Override
    public boolean takeSnapshot(String snapshotSaveName) {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void setFrameCacheLimits(int maxCachedFrames, int minCachedFrames) {
    }

    @Override
    public void onPositionChanged(int position) {
        this.position = position;
    }
}
