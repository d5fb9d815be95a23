/*
 * Deletes a list of remote files off the main thread for the pager activity and applies the result
 * back on the activity. The background step reads the activity's currentPosition and remoteFiles.
 * The post step removes the files from that same list and rebuilds the path list before the pager
 * refreshes.
 */
package com.dalterex.app.ui.activity;

import android.view.View;

import com.dalterex.app.R;

import app.task.BackgroundTask;

import java.util.List;

public class DeleteFilesTask extends BackgroundTask {
    public final List files;
    public final RemoteImagePagerActivity activity;

    public DeleteFilesTask(RemoteImagePagerActivity activity, List files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onPostExecute(final Object result) {
        handleDeleteResult((Boolean) result);
    }

    @Override
    public Boolean doInBackground(Object rebundle) {
        // If currentPosition is outside remoteFiles, for example -1 or equal to its size, false is
        // returned without calling the service, and the failure toast is shown.
        if (!(activity.currentPosition < activity.remoteFiles.size() && activity.currentPosition >= 0)) {
            return false;
        }
        activity.albumService2.remoteResService.dealDoubleCamDelFile(activity.remoteFiles, files);
        return activity.albumService2.remoteResService.deleteFile(files, false, null);
    }

    public void handleDeleteResult(Boolean result) {
        if (activity.isDestroyed()) {
            return;
        }
        if (result) {
            activity.remoteFiles.removeAll(files);
            activity.updatePathList();
            activity.refreshAfterDelete();
        } else {
            activity.showLongToastRes(R.string.image_delete_fail);
        }
        // Hides the hint that onDeleteConfirmed showed, whether the delete succeeded or failed.
        activity.emptyHintView.setVisibility(View.GONE);
    }
}
