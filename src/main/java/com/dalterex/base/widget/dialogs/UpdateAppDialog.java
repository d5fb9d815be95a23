/*
 * Shows a full-width dialog at the top of the screen that downloads a new app version, reports
 * progress and checks the result. onCreateView fills the views from the Version, then
 * startDownload runs an HttpDownloader whose listener reports byte counts and the outcome. Every
 * UI update goes back through the activity's handler via showProgress and showResult. If the
 * finished file's MD5 matches version.md5, the dialog closes and passes the Version to the
 * callback. On any failure it shows an error and a cancel button, and only then lets the back key
 * close it.
 */
package com.dalterex.base.widget.dialogs;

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

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.HashUtils;
import com.dalterex.libs.comnutils.utils.Transformer;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import download.DownloadListener;
import app.download3.HttpDownloader;
import app.error.CodedException;

import java.io.File;

/**
 * 更新版本
 */

public class UpdateAppDialog extends AbsDialogFragment {
    public BaseActivity activity;
    /**
     * 当前的View
     */
    public View contentView;
    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 显示文字内容
     */
    public TextView contentText;
    /**
     * 取消按钮
     */
    public TextView cancelView;
    /**
     * 显示进度
     */
    public ProgressBar progressBar;
    /**
     * 下载进度的文字内容
     */
    public TextView progressText;
    /**
     * 源window对象
     */
    public Window window;

    public UpdateService updateService;

    public Version version;

    public Transformer callback;

    /**
     * Stays false while the download runs, which keeps the back key blocked; showResult sets it
     * once the download fails.
     */
    public boolean downloadFailed = false;

    public UpdateAppDialog() {
    }

    /**
     * The constructor callers must use. It supplies the activity whose handler runs all UI
     * updates, the version to fetch and the callback that receives it; the update service is
     * looked up with DalterexSDK.getModule.
     */
    public UpdateAppDialog(BaseActivity activity, Version version, Transformer callback) {
        this.activity = activity;
        this.callback = callback;
        this.updateService = DalterexSDK.getModule(UpdateService.class);
        this.version = version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no version to download nor callback to give it to, so it closes.
        if (version == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(BaseResources.layout.dialog_update_app_layout, null);
        titleView = (TextView) contentView.findViewById(BaseResources.id.des_title);
        contentText = (TextView) contentView.findViewById(BaseResources.id.dialog_content);
        cancelView = (TextView) contentView.findViewById(BaseResources.id.tv_cancel);
        progressBar = (ProgressBar) contentView.findViewById(BaseResources.id.progressBar);
        progressText = (TextView) contentView.findViewById(BaseResources.id.tv_progress);
        // initData must run before startDownload, so the views, the back-key guard and the
        // downloadFailed reset are in place before any listener callback reaches them.
        initData();
        startDownload();
        return contentView;
    }

    public void initData() {
        titleView.setText(getString(BaseResources.string.update_title_version_info) + ": " + version.version);
        contentText.setText(version.desc);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar.setProgress(0);
        cancelView.setVisibility(View.GONE);
        downloadFailed = false;

        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is swallowed by returning true until a failure is shown, so the dialog
                // cannot be closed mid-download. After a failure the key falls through to the
                // dialog's default handling.
                if (!downloadFailed &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DownloadListener downloadListener = new DownloadListener() {

        // Total length reported by onStart, used as the divisor for every progress update.
        private long startSize = 0;

        @Override
        public void onStart(long totalLength) {
            startSize = totalLength;
        }


        @Override
        public void onDownloadSize(long totalSize) {
            showProgress(startSize, totalSize);
        }

        @Override
        public void onFinish(String localPath) {
            // Forces the display to 100% before checking the file. The local path is saved with
            // the version before the hash check, so it is stored whether or not the hash matches.
            showProgress(startSize, startSize);
            version.localPath = localPath;
            updateService.versionDao.save(version);
            File file = new File(version.localPath);
            boolean isExist = file.exists();
            String md5 = HashUtils.fileMd5(file);
            Logger.logInfo("UpdateAppDialog",version.localPath + " isExist:" + isExist + " [" + version.md5 + "], [" + md5 + "]");
            // Success needs the file to exist and its MD5 to equal version.md5, ignoring case; a
            // null hash counts as failure.
            showResult(isExist && md5 != null && md5.equalsIgnoreCase(version.md5));
        }

        @Override
        public void onDownError(CodedException e, String path) {
            showResult(false);
            Logger.logErrorException("UpdateAppDialog", e);
        }

        @Override
        public void onStopped(String url, String localPath) {
            showResult(false);
        }

        @Override
        public boolean isInterrupt() {
            // Always answers false to the downloader.
            return false;
        }
    };

    public void startDownload() {
        final TaskRunnable mainR = new TaskRunnable("UpdateAppDialog_doDownload") {
            @Override
            public void vrun() {
                try {
                    File file;
                    // Joins model, version and the file name taken from downloadPath with
                    // underscores.
                    String fileName = version.model + "_" + version.version + "_" + FileUtils2.getFileName(version.downloadPath);
                    // API 24 and up store the file in the shares directory, older releases in the
                    // app directory.
                    if (Build.VERSION.SDK_INT >= 24) {
                        file = new File(DalterexSDK.baseStorage.getSharesDir(), fileName);
                    } else {
                        file = new File(DalterexSDK.baseStorage.getAppDir(), fileName);
                    }
                    // Removes any file already at that path, so the download starts from an empty
                    // target rather than an earlier copy.
                    FileUtils2.deleteFileByPath(file.getAbsolutePath());
                    HttpDownloader downloader = new HttpDownloader();
                    downloader.downloadBuffered(version.downloadPath, file, downloadListener, true);

                } catch (Exception e) {
                    // An exception while preparing or running the download ends in the same failed
                    // state as a listener error.
                    showResult(false);
                    Logger.logErrorException("UpdateAppDialog", e);

                }
            }
        };
        mainR.start();
    }

    /**
     * Runs on the activity's handler. Success waits 1000 ms, so the 100% shown by onFinish stays
     * visible for a second before the dialog closes; failure is posted with no delay.
     */
    public final void showResult(final boolean success) {
        activity.postDelayedToHandler(new Runnable() {
            @Override
            public void run() {
                // Skips all UI work if the activity is destroyed or finishing by the time the
                // runnable runs.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (success) {
                        // The dialog is dismissed before the callback receives the version.
                        dismiss();
                        callback.transform(version);
                    } else {
                        downloadFailed = true;
                        cancelView.setVisibility(View.VISIBLE);
                        progressText.setText(BaseResources.string.album_file_download_status_failed);
                        progressText.setTextColor(activity.getResources().getColor(BaseResources.color.color_EB1E1E));
                    }
                }
            }
        }, success ? 1000L : 0L);
    }

    public final void showProgress(final long total, final long current) {
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                final String progress = activity.getString(BaseResources.string.update_des_download_progress);
                // Integer percent: 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 =
                // 25. Once current reaches total, the text and bar are fixed at 100; onFinish
                // relies on this by passing the total twice.
                long percent = (current * 100L) / total;
                if (current >= total) {
                    progressText.setText(progress + " (" + formatSize(total) + "): " + "100%");
                    progressBar.setProgress(100);
                } else {
                    progressText.setText(progress + " (" + formatSize(total) + "): " + percent + "%");
                    progressBar.setProgress((int) percent);
                }

            }
        });

    }

    /**
     * Turns bytes into megabytes with two decimals by truncating, not rounding. For 13,107,200
     * bytes the value is 12.5, "12.5" plus "000" is "12.5000", and the cut keeps the two integer
     * digits, the point and two decimals, giving "12.50MB". Anything under 1 MB shows as "1.00MB".
     */
    public String formatSize(float size) {
        float sizeNum = size / 1024f / 1024f;
        if (sizeNum < 1)
            sizeNum = 1;

        String defaultText = "000";
        String sizeStr = String.valueOf(sizeNum) + defaultText;
        int index = String.valueOf((int) sizeNum).length() + 3;

        sizeStr = sizeStr.substring(0, index);

        sizeStr = sizeStr + "MB";

        return sizeStr;
    }

    public void showDialog() {
        // Uses the activity's class name as the fragment tag.
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();

        window = getDialog().getWindow();
        /* 將source_dialog設為無邊框背景 */
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the top and stretches it to the full screen width in pixels.
        params.gravity = Gravity.TOP;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
}
