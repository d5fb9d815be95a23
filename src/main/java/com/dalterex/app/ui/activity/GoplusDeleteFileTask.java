/*
 * Deletes the video the player is showing from the remote album on a background task, then passes
 * the Boolean outcome back to GoplusPlayerActivity.onDeleteResult.
 */
package com.dalterex.app.ui.activity;

import app.task.BackgroundTask;

import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

public class GoplusDeleteFileTask extends BackgroundTask {
    private final GoplusPlayerActivity activity;

    public GoplusDeleteFileTask(GoplusPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Object param) {
        List<RemoteFile> tmpDelList = new ArrayList<>();
        // deleteFile takes a list, so the single current video is wrapped in a one-element list.
        tmpDelList.add(activity.getCurrentVideo());
        Boolean delResult = activity.albumService.remoteResService.deleteFile(
                tmpDelList, false, null);
        return delResult;
    }

    @Override
    public void onPostExecute(Object o) {
        activity.onDeleteResult((Boolean) o);
    }
}
