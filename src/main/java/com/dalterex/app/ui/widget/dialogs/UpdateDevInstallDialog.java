/*
 * Shows a full-screen dialog that sends a version file to a device and reports how the install
 * went. onCreateView fills in the device and version details, then startUpload runs
 * updateService.updateDev on a background task with uploadListener as its listener. Progress and
 * finish callbacks post their view changes to hostActivity. onInstallResult either reports at once
 * or waits on a timer for the version's computed duration. Every outcome, including the early card
 * check and any thrown error, ends in showResult. showResult cancels the timer, unlocks the back
 * key and, on a real-done result, stores the new version on the device.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.web.ui.WebActivity;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import shared.common.app.base.device.protocol.support.DeviceSupport;
import shared.common.app.base.util.FormatUtils;
import shared.common.app.base.util.StringUtils;
import shared.common.sdk.base.util.ActionCallback;
import shared.common.sdk.base.util.Logger;
import shared.common.sdk.base.util.BackgroundTask;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import shared.common.sdk.net.upload.UploadListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.TimerTask;

public class UpdateDevInstallDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Used to show the dialog and to post view work onto the UI thread. Only the full constructor
     * sets it.
     */
    private BaseActivity hostActivity;

    private Window window;

    private View rootView;

    private UpdateService updateService;

    /**
     * Stays false until showResult's posted block runs, and the key listener in bindDeviceInfo
     * swallows the back key while it is false.
     */
    private boolean uploadFinished = false;

    private ActionCallback installCallback;

    /**
     * Set by onDestroy and read by showResult's posted block, so a result that arrives late does
     * not touch the views of a destroyed fragment.
     */
    private boolean destroyed = false;

    private Device device;
    private Version version;

    private ImageView iv_dev_logo;
    private TextView tv_dev_model;
    private TextView des_hit;
    private TextView tv_ver_des;

    private ViewGroup install_progress_layout;
    private TextView version_file_info;
    private TextView down_progress_des;
    private TextView send_ret_text;
    private TextView install_warn_tv;
    private ProgressBar progressBar;

    private ViewGroup upgrade_rst_layout;
    private ImageView upgrade_rst_iv;
    private TextView upgrade_rst_tv;

    private ViewGroup wait_progress;

    private ViewGroup send_done_layout;
    private TextView intall_fail_help_tv;
    private TextView dev_install_done_btn;

    public UpdateDevInstallDialog() {
    }

     public UpdateDevInstallDialog(BaseActivity activity,
             UpdateService uService, Device dev, Version ver,
             ActionCallback callback) {
         this.hostActivity = activity;
         this.updateService = uService;
         this.installCallback = callback;
         this.device = dev;
         this.version = ver;
     }

    @Override
    public void onClick(View view) {
        // Only the two ids below get this listener, both registered at the end of bindDeviceInfo.
        switch (view.getId()) {
            case R.id.dev_install_done_btn:
                //结果见面，点击确定升级
                dismiss();
                // Runs after dismiss. When the result was real-done, showResult has already
                // written the new version into this same device object.
                installCallback.call(device);
                break;

            case R.id.intall_fail_help_tv:
                // Opens the help page with the FAQ URL. showResult only shows this link on a
                // failure and only when that URL string is non-empty.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", getString(R.string.lable_me_help));
                intent.putExtra("web_url", getContext().getString(R.string.update_faq_url));
                startActivity(intent);
                break;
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the window size comes from onStart instead.
        rootView = inflater.inflate(R.layout.dialog_update_dev_install_layout, null);
        iv_dev_logo = rootView.findViewById(R.id.iv_dev_logo);
        tv_dev_model = rootView.findViewById(R.id.tv_dev_model);
        tv_ver_des = rootView.findViewById(R.id.tv_ver_des);
        des_hit = rootView.findViewById(R.id.des_hit);

        install_progress_layout = rootView.findViewById(R.id.install_progress_layout);
        version_file_info = rootView.findViewById(R.id.version_file_info);
        down_progress_des = rootView.findViewById(R.id.down_progress_des);
        send_ret_text = rootView.findViewById(R.id.send_ret_text);
        install_warn_tv = rootView.findViewById(R.id.install_warn_tv);
        // Starting state: the progress section is shown, while the send text, result block, wait
        // spinner and done block are hidden. onFinish and showResult switch these later.
        install_progress_layout.setVisibility(View.VISIBLE);
        send_ret_text.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.progressBar);

        upgrade_rst_layout = rootView.findViewById(R.id.upgrade_rst_layout);
        upgrade_rst_iv = rootView.findViewById(R.id.upgrade_rst_iv);
        upgrade_rst_tv = rootView.findViewById(R.id.upgrade_rst_tv);
        upgrade_rst_layout.setVisibility(View.GONE);

        wait_progress = rootView.findViewById(R.id.wait_progress);
        wait_progress.setVisibility(View.GONE);

        send_done_layout = rootView.findViewById(R.id.send_done_layout);
        intall_fail_help_tv = rootView.findViewById(R.id.intall_fail_help_tv);
        intall_fail_help_tv.setVisibility(View.GONE);
        dev_install_done_btn = rootView.findViewById(R.id.dev_install_done_btn);
        send_done_layout.setVisibility(View.GONE);

        // bindDeviceInfo sets the texts and 0% before startUpload runs, because startUpload can
        // post a result straight away.
        bindDeviceInfo();
        startUpload();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending wait from calling showResult after destruction.
        destroyed = true;
        if(null != timer){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        window = dialog.getWindow();
        // Transparent background, top gravity and full screen width, applied each time the dialog
        // starts.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    private void startUpload() {
        // For a devType 2 device whose card cannot work and whose sp matches one of the two listed
        // values (case ignored), nothing is uploaded. It reports error code 5, which showResult
        // turns into the card error text.
        if(!device.status.isTFCanWork() && device.devType == 2
                && ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp))){
            showResult(false, false, 5);
            return;
        }
        // updateDev runs off the UI thread, and its progress comes back through uploadListener.
        new BackgroundTask(UpdateDevInstallDialog.class.getSimpleName() + "_doUpload") {
            @Override
            public void vrun() {
                try {
                    updateService.updateDev(device, version, uploadListener);
                } catch (Exception e) {
                    // A failure that is not an UpdateException keeps -1, which falls through to
                    // showResult's generic failure branch.
                    int errCode = -1;
                    if(e instanceof UpdateException){
                        UpdateException ex = (UpdateException)e;
                        errCode = ex.errCode;
                    }
                    showResult(false, false, errCode);
                    Logger.exception(UpdateDevInstallDialog.class.getSimpleName(), e);
                }
            }
        }.start();
    }

    /**
     * Fills the header. The logo is the cached cover file when the cloud record has one on disk;
     * otherwise it is the default camera image.
     */
    private void bindDeviceInfo() {
        uploadFinished = false;

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        DeviceCloud devCloud = cameraService.devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if(null != devCloud) {
            File covFile = devCloud.isLocalExist();
            if (null != covFile) {
                iv_dev_logo.setImageURI(Uri.fromFile(covFile));
            }else{
                iv_dev_logo.setImageResource(R.drawable.home_img_camera);
            }
        }else{
            iv_dev_logo.setImageResource(R.drawable.home_img_camera);
        }
        // Shown as model followed by the device name in brackets.
        tv_dev_model.setText(device.getModel() + "(" + device.getDeviceName() + ")");

        String formatString = getString(R.string.update_dev_ver_size_info);
        String verFile = getString(R.string.update_dev_verinfo);
        // Category 4 selects the edog strings and category 5 the radar strings; any other category
        // keeps the device strings.
        if(4 == version.getCategory()){
            formatString = getString(R.string.update_edog_ver_size_info);
            verFile = getString(R.string.update_edog_verinfo);
        }
        else if (5 == version.getCategory()) {
            formatString = getString(R.string.update_radar_ver_size_info);
            verFile = getString(R.string.update_radar_verinfo);
        }
        // The version goes in as the first format argument and the formatted file size as the
        // second.
        tv_ver_des.setText(MessageFormat.format(formatString, version.getVersion(), FormatUtils.formatFileSize(version.getSize())));
        version_file_info.setText(MessageFormat.format(verFile, version.getVersion()));

        updateProgress(0);

        // Falls back to the default warning when the version has no warning text of its own.
        String desc = version.getShowUpgradeWarnDesc();
        if(!StringUtils.isEmpty(desc)){
            install_warn_tv.setText(desc);
        }else{
            install_warn_tv.setText(getString(R.string.update_dev_title_warn));
        }

        //设置dialog按键拦截
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Once the result is shown, every key is handled as usual. Before that, back
                // returns true and is consumed, so the dialog cannot be closed mid-install.
                if(uploadFinished){
                    return false;
                }

                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }

        });

        dev_install_done_btn.setOnClickListener(this);
        intall_fail_help_tv.setOnClickListener(this);
    }

    /**
     * Uses the host's support fragment manager, with the host class name as the tag.
     */
    public void show3(){
        show(hostActivity.getSupportFragmentManager(),
                hostActivity.getClass().getSimpleName());
    }

    /**
     * Its callbacks come from the upload work, not the UI thread. That is why the view changes are
     * posted to hostActivity, and why showResult posts its own work.
     */
    private UploadListener uploadListener = new UploadListener() {

        // Set by onStart, which must come before onUploadSize because the uploaded size is divided
        // by it.
        private long totalSize = 0;

        @Override
        public void onUploadSize(final long size) {
            hostActivity.post(() -> {
                if(hostActivity != null && !hostActivity.isDestroyedOrFinishing()) {
                    // Multiplies before dividing, in long. For example, 3,500,000 of 10,000,000
                    // bytes gives 350,000,000 / 10,000,000 = 35, and 999 of 1,000 floors to 99.
                    long per = (size * 100L) / totalSize;
                    updateProgress((int)per);
                }
            });
        }

        @Override
        public void onStart(long totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public void onFinish(String url, String path) {
            hostActivity.post(() -> {
                if(hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                    updateProgress(100);
                    progressBar.setVisibility(View.GONE);
                    down_progress_des.setVisibility(View.GONE);
                    send_ret_text.setVisibility(View.VISIBLE);
                    send_ret_text.setText(getString(R.string.update_dev_send_file_done));
                    wait_progress.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onUpError(Exception e) {
            Logger.error("UpdateDevInstallDialog", e.getMessage());
            int errCode = -1;
            // Same mapping as startUpload: UpdateException gives its errCode, anything else gives
            // -1.
            if(e instanceof UpdateException){
                UpdateException ex = (UpdateException)e;
                errCode = ex.errCode;
            }
            showResult(false, false, errCode);
        }

        @Override
        public void onInstallResult(boolean isCheckSuccess, boolean isRealDone) {
            // With a positive wait, a single timer reports success after waitms and ignores the
            // flags passed in. The null check keeps a second call from adding a second timer. With
            // no wait, the flags pass straight to showResult.
            int waitms = version.computeInstallDuration();
            if(waitms > 0){
                if(null == timer){
                    timer = new NamedTimer("wait_upgrade_timer");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            showResult(true, true, 0);
                        }
                    }, waitms);
                }
            }else {
                showResult(isCheckSuccess, isRealDone, 0);
            }
        }
    };

    /**
     * Shared by onInstallResult, showResult and onDestroy. The timer's own task goes through
     * showResult, which cancels and clears it, so at most one wait is pending.
     */
    private NamedTimer timer;

    private void updateProgress(int per){
        progressBar.setProgress(per);
        // Text is the label, a space, the number and a percent sign, for example label 35%.
        down_progress_des.setText(getString(R.string.update_dev_send_file_progress) + " " + per + "%");
    }

    /**
     * May be called from the upload thread or the timer thread. Only the timer cancel runs at
     * once; all view work is posted, delayed 1000 ms for a real-done result and not delayed
     * otherwise.
     */
    private void showResult(final boolean success, final boolean isRealDone, final int errCode){
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        hostActivity.postDelayed(() -> {
            if(!destroyed) {
                if (hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                    uploadFinished = true;
                    wait_progress.setVisibility(View.GONE);
                    send_done_layout.setVisibility(View.VISIBLE);
                    // In the real-done case the result block replaces the progress section and the
                    // success icon is shown either way. When the check did not succeed, the text
                    // depends on whether UpdateUtils says the device needs a manual reboot.
                    if(isRealDone){
                        intall_fail_help_tv.setVisibility(View.GONE);
                        if(success){
                            install_progress_layout.setVisibility(View.GONE);
                            upgrade_rst_layout.setVisibility(View.VISIBLE);
                            upgrade_rst_iv.setImageDrawable(getResources().getDrawable(R.drawable.update_ic_success));
                            upgrade_rst_tv.setText(getString(R.string.update_dev_send_success));
                        }else{
                            send_ret_text.setVisibility(View.VISIBLE);
                            send_ret_text.setText(getString(R.string.update_dev_send_file_done));
                            install_progress_layout.setVisibility(View.GONE);
                            upgrade_rst_layout.setVisibility(View.VISIBLE);
                            upgrade_rst_iv.setImageDrawable(getResources().getDrawable(R.drawable.update_ic_success));
                            if(UpdateUtils.isDb1OldVersion(device) ||
                                    UpdateUtils.isUserRebootDevManual(device)){
                                upgrade_rst_tv.setText(getString(R.string.update_dev_title_warn_done_manual));
                            }else {
                                upgrade_rst_tv.setText(getString(R.string.update_dev_title_warn_done));
                            }
                        }
                        // Records the installed version on the device: edog for category 4, radar
                        // for category 5. Otherwise it uses the inner version when DeviceSupport
                        // says so, else updateMultipleVersion with the real model, falling back to
                        // the inner version when that returns false.
                        if(4 == version.getCategory()){
                            device.setEdogVersion(version.getVersion());
                        }else if(5 == version.getCategory()){
                            device.setRadarVersion(version.getVersion());
                        }else {
                            if(DeviceSupport.usesInnerVersion(device)) {
                                device.setInnerVersion(version.getVersion());
                            }else {
                                if(!device.updateMultipleVersion(version.getRealModel(), version.getVersion())) {
                                    device.setInnerVersion(version.getVersion());
                                }
                            }
                        }
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        // Saves the device so the new version outlives this dialog.
                        cameraService.devDao.save(device);
                    }else{
                        intall_fail_help_tv.setVisibility(StringUtils.isEmpty(getContext().getString(R.string.update_faq_url)) ? View.GONE : View.VISIBLE);
                        // Codes 4 and 5 replace the progress section with the failure icon and
                        // text. Any other code, such as -1, keeps that section but hides the bar,
                        // shows red failure text and changes the hint line.
                        if(errCode == 4){
                            install_progress_layout.setVisibility(View.GONE);
                            upgrade_rst_layout.setVisibility(View.VISIBLE);
                            upgrade_rst_iv.setImageDrawable(getResources().getDrawable(R.drawable.update_ic_failure));
                            upgrade_rst_tv.setText(getString(R.string.update_dev_send_failed));
                        }else if(errCode == 5){
                            install_progress_layout.setVisibility(View.GONE);
                            upgrade_rst_layout.setVisibility(View.VISIBLE);
                            upgrade_rst_iv.setImageDrawable(getResources().getDrawable(R.drawable.update_ic_failure));
                            upgrade_rst_tv.setText(getString(R.string.comm_lable_sdcard_error));
                        }else{
                            progressBar.setVisibility(View.GONE);
                            down_progress_des.setVisibility(View.GONE);
                            send_ret_text.setText(getString(R.string.update_dev_send_failed));
                            send_ret_text.setTextColor(getResources().getColor(R.color.red_e81a1d));
                            des_hit.setText(getString(R.string.update_dev_title_warn_failed));
                        }
                    }
                }
            }
        }, isRealDone ? 1000L : 0L);
    }

}
