/*
 * Plays the editor's source video in a GL surface placed in the inflated layout, through the
 * layout's player controller. bindViewModel must be called first: it stores the progress callback,
 * adds the surface, sets up the controller, and starts playback and a poll that repeats every 100
 * ms. Each poll reads the controller's position, seeks back to the range start when the position
 * leaves the range, and otherwise reports it. stopPlayback and detaching from the window stop the
 * poll.
 */
package com.dalterex.modeditor.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import app.player3.PlayerFactory
import app.videoedit.VideoEditPlayViewModel
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import com.dalterex.modeditor.databinding.LayoutVideoEditorPlayBinding

/**
 * The video editor's player: plays the view model's source video over and over between the ends
 * of the trim range, and reports the playing time (ms) while it plays.
 */
class VideoEditPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutVideoEditorPlayBinding.inflate(LayoutInflater.from(context), this, true)
    private val surfaceView = VideoGLSurfaceView(context)

    /**
     * With both ends 0, or whenever rangeEnd is not above rangeStart, there is no range and the
     * poll only reports. With a range of 2000 to 5000 and a position of 5100, the poll seeks to
     * 2000 and reports nothing on that tick.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L
    private var onProgress: (Long) -> Unit = {}

    private val progressUpdater = object : Runnable {
        override fun run() {
            val position = progress[0]
            // Past the end of the range, playback starts again at its beginning.
            if (rangeEnd > rangeStart && (position >= rangeEnd || position < rangeStart)) {
                seekTo(rangeStart)
            } else {
                onProgress(position)
            }
            // Reposts itself on the view's message queue, so it keeps running until
            // removeCallbacks takes it off.
            postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    /** {playing time, duration} in ms. */
    val progress: LongArray
        get() = binding.videoPlayCtrlView.getProgress()

    fun setRange(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
    }

    fun bindViewModel(lifecycle: Lifecycle, viewModel: VideoEditPlayViewModel, onProgress: (Long) -> Unit) {
        this.onProgress = onProgress
        binding.flVideoContainer.addView(surfaceView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val controller = binding.videoPlayCtrlView
        controller.setMediaPlayer(PlayerFactory.createPlayer(surfaceView, context, PlayerFactory.MP_TYPE_EXO_PLAYER), surfaceView, false)
        controller.setFallbackPlayerTypes(PlayerFactory.MP_TYPE_IJK)
        controller.initialize(lifecycle)
        controller.setVideoPath(viewModel.intentInfo.srcVideoPath)
        controller.play(true, PlayerFactory.MP_TYPE_IJK)
        // Removed first so that a second bindViewModel does not leave two polls running.
        removeCallbacks(progressUpdater)
        post(progressUpdater)
    }

    fun seekTo(millis: Long) {
        binding.videoPlayCtrlView.seekTo(millis, false)
    }

    fun stopPlayback() {
        removeCallbacks(progressUpdater)
        binding.videoPlayCtrlView.stop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(progressUpdater)
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 100L
    }
}
