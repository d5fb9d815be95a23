/*
 * Hosts the player surface inside previewLayout, picking the surface type from the player type the
 * view model reports, and in portrait resizes that layout to the video's aspect ratio. bindVideo
 * is the entry point. It registers this view as a lifecycle observer, then on the UI coroutine
 * queries the type, creates a player once, applies device settings, binds the control layout and
 * applies the stored video size. onResume and onPause add and remove this view as a play-status
 * listener, so onFirstFrameShown can apply the decoded size later. A configuration change either
 * fills the screen in landscape or recomputes the ratio in portrait.
 */
package com.dalterex.app.album.camera.view

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.config.OemUtils
import app.detect.DeviceRules
import app.player.BasePlayer
import app.player3.PlayerFactory
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.ViewCameraVideoPreviewBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import player.control.PlayStatusListener
import util.conditional.Conditionals
import util.conditional.DensityUtil
import util.conditional.launchInUi
import com.dalterex.app.album.camera.CameraMediaViewModel

/**
 * Hosts the video preview surface and sizes it to the video's aspect ratio.
 */
class CameraVideoPreviewView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle),
    PlayStatusListener,DefaultLifecycleObserver {

    private val binding =ViewCameraVideoPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * -1 means not yet measured. fitHeightToRatio fills this in once and reuses it on every later
     * call, even if the view's height changes.
     */
    private var playerHeight = -1
    private var viewModel: CameraMediaViewModel?=null
// PlayStatusListener implementation
    override fun onFirstFrameShown() {
        // The non-null assertion throws if the control layout returns no size.
        applyVideoSize(binding.controlLayout.getVideoWidthAndHeight()!!)
    }

    override fun onResume(owner: LifecycleOwner) {
        binding.controlLayout.addPlayStatusListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        binding.controlLayout.removePlayStatusListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Resizes the preview container once both video dimensions are known.
     */
    private fun applyVideoSize(videoSize: IntArray) {
        // A zero dimension is skipped, for example a stored size of 0x0 before any frame has been
        // decoded.
        if (videoSize[0] != 0 && videoSize[1] != 0) {
            resizeToVideoRatio(videoSize[0], videoSize[1])
        }
    }
    private fun resizeToVideoRatio(videoWidth: Int, videoHeight: Int) {
        val activity =(context as BaseActivity)
        // Nothing is resized while the activity is finishing or not resumed, or in landscape,
        // where updateLayoutForConfiguration sizes the layout instead.
        if(activity.isFinishing||!activity.isResumed)return
        if (activity.isLandscape) return
        // A video taller than it is wide fits the height, e.g. 720x1280. Square or wide videos fit
        // the width.
        if (videoWidth < videoHeight) fitHeightToRatio(
            videoWidth,
            videoHeight
        ) else fitWidthToRatio(videoWidth, videoHeight)
    }

    private fun fitHeightToRatio(videoWidth: Int, videoHeight: Int) {
        val videoViewBinding =binding

        // Determine the preview window height once and reuse it
        if (playerHeight == -1) {
            // Uses the view's measured height if layout has happened, otherwise 335dp.
            playerHeight = Conditionals.choose(height > 0, height, DensityUtil.dpToPx(335)) as Int
        }
        val layoutParams = videoViewBinding.previewLayout.layoutParams
        // Multiplying before dividing keeps precision under integer division. For example,
        // playerHeight 1000 with a 720x1280 video gives 720*1000/1280 = 562.
        val playWidth = videoWidth * playerHeight/videoHeight
        // Layout params are reassigned only when they differ, which avoids triggering a new layout
        // pass for the same size.
        if (layoutParams.width != playWidth || layoutParams.height != playerHeight) {
            layoutParams.width  = playWidth
            layoutParams.height = playerHeight
            videoViewBinding.previewLayout.setLayoutParams(layoutParams)
        }
    }

    private fun fitWidthToRatio(videoWidth: Int, videoHeight: Int) {
        val videoViewBinding = binding

        // Wide video stretches to the full screen width
        val screenWidth = ScreenUtils.getScreenWidth(context)

        // Height = screen width * original video height ratio
        val screenHeight = videoHeight * screenWidth / videoWidth
        // For example, a screen width of 1080 with a 1920x1080 video gives a height of
        // 1080*1080/1920 = 607.
        val layoutParams = videoViewBinding.previewLayout.layoutParams
        if (layoutParams.width != screenWidth || layoutParams.height != screenHeight) {
            layoutParams.width = screenWidth
            layoutParams.height = screenHeight
            videoViewBinding.previewLayout.setLayoutParams(layoutParams)
        }
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


    fun bindVideo(lifecycle: Lifecycle,viewModel: CameraMediaViewModel, remoteFile: RemoteVideo) {
        this.viewModel =  viewModel
        // Removing and then re-adding makes the Lifecycle replay events up to its current state,
        // so onResume runs again and this view is registered as a play-status listener again.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
        launchInUi {
            // The steps after this call run only once the player type is known, and all of them
            // run on the UI coroutine.
            val playerType = viewModel.queryPlayerType(remoteFile)
            setupPlayer(playerType)
            applyDeviceInfo(binding.controlLayout.mediaPlay, viewModel.getDevice(), remoteFile.finalPlayPath)
            // The fallback is type 4 when type 3 is chosen, and type 3 for every other type.
            binding.controlLayout.setFallbackPlayerTypes(if (playerType == 3) 4 else 3)
            binding.controlLayout.bind(lifecycle, viewModel, remoteFile)
            // The size stored on the file is applied right away; onFirstFrameShown applies the decoded size
            // later.
            applyVideoSize(intArrayOf(remoteFile.playWidth, remoteFile.playHeight))
        }
    }
    fun releasePlayer(){
        // Only the on-screen display is hidden here; the player itself is not stopped by this
        // call.
        binding.controlLayout.hideOsd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForConfiguration(newConfig)
    }

    private fun updateLayoutForConfiguration(config: Configuration) {
        val mbind = binding
        // The cast throws if previewLayout's parent is not a ConstraintLayout.
        val params = mbind.previewLayout.layoutParams as ConstraintLayout.LayoutParams
        val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            mbind.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorBlack
                )
            )
            // In landscape the layout fills the screen width and real height, ignoring the video's
            // aspect ratio.
            params.width = ScreenUtils.getScreenWidth(context)
            params.height = ScreenUtils.getRealHeight(context)
            mbind.previewLayout.setLayoutParams(params)
        } else {
            mbind.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimaryDark
                )
            )
            // Portrait reuses onFirstFrameShown to recompute the size from the current video
            // dimensions, subject to the same activity-state checks in resizeToVideoRatio.
            onFirstFrameShown()
        }
    }
    private fun setupPlayer(playerType: Int) {
        // A type of -1 creates no player. If a player already exists, a second bind keeps the
        // first player and its surface.
        if (playerType == -1) return
        if (binding.controlLayout.mediaPlay != null) return
        val binding = this.binding
        // Each branch clears previewLayout first so it holds only one surface. Type 5 reuses the
        // existing surface or makes a plain GLSurfaceView, type 3 always makes a new
        // VideoGLSurfaceView, and every other type reuses the existing surface or makes a
        // VideoGLSurfaceView.
        when (playerType) {
            5 -> {
                var pv = binding.controlLayout.textureView
                if (pv == null) pv = GLSurfaceView(context)
                binding.previewLayout.removeAllViews()
                binding.previewLayout.addView(
                    pv,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                binding.controlLayout.setMediaPlayer(PlayerFactory.createPlayer(pv, context, 5), pv, false)
            }

            3 -> {
                var mcSurfaceView = VideoGLSurfaceView(context)
                binding.previewLayout.removeAllViews()
                binding.previewLayout.addView(
                    mcSurfaceView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                binding.controlLayout.setMediaPlayer(PlayerFactory.createPlayer(mcSurfaceView,context, 3),mcSurfaceView, false)
            }

            else -> {
                var pv = binding.controlLayout.textureView
                if (pv == null)pv = VideoGLSurfaceView(context)
                binding.previewLayout.removeAllViews()
                binding.previewLayout.addView(pv,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                binding.controlLayout.setMediaPlayer(PlayerFactory.createPlayer(pv, context, playerType), pv, false)
            }
        }
    }

    private fun applyDeviceInfo(player: BasePlayer?, deviceController: Device?, playPath: String) {
        // With no player, for example after a type of -1, no device settings are applied.
        if (player == null) return
        if (DeviceRules.isDeviceTypeTen(deviceController)) {
            player.fitEnabled = false
        }
        if (deviceController != null) {
            // autoPlay is turned off only when the playback type is 2. A null device leaves
            // autoPlay unchanged, while the assignments below still run.
            player.autoPlay = (deviceController.capacity.playbackType != 2)
        }
        player.cachePercent = DeviceRules.getQifenFlag(deviceController)
        player.rotation = DeviceRules.getPtsErrorDelay(deviceController)
        player.secSinker = OemUtils.isArSupportedFile(playPath)
    }

}
