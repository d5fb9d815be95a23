package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Local page for INDEX_TAB_IMAGE_OR_EVENT whose image URL list holds every entry of dataList. It
 * never supplies video URLs.
 */
public class LocalAlbumImageViewLayout extends LocalAlbumListLayout {
    public LocalAlbumImageViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_IMAGE_OR_EVENT;
        title = getResString(2131821688);
    }


    @Override
    public List<String> getAllImagesUrls() {
        // The list is presized to dataList.size() and filled in dataList order, one local URL per
        // entry with no filtering; an empty dataList gives an empty, mutable list.
        List<String> files = new ArrayList<>(dataList.size());
        if(dataList.size()>0){
            for(int i=0; i<dataList.size(); i++){
                files.add(dataList.get(i).getLocalUrl());
            }
        }
        return files;
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822417));
    }
}
