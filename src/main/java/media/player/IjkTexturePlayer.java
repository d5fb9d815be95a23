/*
 * Plays a recording stored on a camera device through ijkplayer onto a GL surface view. A request
 * from getIntConfig asks the device client to start playback. A CameraEBusMsg reporting time-axis
 * playback then opens a PlaybackStream, and when that stream reports state 1 a PullStreamer relays
 * it to a local TCP port while a worker thread configures ijkplayer to read that address. Player,
 * surface, stream, progress and buffering callbacks write the shared state field and video sizes,
 * and report numbered events through EventHandler. isPlayStarting blocks overlapping requests
 * until the player is prepared, and stopPlayback tears everything down.
 */
package media.player;

import app.stream.PullStreamer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.capability.JieliManager;
import app.capability.JieliUtils;
import app.player.BaseGLPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;

import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.player.OnBufferingListener;
import com.jieli.lib.dv.control.player.OnProgressListener;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.libs.video.mc.ai.VideoRenderer;

import java.nio.ByteBuffer;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Only the methods marked synchronized hold this instance's lock. The listener callbacks run on
 * player, stream and EventBus threads and write the inherited state field without it.
 */
public class IjkTexturePlayer extends BaseGLPlayer {

    private static final String TAG = "JieliIjkMediaPlayerTextureLib";

    /**
     * Set when a playback request is sent and cleared only by onPrepared or stopPlayback. While it
     * is set, setMediaPathInternal returns -1 and stopPlayback waits for it to clear. The error
     * paths leave it set.
     */
    public boolean isPlayStarting = false;
    /**
     * Media info of the current stream. It is fetched on the first progress report and cleared by
     * resetPlayback, and getCachedPosition prefers it over remoteVideo.duration.
     */
    public MediaInfo mediaInfo;
    /**
     * Count of non-zero progress reports since the last resetPlayback.
     */
    public int progressTicks;
    public final int streamPort;
    /**
     * remoteVideo and device are set through setMediaSource. remoteVideo supplies the path sent to
     * the device, and both are passed to JieliUtils.getPlaybackFileFormat when the relay is built.
     */
    public RemoteVideo remoteVideo;
    public Device device;
    /**
     * Starts true, so device messages are handled even before the first request.
     */
    public boolean playbackActive = true;

    /**
     * Registered on playbackStream by onDeviceMsgReceive and resetPlayback, and removed by
     * stopPlayback. Its state codes drive the relay and player setup.
     */
    public final IPlayerListener streamListener;
    /**
     * Created lazily by prepareMediaPlayer on the worker thread and set back to null by
     * releasePlayer, so most callers check it for null first.
     */
    public IjkMediaPlayer player;
    /**
     * Local TCP relay of the device stream. It is created on stream state 1, then stopped and
     * cleared by stopPlayback.
     */
    public PullStreamer pipeline;
    /**
     * Taken from JieliManager. It is null after stopPlayback until a device message or
     * resetPlayback fetches it again.
     */
    public PlaybackStream playbackStream;
    public final OnProgressListener progressListener;
    public final OnBufferingListener bufferingListener;

    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public VideoRenderer.SurfaceListener surfaceListener;

    public IjkTexturePlayer(VideoGLSurfaceView surfaceView, Context context){
        super(surfaceView, context);
        this.streamPort = 5678;
        this.errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.logError(TAG, "player err:" + what + ",extra:" + extra);
                state = PlayerState.PLAYER_ERR;
                // releasePlayer sets state to PLAYER_END, so the PLAYER_ERR written just above
                // does not remain after this callback. The flag reset and event 4097 match the
                // failure paths in prepareMediaPlayer.
                releasePlayer();
                LogUtils.logError(TAG, "player err:" + what + ",extra:" + extra);
                PlayerConfig.isSupportCurPlayer = 0;
                EventHandler.getInstance().callback(4097, null);
                return false;
            }
        };

        this.preparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtils.logVerbose(TAG, "player onPrepared.");
                state = PlayerState.PLAYER_PREPARED;
                // Clearing the flag lets setMediaPathInternal accept a new request and lets
                // stopPlayback skip its wait. Playback itself begins without a start call, because
                // prepareMediaPlayer sets start-on-prepared.
                isPlayStarting = false;
            }
        };

        this.videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
                LogUtils.logVerbose(TAG, "[onVideoSizeChanged]player vvideo width(" + width + ") or height(" + height + ")");
                // Zero sizes are dropped, so the stored video size never holds a 0 dimension from
                // this callback.
                if (width == 0 || height == 0) {
                    LogUtils.logError(TAG, "player invalid video width(" + width + ") or height(" + height + ")");
                    return;
                }
                int viewwidth = width;
                int viewheight = height;
                videoWidth = width;
                videoHeight = height;
                // The visible size is taken from the video only while none is set, for instance by
                // onSurfaceChanged. Later video size changes keep the existing visible size.
                if (videoVisibleWidth == 0) {
                    videoVisibleWidth = viewwidth;
                    videoVisibleHeight = viewheight;
                }
                // Portrait video, where height exceeds width (for example 720x1280), calls
                // setClockSync(1). Landscape video leaves clock sync unchanged.
                if (viewheight > viewwidth) {
                    setClockSync(1);
                }

                postLayoutUpdate();
                // The renderer is released and flagged through needsRendererInit, so it is set up
                // again for the new size.
                if (renderer != null) {
                    renderer.release();
                    needsRendererInit = true;
                }

                LogUtils.logVerbose(TAG, "isCanStart:" + isCanStart());
            }
        };

        this.infoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer camera, int type, int what) {
                LogUtils.logVerbose(TAG, "[onInfo]onInfo:what:" + type + ",extra:" + what);
                // Info type 3 is ijkplayer's rendering-start notice. Only from then on are decoded
                // frames forwarded to onFrame through the surface view's frame listener.
                if (type == 3) {
                    LogUtils.logInfo(TAG, "media video out.......");
                    IjkTexturePlayer.this.glSurfaceView.setOnFrameDataListener((frameData, width, height, format, timestamp) -> deliverFrame(frameData, width, height, format, timestamp));
                    // With secSinker set, frames still reach onFrame, but on-screen rendering is
                    // turned off.
                    if (secSinker) {
                        glSurfaceView.setOnScreenRender(false);
                    }
                    EventHandler.getInstance().callback(274, null);
                }
                return false;
            }
            private void deliverFrame(ByteBuffer frameData, int width, int height, int format, long timestamp) {
                IjkTexturePlayer.this.onFrame(frameData, width, height, format, timestamp);
            }
        };

        this.surfaceListener = new VideoRenderer.SurfaceListener() {
            @Override
            public void onSurfaceDestroyed() {
                LogUtils.logVerbose(TAG, "onSurfaceDestroyed");
                // Frame delivery stops with the surface and is installed again only on the next
                // info type 3.
                glSurfaceView.setOnFrameDataListener(null);
            }
            @Override
            public void onSurfaceReady(Surface ins) {
                // With no player yet, the surface is not lost: resetPlayback reads
                // glSurfaceView.getVideoSurface() and hands it over later.
                if (player != null) {
                    player.setSurface(ins);
                }
            }
            @Override
            public void onSurfaceChanged(int width, int height) {
                LogUtils.logVerbose(TAG, "[onSurfaceChanged] width:" + width +
                        ",height:" + height);
                // The video size is seeded from the surface only when no video size is known. This
                // happens before the zero check, so a 0 size can be stored here.
                if (videoWidth == 0) {
                    videoWidth = width;
                    videoHeight = height;
                }
                if (width == 0 || height == 0) {
                    return;
                }
                // An unchanged size, such as 1920x1080 reported twice, returns early and keeps the
                // current renderer.
                if (videoVisibleWidth == width && videoVisibleHeight == height) {
                    return;
                }
                videoVisibleWidth = width;
                videoVisibleHeight = height;

                postLayoutUpdate();
                if (renderer != null) {
                    renderer.release();
                    needsRendererInit = true;
                }
            }
        };

        streamListener = new IPlayerListener() {
            @Override
            public void onStateChanged(int param) {
                LogUtils.logInfo(TAG, "state：" + param);
                // Callbacks that arrive after stopPlayback has cleared playbackStream are ignored.
                if (playbackStream == null) {
                    return;
                }
                // States other than 1, 2, 4, 5 and 6 are ignored. States 2 and 4 only send events
                // 260 and 261, which stop and pause also send.
                switch (param) {
                    case 1:
                        LogUtils.logInfo(TAG, "prepare-------");
                        // relay the device stream to a local TCP port that ijkplayer reads from
                        pipeline = new PullStreamer(streamPort, JieliUtils.getPlaybackFileFormat(device, remoteVideo));
                        // This local mediaInfo is separate from the field, which keeps whatever
                        // onProgress stored. Frame rate and sample rate are passed to the relay
                        // only when the stream has media info.
                        MediaInfo mediaInfo = playbackStream.getCurrentMediaInfo();
                        if(mediaInfo != null) {
                            pipeline.setFps(mediaInfo.getFrameRate());
                            pipeline.setSampleRate(mediaInfo.getSampleRate());
                        }
                        pipeline.start();
                        // prepareMediaPlayer runs on a separate thread, so this callback returns
                        // before the player is configured.
                        startDataSourceThread("tcp://127.0.0.1:" + streamPort);
                        break;

                    case 2:
                        LogUtils.logInfo(TAG, "playing-------");
                        EventHandler.getInstance().callback(260, null);
                        break;

                    case 4:
                        LogUtils.logInfo(TAG, "pause-------");
                        EventHandler.getInstance().callback(261, null);
                        break;

                    case 5:
                        LogUtils.logInfo(TAG, "finish-------");
                        break;

                    case 6:
                        LogUtils.logInfo(TAG, "end of file-------");
                        state = PlayerState.PLAYER_END;
                        Bundle bundle = new Bundle();
                        // At this point url holds the relay address that prepareMediaPlayer
                        // stored.
                        bundle.putString("url", FileUtils2.getFileName(url));
                        EventHandler.getInstance().callback(265, bundle);
                        // At end of file the whole pipeline is torn down through stopPlayback(). This
                        // closes the stream, the TCP relay and the player, and leaves state at
                        // PLAYER_END.
                        stopPlayback();
                        break;
                }
            }

            @Override
            public void onVideo(int codecId, int flags, byte[] data, long pts, long dts) {

            }

            @Override
            public void onAudio(int codecId, int flags, byte[] data, long pts, long dts) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.logVerbose(TAG, "code:" + code + ",message:" + message);
                // Stream errors are only reported as event 266; nothing is torn down here.
                EventHandler.getInstance().callback(266, null);
            }
        };

        progressListener = new OnProgressListener() {
            @Override
            public void onStart() {
                // Reports are skipped once state is PLAYER_END, which happens after end of file or
                // any release.
                if (state == PlayerState.PLAYER_END) {
                    return;
                }
                LogUtils.logVerbose(TAG, "onProgressListener: onStart: mediaInfo=" + playbackStream.getCurrentMediaInfo());
            }

            @Override
            public void onProgress(int playProgress) {
                // Media info is fetched once per session. resetPlayback clears it, so the next
                // session fetches it again.
                if (mediaInfo == null) {
                    mediaInfo = playbackStream.getCurrentMediaInfo();
                }
                // Each non-zero progress tick adds one to progressTicks. getDuration turns that count
                // into milliseconds, so 7 ticks give 7000.
                if (playProgress != 0)
                    ++progressTicks;
            }

            @Override
            public void onFinish() {
                LogUtils.logVerbose(TAG, "onProgressListener: ===onFinish");
            }
        };

        bufferingListener = new OnBufferingListener() {
            @Override
            public void onBuffering(int state) {
                // The field is named through IjkTexturePlayer.this because the parameter state
                // hides it. Buffer state 1 sends (0, 0) and state 2 sends (100, -1); other values
                // send nothing.
                if (IjkTexturePlayer.this.state == PlayerState.PLAYER_END) {
                    return;
                }
                LogUtils.logVerbose(TAG, "onBuffering state:" + state);
                if (state == 1) {
                    sendBufferingEvent(0, 0);
                } else if(state == 2) {
                    sendBufferingEvent(100, -1);
                }
            }
        };

        glSurfaceView.setOnSurfaceListener(surfaceListener);
        hwDecode = true;
        // 注册事件监听者
        EventBus.getDefault().register(this);
    }

    /**
     * True only with a player in the PREPARED, PAUSE, PLAYING or PLAYBACK_END state. stop uses
     * this to choose between resuming and making a new request.
     */
    public boolean isCanStart() {
        return (player != null) &&
                ((state == PlayerState.PLAYER_PREPARED) ||
                        (state == PlayerState.PLAYER_PAUSE) ||
                        (state == PlayerState.PLAYER_PLAYING) ||
                        (state == PlayerState.PLAYER_PLAYBACK_END));
    }

    @Override
    public synchronized int getIntConfig(String url, int startPos) {
        // bStartPlay is true here, so every accepted request first sends a buffering event with
        // cache value 0.
        return setMediaPathInternal(url, startPos, true);
    }

    @Override
    public void setLooping2(boolean isLoop) {
        // true mutes the player with volume 0, 0 and false restores 100, 100. Without a player the
        // call does nothing and the choice is not kept.
        if (player != null) {
            if (isLoop) {
                player.setVolume(0, 0);
            } else {
                player.setVolume(100, 100);
            }
        }
    }

    public synchronized int setMediaPathInternal(String absolutePath, int startPos, boolean bStartPlay) {
        LogUtils.logVerbose(TAG, "setMediaPath:" + absolutePath
                + ", isPtsError:" + rotation);
        // absolutePath is only checked for emptiness and logged. The path sent to the device comes
        // from remoteVideo and is empty when remoteVideo is null, so setMediaSource has to be
        // called first.
        if (StringUtils.isEmpty(absolutePath)) {
            LogUtils.logInfo(TAG, "setMediaPath is invalid:" + absolutePath);
            return -1;
        } else if (isPlayStarting) {
            LogUtils.logInfo(TAG, "isPlayStarting now, return");
            return -1;
        } else {
            // startPos is kept in pendingSeek, and stop passes it back when it makes a new
            // request.
            pendingSeek = startPos;
            isPlayStarting = true;
            if (bStartPlay) {
                sendBufferingEvent(0,0);
            }

            // Re-enables device message handling, which stopPlayback turned off.
            playbackActive = true;
            String path = "";
            if (remoteVideo != null) {
                path = remoteVideo.remoteOrginUrl;
            }
            LogUtils.logInfo(TAG, "tryToStartPlayback path:" + path);
            // Only a request is sent here, and a return of 0 means it was sent, not that playback
            // started. Setup continues in onDeviceMsgReceive when a time-axis message arrives.
            JieliManager.getInstance().deviceClient.tryToStartPlayback(path, 0, IjkTexturePlayer::onSendResult);

            return 0;
        }
    }

    public static void onSendResult(Integer ret) {
        // Any result other than 1 is only logged. isPlayStarting stays set until stopPlayback() clears
        // it.
        if (ret != 1) {
            LogUtils.logError(TAG, "Send failed");
        }
    }

    public void setMediaSource(Device device, RemoteVideo remoteVideo) {
        // Only stored for the next request; nothing starts here.
        this.device = device;
        this.remoteVideo = remoteVideo;
    }

    public final void startDataSourceThread(final String decodeUrl) {
        // The task runs prepareMediaPlayer off the calling thread and logs any exception that
        // reaches it.
        new NamedTask("ijk_playing") {
            @Override
            public void vrun() {
                try {
                    prepareMediaPlayer(decodeUrl);
                } catch (Exception e) {
                    LogUtils.logErrorException(TAG, e);
                }
            }
        }.start();
    }

    @Override
    public synchronized void stopPlayback() {
        LogUtils.logVerbose(TAG, "start to stop,cur status:" + state);
        int waitCount = 0;
        // Waits for a start in progress to reach onPrepared, for at most 10 sleeps of 300 ms, that
        // is 3000 ms. After that it goes on anyway and clears the flag itself.
        while (isPlayStarting && waitCount < 3000) {
            ThreadUtils.sleep(300);
            waitCount += 300;
        }
        isPlayStarting = false;
        state = PlayerState.PLAYER_STOP;
        // Stops onDeviceMsgReceive from reopening the stream until setMediaPathInternal runs
        // again.
        playbackActive = false;

        if (playbackStream != null) {
            playbackStream.unregisterStreamListener(streamListener);
            playbackStream.setOnBufferingListener(null);
            playbackStream.setOnProgressListener(null);
            playbackStream.close();
            playbackStream = null;
        }
        if (pipeline != null) {
            pipeline.stop();
            pipeline = null;
        }
        if (player != null) {
            // The player is stopped before releasePlayer frees it.
            player.stop();
        }
        releasePlayer();
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
        }
        // Here the renderer reference is also set to null, unlike the size callbacks, which keep
        // the object for re-initialisation.
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true;
            renderer = null;
        }
    }

    @Override
    public void detachSurface() {
        // Pairs with the register in the constructor; after this no device messages reach this
        // instance.
        EventBus.getDefault().unregister(this);
        // With no player left, releasePlayer only sets state to PLAYER_END.
        if (state != PlayerState.PLAYER_STOP) {
            releasePlayer();
        }
        if ((glSurfaceView != null)) {
            glSurfaceView.setOnFrameDataListener(null);
            glSurfaceView.setOnSurfaceListener(null);
        }
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true;
        }
        // The base class is detached last, after this class has removed its listeners from the
        // surface view.
        super.detachSurface();
        LogUtils.logVerbose(TAG, "destroyed.");
    }

    private synchronized void releasePlayer() {
        LogUtils.logVerbose(TAG, "release");
        if (player != null) {
            // The display is detached before release. native_profileEnd pairs with
            // native_profileBegin in initMediaPlayer.
            player.setDisplay(null);
            try {
                IjkMediaPlayer.native_profileEnd();
                player.release();
            } catch (Exception e) {
                LogUtils.logErrorException(TAG, e);
            }
            // The reference is cleared even when release threw, so a failed release is not
            // retried.
            player = null;
        }
        // State becomes PLAYER_END on every call, with or without a player, and overwrites any
        // error state set before.
        state = PlayerState.PLAYER_END;
    }

    private void sendBufferingEvent(int cacheValue, int percent) {
        // extras is one shared bundle that is cleared and refilled on each call, so it holds only
        // the two keys of the latest event.
        extras.clear();
        extras.putInt("cache_value", cacheValue);
        extras.putInt("percent", percent);
        EventHandler.getInstance().callback(259, extras);
    }

    @Override
    public long getDuration() {
        // The count is widened to long before multiplying, so the product cannot overflow int
        // range.
        return (long) progressTicks * (long) 1000;
    }

    @Override
    public long getCachedPosition() {
        // Uses the stream's media info duration first, then remoteVideo.duration, and returns 0
        // when neither exists. The value is scaled by 1000, so 45 becomes 45000.
        long startPost = 0;
        if (mediaInfo != null) {
            startPost = mediaInfo.getDuration();
        } else {
            if (remoteVideo == null)
                return 0;
            startPost = remoteVideo.duration;
        }
        return (startPost * 1000);
    }

    // Opens the playback stream once the device reports time-axis playback.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        // stopPlayback() sets playbackActive to false, so device messages that arrive after a stop are
        // ignored. setMediaPathInternal sets it back to true.
        if (!playbackActive) {
            return;
        }
        // Only message id 524289 whose param equals TIME_AXIS_PLAY, in any letter case, opens the
        // stream. For that id, param must be a String because of the cast.
        if (msg.msgId == 524289) {
            if ("TIME_AXIS_PLAY".equalsIgnoreCase((String) msg.param)) {
                LogUtils.logVerbose(TAG, "playback data " + msg.param + this.hashCode());
                // An existing stream is reused, and create and configure run on it again for every
                // such message.
                if (playbackStream == null) {
                    playbackStream = JieliManager.getInstance().getPlaybackStream();
                    playbackStream.registerStreamListener(streamListener);
                }
                playbackStream.create(2223, JieliManager.getInstance().deviceClient.getAddress());
                playbackStream.configure(6666, 1234);
            }
        }
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public boolean isPlaybackActive() {
        // Besides answering, this promotes state to PLAYER_PLAYING whenever the player reports
        // playing and state is not PLAYER_END or PLAYER_ERR. That includes moving PLAYER_PAUSE to
        // PLAYER_PLAYING.
        if ((player != null) && player.isPlaying()) {
            if ((state != PlayerState.PLAYER_END) &&
                    (state != PlayerState.PLAYER_ERR)) {
                state = PlayerState.PLAYER_PLAYING;
            }
        }
        return state == PlayerState.PLAYER_PLAYING;
    }

    @Override
    public synchronized void pause() {
        // Acts only in the PLAYING state. It pauses both the local player and the device stream,
        // then sends event 261.
        if (isPlayingState()) {
            LogUtils.logVerbose(TAG, "pause");
            player.pause();
            // pause and stop assume that playbackStream is set whenever the player is in a
            // playable state.
            playbackStream.pauseStream();
            state = PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }

    public boolean isPlayingState() {
        return ((player != null) && (state == PlayerState.PLAYER_PLAYING));
    }

    @Override
    public synchronized void stop() {
        // With no startable player, or after PLAYBACK_END, a new device request is made from url
        // and pendingSeek, and an empty url makes that request return -1. Otherwise the device
        // stream resumes before the player starts, then event 260 is sent.
        if (!isCanStart() || (state == PlayerState.PLAYER_PLAYBACK_END)) {
            LogUtils.logVerbose(TAG, "replay start");
            getIntConfig(url, pendingSeek);
        } else {
            LogUtils.logVerbose(TAG, "play start");
            playbackStream.playStream();
            player.start();
            state = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(260, null);
        }
    }

    @Override
    public void seekTo(long timeMs) {
        // Seeking is not supported; the call only logs.
        LogUtils.logVerbose(TAG, "unSupport.");
    }

    public final synchronized void prepareMediaPlayer(String decodeUrl) {
        try {
            // The first call creates the player. Later calls reset it, and resetPlayback then
            // refetches the stream and registers the listeners again.
            if (player == null) {
                initMediaPlayer();
            } else {
                player.reset();
                resetPlayback();
            }
            try {
                // hwDecode is set to true in the constructor and turns on ijkplayer's MediaCodec
                // decoding.
                if (hwDecode) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                }
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                        "fcc-_es2");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 5);
                // The buffer limit is 2 * 1024 * 1024 = 2097152 bytes, and probesize below is
                // 1048576 bytes.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 2 * 1024 * 1024);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 16);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 16);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1 * 1024 * 1024);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 5 * 1000);

                // start-on-prepared makes ijkplayer begin playing by itself once prepared, so
                // nothing here calls start.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "sync", "ext");

                // A positive rotation turns on infinite and packet buffering with a picture queue
                // of 30 (20 to 40), and is passed on as err_pts_fps. Otherwise only packet
                // buffering is turned off.
                if (rotation > 0) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "is_playback", 1);

                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", 30);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-min", 20);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-max", 40);

                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "err_pts", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "clock_sync", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "err_pts_fps", rotation);
                }else {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                }
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);

                player.setVolume(100, 100);
                LogUtils.logVerbose(TAG, "ijkPlayer.setDataSource");
                // url is stored before setDataSource, so the retry below and stop can reuse it.
                url = decodeUrl;
                player.setDataSource(decodeUrl);

                state = PlayerState.PLAYER_INITED;
                // Event 276 is sent between the PLAYER_INITED and PLAYER_PREPARING states.
                EventHandler.getInstance().callback(276, null);

                //播放
                player.prepareAsync();
                state = PlayerState.PLAYER_PREPARING;
            } catch (IllegalStateException e) {
                // Exactly one retry is made: reset, the same data source, then prepareAsync. A
                // second IllegalStateException takes the error path.
                LogUtils.logInfo(TAG, "reset when IllegalStateException");
                try {
                    player.reset();
                    player.setDataSource(url);
                    state = PlayerState.PLAYER_INITED;
                    player.prepareAsync();
                    state = PlayerState.PLAYER_PREPARING;
                } catch (IllegalStateException e2) {
                    LogUtils.logInfo(TAG, "reset when IllegalStateException2");
                    state = PlayerState.PLAYER_ERR;
                    releasePlayer();
                    PlayerConfig.isSupportCurPlayer = 0;
                    EventHandler.getInstance().callback(4097, null);
                }
            }
            LogUtils.logVerbose(TAG, "PLAYER_PREPARING,next  to start.");
        } catch (Exception e) {
            // Any other exception, including one from initMediaPlayer, releases the player, sets
            // PlayerConfig.isSupportCurPlayer to 0 and sends event 4097. isPlayStarting stays set.
            LogUtils.logError(TAG, "doPrepare Exception:" + e);
            state = PlayerState.PLAYER_ERR;
            releasePlayer();
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(4097, null);
        }
    }

    public void resetPlayback() {
        // The player must already exist because setSurface is called on it; both callers create or
        // keep one first. Clearing progressTicks restarts getDuration at 0.
        mediaInfo = null;
        progressTicks = 0;
        state = PlayerState.PLAYER_IDLE;

        // The stream listeners are registered again because stopPlayback() removed them and cleared
        // playbackStream.
        playbackStream = JieliManager.getInstance().getPlaybackStream();
        playbackStream.registerStreamListener(streamListener);
        playbackStream.setOnProgressListener(progressListener);
        playbackStream.setOnBufferingListener(bufferingListener);
        glSurfaceView.setOnSurfaceListener(surfaceListener);
        if(null != glSurfaceView.getVideoSurface()) {
            player.setSurface(glSurfaceView.getVideoSurface());
        }
    }

    public final void initMediaPlayer() {
        LogUtils.logVerbose(TAG, "init media player.");
        player = new IjkMediaPlayer();

        // Pairs with native_profileEnd in releasePlayer.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player.reset();
        IjkMediaPlayer.native_setLogLevel(8);
        // resetPlayback needs the new player in place, so it runs after construction. The player
        // listeners are attached once per player instance.
        resetPlayback();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
    }

}
