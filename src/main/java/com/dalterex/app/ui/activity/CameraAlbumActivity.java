/*
 * Shows a connected camera's remote album and sends the camera back to preview on exit. onCreate
 * takes the album and camera services and the current device before the base class sets up, then
 * registers for event-bus messages. refreshLayouts shows a timed loading dialog and switches the
 * device into playback on a background task. When the list-ready album message arrives and paging
 * is enabled, LOAD_PAGE_DATA messages drive handleMessage, which loads one page at a time while
 * the download keeper is paused, and resumes the keeper once no list has more. closeActivity stops
 * downloads off the UI thread, returns the device to preview and finishes on the handler.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import app.exit.ExitAppManager;
import app.sysutil.DialogFactory;
import app.sysutil.GpsSettingsUtil;
import app.sysutil.PermissionUtils;
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.lanterel.api.W18DVToolApi;

import app.detect.DeviceRules;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.event.ICatchConnectionManager;

import span.SpannableHelper;
import span.TextStyleConfig;

@Deprecated
public class CameraAlbumActivity extends AlbumActivity implements View.OnClickListener {

    public static final String TAG2 = CameraAlbumActivity.class.getSimpleName();
    /**
     * Connected device taken once in onCreate and not refreshed afterwards; may be null, which is
     * why initViews checks it before reading its folder-name type.
     */
    public Device device;

    public RemoteResService remoteResService;
    public CameraService cameraService;

    /**
     * Gates the paging chain, since LOAD_PAGE_DATA is only sent while true. It is set from
     * DeviceRules.isSupportedType2Device in onCreate and onResume, and cleared in onPause and
     * prepareForPlayback.
     */
    public boolean downloadEnabled = false;
    public static final int LOAD_PAGE_DATA = 50001;
    public String[] menuTitles;
    public View loadingView;
    /**
     * Stays -1 when no device was connected at onCreate; otherwise it holds the device type, which
     * refreshLayouts uses to pick the loading timeout.
     */
    public int curDevType = -1;
    /**
     * Starts true and is set false by onPause; onResume restarts paging only when it is false, so
     * only a resume that follows a pause sends LOAD_PAGE_DATA there.
     */
    public boolean paused = true;

    /**
     * Static so it can be passed as a method reference to the storage-permission request; it
     * stores the choice before posting the start message.
     */
    public static void sendAutoDownloadStart() {
        //保存到本地标记
        GpsSettingsUtil.setAutoDownloadImg(true);
        //启动下载
        EventBus.getDefault().post(new AlbumEBusMsg(197894, null));
    }

    /**
     * Dismisses the prompt and records that automatic image download is off.
     */
    public static void onAutoDownloadCancelled(DefaultDialog dialog, View view) {
        dialog.dismiss();
        //保存到本地标记
        GpsSettingsUtil.setAutoDownloadImg(false);
    }

    @Override
    public void closeActivity() {
        // Runs prepareForPlayback on a background task because it can sleep for several seconds
        // while waiting on the device.
        TaskLauncher.startTask(this::prepareForPlayback);
    }

    public void prepareForPlayback() {
        // Paging is switched off first so that handleMessage loads no more pages while the device
        // leaves playback.
        downloadEnabled = false;
        handler.removeMessages(LOAD_PAGE_DATA);
        // Posted because this method runs on a background task, while the wait dialog is shown
        // from the handler.
        handler.post(this::switchToAlbumMode);
        remoteResService.stopAllDownload();
        if (cameraService.isDevTypeConnected(8)) {
            // For device type 8, this polls every 300 ms while ICatchConnectionManager reports
            // busy. The budget drops from 5000 by 300 per pass, so after 17 sleeps (about 5.1 s)
            // it reaches -100 and the loop ends even if the manager is still busy.
            int miles = 5000;
            while (ICatchConnectionManager.getInstance().busy && miles > 0) {//等待客户忙时间，反正是单独线程，不影响UI
                miles -= 300;
                ThreadUtils.sleep(300L);
            }
        }
        // Only a device that is still connected is told to leave playback and return to preview;
        // the exit runs either way.
        if (cameraService.isCurDevConnected()) {
            cameraService.deviceRouter.intoPlaybackUi(cameraService.curConnectedDevice, false);
            cameraService.backToPreviewUI();
        }
        // Posted so the dialog is hidden and the activity finishes on the handler after the device
        // calls return.
        handler.post(this::exitToPreview);
    }

    public final void exitToPreview() {
        hideWaitDialog();
        if (cameraService.curConnectedDevice != null) {
            // Devices of type 11 stop thumbnail fetching and open the Tutk preview screen before
            // finishing; other types only finish.
            if (cameraService.curConnectedDevice.devType == 11) {
                W18DVToolApi.stopGetThumbs();
                startActivity(new Intent(this, TutkCameraPreviewActivity.class));
            }
        }
        finish();
    }

    @Override
    public void refreshLayouts() {
        // The timeout passed to the loading dialog depends on connection state. A connected device
        // with curDevType 8 gets 180 s, any other connected device gets 60 s, and with no
        // connection it is 3 s.
        int time;
        boolean hasMulti;
        boolean showProgress;
        if (cameraService.isCurDevConnected()) {
            hasMulti = cameraService.curConnectedDevice.params.hasMultiStorage();
            showProgress = cameraService.curConnectedDevice.devType == 7
                    || DalterexSDK.appMode == AppMode.papago
                    || DalterexSDK.appMode == AppMode.gocam
                    || DalterexSDK.appMode == AppMode.motocam
                    || DalterexSDK.appMode == AppMode.gosafe
                    || DalterexSDK.IS_DEBUG && DalterexSDK.appMode == AppMode.Viifactory;

            time = curDevType == 8
                    ? 180
                    : 60;
        } else {
            time = 3;
            hasMulti = false;
            showProgress = false;
        }

        if (!showProgress && !hasMulti && !remoteResService.getRecyclerVideoList().isEmpty()) {
            loadingDialog.showForSeconds(this, time);
        } else {
            loadingDialog.showForSeconds(this, time);
        }

        // The background step checks the connection and the activity's state again, since the
        // activity may be finishing by the time it runs; onPostExecute hides hiddenTab under the
        // same activity-state guard.
        new BackgroundTask<Object, Object>() {

            @Override
            public Object doInBackground(Object o) {
                return runBackground((Void) o);
            }

            @Override
            public void onPostExecute(Object o) {
                hideHiddenTab((Void) o);
            }

            public Void runBackground(Void arg) {
                if (cameraService.isCurDevConnected()
                        && !isDestroyed()
                        && !isFinishing()) {
                    cameraService.deviceRouter.intoPlaybackUi(cameraService.curConnectedDevice, true);
                    remoteResService.refreshCameraFileListAndChangModeToPlayback(true);
                }
                return null;
            }

            public void hideHiddenTab(Void arg) {
                if (!isDestroyed() && !isFinishing()) {
                    hiddenTab.setVisibility(View.GONE);
                }
            }
        }.execute();
        super.refreshLayouts();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Devices with folder-name type 1 get their own set of tab labels; others keep the base
        // class labels.
        if (device != null && device.getDeviceFolderNameType() == 1) {
            tabVideo.setText(R.string.camera_video);
            tabImage.setText(R.string.common_image);
            tabUrgent.setText(R.string.album_lock);
            tabPark.setText(R.string.parking);
            tabRace.setText(R.string.album_event);
        }
        bottomBar.setVisibility(View.VISIBLE);

        loadingView = findViewById(R.id.load_view);

        loadingDialog = LoadingDialog.create(this, getString(R.string.loading), true);

        setupNoticeText();
    }

    @Override
    public boolean hasRemoteParkTab() {
        // With a connected device, DeviceRules.shouldUseLocalAlbum decides the park tab; otherwise
        // the base class does.
        if (cameraService.isCurDevConnected()) {
            return DeviceRules.shouldUseLocalAlbum(cameraService.curConnectedDevice);
        }
        return super.hasRemoteParkTab();
    }

    @Override
    public boolean hasImageTab() {
        // A connected device needs both snapshot support and the base class's approval for the
        // image tab.
        if (cameraService.isCurDevConnected()) {
            return DeviceRules.canTakeSnapshot(cameraService.curConnectedDevice, false)
                    && super.hasImageTab();
        }
        return super.hasImageTab();
    }

    @Override
    public boolean hasAudioTab() {
        // The audio tab shows only for a connected device that DeviceRules allows; with no
        // connection it is always hidden.
        if (cameraService.isCurDevConnected()) {
            return DeviceRules.supportsAudioAlbum(cameraService.curConnectedDevice);
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only LOAD_PAGE_DATA is handled; any other message is ignored.
        if (msg.what != LOAD_PAGE_DATA) {
            return;
        }

        // Load the next page of the first list that still has more data
        for (AlbumListLayout layout : layouts) {
            // The cast requires every layout here to be a RemoteAlbumListLayout, which this remote
            // album (albumType 1) relies on.
            RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
            if (remoteLayout.hasMoreData) {
                // The keeper is paused and waited on before the page load. Returning right after
                // means each message loads at most one page from one list, so the next page needs
                // another LOAD_PAGE_DATA, such as the delayed one in onReceiveAlbumMsg.
                remoteResService.downloadKeeper.pauseAndWait();
                remoteLayout.loadMore();
                return;
            }
        }

        (new NamedTask("done_file_list") {
            @Override
            public void vrun() {
                // Reached only when no list has more data. The keeper's task list is re-sorted and
                // downloads resume on a named thread rather than the main thread.
                remoteResService.downloadKeeper.reSortTaskList();
                remoteResService.downloadKeeper.resume();
            }
        }).start();
    }


    public final void showAutoDownloadDialog() {
        if(DeviceRules.isMediaDownloadMode()) {
            // Only in media download mode. The prompt appears at most once, because the preference
            // is set to true before the dialog shows, so later calls skip it even if the user
            // never answers.
            Boolean hasShow = (Boolean) PrefsHelper.get("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", false);
            if (hasShow != true) {
                PrefsHelper.put("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", true);
                DefaultDialog dlg = DialogFactory.createTwoButtonDialog(this, getString(R.string.msg_set_auto_down_image), "star_auto_down_img");
                // Confirming asks for storage permission before auto-download starts; cancelling
                // records it as off.
                dlg.setSecondButtonListener(v -> onAutoDownloadConfirmed(dlg, v));
                dlg.setFirstButtonListener(v -> onAutoDownloadCancelled(dlg, v));
                dlg.showOn(this);
            }
        }
    }

    public final void setupNoticeText() {
        String language = ConfigMgr.appInfo.curLocale.getLanguage();
        String orgStr;
        String linkStr;
        // The cloud button is hidden, but the notice link in the subtitle still clicks it, so its
        // action stays reachable from the text.
        cloudButton.setVisibility(View.GONE);
        orgStr = getString(R.string.adas_attention);
        linkStr = getString(R.string.notice);
        // The bold highlight is added only for the meltator mode with a Chinese locale. Both
        // branches make the notice link trigger the cloud button.
        if (DalterexSDK.appMode == AppMode.meltator && language.contains("zh")) {
            // highlight returns a styled copy of orgStr with the fixed phrase bold in the link
            // colour; the clickable link is then applied on top of that copy.
            SpannableString spannableStr = SpannableHelper.highlight(
                    orgStr,
                    new TextStyleConfig.Builder()
                            .setTypeface(Typeface.DEFAULT_BOLD)
                            .setColor(ContextCompat.getColor(this, R.color.g_link_color))
                            .build(),
                    "违章举报");
            SpannableHelper.setClickableText(
                    subtitleView,
                    spannableStr,
                    new TextStyleConfig.Builder()
                            .setColor(ContextCompat.getColor(this, R.color.g_link_color))
                            .setUnderline(true)
                            .setOnClickListener(this::onZhWarningClicked)
                            .build(),
                    linkStr);
        } else {
            SpannableHelper.setClickableText(
                    subtitleView,
                    orgStr,
                    new TextStyleConfig.Builder()
                            .setColor(ContextCompat.getColor(this, R.color.g_link_color))
                            .setUnderline(true)
                            .setOnClickListener(this::onWarningClicked)
                            .build(),
                    linkStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        // The list-ready message closes the loading dialog and shows the manage view only when the
        // current tab has files. When paging is on, it shows the loading view of each list that
        // has more data and starts the LOAD_PAGE_DATA chain.
        if (msg.msgId == 197893) {
            loadingDialog.dismiss();
            AlbumListLayout layout = layouts.get(currentIndex);
            manageView.setVisibility(layout.getFileCount() > 0 ? View.VISIBLE : View.GONE);
            if (downloadEnabled) {
                for (AlbumListLayout listLayout : layouts) {
                    RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) listLayout;
                    if (remoteLayout.hasMoreData) {
                        remoteLayout.loadingView.setVisibility(View.VISIBLE);
                    }
                }
                handler.sendEmptyMessage(LOAD_PAGE_DATA);
            }
        } else if (msg.msgId == 197896 && downloadEnabled) {
            // Sends the page request 100 ms later instead of at once, while paging is on.
            handler.sendEmptyMessageDelayed(LOAD_PAGE_DATA, 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCameraMsg(CameraEBusMsg<?> msg) {
        Logger.logVerbose(TAG2, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            // A disconnect finishes at once, skipping the playback-exit sequence, since there is
            // no device to send back to preview.
            case 263426:
                showToast(R.string.camera_connect_disconnected_2);
                finish();
                break;
            case 589832:
                // Closes through closeActivity only when the connected device reports its card
                // removed, so the device is returned to preview before the activity finishes.
                if (cameraService.isCurDevConnected() && cameraService.curConnectedDevice.status.isTFUnPlugin()) {
                    showMessage(R.string.card_invaild);
                    closeActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, since initViews and the tab checks read
        // device, cameraService and remoteResService.
        albumType = 1;
        remoteResService = (((AlbumService) DalterexSDK.getModule("module_album")).remoteResService);
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;
        downloadEnabled = DeviceRules.isSupportedType2Device(device);
        if (cameraService.isCurDevConnected()) {
            curDevType = cameraService.curConnectedDevice.devType;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        menuTitles = new String[]{
                getString(R.string.menu_all),
                getString(R.string.menu_photo),
                getString(R.string.menu_video),
                getString(R.string.menu_normal_video),
                getString(R.string.menu_time_lapse),
                getString(R.string.menu_urgent),
                getString(R.string.menu_motion_detection),
                getString(R.string.menu_parking),
                getString(R.string.menu_cycle),
                getString(R.string.menu_audio),
                getString(R.string.macs_unidentified_vedio)
        };
        showAutoDownloadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the ExitAppManager registration made in onResume and the event-bus registration
        // made in onCreate.
        ExitAppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = false;
        // Leaving the foreground stops paging and drops any pending page request.
        if (downloadEnabled) {
            downloadEnabled = false;
            handler.removeMessages(LOAD_PAGE_DATA);
        }
    }

    public final void switchToAlbumMode() {
        // A wait dialog (closed after 15 seconds at most) covers the switch back to preview.
        showWaitDialog(15);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
        if (!paused) {
            // After a pause, paging is checked again and restarted the same way as for the
            // list-ready message.
            downloadEnabled = DeviceRules.isSupportedType2Device(device);
            if (downloadEnabled) {
                for (AlbumListLayout listLayout : layouts) {
                    RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) listLayout;
                    if (remoteLayout.hasMoreData) {
                        remoteLayout.loadingView.setVisibility(View.VISIBLE);
                    }
                }
                handler.sendEmptyMessage(LOAD_PAGE_DATA);
            }
        }

        // Downloads resume on a background task on every resume unless DeviceRules marks the
        // device unavailable.
        if (!DeviceRules.isUnavailableDevice(device)) {
            TaskLauncher.startTask(this::resumeDownloads);
        }
    }

    public final void onAutoDownloadConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        PermissionUtils.requestStoragePermission(this,
                CameraAlbumActivity::sendAutoDownloadStart,
                null);
    }

    /**
     * Both link handlers ignore the clicked text and forward to the hidden cloud button.
     */
    public final void onZhWarningClicked(String param) {
        cloudButton.performClick();
    }

    public final void onWarningClicked(String param) {
        cloudButton.performClick();
    }


    /**
     * Called on a TaskLauncher task from onResume, so the keeper's resume runs off the main
     * thread.
     */
    public final void resumeDownloads() {
        remoteResService.downloadKeeper.resume();
    }
}
