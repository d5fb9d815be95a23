/*
 * Records a map animation to a video file: a ticker snapshots the map into a bounded bitmap queue
 * while an encoder pulls frames from it, and a modal dialog shows progress. startRecord stops any
 * earlier run, shows the dialog, launches a 40 ms ticker, then starts the encoder with a
 * ProgressSource backed by that queue. When the ticker ends, stopRecord completes the dialog and
 * reports targetPath. An encoder error goes through postRecordError, which cancels, shows an error
 * dialog and reports null. Both end paths null recordJob, which serves as the running flag.
 */
package app.trace

import android.graphics.Bitmap
import callback.CheckTrackAction
import com.dalterex.app.R
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.LogUtils
import ui.dialog.OperateProgressDialog
import app.progress.ProgressSource
import encoder.VideoEncoder
import kotlinx.coroutines.Job
import app.map2.MapView2
import app.sysutil.DialogFactory
import app.util3.TickScheduler
import java.io.File
import java.text.MessageFormat
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

class TrackRecordVideoHelper(private val activity: BaseActivity, private val targetPath: String) {

    private var seqId = 0
    private var recordJob: Job? = null
    /**
     * Holds at most 10 frames; offer waits up to 3 s for space and otherwise drops the frame.
     */
    private val frameQueue = ArrayBlockingQueue<Bitmap>(10)
    /**
     * Last bitmap handed to the encoder, repeated when no new frame arrives in time.
     */
    private var lastFrame: Bitmap? = null
    /**
     * Newest snapshot, re-queued on ticks that take no new snapshot.
     */
    private var latestFrame: Bitmap? = null
    private var progressDialog: OperateProgressDialog? = null
    private var onRecordFinished: CheckTrackAction<String?>? = null

    private fun postRecordError() {
        // Runs on the UI thread because it touches dialogs; skipped once the activity is going
        // away.
        if (!activity.isDestroyed && !activity.isDestroyedOrFinishing) {
            activity.runOnUiThread {
                LogUtils.logDebug(TAG, "errorStop fps:${FPS}, seqId: ${seqId}")
                recordJob?.cancel()
                recordJob = null
                dismissProgress()
                showNetworkError()
                onRecordFinished?.invoke(null)
            }
        }
    }

    private fun dismissProgress() {
        val dlg = progressDialog ?: return
        if (dlg.isShowing) {
            dlg.dismiss()
        }
    }

    private fun completeProgress() {
        val dlg = progressDialog ?: return
        if (dlg.isShowing) {
            dlg.showSuccessRes(R.string.common_success)
            dlg.dismissAfterDelay()
        }
    }

    private fun showProgress() {
        val dlg = OperateProgressDialog(activity)
        dlg.cancelable = false
        dlg.setCloseVisible(false)
        dlg.setMaxProgress(100)
        dlg.setTitleText(MessageFormat.format(activity.getString(R.string.track_recording_time), 0))
        dlg.setDescText(MessageFormat.format(activity.getString(R.string.media_share_pic_desc), activity.getString(R.string.sys_download_do_not_leave)))
        dlg.show()
        progressDialog = dlg
    }

    private fun showNetworkError() {
        val msg = activity.getString(R.string.msg_internet_error)
        DialogFactory.createOneButtonDialog(activity, msg, "msg_internet_error").showOn(activity)
    }

    fun setOnRecordFinished(onRecordFinished: CheckTrackAction<String?>?): TrackRecordVideoHelper {
        this.onRecordFinished = onRecordFinished
        return this
    }

    fun startRecord(mapView: MapView2, recordTimeSec: Int) {
        LogUtils.logDebug(TAG, "startRecord")
        // If a run is still active, this reports that run's targetPath before the new one starts.
        stopRecord()
        showProgress()
        seqId = 0
        var retryCount = 0
        val sampleInterval = 40L
        // Seconds times 25 ticks at 40 ms each: 10 s gives 250 ticks spanning 10 s, matching 25
        // fps.
        val count = recordTimeSec * FPS
        recordJob = TickScheduler.launchRepeatedTicker(count, {
            retryCount++
            // 队列未满且距上次截图不足100ms时，复用最近截取的帧
            if (frameQueue.size < 10 && latestFrame != null && retryCount * sampleInterval < 100L) {
                seqId++
                frameQueue.offer(latestFrame, 3L, TimeUnit.SECONDS)
            } else {
                retryCount = 0
                mapView.snapshot {
                    try {
                        latestFrame = it
                        seqId++
                        frameQueue.offer(it, 3L, TimeUnit.SECONDS)
                        // Progress is updated only on snapshots, as a percentage of queued frames:
                        // seqId 125 of 250 gives 50.
                        updateProgress((seqId * 1f / count * 100).toInt())
                    } catch (e: Exception) {
                        LogUtils.logErrorException(TAG, e)
                    }
                }
            }
        }, {
            stopRecord()
        }, sampleInterval)
        VideoEncoder(object : ProgressSource {
            override fun size(): Int {
                // Reports the full frame count only while recording; it becomes 0 once recordJob
                // is nulled.
                return if (null == recordJob) 0 else count
            }

            override fun onProgress(progress: Float) {
            }

            override fun next(): Bitmap {
                try {
                    // Waits up to 3 s, then repeats lastFrame so the encoder always receives a
                    // bitmap.
                    val bitmap = frameQueue.poll(3L, TimeUnit.SECONDS)
                    // 没有取到的帧将会填充最后的一帧画面
                    lastFrame = bitmap ?: lastFrame
                    return lastFrame!!
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    LogUtils.logDebug(TAG, "结束录制 $lastFrame")
                    return lastFrame!!
                }
            }

            override fun onError(error: Throwable) {
                postRecordError()
            }
        }, File(targetPath), FPS).encode()
    }

    /**
     * Acts only while a job exists, so targetPath is reported at most once per run.
     */
    private fun stopRecord() {
        recordJob?.apply {
            LogUtils.logDebug(TAG, "stopRecord fps:${FPS}, seqId: ${seqId}")
            completeProgress()
            cancel()
            recordJob = null
            onRecordFinished?.invoke(targetPath)
        }
    }

    private fun updateProgress(progress: Int) {
        val dlg = progressDialog ?: return
        // Skips redundant updates; the bar is capped at 100, but the title shows the raw value.
        if (dlg.isShowing && dlg.getProgress() != progress) {
            dlg.setProgressWithTitle(Math.min(progress, 100), MessageFormat.format(activity.getString(R.string.track_recording_time), progress))
        }
    }

    companion object {
        private const val TAG = "TrackRecordVideoHelper"
        /**
         * Sets both the encoder frame rate and the 40 ms sampling budget, since 1000 / 25 is 40.
         */
        private const val FPS = 25
    }
}
