/*
 * Local page for INDEX_TAB_AI that supplies no image or video URLs. After the superclass builds
 * the views, it hides the open, pan and favorite buttons.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

public class LocalAlbumAIViewLayout extends LocalAlbumListLayout  {
    public LocalAlbumAIViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_AI;
        title = getResString(2131821151);
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Collections.emptyList is immutable, so callers must not add to the returned list; the
        // same holds for the video list below.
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
        ViewUtils.setVisible(false, openButton);
        ViewUtils.setVisible(false, panButton);
        ViewUtils.setVisible(false, favoriteButton);

    }
}
