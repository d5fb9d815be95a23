/*
 * Shows local media files (videos, and audio in some lists) in a horizontal pager with one player
 * view per file, plus a thumbnail strip, optional track map and per-file actions. loadFileList
 * fills two parallel lists, fileList and filePaths, that share an index with currentPosition.
 * Deletions and event-bus insertions must change both lists together. Playback is started only
 * through schedulePlay, which keeps at most one delayed reload on the handler. stopAllPlayers
 * cancels that reload and stops every attached page, and the dragging flag stops repeat calls
 * until onResume clears it. MP4 conversion runs on a background task while a separate thread polls
 * the output size and posts TO_MP4_PROGRESS messages that handleMessage shows in the loading
 * dialog.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import player.control.PlayStatusListenerDefaults;
import player.control.PlayStatusListener;

import app.permission.NetworkChecker;
import app.player3.PlayerFactory;

import app.login.AppRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.TimeUtils;
import app.util3.VideoUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;
import app.util3.StoragePaths;

import app.task.BackgroundTask;

import callback.CheckTrackAction;

import app.meltator.ReportConfig;

import ar.pridelia.CarDetUtils;

import app.bootstrap.AppBootstrap;

import feature.FeatureConfig;

import app.config.OemUtils;

import app.transcode.VideoProcessor;

import app.media.util.MediaFileUtils;

import app.quaroza.CloudDriveUploader;

import app.launcher.MediaEditLauncher;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.ShareUtils;

import app.detect.DeviceRules;

import app.player.BasePlayer;

import app.sysutil.DialogFactory;
import app.sysutil.VipFuncChecker;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.video.VideoLib;
import com.xiaojinzi.component.anno.RouterAnno;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

@RouterAnno(host = "app", path = "local_video_player")
public class LocalVideoPlayerActivity extends AbsFilePagerActivity implements PlayStatusListener {
    /**
     * Raw list of VBaseFile entries, mostly cast to VVideo, kept index-aligned with filePaths;
     * removeCurrentItem and onReceiveAlbumMsg change both at the same index.
     */
    public List fileList;
    /**
     * Shown or hidden together with mapLabel by updatePlayerLayout, depending on whether a track
     * exists for lastPlayPath or pendingPath.
     */
    public VerticalMapView mapView;
    public TextView mapLabel;
    /**
     * Path chosen by the latest schedulePlay call; reloadPlayer passes it to updatePlayerState and
     * updatePlayerLayout checks it for a track.
     */
    public String lastPlayPath;
    /**
     * Handed to the play view as its trackPath in reloadPlayer and also checked for a track when
     * laying out the map.
     */
    public String pendingPath = "";
    /**
     * The single outstanding delayed reload; schedulePlay and stopAllPlayers remove it from the
     * handler before replacing or dropping it, so quick page changes leave only the last one
     * queued.
     */
    public Runnable pendingPlayTask;
    /**
     * Message code that pollProgress posts with the percent in arg1, and that handleMessage turns
     * into dialog text.
     */
    public static final int TO_MP4_PROGRESS = 10001;
    public static final int KEY_FILTER_VIDEO_REQUEST = 1023;

    /**
     * Re-entry guard for runCheckedTask; each exit path of that method, including the background
     * completion, sets it back to false.
     */
    public boolean isSharing = false;
    /**
     * Set in onCreate from DeviceRules.isStickDeviceMode; selects IJK or Exo for newly built pages
     * and is the baseline that updatePlayerState compares against.
     */
    public boolean hasHardDecode = false;
    /**
     * Copies the showConvert decision from initPagerViews; when true, updateActionButtons also
     * hides the convert container for MP4 and audio files.
     */
    public boolean isAddKeyFilter = false;
    /**
     * When false, setControlsVisible leaves the back icon untouched.
     */
    public boolean shouldShowOsd = true;
    /** Whether the current file may be downloaded or shared (the bottom actions are shown). */
    public boolean showBottomBar = true;

    /**
     * One listener shared by the controller of every page built in createPageView.
     */
    public SimplePlayerControllerLayout.OsdShowListener osdListener = new SimplePlayerControllerLayout.OsdShowListener() {
        @Override
        public void onOsdVisibilityChanged(boolean visible) {
            // Only landscape ties the bars to the controller overlay; in portrait
            // updateOrientationLayout keeps them shown.
            if (isLandscape()) {
                setControlsVisible(visible, true);
            }
        }

        @Override
        public void onOsdClick() {
            // Tapping the overlay reloads the current file with no delay, through the same path as
            // page changes.
            schedulePlay(currentPosition, 0L);
        }
    };
    public final SimpleDateFormat snapNameFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case TO_MP4_PROGRESS:
                if (loadingDialog != null) {
                    loadingDialog.setMessage(MessageFormat.format(getString(R.string.format_converting), message.arg1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int position) {
        Logger.logVerbose(tag, "page selected:" + position);
        if (currentItemView == null) return;
        int childCount = pagerView.getChildCount();
        Logger.logVerbose(tag, "fileViewPager count:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View childAt = pagerView.getChildAt(i);
            if (childAt instanceof AbsPlayView) {
                Logger.logVerbose(tag, "stop player:" + i);
                ((AbsPlayView) childAt).stop();
            }
        }
        playCurrentSoon();
    }

    @Override
    public void loadFileList() {
        Bundle extras = getIntent().getExtras();
        int int1 = extras.getInt("from", 0);
        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        Objects.requireNonNull(albumService);
        if (int1 == 1) {
            fileList = albumService.localResService.getDbNormalVideos();
        } else if (int1 == 2) {
            fileList = albumService.localResService.getDbAllWarn();
        } else if (int1 == 4) {
            fileList = albumService.localResService.pipVideoFiles;
        } else if (int1 == 5) {
            fileList = albumService.localResService.getDbAudio();
        } else if (int1 == 7) {
            fileList = albumService.localResService.getDbParkVideo();
        } else {
            fileList = (List) extras.getSerializable("filelist");
        }
        // img_pos seeds both the settled and the current position, so the first page shown and the
        // one played match.
        settledPosition = currentPosition = extras.getInt("img_pos", 0);
        filePaths = new ArrayList<>(fileList.size());
        for (VBaseFile vBaseFile : (List<VBaseFile>) fileList) {
            filePaths.add(vBaseFile.getLocalUrl());
        }
        Logger.logVerbose(tag, "prepare data:" + fileList.size());
    }

    @Override
    public void showPageTitle(int position) {
        // The base class draws the title first; the action buttons depend on the file at the new
        // position, so they are refreshed afterwards.
        super.showPageTitle(position);
        updateActionButtons();
    }

    /**
     * Called from onConfigurationChanged. Switches header colours, icons and bar visibility for
     * the orientation, then resizes the player through updatePlayerLayout.
     */
    public void updateOrientationLayout() {
        boolean isPortrait = isPortrait();
        Logger.logVerbose(tag, "updateOrientation, isPortrait:" + isPortrait);
        // The share icon needs both a non-blank func_friend_share string and portrait.
        ViewUtils.setVisible(!StringUtils.isBlank(getString(R.string.func_friend_share)) && isPortrait, shareIcon);
        if (isPortrait) {
            // Portrait forces the bottom bar and right header visible and hides the title bar,
            // whatever the overlay state.
            setControlsVisible(true, false);
            topBar.setVisibility(View.VISIBLE);
            counterText.setTextColor(getColor(R.color.white));
            leftHeaderIcon.setImageResource(R.drawable.file_browser_back_icon);
            leftHeader.setBackgroundResource(R.drawable.btn_toolbar_bg);
            findViewById(R.id.rl).setBackgroundResource(R.drawable.btn_toolbar_bg);
        } else {
            setControlsVisible(false, true);
            topBar.setVisibility(View.GONE);
            counterText.setTextColor(getColor(R.color.black));
            leftHeaderIcon.setImageResource(R.drawable.file_browser_back_icon_black);
            leftHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_landscape_bg));
            findViewById(R.id.rl).setBackgroundResource(R.drawable.btn_toolbar_bg_black);
        }
        // The menu icon shows only when hasExtraOption allows it and the screen is in portrait.
        ViewUtils.setVisible(hasExtraOption() && isPortrait, menuIcon);
        updatePlayerLayout(isPortrait);
    }

    @Override
    public String getThumbnailPath(int i) {
        return localResService.getFileThumbnail(filePaths.get(i), 2);
    }

    /**
     * Builds one PlayViewLayout per entry in filePaths; the view itself is the page key.
     */
    public class VideoPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.logVerbose(tag, "instantiate item :" + position);
            return createPageView(container, this, position);
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object object) {
            // Releases the player before the view leaves the pager, so detached pages hold no
            // decoder.
            if (object instanceof AbsPlayView) {
                ((AbsPlayView) object).destroy();
            }
            collection.removeView((View) object);
            Logger.logVerbose(tag, "destory item :" + position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page. This is
            // needed because removals and front insertions shift every index after them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // Reports zero pages while filePaths is still null, before loadFileList has run.
            return filePaths == null ? 0 : filePaths.size();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state to restore.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // A change of primary page turns pager scrolling back on. currentItemView is the view
            // that reloadPlayer, runCheckedTask and updatePlayerState cast and use.
            if (currentItemView != object) {
                pagerView.setScrollEnable(true);
            }
            currentItemView = (View) object;
        }
    }

    /**
     * Builds a looping-off, hardware-decoding play view whose player type follows hasHardDecode,
     * wires its controller to this activity's OSD listener and player, and sets the file's cover
     * from its path and thumbnail. The entry at position must be a VVideo. The controller is also
     * stored as a tag under controllerLayout for later lookup.
     */
    public View createPageView(ViewGroup container, VideoPagerAdapter adapter, int position) {
        PlayViewLayout p = (PlayViewLayout) LayoutInflater.from(this).inflate(R.layout.album_browser_layout_playview, container, false);
        p.setHwDecodeMode(true);
        p.setPlayLoop(false);
        SimplePlayerControllerLayout controller = (SimplePlayerControllerLayout) p.findViewById(R.id.controllerLayout);
        p.controller = controller;
        p.setPlayStatusListener(this);
        p.configurePlayer(
                hasHardDecode ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER,
                null, null);
        controller.setOsdOnShowListener(osdListener);
        controller.setRemotePlay(false);
        controller.setPlayerLib(p.player);
        // The play button feature follows supportsPlayButton, which is off in veecar mode.
        controller.updateFeatureButtons(supportsPlayButton());
        controller.setSupportShowPlayBtn(false);
        if (!shouldShowController()) {
            controller.hideTimeViews();
        }
        p.setPlaybackCover(((VVideo) fileList.get(position)).getLocalUrl(),
                getThumbnailPath(position), false);
        p.setTag(R.id.controllerLayout, controller);
        // Added at child index 0. The stop and destroy loops walk all children, so their order
        // does not matter.
        container.addView(p, 0);
        return p;
    }

    @Override
    public long getItemDuration(int index) {
        // Durations are stored in seconds and returned in milliseconds, for example 90 becomes
        // 90000.
        return ((VVideo) fileList.get(index)).getDuration() * 1000L;
    }

    @Override
    public String getItemLabel(int index) {
        return TimeUtils.formatDurationQuoted(((VVideo) fileList.get(index)).getDuration() * 1000L);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.to_snippet:
                if (browseMode != 0) break;
                VVideo vVideo = (VVideo) fileList.get(currentPosition);
                ReportConfig reportConfig = JsonListUtils.fromJson(ReportConfig.class, (String) PrefsHelper.get("reportFileInfo_tagstring", ""));
                if (reportConfig == null) {
                    reportConfig = new ReportConfig();
                }
                MediaEditLauncher.openVideoEdit(this, 2, vVideo.getLocalUrl(),
                        1000L * vVideo.getDuration(), reportConfig.minIntervalMs, reportConfig.maxIntervalMs);
                break;
            case R.id.record_to_mp4:
                onConvertClick();
                break;
            // Both the bottom share layout and the snapshot button save a snapshot under a new
            // timestamped name.
            case R.id.bottom_share_layout:
            case R.id.snapshot_btn:
                saveSnapshot(view, buildSnapshotPath());
                break;
            case R.id.upload_to_pan:
                startVipPanFlow();
                break;
            default:
                break;
        }
    }

    public boolean supportsPlayButton() {
        return !OemUtils.isAppMode(AppMode.veecar);
    }

    public boolean shouldShowController() {
        return true;
    }

    /**
     * Joins the user image directory, the current time in snapNameFormat (local time with zone
     * offset) and "_snap.jpg".
     */
    public String buildSnapshotPath() {
        return StorageMgr.USER_IMG_PATH
                + snapNameFormat.format(Long.valueOf(System.currentTimeMillis())) + "_snap.jpg";
    }

    public void saveSnapshot(View anchor, String path) {
        // Taps less than 1500 ms apart on the same view are dropped.
        if (ViewUtils.isFastClick(anchor, 1500L)) {
            return;
        }
        // On success, registers the new image with the album so it appears in local lists.
        runCheckedTask(path, result -> {
            if ((Boolean) result) {
                showToast(R.string.snapshot_successfully);
                albumService.localResService.newFileSave(path);
            }
        });
    }

    public final void shareSnapshot(View anchor) {
        if (ViewUtils.isFastClick(anchor, 1500L)) {
            return;
        }
        // Same capture flow as saveSnapshot, but writes to the AI-recognition path and opens that
        // screen instead of saving to the album.
        String path = StoragePaths.createAiRecognizePicPath();
        runCheckedTask(path, result -> {
            if ((Boolean) result) {
                AppRouter.openAiRecognizing(this, path);
            }
        });
    }

    private void startVipPanFlow() {
        // Stops playback before the VIP check; the upload of the current file runs only if the
        // check passes its callback.
        stopAllPlayers();
        VipFuncChecker.checkVipFunc(this, Func.VIP_PAN, () -> shareCurrentFile());
    }

    /**
     * Captures a frame of the current page to path on a background task and passes the Boolean
     * result to the callback on completion. The callback is never called when the page is not a
     * play view or the decoded video size is not yet known; the second case shows the analysis
     * toast instead.
     */
    private void runCheckedTask(String path, CheckTrackAction checkTrackAction) {
        if (isSharing) return;
        isSharing = true;
        if (currentItemView instanceof AbsPlayView) {
            BasePlayer player = ((AbsPlayView) currentItemView).player;
            // Zero or negative dimensions mean the player has not decoded a frame size yet, so a
            // snapshot is refused.
            if (player.videoWidth <= 0 || player.videoHeight <= 0) {
                isSharing = false;
                showToast(R.string.progress_video_analysis);
                return;
            }
            new BackgroundTask() {
                @Override
                public Object doInBackground(Object o) {
                    return doSnapshot((Void) o);
                }

                @Override
                public void onPostExecute(Object o) {
                    onSnapshotTaken((Boolean) o);
                }

                public Boolean doSnapshot(Void unused) {
                    return player.takeSnapshot(path);
                }

                public void onSnapshotTaken(Boolean result) {
                    checkTrackAction.invoke(result);
                    // Cleared only after the callback runs, so another capture cannot start while
                    // one result is still being handled.
                    isSharing = false;
                }
            }.execute();
        } else {
            isSharing = false;
        }
    }

    /**
     * Uploads the file at currentPosition to the cloud drive as a one-item list.
     */
    public final void shareCurrentFile() {
        ArrayList files = new ArrayList<>();
        files.add((VBaseFile) fileList.get(currentPosition));
        CloudDriveUploader.upload(this, files);
    }

    /**
     * Stops players first so the file is not open in a player while deleteCurrentFile removes it.
     */
    private void confirmDelete(DefaultDialog dialog, View view) {
        stopAllPlayers();
        dialog.dismiss();
        deleteCurrentFile(true, false);
    }

    @Override
    public void onShareClicked() {
        if (currentPosition >= filePaths.size() || currentPosition < 0) {
            showToast(R.string.file_not_find);
            return;
        }
        boolean needCheckPermission = (ParseUtils.isScopedStorage() &&
                !FileUtils2.requestSystemDelete(this, 13666,
                        filePaths.get(currentPosition), 2));
        if ((needCheckPermission && ParseUtils.isScopedStorage()) ||
                (!ParseUtils.isScopedStorage())) {
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.sure_to_delete_file), "DO_VIDEO_DLG");
            dialog.setSecondButtonText(getString(R.string.delete));
            dialog.setSecondButtonColor(R.color.color_EF4444);
            dialog.setSecondButtonListener(view -> confirmDelete(dialog, view));
            dialog.showOn(this);
        }
    }

    @Override
    public void onDownloadClicked() {
        VVideo vVideo = (VVideo) fileList.get(currentPosition);
        if (CarDetUtils.isCurAnalyzingVideo(vVideo.getLocalUrl())) {
            showToastText(getString(R.string.wheel_naming_succ) + "," + getString(R.string.progress_video_analysis));
            return;
        }
        if (OemUtils.isAppMode(AppMode.avylet) && !NetworkChecker.checkNetworkWithMessage(this, false,
                getString(R.string.record_export_warn_info))) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.kycam2) && !NetworkChecker.checkNetworkWithToast(this, false)) {
            return;
        }
        stopAllPlayers();
        MediaEditLauncher.openVideoEdit(this, 0, vVideo.getLocalUrl(),
                vVideo.getDuration() * 1000L, 6000, 60000);
    }

    @Override
    public void onDeleteClicked() {
        VVideo video = (VVideo) fileList.get(currentPosition);
        boolean likeORdislive = !video.isFavorites();
        localResService.favoritesFileList(Collections.singletonList(video), likeORdislive);
        updateActionButtons();
    }

    /**
     * Reached from confirmDelete with (true, false) and from onActivityResult with (resultCode !=
     * RESULT_CANCELED, true). A cancelled system request therefore returns without deleting. A
     * failed deleteFile shows a failure toast and keeps the item.
     */
    private void deleteCurrentFile(boolean isDeleteSingle, boolean fromSystem) {
        if (currentPosition >= filePaths.size() || currentPosition < 0) { //这个函数也是从删除系统界面回来调用的，需要做好判断
            finish();
            return;
        }
        if (fromSystem && !isDeleteSingle) return;
        if (localResService.deleteFile(filePaths.get(currentPosition), 2)) {
            removeCurrentItem();
        } else {
            showToast(R.string.delete_file_failure);
        }
    }

    @Override
    public void onInfoClicked() {
        if (OemUtils.isAppMode(AppMode.avylet) && !NetworkChecker.checkNetworkWithMessage(this, false,
                getString(R.string.record_export_warn_info))) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.kycam2) && !NetworkChecker.checkNetworkWithToast(this, false)) {
            return;
        }
        VBaseFile file = (VBaseFile) fileList.get(currentPosition);
        if (VideoLib.getInstance().getVideoCodecId(file.getLocalUrl())
                == VideoLib.AV_CODEC_ID_MJPEG) {
            showToast(R.string.video_not_support_share);
            return;
        }
        // 分享
        boolean isAudio = file.getMakeType() == 10;
        ShareUtils.getInstance().shareWithChooser(this, file.getLocalUrl(),
                isAudio ? ShareUtils.SHARE_TYPE_AUDIO : ShareUtils.SHARE_TYPE_VIDEO);
    }

    /**
     * Sizes the pager and map for the orientation. In portrait the pager is screen-width at 16:9,
     * for example 1080 px wide gives 1080*9/16 = 607 px high, and the map sits 280 dp tall below
     * the bottom controls. In landscape, with a track and side-map support, the pager takes half
     * the longer screen side, for example 2400x1080 gives 1200 px, and the map fills the height
     * beside the controls. Otherwise the map is hidden and the pager fills the screen. The current
     * page then gets the new video size.
     */
    public void updatePlayerLayout(boolean isPortraitMode) {
        Logger.logVerbose(tag, "_updatePlayerLayout , isProtrait:" + isPortraitMode);
        pagerView.setScrollEnable(true);

        boolean showMap = (new VTrack(lastPlayPath).exist() ||
                new VTrack(pendingPath).exist()) && OemUtils.isDeviceReady();
        if (mapView != null) {
            mapView.setVisibility(showMap ? View.VISIBLE : View.GONE);
            mapLabel.setVisibility(showMap ? View.VISIBLE : View.GONE);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pagerView.getLayoutParams();
        // Reset to MATCH_PARENT first so the landscape branch without a side map keeps full width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isPortraitMode) { //竖屏
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = layoutParams.width * 9 / 16;
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.video_portrait_player_marginTop);
            pagerView.setLayoutParams(layoutParams);
            if (showMap) {
                RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                mapLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
                mapLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                mapLayoutParams.addRule(RelativeLayout.BELOW, R.id.album_browser_layout_abs_bottomControl);
                mapLayoutParams.height = DensityUtils.dipToPixels(this, 280.0F);
                mapLayoutParams.bottomMargin = DensityUtils.dipToPixels(this, 10.0F);
                mapLayoutParams.topMargin = DensityUtils.dipToPixels(this, 10.0F);
                mapLayoutParams.leftMargin = DensityUtils.dipToPixels(this, 10.0F);
                mapLayoutParams.rightMargin = DensityUtils.dipToPixels(this, 10.0F);
                mapView.setLayoutParams(mapLayoutParams);
            }
        } else { //横屏
            if (showMap && OemUtils.supportsSideMap()) {
                layoutParams.width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2;
                RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                mapLayoutParams.removeRule(RelativeLayout.BELOW);
                mapLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mapLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.album_browser_layout_abs_bottomControl);
                mapLayoutParams.bottomMargin = 0;
                mapLayoutParams.topMargin = 0;
                mapLayoutParams.leftMargin = 0;
                mapLayoutParams.rightMargin = 0;
                mapLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mapView.setLayoutParams(mapLayoutParams);
            } else {
                mapView.setVisibility(View.GONE);
                mapLabel.setVisibility(View.GONE);
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            pagerView.setLayoutParams(layoutParams);
        }
        if (currentItemView != null) {
            ((AbsPlayView) currentItemView).setVideoSize(isPortraitMode, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

    /**
     * Removes the current entry from both lists. If none remain, it refreshes the adapters and
     * finishes. Otherwise it clamps the position, for example deleting index 2 of 3 leaves 2
     * entries and moves to index 1, rebuilds the pages and plays the new current file after 50 ms.
     */
    public void removeCurrentItem() {
        showToast(R.string.delete_file_success);
        filePaths.remove(currentPosition);
        fileList.remove(currentPosition);
        // The thumbnail decoration needs the new count before the adapter refresh redraws it.
        thumbnailDecoration.setItemCount(fileList.size());
        if (filePaths.isEmpty()) {
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            finish();
            return;
        }
        if (currentPosition >= filePaths.size()) {
            currentPosition = filePaths.size() - 1;
        }
        pagerAdapter.notifyDataSetChanged();
        thumbnailAdapter.notifyDataSetChanged();
        pagerView.setCurrentItem(currentPosition);
        showPageTitle(currentPosition);

        //播放下一个文件
        schedulePlay(currentPosition, 50L);
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // Keeps one page on each side attached, which is why page changes and pauses stop every
        // child rather than only the current one.
        pagerView.setOffscreenPageLimit(1);
        return new VideoPagerAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // adjustPlayerHeight does nothing while pagerView is null. The EventBus registration made
        // here is undone in onDestroy.
        super.onCreate(savedInstanceState);

        DensityUtils.adaptScreen(this);
        adjustPlayerHeight();
        hasHardDecode = DeviceRules.isStickDeviceMode();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg albumMsg) {
        Logger.logVerbose(tag, "[[eventBus]], new msg received:" + albumMsg.msgId);
        if (!isFinishing() && !isDestroyed() && albumMsg.msgId == 197637) {
            VBaseFile clipFile = (VBaseFile) albumMsg.param;
            filePaths.add(0, clipFile.getLocalUrl());
            fileList.add(0, (VVideo) clipFile);
            thumbnailDecoration.setItemCount(fileList.size());
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            currentPosition = 0;
            pagerView.setCurrentItem(0);
        }
    }

    @Override
    public void onFirstFrameShown() {
    }

    @Override
    public void onControllerPlaybackEnded() {
        PlayStatusListenerDefaults.onStart(this);
    }

    @Override
    public void onPlayerPaused() {
        PlayStatusListenerDefaults.onPause(this);
    }

    @Override
    public void onSeek() {
        PlayStatusListenerDefaults.onSeek(this);
    }

    @Override
    public void onPlayViewPlaybackEnded() {
        PlayStatusListenerDefaults.onResume(this);
    }

    @Override
    public void onStatusChanged(Object status) {
        PlayStatusListenerDefaults.onStatusChanged(this, status);
    }

    @Override
    public void initPagerViews() {
        super.initPagerViews();
        mapView = (VerticalMapView) findViewById(R.id.local_video_player_activity_map);
        mapLabel = (TextView) findViewById(R.id.tv_map);

        infoIcon.setVisibility(View.GONE);

        shareIcon.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        boolean showConvert = DeviceRules.isDefaultEnabled() && browseMode == 0;
        isAddKeyFilter = showConvert;
        deleteContainer.setVisibility(showConvert ? View.VISIBLE : View.GONE);
        titleBar.setVisibility(View.GONE);
        backContainer.setVisibility(View.VISIBLE);
        backContainer.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }

    /**
     * dragging works here as a stopped latch: after the first call, later calls return at once
     * until onResume clears it. schedulePlay does not check it, so a later schedulePlay still
     * plays.
     */
    public void stopAllPlayers() {
        if (dragging) return;
        dragging = true;
        if (pendingPlayTask != null) {
            handler.removeCallbacks(pendingPlayTask);
        }
        if (pagerView != null) {
            int pagerCount = pagerView.getChildCount();
            for (int j = 0; j < pagerCount; j++) {
                View childAt = pagerView.getChildAt(j);
                if (childAt instanceof AbsPlayView) {
                    ((AbsPlayView) childAt).stop();
                    Logger.logVerbose(tag, "stop Play :" + j);
                }
            }
        }
    }

    public void onPathSelected(String path) {

    }

    /**
     * Remembers the path now, not at run time, so a delayed reload plays the file that was current
     * when it was scheduled. Any earlier pending reload is removed first.
     */
    public void schedulePlay(int position, long delayMs) {
        lastPlayPath = filePaths.get(position);
        final String path = lastPlayPath;
        if (pendingPlayTask != null) {
            handler.removeCallbacks(pendingPlayTask);
        }
        pendingPlayTask = () -> reloadPlayer(path);
        postDelayedToHandler(pendingPlayTask, delayMs);
    }

    /**
     * Skipped once the activity is destroyed. The path is played in whatever view is primary when
     * the task runs. updatePlayerState returns true in every shown branch, so play follows once
     * the player type is settled.
     */
    public final void reloadPlayer(String path) {
        if (isDestroyed()) {
            return;
        }
        onPathSelected(path);
        updatePlayerLayout(isPortrait());
        if (updatePlayerState(lastPlayPath)) {
            AbsPlayView playView = (AbsPlayView) currentItemView;
            playView.trackPath = pendingPath;
            playView.playVideo(path, -1L, null);
        }
    }

    public void playCurrentSoon() {
        schedulePlay(currentPosition, 50L);
    }

    /**
     * settling makes the first resume after it was set skip reloading. Otherwise dragging is
     * cleared so stopAllPlayers works again, and the current file plays after 200 ms. In
     * browseMode 0 a file no longer on disk is removed first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (settling) {
            settling = false;
            return;
        }
        dragging = false;
        if (browseMode == 0) {
            File file = new File(filePaths.get(currentPosition));
            if (file.exists()) {
                schedulePlay(currentPosition, 200L);
            } else {
                Logger.logDebug(tag, "file not exists:" + file.getAbsolutePath());
                removeCurrentItem();
            }
        } else {
            schedulePlay(currentPosition, 200L);
        }
    }

    @Override
    public void onPause() {
        // Players are stopped before the base pause runs.
        settling = false;
        stopAllPlayers();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back switches to portrait instead of leaving.
        if (isLandscape()) {
            onActionOrientationSwitch(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13666) {
            deleteCurrentFile(resultCode != RESULT_CANCELED, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pagerView != null) {
            pagerView.destroyDrawingCache();
            int pagerCount = pagerView.getChildCount();
            for (int j = 0; j < pagerCount; j++) {
                View childAt = pagerView.getChildAt(j);
                if (childAt instanceof AbsPlayView) {
                    ((AbsPlayView) childAt).destroy();
                    Logger.logVerbose(tag, "destory Play :" + j);
                }
            }
            pagerView.removeAllViews();
            pagerView = null;
        }
    }

    /**
     * With onlyBottomControl, the bottom bar, right header, title bar and (when shouldShowOsd)
     * back icon follow visible. Without it, visible is ignored: the bottom bar and header are
     * shown and the back icon and title bar are hidden.
     */
    public void setControlsVisible(boolean visible, boolean onlyBottomControl) {
        if (onlyBottomControl) {
            ViewUtils.setVisible(visible, bottomBarContainer);
            rightHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (shouldShowOsd) {
                backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            ViewUtils.setVisible(true, bottomBarContainer);
            rightHeader.setVisibility(View.VISIBLE);
            if (shouldShowOsd) {
                backIcon.setVisibility(View.GONE);
            }
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Works only in browseMode 0 and reads the entry at currentPosition. A name ending in "mp4"
     * (case-insensitive) or an audio file hides the convert container when isAddKeyFilter is set.
     * makeType 10 hides the more, back and share controls. Feature flags drive edit and favourite.
     * The favourite state selects the cover icon and title text. Stick-device support shows a
     * panel that shares a snapshot.
     */
    public void updateActionButtons() {
        if (browseMode == 0) {
            VVideo vVideo = (VVideo) fileList.get(currentPosition);
            if (isAddKeyFilter) {
                if (vVideo.getLocalUrl().toLowerCase(Locale.ENGLISH).endsWith("mp4") ||
                        FileUtils2.isAudioFile(vVideo.getLocalUrl())) {
                    deleteContainer.setVisibility(View.GONE);
                } else {
                    deleteContainer.setVisibility(View.VISIBLE);
                }
            }

            boolean audioCountExtraAction = vVideo.getMakeType() != 10;
            ViewUtils.setVisible(audioCountExtraAction, moreIcon, backContainer);
            ViewUtils.setVisible(audioCountExtraAction && isShareEnabled(), shareIcon, leftPanel);

            FeatureConfig featureConfig = AppBootstrap.getInstance().moduleManager.featureConfig;
            ViewUtils.setVisible(featureConfig.isEditEnabled(), editContainer);
            ViewUtils.setVisible(featureConfig.isFavoriteEnabled(), favoriteContainer);
            coverIcon.setSelected(vVideo.isFavorites());
            titleText.setText(vVideo.isFavorites() ? R.string.hs_005196 : R.string.recordVideo_dont_save);
            if (OemUtils.isStickDeviceSupported()) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setOnClickListener(view -> shareSnapshot(view));
            } else {
                bottomPanel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Toggles orientation; onBackPressed calls it with null.
     */
    public void onActionOrientationSwitch(View view) {
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            applyDefaultLandscape();
        }
    }

    /**
     * MP4 files need no conversion. Other non-MJPEG files convert directly with a 900 s timeout.
     * For MJPEG the duration in seconds comes from the model, else from the file, else 60. The
     * dialog shows duration*120/15/60 minutes, for example 300 s gives 40 and the 60 s fallback
     * gives 8. Its second button starts the conversion through onDurationChosen.
     */
    public void onConvertClick() {
        VVideo vVideo = (VVideo) fileList.get(currentPosition);
        if (vVideo.getLocalUrl().toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
            showToast(R.string.not_need_convert);
            return;
        }
        if (VideoLib.getInstance().getVideoCodecId(vVideo.getLocalUrl())
                == VideoLib.AV_CODEC_ID_MJPEG) {
            long duration = vVideo.getDuration();
            if (duration <= 0L) {
                duration = VideoUtils.getVideoDurationMs(vVideo.getLocalUrl()) / 1000L;
            }
            if (duration <= 0L) {
                duration = 60L;
            } else {
                // Only a real positive duration is written back, caching it on the model for later
                // reads.
                vVideo.setDuration(duration);
            }
            // estimated conversion time shown to the user
            int estimateMinutes = (int) (duration * 120L / 15L / 60L);
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, String.format(getString(R.string.format_save_as_mp4), "" + estimateMinutes), "DO_VIDEO_DLG");
            dialog.setSecondButtonText(getString(R.string.onekey_cancel));
            dialog.setSecondButtonColor(R.color.color_EF4444);
            dialog.setSecondButtonListener(view -> onDurationChosen(dialog, vVideo, 15 * 60, estimateMinutes, view));
            dialog.showOn(this);
        } else {
            convertVideo(vVideo, false, 15 * 60);
        }
    }

    /**
     * Shows a loading dialog with a timeout, stops playback and converts on a background task into
     * a "_tmp.mp4" file. On success it renames that file to the final ".mp4" path and registers
     * it. On failure it deletes the temporary file. The expected output size is the source length
     * times 1 for MJPEG or 0.66 otherwise, for example 100 MB gives 66 MB, and it scales the
     * progress.
     */
    public final void convertVideo(VVideo vVideo, boolean baohuang, int timeoutSeconds) {
        loadingDialog = LoadingDialog.create(this, getString(R.string.progress_video_analysis), Boolean.TRUE);
        loadingDialog.setMessage(MessageFormat.format(getString(R.string.format_converting), 0));
        loadingDialog.startTimeout(this, timeoutSeconds);
        stopAllPlayers();
        final float sizeRatio = baohuang ? 1F : 0.66F;
        final long totalSize = (long) (new File(vVideo.getLocalUrl()).length() * sizeRatio);
        // One-element array so the background task and the polling thread, both lambdas, can share
        // a mutable completion flag.
        final boolean[] finished = new boolean[]{false};
        new BackgroundTask() {
            public String outputPath;

            @Override
            public Object doInBackground(Object o) {
                return convert((Void) o);
            }

            @Override
            public void onPostExecute(Object o) {
                onConvertFinished((Integer) o);
            }

            public Integer convert(Void unused) {
                String path = MediaFileUtils.buildEditVideoPath(vVideo.getLocalUrl(), vVideo.getDuration());
                outputPath = FileUtils2.removeExtension(path) + ".mp4";
                path = FileUtils2.removeExtension(path) + "_tmp.mp4";
                File outputFile = new File(path);
                // Started before the blocking convertToMp4 call so progress is reported while it
                // runs.
                new Thread(() -> pollProgress(finished, outputFile, totalSize),
                        "conver_tomp4_video").start();
                int ret = VideoProcessor.convertToMp4(vVideo.getLocalUrl(), path);
                // Set before the rename or delete so the poller stops reading the temporary file.
                finished[0] = true;
                if (ret == 0) {
                    outputFile.renameTo(new File(outputPath));
                    AlbumService albumService = (AlbumService) DalterexSDK.getModule("module_album");
                    albumService.localResService.newFileSave(outputPath);
                } else {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
                return ret;
            }

            // Runs on the main thread and skips UI work once the activity is finishing. A
            // successful conversion closes the player screen.
            public void onConvertFinished(Integer i) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                loadingDialog = null;
                if (i == 0) {
                    showToast(R.string.save_as_mp4_succ);
                    finish();
                } else {
                    showToast(R.string.save_as_mp4_fail);
                }
            }

            // Posts a percent every 200 ms while the conversion runs and the output is more than
            // 1000 bytes short of totalSize, for example 33 MB of an expected 66 MB gives 50. If
            // the loop ends by size before the flag is set, it posts 100. With totalSize 0 the
            // loop condition is false at once, so no division happens.
            public final void pollProgress(boolean[] finished, File outputFile, long totalSize) {
                while (!finished[0] && outputFile.length() < totalSize - 1000L) {
                    int progress = (int) (outputFile.length() * 100L / totalSize);
                    Message message = Message.obtain();
                    message.what = TO_MP4_PROGRESS;
                    message.arg1 = progress;
                    handler.sendMessage(message);
                    ThreadUtils.sleep(200L);
                }
                if (!finished[0]) {
                    Message message = Message.obtain();
                    message.what = TO_MP4_PROGRESS;
                    message.arg1 = 100;
                    handler.sendMessage(message);
                }
            }
        }.execute();
    }

    /**
     * The timeout is the larger of minSeconds and the estimate in seconds, for example an estimate
     * of 40 minutes gives max(900, 2400) = 2400.
     */
    public final void onDurationChosen(DefaultDialog dialog, VVideo vVideo, int minSeconds, int estimateMinutes, View view) {
        dialog.dismiss();
        convertVideo(vVideo, true, Math.max(minSeconds, estimateMinutes * 60));
    }

    /**
     * In browseMode 0, a .mov, .avi or .ts file, stick-device mode or an MJPEG stream requires
     * IJK, anything else Exo. For example, with hasHardDecode false an .avi file differs from the
     * baseline, so the current view is reconfigured to IJK for that path.
     */
    public boolean updatePlayerState(String path) {
        if (browseMode == 0) {
            boolean somePLayerNeedVcPlayer = (DeviceRules.isMovAviTsFile(path) ||
                    DeviceRules.isStickDeviceMode() ||
                    VideoLib.getInstance().getVideoCodecId(path) == VideoLib.AV_CODEC_ID_MJPEG);
            PlayViewLayout playViewLayout = (PlayViewLayout) currentItemView;
            // Reconfigures when the needed mode differs from the one pages were built with, or
            // when the view is in mode 3 and its player failed (playState 1).
            if (somePLayerNeedVcPlayer != hasHardDecode ||
                    (playViewLayout.playerType == PlayerFactory.MP_TYPE_IJK && playViewLayout.playState == AbsPlayView.PLAY_STATE_ERROR)) {
                int playerMode = somePLayerNeedVcPlayer ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER;
                playViewLayout.configurePlayer(playerMode, null, path);
            }
        }
        return true;
    }

    /**
     * Sets the pager to screen-width 16:9 with a 76 dp top margin and drops the BELOW and ABOVE
     * rules; it expects RelativeLayout parameters.
     */
    public void adjustPlayerHeight() {
        if (pagerView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagerView.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = layoutParams.width * 9 / 16;
        layoutParams.topMargin = DensityUtils.dpToPx(this, 76f);
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.removeRule(RelativeLayout.ABOVE);
        pagerView.setLayoutParams(layoutParams);
    }
}
