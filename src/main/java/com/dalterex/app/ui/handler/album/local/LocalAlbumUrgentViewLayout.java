package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Local page for INDEX_TAB_URGENT whose entries may be mixed. Each URL list keeps only the entries
 * whose media type matches it, so the two lists never overlap.
 */
public class LocalAlbumUrgentViewLayout extends LocalAlbumListLayout {
    public LocalAlbumUrgentViewLayout(Context context) {
        super(context);
        tabIndex = INDEX_TAB_URGENT;
        title = getResString(2131822148);
    }


    @Override
    public List<String> getAllImagesUrls() {
        List<String> lstImages = new ArrayList<>();
        if(dataList.size()>0){
            // An entry with a media type other than 1 or 2 appears in neither list. For example,
            // types 1, 2 and 3 give one video URL and one image URL.
            for(int i=0; i<dataList.size(); i++){
                // media type 2: image
                if(dataList.get(i).getMediaType()==2){
                    lstImages.add(dataList.get(i).getLocalUrl());
                }
            }
        }
        return lstImages;
    }

    @Override
    public List<String> getAllVideoUrls() {
        // Unlike the image list above, this scans the same dataList for type 1, so together the
        // two lists cover only types 1 and 2.
        List<String> lstVideos = new ArrayList<>();
        if(dataList.size()>0){
            for(int i=0; i<dataList.size(); i++){
                // media type 1: video
                if(dataList.get(i).getMediaType()==1){
                    lstVideos.add(dataList.get(i).getLocalUrl());
                }
            }
        }
        return lstVideos;
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(2131822433));
    }
}
