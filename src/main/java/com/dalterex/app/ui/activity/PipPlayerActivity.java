/*
 * Plays local videos in a pager whose pages each hold a picture-in-picture player view.
 * createPageView inflates each page and wires its controller to the page's main and pip players.
 * schedulePlay posts a delayed task that hands a video to the current page through setPipVideo,
 * replacing any task still pending. An orientation change resizes the pager, to screen width at
 * 18:16 below a top margin in portrait or full parent size in landscape. updatePlayerLayout then
 * sizes the current page's player from the display metrics.
 */
package com.dalterex.app.ui.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.libs.comnutils.utils.LogUtils;

public class PipPlayerActivity extends LocalVideoPlayerActivity implements View.OnClickListener {

    @Override
    public void schedulePlay(int curPos, long delay){
        // fileList entries are cast to VVideo; the video is read at scheduling time and captured
        // by the task.
        final VVideo video = (VVideo) fileList.get(curPos);

        // Removing the stored earlier task means quick repeated calls play only the last scheduled
        // video.
        if(pendingPlayTask != null){
            handler.removeCallbacks(pendingPlayTask);
        }
        pendingPlayTask = () -> setPipVideo(video);

        postDelayedToHandler(pendingPlayTask, delay);
    }

    @Override
    public void updateOrientationLayout(){
        LogUtils.logVerbose("PipPlayerActivity", "updateOrientation, isPortrait:" + isPortrait());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)pagerView.getLayoutParams();
        if(isPortrait()){
            bottomPanel.setVisibility(View.VISIBLE);
            setControlsVisible(true, false);
            findViewById(R.id.top_view).setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.pop_white));
            backIcon.setImageResource(R.drawable.icon_popup_back);
            DisplayMetrics dMetrics = displayMetrics;
            lp.width = dMetrics.widthPixels;
            // Example: a width of 1080 px gives a height of 1080 * 18 / 16 = 1215 px; integer
            // division truncates any remainder.
            lp.height = lp.width * 18 / 16;
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_size_50);
            pagerView.setLayoutParams(lp);
        }else{
            bottomPanel.setVisibility(View.GONE);
            // Landscape hides the bottom panel and controls and lets the pager fill its parent,
            // while the top bar gains its own background.
            setControlsVisible(false, true);
            titleText.setTextColor(getColor(R.color.popCapture_message));
            backIcon.setImageResource(R.drawable.icon_popup_arrow);
            findViewById(R.id.top_view).setBackgroundResource(R.drawable.small_play_back_bg);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            pagerView.setLayoutParams(lp);
        }
        updatePlayerLayout(isPortrait());
    }

    /** 播放Pip的视图 */
    public final void setPipVideo(VVideo video){
        // The layout is refreshed before the video is set; currentItemView must be a
        // PlayViewPipLayout, which createPageView inflates.
        updatePlayerLayout(isPortrait());

        PlayViewPipLayout pipView = (PlayViewPipLayout)currentItemView;
        pipView.setVideo(video);
    }

    @Override
    public void updatePlayerLayout(boolean isPortrait) {
        LogUtils.logVerbose("PipPlayerActivity", "_updatePlayerLayout , isProtrait:" + isPortrait);
        // Scrolling is re-enabled on every layout update, whatever the orientation.
        pagerView.setScrollEnable(true);
        AbsPlayView playView = (AbsPlayView) currentItemView;
        DisplayMetrics dMetrics = this.displayMetrics;
        // Passes the orientation and the full display size in pixels; the view decides the final
        // player size from them.
        playView.setVideoSize(isPortrait, dMetrics.widthPixels, dMetrics.heightPixels);
    }

    @Override
    public View createPageView(ViewGroup container, VideoPagerAdapter adapter, int position){
        PlayViewPipLayout playView = (PlayViewPipLayout)LayoutInflater.from(this)
                .inflate(R.layout.player_view_pip_layout, container, false);

        SimplePlayerControllerLayout controller = playView.findViewById(R.id.player_controller_layout);
        playView.controller = controller;
        controller.setOsdOnShowListener(this.osdListener);
        controller.setRemotePlay(false);
        controller.setPlayerLib(playView.player);
        controller.setPipPlayer(playView.pipPlayer);

        controller.updateFeatureButtons(supportsPlayButton());
        if(!shouldShowController()){
            controller.hideTimeViews();
        }

        // Storing the controller as a tag keyed by its own view id lets it be retrieved from the
        // page view.
        playView.setTag(controller.getId(), controller);

        // Inserted at index 0, so the new page sits beneath the container's existing children.
        container.addView(playView, 0);

        return playView;
    }
}
