/*
 * Shows a still thumbnail over the video until playback produces its first frame. loadThumb makes
 * the layer visible, loads the image into it and registers the layer as a status listener on the
 * given controller. The first-frame callback then hides the layer. showThumb brings it back, which
 * the controller does when pausing.
 */
package com.dalterex.modeditor.detail.play;

import player.control.VideoWindowController;
import player.control.VideoWindowView;
import player.control.PlayStatusListener;
import player.control.ScreenState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.modeditor.R;

import app.sysutil.GlideImageLoader;

/**
 * 缩略图绘制类
 */
public class MakeSameVideoThumbView extends BaseCustomView implements VideoWindowView, PlayStatusListener {
    public ImageView imageView;
    public MakeSameVideoThumbView(@NonNull Context context) {
        super(context);
    }

    public MakeSameVideoThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeSameVideoThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void onFirstFrameShown() {
       // Called through the listener registered in loadThumb.
       setVisibility(GONE);
    }

    @Override
    public void setTarget(ScreenState screen) {

    }

    @Override
    public void onPlayerPaused() {
        PlayStatusListener.super.onPlayerPaused();
    }

    @Override
    public int getState() {
        return 40;
    }

    @Override
    public void onStatusChanged(Object object) {
        PlayStatusListener.super.onStatusChanged(object);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_thumb;
    }

    @Override
    public void setFullScreen(boolean isVisible) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLayoutInflated() {
        // imageView stays null until this runs, and loadThumb draws into it.
        imageView=findViewById(R.id.iv_thumb);
    }

    public void loadThumb(VideoWindowController controller, String thumbPath){
        // Visibility is reset here because an earlier first frame may have hidden the layer.
        setVisibility(VISIBLE);
        GlideImageLoader.loadImageAllCache(getContext(),thumbPath,imageView);
        // Removing first keeps repeated loads from registering this layer twice on the same
        // controller.
        controller.removePlayStatusListener(this);
        controller.addPlayStatusListener(this);
    }

    @Override
    public void onPlayViewPlaybackEnded() {
        PlayStatusListener.super.onPlayViewPlaybackEnded();
    }

    public void showThumb(){
        // This only restores visibility; no image is loaded again here.
        setVisibility(VISIBLE);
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
