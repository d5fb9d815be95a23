/*
 * Shows the loop-recording tab of the remote album, with getRecyclerVideoList for the first page
 * and getRecyclerVideoMoreList for later pages from remoteResService. initViews applies the shared
 * setup and then sets an empty message. It hides the batch bar and the make-same group so that
 * only downloads can be used. When built from XML through the AttributeSet constructor, the tab
 * keeps the base class's tabIndex and title.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

/**
 *
 * 远程相册循环录像
 *
 */
public class RemoteAlbumRecycleViewLayout extends RemoteAlbumListLayout {


    /**
     * Only this constructor sets tabIndex 0 and the title; the AttributeSet one keeps the
     * inherited values.
     */
    public RemoteAlbumRecycleViewLayout(Context context) {
        super(context);
        tabIndex = 0;
        title = getResString(R.string.remote_album_recycle);
    }

    public RemoteAlbumRecycleViewLayout(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getRecyclerVideoList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getRecyclerVideoMoreList();
    }

    @Override
    public void initViews() {
        // Shared setup first; the visibility changes below depend on it having run and override
        // it.
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_race));
        batchBar.setVisibility(GONE);
        makeSameGroup.setVisibility(GONE);
        downloadGroup.setVisibility(VISIBLE);
    }

    /**
     * No URL lists are built for this tab; both getters return null.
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
