/*
 * Unregisters itself from the anchor the first time the anchor attaches, then looks up the popup's
 * view-tree lifecycle owner. Detaching does nothing.
 */
package com.dalterex.modeditor.widget.speed

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner

internal class HideLifecycleListener(private val anchor: View, private val popup: VideoEditSpeedSelectPopup) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removing itself first means the lookup runs only once.
        anchor.removeOnAttachStateChangeListener(this)
        popup.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {

    }
}
