/*
 * Draws the on-screen controls over a local video preview and passes user actions to a
 * LocalVideoPreviewControllerView, which owns playback, seeking and the progress ticker. The host
 * pushes state in: setTarget sets the screen mode, setFullScreen shows or hides the controls,
 * updateProgress supplies position and duration pairs, and setPlaySelected sets the play icon.
 * Click and seek-bar listeners are wired in onAttachedToWindow, so they stay inactive until the
 * view is attached under a lifecycle owner. The sport-panel switch state is kept in PrefsHelper
 * under one key, which is read whenever the switch is shown or tapped and written on every change.
 */
package com.dalterex.app.album.local.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.album.AlbumPreviewViewModel
import app.util3.StringUtils
import app.util3.TimeUtils
import com.dalterex.app.R
import com.dalterex.app.core.fw.db.PrefsHelper
import com.dalterex.app.databinding.ViewLocalVideoPreviewOsdBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import app.player.BasePlayer
import player.control.ScreenState
import player.control.VideoWindowView

@SuppressLint("ViewConstructor")
class LocalVideoPreviewOsdView(context: Context,
                               private val controller: LocalVideoPreviewControllerView,
                               private val viewModel: AlbumPreviewViewModel)
    : FrameLayout(context), VideoWindowView {
    /**
     * Inflating with attachToParent true makes the layout's children direct children of this
     * FrameLayout.
     */
    private val binding: ViewLocalVideoPreviewOsdBinding =
            ViewLocalVideoPreviewOsdBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 标记是否在拖动滑块
     */
    private var isSeekBarDragging = false

    /**
     * 视频旋转角度
     */
    private var screenRotation = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initListener()
    }

    override fun setTarget(windowStatus: ScreenState) {
        this.windowStatus = windowStatus
        val act = context as BaseActivity
        // The mode is stored first so that setFullScreen can check it later. The status-bar flag
        // is true only in normal mode and only when the title string is not blank, and the system
        // bars are visible only in normal mode.
        val isNormalScreen = windowStatus == ScreenState.STATUE_NORMAL
        act.setStatusBarStyle(
                0,
                !StringUtils.isBlank(act.getString(R.string.title_preview_info)) && isNormalScreen
        )
        act.setSystemBarsVisible(isNormalScreen)
        when (windowStatus) {
            ScreenState.STATUE_NORMAL -> {

                binding.ivBack.visibility = View.GONE
                binding.ivPlayScreenSwitch.visibility = View.VISIBLE
            }

            ScreenState.STATUE_FULL_SCREEN -> {
                binding.ivBack.visibility = View.GONE
                // In full screen the switch button is INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                binding.ivPlayScreenSwitch.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    override fun getState(): Int {
        return 50
    }

    override fun setFullScreen(isFullScreen: Boolean) {
        // System bars and the back button follow the flag only while the mode is full screen, but
        // the progress row follows it in every mode.
        if (windowStatus == ScreenState.STATUE_FULL_SCREEN) {
            (context as BaseActivity).setSystemBarsVisible(isFullScreen)
            binding.ivBack.visibility = if (isFullScreen) View.VISIBLE else View.GONE
        }
        binding.llPlayerProgressLayout.visibility = if (isFullScreen) View.VISIBLE else View.GONE
    }

    override fun getView(): LocalVideoPreviewOsdView {
        return this
    }

    private fun initListener() {
        // With no lifecycle owner found in the view tree, no listener is set here, and the next
        // attach tries again.
        findViewTreeLifecycleOwner() ?: return
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeekBarDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekBarDragging = false
                // The bar's max was set from the duration passed to updateProgress, so the
                // progress is sent back in the units the controller reports. The second argument
                // is true exactly when the controller is not playing.
                controller.seekTo(seekBar.progress.toLong(), !controller.isPlaying)
                controller.startTicker()
            }
        })

        // Controls start hidden on every attach.
        controller.toggleControls(false)
        binding.ivBack.setOnClickListener { controller.release() }
        binding.ivPlayScreenSwitch.setOnClickListener { controller.release() }
        binding.ivPlay.setOnClickListener { togglePlayback() }
        binding.ivScreenRotation.setOnClickListener { rotateScreen() }
        binding.llVideoSportView.setOnClickListener {  }

        binding.ivSportPanelSwitch.setOnClickListener {
            // A tap inverts the stored value, which is read as true when the key is unset.
            setSportDataSwitch(!(PrefsHelper.get("sport_data_osd_switch_tagboolean", true) as Boolean))
        }
    }

    /**
     * 每次将画面旋转90度
     */
    private fun rotateScreen() {
        // The angle cycles in steps of 90, for example (270 + 90) % 360 = 0. The counter advances
        // even when the surface is not a VideoGLSurfaceView and so is not rotated.
        screenRotation = (screenRotation + 90) % 360
        val textureView = controller.getTextureView()
        if (textureView is VideoGLSurfaceView) {
            textureView.setRotationZ(screenRotation.toFloat())
            LogUtils.logVerbose(
                "LocalVideoPreviewOsdView",
                "setScreenRotation: $screenRotation"
            )
        }
    }

    /**
     * 设置播放的状态
     */
    fun setPlaySelected(isPlaying: Boolean) {
        binding.ivPlay.isSelected = isPlaying
    }

    /**
     * 设置视频的进度
     */
    fun updateProgress(progress: LongArray) {
        // progress[0] is the position and progress[1] the total. Nothing is updated while the
        // controls are hidden.
        if (!controller.isControlsShown) return
        val time = progress[0]
        val totalTime = progress[1]
        // A pair such as [0, 0] leaves the previous texts and bar unchanged.
        if (time <= 0L && totalTime <= 0L) return
        val formatTime = TimeUtils.formatMinutesSeconds(time)
        val formatTotalTime = TimeUtils.formatMinutesSeconds(totalTime)
        binding.tvCurrentTime.text = formatTime
        binding.tvTotalTime.text = "/${formatTotalTime}"
        // While the user drags, the time texts still update but the bar is left alone so the thumb
        // is not pulled away from the finger.
        if (!isSeekBarDragging) {
            binding.seekBar.max = totalTime.toInt()
            binding.seekBar.progress = time.toInt()
        }
    }

    //运动OSD开关 显示隐藏控制
    fun setSportDataSwitch(isClose: Boolean) {
        // The listener hears the new state before it is saved, and a null listener is skipped.
        // When isClose is true the "close" icon is shown.
        onClickListener?.invoke(isClose)
        PrefsHelper.put("sport_data_osd_switch_tagboolean", isClose)
        binding.ivSportPanelSwitch.setImageResource(if (isClose) R.drawable.ic_sport_osd_switch_close else R.drawable.ic_sport_osd_switch_open)
    }

    fun setWaitProgressVisible(isVisible: Boolean) {
        binding.waitProgress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 显示运动OSD的开关按钮
     */
    fun setSportPanelSwitchVisible(isVisible: Boolean) {
        binding.ivSportPanelSwitch.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Showing the switch reapplies the saved state, which also notifies the panel listener.
        if (isVisible) {
            setSportDataSwitch(
                PrefsHelper.get(
                    "sport_data_osd_switch_tagboolean",
                    true
                ) as Boolean
            )
        }
    }

    /**
     * 开始播放
     */
    fun startPlay() {
        controller.play(true, BasePlayer.PLAY_TYPE_LOCALFILE)
        controller.startTicker()
    }

    /**
     * 停止播放
     */
    fun stopPlayback() {
        controller.stop()
        controller.stopTicker()
    }

    /**
     * 切换播放或暂停状态
     */
    fun togglePlayback() {
        // A paused video resumes with play(false, …), a playing video pauses and stops the ticker,
        // and any other state starts fresh through startPlay with play(true, …).
        if (controller.isPause) {
            // 如果视频暂停，继续播放
            controller.play(false, BasePlayer.PLAY_TYPE_LOCALFILE)
            controller.startTicker()
        } else if (controller.isPlaying) {
            // 如果视频正在播放，暂停播放
            controller.pause()
            controller.stopTicker()
        } else {
            // 如果视频既不是播放也不是暂停状态，开始播放
            startPlay()
        }
    }

    /**
     * Only one listener is held, so each call to setPanelViewAction replaces the previous one.
     */
    private var onClickListener: ((Boolean) -> Unit)? = null
    fun setPanelViewAction(action: ((Boolean) -> Unit)) {
        onClickListener = action
    }

    companion object

    /**
     * The mode stays normal until setTarget is first called.
     */
    private var windowStatus = ScreenState.STATUE_NORMAL
}
