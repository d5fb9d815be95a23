package com.dalterex.app.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.media2.TextOverlay
import callback.VoidCallback
import com.dalterex.app.databinding.LayoutPipControlButtonsBinding

/**
 * The controls laid over the picture-in-picture area of the video editor: the first button adds
 * a picture-in-picture overlay (or closes the shown one), the second swaps the main and the small
 * picture. The controls cover the anchor view and are hidden while the video is being recorded.
 */
class PipOverlayView(private val activity: Activity) {

    private val binding = LayoutPipControlButtonsBinding.inflate(activity.layoutInflater)
    private var anchor: View? = null
    private var pipState: TextOverlay? = null
    private var addVisible = false
    private var videoMode = true
    private var recording = false
    private var addAction: VoidCallback? = null
    private var closeAction: VoidCallback? = null
    private var switchAction: VoidCallback? = null

    init {
        binding.firstButton.setOnClickListener {
            if (pipState == null) addAction?.invoke() else closeAction?.invoke()
        }
        binding.secondButton.setOnClickListener { switchAction?.invoke() }
    }

    fun attachToAnchor(anchorView: View): PipOverlayView {
        anchor = anchorView
        return this
    }

    fun setPipState(state: TextOverlay?): PipOverlayView {
        pipState = state
        updateButtons()
        return this
    }

    fun setAddVisible(visible: Boolean): PipOverlayView {
        addVisible = visible
        updateButtons()
        return this
    }

    fun setAddAction(action: VoidCallback): PipOverlayView {
        addAction = action
        return this
    }

    fun setCloseAction(action: VoidCallback): PipOverlayView {
        closeAction = action
        return this
    }

    fun setSwitchAction(action: VoidCallback): PipOverlayView {
        switchAction = action
        return this
    }

    fun setOverlayModel(model: TextOverlay?) {
        setPipState(model)
    }

    /** In map mode there is no second video to swap with, so the swap button is hidden. */
    fun setVideoMode(isVideo: Boolean) {
        videoMode = isVideo
        updateButtons()
    }

    fun setRecording(isRecording: Boolean) {
        recording = isRecording
        binding.root.visibility = if (isRecording) View.GONE else View.VISIBLE
    }

    /** Lays the controls over the anchor, in the activity's content view. */
    fun show() {
        val content: ViewGroup = activity.findViewById(android.R.id.content)
        val target: View = anchor ?: content
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        val contentPos = IntArray(2)
        val anchorPos = IntArray(2)
        content.getLocationInWindow(contentPos)
        target.getLocationInWindow(anchorPos)
        val params = FrameLayout.LayoutParams(target.width, target.height)
        params.leftMargin = anchorPos[0] - contentPos[0]
        params.topMargin = anchorPos[1] - contentPos[1]
        content.addView(binding.root, params)
        binding.root.visibility = if (recording) View.GONE else View.VISIBLE
    }

    fun release() {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        addAction = null
        closeAction = null
        switchAction = null
    }

    private fun updateButtons() {
        val hasPip = pipState != null
        binding.firstButton.visibility = if (hasPip || addVisible) View.VISIBLE else View.GONE
        binding.firstIcon.visibility = binding.firstButton.visibility
        binding.firstIcon.setImageResource(
            if (hasPip) android.R.drawable.ic_menu_close_clear_cancel else android.R.drawable.ic_input_add
        )
        binding.secondButton.visibility = if (hasPip && videoMode) View.VISIBLE else View.GONE
        binding.secondIcon.visibility = binding.secondButton.visibility
        binding.secondIcon.setImageResource(android.R.drawable.ic_menu_rotate)
    }
}
