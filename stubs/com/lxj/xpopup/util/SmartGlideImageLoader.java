// Stand-in for the XPopup library (not served): image loader for the viewer, on Glide.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

import app.popup2.ImageLoader2;

public class SmartGlideImageLoader implements ImageLoader2 {

    @Override
    public void loadImage(Object model, PhotoView imageView, ImageView srcView) {
        Glide.with(imageView).load(model).into(imageView);
    }

    /** The image downloaded into Glide's cache, or null when it can't be had. */
    @Override
    public File resolveCacheFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View createSnapshotView(int currentPosition, Object url, ImageViewerPopupView contentView, PhotoView src,
                                   ProgressBar loadingView) {
        PhotoView photoView = src != null ? src : new PhotoView(contentView.getContext());
        loadImage(url, photoView, contentView.srcView);
        return photoView;
    }
}
