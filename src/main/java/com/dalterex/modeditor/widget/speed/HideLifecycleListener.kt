package com.dalterex.modeditor.widget.speed

import android.view.View
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * One-shot listener for the hide path: it removes itself on first attach, then looks up the
 * popup's lifecycle owner.
 */
internal class HideLifecycleListener(private val anchor: View, private val popup: VideoEditSpeedSelectPopup) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        anchor.removeOnAttachStateChangeListener(this)
        ViewTreeLifecycleOwner.get(popup)
    }

    override fun onViewDetachedFromWindow(view: View) {

    }
}
