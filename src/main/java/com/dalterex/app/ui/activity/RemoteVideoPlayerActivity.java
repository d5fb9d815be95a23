/*
 * Plays videos stored on a connected camera device, one pager page per video, on top of
 * LocalVideoPlayerActivity. loadFileList copies the album service's shared tmpDownFileList into
 * videoList. buildPlayUrlList then gives each video a local URL if downloaded or a device playback
 * URL otherwise, keeping filePaths and urlToFileMap aligned by position. Playback scheduling
 * branches by device: it picks the player type, probes the codec once, or starts the device's own
 * playback stream. Menu actions open download, edit, share and delete flows; a delete runs in
 * RemoteVideoDeleteFilesTask and ends in removeCurrentItem, while event bus messages refresh track
 * or algorithm data or close the screen.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import player.popup.TipsHelper;

import player.control.PlayStatusListener;

import app.exit.ExitAppManager;
import app.player3.PlayerFactory;

import app.config.OemUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StoragePaths;

import app.platform.ShareUtils;

import app.sysutil.DialogFactory;
import app.sysutil.PermissionUtils;

import app.detect.DeviceRules;
import app.detect.TrackUtils;

import app.task.TaskLauncher;

import app.editor.navigation.EditorRouter;

import app.meltator.ReportConfig;

import app.launcher.MediaEditLauncher;

import app.transport.config.NetConfig;

import app.devicesettings.SeldeRix;

import app.player.BasePlayer;

import media.player.IjkTexturePlayer;

import ar.pridelia.CarDetUtils;

import gyro.GyroUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.dalterex.libs.video.VideoLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteVideoPlayerActivity extends LocalVideoPlayerActivity implements PlayStatusListener {
    /**
     * Connected device, taken from CameraService in loadFileList; most methods dereference it
     * directly, so they depend on loadFileList having found one.
     */
    public Device device;
    public AbsDeviceRouter deviceRouter;
    public CameraService cameraService;
    /**
     * Videos shown, indexed the same as filePaths and the pager pages.
     */
    public List<RemoteVideo> videoList;
    /**
     * Maps each play URL in filePaths back to its file; replaceWithLocalUrl moves an entry when
     * its URL is swapped for a local one.
     */
    public HashMap<String, RemoteFile> urlToFileMap;
    /**
     * Set when checkCodecId runs; after that, updatePlayerState no longer launches the codec
     * probe.
     */
    public boolean codecChecked = false;
    /**
     * Video of the page last titled, set by showPageTitle and initPagerViews.
     */
    public RemoteVideo currentVideo;
    /**
     * Formats createTime as a 24-hour clock label, for example 14:05:09.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    /**
     * These static accessors let RemoteVideoDeleteFilesTask reach the activity's fields.
     */
    public static Device getDevice(RemoteVideoPlayerActivity activity) {
        return activity.device;
    }

    public static List<RemoteVideo> getVideoList(RemoteVideoPlayerActivity activity) {
        return activity.videoList;
    }

    public static AlbumService getAlbumService(RemoteVideoPlayerActivity activity) {
        return activity.albumService;
    }

    public static void buildPlayUrlListStatic(RemoteVideoPlayerActivity activity) {
        activity.buildPlayUrlList();
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Only videos that already have a local copy can be selected.
        RemoteVideo f = videoList.get(position);
        return f.isDownloaded();
    }

    @Override
    public boolean supportsPlayButton() {
        return OemUtils.isLiveCapable(device);
    }

    @Override
    public boolean shouldShowController() {
        // Reads currentVideo, so showPageTitle or initPagerViews must have set it first.
        return DeviceRules.isBlankOrNotApi7(device, currentVideo.remoteUrl);
    }

    @Override
    public boolean hasExtraOption() {
        if (device == null) {
            return false;
        }
        // Outside these three app modes the extra option is always off, whatever the device
        // supports.
        if (DalterexSDK.appMode != AppMode.Viidure && DalterexSDK.appMode != AppMode.papago
                && DalterexSDK.appMode != AppMode.gosafe) {
            return false;
        }
        if (device.capacity.playbackType > 0
                || device.devType == 8 || device.devType == 7) {
            return true;
        }
        return false;
    }

    /**
     * The video's duration, kept in seconds, returned in milliseconds.
     */
    @Override
    public long getItemDuration(int position) {
        return videoList.get(position).duration * 1000L;
    }

    @Override
    public String getThumbnailPath(int position) {
        return videoList.get(position).getThumbnailLocalPath();
    }

    @Override
    public String getItemLabel(int position) {
        RemoteFile f = videoList.get(position);
        // createTime is formatted with timeFormat, so the label shows time of day only, not the
        // date.
        return timeFormat.format(f.createTime);
    }

    @Override
    public void loadFileList() {
        Bundle extras = getIntent().getExtras();

        List<RemoteFile> files = albumService.remoteResService.tmpDownFileList;
        // Each entry is cast to RemoteVideo, so the shared list must hold only videos.
        videoList = new ArrayList<>(files.size());
        for (RemoteFile ef : files) {
            videoList.add((RemoteVideo) ef);
        }
        urlToFileMap = new HashMap<>();
        filePaths = new ArrayList<>(videoList.size());
        // Clamps the requested position to the last index: img_pos 7 with 5 videos gives 4. An
        // empty list gives -1.
        currentPosition = Math.min(extras.getInt("img_pos", 0), videoList.size() - 1);
        settledPosition = currentPosition;

        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;
        deviceRouter = cameraService.deviceRouter;

        // Without a device, router or any video, filePaths stays empty and no play URLs are built.
        if (device == null || deviceRouter == null || videoList.isEmpty()) {
            return;
        }
        buildPlayUrlList();
        Logger.logVerbose(tag, "prepare data:" + videoList.size());
    }

    private void buildPlayUrlList() {
        // Both collections are emptied and refilled so they match videoList again after deletions.
        filePaths.clear();
        urlToFileMap.clear();

        HttpConnectInfo httpInfo = new HttpConnectInfo();
        // Streaming URLs point at the device's IP address on the configured HTTP port.
        httpInfo.host = device.ipAddrStr;
        httpInfo.port = NetConfig.HTTP_PORT;

        // downloaded files play from local storage, the rest stream from the device
        for (RemoteVideo file : videoList) {
            String playUrl;
            if (file.isDownloaded()) {
                playUrl = file.localFile.getLocalUrl();
            } else {
                playUrl = deviceRouter.getPlayBackFileUrl(device, httpInfo, file);
            }
            // If two videos yield the same URL, the map keeps the later file while filePaths lists
            // both.
            urlToFileMap.put(playUrl, file);
            filePaths.add(playUrl);
        }
    }

    public static void refreshPlayerState(RemoteVideoPlayerActivity a) {
        a.updateActionButtons();
    }

    @Override
    public void showPageTitle(int position) {
        super.showPageTitle(position);
        // Uses currentPosition rather than the position argument, so callers must update
        // currentPosition first.
        currentVideo = videoList.get(currentPosition);
        updateBottomMenu(currentVideo);
    }

    @Override
    public void initPagerViews() {
        super.initPagerViews();
        // Filled only if showPageTitle has not already set it.
        if (currentVideo == null) {
            currentVideo = videoList.get(currentPosition);
        }
        ViewUtils.setVisible(hasExtraOption(), menuIcon);

        infoContainer.setOnClickListener(this);
        moreContainer.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
    }

    @Override
    public View createPageView(ViewGroup parent, VideoPagerAdapter adapter, int position) {
        PlayViewLayout playView = (PlayViewLayout) LayoutInflater.from(this).inflate(
                2131493344, parent, false);
        SimplePlayerControllerLayout controller = playView.findViewById(2131297571);

        playView.setHwDecodeMode(true);
        playView.setPlayLoop(false);
        playView.controller = controller;
        playView.setPlayStatusListener(this);

        // With hardware decoding flagged, the page starts on the IJK player; otherwise
        // updatePlayerState picks the player later.
        if (hasHardDecode) {
            playView.configurePlayer(PlayerFactory.MP_TYPE_IJK, device, null);
        }
        controller.setOsdOnShowListener(osdListener);
        controller.setRemotePlay(true);
        controller.setPlayerLib(playView.player);
        controller.updateFeatureButtons(supportsPlayButton());
        // The play button is supported only for device type 8.
        controller.setSupportShowPlayBtn(device.devType == 8);
        if (!shouldShowController()) {
            controller.hideTimeViews();
        }
        playView.setTag(2131297571, controller);
        playView.setPlaybackCover(videoList.get(position).remoteUrl, getThumbnailPath(position), true);
        // Inserted at index 0, below the parent's existing children.
        parent.addView(playView, 0);
        return playView;
    }

    @Override
    public void onFirstFrameShown() {
        // Either being unset means no page is active, so the base handling is skipped too.
        if (currentVideo == null || currentItemView == null) {
            return;
        }
        super.onFirstFrameShown();
        AbsPlayView p = (PlayViewLayout) currentItemView;
        BasePlayer ijkPlayer = p.player;
        Logger.logVerbose(tag, "onStartPlay:" + p.playingUrl + " = " + currentVideo.remoteUrl);
        // The cached position is divided by 1000, truncated and treated as the total length in
        // seconds; for example, 65400 gives 65.
        int totalDuration = (int) (ijkPlayer.getCachedPosition() / 1000);
        Logger.logDebug(tag, "onStartPlay total duration:" + totalDuration);
        currentVideo.updatePlayWidthAndHeight(ijkPlayer.videoWidth, ijkPlayer.videoHeight);

        // A zero length skips both the duration update and the track download.
        if (totalDuration > 0) {
            currentVideo.updateNewDuration(totalDuration);
            downloadTrackIfMissing();
        }
        // moreContainer appears only for clips of at least 5 seconds that are remotely playable
        // and not downloaded; updateBottomMenu hides it again on each page change.
        if (totalDuration >= 5 && DeviceRules.isPlayableRemoteFile(device, currentVideo) && !currentVideo.isDownloaded()) {
            moreContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void downloadTrackIfMissing() {
        // The track spans startTime to startTime plus the video's duration as it stands after
        // updateNewDuration.
        VTrack vTrack = VTrack.newVTrack(device, currentVideo.remoteUrl,
                currentVideo.startTime, currentVideo.startTime + currentVideo.duration);
        if (vTrack.exist()) {
            return;
        }
        // The track loads on a background task, and only when its file does not exist yet.
        TaskLauncher.startTask(() -> loadTrack(vTrack));
    }

    public final void loadTrack(VTrack vTrack) {
        deviceRouter.loadAppOrEdogTrack(device, currentVideo, vTrack, true);
    }

    @Override
    public void playCurrentSoon() {
        // With no device, or device type 8, the play is posted to the handler at once; other
        // devices go through schedulePlay with a one-second delay.
        if (device == null || device.devType == 8) {
            final long playDelay = 0;
            postDelayedToHandler(this::playCurrentFile, playDelay);
        } else {
            schedulePlay(currentPosition, 1000L);
        }
    }

    public final void playCurrentFile() {
        pendingPath = currentVideo != null ? currentVideo.name : "";
        // The URL may already be the local one that replaceWithLocalUrl put in place.
        lastPlayPath = filePaths.get(currentPosition);
        updatePlayerLayout(isPortrait());
        ((AbsPlayView) currentItemView).controller.startPlay(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Storage permission is requested before the video goes to the crop editor; on refusal
            // the static grant flag is cleared.
            case 2131296845: {
                RemoteVideo vd = videoList.get(currentPosition);
                PermissionUtils.requestStoragePermission(this,
                        () -> downloadAndOpenVideo(vd),
                        () -> clearStoragePermissionFlagPublic());
                break;
            }
            case 2131296848:
            case 2131297234:
            case R.id.ct_info_panel:
            case R.id.img_info: {
                RemoteVideo vd = videoList.get(currentPosition);
                // A video that is already downloaded only gets a toast here.
                if (vd.isDownloaded()) {
                    showToastRes(2131821071);
                } else {
                    PermissionUtils.requestStoragePermission(this,
                            () -> downloadVideo(vd),
                            () -> clearStoragePermissionFlag());
                }
                break;
            }
            case 2131296853: {
                RemoteFile ef = videoList.get(currentPosition);
                // Editing needs the local copy, so remote-only videos are ignored.
                if (!ef.isDownloaded()) {
                    return;
                }
                VVideo lf = (VVideo) ef.localFile;
                // Interval limits come from a JSON string in preferences; if parsing yields null,
                // a default ReportConfig is used.
                String tagString = (String) PrefsHelper.get("reportFileInfo_tagstring", "");
                ReportConfig config = JsonListUtils.fromJson(ReportConfig.class, tagString);
                if (config == null) {
                    config = new ReportConfig();
                }
                // The local duration is multiplied by 1000, so 30 becomes 30000.
                MediaEditLauncher.openVideoEdit(this, 2,
                        lf.getLocalUrl(), 1000L * lf.getDuration(),
                        config.minIntervalMs, config.maxIntervalMs);
                break;
            }
            case 2131297156:
                TipsHelper.createTipWindow(this,
                        2131493280,
                        2131822304)
                        .showAsDropDown(menuIcon);
                break;
            default:
                break;
        }

    }

    private static void clearStoragePermissionFlag() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    public static void clearStoragePermissionFlagPublic() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    public final void downloadVideo(RemoteVideo vd) {
        openFileDownloadPage(vd);
    }

    public final void downloadAndOpenVideo(RemoteVideo vd) {
        startDownloadAndOpen(vd);
    }

    public final void startDownloadAndOpen(RemoteVideo downLoadfile) {
        // settling is set and players are stopped before the shared tmpDownFileList is replaced
        // with this one video, the same list loadFileList reads.
        settling = true;
        stopAllPlayers();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.add(downLoadfile);
        EditorRouter.openRemoteVideoCrop(this);
    }

    public final void openFileDownloadPage(RemoteVideo vd) {
        settling = true;
        stopAllPlayers();
        Intent it = new Intent(RemoteVideoPlayerActivity.this, FileDownloadActivity.class);
        Bundle b = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.add(vd);
        // The bundle stays empty; the chosen file is passed only through tmpDownFileList.
        it.putExtras(b);
        startActivity(it);
    }

    public final boolean isFileAllowed(RemoteFile ef) {
        // Files with makeType 1 pass only when DeviceRules.canDeleteLockedVideo allows it for this
        // device.
        return ef.makeType != 1
                || DeviceRules.canDeleteLockedVideo(device);
    }

    @Override
    public void onShareClicked() {
        List<RemoteFile> files = new ArrayList<>();
        // The file is found through urlToFileMap; a URL missing from the map puts null into the
        // list.
        final RemoteFile ef = urlToFileMap.get(filePaths.get(currentPosition));
        files.add(ef);
        String alertMsg = getString(2131820755);
        // In avylet mode, makeType 1 files get a different confirmation message.
        if (ef != null && ef.makeType == 1
                && OemUtils.isAppMode(AppMode.avylet)) {
            alertMsg = getString(2131822230);
        }
        DefaultDialog confirm = DialogFactory.createTwoButtonDialog(this,
                alertMsg, "DO_VIDEO_DLG");
        confirm.setSecondButtonText(getString(2131820727));
        confirm.setSecondButtonColor(2131100055);
        // Only the second button starts the delete, passing along the single-file list built
        // above.
        confirm.setSecondButtonListener(view ->
                performDelete(confirm, files, view));
        confirm.showOn(this);
    }

    public final void performDelete(final DefaultDialog confirm, final List<RemoteFile> files, View v) {
        confirm.dismiss();
        // If currentPosition has moved past the URL list, only a toast is shown and nothing is
        // deleted.
        if (currentPosition < filePaths.size()) {
            final LoadingDialog loading = LoadingDialog.show(
                    this, getString(2131820812), Boolean.TRUE);
            // Players are stopped after the loading dialog and its timeout are set up, and before
            // the task starts.
            loading.startTimeout(this, 10);
            stopAllPlayers();

            RemoteVideoDeleteFilesTask task = new RemoteVideoDeleteFilesTask(this, files, loading);
            // The task deletes in the background, then calls onDeleteResult, which dismisses the
            // loading dialog.
            task.execute();
        } else {
            showLongToastRes(2131820590);
        }
    }

    @Override
    public void onPathSelected(String url) {
        boolean gyroCameraSupport = OemUtils.isGyroSupported(device);
        boolean gpsSupport = TrackUtils.hasGpsTrack(device);
        boolean algSupport = OemUtils.supportsAlg();
        boolean gpsAssistantSupport = OemUtils.hasVipFunc(Func.VIP_GPS_ASSISTANT);
        Logger.logVerbose(tag, "isSupportGyro:" + gyroCameraSupport + ",isSupportGps:" + gpsSupport
                + ",isSupportAlg:" + algSupport + ",isSupportGpsAssistant:" + gpsAssistantSupport);
        // Returns unless at least one of gyro, GPS, algorithm or GPS assistant support is present.
        if (!gpsSupport && !gyroCameraSupport && !algSupport && !gpsAssistantSupport) {
            return;
        }
        if (algSupport) {
            // The algorithm file is fetched in the background only when its local path does not
            // exist.
            if (!FileUtils2.exists(StoragePaths.getAlgFilePath(currentVideo.remoteUrl))) {
                TaskLauncher.startTask(this::downloadAlgorithm);
            }
        }
        final VTrack track = VTrack.newVTrack(device, currentVideo.remoteUrl,
                currentVideo.startTime, currentVideo.startTime + currentVideo.duration);

        // Downloads the track unless a GPS track or gyro AR data is already usable. GPS support
        // with an existing track skips it. With only algorithm support, both clauses are true and
        // the download still runs.
        if ((!gpsSupport || !track.exist())
                && (!gyroCameraSupport || !GyroUtils.hasArData(StorageMgr.USER_AR_PATH, currentVideo.remoteUrl))) {
            new TaskRunnable("onPlayVideo_down_track") {
                @Override
                public void vrun() {
                    // Connection is checked again on the worker thread, just before downloading.
                    if (device != null && device.isConnected()) {
                        deviceRouter.downloadTrack(device, currentVideo, track, true);
                    }
                }
            }.start();
        }
    }

    public final void downloadAlgorithm() {
        deviceRouter.downloadAlg(device, currentVideo.remoteUrl);
    }

    @Override
    public void onDestroy() {
        // Players stop before the base teardown runs.
        stopAllPlayers();
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
        // For device API type 7, device playback is stopped on a worker thread, not on the main
        // thread.
        if (device != null && device.devApiType == 7) {
            new TaskRunnable(" SeldeRix.stopPlayback") {
                @Override
                public void vrun() {
                    SeldeRix.stopPlayback();
                }
            }.start();
        }
    }

    @Override
    public void onStopPlayback() {
        // Unlike onDestroy, this stop call runs on the calling thread, before the base class
        // stops.
        if (device != null && device.devApiType == 7) {
            SeldeRix.stopPlayback();
        }
        super.onStopPlayback();
    }

    @Override
    public void schedulePlay(int position, long delayMillis) {
        // this device type plays recordings back through its live stream
        if (device != null && device.devType == 7) {
            // The live URL is read before the thread starts. SeldeRix.startPlayback runs on the
            // worker with the video's index, and only then is the play posted after delayMillis.
            final String streamUrl = device.streamLiveUrl;
            new TaskRunnable("start_playback") {
                @Override
                public void vrun() {
                    SeldeRix.startPlayback(currentVideo.index);
                    postDelayedToHandler(() -> playUrl(streamUrl), delayMillis);
                }

                private void playUrl(final String url) {
                    // The posted play can arrive after the activity is destroyed, and then it does
                    // nothing.
                    if (RemoteVideoPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    updatePlayerLayout(isPortrait());
                    ((AbsPlayView) currentItemView).playVideo(url, -1, null);
                }
            }.start();
            return;
        }
        // Before the base scheduling, this position's URL is switched to the local copy if the
        // video was downloaded meanwhile.
        replaceWithLocalUrl(position);
        super.schedulePlay(position, delayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // browseMode is set before super.onCreate, so the base setup already sees it.
        browseMode = 1;
        super.onCreate(savedInstanceState);
    }

    public final void replaceWithLocalUrl(int position) {
        RemoteVideo ef = videoList.get(position);
        pendingPath = ef.name != null ? ef.name : "";
        // Compared in lower case, so HTTP or RTSP prefixes in any case count as remote.
        String url = filePaths.get(position).toLowerCase(Locale.ENGLISH);
        // Nothing changes if the URL is already local or the video has no download; an http URL
        // for a downloaded video gets swapped.
        if ((!url.startsWith("http") && !url.startsWith("rtsp")) || !ef.isDownloaded()) {
            return;
        }
        // The file entry moves to the new key, so urlToFileMap still resolves the URL now in
        // filePaths.
        RemoteFile oldFile = urlToFileMap.remove(filePaths.get(position));
        filePaths.set(position, ef.localFile.getLocalUrl());
        urlToFileMap.put(ef.localFile.getLocalUrl(), oldFile);
    }

    @Override
    public String buildSnapshotPath() {
        return StoragePaths.createUserSnapPath();
    }

    @Override
    public void finish() {
        stopAllPlayers();
        super.finish();
    }

    @Override
    public void removeCurrentItem() {
        showLongToastRes(2131820760);
        // Runs after the delete task has removed the files and rebuilt filePaths.
        thumbnailDecoration.setItemCount(videoList.size());

        // With no videos left, the adapters are notified and the screen closes.
        if (filePaths.isEmpty()) {
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            finish();
        } else {
            // Clamps when the last page was deleted: deleting index 4 of 5 leaves 4 URLs, so the
            // position becomes 3.
            if (currentPosition >= filePaths.size()) {
                currentPosition = filePaths.size() - 1;
            }
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            pagerView.setCurrentItem(currentPosition);
            showPageTitle(currentPosition);
            // Play is scheduled after 50 ms, and the action buttons refresh at 100 ms, after it.
            schedulePlay(currentPosition, 50L);
            postDelayedToHandler(() -> refreshPlayerState(this), 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on each resume; onDestroy removes it again.
        ExitAppManager.getInstance().addActivity(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        Logger.logVerbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
        // A track message refreshes the view only when its param equals a VTrack built from the
        // current video's remoteUrl or name.
        if (msg.msgId == 197636 && currentVideo != null) {
            if (new VTrack(currentVideo.remoteUrl).equals(msg.param)
                    || new VTrack(currentVideo.name).equals(msg.param)) {
                updatePlayerLayout(isPortrait());
                ((AbsPlayView) currentItemView).refreshTrack();
            }
        }
        if (msg.msgId == 197638 && lastPlayPath != null) {
            // Algorithm data is loaded only when the message path equals the algorithm path
            // derived from the last played URL.
            String fp = StoragePaths.getAlgFilePath(lastPlayPath);
            if (fp.equals(msg.param)) {
                ((PlayViewLayout) currentItemView).loadDataUrl((String) msg.param);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        Logger.logVerbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
        // One camera message closes the screen outright; the other does so only when the connected
        // device's status reports isTFUnPlugin.
        if (msg.msgId == 263426) {
            showToastRes(2131820778);
            finish();
        } else if (msg.msgId == 589832) {
            if (cameraService.curConnectedDevice.status.isTFUnPlugin()) {
                showLongToastRes(2131821068);
                finish();
            }
        }

    }

    public void updateBottomMenu(RemoteFile ef) {
        if (ef == null) {
            return;
        }
        Logger.logVerbose(tag, "updateBottomMenu img:" + ef.remoteUrl);
        boolean isLocal = ef.isDownloaded();
        boolean isAudio = ef.makeType == 10;
        // Info controls show only for videos without a local copy.
        ViewUtils.setVisible(!isLocal, infoIcon, infoContainer);

        ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2) && isLocal,
                downloadIcon, shareContainer);

        ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2)
                        && isShareEnabled() && isLocal && !isAudio,
                shareIcon, leftPanel);

        // showBottomBar follows isFileAllowed, so makeType 1 files hide downloadContainer unless
        // locked-video deletion is allowed.
        showBottomBar = isFileAllowed(ef);

        downloadContainer.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
        // The back icon also needs landscape orientation.
        backIcon.setVisibility(showBottomBar && isLandscape() ? View.VISIBLE : View.GONE);

        ViewUtils.setVisible(!isAudio, moreIcon, backContainer);
        // Hidden on every page change; onFirstFrameShown may show it again.
        moreContainer.setVisibility(View.GONE);

        thumbnailAdapter.notifyDataSetChanged();
    }

    public final Integer checkCodecId(String url) {
        // Set before probing, so later updatePlayerState calls skip the probe even if it finds no
        // codec.
        codecChecked = true;
        int id = VideoLib.getInstance().getVideoCodecId(url);
        Logger.logInfo(tag, "remote play check ret codec:" + id);
        // A positive id is stored on the device and saved, so later calls no longer see the
        // unknown codec.
        if (id > 0) {
            device.encodec = id;
            cameraService.devDao.save(device);
        }
        return id;
    }

    public final void onCodecChecked(Integer ignored) {
        // Receives the probe result on completion and schedules play at once for the current
        // position.
        schedulePlay(currentPosition, 0L);
    }

    @Override
    public boolean updatePlayerState(String url) {
        Logger.logInfo(tag, "remote play device codec:" + device.encodec);
        // the codec is probed once in the background, then playback is scheduled again
        if (!codecChecked && device.encodec == VideoLib.AV_CODEC_ID_UNKNOW
                && device.devType == 4
                && DeviceRules.isUnsupportedVideoFormat(url)) {
            // Returns false while the probe runs; onCodecChecked schedules play again.
            TaskLauncher.startTask(() -> checkCodecId(url), ret -> onCodecChecked((Integer) ret));
            return false;
        }
        PlayViewLayout playView = (PlayViewLayout) currentItemView;
        // For device type 4 streaming an undownloaded file, the player is fixed. It is IJK unless
        // videoDownType is 1 or 3; in those two cases the JIELI playback player gets the media
        // source and seeking is turned off.
        if (device.devType == 4 && !currentVideo.isDownloaded()) {
            int videoDownType = device.capacity.videoDownType;
            if (videoDownType != 3 && videoDownType != 1) {
                playView.configurePlayer(PlayerFactory.MP_TYPE_IJK, device, url);
                playView.fixedPlayer = true;
                return true;
            }
            playView.configurePlayer(PlayerFactory.MP_TYPE_JIELI_PLAYBACK, device, url);
            ((IjkTexturePlayer) playView.player).setMediaSource(device, currentVideo);
            playView.controller.setSeekable(false);
            playView.fixedPlayer = true;
            return true;
        }
        // IJK is chosen for MJPEG devices, MOV, AVI or TS files, and devices needing the playback
        // workaround; ExoPlayer otherwise.
        boolean useHwcodec = device.encodec == VideoLib.AV_CODEC_ID_MJPEG
                || DeviceRules.isMovAviTsFile(url)
                || DeviceRules.needsPlaybackWorkaround(device);
        playView.controller.updateFeatureButtons(supportsPlayButton() || !StringUtils.isEmpty(url));
        // The player is rebuilt only when the wanted decoder differs from hasHardDecode or an IJK
        // player is in the error state.
        if (useHwcodec != hasHardDecode || (playView.playerType == PlayerFactory.MP_TYPE_IJK && playView.playState == AbsPlayView.PLAY_STATE_ERROR)) {
            playView.configurePlayer(useHwcodec ? PlayerFactory.MP_TYPE_IJK : PlayerFactory.MP_TYPE_EXO_PLAYER, device, url);
        }
        return true;
    }

    @Override
    public void onDownloadClicked() {
        RemoteVideo rf = videoList.get(currentPosition);
        VVideo vf = (VVideo) rf.localFile;
        // Without a local copy the action does nothing.
        if (vf == null) {
            return;
        }
        // Blocked while CarDetUtils reports this file is being analyzed.
        if (CarDetUtils.isCurAnalyzingVideo(vf.getLocalUrl())) {
            showLongToast(getString(2131821488) + "," + getString(2131820812));
            return;
        }
        stopAllPlayers();
        // Opens the editor in mode 0 with 6000 and 60000 in the places onClick fills from
        // minIntervalMs and maxIntervalMs.
        MediaEditLauncher.openVideoEdit(this, 0, vf.getLocalUrl(),
                1000L * vf.getDuration(),
                6000,
                60000);
    }

    @Override
    public void onInfoClicked() {
        RemoteVideo rf = videoList.get(currentPosition);
        VVideo vf = (VVideo) rf.localFile;
        if (vf == null) {
            return;
        }
        boolean isAudio = vf.getMakeType() == 10;
        // makeType 10 is shared as audio; anything else is shared as video.
        ShareUtils.getInstance().shareWithChooser(this,
                vf.getLocalUrl(),
                isAudio ? ShareUtils.SHARE_TYPE_AUDIO : ShareUtils.SHARE_TYPE_VIDEO);
    }
}
