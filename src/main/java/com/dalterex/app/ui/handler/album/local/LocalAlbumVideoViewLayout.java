package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Local page for INDEX_TAB_VIDEO_OR_RECYCLE that reports every dataList entry as a video URL and
 * supplies no image URLs.
 */
public class LocalAlbumVideoViewLayout extends LocalAlbumListLayout {

    public LocalAlbumVideoViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_VIDEO_OR_RECYCLE;
        title = getResString(2131821691);
    }


    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        // The list is presized and filled with one local URL per entry, in order and unfiltered;
        // an empty dataList gives an empty, mutable list.
        List<String> lstVideos = new ArrayList<>(dataList.size());
        if(dataList.size()>0){
            for(int i=0; i<dataList.size(); i++){
                lstVideos.add(dataList.get(i).getLocalUrl());
            }
        }
        return lstVideos;
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822434));
    }
}
