/*
 * Receives Volley image-loader results for one VNetworkImageView and pushes them into it through
 * applyImage. A failure shows the error image if one is set. A success shows the bitmap, or the
 * default image when the bitmap is missing or recycled.
 */
package com.android.filecache.widget;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class ImageResponseListener implements ImageLoader.ImageListener {
    public final VNetworkImageView view;
    public ImageResponseListener(VNetworkImageView View) {
        view = View;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (view.errorImageId != 0) {
        	VNetworkImageView.applyImage(view, view.errorImageId);
        }
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A result is dropped when the view's URL no longer matches the requested one, or when
        // there is neither a bitmap nor a default image to show.
        if (!(response.getBitmap() != null|| view.defaultImageId != 0)
                || !view.mUrl.equals(response.getRequestUrl())) {
            return;
        }

        if (isImmediate && view.layoutDone) {
            onResponse(response, false);
            return;
        }

        // Show the loaded bitmap, or fall back to the default image.
        if(response.getBitmap() != null && !response.getBitmap().isRecycled()){
            view.mBitmap = response.getBitmap();
			VNetworkImageView.applyImage(view, view.mBitmap);
        }else {
            if (view.defaultImageId != 0) {
				VNetworkImageView.applyImage(view, view.defaultImageId);
            } else {
				VNetworkImageView.applyImage(view, null);
            }
        }
        return;
    }
}
