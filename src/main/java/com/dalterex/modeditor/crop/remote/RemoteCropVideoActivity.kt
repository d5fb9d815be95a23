/*
 * Hosts the routed screen for cropping a video stored on a remote camera, backed by a shared
 * playback view model that supplies the device and the selected video. Argument checking prepares
 * that video and subscribes to the event bus, and view setup starts playback and opens a crop
 * popup driven by the playback view's media player. The popup's callbacks record the latest
 * progress pair, whose second element is the position used whenever playback restarts. Pause and
 * resume stop and restart both the popup's position updates and the player. Camera bus messages
 * can close the screen early.
 */
package com.dalterex.modeditor.crop.remote

import popup.PopupLauncher

import app.exit.ExitAppManager

import camera.playback.PlaybackController

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.widget.popup.crop.RemoteVideoCropPopup
import com.dalterex.libs.comnutils.utils.DensityUtils
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ActivityRemoteCropVideoBinding
import com.xiaojinzi.component.anno.RouterAnno

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouterAnno(host = "modeditor", path = "remote_video_crop")
class RemoteCropVideoActivity : AbsViewBindingActivity<ActivityRemoteCropVideoBinding>()  {

    private val viewModel: PlaybackController by viewModels()
    private var progress = Pair(0L, 0L)
    private var popup: RemoteVideoCropPopup? = null


    override fun getTitleText(): String = getString(R.string.img_crop_menu)

    /**
     * Runs before the views are set up: a false return from preparing the current video rejects
     * the arguments, and the event bus registration here is matched by the unregister in
     * onDestroy.
     */
    override fun checkArguments(bundle: Bundle?): Boolean {
        DensityUtils.setCustomDensity(this)
        EventBus.getDefault().register(this)
        return viewModel.prepareCurrVideo()
    }

    override fun initViews() {
        super.initViews()
        binding.commonTitleText.visibility = View.VISIBLE
        val video = viewModel.currVideo
        binding.fileNameText.text = FileUtils2.getFileName(video.remoteUrl)
        binding.playbackView.startPlayback(lifecycle, viewModel.device, viewModel.getPlayMode())
        showCropMenu()
    }

    fun showCropMenu() {
        // When no media player exists yet, no popup is created, so the later popup?. calls in
        // onPause, onResume and onDestroy do nothing.
        val player = binding.playbackView.getMediaPlayer() ?: return
        val video = viewModel.currVideo
        popup =
            PopupLauncher.showRemoteVideoCrop(this, viewModel.device,player, video,
                {
                    // Restarts playback at the stored progress position.
                    binding.playbackView.playVideo(video, progress.second)
                },{
                    progress = it!!
                },{
                    finish()
                })
    }

    override fun onPause() {
        super.onPause()
        popup?.cancelPlaybackJob()
        binding.playbackView.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ExitAppManager.getInstance().addActivity(this)
        popup?.startPositionUpdates()
        // Resuming restarts playback at the last recorded position, so returning from the
        // background continues where the crop progress left off.
        binding.playbackView.playVideo(viewModel.currVideo, progress.second)
    }

    override fun onDestroy() {
        // The popup is dismissed before the player is stopped and before the bus is unregistered.
        popup?.let {
            if (it.isShow()) {
                it.dismiss()
            }
        }
        binding?.playbackView?.stopPlayer()
        ExitAppManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        when (message.msgId) {
            // camera disconnected
            263426 -> {
                showMessage(R.string.comm_msg_camera_disconnect)
                finish()
            }
            // storage card state changed
            589832 -> {
                // The screen closes only when the device status reports the card as unplugged;
                // other card changes are ignored.
                val isPlug = viewModel.device.status.isTFUnPlugin()
                if (isPlug) {
                    showToast(R.string.file_copy_unplugin_tf)
                    finish()
                }
            }
        }
    }
}
