package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import java.io.File;

import app.platform.WeakHandler;
import app.player.BasePlayer;
import app.player3.PlayerFactory;
import player.control.PlayStatusListener;

/**
 * One page of the video viewers: a surface with the player that PlayerFactory builds for the
 * chosen type, and the controller bar over it. Player events (EventHandler) are handed to the
 * page's PlayStatusListener and the controller while the page is attached.
 */
public abstract class AbsPlayView extends FrameLayout {
    public static final String TAG = "AbsPlayView";
    /** playState: nothing played yet, or stopped. */
    public static final int PLAY_STATE_IDLE = 0;
    /** playState: the player failed on the last file, so another player type may be tried. */
    public static final int PLAY_STATE_ERROR = 1;
    public static final int PLAY_STATE_PLAYING = 2;

    public BasePlayer player;
    public SimplePlayerControllerLayout controller;
    public VideoGLSurfaceView surfaceView;
    public PlayStatusListener playStatusListener;
    public int playerType = -1;
    public int playState = PLAY_STATE_IDLE;
    /** Set once the screen has picked the player for this page; it is then not switched again. */
    public boolean fixedPlayer = false;
    public boolean hwDecode = true;
    public boolean playLoop = false;
    public String playingUrl;
    /** The GPS track file that belongs to the playing video, or empty. */
    public String trackPath = "";
    public Device device;

    public final WeakHandler eventHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            onPlayerEvent(msg.what);
        }
    };

    public AbsPlayView(Context context) {
        this(context, null);
    }

    public AbsPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new VideoGLSurfaceView(context);
        addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHwDecodeMode(boolean hwDecode) {
        this.hwDecode = hwDecode;
        if (player != null) {
            player.setHwDecode(hwDecode);
        }
    }

    public void setPlayLoop(boolean playLoop) {
        this.playLoop = playLoop;
        if (player != null) {
            player.setLooping2(playLoop);
        }
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    public BasePlayer getMediaPlayer() {
        return player;
    }

    /**
     * Builds the player of the given PlayerFactory type on this page's surface (the old one is
     * stopped first) and plays url when one is given.
     */
    public void configurePlayer(int type, Device device, String url) {
        this.device = device;
        if (player != null) {
            player.stopPlayback();
            player.detachSurface();
        }
        player = PlayerFactory.createPlayer(surfaceView, getContext(), type);
        playerType = type;
        playState = PLAY_STATE_IDLE;
        if (player != null) {
            player.setHwDecode(hwDecode);
            player.setLooping2(playLoop);
        }
        if (controller != null) {
            controller.setPlayerLib(player);
        }
        if (url != null) {
            playVideo(url, -1L, null);
        }
    }

    /**
     * Plays url from position (ms; -1 or less: from the start). A local path is handed to the
     * player as a file URI. dataUrl, when given, is the data file shown with the video.
     */
    public void playVideo(String url, long position, String dataUrl) {
        if (player == null) {
            configurePlayer(hwDecode ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER, device, null);
        }
        if (player == null || url == null) {
            return;
        }
        playingUrl = url;
        if (dataUrl != null) {
            loadDataUrl(dataUrl);
        }
        String uri = url;
        File file = new File(url);
        if (file.exists()) {
            uri = "file://" + file.getAbsolutePath();
        }
        Logger.logVerbose(TAG, "play " + uri + " from " + position);
        playState = PLAY_STATE_PLAYING;
        player.getIntConfig(uri, file.exists() ? BasePlayer.PLAY_TYPE_LOCALFILE : BasePlayer.PLAY_TYPE_NETWORK);
        if (position > 0) {
            player.seekTo(position);
        }
        if (controller != null) {
            controller.onPlayStarted();
        }
    }

    /** The data file (GPS or recognition data) that goes with the video. */
    public void loadDataUrl(String dataUrl) {
    }

    /** The track file of the playing video was fetched or changed. */
    public void refreshTrack() {
    }

    /** Stops playing; the player is kept for the next play. */
    public void stop() {
        if (player != null) {
            player.stopPlayback();
        }
        playState = PLAY_STATE_IDLE;
        if (controller != null) {
            controller.onPlayStopped();
        }
    }

    /** Stops playing and lets go of the player; the page is not used again. */
    public void destroy() {
        stop();
        if (player != null) {
            player.detachSurface();
            player = null;
        }
        if (controller != null) {
            controller.setPlayerLib(null);
        }
    }

    /**
     * Lays the page out for the screen: in portrait the video takes the full width at 16:9, in
     * landscape the whole screen.
     */
    public void setVideoSize(boolean portrait, int screenWidth, int screenHeight) {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (portrait) {
            lp.width = screenWidth;
            lp.height = screenWidth * 9 / 16;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(lp);
        if (player != null) {
            player.setSurfaceParentWidth(portrait ? screenWidth : Math.max(screenWidth, screenHeight));
            player.setSurfaceParentHeight(portrait ? screenWidth * 9 / 16 : Math.min(screenWidth, screenHeight));
            player.postLayoutUpdate();
        }
    }

    /** Player events: 274 first picture, 261 paused, 262 stopped, 265 and 4098 ended, 4097 error. */
    public void onPlayerEvent(int event) {
        // Events come from every player of the app; only the page that plays now takes them.
        if (playState != PLAY_STATE_PLAYING) {
            return;
        }
        PlayStatusListener l = playStatusListener;
        switch (event) {
            case 274:
                onFirstFrame();
                if (l != null) {
                    l.onFirstFrameShown();
                }
                break;
            case 261:
                if (l != null) {
                    l.onPlayerPaused();
                }
                break;
            case 262:
                if (l != null) {
                    l.onStopPlayback();
                }
                break;
            case 265:
            case 4098:
                playState = PLAY_STATE_IDLE;
                if (l != null) {
                    l.onPlayViewPlaybackEnded();
                }
                break;
            case 4097:
                playState = PLAY_STATE_ERROR;
                if (l != null) {
                    l.onStatusChanged(event);
                }
                break;
            default:
                return;
        }
        if (controller != null) {
            controller.refresh();
        }
    }

    /** The first picture of the video is on the surface. */
    public void onFirstFrame() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHandler.getInstance().addHandler(eventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventHandler.getInstance().removeHandler(eventHandler);
        super.onDetachedFromWindow();
    }
}
