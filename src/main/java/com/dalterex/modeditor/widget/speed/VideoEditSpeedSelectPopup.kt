/*
 * Shows a bottom popup for changing video speed. Its title, done and cancel controls come from the
 * included bottom-switch layout. Both buttons only dismiss, and values from the speed layout go to
 * a handler that does nothing. On create and on dismiss, it looks up its view-tree lifecycle owner
 * at once if it is attached. Otherwise it registers a one-shot attach listener that does the
 * lookup later.
 */
package com.dalterex.modeditor.widget.speed

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.videoedit.VideoEditPlayViewModel
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.base.R
import com.dalterex.modeditor.databinding.PopupBottomSpeedSelectBinding

@SuppressLint("ViewConstructor")
class VideoEditSpeedSelectPopup(context: Context, viewModel: VideoEditPlayViewModel): BottomPopupView(context) {
    private val bindingLazy = lazy {
        PopupBottomSpeedSelectBinding.bind(popupImplView)
    }

    private val binding: PopupBottomSpeedSelectBinding by bindingLazy

    private fun onCloseClick(view: View) {
        this.dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    private fun onSpeedChanged(newSpeed: Float) {
        // Speed changes are not applied here.
    }

    override fun getImplLayoutId(): Int {
        // The layout comes from the modeditor R, while the title string comes from the base R
        // imported as R.
        return com.dalterex.modeditor.R.layout.popup_bottom_speed_select
    }

    override fun onCreate() {
        // super.onCreate runs before the binding is first touched.
        super.onCreate()
        binding.includeBottomSwitch.name.setText(R.string.title_modify_speed)
        binding.includeBottomSwitch.done.setOnClickListener(this::onCloseClick)
        binding.includeBottomSwitch.cancel.setOnClickListener(this::onCancelClick)
        binding.videoEditSpeedLayout.setOnSpeedChangedListener(this::onSpeedChanged)

        // Look up the lifecycle owner now, or once the view gets attached.
        if (this.isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()
        } else {
            // The popup is both anchor and target, so the listener removes itself from this view
            // on its first attach.
            this.addOnAttachStateChangeListener(ShowLifecycleListener(this, this))
        }
    }

    override fun onDismiss() {
        if (this.isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()
        } else {
            this.addOnAttachStateChangeListener(HideLifecycleListener(this, this))
        }
        // The lookup or registration happens before super.onDismiss.
        super.onDismiss()
    }

}
