/*
 * Shows the snapshot tab of the remote album, whose files come from remoteResService's event
 * lists: getEventFileList for the first page and getEventFileMoreList for later pages. initViews
 * adds the snapshot empty message to the shared setup. It hides the batch bar and the make-same
 * group so that only downloads stay visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

/**
 *
 * 远程相册抓拍
 *
 */
public class RemoteAlbumSnapshotViewLayout extends RemoteAlbumListLayout {


    /**
     * Only this constructor sets tabIndex 1 and the title; the other two keep the inherited
     * values.
     */
    public RemoteAlbumSnapshotViewLayout(Context context) {
        super(context);
        tabIndex = 1;
        title = getResString(R.string.remote_album_snapshot);
    }

    public RemoteAlbumSnapshotViewLayout(Context context,
                                         AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The standard three-argument view constructor passes a style attribute through to the base
     * class.
     */
    public RemoteAlbumSnapshotViewLayout(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getEventFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getEventFileMoreList();
    }

    @Override
    public void initViews() {
        // Base initialisation comes first so these overrides are the final state.
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_snap));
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
