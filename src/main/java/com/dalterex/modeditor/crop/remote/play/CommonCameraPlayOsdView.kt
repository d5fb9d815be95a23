/*
 * Provides the overlay layer that the remote playback controller stacks over the video, inflating
 * a layout whose only driven element is a wait spinner. The controller links itself to the overlay
 * through setVideoWindowController and toggles the spinner as playback starts or buffers. The
 * window-state hooks from the interface are left empty, and getView returns the overlay itself.
 */
package com.dalterex.modeditor.crop.remote.play

import player.control.VideoWindowController
import player.control.VideoWindowView
import player.control.ScreenState

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dalterex.modeditor.databinding.LayoutCommonCameraPlayOsdBinding

@SuppressLint("ViewConstructor")
class CommonCameraPlayOsdView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
    ) : FrameLayout(context, attrs, defStyle), VideoWindowView {

    private var videoWindowController: VideoWindowController? = null
    /**
     * The layout is inflated directly into this frame, so the overlay's children live inside this
     * view.
     */
    private val binding = LayoutCommonCameraPlayOsdBinding.inflate(LayoutInflater.from(context), this, true)

    fun setVideoWindowController(videoWindowController: VideoWindowController) {
        this.videoWindowController = videoWindowController
    }

    override fun setTarget(windowStatus: ScreenState) {}

    override fun getState(): Int = 50

    override fun setFullScreen(fullScreen: Boolean) {}

    override fun getView(): CommonCameraPlayOsdView {
        return this
    }

    fun setWaitProgressVisible(visible: Boolean) {
        // GONE also releases the spinner's layout space, unlike INVISIBLE.
        binding.waitProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
