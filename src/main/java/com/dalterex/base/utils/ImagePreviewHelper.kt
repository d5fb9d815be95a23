package com.dalterex.base.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.sysutil.GlideImageLoader

/**
 * Shows one image full screen over the activity; a tap anywhere closes it.
 */
object ImagePreviewHelper {

    /**
     * [fromView], when given, is an ImageView whose picture shows until [url] has loaded.
     * [showDelete] is accepted for callers of the delete variant; this preview offers no delete.
     */
    @JvmStatic
    fun show(activity: Activity, fromView: View?, url: String, showDelete: Boolean = false) {
        val imageView = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            (fromView as? ImageView)?.drawable?.let { setImageDrawable(it) }
        }
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(
            imageView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        imageView.setOnClickListener { dialog.dismiss() }
        GlideImageLoader.loadObject(activity, url, imageView)
        dialog.show()
    }
}
