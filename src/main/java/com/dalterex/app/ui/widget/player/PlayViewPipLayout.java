package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import app.player.BasePlayer;
import app.player3.PlayerFactory;

/**
 * A picture-in-picture page: the front camera's video fills the page and the paired rear video
 * (VVideo.getPipVideo) plays in a small window in the top corner, kept in step by the controller.
 */
public class PlayViewPipLayout extends AbsPlayView {
    public final VideoGLSurfaceView pipSurfaceView;
    public BasePlayer pipPlayer;
    public VVideo video;

    public PlayViewPipLayout(Context context) {
        this(context, null);
    }

    public PlayViewPipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pipSurfaceView = new VideoGLSurfaceView(context);
        addView(pipSurfaceView, 1, new LayoutParams(0, 0, Gravity.TOP | Gravity.END));
        configurePlayer(PlayerFactory.MP_TYPE_IJK, null, null);
        pipPlayer = PlayerFactory.createPlayer(pipSurfaceView, context, PlayerFactory.MP_TYPE_IJK);
    }

    /** Plays the video with its paired rear video in the small window. */
    public void setVideo(VVideo video) {
        this.video = video;
        playVideo(video.getLocalUrl(), -1L, null);
        VVideo pip = video.getPipVideo();
        if (pip != null && pipPlayer != null) {
            pipPlayer.getIntConfig("file://" + pip.getLocalUrl(), BasePlayer.PLAY_TYPE_LOCALFILE);
        }
        if (controller != null) {
            controller.setPipPlayer(pipPlayer);
        }
    }

    /** The small window is a quarter of the page's width, at 16:9. */
    @Override
    public void setVideoSize(boolean portrait, int screenWidth, int screenHeight) {
        super.setVideoSize(portrait, screenWidth, screenHeight);
        int pageWidth = portrait ? screenWidth : Math.max(screenWidth, screenHeight);
        ViewGroup.LayoutParams lp = pipSurfaceView.getLayoutParams();
        lp.width = pageWidth / 4;
        lp.height = lp.width * 9 / 16;
        pipSurfaceView.setLayoutParams(lp);
    }

    @Override
    public void stop() {
        super.stop();
        if (pipPlayer != null) {
            pipPlayer.stopPlayback();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (pipPlayer != null) {
            pipPlayer.stopPlayback();
            pipPlayer.detachSurface();
            pipPlayer = null;
        }
    }
}
