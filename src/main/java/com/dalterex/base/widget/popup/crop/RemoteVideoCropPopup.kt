/*
 * Shows a bottom popup where the user picks a sub-range of a remote device video, previews it with
 * a shared player, and downloads that range. The host sets the device, video and player through
 * the chained setters before the popup is created; onCreate then builds RemoteVideoCropUseCase,
 * binds listeners and fills the views. While the popup is shown, a 100 ms ticker calls seekTo,
 * which loops playback back to the range start and keeps the time labels and seek bar in step.
 * Slider moves go through notifyRangeChanged into rangeStart and rangeEnd, which the cancel and
 * download buttons read. Download progress and results come back from the use case's state and
 * handleDownloadState turns them into dialogs.
 */
package com.dalterex.base.widget.popup.crop

import app.player.BasePlayer
import app.util3.TimeUtils
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.base.R
import com.dalterex.base.databinding.PopupBottomRemoteVideoCropBinding
import com.dalterex.base.ui.activity.BaseActivity
import toast.ToastUtils
import callback.CheckTrackAction
import callback.VoidCallback
import ui.dialog.OperateProgressDialog
import util.conditional.applyBottomInsetPadding
import app.sysutil.DialogFactory
import app.sysutil.VipFuncChecker
import app.login.AppRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.text.MessageFormat
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

/**
 * Bottom popup whose crop range is held in milliseconds, while RemoteVideo.duration, startTime and
 * endTime are used as seconds and multiplied by 1000.
 */
class RemoteVideoCropPopup(context: Context) : BottomPopupView(context) {

    /**
     * MIN_CROP_DURATION is in seconds; it becomes 5000 ms for the seek bar's minimum span and is
     * also shown in the limit text.
     */
    companion object {
        // 最短裁剪时间（秒）
        const val MIN_CROP_DURATION = 5
    }

    /**
     * Used only on the whole-video download path, to hand the video to the remote file download
     * screen.
     */
    private val albumService = DalterexSDK.getModule(AlbumService::class.java)

    // 根据 ViewBinding 拿到界面上所有控件
    private val binding by lazy {
        // Lazy, so popupImplView must already be inflated on first access; the first use comes
        // after super.onCreate in onCreate.
        PopupBottomRemoteVideoCropBinding.bind(popupImplView)
    }

    // 设备信息
    private lateinit var device: Device

    // 视频信息
    private lateinit var remoteVideo: RemoteVideo

    // 播放器
    private lateinit var mediaPlayer: BasePlayer

    // 当前播放协程任务
    private var playbackJob: Job? = null

    // 用户选择的裁剪开始和结束时间（单位：毫秒）
    private var rangeStart: Long? = null
    /**
     * Both stay null until notifyRangeChanged runs, which populateViews does during onCreate with
     * the full video span.
     */
    private var rangeEnd: Long? = null

    // 上次跳转操作的时间戳
    private var lastSeekTime = 0L

    // 选择变更回调
    private var onRangeChangeAction: CheckTrackAction<Pair<Long, Long>>? = null

    // 播放动作回调
    private var onPlayAction: VoidCallback? = null

    // 下载进度弹窗
    private var progressDialog: OperateProgressDialog? = null

    // 视频下载任务用例
    private lateinit var useCase: RemoteVideoCropUseCase

    /**
     * 初始化下载用例、控件监听和界面数据
     */
    override fun onCreate() {
        // Must run first so popupImplView exists before binding is touched.
        super.onCreate()

        // Must be built before bindListeners, which observes useCase.state; device and remoteVideo
        // are lateinit, so if the setters were not called this throws
        // UninitializedPropertyAccessException.
        useCase = RemoteVideoCropUseCase(device, remoteVideo)

        // 适配底部安全区
        binding.root.applyBottomInsetPadding()

        // 为界面所有控件绑定监听方法
        bindListeners()

        // 填充界面初始数据（如视频时长、时间UI等）
        populateViews()
    }

    /**
     * 开始定时更新播放进度
     */
    override fun onShow() {
        // The position ticker runs only while the popup is visible; onDismiss stops it.
        startPositionUpdates()
    }

    /**
     * 停止定时更新播放进度
     */
    override fun onDismiss() {
        cancelPlaybackJob()
    }

    fun startPositionUpdates() {
        // Does nothing until the views exist. Any earlier job is cancelled first, so only one ticker
        // runs.
        if (popupImplView == null) return
        cancelPlaybackJob()
        // Emits a counter every 100 ms on the IO dispatcher; collection happens in MainScope, so
        // seekTo and the view updates run on the main thread.
        playbackJob = flow {
            var counter = 1
            while (true) {
                // 如果刚刚 seek 过，等待到 seek 之后满 1500ms
                if (lastSeekTime > 0L) {
                    // Example: a seek 400 ms ago gives 1500 - 400 = 1100 ms of waiting; if more
                    // than 1500 ms have passed the value is negative and delay returns at once.
                    val waitMs = 1500L - (System.currentTimeMillis() - lastSeekTime)
                    delay(waitMs)
                    lastSeekTime = 0L
                }
                emit(counter)
                delay(100L)

                if (counter == Int.MAX_VALUE) break
                counter++
            }
        }.flowOn(Dispatchers.IO).onEach {
            // Each tick passes the larger of the player's duration and current position to seekTo.
            seekTo(maxOf(mediaPlayer.duration, mediaPlayer.getPosition()))
        }.launchIn(MainScope())
    }

    /**
     * 绑定界面上各控件的操作行为
     */
    private fun bindListeners() {
        // 播放/暂停按钮点击事件
        binding.pauseVideoImage.setOnClickListener { togglePlayback() }

        // 点击“下载”按钮，进行 VIP 检测
        binding.panelDownloadImage.setOnClickListener {
            // context must be a BaseActivity or the cast throws; the range download runs from the
            // checker's callback.
            VipFuncChecker.checkVipFunc(context as BaseActivity, Func.VIP_DEVICE_REMOTE_CROP) {
                downloadSelectedRange()
            }
        }

        // 点击“取消”按钮
        binding.panelCancelImage.setOnClickListener {
            // Copied into locals so the null checks below smart-cast, which mutable properties do
            // not allow.
            val start = rangeStart
            val end = rangeEnd

            // 未设置裁剪区间，直接关闭弹窗
            if (start == null || end == null) {
                dismiss()
                return@setOnClickListener
            }

            // 如果用户选择的范围就是原始视频范围，也直接关闭弹窗
            if (start == 0L && end / 1000 == remoteVideo.duration) {
                dismiss()
            } else {
                // 弹出确认对话框
                val dlg = DialogFactory.createTwoButtonDialog(
                    context,
                    context.getString(R.string.album_file_download_cancel_confirm),
                    "DOWNLOAD_SUCCESS_DLG"
                )
                dlg.setFirstButtonText(context.getString(R.string.album_file_download_abort_cancel))
                dlg.setSecondButtonText(context.getString(R.string.comm_btn_confirm))
                dlg.setSecondButtonListener {
                    dlg.dismiss()
                    dismiss()
                }
                // Requires context to be an Activity.
                dlg.showOn(context as Activity)
            }
        }

        // 初始化裁剪进度条（设置时间显示更新）
        binding.cropSeekBar.onInit = { _, startMs, endMs ->
            updateTimeLabels(startMs, endMs)
        }

        // 拖动时间滑块时触发
        binding.cropSeekBar.timeFilterMgr.addFilter { progress ->
            val totalTime = maxOf(mediaPlayer.duration, mediaPlayer.getPosition())
            // The current position is compared against both handles; if it falls outside them,
            // playback jumps to the dragged progress and lastSeekTime delays the next ticker
            // update.
            val leftTime = binding.cropSeekBar.getLeftSlideMillis()
            val rightTime = binding.cropSeekBar.getRightSlideMillis()
            notifyRangeChanged(leftTime, rightTime)
            // 当前播放位置不在裁剪范围内时，立即 seek
            if (leftTime > totalTime || totalTime > rightTime) {
                lastSeekTime = System.currentTimeMillis()
                // progress is assumed non-null here; !! throws otherwise.
                mediaPlayer.seekTo(progress!!)
            }
        }

        // 强制改变进度时更新裁剪范围并 seek
        binding.cropSeekBar.forceChangeProgressFilterMgr.addFilter { progress ->
            notifyRangeChanged(
                binding.cropSeekBar.getLeftSlideMillis(),
                binding.cropSeekBar.getRightSlideMillis()
            )

            // Unlike a normal drag, a forced change always seeks and always restarts the 1500 ms
            // wait in the ticker.
            lastSeekTime = System.currentTimeMillis()
            mediaPlayer.seekTo(progress!!)
        }

        // 离开窗口时移除下载状态观察者，附加到窗口时开始观察
        if (!isAttachedToWindow) {
            // When the view is already attached, a detach listener clears the state observers
            // registered with this LifecycleOwner and removes itself; when it is not attached, the
            // observers are cleared right away.
            useCase.state.removeObservers(context as LifecycleOwner)
        } else {
            addOnAttachStateChangeListener(object  : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }
                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    useCase.state.removeObservers(context as LifecycleOwner)
                }
            })
        }
        if (isAttachedToWindow) {
            // Observes now if attached, otherwise waits for the first attach, then removes that
            // listener so it registers only once; context must be a LifecycleOwner.
            useCase.state.observe(context as LifecycleOwner) { state ->
                handleDownloadState(state)
            }
        } else {
            addOnAttachStateChangeListener(object  : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    useCase.state.observe(context as LifecycleOwner) { state ->
                        handleDownloadState(state)
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
    }

    /**
     * Maps each use case state to UI: loading opens the progress dialog, progress updates it,
     * failure closes both the dialog and the popup with a toast, and success closes the dialog and
     * offers to view the saved file.
     */
    private fun handleDownloadState(state: CropState) {
        when (state) {
            is CropState.LoadingState -> {
                showDownloadProgress()
            }

            is CropState.Progress -> {
                updateDownloadProgress(state.progress)
            }

            is CropState.FailedState -> {
                dismissDialog()
                dismiss()
                ToastUtils.show(R.string.album_file_download_status_failed)
            }

            is CropState.Success -> {
                // The progress dialog is closed before the result dialog opens; the popup stays
                // open until one of the result buttons is pressed.
                dismissDialog()
                // 创建确认对话框，提供“我知道了”和“去查看”两个按钮
                val dlg = DialogFactory.createTwoButtonDialog(
                    context,
                    context.getString(R.string.album_file_download_status_down),
                    "DOWNLOAD_SUCCESS_DLG"
                )
                dlg.setFirstButtonText(context.getString(R.string.comm_btn_iknown))
                dlg.setFirstButtonListener {
                    dlg.dismiss()  // 关闭对话框
                    dismiss()            // 关闭当前弹窗
                }
                dlg.setSecondButtonText(context.getString(R.string.label_go_view))
                dlg.setSecondButtonListener {
                    dlg.dismiss()  // 关闭对话框

                    // 打开已下载的文件
                    AppRouter.openLocalVideoPlayer(
                        context, // 上下文
                        Collections.singletonList(state.localFile), // 文件列表
                        object : VoidCallback {
                            // Closes the crop popup once the router invokes this callback after
                            // opening the local player.
                            override fun invoke() {
                                // 回调时关闭当前弹窗
                                dismiss()
                            }
                        }
                    )
                }
                dlg.showOn(context as Activity) // 显示对话框
                ToastUtils.show(R.string.tips_complete_file_has_save_album) // 显示 Toast 提示
            }
        }
    }

    /**
     * 更新界面 UI，包括视频时间范围、限制提示文字等
     */
    private fun populateViews() {
        // Starts with the whole video selected, e.g. duration 30 gives a range of 0 to 30000 ms,
        // so cancel and download treat an untouched selection as the full file.
        notifyRangeChanged(0, remoteVideo.duration * 1000L)
        binding.cropSeekBar.setVideoDuration(remoteVideo.duration * 1000L, MIN_CROP_DURATION * 1000L)

        binding.cropLimitText.text = MessageFormat.format(
            context.getString(R.string.share_video_time_too_short),
            MIN_CROP_DURATION
        )

        binding.videoStartSecText.text = TimeUtils.formatTimeWithoutSeconds(remoteVideo.startTime * 1000L, true)
        binding.videoEndSecText.text = TimeUtils.formatTimeWithoutSeconds(remoteVideo.endTime * 1000L, true)
        // Selected means the play button shows the playing state.
        binding.pauseVideoImage.isSelected = true
    }

    /**
     * 记录用户设置的时间范围并通知回调
     */
    private fun notifyRangeChanged(left: Long, right: Long) {
        // Every slider change updates the stored range that cancel, download and seekTo read, then
        // forwards it to the optional listener.
        rangeStart = left
        rangeEnd = right
        onRangeChangeAction?.invoke(Pair(left, right))
    }

    /**
     * 取消正在运行的协程任务
     */
    fun cancelPlaybackJob() {
        // Cleared to null after cancelling so a later startPositionUpdates starts from a clean
        // state.
        playbackJob?.cancel()
        playbackJob = null
    }

    /**
     * 切换播放/暂停状态
     */
    private fun togglePlayback() {
        // Paused calls stop and restarts the ticker; playing pauses and stops the ticker; any
        // other state hands starting over to onPlayAction.
        if (mediaPlayer.isPaused()) {
            mediaPlayer.stop()
            startPositionUpdates()
            binding.pauseVideoImage.isSelected = true
        } else if (mediaPlayer.isPlaybackActive) {
            mediaPlayer.pause()
            cancelPlaybackJob()
            binding.pauseVideoImage.isSelected = false
        } else {
            onPlayAction?.invoke()
            binding.pauseVideoImage.isSelected = true
        }
    }

    /**
     * 执行 seek 操作，更新时间 UI 与进度条
     */
    fun seekTo(position: Long) {
        val end = rangeEnd
        val start = rangeStart

        // 如果用户选择了范围，且播放位置即将到达范围末尾或在范围起点之前，则跳回范围起点
        if (start != null && end != null && end != 0L && end > start && (position + 500 >= end || position + 500 < start)) {
            lastSeekTime = System.currentTimeMillis()
            mediaPlayer.seekTo(start)
        } else {
            binding.pauseVideoImage.isSelected = mediaPlayer.isPlaybackActive
            // 如果用户没有在拖动滑块，则更新当前播放时间
            if (!binding.cropSeekBar.isSeekBarDragging()) {
                // Shown time is relative to the range start, e.g. position 7250 with start 5000
                // shows 2250 ms; it is clamped at 0 and skipped while a handle is being dragged so
                // the label does not fight the drag.
                val current = max(position - (start ?: 0L), 0L)
                binding.startSecText.text = TimeUtils.formatDurationSpaced(current)
            }
            binding.cropSeekBar.seekToMillis(position)
        }
    }

    /**
     * 更新下载进度弹窗内容
     */
    fun updateDownloadProgress(progress: Int) {
        val dialog = progressDialog ?: return
        // Redraws only when the value changes; the bar is capped at 100 while the title shows the
        // raw percentage.
        if (dialog.isShowing() && dialog.getProgress() != progress) {
            dialog.setProgressWithTitle(
                min(progress, 100),
                MessageFormat.format(
                    context.getString(R.string.operate_file_percent),
                    progress
                )
            )
        }
    }

    /**
     * 设置界面上的裁剪时间标签
     */
    fun updateTimeLabels(start: Long, end: Long) {
        binding.startSecText.text = "00:00"
        // Example: start 5000 and end 20000 show 15000 ms as the range length, with the current
        // time reset to zero.
        binding.endSecText.text = "/${TimeUtils.formatDurationSpaced(end - start)}"
    }

    /**
     * 提供该弹窗使用的布局文件
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_remote_video_crop
    }

    /**
     * 显示下载进度弹窗
     */
    fun showDownloadProgress() {
        // Not cancelable by the user; its own dismiss listener cancels the download, resumes
        // playback if it is not active, and returns null as the listener's result.
        val dialog = OperateProgressDialog(context).apply {
            cancelable = false
            setMaxProgress(100)
            setTitleText(MessageFormat.format(context.getString(R.string.operate_file_percent), 0))
            setDescText(context.getString(R.string.label_downloading))
            setDismissListener {
                useCase.cancelDownload()
                if (!mediaPlayer.isPlaybackActive) {
                    togglePlayback()
                }
                dismissDialog()
                null
            }
            show()
        }
        // Kept so updateDownloadProgress and dismissDialog can reach the open dialog.
        progressDialog = dialog
    }

    /**
     * 执行下载逻辑
     */
    fun downloadSelectedRange() {
        // Both range ends must be set, and they are copied into the use case before any branch
        // runs; otherwise nothing happens.
        rangeStart?.let {
            useCase.startTime = it
        } ?: return
        rangeEnd?.let {
            useCase.endTime = it
        } ?: return
        // 选择的是完整视频时，直接走整文件下载
        if (rangeStart != null && rangeStart == 0L && rangeEnd!! / 1000 == remoteVideo.duration) {
            if (remoteVideo.isDownloaded) {
                ToastUtils.show(R.string.file_list_item_downloaded)
                return
            }
            if (device.devType != 4) {
                albumService.remoteResService.tmpDownFileList.clear()
                albumService.remoteResService.tmpDownFileList.add(remoteVideo)
                AppRouter.openRemoteFileDownload(context)
                return
            }
        }
        // Playback is paused before the range download starts.
        if (mediaPlayer.isPlaybackActive) {
            togglePlayback()
        }
        // Starts the range download; progress and results return through useCase.state to
        // handleDownloadState.
        useCase.onEvent(null)
    }

    // 下列代码设置相应变量

    fun setDevice(device: Device): RemoteVideoCropPopup {
        // Each setter returns this so calls can be chained; device, remoteVideo and mediaPlayer
        // are lateinit and must be set before the popup is created.
        this.device = device
        return this
    }

    fun setRemoteVideo(remoteVideo: RemoteVideo): RemoteVideoCropPopup {
        this.remoteVideo = remoteVideo
        return this
    }

    fun setMediaPlayer(mediaPlayer: BasePlayer): RemoteVideoCropPopup {
        this.mediaPlayer = mediaPlayer
        return this
    }

    fun setOnRangeChangeAction(onRangeChangeAction: CheckTrackAction<Pair<Long, Long>>): RemoteVideoCropPopup {
        this.onRangeChangeAction = onRangeChangeAction
        return this
    }

    fun setOnPlayAction(onPlayAction: VoidCallback): RemoteVideoCropPopup {
        this.onPlayAction = onPlayAction
        return this
    }

    fun dismissDialog() {
        // Leaves progressDialog assigned and dismisses only a showing dialog, so calling it again
        // from the dialog's own dismiss listener does nothing.
        val dialog = progressDialog ?: return
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
