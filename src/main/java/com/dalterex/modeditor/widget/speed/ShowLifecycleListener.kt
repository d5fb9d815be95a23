package com.dalterex.modeditor.widget.speed

import android.view.View
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * One-shot listener: it removes itself on the first attach, then looks up the popup's lifecycle
 * owner.
 */
internal class ShowLifecycleListener(private val anchor: View, private val popup: VideoEditSpeedSelectPopup) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        anchor.removeOnAttachStateChangeListener(this)
        ViewTreeLifecycleOwner.get(popup)
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
