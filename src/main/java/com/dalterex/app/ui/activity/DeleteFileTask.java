package com.dalterex.app.ui.activity;

import android.view.View;

import app.task.BackgroundTask;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import java.util.ArrayList;

/**
 * Deletes the current cloud file on a background thread, then updates the activity on the main
 * thread.
 */
public class DeleteFileTask extends BackgroundTask {

    private final CloudImagePagerActivity activity;

    private volatile int deletedPosition;

    private volatile CloudFile deletedFile;

    public DeleteFileTask(CloudImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Object params) {
        if (activity.currentPosition < activity.cloudFiles.size()
                && activity.currentPosition >= 0) {
            deletedPosition = activity.currentPosition;
            deletedFile = activity.currentFile;
            ArrayList<CloudFile> deletedList = new ArrayList<CloudFile>();
            deletedList.add(deletedFile);
            // The cloud file is deleted first; the local lists change only when that succeeds (handleResult).
            return activity.netdevService.delCloudAlbumFiles(deletedList);
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    public void handleResult(Boolean delResult) {
        if (delResult) {
            // The pager's lists change here on the main thread, where its adapter is told at once.
            // Removes by index, and filePaths by URL, so both lists lose the same file.
            activity.cloudFiles.remove(deletedPosition);
            activity.filePaths.remove(deletedFile.getRemoteUrl());
            activity.refreshAfterDelete();
        } else {
            activity.showToast(R.string.b6m_file_delete_fail);
        }
        // Hides the menu on both outcomes; onCloudDeleteConfirmed showed it before the task started.
        activity.bottomMenu.setVisibility(View.GONE);
    }
}
