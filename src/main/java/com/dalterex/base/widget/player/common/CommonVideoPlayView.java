/*
 * Plays a video URL on a GL surface inside a container whose size follows the video's aspect
 * ratio, with CommonVideoPlayControllerView driving playback and its overlay. playVideo first
 * sizes the container to 16:9 of the screen width, then builds a player, attaches the lifecycle
 * and registers this view as a status listener before setting the path. onPrepared and
 * configuration changes then resize the container from the dimensions the controller reports.
 */
package com.dalterex.base.widget.player.common;

import player.control.PlayStatusListener;

import app.player.BasePlayer;

import app.player3.PlayerFactory;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

/**
 * 通用视频播放
 */
public class CommonVideoPlayView extends BaseCustomView implements PlayStatusListener {

    public VideoGLSurfaceView surfaceView;
    public CommonVideoPlayControllerView controlView;
    public ViewGroup previewContainer;

    public CommonVideoPlayView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be a BaseActivity, and nothing is resized once it is finishing or
     * destroyed. Landscape fills the real screen height, portrait fills the screen width.
     */
    private void applyVideoSize(int videoWidth, int videoHeight) {
        BaseActivity activity = (BaseActivity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (ScreenUtils.isLandscape(context)) {
            fitToWidth(videoWidth, videoHeight);
        } else {
            fitToHeight(videoWidth, videoHeight);
        }
    }

    private void fitToWidth(int videoWidth, int videoHeight) {
        int realHeight = ScreenUtils.getRealHeight(context);
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        // Example: a 1920x1080 video with real height 1080 gives width 1920*1080/1080 = 1920.
        int newWidth = videoWidth * realHeight / videoHeight;
        if (params.width != newWidth || params.height != realHeight) {
            params.width = newWidth;
            params.height = realHeight;
            previewContainer.setLayoutParams(params);
        }
    }

    private void fitToHeight(int videoWidth, int videoHeight) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        // Example: screen width 1080 and a 1920x1080 video give 1080*1080/1920 = 607, so the
        // switch shows; a 720x1280 video gives 1920, taller than wide, so it is hidden.
        int newHeight = videoHeight * screenWidth / videoWidth;
        controlView.setOsdSwitchVisible(newHeight <= screenWidth);
        if (params.width != screenWidth || params.height != newHeight) {
            params.width = screenWidth;
            params.height = newHeight;
            previewContainer.setLayoutParams(params);
        }
    }

    private void updateVideoSize() {
        // Either dimension being 0, as before the video is prepared, leaves the size unchanged and
        // also avoids dividing by zero in the fit methods.
        int[] widthAndHeight = controlView.getVideoWidthAndHeight();
        int videoWidth = widthAndHeight[0];
        if (videoWidth == 0) {
            return;
        }
        int videoHeight = widthAndHeight[1];
        if (videoHeight == 0) {
            return;
        }
        applyVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void onPrepared() {
        updateVideoSize();
    }

    @Override
    public void onStatusChanged(Object payload) {
        PlayStatusListener.super.onStatusChanged(payload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_video_play;
    }

    @Override
    public void initViews() {
        surfaceView = findViewById(R.id.surfaceView);
        controlView = findViewById(R.id.video_play_ctrl_view);
        previewContainer = findViewById(R.id.cl_preview_container);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVideoSize();
    }

    public void playVideo(String url, Lifecycle lifecycle) {
        // Runs before attachLifecycle, so the overlay does not exist yet and the switch visibility
        // set by fitToHeight has no effect here.
        applySixteenNineSize();
        BasePlayer player = PlayerFactory.createPlayer(surfaceView, context, 4);
        controlView.setMediaPlayer(player, surfaceView, false);
        controlView.setFallbackPlayerTypes(3);
        controlView.attachLifecycle(lifecycle);
        controlView.addPlayStatusListener(this);
        controlView.setVideoPath(url);
    }

    public void showControls() {
        controlView.startOsd();
    }

    public final void applySixteenNineSize() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // With width 1080 the height is 1080*9/16 = 607, since integer division drops the .5.
        applyVideoSize(screenWidth, screenWidth * 9 / 16);
    }
}
