/*
 * Wraps an ExoPlayer behind the BaseGLPlayer API and sends its decoded video through a GL surface
 * view, whose frame callbacks feed the base class's onFrame. getIntConfig builds the player on
 * first use through initPlayer, which wires the player listener and surface callbacks, then loads
 * the given path as a progressive source and starts it. Player events update the shared state
 * field, the video size fields and the frame listener, and report to the global EventHandler;
 * pause, stop and seekTo read and write that same state. detachSurface releases and drops the
 * player, so the next getIntConfig builds a fresh one, while stopPlayback keeps it for reuse.
 */
package app.ijkplayer;

import app.player.BaseGLPlayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.video.mc.ai.VideoRenderer;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExoMediaPlayer extends BaseGLPlayer {

    private static final String TAG = "ExoMediaPlayerText";

    /**
     * Null until initPlayer runs and again after detachSurface releases it; most methods do
     * nothing while it is null.
     */
    public ExoPlayer player;
    /**
     * Created together with the player in initPlayer and handed to its builder.
     */
    public DefaultTrackSelector trackSelector;

    public ExoMediaPlayer(VideoGLSurfaceView glSurfaceView, Context context) {
        super(glSurfaceView, context);
    }

    @Override
    public void setKeepScreenOn(boolean looping) {
        if (player != null) {
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public synchronized int getIntConfig(String configSid, int configInt) {
        if (player == null) {
            initPlayer();
        }
        url = configSid;
        LogUtils.logVerbose(TAG, "setMediaPath:" + url + ",isHwDecode:" + hwDecode);
        Uri uri = Uri.parse(url);

        MediaSource mediaSource = createProgressiveMediaSource(MediaItem.fromUri(uri),!url.toLowerCase(Locale.ENGLISH).startsWith("http"));

        player.setMediaSource(mediaSource);
        // prepare has to follow setMediaSource so the new source is loaded, and play-when-ready
        // then starts it once it reaches READY.
        player.prepare();

        player.setPlayWhenReady(true);

        return 0;
    }

    @Override
    public void setLooping2(boolean mute) {
        LogUtils.logVerbose(TAG, hashCode() + "@set mute:" + mute);
        if (player != null) {
            if (mute) {
                player.setVolume(0);
            } else {
                player.setVolume(1);
            }
        }
    }

    @Override
    public boolean isSpeedSupported(float speed) {
        if (player != null) {
            LogUtils.logVerbose(TAG, "--set speed : " + speed);
            // Changes speed with the pitch fixed at 1. Returns true even when no player exists and
            // nothing is applied.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);
            player.setPlaybackParameters(playbackParameters);
        }
        return true;
    }

    @Override
    public void stopPlayback() {
        if (player != null) {
            LogUtils.logVerbose(TAG, "--stop--");
            player.stop();
        }
        if (glSurfaceView != null) {
            glSurfaceView.setOnFrameDataListener(null);
        }
        if (renderer != null) {
            renderer.release();
            needsRendererInit = true;
            renderer = null;
        }
    }

    @Override
    public synchronized void detachSurface() {
        if (player != null) {
            LogUtils.logVerbose(TAG, "--destroy--");
            player.release();
            player = null;
            if (glSurfaceView != null) {
                glSurfaceView.setOnFrameDataListener(null);
                glSurfaceView.setOnSurfaceListener(null);
            }
            if (renderer != null) {
                renderer.release();
                needsRendererInit = true;
            }
            ThreadUtils.sleep(300);
        }
        super.detachSurface();
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getCachedPosition() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPaused() {
        // Reads the state field written by pause and by the listener, not the player itself.
        return state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public boolean isPlaybackActive() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public synchronized void pause() {
        if (player != null) {
            LogUtils.logVerbose(TAG, "--pause--");
            player.setPlayWhenReady(false);
            state = PlayerState.PLAYER_PAUSE;
        }
    }

    // Local files go through the default data source, anything else through HTTP.
    public final MediaSource createProgressiveMediaSource(MediaItem media,boolean isLocalFile) {
        if (isLocalFile) {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "demo-player");
            return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(media);
        } else {
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            dataSourceFactory.setUserAgent("demo-player");

            Map<String, String> params = new HashMap<>();
            params.put("Accept", "*/*");
            dataSourceFactory.setDefaultRequestProperties(params);

            return new ProgressiveMediaSource.Factory(dataSourceFactory,
                    new DefaultExtractorsFactory()).createMediaSource(media);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            LogUtils.logVerbose(TAG, "--play--");
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.prepare();
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                seekTo(0);
            }
            player.setPlayWhenReady(true);
            state = PlayerState.PLAYER_PLAYING;
        }
    }

    public void initPlayer() {
        // Throws if called again before detachSurface clears the player; getIntConfig calls it
        // only when the player is null.
        if (player != null) {
            throw new IllegalArgumentException("player is inited already.");
        }
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context);
        // PREFER mode picks extension decoders over platform ones when both are available.
        defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        trackSelector = new DefaultTrackSelector(context);
        player = new ExoPlayer.Builder(context, defaultRenderersFactory).setTrackSelector(trackSelector).build();
        // 设置自动播放
        player.setPlayWhenReady(true);
        addPlayerListeners();
        // If the view already has a surface it is attached now; otherwise onSurfaceReady attaches
        // it later.
        if (glSurfaceView.getVideoSurface() != null) {
            player.setVideoSurface(glSurfaceView.getVideoSurface());
        }
        glSurfaceView.setOnSurfaceListener(new VideoRenderer.SurfaceListener() {

            // The last size accepted by onSurfaceChanged. It starts at 0, so the first positive
            // size with a renderer present always counts.
            public int lastWidth = 0, lastHeight = 0;

            @Override
            public void onSurfaceReady(Surface surface) {
                // Posts the surface to the main thread before handing it to the player.
                ThreadUtils.runOnMainThread(() -> updateVideoSurface(surface));
            }

            @Override
            public void onSurfaceDestroyed() {
                LogUtils.logVerbose(TAG, "onSurfaceDestroyed");
                // Stops frame delivery while the surface is gone; the next READY event installs
                // the listener again.
                glSurfaceView.setOnFrameDataListener(null);
            }

            public final void updateVideoSurface(Surface surface) {
                if (glSurfaceView != null && glSurfaceView.getVideoSurface() != null) {
                    player.setVideoSurface(surface);
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                LogUtils.logVerbose(TAG, "[onSurfaceChanged] width:" + width + ",height:" + height);
                // Either width or height must differ from the last accepted size, and both must be
                // positive. Changing only one dimension (e.g. 1920x1080 to 1920x800) also rebuilds
                // the renderer. A non-null renderer is also required.
                if (((width != lastWidth) || (height != lastHeight)) && (width > 0) && (height > 0) && renderer != null) {
                    lastWidth = width;
                    lastHeight = height;
                    // The renderer is only released here, not set to null; needsRendererInit marks
                    // it for rebuilding.
                    renderer.release();
                    needsRendererInit = true;
                }
            }

        });
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            LogUtils.logVerbose(TAG, "seek to " + time);
            player.seekTo(time);
            if (state == PlayerState.PLAYER_PLAYING) {
                stop();
            }
        }
    }

    /**
     * Needs a built player; initPlayer calls it right after the build.
     */
    public final void addPlayerListeners() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // This local string hides the outer state field, so the field is reached through
                // ExoMediaPlayer.this.state.
                String state = "UNKNOWN_STATE             -";
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        ExoMediaPlayer.this.state = PlayerState.PLAYER_IDLE;
                        state = "ExoPlayer.STATE_IDLE      -";
                        break;
                    case Player.STATE_BUFFERING:
                        ExoMediaPlayer.this.state = PlayerState.PLAYER_LOADING;
                        // Reports 20 through sendCacheValue while buffering and 100 on READY.
                        sendCacheValue(20);
                        state = "ExoPlayer.STATE_BUFFERING -";
                        break;
                    case Player.STATE_READY:
                        state = "ExoPlayer.STATE_READY     -";
                        // READY alone does not mean playing: with play-when-ready false, as after
                        // pause, the state becomes PAUSE.
                        ExoMediaPlayer.this.state = player.getPlayWhenReady() ? PlayerState.PLAYER_PLAYING : PlayerState.PLAYER_PAUSE;
                        LogUtils.logInfo(TAG, "media video out.......");
                        // The frame listener is installed on every READY, which restores it after
                        // stopPlayback or onSurfaceDestroyed cleared it.
                        glSurfaceView.setOnFrameDataListener((buffer, width, height, format, timeUs) -> onFrameData(buffer, width, height, format, timeUs));
                        // When secSinker is set, on-screen rendering is turned off, while frames
                        // still reach onFrame.
                        if(secSinker) {
                            glSurfaceView.setOnScreenRender(false);
                        }
                        // The shared extras bundle is cleared before each callback so no key from
                        // the previous event carries over. READY sends the url under PARAM_KEY_1
                        // with code 274, and ENDED sends it under "url" with code 265.
                        extras.clear();
                        extras.putString("PARAM_KEY_1", url);
                        EventHandler.getInstance().callback(274, extras);
                        sendCacheValue(100);
                        break;
                    case Player.STATE_ENDED:
                        state = "ExoPlayer.STATE_ENDED     -";
                        ExoMediaPlayer.this.state = PlayerState.PLAYER_END;
                        extras.clear();
                        extras.putString("url", url);
                        EventHandler.getInstance().callback(265, extras);
                        break;
                    default:
                        state = "UNKNOWN_STATE             -";
                }
                LogUtils.logDebug(TAG, "changed state to " + state + " playbackState: " + playbackState);
            }

            public final void onFrameData(ByteBuffer buffer, int width, int height, int format, long timeUs) {
                onFrame(buffer, width, height, format, timeUs);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                LogUtils.logVerbose(TAG, "Player error:"+error.getErrorCodeName());
                // Any playback error sets PlayerConfig.isSupportCurPlayer to 0 and fires event
                // 4097 with no extras; the player itself is left as it is.
                PlayerConfig.isSupportCurPlayer = 0;
                EventHandler.getInstance().callback(4097, null);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                LogUtils.logVerbose(TAG, "track info:" + tracks.getGroups().size());
                // Only the first track of each video group is read. The frame rate is rounded, so
                // 29.97 becomes 30, and an unknown rate (Format.NO_VALUE, -1) or 0 keeps the
                // previous frameRate.
                for (Tracks.Group group : tracks.getGroups()) {
                    if (group.getType() == C.TRACK_TYPE_VIDEO) {
                        if (group.length > 0) {
                            Format format = group.getTrackFormat(0);
                            LogUtils.logVerbose(TAG, "onVideo format:" + format);
                            int fps = Math.round(format.frameRate);
                            if(fps>0) {
                                frameRate = fps;
                            }
                            // A zero width or height is skipped, keeping the last known size.
                            if ((format.width != 0) && (format.height != 0)) {
                                videoWidth = format.width;
                                videoVisibleWidth = videoWidth;
                                videoHeight = format.height;
                                videoVisibleHeight = videoHeight;
                                if (glSurfaceView != null) {
                                    glSurfaceView.setVideoSize(format.width, format.height);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                LogUtils.logVerbose(TAG, "[onVideoSizeChanged] width:" + videoSize.width + ",height:" + videoSize.height);
                // Same size update as onTracksChanged, followed by a layout refresh.
                if ((videoSize.width != 0) && (videoSize.height != 0)) {
                    videoWidth = videoSize.width;
                    videoVisibleWidth = videoWidth;
                    videoHeight = videoSize.height;
                    videoVisibleHeight = videoHeight;
                    if (glSurfaceView != null) {
                       glSurfaceView.setVideoSize(videoSize.width, videoSize.height);
                    }
                    // Portrait video, where height exceeds width (for example 1080x1920), calls
                    // setClockSync(1); landscape video skips the call, so any earlier setting
                    // stays.
                    if (videoHeight > videoWidth) {
                        setClockSync(1);
                    }
                    postLayoutUpdate();
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                LogUtils.logVerbose(TAG, "[onRenderedFirstFrame]");
            }
        });
        // EventLogger writes the player's events to the log.
        player.addAnalyticsListener(new EventLogger());
    }

}
