/*
 * Drives an IjkMediaPlayer that draws into the Surface of a VideoGLSurfaceView, and reports
 * progress and state changes as numbered EventHandler callbacks. A start request goes from
 * getIntConfig or startMediaPath to doPrepare, run through a TaskRunnable; doPrepare creates or
 * resets the player, sets ijk options and calls prepareAsync. The prepared, video-size, info,
 * buffering, seek, completion and error listeners then update the shared state field and post
 * events. The player reaches PLAYING or PAUSE only after both onPrepared and onVideoSizeChanged
 * have run, in either order. The playStarting flag refuses overlapping starts, and stopPlayback's
 * wait gives up the monitor that the synchronized methods share.
 */
package app.ijkplayer;

import app.player.BaseGLPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Surface;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.libs.video.mc.ai.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

public class IjkMediaTexturePlayer extends BaseGLPlayer {
    /**
     * Created by initPlayer and set to null by release, so code that can run before a start or
     * after a stop checks it for null first.
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * Kept so each doPrepare applies the volume again after a reset; setMute also applies it at
     * once when a player exists.
     */
    public boolean muted;
    /**
     * Set by pause() even when nothing is playing yet, so the next onPrepared or
     * onVideoSizeChanged pauses instead of starting, then clears it.
     */
    public boolean pauseInitiative;
    /**
     * Set by onVideoSizeChanged, cleared by configurePlayer, stopPlayback and release; onPrepared
     * starts or pauses only when it is true.
     */
    public boolean videoSizeKnown = false;
    /**
     * Seek position waiting to be applied; -1 means none. startMediaPath overwrites it only when
     * it is not positive, so a target stored by an earlier seekTo survives a restart.
     */
    public long seekTarget = -1;
    /**
     * Last value returned by getPosition, used to hide backward jumps; configurePlayer resets it
     * to -1 so the first reading after a reset is always accepted.
     */
    public long lastPosition = -1;
    public boolean seekRequested = false;
    /**
     * True from a seek request until onSeekComplete; while true, seekTo ignores new requests.
     */
    public boolean seekInProgress = false;
    public boolean looping = false;
    public boolean probeLarge = false;
    /**
     * Guards against a second start while a prepare is pending; onPrepared and stopPlayback clear
     * it.
     */
    public boolean playStarting = false;
    /**
     * Last positive duration seen by getCachedPosition, returned once the player is gone and
     * compared with the position in getPosition.
     */
    public long cachedDuration = 0;
    public boolean isRtsp = false;
    public boolean isLocalFile = true;
    /**
     * Wall-clock time of the last finished seek, used by seekTo to drop requests that come within
     * 300 ms of it.
     */
    public long lastSeekTime = 0;
    public VideoRenderer.SurfaceListener surfaceCallback;
    /**
     * Registers the surface listener on the view so the player gets the Surface whenever the GL
     * side creates it, and turns hardware decoding on by default.
     */
    public IjkMediaTexturePlayer(VideoGLSurfaceView surface, Context activity) {
        super(surface, activity);
        surfaceCallback = new VideoRenderer.SurfaceListener() {
            @Override
            public void onSurfaceReady(Surface surface) {
                // The player may not exist yet; configurePlayer attaches the surface instead if it
                // is already available then.
                if (mediaPlayer != null){
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                Logger.logVerbose("IjkMediaTextureLib","onSurfaceDestroyed");
                glSurfaceView.setOnFrameDataListener(null);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                Logger.logVerbose("IjkMediaTextureLib","[onSurfaceChanged] width:" + width + ",height:" + height);
                // Seeds the video size from the surface until onVideoSizeChanged reports the real
                // size.
                if (videoWidth == 0){
                    videoWidth = width;
                    videoHeight = height;
                }
                if (width != 0 && height != 0){
                    // Only a real change of visible size triggers relayout; the renderer is
                    // released and flagged for re-init so it is rebuilt for the new dimensions.
                    if (videoVisibleWidth != width ||  videoVisibleHeight != height){
                        videoVisibleWidth = width;
                        videoVisibleHeight = height;
                        postLayoutUpdate();
                        if (renderer != null) {
                            renderer.release();
                            needsRendererInit = true;
                        }
                    }
                }
            }
        };
        glSurfaceView.setOnSurfaceListener(surfaceCallback);
        hwDecode = true;
    }

    @Override
    public void setLooping2(boolean looping) {
        // Applies looping to a live player at once; the stored flag is applied again in onPrepared
        // for players prepared later.
        if (isInUse()){
            mediaPlayer.setLooping(looping);
        }
        this.looping = looping;
    }

    @Override
    public synchronized int getIntConfig(String path, int seektime) {
        // Remembers the start position so stop() can restart the same url from it when no player
        // can be resumed.
        pendingSeek = seektime;
        return startMediaPath(path, seektime, true);
    }

    public synchronized int startMediaPath(String path, int seektime, boolean isPlay) {
        isRtsp = path.toLowerCase(Locale.ENGLISH).startsWith("rtsp");
        isLocalFile = !isRtsp && !path.toLowerCase(Locale.ENGLISH).startsWith("http");
        Logger.logVerbose("IjkMediaTextureLib","setMediaPath:" + path + ",isRtsp:" + isRtsp + ",is local:" + isLocalFile + ",hwDecode:" + hwDecode + ",isPtsError:" + rotation);

        if (StringUtils.isEmpty(path)){
            Logger.logInfo("IjkMediaTextureLib","setMediaPath is invalid:" + path);
            return -1;
        }
        // Returns -1 instead of queuing a second prepare; the caller must wait for onPrepared or
        // call stopPlayback first.
        if (playStarting){
            Logger.logInfo("IjkMediaTextureLib","isPlayStarting now, return");
            return -1;
        }
        playStarting = true;
        // Example: seekTo(5000) while inactive stores 5000; a later startMediaPath(path, 0) keeps
        // 5000 and onPrepared seeks there.
        if (seekTarget <= 0) {
            seekTarget = seektime;
        }
        if (isPlay){
            // Progress values 0, 5 and 10 are sent as cache events at successive stages of
            // preparing, only when isPlay is set.
            sendCacheEvent(0,0);
        }
        // The prepare runs through a TaskRunnable, so this method returns 0 once the work has been
        // handed off; failures are reported later by event 4097.
        startPrepareThread(path,isPlay);
        return 0;
    }
    private void startPrepareThread(String path,boolean isPlay) {
        // Exceptions escaping doPrepare are logged here.
        TaskRunnable task = new TaskRunnable("ijk_playing") {
            @Override
            public void vrun() {
                try {
                    doPrepare(path, isPlay,true);
                }catch (Exception e){
                    Logger.logErrorException("IjkMediaTextureLib",e);
                }
            }
        };
        task.start();
    }
    private synchronized void doPrepare(String path, boolean isPlay,boolean isSetDataSource) {
        // A stopPlayback that ran before this task got the lock has cleared playStarting, so the
        // prepare is abandoned.
        if (!playStarting) {
            return;
        }

        try {
            boolean isDataSource = true;
            if (mediaPlayer == null){
                initPlayer();
            } else {
                // With isSetDataSource false the old data source is kept and only prepareAsync is
                // repeated; the shown caller always passes true.
                if (isSetDataSource){
                    mediaPlayer.reset();
                } else {
                    isDataSource = false;
                }
                configurePlayer();
            }

            if (isPlay){
                sendCacheEvent(5,0);
            }

            try {
                // A negative rotation enables MediaCodec decoding, HEVC included, when hwDecode is
                // on.
                if(hwDecode && rotation < 0) {
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                }

                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"soundtouch",1);
                // Caps the read buffer at 1 MiB (1024*1024 = 1048576 bytes); formatprobesize and
                // probesize below are 102400 and 204800 bytes.
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"max-buffer-size",1024*1024);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);

                // autoPlay picks RTSP over TCP; otherwise UDP is used.
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", autoPlay ? "tcp" : "udp");
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "protocol_whitelist","file,udp,tcp,http,rtp");
                if (probeLarge) {
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "formatprobesize", 100 * 1024);
                }
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "probesize", 200 * 1024);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "scan_all_pmts",0);

                // RTSP streams skip packet buffering and stream-info probing; other sources keep
                // both.
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", isRtsp ? 0 : 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", isRtsp ? 0 : 1);

                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "clock_sync", cachePercent);
                // Only for non-local sources with a positive rotation, which is passed as
                // err_pts_fps, together with larger picture-queue bounds.
                if (rotation > 0  && !isLocalFile) {
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"err_pts",1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"infbuf", 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"packet-buffering",isRtsp ? 0 : 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"is_playback",1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"err_pts_fps",rotation);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"video-pictq-size",30);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"video-pictq-size-min",20);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"video-pictq-size-max",40);
                }
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(100, 100);
                }

                // The url field is updated before setDataSource, so the retry below reuses the new
                // path once this step was reached, and the previously stored url if an earlier
                // call threw.
                if (isDataSource) {
                    Logger.logVerbose("IjkMediaTextureLib", "ijkPlayer.setDataSource");
                    url = path;
                    mediaPlayer.setDataSource(path);
                    state = PlayerState.PLAYER_INITED;
                    EventHandler.getInstance().callback(276, null);
                }
                // The state is PREPARING until preparedListener moves it to PREPARED.
                mediaPlayer.prepareAsync();
                state = PlayerState.PLAYER_PREPARING;
            } catch (IllegalStateException e) {
                Logger.logInfo("IjkMediaTextureLib", "reset when IllegalStateException");
                // One retry after a reset; a second IllegalStateException releases the player and
                // reports failure with event 4097.
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    state = PlayerState.PLAYER_INITED;
                    mediaPlayer.prepareAsync();
                    state = PlayerState.PLAYER_PREPARING;
                }catch (IllegalStateException e2){
                    Logger.logInfo("IjkMediaTextureLib", "reset when IllegalStateException2");
                    state = PlayerState.PLAYER_ERR;
                    release(true);
                    PlayerConfig.isSupportCurPlayer = 0;
                    EventHandler.getInstance().callback(4097, null);
                }
            }

            Logger.logVerbose("IjkMediaTextureLib","PLAYER_PREPARING,next  to start. use tcp:" + autoPlay);
            if (isPlay){
                sendCacheEvent(10,0);
            }
        } catch (Exception e) {
            // Any other exception takes the same failure path: ERR state, release,
            // isSupportCurPlayer cleared and event 4097.
            Logger.logError("IjkMediaTextureLib","doPrepare Exception:" + e);
            state = PlayerState.PLAYER_ERR;
            release(true);
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(4097, null);
        }

    }

    /**
     * Starts a native profile that release ends; listeners are attached once here and stay with
     * the player across resets.
     */
    private void initPlayer(){
        Logger.logVerbose("IjkMediaTextureLib","init media player.");
        mediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mediaPlayer.reset();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        configurePlayer();
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekListener);
    }

    /**
     * Treats any player error as fatal: releases the player and posts 4097; returning false does
     * not mark the error as handled.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Logger.logError("IjkMediaTextureLib","player err:" + what + ",extra:" + extra);
            state = PlayerState.PLAYER_ERR;
            release(true);
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(4097, null);
            return false;
        }
    };

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final IMediaPlayer mp) {
            Logger.logVerbose("IjkMediaTextureLib","player onPrepared seekTo:" + seekTarget);
            state = PlayerState.PLAYER_PREPARED;
            // A pending seek is applied as soon as the stream is prepared, then cleared so it runs
            // only once.
            if (seekTarget > 0) {
                Logger.logVerbose("IjkMediaTextureLib", "play seekTo:" + seekTarget);
                mediaPlayer.seekTo(seekTarget);
                seekInProgress = seekRequested = true;
                seekTarget = -1;
            }
            mediaPlayer.setLooping(looping);
            Logger.logVerbose("IjkMediaTextureLib","isCanStart:" + canStart() + ",isVideoSizeKnown:" + videoSizeKnown + ",isPauseInitiative:" + pauseInitiative);
            // canStart holds here because state is PREPARED; if the size is not known yet, the
            // state stays PREPARED and onVideoSizeChanged finishes the start.
            if (canStart() && videoSizeKnown) {
                if (pauseInitiative) {
                    Logger.logVerbose("IjkMediaTextureLib","player pause...");
                    mediaPlayer.pause();
                    state = PlayerState.PLAYER_PAUSE;
                    pauseInitiative = false;
                    EventHandler.getInstance().callback(261, null);
                } else {
                    Logger.logVerbose("IjkMediaTextureLib","player start...");
                    state = PlayerState.PLAYER_PLAYING;
                    EventHandler.getInstance().callback(260, null);
                }
            }
            // Clearing this lets a new start proceed and ends the wait loop in stopPlayback.
            playStarting = false;
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent){
            if (!isLocalFile){
                // For network sources the buffered percentage is turned into milliseconds of the
                // duration: a 200000 ms stream at 25 percent gives 200000*25/100 = 50000.
                position = (int) (getCachedPosition() * percent) / 100;
            }
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            Logger.logVerbose("IjkMediaTextureLib","[onVideoSizeChanged]player vvideo width(" + width + ") or height(" + height +")");
            // A zero width or height is logged but still marks the size as known, so playback is
            // not held back.
            if (width != 0 && height != 0){
                videoWidth = width;
                videoHeight = height;
                // The visible size is set from the video only if the surface has not set it yet.
                if (videoVisibleWidth == 0) {
                    videoVisibleWidth = width;
                    videoVisibleHeight = height;
                }
                if (glSurfaceView != null){
                    glSurfaceView.setVideoSize(width, height);
                }
            } else {
                Logger.logError("IjkMediaTextureLib","player invalid video width(" + width + ") or height(" + height +")");
            }
            videoSizeKnown = true;
            // Portrait video such as 720x1280 makes setClockSync(1) run.
            if (videoHeight > videoWidth){
                setClockSync(1);
            }
            postLayoutUpdate();
            Logger.logVerbose("IjkMediaTextureLib","isCanStart:" + canStart() + ",isVideoSizeKnown:" + videoSizeKnown + ",isPauseInitiative:" + pauseInitiative);
            // Before onPrepared the state is PREPARING and canStart is false, so nothing starts
            // here and onPrepared does it instead.
            if (canStart() ) {
                if (state == PlayerState.PLAYER_PREPARED){
                    if (pauseInitiative) {
                        Logger.logVerbose("IjkMediaTextureLib", "player pause...");
                        mediaPlayer.pause();
                        state = PlayerState.PLAYER_PAUSE;
                        pauseInitiative = false;
                        EventHandler.getInstance().callback(261, null);
                    } else {
                        startPlayback();
                        state = PlayerState.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(260, null);
                    }
                } else if (state == PlayerState.PLAYER_PLAYING){
                    if (!mediaPlayer.isPlaying()){//wait resource time too long must restart to for firt frame show
                        Logger.logVerbose("IjkMediaTextureLib","player start when wait too long");
                        startPlayback();
                    }
                }
            }
        }

    };

    public final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.logVerbose("IjkMediaTextureLib","[onCompletion]player --onCompletioned--");

            // With looping on, playback restarts and event 265 carries the finished file name
            // under "url"; otherwise the player is stopped and released.
            state = PlayerState.PLAYER_PLAYBACK_END;
            if (mediaPlayer.isLooping()){
                startPlayback();
                state = PlayerState.PLAYER_PLAYING;

                Bundle data = new Bundle();
                String name = FileUtils2.getFileName(url);
                data.putString("url", name);
                Logger.logVerbose("IjkMediaTextureLib", "the url is end ,cur is:" + name);
                EventHandler.getInstance().callback(265,data);
            } else {
                stopPlayback();
            }
        }
    };


    /**
     * Forwards decoded frame data from the GL view to the base class's onFrame.
     */
    private void onFrameData(ByteBuffer data, int width, int height, int format,long timestamp){
        onFrame(data, width, height, format, timestamp);
    }

    public final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Logger.logVerbose("IjkMediaTextureLib", "[onInfo]onInfo:what:" + what + ",extra:" + extra);
            switch (what){
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger.logVerbose("IjkMediaTextureLib", "media buffering start.......");
                    // Buffering start passes the player's extra value as the cache value, unless
                    // probeLarge is set.
                    if (!probeLarge){
                        sendCacheEvent(extra,-1);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger.logInfo("IjkMediaTextureLib", "media buffering end.......seekTo:" + seekTarget + " curStatus:" + state);
                    sendCacheEvent(100,-1);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://first frame data
                    Logger.logInfo("IjkMediaTextureLib", "media video out.......");
                    // The frame listener is attached only once the first video frame is rendered,
                    // and stopPlayback, detachSurface and onSurfaceDestroyed remove it again.
                    glSurfaceView.setOnFrameDataListener((data, width, height, format,time) -> onFrameData(data,width,height,format,time));
                    // With secSinker set, on-screen rendering is turned off after the first frame.
                    if (secSinker){
                        glSurfaceView.setOnScreenRender(false);
                    }
                    EventHandler.getInstance().callback(274,null);
                    break;
                // Info code 10007 reads the media metadata and takes the video stream's fps
                // numerator as frameRate.
                case 10007:
                    MediaInfo mediaInfo =  mp.getMediaInfo();
                    if (mediaInfo.mMeta != null) {
                        if (mediaInfo.mMeta.mVideoStream != null) {
                            Logger.logDebug("IjkMediaTextureLib", "[onInfo]mMeta: " + mediaInfo.mMeta.mMediaMeta);
                            frameRate = mediaInfo.mMeta.mVideoStream.mFpsNum;
                        }
                    }
                    break;
            }
            return false;
        }
    };

    public final IMediaPlayer.OnSeekCompleteListener seekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekStart(IMediaPlayer iMediaPlayer) {
            // Seek start sends cache value 1 and completion sends 100; completion also unblocks
            // seekTo and starts its 300 ms quiet period.
            sendCacheEvent(1,-1);
            Logger.logVerbose("IjkMediaTextureLib","[onSeekStart] ");
        }
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            sendCacheEvent(100,-1);
            seekInProgress = false;
            lastSeekTime = System.currentTimeMillis();
            Logger.logVerbose("IjkMediaTextureLib","[onSeekComplete] ");
        }
    };

    /**
     * Puts the player back to IDLE with cleared size, pause and position tracking before a new
     * data source; called on both a new and a reused player.
     */
    public void configurePlayer() {
        state = PlayerState.PLAYER_IDLE;
        lastPosition = -1;
        videoSizeKnown = false;
        pauseInitiative = false;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If the GL surface is not ready yet, onSurfaceReady attaches it later.
        if (glSurfaceView.getVideoSurface() != null){
            mediaPlayer.setSurface(glSurfaceView.getVideoSurface());
        }
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is stored even without a player so the next doPrepare applies it.
        muted = mute;
        if (mediaPlayer != null){
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(100, 100);
            }
        }
    }

    /**
     * Accepts the same states as isReady; getCachedPosition reads the duration only in these
     * states.
     */
    public boolean isPlayable() {
        if ((mediaPlayer != null)  &&
                (state == PlayerState.PLAYER_PREPARED ||
                        state == PlayerState.PLAYER_PLAYING ||
                        state == PlayerState.PLAYER_PAUSE||
                        state == PlayerState.PLAYER_STOP ||
                        state == PlayerState.PLAYER_PLAYBACK_END)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSpeedSupported(float speed) {
        // Applies the speed if a player exists and always returns true.
        if (mediaPlayer != null){
            mediaPlayer.setSpeed(speed);
        }
        return true;
    }

    public boolean isReady() {
        if (mediaPlayer != null && (state == PlayerState.PLAYER_PREPARED ||
                state == PlayerState.PLAYER_PLAYING ||
                state == PlayerState.PLAYER_PAUSE||
                state == PlayerState.PLAYER_STOP||
                state == PlayerState.PLAYER_PLAYBACK_END)) {
            return true;
        }
        return false;
    }

    public boolean isPlaying() {
        return (mediaPlayer != null)  && (state == PlayerState.PLAYER_PLAYING);
    }

    /**
     * Like isReady but without STOP; seekTo acts only in these states.
     */
    public boolean isActive() {
        return (mediaPlayer != null) && (state == PlayerState.PLAYER_PREPARED ||
                state == PlayerState.PLAYER_PLAYING ||
                state == PlayerState.PLAYER_PAUSE ||
                state == PlayerState.PLAYER_PLAYBACK_END);
    }

    /**
     * True in any state other than IDLE, END and ERR while a player exists; setLooping2 uses it.
     */
    public boolean isInUse() {
        if ((mediaPlayer != null) &&
                (state != PlayerState.PLAYER_IDLE &&
                 state != PlayerState.PLAYER_END &&
                 state != PlayerState.PLAYER_ERR)) {
            return true;
        }
        return false;
    }

    /**
     * States from which start() may be called, and the check behind starting in onPrepared,
     * onVideoSizeChanged and stop().
     */
    public boolean canStart() {
        if ((mediaPlayer != null) && (state == PlayerState.PLAYER_PREPARED ||
                state == PlayerState.PLAYER_PAUSE ||
                state == PlayerState.PLAYER_PLAYING||
                state == PlayerState.PLAYER_PLAYBACK_END)) {
            return true;
        }
        return false;
    }
    /**
     * Does nothing without a player; otherwise starts it and records PLAYING.
     */
    public final void startPlayback(){
        if (mediaPlayer == null){
            return;
        }
        Logger.logVerbose("IjkMediaTextureLib","playStart start");
        mediaPlayer.start();
        state = PlayerState.PLAYER_PLAYING;
    }
    @Override
    public synchronized void stopPlayback() {
        Logger.logVerbose("IjkMediaTextureLib", "start to stop,cur status:" + state);

        int curTimes = 0;
        // Off the main thread, waits up to 3000 ms, in steps of 300 ms, for an asynchronous
        // prepare to reach onPrepared. After that it stops anyway and clears the flag.
        while (playStarting && curTimes < 3000 && Looper.myLooper() != Looper.getMainLooper()){
            try {
                wait(300);//wait 3s for ijk play
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            curTimes += 300;
        }
        // After the wait, stopping goes ahead even if the prepare never reached onPrepared.
        playStarting = false;
        state = PlayerState.PLAYER_STOP;
        videoSizeKnown = false;
        pauseInitiative = false;
        position = 0;

        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
        // release leaves the state at END, so STOP is seen only until this call.
        release(true);
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
        }
        // Unlike detachSurface, the renderer reference is also dropped here, so a new one must be
        // supplied before drawing again.
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true;
            renderer = null;
        }
    }

    /**
     * Reuses the shared extras bundle for every cache event, so its contents are valid only during
     * this callback; the event id is 259.
     */
    private void sendCacheEvent(int value, int percent){
        extras.clear();
        extras.putInt("cache_value", value);
        extras.putInt("percent", percent);
        EventHandler.getInstance().callback(259, extras);
    }

    private synchronized void release(boolean clearPos) {
        Logger.logVerbose("IjkMediaTextureLib","release:" + clearPos);
        if (mediaPlayer != null) {
            // The display is detached before release; the profile end and release are wrapped so
            // an exception there still lets the field be cleared.
            mediaPlayer.setDisplay(null);
            try {
                IjkMediaPlayer.native_profileEnd();
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.logErrorException("IjkMediaTextureLib",e);
            }
            mediaPlayer = null;
        }
        state = PlayerState.PLAYER_END;
        videoSizeKnown = false;
        pauseInitiative = false;
    }
    @Override
    public void detachSurface() {
        // Skips teardown when the state is STOP.
        if (state == PlayerState.PLAYER_STOP){
            return;
        }
        release(true);
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
            glSurfaceView.setOnSurfaceListener(null);
        }
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true;
        }
        // Player, listeners and renderer are released before the base class detaches.
        super.detachSurface();
        Logger.logVerbose("IjkMediaTextureLib","destroyed.");
    }

    @Override
    public long getPosition() {

        if (isReady()) {
            long ret = mediaPlayer.getCurrentPosition();
            // Hides backward jumps during normal playback: after 5000, a reading of 4980 returns
            // 5000 and keeps lastPosition at 5000; after a seek or with looping, the raw value is
            // used.
            if (ret < lastPosition && !seekRequested && !looping)
                return lastPosition;
            lastPosition = ret;


            // Passing the known duration without looping stops and releases the player, though
            // this call still returns the raw position.
            if (cachedDuration > 0 && ret > cachedDuration && !looping){
                stopPlayback();
            }
            return ret;
        }

        // With no ready player, the position is reset and reported as 0.
        position = 0;
        return 0;
    }

    @Override
    public long getCachedPosition() {
        if (isPlayable()) {
            // Returns the player's duration, and stores a positive value so it is still returned
            // once the player is no longer playable.
            long duration = mediaPlayer.getDuration();
            if (duration > 0){
                cachedDuration = duration;
            }
            return duration;
        }
        return cachedDuration;
    }

    @Override
    public float getSpeed() {
        if (mediaPlayer != null){
            // Reads the player's speed with 0.0f as the argument; without a player, normal speed
            // 1.0 is reported.
            return  mediaPlayer.getSpeed(0.0f);
        }
        return 1.0f;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public boolean isPlaybackActive() {
        if (mediaPlayer != null){
            // This has the side effect of promoting the state to PLAYING.
            if (mediaPlayer.isPlaying()){
                state = PlayerState.PLAYER_PLAYING;
            }
        }
        return state == PlayerState.PLAYER_PLAYING;
    }


    @Override
    public synchronized void stop() {
        Logger.logVerbose("IjkMediaTextureLib","play");
        pauseInitiative = false;
        // Without a url from an earlier start there is nothing to play.
        if (StringUtils.isEmpty(url)){
            Logger.logVerbose("IjkMediaTextureLib", "url is invalid when play");
            return;
        }

        if (mediaPlayer != null && canStart()) {
            Logger.logVerbose("IjkMediaTextureLib","play start");
            startPlayback();
            state = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(260, null);
        } else {
            // Goes through the asynchronous prepare, so playback starts later from onPrepared and
            // onVideoSizeChanged.
            getIntConfig(url,pendingSeek);
        }
    }

    @Override
    public synchronized void pause() {
        // Set before the check so a pause requested during preparing is honored when playback
        // would start.
        pauseInitiative = true;
        if (isPlaying()) {
            Logger.logVerbose("IjkMediaTextureLib","pause");
            mediaPlayer.pause();
            state = PlayerState.PLAYER_PAUSE;
            EventHandler.getInstance().callback(261, null);
        }
    }
    @Override
    public void seekTo(long value) {
        if (value < 0){
            Logger.logVerbose("IjkMediaTextureLib","seek value invalid :" + value);
            return;
        }
        // Requests are dropped while a seek runs or within 300 ms of the last one finishing: a
        // seek finished at t=1000 ms blocks a request at t=1200 ms.
        if (!seekInProgress && (System.currentTimeMillis() - lastSeekTime) >= 300) {
            // Stored even when the player is not active, so onPrepared applies it after the next
            // prepare.
            seekTarget = value;
            if (isActive()) {
                Logger.logVerbose("IjkMediaTextureLib","set seekTo:" + value);
                // A target at or past the duration is turned into 0, for example 120000 for a
                // 120000 ms stream.
                if (value >= mediaPlayer.getDuration()){
                    Logger.logInfo("IjkMediaTextureLib","real to set seekTo 0");
                    value = 0;
                }
                // A network source that has reached its end is prepared again from its url;
                // seekTarget keeps the request so onPrepared seeks there after the new prepare.
                if (isLocalFile || state != PlayerState.PLAYER_PLAYBACK_END) {
                    mediaPlayer.seekTo(value);
                    seekInProgress = seekRequested = true;
                    seekTarget = -1;
                } else {
                    try {
                        getIntConfig(url,1);
                        mediaPlayer.seekTo(value);
                        seekInProgress = seekRequested = true;
                    } catch (Exception e){
                        Logger.logErrorException("IjkMediaTextureLib",e);
                    }
                }
            } else {
                Logger.logVerbose("IjkMediaTextureLib", "current is not allowed seekTo:" + seekTarget + " "  + state);
            }
        } else {
            Logger.logVerbose("IjkMediaTextureLib", "has seeking,wait.");
        }

    }
}
