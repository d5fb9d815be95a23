/*
 * Plays a media path through an ijkplayer instance onto a GL surface view, muted, for low-latency
 * preview. setMediaPathBlocking starts a task thread that creates and configures the player, sets
 * the source and calls prepareAsync, then blocks the caller until the info listener reports the
 * first rendered frame or an error sets PLAYER_ERR. The info listener also starts forwarding
 * per-frame data from the view to onFrame and, for what code 704, fills a secondary direct frame
 * buffer and hands it to the renderer. stopPlayback and detachSurface tear this down and release
 * the player, so the next start builds and configures a new one.
 */
package app.player2;

import app.player.BaseGLPlayer;
import app.player.PlayerListener;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.libs.video.mc.ai.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The listener fields below change the shared flags and sizes, while the synchronized start and
 * stop methods poll and reset them.
 */
public class IjkPreviewPlayer extends BaseGLPlayer implements PlayerListener {

    /**
     * Null until initPlayer runs and again after releasePlayer; setMediaPathBlocking creates it
     * only when null, so options are applied once per player.
     */
    public IjkMediaPlayer ijkPlayer;
    /**
     * Set by the size listener when a new stream size arrives, and cleared by resetToIdle and
     * stopPlayback.
     */
    public boolean frameSizeChanged = false;
    /**
     * Recorded by the start task before options are configured, because configureDefaultOptions
     * reads it to pick the probe size.
     */
    public String mediaPath = "";
    /**
     * True from the start of setMediaPathBlocking until its wait ends; stopPlayback polls it
     * before tearing down.
     */
    public boolean starting = false;
    /**
     * Starts true so stopPlayback does nothing before any start; cleared at each start and set
     * again once stopPlayback has torn down.
     */
    public boolean stopped = true;
    /**
     * Set by the first rendering-start info; it ends the blocking wait in setMediaPathBlocking
     * with a result of 0.
     */
    public boolean firstFrameShown = false;
    /**
     * Guards a single renderer.configure call per playback before frames from the secondary buffer
     * are drawn.
     */
    public boolean secFrameBufferReady = false;

    /**
     * Frame queue bounds passed to the player only when it is created, so setFrameCacheLimits must
     * come before a start to affect that player.
     */
    public int pictqSizeMin = 3;
    public int pictqSizeMax = 10;


    public IjkPreviewPlayer(VideoGLSurfaceView parent, Context activity) {
        super(parent, activity);

        // surfaceListener is already assigned here because field initializers run as soon as super
        // returns.
        glSurfaceView.setOnSurfaceListener(surfaceListener);
        fitEnabled = false;
    }


    /**
     * Order matters: resetToIdle needs ijkPlayer set to bind the current surface, and listeners
     * are attached before setMediaPathBlocking calls prepareAsync.
     */
    private void initPlayer() {
        Logger.logVerbose("IjkPreviewPlayer", "init media player.");
        ijkPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkPlayer.setLogEnabled(false);

        resetToIdle();

        ijkPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        ijkPlayer.setOnPreparedListener(preparedListener);
        ijkPlayer.setOnCompletionListener(completionListener);
        ijkPlayer.setOnErrorListener(errorListener);
        ijkPlayer.setOnInfoListener(infoListener);

        // Both channels at 0 keep the preview silent.
        ijkPlayer.setVolume(0, 0);
    }

    /**
     * Setting PLAYER_ERR ends the wait loop in setMediaPathBlocking with -1; the stop runs on a
     * separate task, so this callback returns without waiting on the synchronized stopPlayback.
     */
    private boolean onPlayerError(IMediaPlayer mp, int err, int extra) {
        Logger.logError("IjkPreviewPlayer", "player err:" + err + ",extra:" + extra);
        state = PlayerState.PLAYER_ERR;
        new StopPlayerTask(IjkPreviewPlayer.this, "stop").start();
        return false;
    }


    @Override
    public synchronized int getIntConfig(String path, int tcp) {
        // Starts playback of path and returns 0 once a first frame shows, or -1 on timeout or
        // error.
        return setMediaPathBlocking(path, tcp, true);
    }

    @Override
    public synchronized void stopPlayback() {
        // Calls after a completed stop return here, so teardown runs once per start.
        if (stopped) {
            return;
        }
        Logger.logVerbose("IjkPreviewPlayer", "... start to stop!!");
        int counter = 0;
        // Polls in 50 ms steps for up to 5 s, which is 100 sleeps, while a start is still marked
        // as in progress.
        while (counter < 5000 && starting) {
            ThreadUtils.sleep(50);
            counter += 50;
        }
        if (counter >= 5000) {
            Logger.logError("IjkPreviewPlayer", "full start timeout");
        }
        starting = false;

        state = PlayerState.PLAYER_STOP;
        frameSizeChanged = false;
        firstFrameShown = false;
        secFrameBufferReady = false;

        // The frame listener is detached before the renderer is released, so no further frames are
        // forwarded to onFrame.
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
        }
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true; // 标记需要重新初始化
        }
        // Zeroed sizes make the next size-changed event count as new and let onSurfaceChanged copy
        // the surface size in.
        videoWidth = 0;
        videoHeight = 0;

        ijkPlayer.stop();
        ijkPlayer.secVideoFrameBuffer = null;
        stopped = true;
        // Releases and nulls ijkPlayer, so the next setMediaPathBlocking creates and configures a
        // new player.
        releasePlayer();
        Logger.logVerbose("IjkPreviewPlayer", "stopped.");

        ThreadUtils.sleep(500);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void setFrameCacheLimits(int pictqMax, int pictqMin) {
        pictqSizeMax = pictqMax;
        pictqSizeMin = pictqMin;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isPlaybackActive() {
        return true;
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void detachSurface() {
        Logger.logVerbose("IjkPreviewPlayer", "destroy...");
        stopPlayback();
        // After stopPlayback has run this only sets PLAYER_END, since ijkPlayer is already null;
        // if playback was never started it releases any player still held.
        releasePlayer();
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
            // Both listeners are removed before super.detachSurface, so no surface or frame
            // callback reaches this player afterwards.
            glSurfaceView.setOnSurfaceListener(null);
        }
        super.detachSurface();
        Logger.logVerbose("IjkPreviewPlayer", "destroyed");
    }

    @Override
    public void toggleFrozen() {
        super.toggleFrozen();
        // Vertical flip follows the frozen flag that super has just toggled.
        glSurfaceView.setFlipVertical(frozen);
    }

    @Override
    public void unfreeze() {
        super.unfreeze();
        glSurfaceView.setFlipVertical(false);
    }

    public IMediaPlayer.OnErrorListener errorListener = this::onPlayerError;

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.logVerbose("IjkPreviewPlayer", "onPrepared...");
            // Only records the state; no start call is made here, and configureDefaultOptions sets
            // start-on-prepared to 1.
            state = PlayerState.PLAYER_PREPARED;
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int vvWidth,
                int vvHeight, int sar_num, int sar_den) {
            Logger.logVerbose("IjkPreviewPlayer", "[onVideoSizeChanged]player vvideo width(" + vvWidth
                    + ") or height(" + vvHeight + ")");
            // A repeat of the known visible size is ignored once padded sizes exist; zero or
            // negative sizes are ignored as well.
            if (videoVisibleHeight == vvHeight && videoVisibleWidth == vvWidth && videoWidth > 0
                    && videoHeight > 0) {
                Logger.logVerbose("IjkPreviewPlayer", "the same video size changed,do nothing.");
            } else if (vvWidth > 0 && vvHeight > 0) {
                videoVisibleHeight = vvHeight;
                videoVisibleWidth = vvWidth;
                // Pads each dimension up to a multiple of 8: width 1278 has remainder 6, so it
                // becomes 1278 + 2 = 1280, while height 720 has remainder 0 and stays 720. The
                // visible fields keep the unpadded values.
                videoWidth = vvWidth + (vvWidth % 8 == 0 ? 0 : 8 - vvWidth % 8);
                videoHeight = vvHeight + (vvHeight % 8 == 0 ? 0 : 8 - vvHeight % 8);
                frameSizeChanged = true;
                postLayoutUpdate();
            }
        }
    };

    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.logVerbose("IjkPreviewPlayer", "[onCompletion]player onCompletioned.");
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        // Forwards each frame from the GL view to the inherited onFrame.
        private void onFrameData(ByteBuffer buf, int size, int width, int height, long pts) {
            onFrame(buf, size, width, height, pts);
        }
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Code 704 drives per-frame drawing below, so it is kept out of the verbose log.
            if (what != 704) {
                Logger.logVerbose("IjkPreviewPlayer", "[onInfo]onInfo:what:" + what + ",extra:" + extra);
            }
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                Logger.logVerbose("IjkPreviewPlayer", "media buffering start...");
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                Logger.logVerbose("IjkPreviewPlayer", "media buffering end,curStatus:" + state);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Logger.logInfo("IjkPreviewPlayer", "media video out...");

                // Only the first rendering-start counts: it ends the wait in setMediaPathBlocking,
                // fires event 274 and starts forwarding frame data; when secSinker is set,
                // on-screen rendering is turned off.
                if (!firstFrameShown) {
                    firstFrameShown = true;
                    EventHandler.getInstance().callback(274, null);
                    glSurfaceView.setOnFrameDataListener((buf, size, width, height, timestamp) -> onFrameData(buf, size, width, height, timestamp));
                    if (secSinker) {
                        glSurfaceView.setOnScreenRender(false);
                    }
                }
            } else if (what == 704) {

                if (ijkPlayer != null) {
                    if (ijkPlayer.secVideoFrameBuffer == null) {
                        // Nothing is allocated until the size listener or onSurfaceChanged has set
                        // a visible size; the next 704 message tries again.
                        if (videoVisibleWidth > 0 && videoVisibleHeight > 0) {
                            // 设置secondary frame buffer, 只在第一次收到时设置
                            int format = 0;
                            //初始化缓冲区大小
                            int width = videoVisibleWidth;
                            int height = videoVisibleHeight;
                            // The buffer is sized from the unpadded visible size with format 0.
                            int size = ijkPlayer.getFrameSize(format, width, height);
                            ijkPlayer.secVideoFrameBuffer = ByteBuffer.allocateDirect(size);
                            //定位到缓冲区开头
                            ijkPlayer.secVideoFrameBuffer.position(0);
                            //限制缓冲区大小
                            ijkPlayer.secVideoFrameBuffer.limit(size);
                            // Registers the buffer natively with the same format that was used to
                            // size it.
                            ijkPlayer.native_setSecFrameBuffer(ijkPlayer.secVideoFrameBuffer, format);
                            Logger.logInfo("IjkPreviewPlayer", "set sec frame buffer, format:" + format + ", size:" + size);
                        }
                    } else {

                        // Later 704 messages draw the registered buffer, passing extra to the
                        // renderer.
                        ByteBuffer buffer = ijkPlayer.secVideoFrameBuffer;
                        if (renderer != null) {
                            // Configured once per playback with the padded size and extra;
                            // stopPlayback and onSurfaceChanged both release the renderer, but
                            // only stopPlayback clears this flag.
                            if (!secFrameBufferReady) {
                                renderer.configure(videoWidth, videoHeight, 0, extra);
                                secFrameBufferReady = true;
                            }
                            renderer.drawFrame(buffer.array(), extra);
                        }
                    }
                }
            } else if (what == 1200) {
                Logger.logInfo("IjkPreviewPlayer", "rtsp record start.");
            } else if (what == 1201) {
                Logger.logInfo("IjkPreviewPlayer", "rtsp record stop.");
            }
            return false;
        }
    };

    // 配置低延迟参数
    public final void configureLowLatency(IjkMediaPlayer mPlayer) {
        // All low-latency options apply only when mute is set. They run after
        // configureDefaultOptions, so values given here for the same names, such as rtsp_transport
        // udp and max-buffer-size 20 × 1024, are set later.
        if (mute) {
            // 关闭分析缓冲
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 3L);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 20 * 1024L);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);

            // 禁用预缓冲
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);

            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 20 * 1024l);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L); // 允许丢帧
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 20L);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 20 * 1024L);

            // 网络层优化
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 5L);

            // 关键：强制使用UDP
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "udp");

            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 5); // 最小帧缓冲
        }

    }

    /**
     * Binds the view's current surface only when both player and surface exist; otherwise
     * onSurfaceReady binds it later.
     */
    public void resetToIdle() {
        state = PlayerState.PLAYER_IDLE;
        frameSizeChanged = false;
        if (ijkPlayer != null && glSurfaceView.getVideoSurface() != null) {
            ijkPlayer.setSurface(glSurfaceView.getVideoSurface());
        }
    }

    public final void configureDefaultOptions(IjkMediaPlayer mPlayer) {
        // hwDecode switches both MediaCodec options together, for HEVC and for general decoding.
        if (hwDecode) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        } else {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        // Paths starting with http in any letter case, https included, get a formatprobesize of
        // 2048 × 1000 = 2,048,000; others, an empty path included, get 100 × 1024 = 102,400.
        if (!StringUtils.isEmpty(mediaPath)&& mediaPath.toLowerCase(Locale.ENGLISH).startsWith("http")) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 2048 * 1000L);
        } else {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 100 * 1024L);

        }

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L);
        // Transport is tcp when autoPlay is set and udp otherwise; configureLowLatency later sets
        // udp again when mute is set.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", autoPlay ? "tcp" : "udp");

        if (keepScreenOn) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "buffer_size", "50000");
        }
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", "5000000");
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "protocol_whitelist", "file,udp,tcp,http,rtp");
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2");
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024 * 2L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);  // 关闭包缓冲
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 5L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 16L);  // 跳过环路滤波
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60L);  // 调整丢帧阈值
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1 * 1024 * 1024L);  // 调整探测大小
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 3L * 1000 * 1000);  // 调整分析时长
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);  // 准备完成后立即开始播放
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);  // 立即刷新数据包
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "sync", "ext");  // 使用外部时钟同步
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", hwDecode ? 1L : 0L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);  // 无限读取
        // The picture queue gets twice the max bound: with the default max of 10 this is 20. The
        // min and max bounds follow unchanged.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", pictqSizeMax * 2);
        // video-pictq-size-min.0.3 video-pictq-size-max.0.10
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-min", pictqSizeMin);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-max", pictqSizeMax);

        // Audio is disabled only when surfaceVisible is set.
        if ( surfaceVisible){
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1L); // 关闭音频

        }
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "preview", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"low_delay", 1); // 启用低延迟模式
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"keyframe_start", 1);
        // send_teardown follows layoutEnabled, and preview_drop_firstframe takes the value of the
        // volume field.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"send_teardown", layoutEnabled ? 1 : 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"preview_drop_firstframe", volume);
    }

    /**
     * 清理镜像
     */
    @Override
    public void clearMirror() {
        super.clearMirror();
        glSurfaceView.setFlipHorizontal(false);
    }

    /**
     * 切换镜像
     */
    @Override
    public void toggleMirror() {
        super.toggleMirror();
        // Horizontal flip follows the mirrored flag as toggled by super.
        glSurfaceView.setFlipHorizontal(mirrored);
    }


    /**
     * profileEnd pairs with profileBegin in initPlayer. ijkPlayer is nulled in finally, so a
     * failed release still lets the next start build a new player; the state becomes PLAYER_END
     * even when there was no player.
     */
    public final synchronized void releasePlayer() {
        Logger.logVerbose("IjkPreviewPlayer", "release:");
        if (ijkPlayer != null) {
            try {
                IjkMediaPlayer.native_profileEnd();
                ijkPlayer.release();
            } catch (Exception e) {
                Logger.logErrorException("IjkPreviewPlayer", e);
            } finally {
                ijkPlayer = null;
            }
        }
        state = PlayerState.PLAYER_END;
    }

    /**
     * Returns 0 after the first frame shows, or -1 after about 8 s or on PLAYER_ERR; the caller's
     * thread blocks while the player is set up on a task thread. Because the method is
     * synchronized, stopPlayback and releasePlayer on this instance are held off until it returns.
     */
    public synchronized int setMediaPathBlocking(String path, int tcp, boolean isFirstSetVal) {
        Logger.logVerbose("IjkPreviewPlayer", "setMediaPath:" + path + ", tcp:" + autoPlay
                + ",isFindStreamInfo:" + fitEnabled + ",isHwDecode:" + hwDecode
                + ",isMirrored:" + mirrored);

        this.starting = true;
        // Clearing stopped lets a later stopPlayback carry out its teardown.
        this.stopped = false;
        TaskRunnable r = new TaskRunnable("ijk_preview_playing") {
            @Override
            public void vrun() {
                try {

                    mediaPath = path;
                    // A reused player keeps its listeners and options. Only a new one is
                    // initialised and configured, with the defaults first and the low-latency
                    // overrides after them.
                    if (ijkPlayer == null) {
                        initPlayer();
                        configureDefaultOptions(ijkPlayer);  // 配置默认参数
                        configureLowLatency(ijkPlayer);       // 配置低延迟参数
                    }
                    ijkPlayer.setDataSource(path);
                    ijkPlayer.prepareAsync();
                    state = PlayerState.PLAYER_PREPARING;
                } catch (Exception e) {
                    Logger.logErrorException("IjkPreviewPlayer", e);
                    state = PlayerState.PLAYER_ERR;
                    new TaskRunnable("stop") {
                        @Override
                        public void vrun() {
                            IjkPreviewPlayer.this.stopPlayback();
                            Bundle b = new Bundle();
                            b.putInt("err_type", 1);
                            EventHandler.getInstance().callback(266, b);
                        }
                    }.start();

                }
            }
        };
        r.start();

        // 这是同步调用，需要阻塞到实际数据播放后再退出
        int waitTime = 8000;
        int tryCount = 0;
        int in_50ms = 300;
        // Each pass sleeps 300 ms: after 27 passes tryCount is 8100, which is at least 8000, so
        // the timeout comes after about 8.1 s.
        while (tryCount < waitTime && !firstFrameShown && state != PlayerState.PLAYER_ERR) {
            ThreadUtils.sleep(in_50ms);
            tryCount += in_50ms;
            Logger.logVerbose("IjkPreviewPlayer", "wait preview first frame show: " + tryCount);
        }
        // Cleared before returning so that the wait loop in stopPlayback is not held up.
        starting = false;

        if (tryCount >= waitTime || state == PlayerState.PLAYER_ERR) {
            Logger.logError("IjkPreviewPlayer", "wait preview first frame show timeout " + (waitTime / 1000) + "s or  curStatus is:" + state);
            return -1;
        }
        return 0;
    }

    public VideoRenderer.SurfaceListener surfaceListener = new VideoRenderer.SurfaceListener() {
        @Override
        public void onSurfaceReady(Surface newSurface) {
            Logger.logVerbose("IjkPreviewPlayer", "onSurfaceCreated");
            if (ijkPlayer != null) {
                ijkPlayer.setSurface(newSurface);
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            Logger.logVerbose("IjkPreviewPlayer", "[onSurfaceChanged]" + " width:" + width + ",height:" + height);
            // With no stream size yet, the surface size is copied into videoWidth and videoHeight.
            if (videoWidth == 0) {
                videoWidth = width;
                videoHeight = height;
            }

            // A non-zero surface size that differs from the visible size replaces it, triggers a
            // layout update and releases the renderer for a fresh setup; secFrameBufferReady is
            // not cleared here.
            if (width != 0 && height != 0 && (videoVisibleWidth != width || videoVisibleHeight != height)) {
                videoVisibleWidth = width;
                videoVisibleHeight = height;
                postLayoutUpdate();

                // 通知帧渲染器Surface尺寸已改变
                if (renderer != null) {
                    renderer.release();
                    needsRendererInit = true;
                }
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            Logger.logVerbose("IjkPreviewPlayer", "onSurfaceDestroyed");
        }
    };




}
