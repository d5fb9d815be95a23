/*
 * Waits for the anchor's first attach and then unregisters itself, so the popup's view-tree
 * lifecycle owner is looked up exactly once.
 */
package com.dalterex.modeditor.widget.speed

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner

internal class ShowLifecycleListener(private val anchor: View, private val popup: VideoEditSpeedSelectPopup) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        anchor.removeOnAttachStateChangeListener(this)
        popup.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
