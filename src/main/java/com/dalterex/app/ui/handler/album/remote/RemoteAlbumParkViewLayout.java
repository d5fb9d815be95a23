/*
 * Shows the parking-monitor tab of the remote album, taking its first page from getParkFileList
 * and later pages from getParkFileMoreList of remoteResService. initViews runs the shared setup
 * and then sets the park-specific empty message. It hides the batch bar and the make-same group
 * and leaves only downloads visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

/**
 *
 * 远程相册停车监控
 *
 */
public class RemoteAlbumParkViewLayout extends RemoteAlbumListLayout {

    /**
     * Park files use tabIndex 3; this is the only constructor.
     */
    public RemoteAlbumParkViewLayout(Context context) {
        super(context);
        tabIndex = 3;
        title = getResString(R.string.remote_album_park);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getParkFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getParkFileMoreList();
    }

    @Override
    public void initViews() {
        // Must come first, because the lines below override what the shared setup sets.
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_park));
        batchBar.setVisibility(GONE);
        makeSameGroup.setVisibility(GONE);
        downloadGroup.setVisibility(VISIBLE);
    }

    /**
     * Both URL getters return null, not empty lists, for this tab.
     */
    @Override
    public List<String> getAllVideoUrls() {
        return null;
    }

    @Override
    public List<String> getAllImagesUrls() {
        return null;
    }

}
