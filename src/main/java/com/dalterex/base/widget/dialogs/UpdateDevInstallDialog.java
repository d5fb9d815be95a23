/*
 * Runs a device firmware upgrade inside a full-width dialog and shows its progress and result.
 * onCreateView finds the views, then bindDeviceInfo fills in the header and startUpload hands the
 * device and version to UpdateService with uploadListener. The listener's callbacks pass through
 * the host activity's handler or finishUploadDelayed before they change any view. When the version
 * has an install wait, a timer holds the final result until that wait is over. finishUpload shows
 * success or failure, and on success it records the new version on the device, saves it and posts
 * it on EventBus. The flags resultShown and destroyed control whether the back key is blocked and
 * whether late results may still touch the views.
 */
package com.dalterex.base.widget.dialogs;

import ui.dialog.DefaultDialog;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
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

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.Transformer;

import app.detect.DeviceRules;

import java.io.File;
import java.text.MessageFormat;
import java.util.TimerTask;

import listener.UpdateListener;

import app.web.intent.WebIntents;

import app.sysutil.DialogFactory;
import app.sysutil.DeviceTabConfig;

public class UpdateDevInstallDialog extends AbsDialogFragment implements View.OnClickListener {
    public BaseActivity hostActivity;
    public UpdateService updateService;
    public Transformer callback;
    public Device device;
    public Version version;
    /**
     * Created only in onUpdateDone when the install wait is positive. finishUploadDelayed and
     * onDestroy cancel it and set it back to null, so at most one wait is pending at a time.
     */
    public NamedTimer uploadTimer;
    /**
     * Stays false while the upgrade runs, and onDialogKey swallows the back key during that time.
     * finishUpload sets it to true once a result is shown.
     */
    public boolean resultShown = false;
    /**
     * Set in onDestroy and checked by finishUpload, so results posted after teardown don't touch
     * the views.
     */
    public boolean destroyed = false;
    public ImageView logoImage;
    public TextView modelText;
    public TextView versionDescText;
    public TextView titleText;
    public TextView warnHitText;
    public TextView versionFileInfoText;
    public TextView downProgressText;
    public TextView sendRetText;
    public TextView warnText;
    public ProgressBar progressBar;
    public ViewGroup installProgressLayout;
    public ViewGroup upgradeResultLayout;
    public ImageView upgradeResultImage;
    public TextView upgradeResultText;
    public ViewGroup waitProgressLayout;
    public ViewGroup sendDoneLayout;
    public TextView helpText;
    public TextView doneButton;
    public CameraService cameraService;

    public final UpdateListener uploadListener = new UpdateListener() {
        // Set by onStart and used as the divisor in onSendProgress, so onStart has to arrive
        // before any size report.
        public long totalSize = 0;

        @Override
        public void onUploadCompleted(String id) {
            UpdateListener.super.onUploadCompleted(id);
        }

        @Override
        public void onUpError(Exception ex) {
            LogUtils.logError("UpdateDevInstallDialog", ex.getMessage());
            finishUploadDelayed(false, false, ex instanceof UpdateException
                ? ((UpdateException) ex).errCode : -1);
        }

        @Override
        public void onUpdateDone(boolean isSendDone, boolean isInstallDone) {
            final int waitMs = version.computeInstallDuration();
            if(waitMs > 0) {
                if(uploadTimer == null) {
                    uploadTimer = new NamedTimer("wait_upgrade_timer");
                    uploadTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finishUploadDelayed(true, true,  0);
                        }
                    }, waitMs);
                }
            } else {
                finishUploadDelayed(isSendDone, isInstallDone, 0);
            }
        }

        @Override
        public void onStart(long total) {
            totalSize = total;
        }

        // Integer percentage of the bytes sent so far; for example, 512 of 2048 gives 512*100/2048
        // = 25. It returns without doing anything once the host activity is gone.
        public final void onSendProgress(long length) {
                if (hostActivity == null || hostActivity.isDestroyedOrFinishing()) {
                    return;
                }

                final long percent = length * 100l / totalSize;
                updateProgress((int)percent);
            }

        // Switches the view from the progress bar to the "file sent" text and the wait indicator.
        // The dialog stays in this state until onUpdateDone or an error produces the final result.
        public final void onSendFinished() {
                if(hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                    return;
                }

                updateProgress(100);
                progressBar.setVisibility(View.GONE);
                downProgressText.setVisibility(View.GONE);
                sendRetText.setVisibility(View.VISIBLE);
                sendRetText.setText(getString(R.string.update_dev_send_file_done));
                waitProgressLayout.setVisibility(View.VISIBLE);

                // Some devices have to be power-cycled by hand after the upload
                if(UpdateUtils.isUserRebootDevManual(device)) {
                    showUnplugPowerDialog();
                }
            }

        @Override
        public void onFinish(String id, String localPath) {
                hostActivity.postToHandler(this::onSendFinished);
            }

        @Override
        public void onUploadSize(long length) {
                hostActivity.postToHandler(()-> onSendProgress(length));
            }
    };

    public UpdateDevInstallDialog() {
    }

    /**
     * Only this constructor sets the device, version, service and callback. A dialog built with
     * the empty constructor has none of them, which onCreate handles.
     */
    public UpdateDevInstallDialog(BaseActivity activity, UpdateService updateService, Device device, Version version, Transformer callback) {
        this.hostActivity = activity;
        this.updateService = updateService;
        this.callback = callback;
        this.device = device;
        this.version = version;
        this.cameraService = DalterexSDK.getModule(CameraService.class);
    }

    /**
     * If the device reports that its TF storage can't work and OemUtils.isSpIn matches the listed
     * codes, nothing is uploaded and error 5 is reported, which finishUpload shows as the SD card
     * error. Otherwise updateDev runs inside a NamedTask, and an exception it throws is reported
     * the same way onUpError reports one.
     */
    public final void startUpload() {
        if(!device.status.isTFCanWork() && OemUtils.isSpIn(device, "LELIAN", "JIMU", "FH")) {
            finishUploadDelayed(false, false, 5);
            return;
        }

        // 开始升级
        new NamedTask("UpdateDevInstallDialog_doUpload") {
            @Override
            public void vrun() {
                try {
                    updateService.updateDev(device, version, uploadListener);
                } catch (Exception e) {
                    finishUploadDelayed(false, false, e instanceof UpdateException
                            ? ((UpdateException) e).errCode : -1);
                    LogUtils.logErrorException("UpdateDevInstallDialog", e);
                }
            }
        }.start();
    }

    /**
     * Needs the views found in onCreateView and also resets resultShown. The logo comes from the
     * camera service's file when one exists, and from the built-in device icon otherwise. Category
     * 4 replaces all four strings with the edog set. Category 5 replaces only the two version
     * templates and keeps the default title and warning.
     */
    public final void bindDeviceInfo() {
        resultShown = false;

        File logoFile = cameraService != null ? cameraService.getLogoFileByDevice(device) : null;
        if(logoFile != null) {
            logoImage.setImageURI(Uri.fromFile(logoFile));
        }
        else {
            logoImage.setImageResource(DeviceTabConfig.getDeviceIcon(device));
        }
        modelText.setText(device.getModel() + "(" + device.getDeviceName() + ")");

        String verSizeInfoTmplate = getString(R.string.update_dev_ver_size_info);
        String verInfoTemplate = getString(R.string.update_dev_verinfo);
        String titleStr = getString(R.string.update_dev_title);
        String titleWarn = getString(R.string.update_dev_title_warn);
        if (4 == version.getCategory()) {
            verSizeInfoTmplate = getString(R.string.update_edog_ver_size_info);
            verInfoTemplate = getString(R.string.update_edog_verinfo);
            titleStr = getString(R.string.update_edog_title);
            titleWarn = getString(R.string.update_device_title_warn);
        } else if (5 == version.getCategory()) {
            verSizeInfoTmplate = getString(R.string.update_radar_ver_size_info);
            verInfoTemplate = getString(R.string.update_radar_verinfo);
        }

        // The size template receives the version as {0} and the formatted size as {1}. The info
        // template receives only the version.
        String verSizeStr = MessageFormat.format(verSizeInfoTmplate, version.getVersion(), FileUtils2.formatSize(version.getSize()));
        String verStr = MessageFormat.format(verInfoTemplate, version.getVersion());
        versionDescText.setText(verSizeStr);
        versionFileInfoText.setText(verStr);
        titleText.setText(titleStr);
        warnHitText.setText(titleWarn);

        String showWarnDesc = version.getShowUpgradeWarnDesc();
        // Uses the version's own warning text when it isn't blank, and the title warning
        // otherwise.
        warnText.setText(!StringUtils.isBlank(showWarnDesc) ? showWarnDesc : titleWarn);

        updateProgress(0);
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog,keyCode,event));
        }
        doneButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    /**
     * Returns true for the back key until a result is shown, which consumes it so the dialog can't
     * be closed during the upgrade. Once resultShown is true, every key passes through.
     */
    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(this.resultShown) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

    /**
     * Closes the prompt first and then this dialog. Unlike the done button, this path never calls
     * the callback.
     */
    public final void onDoneDialogCancel(DefaultDialog dialog, View view){
        dialog.dismiss();
        dismiss();
    }

    public void showDialog(){
        show(hostActivity.getSupportFragmentManager(), hostActivity.getClass().getSimpleName());

    }

    /**
     * A one-button prompt shown over the host activity after the file is sent, for devices that
     * UpdateUtils says need a manual reboot. Confirming it closes the prompt and the upgrade
     * dialog together.
     */
    public final void showUnplugPowerDialog() {
        String tips = getString(R.string.tips_upload_completed_unplug_power);
        DefaultDialog confirmDialog = DialogFactory.createOneButtonDialog(getContext(),
                tips, "showConfirmDialog");
        confirmDialog.setDescriptionTitle(getString(R.string.title_reboot_camera));

        confirmDialog.setFirstButtonText(getString(R.string.comm_btn_confirm));
        confirmDialog.setFirstButtonListener(view -> {
            onDoneDialogCancel(confirmDialog, view);
        });
        confirmDialog.showOn(hostActivity);
    }

    /**
     * The text is the template, a space and the percent, so 25 ends in " 25%".
     */
    public final void updateProgress(int percent) {
        progressBar.setProgress(percent);
        String txtTemp = getString(R.string.update_dev_send_file_progress);
        downProgressText.setText(txtTemp + " " + percent + "%");
    }

    /**
     * Cancels any pending wait timer first, so a timer success can't arrive after an error or
     * replace it. finishUpload gets isInstallDone as its success argument and isSendDone second.
     * It runs 1000 ms later when the install is done, and at once otherwise.
     */
    public final void finishUploadDelayed(boolean isSendDone, boolean isInstallDone, int errCode) {
        if(uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        hostActivity.postDelayedToHandler(()-> { finishUpload(isInstallDone, isSendDone, errCode); },
                isInstallDone ? 1000L : 0L);
    }

    /**
     * Does nothing after onDestroy or once the host activity is gone. Setting resultShown here
     * makes the back key work again. On success, isSendDone selects the plain success text.
     * Otherwise the "file sent" text appears, with the manual variant for devices that
     * isDb1OldVersion or isUserRebootDevManual flag.
     */
    public final void finishUpload(boolean success, boolean isSendDone, int errCode) {
        if(destroyed || hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing()) {
            return;
        }

        resultShown = true;
        waitProgressLayout.setVisibility(View.GONE);
        sendDoneLayout.setVisibility(View.VISIBLE);
        if(success) {
            helpText.setVisibility(View.GONE);
            if(isSendDone) {
                installProgressLayout.setVisibility(View.GONE);
                upgradeResultLayout.setVisibility(View.VISIBLE);
                upgradeResultImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_success));
                upgradeResultText.setText(getString(R.string.update_dev_send_success));
            } else {
                sendRetText.setVisibility(View.VISIBLE);
                sendRetText.setText(getString(R.string.update_dev_send_file_done));
                installProgressLayout.setVisibility(View.GONE);
                upgradeResultLayout.setVisibility(View.VISIBLE);
                upgradeResultImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_success));
                if(UpdateUtils.isDb1OldVersion(device) || UpdateUtils.isUserRebootDevManual(device)) {
                    upgradeResultText.setText(getString(R.string.update_dev_title_warn_done_manual));
                } else {
                    upgradeResultText.setText(getString(R.string.update_dev_title_warn_done));
                }
            }

            // Records the new version according to category. Category 4 sets both the edog and
            // inner versions, and category 5 sets the radar version. Devices for which
            // OemUtils.usesInnerVersionOnly holds get the inner version. For all others
            // updateMultipleVersion is tried with the real model, and the inner version is used
            // when it returns false. The device is then saved through devDao and posted on
            // EventBus.
            if(4 == version.getCategory()) {
                device.setEdogVersion(version.getVersion());
                device.setInnerVersion(version.getVersion());
            }
            else if(5 == version.getCategory()) {
                device.setRadarVersion(version.getVersion());
            } else if (OemUtils.usesInnerVersionOnly(device)) {
                device.setInnerVersion(version.getVersion());
            } else {
                if (!device.updateMultipleVersion(version.getRealModel(), version.getVersion())) {
                    device.setInnerVersion(version.getVersion());
                }
            }
            cameraService.devDao.save(device);
            EventBus.getDefault().post(new CameraEBusMsg<>(589838, device));
        } else {
            // The help link is shown only when the FAQ URL string isn't blank.
            helpText.setVisibility(StringUtils.isBlank(getString(R.string.update_faq_url)) ? View.GONE : View.VISIBLE);
            // Errors 4 and 5 switch to the failure result panel with their own messages. Any other
            // code keeps the progress panel, hides the bar, shows red failure text and replaces
            // the warning line.
            if(errCode == 4) {
                // 显示升级失败的界面
                installProgressLayout.setVisibility(View.GONE);
                upgradeResultLayout.setVisibility(View.VISIBLE);
                upgradeResultImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_failure));
                upgradeResultText.setText(getString(R.string.update_dev_send_failed));
            } else if (errCode == 5) {
                installProgressLayout.setVisibility(View.GONE);
                upgradeResultLayout.setVisibility(View.VISIBLE);
                upgradeResultImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_failure));
                upgradeResultText.setText(getString(R.string.comm_lable_sdcard_error));
            }
            else {
                progressBar.setVisibility(View.GONE);
                downProgressText.setVisibility(View.GONE);
                sendRetText.setText(getString(R.string.update_dev_send_failed));
                sendRetText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_e81a1d));
                warnHitText.setText(getString(R.string.update_dev_title_warn_failed));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses the dialog before calling the callback. After a success the callback receives
        // the device with its new version already set by finishUpload.
        if (id == R.id.dev_install_done_btn) {
            dismiss();
            callback.transform(device);
        } else if(id == R.id.intall_fail_help_tv) {
            WebIntents.openCommonWeb(getActivity(), getString(R.string.update_faq_url),
                   getString(R.string.lable_me_help));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no device nor version to install, so it closes.
        if (version == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view starts with the progress panel shown and the result, wait and done panels
        // hidden. finishUpload and onSendFinished later change which panels are visible.
        View v = inflater.inflate(R.layout.dialog_update_dev_install_layout, null);

        logoImage = v.findViewById(R.id.iv_dev_logo);
        modelText = v.findViewById(R.id.tv_dev_model);
        versionDescText = v.findViewById(R.id.tv_ver_des);
        titleText = v.findViewById(R.id.tv_install_title);
        warnHitText = v.findViewById(R.id.des_hit);

        installProgressLayout = v.findViewById(R.id.install_progress_layout);
        versionFileInfoText = v.findViewById(R.id.version_file_info);
        downProgressText = v.findViewById(R.id.down_progress_des);
        sendRetText = v.findViewById(R.id.send_ret_text);
        warnText = v.findViewById(R.id.install_warn_tv);
        installProgressLayout.setVisibility(View.VISIBLE);
        sendRetText.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.progressBar);

        upgradeResultLayout = v.findViewById(R.id.upgrade_rst_layout);
        upgradeResultImage = v.findViewById(R.id.upgrade_rst_iv);
        upgradeResultText = v.findViewById(R.id.upgrade_rst_tv);
        upgradeResultLayout.setVisibility(View.GONE);

        waitProgressLayout = v.findViewById(R.id.wait_progress);
        waitProgressLayout.setVisibility(View.GONE);

        sendDoneLayout = v.findViewById(R.id.send_done_layout);
        helpText = v.findViewById(R.id.intall_fail_help_tv);
        helpText.setVisibility(View.GONE);
        doneButton = v.findViewById(R.id.dev_install_done_btn);
        sendDoneLayout.setVisibility(View.GONE);

        // Binding has to come before the upload so the views and progress text are ready before
        // the first listener callback. Each time the view is created, a new upload starts.
        bindDeviceInfo();
        startUpload();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the dialog destroyed and cancels the wait timer, so neither a pending timer nor a
        // delayed post changes the views after this point.
        destroyed = true;
        if(uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
    }

    @Override
    public void onStart() {
        // Gives the window a transparent background, places it at the top and makes it the full
        // display width.
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.TOP;
                lp.width = getResources().getDisplayMetrics().widthPixels;
                window.setAttributes(lp);
            }
        }
    }
}
