/*
 * Shows the camera files queued in the album service's temporary download list, downloads them,
 * and reports each file's progress and status in a list. Download-manager callbacks become handler
 * messages, and handleDownloadMessage turns those into row and counter updates. Rows register in
 * holderMap by remote URL when bound so that progress messages can find their view. The overridden
 * finish() cancels every file that has not reached a terminal state, so each way of leaving the
 * page stops pending downloads. The download starts only on the first resume, after the camera's
 * work mode is switched.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.StringUtils;
import app.util3.TimeUtils;

import app.task.BackgroundTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import app.error.CodedException;

import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

import app.exit.ExitAppManager;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.WeakHandler;

/**
 * 显示多个文件的下载进度以及缩略图 功能列表 1.单个文件下载过程中点击，提示取消下载该文件 2.下载过程中点击取消，将提示取消下载文件 3.点击下载完成的文件将其打开
 */
@RouterAnno(
        host = "app",
        path = "remote_file_download"
)
public class FileDownloadActivity extends AbsActionbarActivity implements View.OnClickListener {
    public final List<RemoteFile> fileList = new ArrayList<>();
    public DownloadAdapter adapter;
    public Device device;
    public AlbumService albumService;
    public TextView cancelButton;
    public TextView statusText;
    /**
     * Set by the what == 3 message once every file is in a terminal state. From then on, the back
     * key and the cancel button leave without asking.
     */
    public boolean isDownloadFinished = false;
    /**
     * Makes onResume start the mode switch and download only once; later resumes only redraw the
     * list.
     */
    public boolean firstResume = true;
    /**
     * Bound taken from TimeUtils.getStartOrEndOfDay for today. formatCreateTime compares file
     * times against it.
     */
    public long startTime;

    //等待取消远程下载的任务名
    private final static String pendingCancelHint = "icatch_wait_cancel_down";

    /**
     * Callbacks only post messages here, so every view change happens in handleDownloadMessage and
     * not inside the download callback.
     */
    public WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            handleDownloadMessage(msg);
        }
    };

    public void closePage() {
        finish();
    }

    /**
     * Confirming the second button closes the page through the overridden finish(), which is what
     * cancels the unfinished files. The prompt text depends on the connected device's type.
     */
    public final void showCancelDownloadDialog() {


        String msg = getString(2131820593);
        String buttonText = getString(2131820594);
        if (device != null && device.devType == 4) {
            msg = getString(2131820595);
            buttonText = getString(2131820721);
        }
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, msg, "cacel_down_DLG");
        dialog.setFirstButtonText(getString(2131820592));
        dialog.setSecondButtonText(buttonText);
        dialog.setSecondButtonColor(2131100055);
        dialog.setSecondButtonListener(view -> {
            onCancelDialogConfirm(dialog, view);


        });
        dialog.showOn(this);

    }

    /**
     * Cancels just the file at this list position; the dialog is closed first.
     */
    public final void onCancelFileConfirm(final DefaultDialog dialog, final int position, View view) {
        dialog.dismiss();
        albumService.cameraDownloadMgr.cancelDownloadFile(fileList.get(position));
    }

    public final void onCancelDialogConfirm(final DefaultDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }


    /**
     * Must run after initDownloadViews, because it writes to statusText. If the album service is
     * missing, the list stays empty and the counter shows zero of zero.
     */
    private void initDownloadData() {
        startTime = TimeUtils.getStartOrEndOfDay(new Date(), 0).getTime();
        this.albumService = DalterexSDK.getModule(AlbumService.class);
        if (this.albumService != null) {
            fileList.addAll(this.albumService.remoteResService.tmpDownFileList);

        }
        statusText.setText(MessageFormat.format(
                getString(2131820597), 0, fileList.size()));

    }

    private void initDownloadViews() {

        cancelButton = (TextView) this.findViewById(2131296768);
        statusText = (TextView) findViewById(2131296767);

        RecyclerView listview = findViewById(2131296760);
        listview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadAdapter();
        listview.setAdapter(adapter);
        cancelButton.setOnClickListener(this);

    }

    /**
     * The action depends on the tapped row's status: a downloading file asks to cancel it, a
     * completed one opens a viewer, and any other status is only logged.
     */
    private void openFile(final int position) {

        RemoteFile file = fileList.get(position);

        // 下载中
        if (file.downStatus == 2) {

            String msg = getString(2131820593);
            String buttonText = getString(2131820594);
            if (device != null && device.devType == 4) {
                msg = getString(2131820595);
                buttonText = getString(2131820721);
            }
            final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, msg, "cacel_down_DLG");
            dialog.setFirstButtonText(getString(2131820592));
            dialog.setSecondButtonText(buttonText);
            dialog.setSecondButtonColor(2131100055);
            dialog.setSecondButtonListener(view -> onCancelFileConfirm(dialog, position, view));


            dialog.showOn(this);
        // 下载完成
        } else if (file.downStatus == 4) {

            // A completed entry whose local file has since disappeared only gets a toast.
            final File unFile = new File(file.downloadPath);
            if (!unFile.exists()) {
                showToast(2131820590);
                return;
            }
            if (OemUtils.isAppMode(AppMode.kycam2)) {
                return;
            }

            int index_file;

            List<VBaseFile> videoList = new ArrayList<>();
            List<String> photoList = new ArrayList<>();

            // Builds the viewer's browse list from every completed file that has a local file,
            // with photos as URLs (mediaType 1) and videos as file objects (mediaType 2). For
            // example, with completed photo A, completed video B, downloading photo C and
            // completed photo D, the lists are videos [B] and photos [A, D].
            for (RemoteFile remoteFile : fileList) {
                if (remoteFile.downStatus == 4) {

                    if (remoteFile.localFile != null) {
                        if (remoteFile.mediaType == 1) {

                            photoList.add(remoteFile.localFile.getLocalUrl());
                        } else if (remoteFile.mediaType == 2) {

                            videoList.add(remoteFile.localFile);
                        }
                    }

                }
            }


            // Videos are checked first, matching by the local file object's equality. In the
            // example, tapping D finds no video, so it falls through to the photo search, which
            // returns index 1.
            index_file = videoList.indexOf(file.localFile);
            if (index_file >= 0) {
                Intent it = new Intent(this, LocalVideoPlayerActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("filelist", (Serializable) videoList);
                b.putInt("img_pos", index_file);
                it.putExtras(b);
                this.startActivity(it);
                return;
            }

            // A null file.localFile finds no photo, as the loop above skips null entries.
            index_file = file.localFile == null ? -1 : photoList.indexOf(file.localFile.getLocalUrl());
            if (index_file >= 0) {
                Intent it = new Intent(this, LocalImagePagerActivity.class);
                Bundle b = new Bundle();
                b.putStringArray("imgs_extr", photoList.toArray(new String[photoList.size()]));
                b.putInt("img_pos", index_file);
                it.putExtras(b);
                this.startActivity(it);
                return;
            }

        } else {

            LogUtils.logError(tag, "file.downStatus = " + file.downStatus);
        }

    }

    /**
     * An empty list never reaches the download manager, and no listener is registered for it.
     */
    public final void startDownload() {
        if (fileList.isEmpty()) {
            return;
        }
        this.albumService.cameraDownloadMgr.downloadFile(fileList, true, true);
        this.albumService.cameraDownloadMgr.registerFileDonwloadListener(downloadListener);
    }

    /**
     * Statuses 3, 4 and 5 count as terminal, and only 4 adds to the finished count. For example,
     * statuses [4, 5, 2] send a count of 1 without the all-done message, and [4, 3, 5] send a
     * count of 1 followed by message 3. An empty list also counts as all done.
     */
    public final void updateStats() {
        int finishCount = 0;
        boolean downIsFinished = true;
        for (RemoteFile file : fileList) {

            if (file.downStatus == 4
                    || file.downStatus == 3
                    || file.downStatus == 5) {
                if (file.downStatus == 4) {
                    finishCount++;
                }
            } else {
                downIsFinished = false;
            }
        }

        Message statsMsg = Message.obtain();
        statsMsg.what = 4;
        statsMsg.arg1 = finishCount;
        // The count message is queued before the all-done message, so the counter updates first.
        handler.sendMessage(statsMsg);

        if (downIsFinished) {
            Message downFinishedMsg = Message.obtain();
            downFinishedMsg.what = 3;
            handler.sendMessage(downFinishedMsg);
        }
    }

    /**
     * 下载回调消息处理.
     *
     * @param msg the msg
     */
    public void handleDownloadMessage(Message msg) {
        switch (msg.what) {
            // 全部下载结束
            case 3: {
                ((FileDownloadActivity) handler.getOwner()).isDownloadFinished = true;
                cancelButton.setText(getString(2131820728));
            }
            break;
            // 下载进度
            case 1: {
                RemoteFile file = (RemoteFile) msg.obj;
                // Only rows that have been bound have a holder in the map; progress for a file
                // that was never shown is dropped.
                DownloadViewHolder holder = holderMap.get(file.remoteUrl);
                if (holder != null && file.fileSize > 0) {
                    // The multiplication is done in long before the division. For example, 512 of
                    // 2048 bytes gives 25. The fileSize > 0 check above prevents division by zero.
                    final int percent = (int) (file.downedSize * 100 / file.fileSize);

                    holder.progressBar.setProgress(percent);
                    LogUtils.logVerbose(tag, holder.position + " setProgress:" + percent + "/100 ");
                }
                break;
            }
            // 下载状态变化
            case 2: {
                RemoteFile file = (RemoteFile) msg.obj;
                DownloadViewHolder holder = holderMap.get(file.remoteUrl);
                if (holder != null) {
                    // Redraws only this row, through bindItem, which picks the progress bar or the
                    // status text from the file's new status.
                    adapter.notifyItemChanged(holder.position);
                    LogUtils.logVerbose(tag, "notifyItemChanged:" + holder.position);
                }
            }
            break;
            // 已完成数量统计
            case 4: {

                statusText.setText(MessageFormat.format(
                        getString(2131820597), msg.arg1, fileList.size()));
            }
            break;

            default:
                break;
        }
    }

    /**
     * Maps a file's remoteUrl to the holder that last bound it. It is filled in bindItem, and a
     * later bind with the same URL replaces the earlier entry.
     */
    public final Map<String, DownloadViewHolder> holderMap = new HashMap<>();

    /**
     * Start, stop, finish and error each post a status-change message, and only stop, finish and
     * error also recount through updateStats. Byte progress posts a progress message.
     */
    public final FileDonwloadListener downloadListener = new FileDonwloadListener() {
        @Override
        public void onStart(RemoteFile file, long mLocalDownSize) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = file;
            handler.sendMessage(msg);

        }

        @Override
        public void onDownloadSize(RemoteFile file, long mLocalDownSize) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = file;
            handler.sendMessage(msg);
        }

        @Override
        public void onStopped(RemoteFile mDownLoadFile) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = mDownLoadFile;
            handler.sendMessage(msg);
            updateStats();
        }

        @Override
        public void onFinish(RemoteFile mRemoteFile) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = mRemoteFile;
            handler.sendMessage(msg);
            updateStats();
        }

        @Override
        public boolean isInterrupt(RemoteFile mDownLoadFile) {
            // Always false, so the listener never asks the manager to interrupt a file.
            return false;
        }

        @Override
        public void onDownError(RemoteFile mDownLoadFile, CodedException e) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = mDownLoadFile;
            handler.sendMessage(msg);
            LogUtils.logVerbose(tag, "onDownError:" + mDownLoadFile.remoteUrl);
            updateStats();
        }
    };


    @Override
    public void finish() {

        List<RemoteFile> unFinishFileList = new ArrayList<>();

        // A file that is not in terminal status 3, 4 or 5 is treated as still pending and gets
        // cancelled.
        for (RemoteFile file : fileList) {
            if (file.downStatus == 4
                    || file.downStatus == 3
                    || file.downStatus == 5) {
            } else {
                unFinishFileList.add(file);
                LogUtils.logVerbose(tag, "to cancel file count:" + unFinishFileList.size());
            }
        }
        // Without a known device, nothing is cancelled and the page simply closes.
        if (!unFinishFileList.isEmpty() && device != null) {

            if (device.devType == 8) {
                // For device type 8, the cancel runs off the main thread behind a loading dialog.
                // The page closes only after a further three-second wait, through the task's
                // onPostExecute.
                loadingDialog = LoadingDialog.create(this, getString(2131820812), true);
                loadingDialog.showOn(this, 15);
                new BackgroundTask(pendingCancelHint) {
                    @Override
                    public Boolean doInBackground(Object data) {

                        albumService.cameraDownloadMgr.cancelDownloadFiles(unFinishFileList);
                        ThreadUtils.sleep(3 * 1000);
                        return true;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        onCancelFinished((Boolean) result);
                    }

                    public void onCancelFinished(Boolean result) {
                        FileDownloadActivity.this.loadingDialog.dismiss();
                        // Calls the base finish directly, because calling this class's finish()
                        // would check and cancel the list again.
                        FileDownloadActivity.super.finish();
                    }
                }.execute();

            } else {

                // For other device types, the cancel call runs on the calling thread, and then the
                // page closes at once.
                albumService.cameraDownloadMgr.cancelDownloadFiles(unFinishFileList);
                super.finish();
            }
        } else {
            super.finish();
        }


    }

    @Override
    public void onBackPressed() {
        if (this.isDownloadFinished) {
            super.onBackPressed();
        } else {

            this.showCancelDownloadDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Same rule as the back key: once all files are done it closes the page, otherwise it asks
        // first.
        if (v.getId() == 2131296768) {

            if (this.isDownloadFinished) {
                this.finish();
            } else {
                this.showCancelDownloadDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492934);
        setupActionbar(0, !StringUtils.isBlank(getString(2131822133)));
        // Registered here and unregistered in onDestroy, so the two subscriber methods get events
        // only while the activity exists.
        EventBus.getDefault().register(FileDownloadActivity.this);

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null) {

            // The device can stay null if no camera service exists. The null checks in the dialogs
            // and in finish() cover that case.
            device = cameraService.curConnectedDevice;
        }


        // Views come first, because initDownloadData writes to statusText.
        this.initDownloadViews();
        this.initDownloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(FileDownloadActivity.this);
        // Detaches the listener so that later callbacks no longer post to this page's handler.
        this.albumService.cameraDownloadMgr.unRegisterFileDonwloadListener(this.downloadListener);
    }

    //接收相机事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg eBusMsg) {

        // Ignores events that arrive while the page is closing, which also avoids running finish()
        // twice.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (eBusMsg.msgId == 263426) {

            // Goes through the overridden finish(), so pending downloads are cancelled before the
            // page closes.
            this.finish();
        }
    }

    //接收相册事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg eBusMsg) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        LogUtils.logVerbose(tag, "[[eventBus]], new msg received:" + eBusMsg.msgId);
        if (eBusMsg.msgId == 197635) {
            if (adapter != null) {
                // The adapter check covers events that arrive before initDownloadViews has created
                // it.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
        DensityUtils.applyDensity(this);
        if (firstResume) {
            firstResume = false;

            // Runs on its own named thread: it switches the camera's work mode for the current
            // device and then starts the download, in that order.
            new NamedTask("SWITCH_PLAYBACK") {
                @Override
                public void vrun() {
                    DalterexSDK.getModule(CameraService.class).swithchWorkMode(device, 2);
                    startDownload();
                }
            }.start();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    public final class DownloadAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View parentView = LayoutInflater.from(parent.getContext()).inflate(2131493072, parent, false);


            return new DownloadViewHolder(parentView);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
            bindItem(downloadViewHolder, position);
        }

        /**
         * Returns an empty string for a null file. A creation time in (0, startTime] is formatted
         * as a date; zero, negative or later times get a fixed resource string instead.
         */
        private String formatCreateTime(RemoteFile file) {
            if (file == null) {

                return "";
            }
            String displayTime;
            long createTime = file.createTime;
            if (createTime <= startTime && createTime > 0) {
                displayTime = TimeUtils.formatDate(createTime, true);
            } else {
                displayTime = getString(2131820842);
            }
            return displayTime;
        }

        /**
         * Records the bound position and the URL-to-holder entry that handleDownloadMessage relies
         * on, then fills name, time and size, the thumbnail, and either the status text or the
         * progress bar.
         */
        public void bindItem(final DownloadViewHolder holder, int position) {
            RemoteFile file = fileList.get(position);
            holder.position = position;
            holderMap.put(file.remoteUrl, holder);
            holder.nameView.setText(file.name);


            String displayTime = formatCreateTime(file);
            // A zero size cannot be formatted, so "-- KB" is shown in its place.
            if (file.fileSize == 0) {

                holder.sizeView.setText(displayTime + "    -- KB");
            } else {
                String fileSize = StringUtils.formatFileSize(file.fileSize);
                holder.sizeView.setText(displayTime + "   " + fileSize);

            }
            GlideImageLoader.loadImageResourceCache(FileDownloadActivity.this.getBaseContext(),file.getThumbnailLocalPath(),holder.thumbnailView);
            // 非下载中的文件显示状态文字
            if (file.downStatus != 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                if (file.downStatus == 1) {
                    holder.statusView.setText(getString(2131820602));
                    holder.statusView.setTextColor(ContextCompat.getColor(getActivityContext(), 2131100081));
                } else if (file.downStatus == 3) {
                    holder.statusView.setText(getString(2131820599));
                    holder.statusView.setTextColor(ContextCompat.getColor(getActivityContext(), 2131099895));
                } else if (file.downStatus == 4) {
                    holder.statusView.setText(getString(2131820600));
                    holder.statusView.setTextColor(ContextCompat.getColor(getActivityContext(), 2131099895));
                    // A completed file that passes isDownloaded shows its local file name instead
                    // of the remote one.
                    if (file.isDownloaded()) {
                        holder.nameView.setText(file.localFile.getName());

                    }
                } else if (file.downStatus == 5) {
                    holder.statusView.setText(getString(2131820601));
                    holder.statusView.setTextColor(ContextCompat.getColor(getActivityContext(), 2131099929));
                } else if (file.downStatus == 6) {
                    holder.statusView.setText(getString(2131820598));
                    holder.statusView.setTextColor(ContextCompat.getColor(getActivityContext(), 2131100081));
                }

            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                // Uses the same percentage formula as the progress message, for example 300 of
                // 1200 bytes gives 25. An unknown size of 0 shows 0 instead of dividing.
                if (file.fileSize != 0) {
                    final int percent = (int) (file.downedSize * 100 / file.fileSize);
                    holder.progressBar.setProgress(percent);


                } else {
                    holder.progressBar.setProgress(0);
                }


            }

        }

    }

    public final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbnailView;
        public TextView nameView;
        public TextView sizeView;
        public TextView statusView;
        public RoundProgressBar progressBar;
        /**
         * Stays -1 until bindItem assigns the row's position.
         */
        public int position = -1;


        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(2131296765);
            this.nameView = itemView.findViewById(2131296762);
            this.sizeView = itemView.findViewById(2131296764);
            this.statusView = itemView.findViewById(2131296763);
            this.progressBar = itemView.findViewById(2131296769);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Reads the live adapter position rather than the stored field, and a negative value
            // (no position) is only logged, not used to open a file.
            final int curPosition = getAdapterPosition();

            if (curPosition >= 0) {

                FileDownloadActivity.this.openFile(curPosition);
            } else {

                LogUtils.logError(tag, "curPosition = " + curPosition);
            }
        }
    }
}
