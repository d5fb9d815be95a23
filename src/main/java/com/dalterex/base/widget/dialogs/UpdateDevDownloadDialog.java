/*
 * Dialog that downloads the firmware files in a version list, then lets the user send a matching
 * one to a connected device. On view creation it starts the missing downloads one after another in
 * a NamedTask. A single DownloadListener reports progress and MD5 checks, and posts each UI change
 * to the activity's handler against the row for selectedVersion. When all downloads end, refreshUi
 * shows the buttons and uses updateDevice to decide whether a connected device matches a
 * downloaded version. The confirm button either hands matchedVersion to the callback or sends the
 * user to Bluetooth search or Wi-Fi settings; onResume then runs connectDevice when pendingStart
 * is set.
 */
package com.dalterex.base.widget.dialogs;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import app.permission.UpdateHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.StringUtils;
import app.util3.SystemUtils;

import app.login.AppRouter;

import app.sysutil.SysViewUtil;

import toast.ToastUtils;

import app.task.BackgroundTask;

import app.detect.DeviceRules;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.HashUtils;
import com.dalterex.libs.comnutils.utils.Transformer;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;

import download.DownloadListener;
import app.download3.HttpDownloader;
import app.error.CodedException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Built through the four-argument constructor; the empty one exists only for system re-creation,
 * after which onCreate closes the dialog.
 */
public class UpdateDevDownloadDialog extends AbsDialogFragment {

    private static final String TAG = "UpdateDevDownloadDialog";

    public Window window;
    public BaseActivity activity;
    public View rootView;
    public TextView desText;
    public ViewGroup btnLayout;
    public TextView cancelBtn;
    public TextView connectBtn;
    public TextView batteryWarnText;
    public RecyclerView versionList;
    public Transformer callback;                   //确定下载回调
    public VersionAdapter adapter;
    public UpdateService updateService;
    public CameraService cameraService;
    public List<Version> versions;
    public DefaultDialog waitDialog;

    /**
     * Row holders keyed by Version.getModel(), filled as rows bind; a row that was never bound has
     * no entry, so progress and status updates for it are skipped.
     */
    public Map<String, VersionViewHolder> viewHolders = new HashMap<>();
    /**
     * Version currently downloading, written by the download task before each file so the listener
     * callbacks know which row and MD5 to use; it is shared between that task and the handler
     * posts.
     */
    public Version selectedVersion;
    public String progressPrefix;

    /**
     * Stays false while files download and is set true by refreshUi; the key listener consumes
     * Back only while it is false.
     */
    public boolean downloading = false;
    // 是否设备版本跟下载版本一致(用于升级)
    public boolean deviceVersionMatched = false;
    /**
     * Set when the user is sent to Wi-Fi settings, so the next onResume runs connectDevice once
     * and clears it.
     */
    public boolean pendingStart = false;
    /**
     * Set in onDestroy so late event-bus messages and the post-download refresh stop touching
     * views.
     */
    public boolean destroyed = false;
    /**
     * Version chosen by updateDevice for the connected device, and the value passed to the
     * callback on confirm; null whenever deviceVersionMatched is false.
     */
    public Version matchedVersion;

    public UpdateDevDownloadDialog() {
    }

    @SuppressLint("ValidFragment")
    public UpdateDevDownloadDialog(BaseActivity activity, UpdateService updateService, List<Version> versions,
                                   Transformer callback) {
        this.activity = activity;
        this.callback = callback;
        this.updateService = updateService;
        // The camera service comes from the SDK module registry rather than the caller.
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.versions = versions;
    }

    /**
     * Uses the activity's simple class name as the fragment tag.
     */
    public void showDialog() {
        this.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no versions to download nor activity to show them on, so it closes.
        if (versions == null) {
            dismiss();
        }
        // Registered here and unregistered in onDestroy, so device messages reach
        // onDeviceMsgReceive for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_update_dev_download_layout, null);
        desText = rootView.findViewById(R.id.des_hit);
        btnLayout = rootView.findViewById(R.id.btn_layout);
        cancelBtn = rootView.findViewById(R.id.dev_cancel_btn);
        connectBtn = rootView.findViewById(R.id.dev_connect_btn);
        versionList = rootView.findViewById(R.id.version_download_listview);
        versionList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VersionAdapter();
        versionList.setAdapter(adapter);
        // Buttons stay hidden until refreshUi runs after every download has ended.
        btnLayout.setVisibility(View.GONE);
        downloading = false;
        // Cached once so each progress update does not look up the string again.
        progressPrefix = activity.getString(R.string.update_des_download_progress);

        batteryWarnText = rootView.findViewById(R.id.battery_warn_txt);
        batteryWarnText.setVisibility(View.GONE);

        // Listeners go on first, then the downloads start; getDialog() must already exist here for
        // the key listener.
        bindListeners();
        startDownloads();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyed = true;
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> message) {
        // Messages that arrive after teardown, or while the activity is closing, are dropped.
        if (destroyed || activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        switch (message.msgId) {
            // A device state message: when the device is gone or disconnected, the match is
            // cleared and the button falls back to a connect label, the use type picking which
            // one.
            case 263426:
                Device dev = (Device)message.param;
                if(dev == null || !dev.isConnected()) {
                    deviceVersionMatched = false;
                    connectBtn.setText(getConnectBtnText(false, dev != null && dev.getUseType() == 5));
                }
                break;
            // Either of these two messages re-checks the battery warning against the current
            // connected device; nothing changes when no device is connected.
            case 264453:
            case 264454: {
                Device connectedDevice = cameraService.curConnectedDevice;
                if (connectedDevice != null && connectedDevice.isConnected()) {
                    // The warning shows when the battery status is anything but 5 and the capacity
                    // is below DeviceRules.getMaxConcurrentCount for the device.
                    int batterySupportStatus = connectedDevice.status.getBatteryStatus();
                    // 电量小于要求的状态, 需要进行提示
                    if (batterySupportStatus != 5
                        && connectedDevice.status.batteryCapactiy <
                        DeviceRules.getMaxConcurrentCount(connectedDevice)) {
                        batteryWarnText.setVisibility(View.VISIBLE);
                    } else {
                        batteryWarnText.setVisibility(View.GONE);
                    }
                }

            }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the connect attempt starts, so returning to the screen again
        // does not repeat it.
        if (pendingStart) {
            connectDevice();
            pendingStart = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists only by then.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the dialog to the top and stretches it to the screen width, over a transparent
        // background.
        params.gravity = Gravity.TOP;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    /**
     * Only versions with no local path, or whose file is gone, are downloaded; a stale path is
     * cleared first. For example, of three versions where one file exists on disk, two are queued.
     */
    private void startDownloads() {
        final List<Version> filterVersions = new ArrayList<>();
        for (Version version : versions) {
            if (StringUtils.isBlank(version.localPath)) {
                filterVersions.add(version);
            } else {
                File file = new File(version.localPath);
                if (!file.exists()) {
                    version.setLocalPath(null);
                    filterVersions.add(version);
                }
            }
        }

        // With nothing to download the done state is shown at once, so the buttons still appear.
        if (filterVersions.size() > 0) {
            new NamedTask("UpdateDevDownloadDialog_doDownload") {
                @Override
                public void vrun() {
                    try {
                        HttpDownloader downloader = new HttpDownloader();
                        for (Version version : filterVersions) {
                            // Must be set before downloadBuffered, since the listener reads it in
                            // every callback for this file.
                            selectedVersion = version;
                            File downFile = new File(version.getLocalPathByDownloadPath());
                            final String filePath = downFile.getAbsolutePath();
                            // Any leftover file at the target path is deleted so the download
                            // starts from an empty file.
                            FileUtils2.deleteFileByPath(filePath);
                            Logger.logVerbose(TAG, filePath + " - download start");
                            // Blocks until this file ends, so files download one at a time in list
                            // order.
                            downloader.downloadBuffered(version.downloadPath,
                                    downFile, downloadListener, true);
                            Logger.logVerbose(TAG, filePath + " - download done");
                        }
                        // Called once after the loop; in the catch it is also called, so an
                        // exception skips the remaining files but still shows the buttons.
                        showDownloadDone();
                    } catch (Exception e) {
                        showDownloadDone();
                        Logger.logErrorException(TAG, e);
                    }
                }
            }.start();
        } else {
            showDownloadDone();
        }
    }

    /**
     * Shared by every download in the loop; its callbacks run in the download task and reach views
     * only through postToHandler.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        // Total byte count of the file now downloading, reset by each onStart and used as the
        // divisor for progress.
        public long totalSize = 0;
        @Override
        public void onStart(long totalSize) {
            this.totalSize = totalSize;
            activity.postToHandler(this::showInitialProgress);
        }

        // Resets the current row to 0% and shows its progress views, if that row is bound.
        public final void showInitialProgress() {
            VersionViewHolder holder = viewHolders.get(selectedVersion.getModel());
            if (holder == null) return;
            final String desc = activity.getString(R.string.update_des_download_progress);
            holder.progressDesc.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressDesc.setText(desc + " 0%");
            holder.progressBar.setProgress(0);
        }

        @Override
        public void onDownloadSize(long downloadSize) {
            updateDownloadProgress(totalSize, downloadSize);
        }

        // Forces 100% first, then checks the file: a case-insensitive MD5 match stores the path
        // and saves the version through the version DAO; a mismatch or a missing file marks the
        // row failed with its own reason text.
        @Override
        public void onFinish(String filePath) {
            updateDownloadProgress(totalSize, totalSize);
            boolean isSucc = true;
            int resid = R.string.album_file_download_status_down;

            File checkFile = new File(filePath);
            if (checkFile.exists()) {
                String md5 = HashUtils.fileMd5(checkFile);
                //md5比对结果
                if (md5.equalsIgnoreCase(selectedVersion.md5)) {
                    selectedVersion.localPath = filePath;
                    // Saving here makes isDownloaded true for later checks in refreshUi and
                    // updateDevice.
                    updateService.versionDao.save(selectedVersion);
                } else {
                    resid = R.string.album_file_md5_err;
                    isSucc = false;
                    Logger.logError(TAG, selectedVersion.localPath + " ["
                            + selectedVersion.md5 + "], [" + md5 + "]");
                }
            } else {
                Logger.logError(TAG, "file is not exist:" + filePath);
                isSucc = false;
                resid = R.string.album_file_download_status_failed;
            }
            showDownloadStatus(isSucc, resid);
        }

        @Override
        public void onStopped(String url, String filePath) {
            showDownloadStatus(false, R.string.album_file_download_status_cancel);
        }

        @Override
        public boolean isInterrupt() {
            return false;
        }

        @Override
        public void onDownError(CodedException e, String path) {
            showDownloadStatus(false, R.string.album_file_download_status_failed);
            Logger.logErrorException(TAG, e);
        }
    };

    /**
     * Argument order flips here: updateItemProgress takes the downloaded size first.
     */
    private void updateDownloadProgress(long totalSize, long downloadSize) {
        activity.postToHandler(()-> updateItemProgress(downloadSize, totalSize));
    }

    private void bindListeners() {
        // The existing Back-key rule depends on downloading, which refreshUi sets.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // block the back key until the downloads finish
                return !downloading && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        cancelBtn.setOnClickListener(this::onCancelClick);
        connectBtn.setOnClickListener(this::onConnectClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConnectClick(View view) {
        onConfirmClick();
    }

    /**
     * Clears the match, then scans versions in list order and keeps the first downloaded version
     * that fits the device; a null or disconnected device leaves the match cleared.
     */
    public final void updateDevice(Device dev) {
        deviceVersionMatched = false;
        matchedVersion = null;
        Logger.logVerbose(TAG, dev == null ? "device is null" : dev.toString());
        if (dev == null || !dev.isConnected()) {
            return;
        }
        // Four model keys are built from the device; a version is compared with the main one
        // first, then the multiple-model list, then the edog one, then the radar one.
        String umodel = UpdateService.makeUpdateDeviceUmodel(dev);
        String edogUmodel = UpdateService.makeUpdateEdogUmodel(dev);
        String radarpUmodel = UpdateService.makeUpdateRadarUmodel(dev);
        List<String> multiUmodel = UpdateService.makeUpdateMultipleModel(dev);
        for (Version version : versions) {
            Logger.logVerbose(TAG, version.toString());
            if (version.getModel().equals(umodel)
                && version.isDownloaded()) {
                // For the main model the device's OTA version must also equal the version's
                // oldversion, ignoring case; the other model kinds need only a downloaded file.
                if (StringUtils.isNotBlank(dev.getOtaVersion())
                    && dev.getOtaVersion().equalsIgnoreCase(version.oldversion)) {
                    deviceVersionMatched = true;
                    matchedVersion = version;
                    return;
                }
            } else if (multiUmodel != null && multiUmodel.contains(version.getModel())) {
                if (version.isDownloaded()) {
                    deviceVersionMatched = true;
                    matchedVersion = version;
                    return;
                }
            } else if (version.getModel().equals(edogUmodel) ) {
                if (version.isDownloaded()) {
                    deviceVersionMatched = true;
                    matchedVersion = version;
                    return;
                }
            } else if (version.getModel().equals(radarpUmodel) ) {
                if (version.isDownloaded()) {
                    deviceVersionMatched = true;
                    matchedVersion = version;
                    return;
                }
            }
        }
    }

    /**
     * Posted so the refresh runs on the activity's handler even when called from the download
     * task.
     */
    public final void showDownloadDone() {
        activity.postToHandler(this::refreshUi);
    }

    /**
     * The row affected is the one for selectedVersion at the moment the post runs.
     */
    public final void showDownloadStatus(boolean succ, int resid) {
        activity.postToHandler(()-> updateItemStatus(succ, resid));
    }

    /**
     * Returns a string resource id: the instant-update label when matched, else the connect-device
     * label for the SADE case or the connect-camera label otherwise.
     */
    public final int getConnectBtnText(final boolean matched, final boolean isSade) {
        //设备匹配,直接传输,否则连接设备
        return !matched ? isSade ? R.string.label_connect_device : R.string.comm_btn_conn_camera
                : R.string.update_btn_instant;
    }

    /**
     * Shows a loading dialog, with 15 passed as its seconds, while a background task finds,
     * connects and matches a device.
     */
    public final void connectDevice() {
        DefaultDialog df = LoadingDialog.create(getContext(), getString(R.string.comm_wait_simple), true);
        this.waitDialog = df;
        waitDialog.showForSeconds(activity, 15);

        new BackgroundTask() {

            public Device foundDevice;


            @Override
            public Object doInBackground(Object param) {
                // Binds the device network before discovery; discovery is tried a second time if
                // the first returns nothing.
                SystemUtils.bindDevNetwork();
                foundDevice = cameraService.deviceDiscover(null);
                if (foundDevice == null) {
                    foundDevice = cameraService.deviceDiscover(null);
                }
                if (foundDevice != null) {
                    // Connects a found device only if it is not already connected, then runs the
                    // match on it.
                    if (!foundDevice.isConnected()) {
                        cameraService.deviceConnect(foundDevice);
                    }
                    updateDevice(foundDevice);
                    // Returns the device only when a version matched, so onPostExecute changes the
                    // button only in that case.
                    if (deviceVersionMatched) return foundDevice;
                } else {
                    Logger.logError(TAG, "discoverDev is null");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object realDev) {
                // 检测页面状态是否正常
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                // The wait dialog is closed and cleared once the task ends, before any view
                // update.
                if (UpdateDevDownloadDialog.this.waitDialog != null) {
                    UpdateDevDownloadDialog.this.waitDialog.dismiss();
                    UpdateDevDownloadDialog.this.waitDialog = null;
                }
                if (realDev != null) {
                    Device dev = (Device)realDev;
                    // The match is reset to the device's connection state at this point, which
                    // sets the button label.
                    deviceVersionMatched = dev.isConnected();
                    connectBtn.setText(getConnectBtnText(deviceVersionMatched, false));

                    // Shows the battery warning for a battery device whose update battery status
                    // is not 5 and whose capacity is below the DeviceRules threshold; otherwise
                    // the warning is left as it was.
                    if (dev.status.isBatteryDev() && dev.status.getBatteryStatusForUpdate() != 5 &&

                        dev.status.batteryCapactiy <
                            DeviceRules.getMaxConcurrentCount(dev)) {
                        // 设备需要处于电源档(电源档常供电), 或者电量大于一个值
                        batteryWarnText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }


    /**
     * With a match, battery checks decide whether the callback gets matchedVersion and the dialog
     * closes; without one, the user is sent to connect a device.
     */
    public final void onConfirmClick() {
        boolean hasSADEVersion = UpdateService.findSADEDeviceVersion(versions) != null;

        // 已连接设备并且下载的版本是一致
        if (deviceVersionMatched) {
            Device connectedDevice = cameraService.curConnectedDevice;
            // A device for which DeviceRules.isBatteryUsable is true is refused with a toast
            // before any other check.
            if (DeviceRules.isBatteryUsable(connectedDevice)) {
                ToastUtils.show(R.string.update_dev_update_battery_warn);
                return;
            }

            // Proceeds when the device is not battery powered, its update battery status is 5, its
            // capacity meets the threshold, or its capacity is -1.
            if (connectedDevice != null
                    && (!connectedDevice.status.isBatteryDev()
                    || connectedDevice.status.getBatteryStatusForUpdate() == 5
                    || connectedDevice.status.batteryCapactiy >= DeviceRules.getMaxConcurrentCount(connectedDevice)
                    || connectedDevice.status.batteryCapactiy == -1) ) {
                callback.transform(matchedVersion);
                dismiss();
            } else {
                // When a SADE version is in the list, the update proceeds even if the battery
                // checks fail.
                if (hasSADEVersion) {
                    callback.transform(matchedVersion);
                    dismiss();
                } else {
                    ToastUtils.show(R.string.update_dev_update_battery_warn);
                }
            }

        } else {
            if (hasSADEVersion) { // is sade, try to connect camera
                // After Bluetooth search, refreshConnectState re-runs the match against the
                // connected edog device.
                AppRouter.openBtSearch(activity, this::refreshConnectState);
            } else {
                // 连接设备wifi后才进行更新,连接设备热点
                UpdateHandler.isForUpdateConnentDevWifi = true;
                SysViewUtil.openWifiSettings(activity);
                pendingStart = true;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshUi() {
        if (destroyed || activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        // From here the Back key is no longer consumed by the key listener.
        downloading = true;
        btnLayout.setVisibility(View.VISIBLE);
        boolean allSucc = true;
        // One version without a downloaded file is enough to show the exception text instead of
        // the done text.
        for (Version version : versions) {
            if (!version.isDownloaded()) {
                allSucc = false;
                break;
            }
        }
        desText.setText(getString(allSucc ? R.string.update_download_file_done
                : R.string.update_download_file_exception));
        // A SADE version in the list means matching against the connected edog device and using
        // the SADE button label; otherwise the current connected device is used.
        boolean sadeFound = UpdateService.findSADEDeviceVersion(versions) != null;
        if (sadeFound) {
            updateDevice(cameraService.getCurrentConnectedEDogDevice());
            connectBtn.setText(getConnectBtnText(deviceVersionMatched, true));
        } else {
            updateDevice(cameraService.curConnectedDevice);
            connectBtn.setText(getConnectBtnText(deviceVersionMatched, false));
        }
    }

    /**
     * Skipped when the activity is closing; on success the progress views hide, on failure the
     * progress text shows the reason id passed in.
     */
    public final void updateItemStatus(boolean isSucc, int resid) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        VersionViewHolder holder = viewHolders.get(selectedVersion.getModel());
        if (holder != null) {
            if (isSucc) {
                holder.progressDesc.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressDesc.setText(getString(resid));
            }
            holder.statusText.setText(getString(isSucc ? R.string.album_file_download_status_down
                    : R.string.album_file_download_status_failed));
            holder.statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Percent is the integer part of downloadSize times 100 over totalSize, for example 512 of
     * 2048 bytes gives 25; at or past the total it is set to 100.
     */
    public final void updateItemProgress(long downloadSize, long totalSize) {
        VersionViewHolder holder = viewHolders.get(selectedVersion.getModel());
        if (holder == null) return;
        long p = downloadSize * 100L / totalSize;
        if (downloadSize < totalSize) {
            p = p + 0;
        } else {
            p = 100;
        }
        holder.progressDesc.setText(progressPrefix + " " + p + "%");
        holder.progressBar.setProgress((int)p);
    }

    /**
     * Called after Bluetooth search; it passes the label through getString, while the other
     * callers give the id to setText.
     */
    public final void refreshConnectState() {
        updateDevice(cameraService.getCurrentConnectedEDogDevice());
        connectBtn.setText(getString(getConnectBtnText(deviceVersionMatched, true)));
    }

    // 更新列表视图
    public final class VersionAdapter extends RecyclerView.Adapter {

        @NonNull @Override
        public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_update_dev_download_item_layout, parent,false);
            return new VersionViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        public void bindItem(VersionViewHolder holder, int position) {
            final Version version = versions.get(position);
            holder.position = position;
            viewHolders.put(version.model, holder);

            final StringBuilder sb = new StringBuilder();
            // The model text is split on "@@" and the part after the first separator is shown, so
            // it must contain at least one separator.
            String[] pairs = version.model.split("@@");
            String model = pairs[1];
            sb.append(model).append(" ");

            sb.append(getString(R.string.update_title_fw_version)).append(": ")
                    .append(version.version);
            holder.titleText.setText(sb.toString());
            holder.sizeText.setText(FileUtils2.formatFileSize(version.size));
            // Versions already on disk show the downloaded status with no progress views.
            if (version.isDownloaded()) {
                holder.progressDesc.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setText(getString(R.string.album_file_download_status_down));
            }
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((VersionViewHolder)holder, position);
        }
    }

    /**
     * 列表ViewHolder类
     */
    public final class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView logoView;
        public TextView titleText;
        public TextView sizeText;
        public TextView statusText;
        public TextView progressDesc;
        public ProgressBar progressBar;
        /**
         * Holds the bound list position; -1 until bindItem sets it.
         */
        public int position = -1;

        public VersionViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.dev_model_logo);
            titleText = view.findViewById(R.id.version_title);
            sizeText = view.findViewById(R.id.version_file_size);
            statusText = view.findViewById(R.id.down_file_status_text);
            progressDesc = view.findViewById(R.id.down_progress_des);
            progressBar = view.findViewById(R.id.progressBar);
            // New rows start at 0% until the listener reports progress.
            progressBar.setProgress(0);
        }

        /**
         * Click handling does nothing and is never attached to the row view.
         */
        @Override
        public void onClick(View v) {
        }
    }

}
