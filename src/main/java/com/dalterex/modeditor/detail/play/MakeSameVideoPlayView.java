/*
 * Owns the video surface, the play controller and the container that frames them, and sizes that
 * container to the video's aspect ratio. playVideo sets a 16:9 default size, builds a player for
 * the surface, configures the controller and registers this view for status callbacks. When the
 * first frame arrives, the real video size is read from the controller and the container is
 * refitted; configuration changes refit it the same way. Portrait fits the container to the screen
 * width, landscape to the screen height.
 */
package com.dalterex.modeditor.detail.play;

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

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.modeditor.R;

public class MakeSameVideoPlayView extends BaseCustomView implements PlayStatusListener {
    public VideoGLSurfaceView      surfaceView;
    public MakeSameVideoPlayControllerView controllerView;
    public ViewGroup previewContainer;
    public MakeSameVideoPlayView(@NonNull Context context) {
        super(context);
    }

    public MakeSameVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeSameVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void layoutPreview(int videoWidth, int videoHeight) {
        // Requires the view's context to be a BaseActivity. No resizing happens while that
        // activity is finishing or destroyed.
        BaseActivity activity = (BaseActivity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if(ScreenUtils.isLandscape(context)) {
            fitToHeight(videoWidth, videoHeight);
        } else {
            fitToWidth(videoWidth, videoHeight);
        }
    }

    /**
     * Sets the preview width based on the screen height.
     * Calculates width = (screenHeight * videoWidth) / videoHeight
     * and locks the height to the screen height.
     */
    private void fitToHeight(int videoWidth,int videoHeight) {
        int screenHeight = ScreenUtils.getCachedScreenHeight(context);        // Device height
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        // For example, a 1080-pixel screen height and a 1920x1080 video give a width of 1920.
        // Params are only reassigned when they differ, which avoids a redundant layout request.
        int calculatedWidth = (screenHeight * videoWidth) / videoHeight; // Scaled width
        if(params.width != calculatedWidth || params.height != screenHeight) {
            params.width = calculatedWidth;
            params.height = screenHeight;
            previewContainer.setLayoutParams(params);
        }
    }

    /**
     * Sets the preview height based on the screen width and the video's aspect ratio.
     * Height is calculated as: height = (screenWidth * videoHeight) / videoWidth
     */
    private void fitToWidth(int videoWidth,int videoHeight) {
        int screenWidth = ScreenUtils.getScreenWidth(context); // Device width
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        // With a 1080-pixel screen width and a 1920x1080 video, integer division gives 1166400 /
        // 1920 = 607.
        int calculatedHeight = (screenWidth * videoHeight) / videoWidth;
        if(params.width != screenWidth || params.height != calculatedHeight) {
            params.width = screenWidth;
            params.height = calculatedHeight;
            previewContainer.setLayoutParams(params);
        }
    }

    private void setDefaultSize(){
        int screenWidth = ScreenUtils.getScreenWidth(context); // Device width
        // Uses a 16:9 box derived from the screen width, for example 1080 by 607, so the container
        // has a shape before the video's size is known.
        layoutPreview(screenWidth,screenWidth*9/16);
    }

    /**
     * Fits the preview to the video's real size.
     */
    private void fitToVideoSize(){
        int[] size = controllerView.getVideoWidthAndHeight();
        int viewWidth = size[0];
        int viewHeight= size[1];
        // If either dimension is zero, the current layout stays in place, which also keeps the fit
        // methods from dividing by zero.
        if(viewWidth==0||viewHeight==0){
            return;
        }
        layoutPreview(viewWidth, viewHeight);
    }

    @Override
    public void onFirstFrameShown() {
        fitToVideoSize();
    }

    @Override
    public void onPlayerPaused() {
        PlayStatusListener.super.onPlayerPaused();
    }

    @Override
    public void onStatusChanged(Object object) {
        PlayStatusListener.super.onStatusChanged(object);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_make_same_video_play;
    }

    @Override
    public void initViews() {
        surfaceView = (VideoGLSurfaceView) findViewById(R.id.surfaceView);
        controllerView=findViewById(R.id.video_play_ctrl_view);
        previewContainer=findViewById(R.id.cl_preview_container);
    }

    @Override
    public void onPlayViewPlaybackEnded() {
        PlayStatusListener.super.onPlayViewPlaybackEnded();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation re-runs the fit, picking width or height fitting
        // for the new orientation.
        fitToVideoSize();
    }

    public void playVideo(String videoPath, String thumbPath, Lifecycle lifecycle, boolean local){
        setDefaultSize();
        BasePlayer videoPlayer = PlayerFactory.createPlayer(surfaceView,context, 4);
        controllerView.setMediaPlayer(videoPlayer,surfaceView,false);
        controllerView.setFallbackPlayerTypes(3);
        // local is passed as the auto-play flag, so only local playback starts itself on lifecycle
        // resume; thumbPath feeds the thumbnail layer.
        controllerView.initialize(lifecycle,thumbPath,local);
        // This is registered after initialize, which clears the controller's listeners, so the
        // registration survives. Removing first avoids duplicates on repeated calls.
        controllerView.removePlayStatusListener(this);
        controllerView.addPlayStatusListener(this);
        controllerView.setVideoPath(videoPath);
        controllerView.setProxyDirectory(StorageMgr.APP_ECOLOGY_VIDEO_PATH);
    }

    @Override
    public void onControllerPlaybackEnded() {
        PlayStatusListener.super.onControllerPlaybackEnded();
    }

    @Override
    public void onSeek() {
        PlayStatusListener.super.onSeek();
    }
}
