package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Local page for INDEX_TAB_FAVORITES that supplies no image or video URLs and only sets its
 * empty-state text.
 */
public class LocalAlbumFavoritesViewLayout extends LocalAlbumListLayout {
    public LocalAlbumFavoritesViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_FAVORITES;
        title = getResString(2131822143);
    }


    @Override
    public List<String> getAllImagesUrls() {
        // Immutable empty list, as is the video list below; callers cannot modify either.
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
