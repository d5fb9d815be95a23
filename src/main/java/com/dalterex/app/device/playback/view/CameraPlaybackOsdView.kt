/*
 * Overlays on-screen controls on camera playback video, driven by CameraPlaybackViewModel data and
 * acting through CameraPlaybackControllerView. Once attached, it observes the view model to show
 * or hide panels and icons, and it wires each icon's click to a controller or view model call.
 * File actions (delete, download, share, edit, play) all take their file from the first element of
 * pendingTarget. setTarget records the screen state, and setFullScreen and the ruler observer read
 * it, so setTarget must run first for the full-screen branches to apply.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.editor.navigation.EditorRouter
import app.ijkplayer.IjkMediaTexturePlayer
import app.launcher.MediaEditLauncher
import app.player.BasePlayer
import app.platform.ShareUtils
import app.sysutil.DialogFactory
import app.sysutil.PermissionUtils
import app.sysutil.VipFuncChecker
import toast.ToastUtils
import app.util3.StringUtils
import com.dalterex.app.R
import com.dalterex.app.core.fw.db.PrefsHelper
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.LayoutCameraPlaybackOsdBinding
import com.dalterex.app.ui.activity.FileDownloadActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.ViewUtils
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.comnutils.utils.ScreenUtils
import kotlin.jvm.internal.FunctionAdapter
import playback.CameraPlaybackViewModel
import player.control.ScreenState
import player.control.VideoWindowView
import speed.PlaySpeedData
import timeline.TimePart

/**
 * The only constructor takes the view model and controller, so the standard view constructor lint
 * check is suppressed.
 */
@SuppressLint("ViewConstructor")
class CameraPlaybackOsdView(
    context: Context,
    private val viewModel: CameraPlaybackViewModel,
    private val controller: CameraPlaybackControllerView
) : FrameLayout(context, null, 0), VideoWindowView {
    companion object {
        /**
         * Preference key for the sport panel switch; every read defaults to true, so the switch
         * counts as on until something is stored.
         */
        private const val PANEL_VIEW_TAG = "sport_data_osd_switch_tagboolean"
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout as
     * soon as the object is built.
     */
    private val binding = LayoutCameraPlaybackOsdBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set through setPanelViewAction and called by setSportPanelSwitch with the new state, before
     * that state is saved.
     */
    private var panelActionListener: ((panelOpened: Boolean) -> Unit)? = null
    /**
     * Changed only by setTarget; the rulerGroups observer and setFullScreen read it.
     */
    private var status = ScreenState.STATUE_NORMAL

    /**
     * Returns the constant 50 whatever the current status is.
     */
    override fun getState(): Int = 50

    override fun getView(): CameraPlaybackOsdView {
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a view tree lifecycle owner must already be set on the
        // hierarchy by then.
        observeViewModel()
    }

    //管理osd各控件的显隐
    private fun observeViewModel() {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        // Without a lifecycle owner, nothing is observed and no click listener is set, so every
        // control stays inert.
        if (lifecycleOwner != null) {
            viewModel.speedOptions.observe(lifecycleOwner, FunctionObserverWrapper { options: PlaySpeedData? ->
                binding.topPanel.visibility = if (options != null) VISIBLE else GONE
                if (options != null) {
                    // selectedIndex must be a valid index into speedLabels; with index 2, the
                    // label shown is speedLabels[2].
                    binding.timeText.text = options.speedLabels[options.selectedIndex]
                }
            })
            viewModel.rulerGroups.observe(lifecycleOwner, FunctionObserverWrapper {
                // The emitted value is ignored; the middle panel shows only when the current ruler
                // group is non-empty and the status is full screen.
                val show = viewModel.currentRulerGroup.isNotEmpty() && status == ScreenState.STATUE_FULL_SCREEN
                binding.middlePanel.visibility = if (show) VISIBLE else GONE
            })
            viewModel.playbackController.observe(lifecycleOwner, FunctionObserverWrapper { value: Any? ->
                val timePart = value as TimePart
                val downloaded = timePart.file.isDownloaded
                val canPlay = viewModel.canPlayFile(timePart.file)
                binding.osdIcon6.visibility = if (canPlay) VISIBLE else GONE
                // osdIcon7 and osdIcon8 show only for downloaded files and osdIcon5 only for files
                // not downloaded, so exactly one of these groups is visible.
                binding.osdIcon7.visibility = if (downloaded) VISIBLE else GONE
                binding.osdIcon8.visibility = if (downloaded) VISIBLE else GONE
                binding.osdIcon5.visibility = if (!downloaded) VISIBLE else GONE
            })
            controller.toggleControls(false)
            binding.osdIcon1.setOnClickListener {
                controller.release()
            }

            binding.osdIcon9.setOnClickListener {
                controller.release()
            }
            binding.osdIcon5.setOnClickListener {
                requestDownload()
            }

            binding.osdIcon6.setOnClickListener {
                showConfirmDialog()
            }
            binding.osdIcon11.setOnClickListener {
                onPlayClick()
            }
            binding.osdIcon7.setOnClickListener {
                shareVideo()
            }
            binding.osdIcon8.setOnClickListener {
                openEditor()
            }

            binding.topPanel.setOnClickListener {
                // Speed options are rebuilt only while a player exists; setting them fires the
                // speedOptions observer, which shows the top panel.
                if (controller.mediaPlay != null) {
                    viewModel.speedOptions.setValue(
                        viewModel.buildSpeedOptions(
                        context,
                        controller.mediaPlay is IjkMediaTexturePlayer,
                        true))
                }
            }
            binding.separatorView.setOnClickListener {
                // The context must be a BaseActivity; play/pause toggles only after the VIP check
                // passes.
                VipFuncChecker.checkVipFunc(context as BaseActivity, Func.VIP_TIME_LINE) {
                    switchPlayPause(viewModel.currentTimePart)
                }
            }
            binding.osdIcon2.setOnClickListener {
                // Playback stops and the ruler resets before the next group is selected.
                controller.stopAndRelease()
                controller.resetTimeRuler()
                viewModel.switchToNextGroup()
            }
            binding.osdIcon3.setOnClickListener {
                val switchOn =
                    PrefsHelper.get(PANEL_VIEW_TAG, true) as Boolean
                this.setSportPanelSwitch(!switchOn)
            }
        }
    }






    fun showConfirmDialog() {
        // Every action reads its file from pendingTarget's first element. It returns early when
        // that is null and, with the nullable cast, when it is not a RemoteVideo.
        val remoteVideo = viewModel.pendingTarget.value?.first as RemoteVideo? ?: return
        // The player is captured when the dialog opens and passed to the delete request if the
        // user confirms.
        val mediaPlay = controller.mediaPlay ?: return
        val title = context.getString(R.string.dlg_msg_delete_file)
        val confirm = DialogFactory.createTwoButtonDialog(context, title, "DO_VIDEO_DLG")
        confirm.setSecondButtonText(context.getString(R.string.cancel))
        confirm.setSecondButtonColor(R.color.c_878E97)
        confirm.setSecondButtonListener {
            confirm.dismiss()
        }
        confirm.setFirstButtonText(context.getString(R.string.delete))
        // On confirm, the player is stopped and released and the ruler reset before the remote
        // delete is requested.
        confirm.setFirstButtonListener {
            confirm.dismiss()
            controller.stopAndRelease()
            controller.resetTimeRuler()
            viewModel.deleteRemoteFile(remoteVideo,mediaPlay)
        }

        confirm.showOn(context as BaseActivity)
    }


    fun requestDownload() {
        val times = viewModel.pendingTarget.value
        val file = times?.first as RemoteVideo? ?: return
        // Only files not yet downloaded ask for storage permission; a grant starts the download
        // screen, and a denial clears the BaseActivity permission flag.
        if (!file.isDownloaded) {
            PermissionUtils.requestStoragePermission(
                context,
                { startDownloadActivity(file) }
            ) { BaseActivity.isInitGrantStoragePermission = false }
        } else {
            ToastUtils.showMessage(R.string.msg_already_downloaded)
        }
    }

    fun shareVideo() {
        val times = viewModel.pendingTarget.value
        val file = times?.first as RemoteVideo? ?: return
        // Only a downloaded file is shared, and playback stops before the chooser opens on its
        // local URL.
        if (!file.isDownloaded) return
        controller.stopAndRelease()
        ShareUtils.getInstance().shareWithChooser(
            context,file.localFile.localUrl, ShareUtils.SHARE_TYPE_VIDEO
        )
    }

    fun setCenterPlayButtonVisible(visible: Boolean) {
        binding.osdIcon4.visibility = if (visible) VISIBLE else GONE
    }

    fun switchPlayPause(timePart: TimePart?) {
        if (timePart == null) {
            // A null part is logged and nothing else changes.
            Logger.logError("CameraPlaybackOsdView", "switchPlayPause selectVideo is null")
            return
        }
        // If paused, playback resumes; if playing, it pauses; if neither, the selected part is
        // sent to the debouncer to start at its own start time.
        if (controller.isPause()) {
            controller.play(false, BasePlayer.PLAY_TYPE_PLAYBACK)
            // The progress loop restarts on resume and is cancelled before a pause, and the center
            // button follows in each case.
            controller.startProgressLoop()
            setCenterPlayButtonVisible(false)
        } else if (controller.isPlaying) {
            controller.cancelProgressLoop()
            controller.pause()
            setCenterPlayButtonVisible(true)
        } else {
            viewModel.debouncer.send(Pair(timePart, timePart.startTimestamp))
        }
    }
    // 设置面板显示
    fun setSportPanelVisible(visible: Boolean) {
        binding.osdIcon3.visibility = if (visible) VISIBLE else GONE
        // Showing the icon reapplies the stored switch, which also calls the listener and writes
        // the preference again; hiding calls nothing.
        if (visible) {
            val switchOn =
                PrefsHelper.get(PANEL_VIEW_TAG, true) as Boolean
            setSportPanelSwitch(switchOn)
        }
    }

    private fun setSportPanelSwitch(switchOn: Boolean) {
        // Order: listener first, then the saved preference, then the icon image.
        this.panelActionListener?.invoke(switchOn)
        PrefsHelper.put(PANEL_VIEW_TAG, switchOn)
        binding.osdIcon3.setImageResource(
            if (switchOn) R.drawable.osd_sport_icon
            else R.drawable.osd_sport_icon_off
        )
    }

    fun setPositionVisible(visible: Boolean) {
        binding.dateText.visibility = if (visible) VISIBLE else GONE
        binding.osdIcon2.visibility = if (visible) VISIBLE else GONE
        // Keys 1 to 11 each pick a fixed string resource; any other key, such as 0, sets empty
        // text. The text is set even when the view is hidden.
        val channel = viewModel.currentDateKey
        val title = when (channel) {
            1 -> context.getString(2131821074)
            2 -> context.getString(2131821079)
            3 -> context.getString(2131821076)
            4 -> context.getString(2131821083)
            5 -> context.getString(2131821073)
            6 -> context.getString(2131821078)
            7 -> context.getString(2131821077)
            8 -> context.getString(2131821081)
            9 -> context.getString(2131821082)
            10 -> context.getString(2131821075)
            11 -> context.getString(2131821080)
            else -> ""
        }
        binding.dateText.text = title
    }

    fun onPlayClick() {
        // Taps within 500 ms of the previous one are ignored.
        if (ViewUtils.isFastClick(500L)) {
            return
        }
        val player: BasePlayer = controller.mediaPlay ?: return
        // A snapshot is taken only when the player reports a positive width and height; a 0 by 0
        // size shows a warning instead.
        if (player.videoWidth > 0 && player.videoHeight > 0) {
            viewModel.takeSnapshot(player)
        } else {
            ToastUtils.showWarning(R.string.hms_msg_playback_no_frame_data)
        }
    }

    fun openEditor() {
        val remoteFile = viewModel.pendingTarget.value?.first as RemoteVideo? ?: return
        if (!remoteFile.isDownloaded) {
            return
        }
        controller.stopAndRelease()
        // The local file must be a VVideo; a duration of 12 is passed on as 12000.
        val video = remoteFile.localFile as VVideo
        MediaEditLauncher.openVideoEdit(
            context,
            0,
            video.localUrl,
            video.duration * 1000,
            6000,
            60000
        )
    }

    private fun startDownloadActivity(file: RemoteVideo) {
        // Order: stop the player, queue the file, then open the download activity.
        controller.stopAndRelease()
        viewModel.addToDownloadList(file)
        val intent = Intent(context, FileDownloadActivity::class.java)
        context.startActivity(intent)
    }

    override fun setTarget(target: ScreenState) {
        // Stored first, so later setFullScreen calls and the ruler observer see the new state.
        this.status = target
        val host = context as BaseActivity
        val normal = ScreenState.STATUE_NORMAL == target
        // The style flag is true only in normal state and only when the tips string is not blank;
        // system bars are visible only in normal state.
        host.setStatusBarStyle(0, !StringUtils.isBlank(host.getString(R.string.tips_unable_use_pro)) && normal)
        host.setSystemBarsVisible(normal)
        val lp = binding.overlayLayout.layoutParams as ConstraintLayout.LayoutParams
        when (target) {
            ScreenState.STATUE_NORMAL -> {
                // A height of 0 in ConstraintLayout means the constraints decide the size; full
                // screen uses the real screen height instead. Other states leave the params
                // unchanged.
                lp.height = 0
                binding.osdIcon1.visibility = GONE
                binding.osdIcon9.visibility = VISIBLE
                binding.middlePanel.visibility = GONE
            }

            ScreenState.STATUE_FULL_SCREEN -> {
                lp.height = ScreenUtils.getRealHeight(context)
                binding.osdIcon1.visibility = GONE
                binding.osdIcon9.visibility = INVISIBLE
                binding.middlePanel.visibility =
                    if (viewModel.currentRulerGroup.isEmpty()) GONE else VISIBLE
            }

            else -> {}
        }

    }

    override fun setFullScreen(fullScreen: Boolean) {
        // Icon and system bar changes apply only while the status is full screen. For example,
        // with NORMAL status, setFullScreen(true) shows the bottom panel, hides the middle panel
        // and leaves osdIcon1 as it was.
        val full = status == ScreenState.STATUE_FULL_SCREEN
        if (full) {
            val activity = context as BaseActivity
            activity.setSystemBarsVisible(fullScreen)
            binding.osdIcon1.visibility = if (fullScreen) VISIBLE else GONE
        }
        binding.bottomPanel.visibility = if (fullScreen) VISIBLE else GONE
        binding.middlePanel.visibility =
            if (fullScreen && full && !viewModel.currentRulerGroup.isEmpty()) VISIBLE else GONE
    }

    fun setPanelViewAction(listener: (panelOpened: Boolean) -> Unit) {
        // Replaces any earlier listener.
        this.panelActionListener = listener
    }

    fun playVideoConfirm() {
        // Does nothing when the pending target is not a RemoteVideo; a permission grant leads to
        // onVideoPlayed.
        val remoteFile = viewModel.pendingTarget.value?.first as RemoteVideo?
        if (remoteFile != null) {
            PermissionUtils.requestStoragePermission(context,
                {onVideoPlayed(remoteFile)},
                {BaseActivity.isInitGrantStoragePermission = false}
            )
        }
    }

    private fun onVideoPlayed(remoteVideo: RemoteVideo) {
        controller.stopAndRelease()
        viewModel.addToDownloadList(remoteVideo)
        val size = controller.videoWidthAndHeight
        remoteVideo.updatePlayWidthAndHeight(size[0], size[1])
        // Milliseconds are divided by 1000 and truncated. For example, 7400 gives 7, which updates
        // the duration and, being at least 5, may open the crop editor. 3999 gives 3, which
        // updates the duration only, and 999 gives 0, which changes neither.
        val progress = (controller.progress[1] / 1000).toInt()
        if (progress > 0) {
            remoteVideo.updateNewDuration(progress)
        }
        if (progress >= 5) {
            if (viewModel.canTransferFile(remoteVideo)) {
                EditorRouter.openRemoteVideoCrop(context)
            }
        }
    }

    /**
     * Adapts a lambda to a LiveData Observer. Equality and hash come from the wrapped function, so
     * two wrappers of the same lambda count as the same observer.
     */
    private class FunctionObserverWrapper<T>(private val function: (T) -> Unit) :
        Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter &&
                    functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }
}
