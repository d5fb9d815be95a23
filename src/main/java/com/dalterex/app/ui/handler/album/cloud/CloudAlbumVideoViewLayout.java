/*
 * Page for tab INDEX_TAB_VIDEO_OR_RECYCLE that loads files from getCloudAlbumFiles with code 2 in
 * readOnly mode, or from remoteFiles with code 0 otherwise. The remote path pages by the number of
 * files already loaded. Both URL lists are always empty, and the share, download and move buttons
 * are hidden.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumVideoViewLayout extends CloudAlbumListLayout {

    public CloudAlbumVideoViewLayout(BaseActivity context, DeviceCloud deviceCloud, boolean readOnly) {
        super(context, deviceCloud, readOnly);
        tabIndex = INDEX_TAB_VIDEO_OR_RECYCLE;
        title = getResString(2131821691);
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
            // Type codes differ per source for this tab: 2 for the read-only call and 0 for
            // remoteFiles.
            return netdevService.getCloudAlbumFiles(2, minFileId, deviceCloud);
        }
        return netdevService.remoteFiles(deviceCloud, 0, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(readOnly){
            return netdevService.getCloudAlbumFiles(2, minFileId, deviceCloud);
        }
        // With 15 files already in fileList, this requests files from offset 15.
        return netdevService.remoteFiles(deviceCloud, 0, fileList.size());
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(activity.getString(2131822434));
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
    }
}
