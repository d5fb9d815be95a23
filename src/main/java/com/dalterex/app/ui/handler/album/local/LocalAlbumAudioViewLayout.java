/*
 * Local page for INDEX_TAB_AUDIO that supplies no image or video URLs and only sets its
 * empty-state text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class LocalAlbumAudioViewLayout extends LocalAlbumListLayout {
    public LocalAlbumAudioViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_AUDIO;
        title = getResString(2131822146);
    }


    @Override
    public List<String> getAllImagesUrls() {
        // Immutable empty list; callers cannot add to it, and the same holds for the video list.
        return Collections.emptyList();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return Collections.emptyList();
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822142));
    }
}
