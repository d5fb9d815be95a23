/*
 * A full-screen dialog that downloads the firmware files for a list of versions, shows each file's
 * progress in its own row, and then lets the user connect the camera and start the update.
 * onCreateView starts downloadMissingFiles on a background thread, and the Downloader reports to
 * downloadListener. That listener finds the row for currentVersion through holderMap and posts
 * progress and status to the UI thread. When the downloads end, showDownloadResult shows the
 * buttons and runs matchDevice to set updateReady and matchedVersion. The connect button then
 * either hands matchedVersion to the callback or sends the user to the device Wi-Fi, after which
 * onResume runs discoverAndConnectDevice. currentVersion, updateReady and matchedVersion are
 * written on background threads and read in runnables posted to the activity.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Activity;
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

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import shared.net.http.download.DownloadCallback;
import shared.net.http.download.Downloader;
import shared.app.main.common.text.StringUtils;
import shared.app.main.ui.wifi.WifiConnectState;
import shared.app.main.ui.nav.WifiConnectHelper;
import shared.app.main.ui.widget.dialog.ConfirmDialog;
import shared.app.main.ui.widget.dialog.DialogFactory;
import toast.ToastUtils;
import shared.app.core.base.util.ActionCallback;
import shared.app.core.base.util.BackgroundTask;
import shared.app.core.base.util.FileUtil;
import shared.app.core.base.util.Logger;
import shared.app.core.base.util.Md5Util;
import shared.app.core.base.util.task.ThreadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown at the top of the screen at full display width. Its buttons stay hidden until every
 * missing file has been attempted.
 */
public class UpdateDevDownloadDialog extends AbsDialogFragment {
    private static final String TAG = "UpdateDevDownloadDialog";

    private BaseActivity activity;
    private ActionCallback updateCallback;
    private UpdateService updateService;
    private CameraService cameraService;
    private List<Version> versions;
    /**
     * Filled in onBindViewHolder and keyed by the version's model string. The download callbacks
     * find a row only after it has been bound, so progress for a row not yet bound is dropped.
     */
    private Map<String, VersionViewHolder> holderMap = new HashMap<>();
    private RecyclerView versionListView;
    private VersionAdapter adapter;
    private TextView cancelBtn;
    private TextView connectBtn;
    private TextView desText;
    private TextView batteryWarnText;
    private ViewGroup btnLayout;
    private View rootView;
    private Window window;
    /**
     * Set only by showDownloadResult. While false, the key listener swallows the back key so the
     * dialog cannot be closed during downloads.
     */
    private boolean downloadDone = false;
    /**
     * True only after matchDevice has found a downloaded version for the connected device. It
     * chooses both the label and the action of the connect button.
     */
    private boolean updateReady = false;
    /**
     * The version being downloaded now. The download loop sets it on its background thread, and
     * every callback and posted runnable uses it to pick the row and the md5 to check.
     */
    private Version currentVersion;
    private String progressDesc;
    private ConfirmDialog waitDialog;
    /**
     * Set when the user is sent to the device Wi-Fi screen, and consumed by onResume to run
     * discovery once on return.
     */
    private boolean connectPending = false;
    private Version matchedVersion;
    /**
     * Set in onDestroy so that posted runnables and late bus events skip their UI work.
     */
    private boolean destroyed = false;

    /**
     * Keeps the given list itself, not a copy, so the localPath changes made while downloading are
     * seen by the caller's Version objects.
     */
    public UpdateDevDownloadDialog(BaseActivity activity, UpdateService updateService, List<Version> versions, ActionCallback cb) {
        this.activity = activity;
        this.updateCallback = cb;
        this.updateService = updateService;
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.versions = versions;
    }

    /**
     * Used when the system re-creates the fragment. versions stays null here, so onCreate
     * dismisses the dialog.
     */
    public UpdateDevDownloadDialog() {
    }

    /**
     * Posted to the UI thread because the Downloader calls it from its own thread. The percent is
     * readedSize*100/startSize. For example, 500000 of 2000000 bytes gives 25. Any count at or
     * above startSize shows 100.
     */
    private void updateDownloadProgress(final long startSize, final long readedSize) {
        activity.post(new Runnable() {
            @Override
            public void run() {
                VersionViewHolder holder = holderMap.get(currentVersion.getModel());
                if (holder == null) {
                    return;
                }
                long progress = 100;
                long percent = (readedSize * 100 / startSize);
                if (readedSize < startSize) {
                    progress = percent;
                }
                holder.progressDesc.setText(progressDesc + " " + progress + "%");
                holder.progressBar.setProgress((int) progress);
            }
        });
    }

    /**
     * Shows a wait dialog with a timeout of 15, then finds and connects the camera on a worker
     * thread. The result is handed back only when a downloaded version matches that camera.
     */
    private void discoverAndConnectDevice() {
        waitDialog = DialogFactory.createWaitDialog(getContext(), getString(R.string.comm_wait_simple), true);
        waitDialog.showWithTimeout(activity, 15);
        new ThreadTask() {
            private Device device;

            @Override
            public Object doInBackground(Object param) {
                long startTime = System.currentTimeMillis();

                // Discovery needs the phone on the device network, so the priority network is
                // switched on first when the device network is not bound.
                NetworkMgr networkMgr = DalterexSDK.getModule(PhoneService.class).netMgr;
                if (!networkMgr.isBindDevNetwork()) {
                    networkMgr.switchToPriorityNetwork(true);
                }

                // Discovery is tried at most twice before giving up with a logged error.
                device = cameraService.deviceDiscover(null);
                if (device == null) {
                    // try it again.
                    device = cameraService.deviceDiscover(null);
                }
                if (device == null) {
                    Logger.error(TAG, "discoverDev is null");
                } else {
                    if (!device.isConnected()) {
                        cameraService.deviceConnect(device);
                    }
                    matchDevice(device);
                    // matchDevice sets updateReady from this thread. A null result leaves the
                    // button label and the battery warning untouched.
                    return updateReady ? device : null;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // The worker can finish after the screen closed, so the views are touched only
                // while the activity is alive.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {

                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }

                    if (result != null) {
                        Device device = (Device) result;
                        // Re-read from the device, so a camera that dropped its connection after
                        // matching still gets the connect label.
                        updateReady = device.isConnected();
                        connectBtn.setText(getString(updateReady ? R.string.update_btn_instant : R.string.comm_btn_conn_camera));
                        // The warning shows for a battery device whose update battery status is
                        // not 5 and whose capacity is below 50. For example, a capacity of 30
                        // shows it.
                        if (device.status.isBatteryDev() && device.status.getBatteryStatusForUpdate() != 5 &&
                                device.status.batteryCapactiy<50) {
                            batteryWarnText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * With updateReady set, the camera is checked once more before the callback gets
     * matchedVersion and the dialog closes. Otherwise the user is sent to connect the device
     * Wi-Fi.
     */
    private void onConnectClicked() {
        if (updateReady) {
            Device device = cameraService.curConnectedDevice;
            // Blocks the update when no camera is connected, or when a battery camera with update
            // status other than 5 reports a capacity below 50. A capacity of -1 does not block.
            if (device == null || (device.status.isBatteryDev() && device.status.getBatteryStatusForUpdate() != 5 && (device.status.batteryCapactiy < 50 && device.status.batteryCapactiy != -1))) {
                ToastUtils.show(R.string.update_dev_update_battery_warn);
                return;
            }
            updateCallback.onAction(matchedVersion);
            dismiss();
        } else {
            // connect to the device wifi; discovery runs again in onResume.
            WifiConnectState.isForUpdateConnentDevWifi = true;
            WifiConnectHelper.connectDeviceWifi(activity);
            connectPending = true;
        }
    }

    private void bindClickListeners() {
        // Until downloadDone is set, the back key is consumed (return true), so the dialog stays
        // open. After that, keys are handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (downloadDone) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Cancel can close the dialog only once the button layout is visible, which happens after
        // the downloads end.
        cancelBtn.setOnClickListener(view -> {
            dismiss();
        });
        connectBtn.setOnClickListener(view -> {
            onConnectClicked();
        });
    }

    public void showDialog() {
        // The activity's simple class name serves as the fragment tag.
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the no-title full-screen theme is set here. onStart later moves the window to the
        // top and sets its width.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no versions to download nor activity to show them on, so it closes.
        if (versions == null) {
            dismiss();
        }
        // Registered here and unregistered in onDestroy, so bus messages reach onDeviceMsgReceive
        // only in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied. The window
        // size comes from onStart instead.
        rootView = inflater.inflate(R.layout.dialog_update_dev_download_layout, null);

        desText = rootView.findViewById(R.id.des_hit);
        btnLayout = rootView.findViewById(R.id.btn_layout);
        cancelBtn = rootView.findViewById(R.id.dev_cancel_btn);
        connectBtn = rootView.findViewById(R.id.dev_connect_btn);
        versionListView = rootView.findViewById(R.id.version_download_listview);
        versionListView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VersionAdapter();
        versionListView.setAdapter(adapter);

        // The buttons stay hidden until showDownloadResult runs.
        btnLayout.setVisibility(View.GONE);
        downloadDone = false;
        progressDesc = activity.getString(R.string.update_des_download_progress);
        batteryWarnText = rootView.findViewById(R.id.battery_warn_txt);
        batteryWarnText.setVisibility(View.GONE);
        bindClickListeners();
        // Listeners are bound before the download starts, so the back-key block is already active
        // during the first download.
        downloadMissingFiles();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyed = true;
    }

    /**
     * Runs on the main thread and updates views directly. The destroyed and activity checks keep
     * it from touching a closed screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {

        if(destroyed){
            return;
        }

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        switch (msg.msgId) {
            // Codes 264453 and 264454 refresh the battery warning from the connected camera. This
            // check uses getBatteryStatus, while the other checks use getBatteryStatusForUpdate.
            case 264453:
            case 264454:
                Device cameraDevice = cameraService.curConnectedDevice;
                if (cameraDevice != null && cameraDevice.isConnected()) {
                    if (cameraDevice.status.getBatteryStatus() != 5 && (cameraDevice.status.batteryCapactiy < 50)) {
                        batteryWarnText.setVisibility(View.VISIBLE);
                    }else {
                        batteryWarnText.setVisibility(View.GONE);
                    }
                }
                break;
            // On code 263426 with no connected camera, the update is disarmed and the button falls
            // back to the connect label.
            case 263426:
                Device device = cameraService.curConnectedDevice;
                if (device == null || !device.isConnected()) {
                    updateReady = false;
                    connectBtn.setText(getString(R.string.comm_btn_conn_camera));
                }
                break;

            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs discovery once on return from the Wi-Fi screen. The flag is cleared so later
        // resumes do not repeat it.
        if (connectPending) {
            discoverAndConnectDevice();
            connectPending = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after the dialog starts, so its look is set here: transparent
        // background, pinned to the top, full display width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
    }

    /**
     * Resets the match, then builds four model keys from the connected camera. The first version
     * that equals the device model, is in the multiple-model list, or equals the edog or radar
     * model stops the walk. updateReady is set only if that version is downloaded. For example, if
     * the first matching version is not downloaded, a later downloaded match is never reached.
     */
    private void matchDevice(Device device) {
        updateReady = false;
        matchedVersion = null;
        List<String> multipleModels;
        String updateModel;
        String updateEdogModel;
        String updateRadarModel;
        Logger.info(TAG, device == null ? "device is null" : device.toString());
        if (device == null || !device.isConnected()) {
            return;
        }
        updateModel = UpdateService.makeUpdateDeviceUmodel(device);
        updateEdogModel = UpdateService.makeUpdateEdogUmodel(device);
        updateRadarModel = UpdateService.makeUpdateRadarUmodel(device);
        multipleModels = UpdateService.makeUpdateMultipleModel(device);
        for (Version version : versions) {
            Logger.info(TAG, version.toString());

            String model = version.getModel();

            if (model.equals(updateModel)) {
                if (version.isDownloaded()) {
                    updateReady = true;
                    matchedVersion = version;
                }
                break;
            }

            if (multipleModels != null && multipleModels.contains(version.getModel())) {
                if (version.isDownloaded()) {
                    updateReady = true;
                    matchedVersion = version;
                }
                break;
            }

            if (model.equals(updateEdogModel)) {
                if (version.isDownloaded()) {
                    updateReady = true;
                    matchedVersion = version;
                }
                break;
            }
            if (model.equals(updateRadarModel)) {
                if (version.isDownloaded()) {
                    updateReady = true;
                    matchedVersion = version;
                }
                break;
            }
        }
    }

    /**
     * A version counts as missing when its localPath is empty, or when the file at that path is
     * gone. In the second case localPath is cleared first. Missing files download one after
     * another on a background thread, and showDownloadResult runs at the end either way.
     */
    private void downloadMissingFiles() {
        List<Version> missingVersions = new ArrayList<>();
        for (Version version : versions) {
            if (StringUtils.isEmpty(version.localPath)) {
                missingVersions.add(version);
            } else {
                File file = new File(version.localPath);
                if (!file.exists()) {
                    version.setLocalPath(null);
                    missingVersions.add(version);
                }
            }
        }

        if (missingVersions.size() > 0) {
            new BackgroundTask("UpdateDevDownloadDialog_doDownload") {
                @Override
                public void vrun() {
                    Downloader download;
                    try {
                        download = new Downloader();
                        for (Version version : missingVersions) {
                            // Set before each download so the callbacks for this file update its
                            // row and check its md5.
                            currentVersion = version;
                            File folder = new File(version.getLocalPathByDownloadPath());
                            String localFilePath = folder.getAbsolutePath();
                            FileUtil.prepareFile(localFilePath);
                            Logger.info(TAG, localFilePath + " - download start");
                            // The next version is taken only after this call returns. If it
                            // throws, the remaining versions are skipped and the result is still
                            // shown.
                            download.download(version.downloadPath, folder, downloadListener, true);
                            Logger.info(TAG, localFilePath + " - download done");
                        }
                        showDownloadResult();
                    } catch (Exception e) {
                        showDownloadResult();
                        Logger.exception(TAG, e);
                    }
                }
            }.start();
        } else {
            // Nothing missing, so the buttons and the match result appear at once.
            showDownloadResult();
        }
    }

    /**
     * On the UI thread: marks downloadDone, shows the buttons, reports success only if every
     * version is downloaded, and matches the connected camera to choose the button label.
     */
    private void showDownloadResult() {
        activity.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                downloadDone = true;
                btnLayout.setVisibility(View.VISIBLE);
                boolean success = true;
                for (Version version : versions) {
                    if (!version.isDownloaded()) {
                        success = false;
                        break;
                    }
                }
                desText.setText(getString(success ? R.string.update_download_file_done : R.string.update_download_file_exception));
                matchDevice(cameraService.curConnectedDevice);
                connectBtn.setText(getString(updateReady ? R.string.update_btn_instant : R.string.comm_btn_conn_camera));
            }
        });
    }

    /**
     * On success the progress views are hidden. On failure the given message replaces the progress
     * text. The status line shows the failed text for every failure, cancel included.
     */
    private void showDownloadStatus(final boolean success, final int resid) {
        activity.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                VersionViewHolder holder = holderMap.get(currentVersion.getModel());
                if (holder == null) {
                    return;
                }
                if (success) {
                    holder.progressDesc.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.progressDesc.setText(getString(resid));
                }
                holder.statusText.setText(getString(success ? R.string.album_file_download_status_down : R.string.album_file_download_status_failed));
                holder.statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A single listener serves every download in turn. It relies on currentVersion pointing at the
     * file in progress.
     */
    private final DownloadCallback downloadListener = new DownloadCallback() {
        // The total size from onStart is kept so each size report can be turned into a percentage.
        private long startSize = 0;

        @Override
        public void onError(Exception e) {
            showDownloadStatus(false, R.string.album_file_download_status_failed);
            Logger.exception(TAG, e);
        }

        @Override
        public void onCancel(String outFile) {
            showDownloadStatus(false, R.string.album_file_download_status_cancel);
        }

        @Override
        public boolean onDownloadSize(long downloadSize) {
            updateDownloadProgress(startSize, downloadSize);
            return false;
        }

        // Forces the row to 100%, then accepts the file only if it exists and its md5 matches
        // currentVersion.md5, ignoring case. An accepted path is stored on the version and saved
        // through versionDao.
        @Override
        public void onFinish(String outFile) {

            updateDownloadProgress(startSize, startSize);

            boolean result;
            int resid;
            File file = new File(outFile);
            if (file.exists()) {
                String md5 = Md5Util.fileMd5(file);
                if (md5.equalsIgnoreCase(currentVersion.md5)) {
                    currentVersion.localPath = outFile;
                    updateService.versionDao.save(currentVersion);
                    resid = R.string.album_file_download_status_down;
                    result = true;
                } else {
                    resid = R.string.album_file_md5_err;
                    result = false;
                    Logger.error(TAG, currentVersion.localPath + " [" + currentVersion.md5 + "], [" + md5 + "]");
                }
            } else {
                result = false;
                Logger.error(TAG, "file is not exist:" + outFile);
                resid = R.string.album_file_download_status_failed;
            }
            showDownloadStatus(result, resid);

        }

        // Stores the total size and resets the row to a visible 0% before any bytes are reported.
        @Override
        public void onStart(long startSize) {
            this.startSize = startSize;
            activity.post(new Runnable() {
                @Override
                public void run() {
                    VersionViewHolder holder = holderMap.get(currentVersion.getModel());
                    if (holder == null) {
                        return;
                    }
                    String text = activity.getString(R.string.update_des_download_progress);
                    holder.progressDesc.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressDesc.setText(text + " 0%");
                    holder.progressBar.setProgress(0);
                }
            });
        }
    };

    /**
     * Rows follow the order of versions. Binding registers each holder in holderMap under the
     * version's model so the download callbacks can reach it.
     */
    private final class VersionAdapter extends RecyclerView.Adapter<VersionViewHolder> {
        @Override
        public void onBindViewHolder(VersionViewHolder holder, int position) {
            Version version = versions.get(position);
            holder.position = position;
            holderMap.put(version.model, holder);
            // The title uses the part of the model after "@@", followed by the version number.
            holder.titleText.setText(version.model.split("@@")[1] + " " + getString(R.string.update_title_fw_version) + ": " + version.version);
            holder.sizeText.setText(FileUtil.formatSize(version.size));
            // Only downloaded versions are changed here, by hiding progress and showing the done
            // status. Other rows keep whatever the callbacks set.
            if (version.isDownloaded()) {
                holder.progressDesc.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setText(getString(R.string.album_file_download_status_down));
            }
        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_update_dev_download_item_layout, parent, false);
            return new VersionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }
    }

    /**
     * Holds the views of one version row. The download callbacks write into progressDesc,
     * progressBar and statusText.
     */
    private final class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private ImageView thumbnail;
        private TextView titleText;
        private TextView statusText;
        private TextView progressDesc;
        private ProgressBar progressBar;
        private TextView sizeText;

        public VersionViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.dev_model_logo);
            titleText = itemView.findViewById(R.id.version_title);
            sizeText = itemView.findViewById(R.id.version_file_size);
            statusText = itemView.findViewById(R.id.down_file_status_text);
            progressDesc = itemView.findViewById(R.id.down_progress_des);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Every new row starts with an empty bar until onStart or a size report fills it.
            progressBar.setProgress(0);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
