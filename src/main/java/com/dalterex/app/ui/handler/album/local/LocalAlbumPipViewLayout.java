package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Local page for INDEX_TAB_PIP that reports every dataList entry as a video URL and supplies no
 * image URLs.
 */
public class LocalAlbumPipViewLayout extends LocalAlbumListLayout{
    public LocalAlbumPipViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_PIP;
        title = getResString(2131821689);
    }


    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        // No media-type filter is applied, so every entry counts as a video; with 5 entries, the
        // list holds 5 URLs in dataList order.
        List<String> files = new ArrayList<>(dataList.size());
        if(dataList.size()>0){
            for(int i=0; i<dataList.size(); i++){
                files.add(dataList.get(i).getLocalUrl());
            }
        }
        return files;
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822434));
    }
}
