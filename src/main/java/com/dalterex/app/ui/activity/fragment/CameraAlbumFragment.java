/*
 * Shows the album of the connected camera and pages in remote file lists from the device.
 * initVariants looks up the camera and album services, picks the device and decides whether remote
 * paging applies. Paging runs through handler messages: updateRemoteState queues LOAD_PAGE_DATA,
 * and handleLoadMessage loads one page of the first layout that still has data while pausing the
 * download keeper. Once no layout has more data, the keeper re-sorts and resumes its tasks. Album
 * events restart or continue paging, onPause stops it, and onResume restarts it after the fragment
 * was inactive.
 */
package com.dalterex.app.ui.activity.fragment;

import ui.dialog.DefaultDialog;

import app.platform.WeakHandler;

import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.detect.DeviceRules;

import app.task.TaskLauncher;

import span.SpannableHelper;
import span.TextStyleConfig;

import app.sysutil.DialogFactory;
import app.sysutil.GpsSettingsUtil;
import app.sysutil.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraAlbumFragment extends AlbumFragment {
    /**
     * Handler message code that asks for the next remote page; updateRemoteState removes pending
     * copies before sending a new one.
     */
    public static final int LOAD_PAGE_DATA = 50001;
    /**
     * True while remote paging is on; updateRemoteState and the 197896 event only act while it is
     * set, and onPause and stopLoading clear it.
     */
    public boolean isRemote = false;
    /**
     * Cleared in onPause; onResume recomputes isRemote and restarts paging only while this is
     * false.
     */
    public boolean isActive = true; // currently is active or inactive (such as in background)
    /**
     * Set by initVariants; it stays null when a service lookup fails, which keeps the default tab
     * titles.
     */
    public Device device;
    /**
     * Stays null if the album module is missing, which makes handleLoadMessage and onResume return
     * early.
     */
    public RemoteResService remoteResService;
    public CameraService cameraService;
    /**
     * Every message posted here goes to handleLoadMessage; onDestroyView clears the queue.
     */
    public final WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            handleLoadMessage(msg);
        }
    };

    @Override
    public void initVariants() {
        // Set before the null checks, so it applies even when the services are missing.
        albumType = 1;
        cameraService = DalterexSDK.getModule(CameraService.class);
        AlbumService albumService = (AlbumService) DalterexSDK.getModule("module_album");
        // With either module missing, device, remoteResService and isRemote keep their defaults,
        // so no dialog is shown and remote paging stays off.
        if (albumService == null || cameraService == null) return;
        remoteResService = albumService.remoteResService;
        device = cameraService.curConnectedDevice;
        isRemote = DeviceRules.isSupportedType2Device(device);
        showAutoDownImageDialog();
    }

    private void showAutoDownImageDialog() {
        if (!DeviceRules.isMediaDownloadMode()) {
            return;
        }
        // The flag is written before the dialog is shown, so the prompt appears at most once
        // whichever button is pressed, or if neither is.
        boolean showedDialog = (Boolean) PrefsHelper.get("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.FALSE);
        if (showedDialog) {
            return;
        }
        PrefsHelper.put("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.TRUE);
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(baseActivity
                , getString(R.string.star_auto_down_img),
                "star_auto_down_img");
        // The second button requests storage permission and then turns auto download on; the first
        // turns it off.
        dialog.setSecondButtonListener(view -> onAutoDownConfirm(dialog, view));
        dialog.setFirstButtonListener(view -> onAutoDownCancel(dialog, view));
        dialog.showOn(baseActivity);
    }

    /**
     * The local-album button is hidden, but the tip keeps a link to it: tapping the clickable
     * suffix calls performClick on the hidden button, so its own click handling still runs.
     */
    private void showSpecialTip() {
        String lang = ConfigMgr.appInfo.curLocale.getLanguage();
        openLocalAlbumButton.setVisibility(View.GONE);
        String txt1 = getString(R.string.local_album_tip_pre);
        String txt2 = getString(R.string.local_album_tip_suf);
        // In meltator mode with a Chinese locale, the prefix first gets the fixed phrase drawn
        // bold in the primary color; otherwise the plain prefix is used.
        if (DalterexSDK.appMode == AppMode.meltator && lang.contains("zh")) {
            String acc = "违章举报";
            SpannableString showTxt1 = SpannableHelper.highlight(txt1, new TextStyleConfig.Builder()
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setColor(ContextCompat.getColor(baseActivity, R.color.colorPrimary))
                    .build(), acc);
            SpannableHelper.setClickableText(subtitleText, showTxt1, new TextStyleConfig.Builder()
                    .setColor(ContextCompat.getColor(baseActivity, R.color.colorPrimary))
                    .setUnderline(true)
                    .setOnClickListener(given -> onSpecialOptionSelected(given))
                    .build(), txt2);
            return;
        }
        SpannableHelper.setClickableText(subtitleText, txt1, new TextStyleConfig.Builder()
                .setColor(ContextCompat.getColor(baseActivity, R.color.colorPrimary))
                .setUnderline(true)
                .setOnClickListener(given -> onOptionSelected(given))
                .build(), txt2);
    }

    /**
     * The clicked text is ignored; both link handlers open the local album the same way.
     */
    private void onSpecialOptionSelected(String s) {
        openLocalAlbumButton.performClick();
    }

    @Override
    public boolean isFavoritesVisible() {
        return false;
    }

    @Override
    public boolean isImageVisible() {
        // While a device is connected, images show only if the device can take snapshots and the
        // base class also allows them.
        if (cameraService != null && cameraService.isCurDevConnected()) {
            return DeviceRules.canTakeSnapshot(cameraService.curConnectedDevice, false) && super.isImageVisible();
        }
        return super.isImageVisible();
    }

    @Override
    public boolean isUrgentVisible() {
        // While connected, the device rule replaces the base rule instead of combining with it.
        if (cameraService != null && cameraService.isCurDevConnected()) {
            return DeviceRules.isWarnAlbumEnabled(cameraService.curConnectedDevice);
        }
        return super.isUrgentVisible();
    }

    @Override
    public boolean isParkVisible() {
        if (cameraService != null && cameraService.isCurDevConnected()) {
            return DeviceRules.shouldUseLocalAlbum(cameraService.curConnectedDevice);
        }
        return super.isParkVisible();
    }

    @Override
    public boolean isAudioVisible() {
        // Unlike the other tabs, audio is hidden outright when no device is connected, instead of
        // falling back to the base class.
        if (cameraService != null && cameraService.isCurDevConnected()) {
            return DeviceRules.supportsAudioAlbum(cameraService.curConnectedDevice);
        }
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (device != null && device.getDeviceFolderNameType() == 1) {
            // devices with the alternative folder naming use other tab titles
            videoTab.setText(R.string.album_video);
            imageTab.setText(R.string.album_image);
            urgentTab.setText(R.string.view_emergency_video);
            parkTab.setText(R.string.view_locked_video);
            raceTab.setText(R.string.view_normal_video);
        }
        cameraBottomBar.setVisibility(View.VISIBLE);
        showSpecialTip();
    }

    private void onOptionSelected(String s) {
        openLocalAlbumButton.performClick();
    }

    private static void onAutoDownCancel(DefaultDialog dialog, View view) {
        dialog.dismiss();
        GpsSettingsUtil.setAutoDownloadImg(false);
    }

    /**
     * Turns remote paging off, drops any queued page load and calls init on every layout.
     */
    public void stopLoading() {
        isRemote = false;
        handler.removeMessages(LOAD_PAGE_DATA);
        for (AlbumListLayout layout : layoutList) {
            layout.init();
        }
    }

    public void handleLoadMessage(Message msg) {
        // Does nothing until initVariants has found both services.
        if (cameraService == null || remoteResService == null) {
            return;
        }
        if (msg.what == LOAD_PAGE_DATA) {
            // load the next page of the first layout that still has data; downloads pause meanwhile
            for (AlbumListLayout layout : layoutList) {
                // Every entry of layoutList must be a RemoteAlbumListLayout, or this cast throws
                // ClassCastException.
                RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
                // Example: with three layouts where the first has no more data and the second
                // does, the second loads one page and the method returns. The next LOAD_PAGE_DATA,
                // queued by a 197896 event, repeats the scan, and only a scan that finds no layout
                // with more data reaches the task below.
                if (remoteLayout.hasMoreData) {
                    remoteResService.downloadKeeper.pauseAndWait();
                    remoteLayout.loadMore();
                    return;
                }
            }
            // Resumes the downloads that pauseAndWait held during paging, re-sorting the task list
            // first; this is started as a NamedTask rather than run inline in the handler.
            new NamedTask("done_file_list") {
                @Override
                public void vrun() {
                    remoteResService.downloadKeeper.reSortTaskList();
                    remoteResService.downloadKeeper.resume();
                }
            }.start();
        }
    }

    public final void updateRemoteState() {
        // Only acts while remote paging is on.
        if (!isRemote) {
            return;
        }
        for (AlbumListLayout layout : layoutList) {
            RemoteAlbumListLayout remoteLayout = (RemoteAlbumListLayout) layout;
            if (remoteLayout.hasMoreData) {
                remoteLayout.loadingView.setVisibility(View.VISIBLE);
            }
        }

        // Replaces any queued load with a fresh one so paging restarts at once.
        handler.removeMessages(LOAD_PAGE_DATA);
        handler.sendEmptyMessage(LOAD_PAGE_DATA);
    }

    @Override
    public void onDestroyView() {
        // Drops queued page loads before the views go away, since handleLoadMessage works on the
        // layouts.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // Pending loads are removed only when paging was on; isRemote stays false until onResume
        // recomputes it.
        if (isRemote) {
            isRemote = false;
            handler.removeMessages(LOAD_PAGE_DATA);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        // 197893 refreshes the edit button for the current tab and restarts paging; 197896 queues
        // the next page after 100 ms while remote paging is on.
        if (197893 == msg.msgId) {
            // currentIndex must be a valid index into layoutList; the edit button shows only when
            // the current tab has files.
            editButton.setVisibility(layoutList.get(currentIndex).getFileCount() > 0 ? View.VISIBLE : View.GONE);
            updateRemoteState();
        } else if (197896 == msg.msgId && isRemote) {
            handler.sendEmptyMessageDelayed(LOAD_PAGE_DATA, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (remoteResService == null) {
            return;
        }
        // Only after onPause has marked the fragment inactive is isRemote recomputed and paging
        // restarted.
        if (!isActive) {
            isRemote = DeviceRules.isSupportedType2Device(device);
            updateRemoteState();
        }
        // Downloads resume through TaskLauncher on every resume, including the first, unless
        // DeviceRules reports the device as unavailable.
        if (!DeviceRules.isUnavailableDevice(device)) {
            TaskLauncher.startTask(this::resumeDownload);
        }
    }

    private void resumeDownload() {
        remoteResService.downloadKeeper.resume();
    }

    private void onAutoDownConfirm(DefaultDialog dialog, View view) {
        dialog.dismiss();
        // confirmAutoDownload is passed as the callback of the storage permission request, with
        // null for the second callback.
        PermissionUtils.requestStoragePermission(baseActivity, CameraAlbumFragment::confirmAutoDownload, null);
    }

    /**
     * Turns automatic image download on and posts a 197894 album event for subscribers.
     */
    private static void confirmAutoDownload() {
        GpsSettingsUtil.setAutoDownloadImg(true);
        EventBus.getDefault().post(new AlbumEBusMsg(197894, null));
    }
}
