/*
 * Page for tab INDEX_TAB_IMAGE_OR_EVENT that loads files of type code 1. In readOnly mode they
 * come from getCloudAlbumFiles keyed by minFileId; otherwise they come from remoteFiles on
 * deviceCloud, paged by the number already loaded. Both URL lists are always empty, and the share,
 * download and move buttons are hidden.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumSnapshotViewLayout  extends CloudAlbumListLayout {
    public CloudAlbumSnapshotViewLayout(BaseActivity context, DeviceCloud deviceCloud, boolean readOnly) {
        super(context, deviceCloud, readOnly);
        tabIndex = INDEX_TAB_IMAGE_OR_EVENT;
        title = getResString(2131822157);
    }


    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<CloudFile> getFileList() {
        if(readOnly){
            // In readOnly mode the first load and every further load make the identical call, so
            // whether a further load returns new files depends only on how minFileId has changed
            // between calls.
            return netdevService.getCloudAlbumFiles(1, minFileId, deviceCloud);
        }
        return netdevService.remoteFiles(deviceCloud, 1, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(readOnly){
            return netdevService.getCloudAlbumFiles(1, minFileId, deviceCloud);
        }
        // The offset equals the files already in fileList; with 30 loaded, this asks for files
        // from position 30 on.
        return netdevService.remoteFiles(deviceCloud, 1, fileList.size());
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(activity.getString(2131822407));
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
    }
}
