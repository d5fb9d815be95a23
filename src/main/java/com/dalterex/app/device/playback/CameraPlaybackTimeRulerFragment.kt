/*
 * Hosts the remote playback view with its time ruler and drives it from a CameraPlaybackViewModel
 * shared with the host activity. At data init it refreshes the speed options and loads the
 * playback files. The view binds to the lifecycle and the model, and LiveData observers show or
 * hide the action buttons from the chosen file's download state. Button clicks pass straight to
 * playbackView. EventBus registration runs from initVariants to onDestroyView, so album messages
 * can restart playback, reload the file list or drop removed files.
 */
package com.dalterex.app.device.playback

import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.FragmentRemotePlaybackVideoBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import app.detect.DeviceRules
import app.config.OemUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dalterex.libs.comnutils.utils.DensityUtils
import playback.CameraPlaybackViewModel
import util.conditional.DensityUtil

class CameraPlaybackTimeRulerFragment : AbsViewBindingFragment<FragmentRemotePlaybackVideoBinding>() {

    /**
     * Scoping by baseActivity ties the model to the activity, so its state outlives a recreated
     * fragment view.
     */
    private val viewModel: CameraPlaybackViewModel by viewModels({ baseActivity })

    override fun initData() {
        viewModel.refreshSpeedOptions(requireContext())
        viewModel.loadPlaybackFiles()
    }

    override fun initVariants() {
        super.initVariants()
        // Pairs with the unregister in onDestroyView; onReceiveMsg is the subscriber that EventBus
        // needs.
        EventBus.getDefault().register(this)
        DensityUtils.setCustomDensity(baseActivity)
    }

    override fun initView() {
        binding.playbackView.bind(lifecycle, viewModel)

        // 竖屏且存在时间段时才显示控制菜单
        viewModel.rulerGroups.observe(viewLifecycleOwner) { groups ->
            binding.llCtrlMenuLayout.visibility =
                View.VISIBLE.takeIf { baseActivity.isPortrait() && groups.isNotEmpty() } ?: View.GONE
        }

        //未下载的可截取
        viewModel.capturePhoto.observe(viewLifecycleOwner) { value ->
            val file = value as? RemoteVideo ?: return@observe
            // The crop button needs a duration of at least 5, a file in recyclerVideoList and no
            // local copy. A duration of 4 leaves the visibility as it was, because only the
            // pendingTarget observer hides the button.
            if (file.duration >= 5 && viewModel.remoteResService.recyclerVideoList.contains(file)) {
                if (!file.isDownloaded())
                    binding.fileCropBtnLay.visibility = View.VISIBLE
            }
        }

        // Each new target sets all five buttons. Share and filter show only for downloaded files,
        // and download only for files that are not downloaded. Delete hides when canPlayFile is
        // false. Crop resets to GONE, so a later capturePhoto value must show it again.
        viewModel.pendingTarget.observe(viewLifecycleOwner) { pair ->
            val file = pair?.first ?: return@observe
            val isDownloaded = file.isDownloaded()
            val canPlayFile = viewModel.canPlayFile(file)

            binding.fileShareBtnLay.visibility = View.VISIBLE.takeIf { isDownloaded } ?: View.GONE
            binding.fileFilterBtnLay.visibility = View.VISIBLE.takeIf { isDownloaded } ?: View.GONE
            binding.fileDownloadBtnLay.visibility = View.VISIBLE.takeIf { !isDownloaded } ?: View.GONE
            binding.fileDeleteBtnLay.visibility = View.GONE.takeIf { !canPlayFile } ?: View.VISIBLE
            binding.fileCropBtnLay.visibility = View.GONE
        }

        binding.fileDownloadBtnLay.setOnClickListener {
            binding.playbackView.download()
        }
        binding.fileCropBtnLay.setOnClickListener {
            binding.playbackView.crop()
        }
        binding.fileDeleteBtnLay.setOnClickListener {
            binding.playbackView.delete()
        }
        binding.controlLayout6.setOnClickListener {
            binding.playbackView.onControlClick()
        }
        binding.fileShareBtnLay.setOnClickListener {
            binding.playbackView.share()
        }
        binding.fileFilterBtnLay.setOnClickListener {
            binding.playbackView.filter()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.playbackView.dispatchConfigurationChanged(newConfig)
        // Portrait shows the menu here without the rulerGroups check that the observer applies.
        binding.llCtrlMenuLayout.visibility = View.VISIBLE.takeIf { !isLandscape } ?: View.GONE
        binding.playbackView.layoutParams = (binding.playbackView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The top margin is 10 dp in portrait and 0 in landscape.
            topMargin = if (!isLandscape) DensityUtil.dpToPx(10) else 0
        }
    }


    override fun onDestroyView() {
        releasePlayer()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: AlbumEBusMsg) {
        // Skips messages once the fragment is destroyed or detached, because the handlers touch
        // binding and the view model.
        if (isDestroy || isAdded.not()) return
        when (message.msgId) {
            197636 -> {
                viewModel.pendingTarget.value?.first?.also {
                    // A match on either remoteUrl or name counts, and a null name compares as an
                    // empty string.
                    if (VTrack(it.remoteUrl) == message.param || VTrack(it.name ?: "") == message.param) {
                        viewModel.startPlayer(it)
                    }
                }
            }

            197893, 197897 -> {
                viewModel.loadPlaybackFiles()
            }

            198915 -> {
                (message.param as? List<RemoteVideo>)?.also {
                    binding.playbackView.reset()
                    viewModel.onFilesRemoved(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is read again on every resume, so a change to the VIP function while the fragment
        // was paused takes effect.
        viewModel.isTimelineLocked = OemUtils.hasVipFunc(Func.VIP_TIME_LINE)

    }

    fun releasePlayer() {
        // Called from onDestroyView before the EventBus unregister.
        binding?.playbackView?.release()
    }

    companion object {
        const val TAG = "CameraPlaybackTimeRulerFragment"
    }
}
