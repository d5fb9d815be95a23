package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Local page for INDEX_TAB_PARK that reports every dataList entry as a video URL and supplies no
 * image URLs.
 */
public class LocalAlbumParkViewLayout extends LocalAlbumListLayout {

    public LocalAlbumParkViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_PARK;
        title = getResString(2131822155);
    }


    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        // One local URL per dataList entry, in order and without any media-type check; for
        // example, 3 entries give 3 URLs, and an empty dataList gives an empty list.
        List<String> files = new ArrayList<>(dataList.size());
        if(!dataList.isEmpty()){
            for(int i=0; i<dataList.size(); i++){
                files.add(dataList.get(i).getLocalUrl());
            }
        }
        return files;
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822424));
    }
}
