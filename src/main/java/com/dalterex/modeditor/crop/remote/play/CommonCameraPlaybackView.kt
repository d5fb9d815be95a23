/*
 * Plays a remote camera video inside a container and sizes that container to the video's aspect
 * ratio. startPlayback creates the player and its render surface once, applies device settings and
 * binds the device to the playback control view; on the first frame it resizes from the decoded
 * dimensions through refreshVideoSize. playVideo instead sizes from the dimensions stored on the
 * RemoteVideo. Both paths end in resizeToAspect, which picks the width-based or height-based
 * helper.
 */
package com.dalterex.modeditor.crop.remote.play

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle

import app.detect.DeviceRules
import app.player.BasePlayer
import app.player3.PlayerFactory

import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import com.dalterex.modeditor.databinding.LayoutCommonCameraPlaybackBinding

import player.control.PlayStatusListener

import util.conditional.DensityUtil

class CommonCameraPlaybackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutCommonCameraPlaybackBinding.inflate(LayoutInflater.from(context), this, true)

    fun playVideo(remoteVideo: RemoteVideo, videoOffset: Long) {
        binding.videoPlayCtrlView.playRemoteVideo(remoteVideo,videoOffset)
        // Sizing follows playRemoteVideo, using the width and height the video itself reports.
        resizeToAspect(remoteVideo.playWidth, remoteVideo.playHeight)
    }

    /**
     * Adjusts view dimensions to match given video aspect ratio.
     * @param videoWidth Video width
     * @param videoHeight Video height
     */
    fun resizeToAspect(videoWidth: Int, videoHeight: Int) {
        // A zero dimension means the size is not known yet, for example before the first frame.
        // Skipping it also keeps the divisions in the resize helpers away from zero.
        if (videoWidth != 0 && videoHeight != 0) {
            // The cast throws unless the context is a BaseActivity. Layout changes are skipped
            // while that activity is finishing or not resumed.
            val activity = context as BaseActivity
            if (!activity.isFinishing && activity.isResumed) {
                // Portrait video is fitted to a height; square and landscape video is fitted to
                // the screen width.
                if (videoWidth < videoHeight) {
                    resizeByHeight(videoWidth, videoHeight)
                } else {
                    resizeByWidth(videoWidth, videoHeight)
                }
            }
        }
    }

    fun stopPlayer() {
        binding.videoPlayCtrlView.stopPlay()
    }

    fun startPlayback(
        lifecycle: Lifecycle,
        device: Device,
        sdkType: Int,
        callback: ((Any?) -> Unit)? = null
    ) {
        // The player must exist first, because applyDeviceConfig reads it back through
        // getMediaPlayer and does nothing when it is null. That happens when sdkType is -1 and no
        // player was set before.
        initPlayer(sdkType)
        applyDeviceConfig(getMediaPlayer(), device)

        binding.videoPlayCtrlView.setFallbackPlayerTypes(3)
        binding.videoPlayCtrlView.bindDevice(lifecycle, device, callback)
        // Dimensions that are known only after decoding are applied here, once the first frame is
        // on screen.
        binding.videoPlayCtrlView.addPlayStatusListener(object : PlayStatusListener {
            override fun onFirstFrameShown() {
                refreshVideoSize()
            }
        })
    }

    /**
     * Resizes view based on width to maintain aspect ratio.
     * @param videoWidth Video width
     * @param videoHeight Video height
     */
     private fun resizeByWidth(videoWidth: Int, videoHeight: Int) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Integer math truncates the height: a 1920x1080 video on a 1080-pixel-wide screen gives
        // 1080 * 1080 / 1920 = 607.
        val scaledHeight = videoHeight * screenWidth / videoWidth

        val containerParams = binding.flVideoContainer.layoutParams
        // Assigning layoutParams requests a new layout, so it is done only when the size actually
        // changes.
        if (containerParams.width != screenWidth || containerParams.height != scaledHeight) {
            containerParams.width = screenWidth
            containerParams.height = scaledHeight
            binding.flVideoContainer.layoutParams = containerParams
        }
    }

    /**
     * Resizes view based on height to maintain aspect ratio.
     * @param videoWidth Video width
     * @param videoHeight Video height
     */
     private fun resizeByHeight(videoWidth: Int, videoHeight: Int) {
        // Uses this view's own height, which is 0 until it has been laid out; in that case a 335dp
        // height is used instead. Example: a 720x1280 video with a height of 1000 px gets a width
        // of 720 * 1000 / 1280 = 562.
        val targetHeight = when {
            height > 0 -> height
            else -> DensityUtil.dp2px(335)
        }

        val containerParams = binding.flVideoContainer.layoutParams
        val scaledWidth = videoWidth * targetHeight / videoHeight

        if (containerParams.width != scaledWidth || containerParams.height != targetHeight) {
            containerParams.width = scaledWidth
            containerParams.height = targetHeight
            binding.flVideoContainer.layoutParams = containerParams
        }
    }

    fun pausePlayer() {
        binding.videoPlayCtrlView.pause()
    }

    /**
     * Initializes video player based on SDK type.
     * @param sdkType SDK type
     */
    private fun initPlayer(sdkType: Int) {
        // Returning when a player already exists keeps repeated startPlayback calls from
        // rebuilding the surface and player. With -1, no player is created at all.
        if (sdkType == -1 || getMediaPlayer() != null) {
            return
        }

        when (sdkType) {
            5 -> {
                // Type 5 and the default branch reuse the control view's surface when it has one;
                // type 3 always makes a new VideoGLSurfaceView. Each branch empties the container
                // first, so it holds only the surface the new player draws to.
                val glSurfaceView = binding.videoPlayCtrlView.getTextureView() ?: GLSurfaceView(context)
                binding.flVideoContainer.removeAllViews()
                binding.flVideoContainer.addView(glSurfaceView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

                binding.videoPlayCtrlView.setMediaPlayer(PlayerFactory.createPlayer(glSurfaceView,context, sdkType), glSurfaceView, false)
            }
            3 -> {
                val videoGLSurfaceView = VideoGLSurfaceView(context)
                binding.flVideoContainer.removeAllViews()
                binding.flVideoContainer.addView(videoGLSurfaceView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

                binding.videoPlayCtrlView.setMediaPlayer(PlayerFactory.createPlayer(videoGLSurfaceView,context, 3), videoGLSurfaceView, false)
            }
            else -> {
                val textureView = binding.videoPlayCtrlView.getTextureView() ?: VideoGLSurfaceView(context)
                binding.flVideoContainer.removeAllViews()
                binding.flVideoContainer.addView(textureView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

                binding.videoPlayCtrlView.setMediaPlayer(PlayerFactory.createPlayer(textureView,context, sdkType), textureView, false)
            }
        }
    }


    /**
     * Apply device-specific configuration
     */
    private fun applyDeviceConfig(player: BasePlayer?, device: Device?) {
        if(player == null) return
        if (DeviceRules.isDeviceTypeTen(device)) {
            player.fitEnabled = false
        }

        device?.apply {
            // A playback type of 2 turns auto-play off; with a null device, autoPlay is left
            // unchanged.
            player.autoPlay = capacity.playbackType != 2
        }

        // Unlike autoPlay, these two values are assigned for a null device too, using whatever
        // DeviceRules returns for it.
        player.cachePercent = DeviceRules.getQifenFlag(device)
        // rotation is given the PTS error delay value from DeviceRules, as in the other players.
        player.rotation = DeviceRules.getPtsErrorDelay(device)
    }



    fun refreshVideoSize() {
        // Index 0 is passed as the width and index 1 as the height; resizeToAspect ignores zeros.
        val videoSize = binding.videoPlayCtrlView.getVideoWidthAndHeight()
        resizeToAspect(videoSize[0], videoSize[1])
    }

    fun getMediaPlayer(): BasePlayer? = binding.videoPlayCtrlView.getMediaPlay()

    fun getProgress(): LongArray = binding.videoPlayCtrlView.getProgress()

    fun setMute(mute: Boolean) {
        binding.videoPlayCtrlView.setMute(mute)
    }
}
