package com.dalterex.app.core.modules.album.service

import android.graphics.Bitmap
import android.view.View
import flow.FlowBuilder
import flow.FlowProducer
import app.util3.ImageUtils

object AlbumFileService {

    /**
     * Wraps the result of ImageUtils.getImageSize, which runs when this method is called, not when
     * the flow is collected.
     */
    fun getImageSize(path: String): FlowProducer<com.dalterex.base.beans.Size> {
        return FlowBuilder.of(ImageUtils.getImageSize(path))
    }

    fun makeBitmapFromView(view: View): FlowProducer<Bitmap> {
        return FlowBuilder.of(ImageUtils.makeBitmapFromView(view))
    }
}
