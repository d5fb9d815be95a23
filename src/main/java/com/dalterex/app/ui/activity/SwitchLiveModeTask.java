/*
 * Switches the preview activity's live mode off the UI thread. It stops live, pauses recording if
 * needed, switches mode, resumes recording, and starts live again, returning the switch result.
 * Afterwards the loading dialog is dismissed, the activity is marked idle, and the mic UI is
 * refreshed.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import ui.dialog.LoadingDialog;

import toast.ToastUtils;

import app.task.BackgroundTask;

public class SwitchLiveModeTask extends BackgroundTask {
    public final CameraPreviewActivity activity;
    public final int mode;
    public final LoadingDialog dialog;

    public SwitchLiveModeTask(CameraPreviewActivity activity, int mode, LoadingDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }


    @Override
    public void onPostExecute(Object result) {
        // The cast expects the Boolean from doInBackground. A null passes through and is treated
        // as failure.
        onSwitchFinished((Boolean) result);
    }

    @Override
    public Boolean doInBackground(Object param) {
        //首先关闭当前直播
        activity.stopLive();
        int curMode = activity.cameraService.curWorkMode;

        //录像中切换时先暂停录像，切换完成后恢复
        boolean recordPaused = false;
        // Recording is paused only when curWorkMode is 1 and the device's recording has started.
        if (curMode == 1 && activity.device.recordInfo.isStarted) {
            activity.cameraService.cmdSender.setMediaRecordStatus(activity.device, false);
            recordPaused = true;
        }


        Boolean result = activity.cameraService.switchLiveMode(activity.device, mode);
        if (recordPaused) {
            // Recording resumes whether or not the switch succeeded, and live restarts after it.
            activity.cameraService.cmdSender.setMediaRecordStatus(activity.device, true);
        }
        activity.startLive();
        return result;
    }

    public void onSwitchFinished(Boolean ret) {
        this.dialog.dismiss();
        //活动忙碌结束
        activity.operationIdle = true;
        //根据不同的模式，刷新UI
        activity.updateMicUi();

        // The success toast is shown only when the switch result is true.
        if (Boolean.TRUE.equals(ret)) {
            ToastUtils.show(R.string.common_word_handle_sucessful);
        }
    }
}
