/*
 * Shows a list of files being copied from the connected device's eMMC storage to its SD card, and
 * drives that copy. On the first resume a background NamedTask walks fileList in order, calls
 * deviceRouter.emmcCopy2SdCard for each file and posts Messages to uiHandler: what 3 when a file
 * starts, 1 for byte progress, 5 when a file ends and 4 when the list is done. handleCopyMessage
 * applies these on the UI through holderMap, which maps each remoteUrl to the row last bound for
 * it. AlbumEBusMsg events from EventBus update the same RemoteFile objects. Each file's copyStatus
 * is the shared state: the worker, the event handler and the cancel dialog write it, and
 * CopyListAdapter renders it. Setting interrupted in finish stops the worker loop, the router's
 * listener and the event handling.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.exit.ExitAppManager;

import org.greenrobot.eventbus.Subscribe;

import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import app.task.TaskLauncher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.WeakHandler;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("HandlerLeak")
public class FileCopyActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Title-bar back view; its text becomes the finish string once message 4 arrives, and clicks
     * go through onClick.
     */
    public TextView backButton;
    /**
     * Shows "done / total", filled from copy_progress_pref with the count of files whose copy
     * returned 4.
     */
    public TextView countView;
    /**
     * Set only by message 4; until then back and the title button open the exit dialog instead of
     * leaving.
     */
    public boolean copyDone=false;
    /**
     * Makes sure the copy task is started on the first onResume only.
     */
    public boolean firstLoad = true;
    public Device device;
    public AbsDeviceRouter deviceRouter;
    /**
     * Lower bound used by getCreateTimeText: createTime values later than this are shown as an
     * unknown date.
     */
    public long initTime;//当前日期，（0位0点对应的毫秒数）
    public CopyListAdapter adapter;
    public List<RemoteFile> fileList;
    /**
     * Filled during binding, so only files whose row has been bound get live updates; messages for
     * other files are dropped, and their rows read the current copyStatus when they are next
     * bound.
     */
    public final Map<String, CopyViewHolder> holderMap = new HashMap<>();
    /**
     * Written on the UI thread by finish and read by the worker loop, the listener's isInterrupt
     * and onAlbumMsgReceiveMsg.
     */
    public boolean interrupted= false;
    /**
     * Every message from the worker thread reaches the UI thread through here, so views are only
     * touched in handleCopyMessage.
     */
    public WeakHandler uiHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message message) {
            FileCopyActivity.this.handleCopyMessage(message);
        }
    };

    /**
     * Must run after initCopyViews, because it writes to countView. The new list holds the same
     * RemoteFile objects as the service's tmpDownFileList, so status changes made here are visible
     * through that list too.
     */
    private void initCopyData() {
        initTime = TimeUtils.getStartOrEndOfDay(new Date(),0).getTime();
        AlbumService albumService = Objects.requireNonNull(DalterexSDK.getModule(AlbumService.class));
        CameraService cameraService = Objects.requireNonNull(DalterexSDK.getModule(CameraService.class));
        deviceRouter = cameraService.deviceRouter;
        fileList = new ArrayList<>();
        fileList.addAll(albumService.remoteResService.tmpDownFileList);
        // Starts the counter at 0 of the full list size; message 5 later replaces the 0 with the
        // success count.
        countView.setText(MessageFormat.format(getString(R.string.copy_progress_pref),0,fileList.size()));
    }

    private void initCopyViews() {
        backButton = (TextView) findViewById(R.id.title_bar_back);
        countView = (TextView) findViewById(R.id.copy_progress_count);
        final RecyclerView listView = (RecyclerView) findViewById(R.id.copy_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CopyListAdapter();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
    }

    /**
     * Two-button dialog shown when the user tries to leave before copyDone; only the second, red
     * button acts, by cancelling the device copy and closing.
     */
    public final void showExitDialog() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,getString(R.string.cancel_copy_tips),"cancel_copy_DLG");
        dialog.setFirstButtonText(getString(R.string.ac_cancel));
        dialog.setSecondButtonText(getString(R.string.ac_exit));
        dialog.setSecondButtonColor(R.color.red);
        dialog.setSecondButtonListener(view -> onExitConfirmed(dialog, view));
        dialog.showOn(this);
    }

    /**
     * Only a file still waiting (status 1) can be taken out of the queue; clicks on rows in any
     * other state are ignored.
     */
    public final void confirmCancelDownload(int position){
        final RemoteFile modify = fileList.get(position);
        if(modify.copyStatus == 1){//可以取消
            final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,getString(R.string.cancel_copy_tips),"cacel_down_DLG");
            dialog.setFirstButtonText(getString(R.string.ac_cancel));
            dialog.setSecondButtonText(getString(R.string.ac_exit));
            dialog.setSecondButtonListener(view -> onCancelConfirmed(dialog, modify, view));
            dialog.showOn(this);
        }
    }

    /**
     * Asks the router to stop the device-side eMMC-to-SD copy for the current device; the Integer
     * result is passed on but not inspected.
     */
    public final Integer cancelCopy(){
        return deviceRouter.cancelEMMCCopy2SdCard(device);
    }

    /**
     * Closes the screen whatever cancelCopy returned; finish then sets interrupted so the worker
     * loop stops at its next file.
     */
    public final void onCancelResult(DefaultDialog dialog, Integer ret){
        hideLoading();
        dialog.dismiss();
        finish();
    }

    public final void onExitConfirmed(final DefaultDialog dialog, View view){
        showWaitDialog(10);
        // Hands cancelCopy to TaskLauncher and routes its result to onCancelResult, which hides
        // the wait dialog shown just before.
        TaskLauncher.runTask(this::cancelCopy, ret -> onCancelResult(dialog, ret));
    }

    public final void onCancelConfirmed(DefaultDialog dialog, RemoteFile modify, View view){
        dialog.dismiss();
        // Checked again because the worker may have started this file (status 2) while the dialog
        // was open. Only a still-waiting file becomes 3, which the worker loop skips.
        if (modify.copyStatus == 1) {
            modify.copyStatus = 3;

            CopyViewHolder holder = holderMap.get(modify.remoteUrl);
            if (holder != null) {
                adapter.notifyItemChanged(holder.position);
            }
        }
    }

    /**
     * Handles the worker's message codes on the UI thread, looking up rows by remoteUrl and
     * skipping files with no bound row.
     */
    public void handleCopyMessage(Message msg) {
        CopyViewHolder holder;
        int position;
        switch (msg.what) {
            case 1:
                RemoteFile copyFile = (RemoteFile) msg.obj;
                holder = holderMap.get(copyFile.remoteUrl);
                if (holder != null) {
                    position = holder.position;
                    // Percentage of bytes copied, with 0 when the size is unknown to avoid
                    // dividing by zero; for example 500000 of 2000000 bytes gives 25.
                    final int progress = copyFile.fileSize == 0 ? 0 : (int) (copyFile.copySize * 100 / copyFile.fileSize);
                    holder.progressBar.setProgress(progress);
                    LogUtils.logVerbose(tag, position + " setProgress:" + progress + "/100 ");
                }
                break;
            // The worker has already set status 2, so rebinding the row swaps the status text for
            // the progress bar.
            case 3://开始复制
                RemoteFile startedFile = (RemoteFile) msg.obj;
                holder = holderMap.get(startedFile.remoteUrl);
                if (holder != null) {
                    adapter.notifyItemChanged(holder.position);
                    LogUtils.logVerbose(tag, "notifyItemChanged:" + holder.position);
                }
                break;
            // Sent once, after the worker's loop has gone through every file, whether or not each
            // copy succeeded.
            case 4://复制完成
                ((FileCopyActivity)uiHandler.getOwner()).copyDone=true;
                backButton.setText(getString(R.string.ac_finish));
                break;

            // Sent after each file's copy returns: the row is rebound to show its final status,
            // and arg1 carries the running count of copies that returned 4.
            case 5://复制完成
                RemoteFile copiedFile = (RemoteFile) msg.obj;
                holder = holderMap.get(copiedFile.remoteUrl);
                if (holder != null) {
                    adapter.notifyItemChanged(holder.position);
                }
                countView.setText(MessageFormat.format(getString(R.string.copy_progress_pref),msg.arg1,fileList.size()));
                break;
            default:
        }
    }

    /**
     * interrupted is raised before closing so the worker, listener and event handler stop touching
     * files. Afterwards every file, including finished or cancelled ones, has its status set back
     * to 1.
     */
    @Override
    public void finish() {
        interrupted = true;
        super.finish();
        for(RemoteFile file:fileList){
            file.copyStatus = 1;
        }
    }

    /**
     * Progress reports for the copy arrive as JSON in msg.param; events with any other msgId, or
     * that arrive once the activity is finishing or destroyed, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumMsgReceiveMsg(final AlbumEBusMsg msg) {
        if (!isDestroyed() && !isFinishing() && msg.msgId == 198917) {
            if(CollectionUtils.isEmpty(fileList)){
                return;
            }
            for(RemoteFile file:fileList){
                if(interrupted) return;
                final JSONObject param = (JSONObject) msg.param;
                // Only the entry whose remoteUrl equals the reported "filename" is updated; all
                // other entries are skipped.
                if (!Objects.equals(param.optString("filename"), file.remoteUrl)) continue;
                // A missing "status" defaults to -1 and falls into the final else branch, marking
                // the file as status 7.
                final int status = param.optInt("status",-1);
                final int progress = param.optInt("progress");
                if(status == 0){
                    final Message message = Message.obtain();
                    message.what=1;
                    // Converts a percentage into a byte count for the progress bar; for example
                    // progress 40 on a 1000-byte file gives copySize 400.
                    file.copySize = progress*file.fileSize/100;
                    // Reaching 100 percent marks the file as status 4; below that the existing
                    // status is kept.
                    file.copyStatus = progress>=100?4:file.copyStatus;
                    message.obj=file;
                    uiHandler.sendMessage(message);
                }else if(status == 1){
                    file.copyStatus = 5;
                }else if(status == 2){
                    file.copyStatus = 7;
                }else{
                    file.copyStatus = 7;
                }
            }
        }
    }

    /**
     * The system back key follows the same rule as the title-bar button: leave only after
     * copyDone, otherwise ask first.
     */
    @Override
    public void onBackPressed() {
        if(copyDone){
            super.onBackPressed();
        }else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_back) {
            if(copyDone){
                finish();
            }else {
                showExitDialog();
            }
        }
    }

    /**
     * EventBus registration here is undone in onDestroy. The device is read before the copy task
     * runs because every router call in this activity needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_file_copy);
        setupActionbar(0, !StringUtils.isBlank(getString(R.string.storage_warn_tip)));
        EventBus.getDefault().register(this);
        device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        initCopyViews();
        initCopyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(final CameraEBusMsg<?> msg) {
        if(!isDestroyed() && !isFinishing() && msg.msgId== 263426){
            finish();
        }
    }

    /**
     * Adds this activity to ExitAppManager on each resume, which onDestroy undoes. Only the first
     * resume starts the copy; later resumes rebind every row from the current RemoteFile state.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
        DensityUtils.adaptDensity(this);
        if(firstLoad){
            firstLoad = false;
            new NamedTask("COPY_FILE") {
                @Override
                public void vrun() {
                    // The router reports bytes copied through copySize and polls isInterrupt, so
                    // finishing the activity can stop a copy in progress.
                    final AbsDeviceRouter.ICopyTfFileListener listener = new AbsDeviceRouter.ICopyTfFileListener() {
                        @Override
                        public void copySize(RemoteFile file, long copySize) {
                            final Message message = Message.obtain();
                            message.what = 1;
                            file.copySize = copySize;
                            message.obj = file;
                            uiHandler.sendMessage(message);
                        }

                        @Override
                        public boolean isInterrupt() {
                            return interrupted;
                        }
                    };
                    int ret;
                    int index = 0;
                    for (RemoteFile file : fileList) {
                        if(interrupted) return;
                        // Files cancelled from the list (status 3) are skipped and take no part in
                        // the count.
                        if(file.copyStatus == 3) continue;
                        // Sets status 2 and resets the byte count before message 3, so the rebound
                        // row shows an empty progress bar.
                        file.copyStatus = 2;
                        file.copySize = 0;

                        final Message message = Message.obtain();
                        message.what = 3;
                        message.obj = file;
                        uiHandler.sendMessage(message);

                        // Blocks this worker thread until the file is handled; the returned code
                        // is stored as the file's copyStatus directly, and 4 counts as a success.
                        ret = deviceRouter.emmcCopy2SdCard(device, file,listener);
                        file.copyStatus = ret;
                        LogUtils.logVerbose(FileCopyActivity.this.tag, "copy file " + file.remoteUrl + ", ret :" + ret);
                        if (ret == 4) {
                            index++;
                        }

                        final Message message3 = Message.obtain();
                        message3.obj = file;
                        message3.what = 5;
                        // index only grows on success; for example, if three files return 4, 7 and
                        // 4, the counter shows 1, 1, then 2.
                        message3.arg1 = index;
                        uiHandler.sendMessage(message3);
                    }

                    // Sent only if the loop ran to the end; an interrupted loop returns early and
                    // never sends it.
                    final Message msg = Message.obtain();
                    msg.what = 4;
                    uiHandler.sendMessage(msg);
                }

            }.start();
        }else if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row for each entry in fileList; rows are redrawn from RemoteFile fields, so
     * notifyItemChanged is enough after any status change.
     */
    public final class CopyListAdapter extends RecyclerView.Adapter<CopyViewHolder>{

        public void bindCopyItem(CopyViewHolder holder, int position){
            final RemoteFile file = fileList.get(position);
            // Both the position and the holderMap entry are refreshed on each bind, so handler
            // updates go to the row that last showed this file.
            holder.position = position;
            holderMap.put(file.remoteUrl,holder);
            holder.nameView.setText(file.name);
            String timeStr = getCreateTimeText(file);
            // A file size of 0 shows a "--" placeholder instead of a formatted size.
            if(file.fileSize == 0) {
                holder.sizeView.setText(timeStr+"    -- KB");
            }else {
                String sizeStr = StringUtils.formatFileSize(file.fileSize);
                holder.sizeView.setText(timeStr+"   "+sizeStr);
            }

            GlideImageLoader.loadImageResourceCache(getBaseContext(),file.getThumbnailLocalPath(), holder.thumbView);

            // Only status 2 shows the progress bar; every other status hides it and shows status
            // text instead.
            if(file.copyStatus == 2){//下载中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                final int progress = file.fileSize == 0 ? 0 : (int) (file.copySize * 100 / file.fileSize);
                holder.progressBar.setProgress(progress);

            }else {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                if(file.copyStatus == 1){
                    holder.statusView.setText(getString(R.string.wait_copying));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_wait_color));
                }else if(file.copyStatus == 3){
                    holder.statusView.setText(getString(R.string.canceled_pref));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_res_color));
                }else if(file.copyStatus == 4){
                    holder.statusView.setText(getString(R.string.copy_done));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_res_color));
                }else if(file.copyStatus == 7){
                    holder.statusView.setText(getString(R.string.copy_failed));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_err_color));
                }else if(file.copyStatus == 5){
                    holder.statusView.setText(getString(R.string.space_err_cancel));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_err_color));
                }else if(file.copyStatus == 6){
                    holder.statusView.setText(getString(R.string.copy_failed));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_err_color));
                }else {
                    holder.statusView.setText(getString(R.string.copy_failed));
                    holder.statusView.setTextColor(getResources().getColor(R.color.copy_err_color));
                }
            }
        }

        @Override
        public CopyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.copy_list_item,parent,false);
            return new CopyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CopyViewHolder holder, int position) {
            bindCopyItem(holder,position);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        /**
         * Returns an empty string for a null file, and unknown_date for a non-positive createTime
         * or one later than initTime.
         */
        public final String getCreateTimeText(RemoteFile file){
            if(file == null) return "";
            long createTime = file.createTime;
            if(createTime>initTime || createTime <= 0){
                return getString(R.string.unknown_date);
            }
            return TimeUtils.formatDate(createTime,true);
        }
    }

    public final class CopyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * -1 until the first bind; it is updated by bindCopyItem, not by the RecyclerView.
         */
        public int position = -1;
        public TextView nameView;
        public TextView sizeView;
        public TextView statusView;
        public ImageView thumbView;
        public RoundProgressBar progressBar;

        public CopyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.file_thumb_img);
            nameView = (TextView) itemView.findViewById(R.id.file_name_text);
            sizeView = (TextView) itemView.findViewById(R.id.file_size_text);
            statusView = (TextView) itemView.findViewById(R.id.file_status_text);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.file_progress_bar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative while the row has no position in the adapter, so
            // clicks at that moment do nothing.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
                confirmCancelDownload(adapterPosition);
            }
        }
    }
}
