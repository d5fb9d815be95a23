/*
 * Deletes the cloud file at the player activity's current position on a background thread, then
 * updates the activity on the main thread. doInBackground stops the current player, waits two
 * seconds, maps the current path back to its CloudFile and asks netdevService to delete it. The
 * Boolean result reaches onPostExecute, which hands it to onDeleteResult. The task reads and
 * writes the activity's public fields directly, and onDeleteResult dismisses the given loading
 * dialog on every path.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;

import app.task.BackgroundTask;

import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

class CloudFileDeleteTask extends BackgroundTask {
    private final CloudVideoPlayerActivity activity;
    private final LoadingDialog dialog;
    /**
     * Items sent to the server in this run; on success the same items are removed from cloudFiles.
     */
    private final List<CloudFile> files = new ArrayList<>();

    public CloudFileDeleteTask(CloudVideoPlayerActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPostExecute(Object successObj) {
        onDeleteResult((Boolean) successObj);
    }

    @Override
    public Boolean doInBackground(Object param) {
        if (activity.currentItemView != null) {
            ((AbsPlayView) activity.currentItemView).stop();
        }
        ThreadUtils.sleep(2000);
        // urlFileMap is keyed by the same strings as filePaths, so the current path leads back to
        // its CloudFile.
        String path = activity.filePaths.get(activity.currentPosition);

        CloudFile cloudFile = (CloudFile) activity.urlFileMap.get(path);
        files.add(cloudFile);

        // The lists change only after the server confirms (onDeleteResult), so a failed delete
        // leaves the visible list unchanged.
        return activity.netdevService.delCloudAlbumFiles(files);
    }

    public void onDeleteResult(Boolean success) {
        // When the activity is gone, only the dialog is closed and the lists are left as they are.
        if (activity.isDestroyed()) {
            dialog.dismiss();
            return;
        }
        if (success) {
            // The lists change here on the main thread, where the pager's adapters are told at once.
            activity.cloudFiles.removeAll(files);
            activity.rebuildPathList();
            activity.removeCurrentItem();
        } else {
            activity.showLongToastRes(2131820761);
        }
        dialog.dismiss();
    }



}
