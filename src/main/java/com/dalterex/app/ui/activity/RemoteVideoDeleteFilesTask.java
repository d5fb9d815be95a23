/*
 * Deletes a list of remote video files off the main thread, then updates the player activity that
 * started the task. doInBackground stops the current player for device type 8, waits two seconds,
 * and asks the album service's remote resource service to delete the files. onPostExecute passes
 * the Boolean result to onDeleteResult, which either drops the files and the current page or shows
 * a failure toast, and closes the loading dialog on every path.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;

import app.task.BackgroundTask;

import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.List;

public class RemoteVideoDeleteFilesTask  extends BackgroundTask {
    private final LoadingDialog dialog;
    private final List files;
    private final RemoteVideoPlayerActivity activity;

    public RemoteVideoDeleteFilesTask(RemoteVideoPlayerActivity a, List file, LoadingDialog dialog) {
        this.activity = a;
        this.files = file;
        this.dialog = dialog;
    }

    @Override
    public Boolean doInBackground(Object param) {

        // Only for device type 8 is the current play view stopped before deleting; a null device
        // or null item view skips this.
        if (RemoteVideoPlayerActivity.getDevice(activity) != null && RemoteVideoPlayerActivity.getDevice(activity).devType == 8) {
            if (activity.currentItemView != null) {
                ((AbsPlayView)activity.currentItemView).stop();
            }
        }
        // The delete request always starts two seconds after this point.
        ThreadUtils.sleep(2000L);

        // dealDoubleCamDelFile gets the full video list along with the files to delete, and it
        // runs before deleteFile.
        RemoteVideoPlayerActivity.getAlbumService(activity).remoteResService.dealDoubleCamDelFile(RemoteVideoPlayerActivity.getVideoList(activity), this.files);
        return RemoteVideoPlayerActivity.getAlbumService(activity).remoteResService.deleteFile(this.files, false, null);
    }

    @Override
    public void onPostExecute(Object result) {
        onDeleteResult((Boolean) result);
    }

    public void onDeleteResult(Boolean res) {
        // Once the activity is destroyed, only the dialog is closed, so no list or pager state of
        // a dead activity is touched.
        if (activity.isDestroyed()) {
            this.dialog.dismiss();
            return;
        }
        if (res) {
            // removeAll must come before the rebuild, since filePaths and urlToFileMap are
            // refilled from videoList; removeCurrentItem then reads the shortened filePaths.
            RemoteVideoPlayerActivity.getVideoList(activity).removeAll(this.files);
            RemoteVideoPlayerActivity.buildPlayUrlListStatic(activity);
            activity.removeCurrentItem();
        } else {
            this.activity.showLongToastRes(2131820761);
        }
        this.dialog.dismiss();
    }
}
