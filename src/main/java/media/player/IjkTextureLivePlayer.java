/*
 * Plays a stream through IjkMediaPlayer onto a GL surface view and reports each step as a state
 * value and a numeric event through EventHandler. A path given to setMediaPath or getIntConfig is
 * prepared by doPrepare on a TaskRunnable thread, which creates or resets the player, applies a
 * fixed set of options, sets the data source and calls prepareAsync. Playback starts only after
 * both onPrepared and a nonzero onVideoSizeChanged have fired, in either order, and each checks
 * the flag or state the other sets. Info code 704 drives a secondary frame buffer into the
 * renderer. Error, stop and detach paths all end in release.
 */
package media.player;

import app.player.BaseGLPlayer;
import app.player.BasePlayer;
import app.player.PlayerListener;

import app.util3.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.decoder.CacheBitmap;
import com.dalterex.libs.utils.decoder.DecodeListener;
import com.dalterex.libs.utils.decoder.FrameInfo;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.libs.video.mc.ai.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkTextureLivePlayer extends BaseGLPlayer implements DecodeListener, PlayerListener {
    /**
     * Null before the first doPrepare and again after release; isCanStart, isPlaying and
     * getVideoDecoderType return false or 0 while it is null.
     */
    public IjkMediaPlayer player;
    /**
     * Set true only by a nonzero size report; setupPlayerOutput, stopPlayback and release clear
     * it, so each new prepare waits for a fresh size before starting.
     */
    public boolean videoSizeKnown;
    public boolean startWhenBuffered;
    /**
     * The path last handed to setDataSource. It starts empty, which stop() treats as nothing to
     * play, and startPrepareTask compares new paths against it.
     */
    public String mediaPath;
    /**
     * Makes renderer.configure run once per stream, on the first 704 event that finds the
     * secondary buffer allocated; stopPlayback clears it so the next stream configures again.
     */
    public boolean secBufferReady;

    public IjkTextureLivePlayer(VideoGLSurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        this.videoSizeKnown = false;
        this.startWhenBuffered = false;
        this.mediaPath = "";
        this.secBufferReady = false;
    }

    /**
     * Same teardown as the failure paths in doPrepare: the player is released and nulled,
     * isSupportCurPlayer becomes 0 and event 4097 is sent.
     */
    public IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        Logger.logError("JieliIjkLiveTextureLib", "player err:" + what + ",extra:" + extra);
        state = BasePlayer.PlayerState.PLAYER_ERR;
        release(true);
        PlayerConfig.isSupportCurPlayer = 0;
        EventHandler.getInstance().callback(4097, null);
        return false;
    };

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer ijkMediaPlayer) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "player onPrepared, isCanStart:" + isCanStart()
                    + ",isVideoSizeKnown:" + videoSizeKnown);
            state = BasePlayer.PlayerState.PLAYER_PREPARED;
            // State is set to PREPARED just above, so isCanStart is true whenever the player
            // exists; the real gate here is videoSizeKnown. If the size is not known yet,
            // videoSizeListener starts playback when it arrives.
            if (isCanStart() && videoSizeKnown) {
                Logger.logVerbose("JieliIjkLiveTextureLib", "player start...");
                player.start();
                state = BasePlayer.PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260, null);
            }
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int curPercent) {
            Log.v("JieliIjkLiveTextureLib", "[onBufferingUpdate]--" + "curPercent:" + curPercent + " isplay:" + iMediaPlayer.isPlaying()
                    + " isStartPlayWithBuffer:" + startWhenBuffered);
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // A zero dimension is ignored, leaving videoSizeKnown unchanged, so this call cannot
            // start playback.
            if (width == 0 || height == 0) {
                Logger.logError("JieliIjkLiveTextureLib", "player invalid video width(" + width + ") or height(" + height + ")");
                return;
            }
            Logger.logVerbose("JieliIjkLiveTextureLib", "[onVideoSizeChanged]player vvideo width(" + width + ") or height(" + height + ")");
            // Decoded and visible size both take the reported value; onSurfaceChanged may later
            // replace only the visible size with the surface size.
            videoWidth = width;
            videoHeight = height;
            videoVisibleWidth = width;
            videoVisibleHeight = height;
            videoSizeKnown = true;
            postLayoutUpdate();
            Logger.logVerbose("JieliIjkLiveTextureLib", "isCanStart:" + isCanStart() + ",isVideoSizeKnown:" + videoSizeKnown);
            // This is the other half of the start handshake in onPrepared. The 260 event is raised
            // on this path too, as in onPrepared and play().
            if (isCanStart() && state == BasePlayer.PlayerState.PLAYER_PREPARED) {
                player.start();
                state = BasePlayer.PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260, null);
            }
        }
    };

    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // PLAYBACK_END is accepted by isCanStart, so stop() can call start again without a new
            // prepare.
            Logger.logVerbose("JieliIjkLiveTextureLib", "[onCompletion]player --onCompletioned--");
            state = BasePlayer.PlayerState.PLAYER_PLAYBACK_END;
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Code 704 is left out of the log; it carries the secondary frame path below.
            if(what != 704) {
                Logger.logVerbose("JieliIjkLiveTextureLib", "[onInfo]onInfo:what:" + what + ",extra:" + extra);
            }
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Logger.logInfo("JieliIjkLiveTextureLib", "media video out.......");
                // From the first rendered frame on, frame data from the GL view is routed to
                // onFrame; when secSinker is set, on-screen rendering is turned off. Event 274
                // follows.
                glSurfaceView.setOnFrameDataListener((buffer, width, height, pixelFormat, timestamp) ->
                        onFrame(buffer, width, height, pixelFormat, timestamp));
                if(secSinker) {
                    glSurfaceView.setOnScreenRender(false);
                }
                EventHandler.getInstance().callback(274, null);
            } else if (what == 704) {
                // A 704 event can still arrive after release has nulled the player.
                if (player == null) {
                    return false;
                }
                // The first 704 event with a known visible size only allocates the buffer; drawing
                // begins with the next one.
                if (player.secVideoFrameBuffer == null) {
                    // Allocate the secondary frame buffer once the video size is known
                    if (videoVisibleWidth > 0 && videoVisibleHeight > 0) {
                        // The same format value goes to getFrameSize and to
                        // native_setSecFrameBuffer, so the size and the layout native code writes
                        // agree.
                        int format = 0;
                        // The buffer size depends on both videoVisibleWidth and videoVisibleHeight.
                        int secFrameSize = player.getFrameSize(format, videoVisibleWidth, videoVisibleHeight);
                        // A direct buffer is allocated, and position 0 with limit secFrameSize
                        // exposes all of it to native code.
                        player.secVideoFrameBuffer = ByteBuffer.allocateDirect(secFrameSize);
                        player.secVideoFrameBuffer.position(0);
                        player.secVideoFrameBuffer.limit(secFrameSize);
                        player.native_setSecFrameBuffer(player.secVideoFrameBuffer, format);
                        Logger.logInfo("JieliIjkLiveTextureLib", "set sec frame buffer, format:" + format + ", size:" + secFrameSize);
                    }
                } else {
                    ByteBuffer buffer = player.secVideoFrameBuffer;
                    if (renderer != null) {
                        if(!secBufferReady) {
                            // configure gets the decoded size, not the visible size, together with
                            // the event's extra value, which is also passed to each drawFrame.
                            renderer.configure(videoWidth, videoHeight, 0, extra);
                            secBufferReady = true;
                        }
                        renderer.drawFrame(buffer.array(), extra);
                    }
                }
            }
            return false;
        }
    };
    
    public VideoRenderer.SurfaceListener surfaceCallback = new VideoRenderer.SurfaceListener() {
        @Override
        public void onSurfaceReady(Surface surface) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "onSurfaceCreated");
            if (player != null) {
                player.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            Logger.logVerbose("JieliIjkLiveTextureLib", "onSurfaceDestroyed");
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "[onSurfaceChanged] width:" + width + ",height:" + height);
            // videoWidth takes the surface size only while it is still zero, so a size from
            // onVideoSizeChanged is not overwritten here.
            if (videoWidth == 0) {
                videoWidth = width;
                videoHeight = height;
            }
            // Zero sizes and unchanged sizes are skipped. A change such as 1280x720 to 720x1280
            // updates the visible size and layout, and releases the renderer with
            // needsRendererInit set so it is rebuilt at the new size.
            if (width != 0 && height != 0) {
                if(videoVisibleWidth != width || videoVisibleHeight != height) {
                    videoVisibleWidth = width;
                    videoVisibleHeight = height;
                    postLayoutUpdate();
                    if(renderer != null) {
                        renderer.release();
                        needsRendererInit = true;
                    }
                }
            }
        }
    };

    @Override
    public synchronized int getIntConfig(String cmd, int param) {
        return setMediaPath(cmd, param, true);
    }

    @Override
    public synchronized void stop() {
        Logger.logVerbose("JieliIjkLiveTextureLib", "play");
        if (StringUtils.isEmpty(this.mediaPath)) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "videoPath is invalid when play");
        } else if (this.player == null) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "ijkPlayer == null when play");
        } else {
            if (this.isCanStart()) {
                Logger.logVerbose("JieliIjkLiveTextureLib", "play start");
                this.player.start();
                this.state = BasePlayer.PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(260, null);
                return;
            }
            // sourceChanged will be false here unless the player's data source differs from
            // mediaPath, so the player is not reset before prepareAsync.
            this.startPrepareTask(this.mediaPath, false);
        }
    }

    @Override
    public synchronized void stopPlayback() {
        Logger.logVerbose("JieliIjkLiveTextureLib", "stop,cur status:" + this.state);
        this.state = BasePlayer.PlayerState.PLAYER_STOP;
        this.videoSizeKnown = false;
        this.secBufferReady = false;
        if (this.surfaceView != null) {
            this.glSurfaceView.setOnFrameDataListener(null);
        }
        if (this.renderer != null) {
            this.renderer.release();
            this.needsRendererInit = true;
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
        if (this.player != null) {
            this.player.stop();
            this.player.secVideoFrameBuffer = null;
        }
        if (this.renderer != null) {
            this.renderer.release();
        }
        this.release(true);
    }

    /**
     * When isNew, cache progress 0 is reported here; doPrepare later reports 5 and 10. The return
     * is 0 at once, because preparation runs on another thread and its failures surface only as
     * event 4097.
     */
    public synchronized int setMediaPath(String path, int cacheTime, boolean isNew) {
        Logger.logVerbose("JieliIjkLiveTextureLib", "setMediaPath:" + path);
        if (isNew) {
            this.notifyCacheValue(0, 0);
        }
        this.startPrepareTask(path, isNew);
        return 0;
    }

    /**
     * sourceChanged is computed on the task thread. A path different from mediaPath gives true.
     * The same path gives true only when a player exists whose data source differs; with no player
     * it gives false, but doPrepare still sets the source because creating a player sets isSet.
     */
    public final void startPrepareTask(final String path, final boolean isNew) {
        (new TaskRunnable("ijk_playing") {
            public void vrun() {
                try {
                    boolean sourceChanged;
                    if (!path.equals(mediaPath)) {
                        sourceChanged = true;
                    } else {
                        sourceChanged = player != null && !mediaPath.equals(player.getDataSource());
                    }
                    doPrepare(path, isNew, sourceChanged);
                } catch (Exception e) {
                    Logger.logErrorException("JieliIjkLiveTextureLib", e);
                }
            }
        }).start();
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public boolean takeSnapshot(String path) {
        Logger.logDebug("JieliIjkLiveTextureLib", "Snapshot:" + path + ",surfaceview:" + this.surfaceView + ",VideoWidth:" + this.videoWidth + ",VideoHeight:" + this.videoHeight);
        if (this.surfaceView != null && this.videoWidth > 0 && this.videoHeight > 0) {
            Bitmap bmp;
            if (getVideoDecoderType() == 2) {
                bmp = getBitmapByHardware();
            } else {
                bmp = getBitmapBySurface();
            }
            if (bmp == null) {
                bmp = getBitmapByRetriever();
            }
            if (bmp == null) {
                Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot get Bitmap faild!");
                return false;
            } else {
                Logger.logDebug("JieliIjkLiveTextureLib", "Snapshot return");
                return ImageUtils.saveBitmap(bmp, path);
            }
        } else {
            return false;
        }
    }

    /**
     * Synchronized, so prepare tasks started back to back run one after another. isSet is true
     * only when a player is created or reset, and only then are mediaPath and the data source
     * replaced; otherwise prepareAsync is called again on the existing source.
     */
    public final synchronized void doPrepare(String path, boolean isNew, boolean sourceChanged) {
        try {
            boolean isSet = false;
            if (this.player == null) {
                isSet = true;
                this.initMediaPlayer();
            } else {
                if (sourceChanged) {
                    isSet = true;
                    this.player.reset();
                }
                this.setupPlayerOutput();
            }
            if (isNew) {
                this.notifyCacheValue(5, 0);
            }

            try {
                Logger.logVerbose("JieliIjkLiveTextureLib", "hwDecode:" + hwDecode);
                // Only the mediacodec option depends on state (the base class hwDecode flag);
                // every other option is fixed.
                if (hwDecode) {
                    this.player.setOption(4, "mediacodec", 1L);
                } else {
                    this.player.setOption(4, "mediacodec", 0L);
                }
                this.player.setOption(4, "opensles", 1L);
                this.player.setOption(4, "overlay-format", "fcc-_es2");
                this.player.setOption(1, "http-detect-range-support", 0L);
                this.player.setOption(4, "min-frames", 5L);
                this.player.setOption(4, "max-buffer-size", 2097152L);
                this.player.setOption(4, "packet-buffering", 0L);
                this.player.setOption(2, "skip_frame", 16L);
                this.player.setOption(2, "skip_loop_filter", 16L);
                this.player.setOption(4, "framedrop", 60L);
                this.player.setOption(1, "probesize", 1048576L);
                this.player.setOption(1, "analyzeduration", 5000L);
                this.player.setOption(4, "start-on-prepared", 1L);
                this.player.setOption(1, "flush_packets", 1L);
                this.player.setOption(1, "sync", "ext");
                this.player.setOption(1, "dns_cache_clear", 1L);
                this.player.setOption(1, "fflags", "nobuffer");
                this.player.setOption(4, "find_stream_info", 0L);
                this.player.setOption(1, "rtsp_transport", "udp");
                this.player.setOption(4, "infbuf", 1L);
                if (isSet) {
                    Logger.logVerbose("JieliIjkLiveTextureLib", "ijkPlayer.setDataSource");
                    // mediaPath is updated before setDataSource, so the retry below and the
                    // snapshot helpers use the new path.
                    this.mediaPath = path;
                    this.player.setDataSource(path);
                    this.state = BasePlayer.PlayerState.PLAYER_INITED;
                    EventHandler.getInstance().callback(276, null);
                }

                // The state stays PREPARING until onPrepared, and playback waits for both
                // onPrepared and a size report.
                this.player.prepareAsync();
                this.state = BasePlayer.PlayerState.PLAYER_PREPARING;
            } catch (IllegalStateException e) {
                Logger.logInfo("JieliIjkLiveTextureLib", "reset when IllegalStateException");
                try {
                    this.player.reset();
                    this.player.setDataSource(this.mediaPath);
                    this.state = BasePlayer.PlayerState.PLAYER_INITED;
                    this.player.prepareAsync();
                    this.state = BasePlayer.PlayerState.PLAYER_PREPARING;
                } catch (IllegalStateException e1) {
                    Logger.logInfo("JieliIjkLiveTextureLib", "reset when IllegalStateException2");
                    this.state = BasePlayer.PlayerState.PLAYER_ERR;
                    this.release(true);
                    PlayerConfig.isSupportCurPlayer = 0;
                    EventHandler.getInstance().callback(4097, null);
                }
            }

            Logger.logVerbose("JieliIjkLiveTextureLib", "PLAYER_PREPARING,next  to start.");
            // This is reached after the inner retry path too, so cache value 10 is reported even
            // when the retry ended in release.
            if (isNew) {
                this.notifyCacheValue(10, 0);
            }
        } catch (Exception e) {
            Logger.logError("JieliIjkLiveTextureLib", "doPrepare Exception:" + e);
            this.state = BasePlayer.PlayerState.PLAYER_ERR;
            this.release(true);
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(4097, null);
        }

    }

    public Bitmap getBitmapByHardware() {
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        Bitmap bmp = null;

        try {
            m.setDataSource(this.mediaPath.replace("file://", ""), new HashMap());
            long time = this.player.getCurrentPosition() * 1000L;
            Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapByHard " + time + " " + this.mediaPath);
            bmp = m.getFrameAtTime(time);
        } catch (IllegalArgumentException e) {
            Logger.logVerbose("JieliIjkLiveTextureLib", e.toString());
        } catch (Throwable e) {
            Logger.logVerbose("JieliIjkLiveTextureLib", e.toString());
        } finally {
            IoUtils.closeQuietly(m);
        }

        return bmp;
    }

    public Bitmap getBitmapByRetriever() {
        MediaMetadataRetriever retriever = null;
        Bitmap bmp = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.mediaPath.replace("file://", ""));
            // getDuration and getCachedPosition both return 0 here, so duration is 1000, time is
            // min(1000, 0) = 0, and the frame at time 0 is requested.
            long duration = this.getDuration() + 1000L;
            long time = duration > this.getCachedPosition() ? this.getCachedPosition() : duration;
            bmp = retriever.getFrameAtTime(time * 1000L);
            Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapByRetriever " + (bmp != null));
        } catch (Throwable e) {
            Logger.logErrorThrowable("JieliIjkLiveTextureLib", "Snapshot getBitmapByRetriever ", e);
        } finally {
            IoUtils.closeQuietly(retriever);
        }

        return bmp;
    }

    public Bitmap getBitmapBySurface() {
        // The ARGB_8888 bitmap has the decoded size and the player fills it; a false result or an
        // exception returns null so takeSnapshot can fall back to the retriever.
        Bitmap bmp = null;
        bmp = Bitmap.createBitmap(this.videoWidth, this.videoHeight, Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapBySorf createBitmap faild!");
            return null;
        } else {
            try {
                if (!this.player.getCurrentFrame(bmp)) {
                    Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapBySorf getCurrentFrame faild!");
                    return null;
                }
            } catch (Exception e) {
                Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapBySorf getCurrentFrame Exception!");
                return null;
            }

            Logger.logVerbose("JieliIjkLiveTextureLib", "Snapshot getBitmapBySorf ");
            return bmp;
        }
    }

    /**
     * native_profileEnd matches native_profileBegin in initMediaPlayer. The player is nulled even
     * if its release throws, so the next doPrepare creates a new one. The END state fails
     * isCanStart, so stop() will prepare again.
     */
    public final synchronized void release(boolean isOnDestroy) {
        Logger.logVerbose("JieliIjkLiveTextureLib", "release:" + isOnDestroy);
        if (this.player != null) {
            try {
                IjkMediaPlayer.native_profileEnd();
                this.player.release();
            } catch (Exception e) {
                Logger.logErrorException("JieliIjkLiveTextureLib", e);
            }

            this.player = null;
        }

        this.state = BasePlayer.PlayerState.PLAYER_END;
        this.videoSizeKnown = false;
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    /**
     * The DecodeListener and PlayerListener callbacks below do nothing; frames arrive through the
     * info listener and the GL frame listener.
     */
    @Override
    public void onVideoSizeChanged(FrameInfo frameInfo) {

    }

    @Override
    public void onStateChanged(int status) {

    }

    @Override
    public void onFrameAvailable(CacheBitmap bmp) {

    }

    @Override
    public void setFrameCacheLimits(int maxCachedFrames, int minCachedFrames) {

    }

    @Override
    public void onDecoderError(int result) {

    }

    /**
     * Sends event 259 with a Bundle holding cache_value and percent; setMediaPath and doPrepare
     * send 0, 5 and 10 with percent 0.
     */
    public final void notifyCacheValue(int cacheValue, int percent) {
        Bundle data = new Bundle();
        data.putInt("cache_value", cacheValue);
        data.putInt("percent", percent);
        EventHandler.getInstance().callback(259, data);
    }

    @Override
    public void detachSurface() {
        Logger.logVerbose("JieliIjkLiveTextureLib", "destory");
        this.release(true);
        if (this.surfaceView != null) {
            this.glSurfaceView.setOnSurfaceListener(null);
        }
        super.detachSurface();

    }

    @Override
    public void toggleMirror() {
        super.toggleMirror();
        this.glSurfaceView.setFlipHorizontal(this.mirrored);
    }

    @Override
    public void toggleFrozen() {
        super.toggleFrozen();
        this.glSurfaceView.setFlipVertical(this.frozen);
    }

    @Override
    public void clearMirror() {
        super.clearMirror();
        this.glSurfaceView.setFlipHorizontal(false);
    }

    @Override
    public void unfreeze() {
        super.unfreeze();
        this.glSurfaceView.setFlipVertical(false);
    }

    /**
     * Does nothing.
     */
    @Override
    public void seekTo(long timesMs) {
    }

    /**
     * Reads the cached state only; isPlaybackActive also asks the native player.
     */
    public boolean isPlaying() {
        return this.player != null && this.state == BasePlayer.PlayerState.PLAYER_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return this.state == BasePlayer.PlayerState.PLAYER_PAUSE;
    }

    @Override
    public synchronized void pause() {
        if (this.isPlaying()) {
            Logger.logVerbose("JieliIjkLiveTextureLib", "pause");
            this.player.pause();
            this.state = BasePlayer.PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public long getCachedPosition() {
        return 0L;
    }

    /**
     * True only for PREPARED, PAUSE, PLAYING and PLAYBACK_END with a live player; IDLE, INITED,
     * PREPARING, STOP, ERR and END give false.
     */
    public boolean isCanStart() {
        if (this.player != null) {
            if (this.state == BasePlayer.PlayerState.PLAYER_PREPARED || this.state == BasePlayer.PlayerState.PLAYER_PAUSE || this.state == BasePlayer.PlayerState.PLAYER_PLAYING|| this.state == BasePlayer.PlayerState.PLAYER_PLAYBACK_END) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPositionChanged(int curPosition) {

    }

    /**
     * Listeners are attached here, before doPrepare calls setDataSource and prepareAsync, so no
     * prepare, size or info callback is missed. Volume is set to 0 on both channels.
     */
    public final void initMediaPlayer() {
        Logger.logVerbose("JieliIjkLiveTextureLib", "init media player.");
        this.player = new IjkMediaPlayer();
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        this.player.reset();

        IjkMediaPlayer.native_setLogLevel(8);
        this.setupPlayerOutput();
        this.player.setOnVideoSizeChangedListener(videoSizeListener);
        this.player.setOnPreparedListener(preparedListener);
        this.player.setOnBufferingUpdateListener(bufferingListener);
        this.player.setOnCompletionListener(completionListener);
        this.player.setOnErrorListener(errorListener);
        this.player.setOnInfoListener(infoListener);
        this.player.setVolume(0.0F, 0.0F);
    }

    /**
     * Resets the state to IDLE and clears videoSizeKnown before every prepare. The GL surface is
     * attached now if it exists; otherwise onSurfaceReady attaches it later.
     */
    public void setupPlayerOutput() {
        this.state = BasePlayer.PlayerState.PLAYER_IDLE;
        this.videoSizeKnown = false;
        if (this.player != null) {
            if (this.glSurfaceView.getVideoSurface() != null) {
                this.player.setSurface(this.glSurfaceView.getVideoSurface());
            }

            this.player.setAudioStreamType(3);
        }

    }

    /**
     * Returns 0 without a player; takeSnapshot compares the result with 2 to pick the retriever
     * path.
     */
    public int getVideoDecoderType() {
        return this.player != null ? this.player.getVideoDecoder() : 0;
    }

    @Override
    public boolean isPlaybackActive() {
        // This has a side effect: when the native player reports playing, the state is forced to
        // PLAYER_PLAYING.
        if (this.player != null && this.player.isPlaying()) {
            this.state = BasePlayer.PlayerState.PLAYER_PLAYING;
        }

        return this.state == BasePlayer.PlayerState.PLAYER_PLAYING;
    }
}
