/*
 * Hosts the camera playback controller and the video surface, builds a player for each remote
 * video part the view model emits, and re-lays the screen when the orientation changes. bind must
 * run before the view is attached to a window with a lifecycle owner, because onAttachedToWindow
 * reads the lateinit viewModel through observePlayback. Each emitted request goes through
 * observePlayback, which computes a start offset. attachPlayerSurface then creates or keeps the
 * player, configurePlayer tunes it for the connected device, and the view model is told which part
 * and offset to play. Most public actions forward straight to the controller.
 */
package com.dalterex.app.device.playback.view

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.config.OemUtils
import app.detect.DeviceRules
import app.player.BasePlayer
import app.player3.PlayerFactory
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.LayoutCameraPlaybackBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import kotlin.math.max
import playback.CameraPlaybackViewModel
import util.conditional.launchInUi

class CameraPlaybackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val binding: LayoutCameraPlaybackBinding =
        LayoutCameraPlaybackBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var viewModel: CameraPlaybackViewModel

    fun bind(lifecycle: Lifecycle, viewModel: CameraPlaybackViewModel) {
        this.viewModel = viewModel
        binding.playbackController.attachViewModel(lifecycle, viewModel)
    }

    /**
     * These actions keep no state here; each one forwards directly to the playback controller.
     */
    fun download() = binding.playbackController.toggleOsd()

    fun crop() = binding.playbackController.resetOsdState()

    fun delete() = binding.playbackController.showOsdPanel()

    fun onControlClick() = binding.playbackController.showOsdPanelAction()

    fun share() = binding.playbackController.refreshOsd()

    fun filter() = binding.playbackController.hideOsdPanelAction()

    fun reset() = binding.playbackController.resetTimeRuler()

    fun release() = binding.playbackController.stopAndRelease()

    private fun observePlayback() {
        // Without a lifecycle owner in the view tree, the debouncer is not observed at all, and
        // observation is tried again only on a later attach.
        if (findViewTreeLifecycleOwner() == null) {
            return
        }
        viewModel.debouncer.observe proxyTask@{ request ->
            if (request == null) {
                return@proxyTask
            }
            // A request pairs an optional part with a position in milliseconds. A missing part or
            // a missing play path drops the request without any other effect.
            val part = request.first ?: return@proxyTask
            val video = part.file
            val finalPlayPath = video.finalPlayPath ?: return@proxyTask
            // Requests that arrive while the hosting activity is not resumed are ignored. The
            // context must be a BaseActivity, or this cast throws.
            if ((context as BaseActivity).isResumed()) {
                // Offset into this file in milliseconds, clamped at zero. A startTime of 100 s
                // with a position of 103500 gives 3500, while a position of 99000 gives 0.
                val offset = max(request.second - video.startTime * 1000L, 0L)
                // Once one request is accepted, the pending debounced requests are cancelled.
                viewModel.debouncer.cancel()
                viewModel.downloadExtraFiles(video)
                launchInUi {
                    // The surface is attached first, so mediaPlay below is either the player just
                    // created or the one kept for the same media type.
                    attachPlayerSurface(video, finalPlayPath)
                    val mediaPlay = binding.playbackController.mediaPlay
                    val device = viewModel.getConnectedDevice()
                    val finalPlayPath = video.finalPlayPath
                    configurePlayer(mediaPlay, device, finalPlayPath)
                    viewModel.selectNextPart(video, offset)
                }
            }
        }
    }

    /** 根据屏幕方向，设置界面展示布局方式 */
    private fun applyOrientationLayout(configuration: Configuration) {
        // Params are changed before the ConstraintSet clones contentLayout. In this class the
        // method runs only from onConfigurationChanged, so the layout switches only on a
        // configuration change.
        val params = (binding.controlsLayout.layoutParams as ConstraintLayout.LayoutParams)
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.dalterex.app.R.color.video_dark2
                )
            )
            params.width = 0
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            val set = ConstraintSet()
            set.clone(binding.contentLayout)
            set.setDimensionRatio(R.id.player_view, "h,9:16")
            set.applyTo(binding.contentLayout)
        } else {
            binding.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.dalterex.app.R.color.solid_6
                )
            )
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.height = 0
            val set = ConstraintSet()
            set.clone(binding.contentLayout)
            set.setDimensionRatio(R.id.player_view, "h,16:9")
            set.applyTo(binding.contentLayout)
        }
    }

    /**
     * 配置播放器参数
     */
    private fun configurePlayer(player: BasePlayer?, device: Device?, videoPath: String) {
        // A null player leaves everything unchanged. fitEnabled is only ever turned off here and
        // never back on, so a player kept across parts keeps that setting.
        player ?: return
        // 配置播放器-不适配手机比例
        if (DeviceRules.isDeviceTypeTen(device)) {
            player.fitEnabled = false
        }
        if (device != null) {
            // Without a device, autoPlay keeps whatever value the player already has.
            player.autoPlay = device.capacity.playbackType != 2
        }
        player.cachePercent = DeviceRules.getQifenFlag(device)
        player.rotation = DeviceRules.getPtsErrorDelay(device)
        player.secSinker = OemUtils.isArSupportedFile(videoPath)
    }

    private suspend fun attachPlayerSurface(finalRequest: RemoteVideo, videoPath: String) {
        val lastMediaType = viewModel.lastMediaType
        val mediaType = viewModel.resolveRemotePlayType(finalRequest, videoPath)
        // A result of -1 from the view model leaves the current surface and player as they are.
        if (mediaType == -1) {
            return
        }
        // 播放类型未变且已有播放器时，不重新创建
        if (mediaType != 3 && lastMediaType == mediaType && binding.playbackController.mediaPlay != null) {
            return
        }
        // The type is recorded before the player is built, so the next request compares against
        // it.
        viewModel.lastMediaType = mediaType
        when (mediaType) {
            3 -> {
                // Type 3 always builds a new VideoGLSurfaceView, while the other branches reuse
                // the controller's textureView when it has one.
                val view = VideoGLSurfaceView(context)
                // Clearing the container first keeps a single surface in controlsLayout.
                binding.controlsLayout.removeAllViews()
                binding.controlsLayout.addView(
                    view, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                val player = PlayerFactory.createPlayer(view, context, mediaType)
                binding.playbackController.setMediaPlayer(
                    player, view, false
                )
            }
            5 -> {
                // When no texture view exists, this branch falls back to a plain GLSurfaceView
                // rather than a VideoGLSurfaceView.
                val view = binding.playbackController.textureView ?: GLSurfaceView(context)
                binding.controlsLayout.removeAllViews()
                binding.controlsLayout.addView(
                    view, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                val player = PlayerFactory.createPlayer(view, context, mediaType)
                binding.playbackController.setMediaPlayer(
                    player, view, false
                )
            }
            else -> {
                val view = binding.playbackController.textureView ?: VideoGLSurfaceView(context)
                binding.controlsLayout.removeAllViews()
                binding.controlsLayout.addView(
                    view, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                val player = PlayerFactory.createPlayer(view, context, mediaType)
                binding.playbackController.setMediaPlayer(
                    player, view, false
                )
            }
        }
    }

    // region: Lifecycle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observePlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(newConfig)
    }
    // endregion
}
