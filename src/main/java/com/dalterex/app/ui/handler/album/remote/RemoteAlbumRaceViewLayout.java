/*
 * Shows the race-mode tab of the remote album, reading the first page from getRaceFileList and
 * later pages from getRaceFileMoreList of remoteResService. initViews applies the shared setup and
 * then the race empty message. It hides the batch bar and the make-same group so that only the
 * download group stays visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

/**
 *
 * 远程相册车队模式
 *
 */
public class RemoteAlbumRaceViewLayout extends RemoteAlbumListLayout {

    /**
     * Race files use tabIndex 4; this is the only constructor.
     */
    public RemoteAlbumRaceViewLayout(Context context) {
        super(context);
        tabIndex = 4;
        title = getResString(R.string.remote_album_race);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getRaceFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getRaceFileMoreList();
    }

    @Override
    public void initViews() {
        // Runs before the overrides below so that their values win.
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_race));
        batchBar.setVisibility(GONE);
        makeSameGroup.setVisibility(GONE);
        downloadGroup.setVisibility(VISIBLE);
    }

    /**
     * Returns null, not an empty list, for both URL getters.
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
