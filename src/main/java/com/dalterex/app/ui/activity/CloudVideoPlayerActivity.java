/*
 * Shows cloud video files in a pager with thumbnails, building on LocalVideoPlayerActivity.
 * loadFileList takes the CloudFile list held for this activity, and rebuildPathList derives
 * filePaths and urlFileMap from it, so all three share indices that the pager, thumbnails and
 * title read by position. schedulePlay asks once for network use unless Wi-Fi internet was
 * reported at create time, then posts playPath after a delay and cancels any earlier pending play.
 * The bottom menu changes with each item's download state. Deletion runs through
 * CloudFileDeleteTask, which calls rebuildPathList and removeCurrentItem only after the server
 * confirms.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

import app.player3.PlayerFactory;
import app.util3.StringUtils;
import app.util3.TempObjectHolder;
import app.util3.TimeUtils;

import app.task.BackgroundTask;
import app.detect.DeviceRules;
import app.sysutil.DialogFactory;
import download.DownloadListener;
import app.download3.HttpDownloader;
import app.error.CodedException;
import app.exit.ExitAppManager;
import app.launcher.MediaEditLauncher;
import app.platform.ShareUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class CloudVideoPlayerActivity extends LocalVideoPlayerActivity{
    /**
     * Holds CloudFile items; it is the source that filePaths and urlFileMap are rebuilt from, and
     * index i here matches index i in filePaths.
     */
    public List cloudFiles = new ArrayList();
    /**
     * Maps each filePaths entry (local path or remote url) back to its CloudFile.
     */
    public HashMap urlFileMap = new HashMap();

    /**
     * Set by showPageTitle to the item at currentPosition; initPagerViews fills it only if it is
     * still null.
     */
    public CloudFile currentFile;

    public NetdevService netdevService;
    public int pendingIndex = 0;

    public SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm:ss");

    /**
     * Formats the current time into the snapshot file names built by buildSnapshotPath.
     */
    public final SimpleDateFormat snapNameFormat2 =
            new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());

    /**
     * Set in onCreate from the Wi-Fi internet flag and turned on by onNetworkChoiceConfirm; while
     * it is false, schedulePlay shows a dialog instead of playing.
     */
    public boolean networkAllowed = false;

    private void downloadCurrentFile() {
        // Downloads the item at currentPosition to its local url unless it is already downloaded,
        // in which case only a toast is shown.
        final CloudFile f = (CloudFile) cloudFiles.get(currentPosition);
        if (!f.isDownloaded()) {
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadPercent(float percent) {
                    LogUtils.logInfo(tag, "doDownload.onDownloadPercent: " + percent);
                }

                @Override
                public void onStopped(String url, String fileLocalPath) {
                    LogUtils.logInfo(tag, "doDownload.onStopped: uri=" + url + " , localPath=" + fileLocalPath);
                }

                @Override
                public void onStart(long totalLen) {
                    LogUtils.logInfo(tag, "doDownload.onStart: " + totalLen);
                }

                @Override
                public void onFinish(String fileLocalPath) {
                    LogUtils.logInfo(tag, "doDownload.onFinish: " + fileLocalPath);
                }

                @Override
                public boolean isInterrupt() {
                    return false;
                }

                @Override
                public void onDownError(CodedException codedExp, String url) {
                    LogUtils.logInfoThrowable(tag, "doDownload.onDownError: " + url, codedExp);
                }

                @Override
                public void onDownloadSize(long downLen) {
                    LogUtils.logInfo(tag, "doDownload.onDownloadSize: " + downLen);
                }
            };
            // The loading dialog is shown for at most 60 seconds and is also dismissed when the
            // task ends.
            final LoadingDialog loading = LoadingDialog.create(this, getString(2131820812), true);
            loading.showForSeconds(this, 60);

            new BackgroundTask() {
                @Override
                public void onPostExecute(Object bitmap) {
                    loading.dismiss();
                    // The dialog is dismissed before the isDestroyed check, so it closes even when
                    // the activity is gone.
                    if (isDestroyed()) return;

                    // Success is judged by asking isDownloaded again after the transfer, because
                    // errors in doInBackground are swallowed and null is always returned.
                    if (f.isDownloaded()) {
                        // The new local file is registered through localResService, and
                        // updateBottomMenu then switches the menu to the downloaded layout.
                        f.localFile = localResService.newFileSave(f.getLocalUrl());
                        showLongToastRes(2131820964);

                        updateBottomMenu(f);
                    } else {
                        showLongToastRes(2131820804);
                    }
                }

                @Override
                public Object doInBackground(Object param) {
                    try {
                        new HttpDownloader().downloadBuffered(f.getRemoteUrl(), new File(f.getLocalUrl()), null, false);
                    } catch (Throwable ignored) {}
                    return null;
                }
            }.execute();
        } else showToastRes(2131821071);
    }

    /**
     * filePaths and urlFileMap are rebuilt together from cloudFiles in the same order, so index i
     * in filePaths matches item i in cloudFiles. A downloaded item is keyed by its local path and
     * otherwise by its remote url; two items with the same path keep only the last in the map.
     */
    void rebuildPathList() {
        filePaths.clear();
        urlFileMap.clear();
        for (Object o : cloudFiles) {
            CloudFile f = (CloudFile) o;
            String filePath = f.isDownloaded() ? f.getLocalUrl() : f.getRemoteUrl();
            urlFileMap.put(filePath, f);
            filePaths.add(filePath);
        }
    }

    /**
     * Starts deletion only while currentPosition is a valid index into filePaths. Players are
     * stopped before the task runs, and the task dismisses the loading dialog, which is shown for
     * at most 10 seconds.
     */
    public final void confirmDelete(DefaultDialog dialog, View v) {
        dialog.dismiss();
        if (currentPosition < filePaths.size()) {
            LoadingDialog loading = LoadingDialog.create(this, getString(2131820812), true);
            loading.showForSeconds(this, 10);
            stopAllPlayers();
            new CloudFileDeleteTask(this, loading).execute();
        } else showLongToastRes(2131820590);
    }

    @Override
    public void onPathSelected(String path) {
    }

    @Override
    public void schedulePlay(int pos, long delayMs) {
        if (networkAllowed) {
            // lastPlayPath is set now, not when the delayed task runs, so updatePlayerState sees
            // the path that is about to play.
            final String pathDef = lastPlayPath = filePaths.get(pos);
            // Only one delayed play is pending at a time: the earlier task is removed first, so
            // quick page changes end up playing only the last position asked for.
            if (pendingPlayTask != null) handler.removeCallbacks(pendingPlayTask);
            postDelayedToHandler(pendingPlayTask = () -> playPath(pathDef), delayMs);
        } else {
            // Its second button grants network use and retries with the same pos and delayMs
            // through onNetworkChoiceConfirm; its first button closes the activity.
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(2131820856), "DO_NETWORK_CHOICE");
            dialog.setSecondButtonListener(v -> onNetworkChoiceConfirm(dialog, pos, delayMs, v));
            dialog.setFirstButtonColor(2131100055);
            dialog.setFirstButtonListener(this::onExitClick);
            dialog.showOn(this);
        }
    }

    @Override
    public void onShareClicked() {
        // The dialog's second button leads to confirmDelete, which deletes the current item.
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(2131820755), "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(2131820727));
        dialog.setSecondButtonColor(2131100055);
        dialog.setSecondButtonListener(v -> confirmDelete(dialog, v));

        dialog.showOn(this);
    }

    @Override
    public void playCurrentSoon() {
        // Plays the current item after a one-second delay.
        schedulePlay(currentPosition, 1000);
    }

    @Override
    public void onDownloadClicked() {
        // Stops playback, then opens the video editor on the local copy; duration is in seconds,
        // so 30 becomes 30000 ms.
        stopAllPlayers();
        CloudFile f = (CloudFile) cloudFiles.get(currentPosition);
        MediaEditLauncher.openVideoEdit(this, 0, f.getLocalUrl(), 1000L * f.duration, 6000, 60000);
    }

    @Override
    public void onInfoClicked() {
        CloudFile f = (CloudFile) cloudFiles.get(currentPosition);
        // MJPEG videos are refused with a toast; a file with any other codec is shared from its
        // local path through the system chooser.
        if(VideoLib.getInstance().getVideoCodecId(f.getLocalUrl()) == VideoLib.AV_CODEC_ID_MJPEG) {
            showLongToastRes(2131822086);
        } else {
            ShareUtils.getInstance().shareWithChooser(CloudVideoPlayerActivity.this, f.getLocalUrl(), ShareUtils.SHARE_TYPE_VIDEO);
        }
    }

    @Override
    public long getItemDuration(int pos) {
        // duration is in seconds and is returned in milliseconds.
        return ((CloudFile) cloudFiles.get(pos)).duration * 1000L;
    }

    @Override
    public String getThumbnailPath(int pos) {
        return ((CloudFile) cloudFiles.get(pos)).getRemoteThumb();
    }

    @Override
    public boolean updatePlayerState(String noDefUse) {
        // Files that DeviceRules flags get the IJK player and all others get ExoPlayer. The player
        // is reconfigured when this choice differs from hasHardDecode, or when an IJK player is in
        // the error state. The method always returns true.
        final boolean hwDecodeNew = DeviceRules.isMovAviTsFile(noDefUse);
        PlayViewLayout currentPlayViewLayout = (PlayViewLayout) currentItemView;
        if (hwDecodeNew != hasHardDecode || (currentPlayViewLayout.playerType == PlayerFactory.MP_TYPE_IJK
                && currentPlayViewLayout.playState == AbsPlayView.PLAY_STATE_ERROR)) {
            currentPlayViewLayout.configurePlayer(hwDecodeNew ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER, null, null);
        }
        return true;
    }

    @Override
    public String getItemLabel(int pos) {
        // duration is in seconds, so 90 becomes 90000 ms before it is formatted.
        return TimeUtils.formatDurationQuoted(((CloudFile) cloudFiles.get(pos)).duration * 1000L);
    }

    /**
     * Runs on the main thread after a delete succeeds, when cloudFiles and filePaths are already
     * rebuilt. An empty list closes the activity; otherwise the position is clamped to the new
     * last item, for example 4 becomes 3 when four items remain.
     */
    @Override
    public void removeCurrentItem() {
        showLongToastRes(2131820760);

        // The adapters are notified before the empty check, so the views drop the deleted page
        // even when the activity then finishes.
        thumbnailDecoration.setItemCount(cloudFiles.size());
        pagerAdapter.notifyDataSetChanged();
        thumbnailAdapter.notifyDataSetChanged();
        if (filePaths.size() <= 0) {
            finish();
        } else {
            if (currentPosition >= filePaths.size()) currentPosition = filePaths.size() - 1;
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            pagerView.setCurrentItem(currentPosition);
            showPageTitle(currentPosition);

            // Playback is posted after 50 ms and thumbnail states are refreshed after 100 ms, so
            // the play request is queued first.
            schedulePlay(currentPosition, 50);
            postDelayedToHandler(this::resumePlayback, 100);
        }
    }

    @Override
    public void initPagerViews() {
        super.initPagerViews();
        if (currentFile == null) {
            currentFile = (CloudFile) cloudFiles.get(currentPosition);
        }
        // Clicks on these info views reach onClick, which starts a download of the current file.
        infoContainer.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
    }

    @Override
    public boolean isItemSelectable(int position) {
        final CloudFile cloudFile = (CloudFile) cloudFiles.get(position);
        // Only items that already have a local copy can be selected.
        return cloudFile.isDownloaded();
    }

    @Override
    public void loadFileList() {
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // Takes the list held in TempObjectHolder for this activity.
        cloudFiles.addAll((ArrayList) TempObjectHolder.takeTempObject(this));

        filePaths = new ArrayList<>(cloudFiles.size());
        // The img_pos extra is capped at the last index, so 7 with five files gives 4. With an
        // empty list the result is -1, and the method returns before building any paths.
        settledPosition = currentPosition = Math.min(getIntent().getIntExtra("img_pos", 0), cloudFiles.size() - 1);

        if (cloudFiles.size() <= 0) return;
        rebuildPathList();

        LogUtils.logVerbose(tag, "prepare data:" + cloudFiles.size());
    }

    @Override
    public void showPageTitle(int position) {
        super.showPageTitle(position);
        // currentFile follows currentPosition while the counter uses position; at position 2 of 5
        // paths the counter reads "(3/5)" after the name, and a blank name leaves only the
        // counter.
        currentFile = (CloudFile) cloudFiles.get(currentPosition);
        String fileName = StringUtils.isBlank(currentFile.name) ? "" : currentFile.name;
        String counter = "(" + (position + 1) + '/' + filePaths.size() + ')';
        counterText.setText(fileName + counter);
        updateBottomMenu(currentFile);
    }

    public final boolean isActionAllowed(CloudFile f) {
        // Always returns true, so updateBottomMenu always shows downloadContainer and sets
        // showBottomBar.
        final boolean hasUrl = true;
        return hasUrl;
    }

    public void updateBottomMenu(CloudFile f) {
        if (f == null) return;
        LogUtils.logVerbose(tag, "updateBottomMenu img:" + f.getRemoteUrl());

        // Downloaded items show downloadIcon and shareContainer and hide the info views. Other
        // items show the info views instead, and clicking them starts a download. shareIcon and
        // leftPanel are hidden in both cases.
        final boolean downloaded = f.isDownloaded();
        shareIcon.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
        downloadIcon.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        shareContainer.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        infoIcon.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        infoContainer.setVisibility(downloaded ? View.GONE : View.VISIBLE);

        boolean b = showBottomBar = isActionAllowed(f);
        downloadContainer.setVisibility(b ? View.VISIBLE : View.GONE);

        // The back icon is shown only in landscape and only while the bottom bar is shown.
        backIcon.setVisibility(showBottomBar && isLandscape() ? View.VISIBLE : View.GONE);
        thumbnailAdapter.notifyDataSetChanged();
    }

    public final void onNetworkChoiceConfirm(DefaultDialog dialog, int pos, long delayMs, View v) {
        dialog.dismiss();
        // networkAllowed stays true for the rest of this activity, so later schedulePlay calls
        // play without asking again.
        networkAllowed = true;
        schedulePlay(pos, delayMs);
    }

    public final void onExitClick(View v) {
        finish();
    }

    @Override
    public boolean shouldShowController() {
        return true;
    }

    @Override
    public boolean supportsPlayButton() {
        return true;
    }

    @Override
    public String buildSnapshotPath() {
        // Builds a name under USER_IMG_PATH from the current time and ends it with "_snap.jpg".
        return StorageMgr.USER_IMG_PATH + snapNameFormat2.format(System.currentTimeMillis()) + "_snap" + ".jpg";
    }

    @Override
    public void finish() {
        // Players are stopped on every finish, including the finish calls from onExitClick and
        // removeCurrentItem.
        stopAllPlayers();
        super.finish();
    }

    public final void playPath(String path) {
        // The delayed play task can run after the activity is destroyed, so it does nothing in
        // that case.
        if (isDestroyed()) return;
        onPathSelected(path);
        updatePlayerLayout(isPortrait());
        // lastPlayPath was set by the schedulePlay call that posted this task, so the player type
        // is chosen for that path.
        updatePlayerState(lastPlayPath);
        AbsPlayView currentPlayViewLayout = (AbsPlayView) currentItemView;
        currentPlayViewLayout.playVideo(path, -1L, null);
    }

    public final void resumePlayback() {
        updateThumbnailStates();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // After super handles the click, any of these four views starts a download of the current
        // file.
        if (id == R.id.ll_download || id == R.id.iv_download || id == R.id.ct_info_panel || id == R.id.img_info) {
            downloadCurrentFile();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they already hold these values while the
        // base class sets up.
        browseMode = 2;
        networkAllowed = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig().isInternetWifi;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is added to ExitAppManager on each resume and removed here on destroy.
        ExitAppManager.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg msg){
        LogUtils.logVerbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        // Messages that arrive while the activity is finishing or destroyed are ignored; otherwise
        // they are only logged.
        if(isDestroyedOrFinishing()){
            return;
        }
        LogUtils.logVerbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
    }

    @Override
    public View createPageView(ViewGroup parent, VideoPagerAdapter adapter, int posView){
        // Inflates one page view per pager position and wires a controller into it. IJK is forced
        // when hasHardDecode is set, and the cover comes from the remote thumbnail.
        PlayViewLayout controllerLayout = (PlayViewLayout) LayoutInflater.from(this)
                .inflate(2131493344, parent, false);

        SimplePlayerControllerLayout controllerContainerLayout = controllerLayout.findViewById(R.id.player_controller);
        controllerLayout.setHwDecodeMode(true);
        controllerLayout.setPlayLoop(false);
        controllerLayout.controller = controllerContainerLayout;
        if (hasHardDecode) controllerLayout.configurePlayer(PlayerFactory.MP_TYPE_IJK, null, null);

        controllerContainerLayout.setOsdOnShowListener(osdListener);
        controllerContainerLayout.setRemotePlay(true);
        controllerContainerLayout.setPlayerLib(controllerLayout.player);
        controllerContainerLayout.updateFeatureButtons(supportsPlayButton());
        if(!shouldShowController()){
            controllerContainerLayout.hideTimeViews();
        }

        // The controller is stored as a tag under the player_controller id, so it can be read back
        // later from the page view.
        controllerLayout.setTag(R.id.player_controller, controllerContainerLayout);
        controllerLayout.setPlaybackCover(null, getThumbnailPath(posView), true);

        // Adding the page at index 0 puts it behind the parent's existing children.
        parent.addView(controllerLayout, 0);
        return controllerLayout;
    }
}
