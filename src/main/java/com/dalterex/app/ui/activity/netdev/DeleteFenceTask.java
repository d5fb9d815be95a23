/*
 * Deletes the map screen's current fence through netdevService on a background task. On success it
 * sets the fence id to -1, stores it under the screen's fenceKey so the list screen drops it on
 * resume, and closes the screen. On failure it shows an error and the screen stays open.
 */
package com.dalterex.app.ui.activity.netdev;

import com.dalterex.app.R;
import app.task.BackgroundTask;
import app.util3.TempObjectHolder;

/**
* @ 异步删除电子围栏
*/
public class DeleteFenceTask extends BackgroundTask {

    private final NetdevFenceMapActivity activity;

    public DeleteFenceTask(NetdevFenceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Object arg) {
        return activity.netdevService.clouddevNao.deleteFence(activity.fence);
    }

    @Override
    public void onPostExecute(Object result) {
        handleDeleteResult((Boolean) result);
    }

    public void handleDeleteResult(Boolean deleted) {
        if ((deleted)) {
            activity.fence.id = -1;
            TempObjectHolder.storeObject(activity.fenceKey, activity.fence);
            activity.finish();
        } else {
            activity.showError(R.string.download_fail);
        }
    }
}
