/*
 * An overlay drawn over video playback that shows or hides the system bars, the back button, the
 * screen-switch button and the progress bar as the window state changes. It passes taps and
 * seek-bar drags on to the controller. A seeking flag, set during a drag, tells updateProgress to
 * leave the seek bar alone so ticker updates don't move the thumb under the user's finger.
 * Listeners are installed from onAttachedToWindow. The context is cast to BaseActivity, so hosting
 * the overlay anywhere else throws ClassCastException.
 */
package com.dalterex.app.album.camera.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.util3.TimeUtils
import com.dalterex.app.databinding.ViewCameraVideoPreviewOsdBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import app.player.BasePlayer
import player.control.ScreenState
import player.control.VideoWindowView
import com.dalterex.app.album.camera.CameraMediaViewModel

@SuppressLint("ViewConstructor")
class CameraVideoPreviewOsdView(context: Context,private val controller: CameraVideoPreviewControllerView,private val viewModel: CameraMediaViewModel) : FrameLayout(context),VideoWindowView{
    val binding = ViewCameraVideoPreviewOsdBinding.inflate(LayoutInflater.from(context),this,true)
    private var seeking = false
    private var screenRotation = 0
    private var windowStatus = ScreenState.STATUE_NORMAL
    override fun getView(): CameraVideoPreviewOsdView{
        return this
    }

    override fun getState(): Int {
        return 50
    }

    override fun setFullScreen(isFull: Boolean) {
        // The back button and system bars change only while the state is full screen. The progress
        // bar is shown or hidden in every state.
        if(windowStatus == ScreenState.STATUE_FULL_SCREEN){
            (context as BaseActivity).setSystemBarsVisible(isFull)
            binding.ivBack.visibility = if (isFull) VISIBLE else GONE
        }
        binding.llPlayerProgressLayout.visibility = if (isFull) VISIBLE else GONE
    }

    override fun setTarget(windowStatus: ScreenState) {
        // This stored state is what setFullScreen checks later, so setTarget must run first for
        // full-screen toggling to reach the back button and system bars.
        this.windowStatus = windowStatus
        val isNormal = windowStatus == ScreenState.STATUE_NORMAL
        (context as BaseActivity).setStatusBarStyle(Color.TRANSPARENT, isNormal)
        (context as BaseActivity).setSystemBarsVisible(isNormal)
        // States other than these two leave both buttons as they were.
        when(windowStatus) {
            ScreenState.STATUE_NORMAL -> {
                binding.ivBack.visibility = GONE
                binding.ivPlayScreenSwitch.visibility = VISIBLE
            }
            ScreenState.STATUE_FULL_SCREEN -> {
                binding.ivBack.visibility = GONE
                binding.ivPlayScreenSwitch.visibility = INVISIBLE
            }
            else -> {}
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupListeners()
    }

    private fun setupListeners() {
        // With no lifecycle owner in the view tree, none of the listeners below are installed, and
        // nothing retries until the view is attached again.
        findViewTreeLifecycleOwner() ?: return

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) { seeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // The seek target is the bar position, which updateProgress keeps in the same
                // units as the total it reports.
                controller.seekTo(seekBar.progress.toLong(), !controller.isPlaying)
                controller.startProgressTicker()
            }
        })
        controller.toggleControls(false)
        binding.ivBack.setOnClickListener {
            controller.release()
        }

        binding.ivPlayScreenSwitch.setOnClickListener {
           controller.release()
        }
        binding.imageView2.setOnClickListener { togglePlayPause() }
        binding.imageView4.setOnClickListener { rotateScreen() }
    }

    private fun rotateScreen() {
        // The angle cycles 0, 90, 180, 270, 0. It advances even when the surface isn't a
        // VideoGLSurfaceView and no rotation is applied.
        screenRotation = (screenRotation + 90) % 360
        val view = controller.textureView as? VideoGLSurfaceView ?: return
        view.rotationZ = screenRotation.toFloat()
        Logger.logVerbose("CameraVideoPreviewOsdView","setScreenRotation: $screenRotation")
    }

    fun setWaitProgressVisible(visible: Boolean) {
        binding.waitProgress.visibility = if (visible) VISIBLE else GONE
    }

    fun playFromStart() {
        // With no remote video, nothing is played, but the ticker is still started.
        controller.remoteVideo?.let {
            controller.playVideo(it, 0)
        }
        controller.startProgressTicker()
    }

    fun stopPlayback() {
        controller.stop();
        controller.stopProgressTicker()
    }

    private fun togglePlayPause() {
        // Pause is checked before playing. If neither holds, playback restarts from position 0
        // through playFromStart.
        if (controller.isPause) {
            controller.play(false, BasePlayer.PLAY_TYPE_PLAYBACK)
            controller.startProgressTicker()
        } else if (controller.isPlaying) {
            controller.pause()
            controller.stopProgressTicker()
        } else {
            playFromStart()
        }
    }

    fun setPlayButtonSelected(selected: Boolean) {
        binding.imageView2.isSelected = selected
    }

    fun updateProgress(progress: LongArray) {
        // The array is read as [current, total]. Updates are dropped while the controls are
        // hidden, and also when both values are at most zero, e.g. [0, 0] before the duration is
        // known. [0, 60000] still updates the display.
        if (controller.isControlsShown.not()) return
        val cur = progress[0]; val total = progress[1]
        if (cur <= 0 && total <= 0) return
        binding.textView1.text = TimeUtils.formatMinutesSeconds(cur)
        binding.textView2.text = "/" + TimeUtils.formatMinutesSeconds(total)
        // Leave the seek bar alone while the user is dragging it
        if (!seeking) {
            // The max is set before the progress so the new position isn't clamped by an older,
            // smaller max. With an old max of 100 and a new position of 5000, setting the progress
            // first would leave it at 100.
            binding.seekBar.max = total.toInt()
            binding.seekBar.progress = cur.toInt()
        }
    }

    companion object
}
