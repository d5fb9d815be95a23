/*
 * Page that fetches remote files of type code 3 for deviceCloud through netdevService, paging by
 * the number of files already loaded. In readOnly mode it returns no files at all, and both URL
 * lists are always empty. After the superclass builds the views, it hides the share, download and
 * move buttons.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.core.modules.netdev.model.CloudFile;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumParkViewLayout extends CloudAlbumListLayout {
    protected CloudAlbumParkViewLayout() {
        super(null, null, false);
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
            return new ArrayList<>();
        }
        return netdevService.remoteFiles(deviceCloud, 3, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(readOnly){
            return new ArrayList<>();
        }
        // The offset is the count already in fileList; for example, with 20 files loaded, the next
        // request starts at 20.
        return netdevService.remoteFiles(deviceCloud, 3, fileList.size());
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
