/*
 * Runs a video trim screen. It reads a VideoEditIntentInfo from the launch bundle into
 * VideoEditPlayViewModel, then links the player view and the crop seek bar: moving a slider
 * changes the playback range and can seek, and playback progress updates the time label and the
 * seek bar. The chosen trim range is written to the view model's start, end and duration LiveData.
 * Launch type 1 switches to an AI-edit mode whose done button stops playback and calls
 * startCropAndExport. From then on, aiStatusLiveData drives a loading popup until success saves
 * the result or failure dismisses it.
 */
package com.dalterex.modeditor.video

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.aiedit.AiEditState
import app.login.AppRouter
import app.popup.PopupHelper
import popup.PopupLauncher
import app.util3.TimeUtils
import app.videoedit.VideoEditPlayViewModel
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.widget.popup.AiEditLoadingPopup
import com.dalterex.libs.comnutils.utils.DensityUtils
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ActivityEditVideoNewBinding
import com.xiaojinzi.component.anno.RouterAnno
import java.text.MessageFormat

@RouterAnno(
    path = "video_editor_play",
    host = "modeditor"
)
class VideoEditPlayActivity : AbsViewBindingActivity<ActivityEditVideoNewBinding>() {

    /**
     * The viewModels delegate creates this lazily for the activity. The same instance is passed to
     * the play view and to the PopupHelper popups, so they all share its state.
     */
    private val editViewModel by viewModels<VideoEditPlayViewModel>()
    /**
     * Set while the AI loading popup is open. Statuses 5 and 6 reset it to null so that a later
     * code 1 event opens a new popup. Until then, any update made through ?. does nothing.
     */
    private var progressDialog: AiEditLoadingPopup? = null

    /**
     * Returns false when the bundle is null or has no "extra_data". Only a non-null info is passed
     * to the view model, and initViews and initData both read it back.
     */
    override fun checkArguments(intent: Bundle?): Boolean {
        val intentInfo =
            intent?.getParcelable<VideoEditIntentInfo>("extra_data")
        if (intentInfo != null) {
            editViewModel.updateIntentInfo(intentInfo)
        }
        return intentInfo != null
    }

    override fun getTitleText(): String {
        return getString(R.string.video_edit)
    }

    override fun initViews() {
        super.initViews()
        setStatusBarStyle(0, false)
        DensityUtils.adaptDensity(this)

        // Picks the normal or AI-edit layout before any data is bound.
        updateAiEditUi(editViewModel.intentInfo.launchType)
    }

    override fun initData() {
        binding.playView.let {
            // Playback starts over the whole source, from 0 to srcVideoDuration, until a slider
            // listener below narrows the range.
            it.setRange(0, editViewModel.intentInfo.srcVideoDuration)
            // On each progress tick with no valid seek range, the start label shows time elapsed
            // since the trim start. For example, progress 12500 with start 10000 shows 2500 ms,
            // and a progress before the start is clamped to 0.
            it.bindViewModel(lifecycle, editViewModel) { progress ->
                if (!binding.cropSeekBar.isSeekRangeValid()) {
                    val startProgress = editViewModel.startProgressLiveData.value ?: 0L
                    binding.startSecText.text = TimeUtils.formatDurationSpaced(
                        (progress - startProgress).coerceAtLeast(0)
                    )
                }
                // Runs on every tick, whether or not the label changed.
                binding.cropSeekBar.syncProgress(progress)
            }
        }
        binding.cropSeekBar.setVideoUri(
            editViewModel.intentInfo.srcVideoPath,
            editViewModel.intentInfo.srcVideoDuration
        )
        // Observers are attached only after the player range and the seek bar source are set.
        onBindObserver()
    }

    private fun onBindObserver() {
        // The seek bar reports its initial duration and trim bounds. These fill cropStateLiveData
        // and the trim LiveData without touching the player range.
        binding.cropSeekBar.setOnInit { initialVideoDuration, startProgress, endProgress ->
            editViewModel.cropStateLiveData.value = initialVideoDuration
            applyTrimRange(startProgress, endProgress)
        }
        binding.cropSeekBar.timeFilterMgr.setListener {
            // 当前播放位置不在新的剪辑范围内时才跳转
            val startProgress = binding.playView.progress[0]
            val startProgress0 = binding.cropSeekBar.leftSlideMillis
            val endProgress = binding.cropSeekBar.rightSlideMillis
            binding.playView.setRange(startProgress0, endProgress)
            // Seeks only when the position falls outside the new range. With range 5000..20000,
            // position 3000 seeks to the listener value, while position 8000 keeps playing.
            if (startProgress < startProgress0 || startProgress > endProgress) {
                binding.playView.seekTo(it)
            }
        }
        // Unlike the listener above, this always seeks after resetting the range.
        binding.cropSeekBar.forceChangeProgressFilterMgr.setListener {
            val startProgress0 = binding.cropSeekBar.leftSlideMillis
            val endProgress = binding.cropSeekBar.rightSlideMillis
            binding.playView.setRange(startProgress0, endProgress)
            binding.playView.seekTo(it)
        }

        binding.intoMusicLayout.setOnClickListener {
            PopupHelper.showMusicSelect(this@VideoEditPlayActivity, editViewModel)
        }
        binding.speedLayout.setOnClickListener {
            PopupHelper.showSpeedSelect(this@VideoEditPlayActivity, editViewModel)
        }
        binding.templateLayout.setOnClickListener {
            PopupHelper.showDataTplSelect(this@VideoEditPlayActivity, editViewModel)
        }
        binding.aiEditDoneButton.setOnClickListener {
            // Playback is stopped before the export starts.
            binding.playView.stopPlayback()
            editViewModel.startCropAndExport(this@VideoEditPlayActivity, null)
        }
        editViewModel.launchingLiveData.observe(this) { isLaunched ->
            if (isLaunched) {
                // Shows a wait dialog while launching and dismisses it once launching turns false.
                showWaitDialog(80)
            } else {
                dismissProgressDialog()
            }
        }
        editViewModel.aiStatusLiveData.observe(this) { s ->
            val aiEditStatus = s.value as AiEditState? ?: return@observe
            // A popup opens only on code 1 when none is open, so repeated events reuse it. Its
            // "view later" action closes the screen.
            if (s.code == 1 && progressDialog == null) {
                progressDialog = PopupLauncher.showAiEditLoading(this)
                progressDialog?.setViewLaterAction {
                    finish()
                }
            }
            when (aiEditStatus.status) {

                0 -> {
                    progressDialog?.updateViewLaterVisibility(visible = false)
                    progressDialog?.updateTitle(getString(R.string.comm_wait_simple))
                }

                1 -> {
                    // 上传中
                    if (aiEditStatus.uploadProgress > 0) {
                        progressDialog?.updateTitle(getString(R.string.label_file_uploading) + aiEditStatus.uploadProgress + "%")
                    } else {
                        progressDialog?.updateTitle(getString(R.string.label_file_uploading))
                    }
                }

                2 -> {
                    progressDialog?.updateTitle(getString(R.string.label_ai_creating))
                }

                3 -> {
                    // 队列中 || 创建中
                    val taskInfo = aiEditStatus.taskInfo ?: return@observe
                    // A queue count takes priority over timing information.
                    if (taskInfo.lineupNum > 0) {
                        progressDialog?.updateTitle(getString(R.string.label_ai_creating))
                        progressDialog?.updateDescription(
                            String.format(getString(R.string.label_tasks_in_queue_need_wait), taskInfo.lineupNum)
                        )
                    } else if (taskInfo.startTime > 0) {
                        // expectDuration is multiplied by 1000 before adding: startTime plus 90
                        // gives startTime + 90000 ms. The "today" prefix appears only when
                        // TimeUtils.isSameDay(expectedDate, 0) holds; otherwise the prefix is
                        // empty.
                        val expectedDate = taskInfo.startTime + taskInfo.expectDuration * 1000L
                        val expectDay = if (TimeUtils.isSameDay(expectedDate, 0)) {
                            getString(R.string.date_comm_today)
                        } else {
                            ""
                        }
                        progressDialog?.updateDescription(
                            String.format(
                                getString(R.string.label_expected_completed),
                                "$expectDay ${taskInfo.expectTimeStr()}"
                            )
                        )
                        progressDialog?.updateTitle(
                            getString(R.string.label_ai_creating) + taskInfo.aiProcessProgress + "%"
                        )
                    } else {
                        progressDialog?.updateTitle(getString(R.string.label_ai_creating))
                    }
                    // "View later" is offered only during status 3; status 0 hides it.
                    progressDialog?.updateViewLaterVisibility(visible = true)
                }

                // On success the popup closes after 1000 ms and then saves the result. The field
                // is cleared immediately.
                5 -> {
                    progressDialog?.delayDismissWith(1000) {
                        saveResultToAlbum(aiEditStatus)
                    }
                    progressDialog = null
                }

                6 -> {
                    // On failure the popup shows a retry message and then closes after one second.
                    progressDialog?.updateTitle(getString(R.string.label_create_failed_again_later))
                    progressDialog?.delayDismiss(1000)
                    progressDialog = null
                }
            }

        }
    }

    /**
     * 有效视频剪辑范围
     */
    private fun applyTrimRange(startProgress: Long, endProgress: Long) {
        // For example, a start of 3000 and an end of 18000 store a duration of 15000. The labels
        // reset to "00:00" and "/" plus the formatted 15000.
        val tempDuration = endProgress - startProgress
        editViewModel.durationLiveData.value = tempDuration
        editViewModel.startProgressLiveData.value = startProgress
        editViewModel.endProgressLiveData.value = endProgress
        binding.startSecText.text = "00:00"
        binding.endSecText.text = "/" + TimeUtils.formatDurationSpaced(tempDuration)
    }

    private fun updateAiEditUi(launchType: Int) {
        // The limit text is set only when the source is too long or too short. Milliseconds become
        // seconds by division, so a limit of 60000 shows 60. Otherwise cropLimitText is left as it
        // was.
        if (launchType == 1) {
            val intentInfo = editViewModel.intentInfo
            binding.editBar.visibility = View.GONE
            binding.aiEditDoneButton.visibility = View.VISIBLE
            if (intentInfo.srcVideoDuration > intentInfo.maxCropDuration) {
                binding.cropLimitText.text = getString(R.string.report_video_time_too_long).run {
                    MessageFormat.format(this, intentInfo.maxCropDuration / 1000)
                }
            } else if (intentInfo.srcVideoDuration < intentInfo.minCropDuration) {
                binding.cropLimitText.text = getString(R.string.share_video_time_too_short).run {
                    MessageFormat.format(this, intentInfo.minCropDuration / 1000)
                }
            }
        } else {
            binding.editBar.visibility = View.VISIBLE
            binding.aiEditDoneButton.visibility = View.GONE
        }
    }

    private fun saveResultToAlbum(status: AiEditState) {
        // Does nothing without a local result path. The share screen gets the trimmed duration, or
        // 0 if none was set.
        val resultUrl = status.taskInfo?.localPath ?: return
        val duration = editViewModel.durationLiveData.value ?: 0L
        showLongToastRes(R.string.dialog_save_to_local_album_des)
        // 保存相册
        AppRouter.openLocalVideoShare(this, resultUrl, duration, true)
    }

}
