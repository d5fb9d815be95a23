/*
 * Wraps ImageUtils calls for an image's pixel size and a View capture, each returned as a
 * one-value Flow.
 */
package com.dalterex.app.core.modules.album.service

import android.graphics.Bitmap
import android.view.View
import android.util.Size
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import app.util3.ImageUtils

object AlbumFileService {

    fun getImageSize(path: String): Flow<Size> {
        // flowOf takes an already computed value, so ImageUtils runs at call time, not at
        // collection; element 0 becomes width and element 1 becomes height.
        return flowOf(ImageUtils.getImageSize(path).let { Size(it[0], it[1]) })
    }

    fun makeBitmapFromView(view: View): Flow<Bitmap> {
        return flowOf(ImageUtils.captureView(view))
    }
}
