package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterex.app.R;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;

import java.io.File;

import app.datastyle.DataStyleTemplateManager;
import app.task.TaskLauncher;
import callback.CheckTrackAction;

/**
 * A video page of the album viewers and the share screen: the player with a cover picture (the
 * file's thumbnail) shown until the first frame, the controller bar, and the file's data (GPS or
 * recognition data file) that goes with it.
 */
public class PlayViewLayout extends AbsPlayView {
    public final ImageView coverView;
    /** The video the cover belongs to. */
    public String coverVideoUrl;
    /** The cover belongs to a file on the camera or in the cloud. */
    public boolean remoteCover;
    /** The data file loaded for the playing video, or null. */
    public String dataUrl;
    /** Whether the video may be zoomed by gestures. */
    public boolean supportVideoZoom = true;
    /** Whether the sport data is on offer for the played video (the screen's feature setting). */
    public boolean forceShowSportData;
    /**
     * Gets the track check of each video that starts playing: {any data, GPS data} of the data
     * template on this page.
     */
    public CheckTrackAction checkTrackAction;

    public PlayViewLayout(Context context) {
        this(context, null);
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the thumbnail of videoUrl until its first frame is on the surface. */
    public void setPlaybackCover(String videoUrl, String thumbnailPath, boolean remote) {
        this.coverVideoUrl = videoUrl;
        this.remoteCover = remote;
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(thumbnailPath));
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setImageDrawable(null);
            coverView.setVisibility(View.GONE);
        }
    }

    public void setSupportVideoZoom(boolean supportVideoZoom) {
        this.supportVideoZoom = supportVideoZoom;
    }

    public void setForceShowSportData(boolean forceShowSportData) {
        this.forceShowSportData = forceShowSportData;
    }

    public void setCheckTrackAction(CheckTrackAction checkTrackAction) {
        this.checkTrackAction = checkTrackAction;
    }

    @Override
    public void playVideo(String url, long position, String dataUrl) {
        super.playVideo(url, position, dataUrl);
        checkTrack(url);
    }

    /**
     * Binds the played video's data to the data template laid on this page (off the UI thread)
     * and hands the result to the check-track action, if one is set.
     */
    public void checkTrack(String url) {
        CheckTrackAction action = checkTrackAction;
        if (action == null || url == null) {
            return;
        }
        DataTplViewLayout tplView = findViewById(R.id.data_tpl_view_layout);
        if (tplView == null) {
            return;
        }
        TaskLauncher.runTask(() -> tplView.bindVideoSource(url, trackPath), result -> {
            // The video's data shows in the current data template, kept in time with the player.
            if (result != null && result[0]) {
                tplView.setDataTpl(DataStyleTemplateManager.getInstance().getCurrentTemplate(), getMediaPlayer());
            }
            if (checkTrackAction == action) {
                action.invoke(result);
            }
        });
    }

    @Override
    public void loadDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    @Override
    public void onFirstFrame() {
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void stop() {
        super.stop();
        // As the controller's, the cover changes on the main thread.
        post(() -> {
            if (coverView.getDrawable() != null) {
                coverView.setVisibility(View.VISIBLE);
            }
        });
    }
}
