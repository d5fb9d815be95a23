/*
 * Shows the audio tab of the remote album by plugging audio queries into RemoteAlbumListLayout.
 * The base class asks getFileList for the first page and getMoreFileList for further pages, and
 * both are answered by remoteResService's audio lists. initViews runs the shared setup and then
 * changes the empty message and which action groups are visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

/**
 *
 * 远程相册音频
 *
 */
public class RemoteAlbumAudioViewLayout extends RemoteAlbumListLayout {

    /**
     * Only this constructor sets tabIndex and title; the AttributeSet one keeps the inherited
     * values.
     */
    public RemoteAlbumAudioViewLayout(Context context) {
        super(context);
        tabIndex = 5;
        title = getResString(R.string.remote_album_audio);
    }

    public RemoteAlbumAudioViewLayout(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getAudioFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getAudioFileMoreList();
    }

    @Override
    public void initViews() {
        // The base setup runs first, so the text and visibility set below replace whatever it
        // chose.
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_audio));
        //　隐藏全选，批量处理，只显示下载组
        batchBar.setVisibility(GONE);
        makeSameGroup.setVisibility(GONE);
        downloadGroup.setVisibility(VISIBLE);
    }

    /**
     * Returns null rather than an empty list, so this tab offers no video URL list.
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
