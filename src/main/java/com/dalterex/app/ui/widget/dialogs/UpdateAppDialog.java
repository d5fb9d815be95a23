/*
 * Downloads an app update file in the background while showing its progress, then checks the file
 * and hands it to the caller. The three-argument constructor supplies the activity, the Version to
 * fetch and the callback; onCreateView fills in the version text, sets up back-key and cancel
 * handling, and starts the download at once. The download runs on a BackgroundTask and reports
 * through downloadListener, whose events reach the views through the activity's post and
 * postDelayed in updateProgress and showResult. On finish the file's MD5 is compared with the
 * version's, and only a match closes the dialog and passes the version to the callback; every
 * failure shows a failure message and a cancel button instead.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import shared.net.http.download.DownloadCallback;
import shared.net.http.download.Downloader;
import shared.app.core.base.util.ActionCallback;
import shared.app.core.base.util.BackgroundTask;
import shared.app.core.base.util.FileUtil;
import shared.app.core.base.util.Logger;
import shared.app.core.base.util.Md5Util;

import java.io.File;

public class UpdateAppDialog extends AbsDialogFragment {

    public TextView  versionTitle;
    public TextView  descText;
    public TextView  cancelButton;
    public TextView  progressText;
    public ProgressBar progressBar;
    public BaseActivity activity;
    public ActionCallback callback;
    public View rootView;
    /**
     * False while the download may still be running, which makes the back key consumed; showResult
     * sets it true on failure.
     */
    public boolean downloading = false;
    public UpdateService  updateService;
    public Version  version;
    public Window     window;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no version to download nor callback to give it to, so it closes.
        if(version == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; onStart sets the window width.
        rootView = inflater.inflate(R.layout.dialog_update_app_layout, null);
        versionTitle = rootView.findViewById(R.id.des_title);
        descText = rootView.findViewById(R.id.dialog_content);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressText = rootView.findViewById(R.id.tv_progress);

        // bindViews runs before the download starts, so the progress, cancel state and key
        // listener are set before any download event can arrive.
        bindViews();

        startDownload();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams weightLayoutParams = window.getAttributes();
        weightLayoutParams.gravity = Gravity.TOP;
        weightLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(weightLayoutParams);
    }

    public UpdateAppDialog() {
    }

    /**
     * The update service is looked up once here from DalterexSDK; the empty constructor leaves it,
     * the version, the activity and the callback null, which is why onCreate closes such an
     * instance.
     */
    public UpdateAppDialog(BaseActivity activity, Version version, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        updateService = DalterexSDK.getModule(UpdateService.class);
        this.version = version;
    }

    public void startDownload() {
        new BackgroundTask("UpdateAppDialog_doDownload") {
            @Override
            public void vrun() {
                try {
                    // Joins model, version and the value FileUtil.getFileName returns for the
                    // download path with underscores; for model X1, version 2.3 and a file name
                    // app.apk this gives X1_2.3_app.apk.
                    String filename = version.model + "_" + version.version + "_" + FileUtil.getFileName(version.downloadPath);
                    // From API 24 (Android N) the file goes in the private storage directory,
                    // below that in the public one.
                    File        file       = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new File(DalterexSDK.baseStorage.getPrivateDir(), filename) : new File(DalterexSDK.baseStorage.getPublicDir(), filename);
                    FileUtil.prepareFile(file.getAbsolutePath());
                    Downloader  downloader = new Downloader();
                    // Progress and completion come back through downloadListener rather than as a
                    // return value.
                    downloader.download(version.downloadPath, file, downloadListener, true);
                } catch(Exception e) {
                    // Any exception while naming, preparing or starting the download shows the
                    // failure state.
                    showResult(false);
                    Logger.error("UpdateAppDialog", e);
                }
            }
        }.start();
    }

    public DownloadCallback downloadListener = new DownloadCallback() {
        // Set by onStart and used as the total when working out the percentage; it stays 0 until
        // onStart is called.
        long startSize = 0;

        @Override
        public boolean onDownloadSize(long downloadSize) {
            // Called from the download thread, so the view update goes through updateProgress,
            // which posts it to the activity.
            updateProgress(startSize, downloadSize);
            return false;
        }

        @Override
        public void onError(Exception arg0) {
            showResult(false);
            Logger.error("UpdateAppDialog", arg0);
        }

        @Override
        public void onFailed(String localPath) {
            showResult(false);
        }

        @Override
        public void onStart(long startSize) {
            this.startSize = startSize;
        }

        @Override
        public void onFinish(String localPath) {
            // Forces the bar to 100% before the file is checked.
            updateProgress(startSize, startSize);
            version.localPath = localPath;
            // The local path is saved with the version through the update service's DAO before the
            // file is verified, so it is stored even when the check fails.
            updateService.versionDao.save(version);
            // This local File named version hides the field, so the Version is reached through
            // UpdateAppDialog.this.
            File    version    = new File(UpdateAppDialog.this.version.localPath);
            boolean isExist    = version.exists();
            String  localMD5   = Md5Util.fileMd5(version);
            Logger.info("UpdateAppDialog", UpdateAppDialog.this.version.localPath + " isExist:" + isExist + " [" + UpdateAppDialog.this.version.md5 + "], [" + localMD5 + "]");
            // Success needs the file to exist and its MD5 to match the expected one, ignoring
            // case; a null MD5 counts as a mismatch.
            showResult(isExist && localMD5 != null && localMD5.equalsIgnoreCase(UpdateAppDialog.this.version.md5));
        }
    };

    public final void showResult(final boolean result) {
        // Success is posted with a delay of 1000, leaving the full bar on screen before the dialog
        // closes; failure is posted with a delay of 0.
        activity.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing runs when the activity is destroyed or finishing, so no view or callback
                // of a closing activity is touched.
                if(activity == null || activity.isDestroyed() || activity.isFinishing())
                    return;
                if(result) {
                    dismiss();
                    callback.onAction(version);
                } else {
                    // Failure state: setting downloading true lets the back key reach the dialog,
                    // the cancel button appears, and the progress text becomes the failure message
                    // in a new color.
                    downloading = true;
                    cancelButton.setVisibility(View.VISIBLE);
                    progressText.setText(R.string.album_file_download_status_failed);
                    progressText.setTextColor(activity.getResources().getColor(R.color.color_EB1E1E));
                }
            }
        }, result ? 1000 : 0);
    }

    public final void updateProgress(final long startSize, final long downloadSize) {
        activity.post(new Runnable() {
            @Override
            public void run() {
                String infoText   = activity.getString(R.string.update_des_download_progress);
                // Whole percent of startSize, truncated: 512,000 of 2,048,000 gives 25. At or past
                // the total, 100 is shown instead.
                long   percentage = (downloadSize * 100) / startSize;
                if(downloadSize >= startSize) {
                    progressText.setText(infoText + " (" + formatSize(startSize) + "): " + 100 + "%");
                    progressBar.setProgress(100);
                } else {
                    progressText.setText(infoText + " (" + formatSize(startSize) + "): " + percentage + "%");
                    progressBar.setProgress((int) percentage);
                }
            }
        });
    }

    /**
     * Shows a byte count in MB with two decimals by padding the float's text with zeros and
     * keeping the integer digits plus three characters: 5,242,880 gives 5.0, then 5.0000, cut to
     * 5.00MB; 13,107,200 gives 12.5, cut to 12.50MB. Anything under 1 MB is shown as 1.00MB.
     */
    public String formatSize(float size) {
        float    mb              = size / 1024 / 1024;
        if(mb < 1.0f) {
            mb = 1;
        }
        String result          = String.valueOf(mb);
        String append          = "000";
        String endText         = result + append;
        String endTextMB       = endText.substring(0, String.valueOf((int) mb).length() + 3);
        return endTextMB + "MB";
    }

    public void bindViews() {
        versionTitle.setText(getString(R.string.update_title_version_info) + ": " + version.version);
        descText.setText(version.desc);
        // Lets a long release note scroll inside its text view.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar.setProgress(0);
        cancelButton.setVisibility(View.GONE);
        // Resets the flag so the back key is consumed from the start of the download.
        downloading = false;

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true, consuming the key, only for back while downloading is false;
                // otherwise the dialog handles the key as usual and back closes it.
                return !downloading && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel becomes visible only after a failure, and it closes the dialog without
                // calling the callback.
                dismiss();
            }
        });
    }


    public void showDialog() {
        // Uses the activity's simple class name as the fragment tag.
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }
}
