/*
 * Deletes the owning layout's selected remote files off the UI thread, then prunes them from its
 * list, regroups and redraws the grid, closes its loading dialog and leaves edit mode; the task
 * reads and writes the owner's public fields directly.
 */
package com.dalterex.app.ui.handler.album.remote;

import app.task.BackgroundTask;

import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteFilesTask extends BackgroundTask {
    private final RemoteAlbumListLayout owner;

    public DeleteFilesTask(RemoteAlbumListLayout owner) {
        this.owner = owner;
    }

    @Override
    public Object doInBackground(Object o) {
        return deleteSelected((Void) o);
    }

    @Override
    public void onPostExecute(Object o) {
        onDeleted((List) o);
    }

    public List deleteSelected(Void v) {
        // Snapshots the selection so the returned list stays fixed when exitEditMode later clears
        // selectedFiles.
        List removeFileList = new ArrayList(owner.selectedFiles.size());
        removeFileList.addAll(owner.selectedFiles);
        owner.albumService.remoteResService.dealDoubleCamDelFile(owner.fileList, removeFileList);
        owner.albumService.remoteResService.deleteFile(removeFileList, false, null);
        ThreadUtils.sleep(500L);
        return removeFileList;
    }

    public void onDeleted(List removeFileList) {
        // Skips all UI work once the layout has been released.
        if (owner.released) return;
        owner.fileList.removeAll(removeFileList);
        RemoteAlbumListLayout.callRebuildSectionedList(owner, owner.fileList);
        owner.adapter.notifyDataSetChanged();
        RemoteAlbumListLayout.getLoadingDialog(owner).dismiss();
        owner.exitEditMode();
    }
}
