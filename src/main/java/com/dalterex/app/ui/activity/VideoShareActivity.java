/*
 * Plays a local video on loop with a row of share targets beneath it. It switches between a
 * portrait layout with the share panel and a landscape layout that hides that panel. onCreate
 * reads the path and duration extras, binds the player and list, then fills the list with share
 * apps plus one extra entry. Tapping an entry either shares through a chooser or shares straight
 * to that app. Playback follows the lifecycle: it restarts from position 0 200 ms after each
 * resume, pauses on pause, stops on stop and is destroyed with the screen. onConfigurationChanged
 * restyles the bars and resizes the player.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.BasePlayer;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import app.list.listener.OnItemClickListener;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.ShareUtils;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(host = "app", path = "local_video_share")
public class VideoShareActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "VideoShareActivity";
    public static final String KEY_SHARE_VIDEO_PATH = "key_share_video_path";
    public static final String KEY_VIDEO_DURATION = "key_video_duration";
    public String sharePath;
    public long shareDuration;
    public ImageView backIcon;
    public ViewGroup topBar;
    public ViewGroup bottomBar;
    public TextView titleText;
    public PlayViewLayout playerLayout;
    public SimplePlayerControllerLayout playerController;
    public RecyclerView shareList;
    public TextView cancelText;
    public ShareTargetAdapter shareAdapter;
    public ViewGroup controlPanel;
    /**
     * Backs the adapter directly. The last item is the locally added entry, recognised by its
     * index field equal to the share_icon_more drawable id.
     */
    public List<ShareUtils.AppInfo2> shareItems = new ArrayList();
    public OnItemClickListener shareClickListener;

    /**
     * In portrait the player is as wide as the screen and 16:9 high, with a 76 dp top margin. For
     * example, 1080 px width gives 1080 * 9 / 16 = 9720 / 16 = 607 px after integer division. In
     * landscape both sides match the parent and the margin is 0.
     */
    private void updatePlayerLayout(boolean isPortrait) {
        Logger.logVerbose(TAG, "_updatePlayerLayout , isPortrait:" + isPortrait);
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.playerLayout.getLayoutParams();
        // The portrait branch then replaces MATCH_PARENT with an exact pixel width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isPortrait) {
            layoutParams.height = displayMetrics.widthPixels;
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = (layoutParams.height * 9) / 16;
            layoutParams.topMargin = DensityUtils.dpToPx(this, 76.0f);
            this.playerLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            this.playerLayout.setLayoutParams(layoutParams);
        }
        this.playerLayout.setVideoSize(isPortrait, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private void loadShareItems() {
        // The fetched apps come first so that the locally built entry is always last.
        this.shareItems.addAll(ShareUtils.getInstance().getVideoShareApps());
        Logger.logVerbose(TAG, "dataList:" + this.shareItems.size());
        ShareUtils.AppInfo2 appInfo2 = new ShareUtils.AppInfo2();
        appInfo2.appShowName = getString(R.string.save_gallery);
        // The drawable id stored in index is the marker that onShareItemClicked checks to pick the
        // chooser path.
        appInfo2.index = R.drawable.share_icon_more;
        appInfo2.appShowIcon = getDrawable(R.drawable.share_icon_more);
        this.shareItems.add(appInfo2);
        this.shareAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        this.backIcon.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        // Set after the adapter exists. The holder checks for null, so taps before this point are
        // ignored.
        this.shareClickListener = new OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int i) {
                VideoShareActivity.this.onShareItemClicked(view, i);
            }
        };
    }

    private void bindViews() {
        this.backIcon = (ImageView) findViewById(R.id.iv_back);
        this.topBar = (ViewGroup) findViewById(R.id.layout_top_bar);
        this.bottomBar = (ViewGroup) findViewById(R.id.layout_bottom_bar);
        this.controlPanel = (ViewGroup) findViewById(R.id.team_controller_panel_layout);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.playerLayout = (PlayViewLayout) findViewById(R.id.team_player_layout);
        // The player gets hardware decoding and looping. The controller and the player layout are
        // then linked both ways, and an initial portrait layout is applied before the list is set
        // up.
        this.playerLayout.setHwDecodeMode(true);
        this.playerLayout.setPlayLoop(true);
        this.playerController = (SimplePlayerControllerLayout) findViewById(R.id.team_simple_player_controller_layout);
        this.playerController.setPlayerLib(this.playerLayout.player);
        this.playerController.updateFeatureButtons(true);
        this.playerLayout.controller = this.playerController;
        updatePlayerLayout(true);
        this.shareList = (RecyclerView) findViewById(R.id.rv_share_list);
        // 0 is HORIZONTAL, so the share targets scroll sideways.
        this.shareList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.shareAdapter = new ShareTargetAdapter();
        this.shareList.setAdapter(this.shareAdapter);
        this.cancelText = (TextView) findViewById(R.id.tv_cancel);
    }

    private void startPlayback() {
        playFromPosition(0L);
    }

    private void applyOrientationUi() {
        // Portrait shows the system bars, the control panel and a light top bar. Landscape hides
        // them and uses dark, transparent styling for full-screen playback.
        boolean isPortrait = isPortrait();
        if (isPortrait) {
            setSystemBarsVisible(true);
            this.bottomBar.setBackgroundResource(0);
            this.titleText.setTextColor(getColor(R.color.colorWhiteText));
            this.backIcon.setImageResource(R.drawable.back_dark_selector);
            this.topBar.setBackgroundResource(R.drawable.shape_linen_bj_top_corner);
        } else {
            setSystemBarsVisible(false);
            this.bottomBar.setBackgroundResource(R.drawable.shapr_middle_black_bj);
            this.titleText.setTextColor(getColor(R.color.colorWhiteText50));
            this.backIcon.setImageResource(R.drawable.back_white_selector);
            this.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent));
        }
        ViewUtils.setVisible(isPortrait, this.controlPanel);
        updatePlayerLayout(isPortrait);
    }

    public final void readIntentExtras() {
        this.sharePath = getIntent().getStringExtra(KEY_SHARE_VIDEO_PATH);
        this.shareDuration = getIntent().getLongExtra("key_video_duration", 0L);
        // Requires a non-empty path and a positive duration. finish() does not end onCreate, so
        // views are still bound and items loaded.
        if (StringUtils.isEmpty(this.sharePath) || this.shareDuration <= 0) {
            Logger.logVerbose(TAG, "video source path is empty or video duration <= 0");
            finish();
        }
    }

    public final void onShareItemClicked(View view, int position) {
        ShareUtils.AppInfo2 shareItem = this.shareItems.get(position);
        // Any entry carrying the marker drawable id shares through the chooser. Every other entry
        // shares directly to its app, with the app name as the extra text.
        if (shareItem.index == R.drawable.share_icon_more) {
            ShareUtils.getInstance().shareWithChooser(this, this.sharePath, ShareUtils.SHARE_TYPE_VIDEO);
        } else {
            ShareUtils.getInstance().shareToApp(shareItem, ShareUtils.SHARE_TYPE_VIDEO, this.sharePath, getString(R.string.app_name));
        }
    }

    public final void pausePlayback() {
        BasePlayer mediaPlayer = this.playerLayout.getMediaPlayer();
        // Pauses only when playback is active.
        if (mediaPlayer != null && mediaPlayer.isPlaybackActive()) {
            mediaPlayer.pause();
        }
    }

    public final void playFromPosition(long position) {
        this.playerLayout.playVideo(this.sharePath, position, null);
    }

    public final void releasePlayer() {
        BasePlayer mediaPlayer = this.playerLayout.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback();
        }
    }

    public void onActionOrientationSwitch(final View view) {
        // Toggles orientation. The view is not read, so onBackPressed can pass null.
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            applyDefaultLandscape();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (isLandscape()) {
            onActionOrientationSwitch(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.app_policy_url)));
        readIntentExtras();
        bindViews();
        loadShareItems();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayViewLayout playViewLayout = this.playerLayout;
        if (playViewLayout != null) {
            playViewLayout.destroy();
            // The field is nulled after destroy, so no later call reaches the destroyed layout.
            this.playerLayout = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePlayer mediaPlayer = this.playerLayout.getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaybackActive()) {
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 200 ms before playing. Every resume restarts from position 0, because onStop stops
        // playback.
        postDelayedToHandler(() -> VideoShareActivity.this.startPlayback(), 200L);
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Forwards taps on a row to the activity's listener, using the holder's adapter position.
     */
    public final class ShareTargetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView labelView;

        public ShareTargetHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.iconView.setBackgroundResource(R.drawable.shape_ffffff_bj_corner);
            this.labelView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (VideoShareActivity.this.shareClickListener != null) {
                VideoShareActivity.this.shareClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Reads the activity's shareItems list directly, so any change to that list needs
     * notifyDataSetChanged, as loadShareItems does.
     */
    public final class ShareTargetAdapter extends RecyclerView.Adapter {
        public ShareTargetAdapter() {
        }

        public void bindItem(ShareTargetHolder holder, int position) {
            ShareUtils.AppInfo2 appInfo2 = VideoShareActivity.this.shareItems.get(position);
            holder.iconView.setImageDrawable(appInfo2.appShowIcon);
            holder.labelView.setText(appInfo2.appShowName);
        }

        @Override
        public ShareTargetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_target_grid, parent, false);
            ShareTargetHolder holder = new ShareTargetHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return VideoShareActivity.this.shareItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ShareTargetHolder) viewHolder, i);
        }
    }
}
