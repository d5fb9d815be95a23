/*
 * Runs one AI image edit from upload to result and publishes each stage as an ImageEditState
 * through stateLiveData. startAiEdit posts the crop stage at once. A coroutine then uploads the
 * file, submits a task built from the intent's template, and polls its status until it ends or the
 * view model is cleared. setIntentInfo must be called before startAiEdit, because the task
 * parameters read the lateinit intentInfo. The shared cancelled flag stops polling, and onCleared
 * restarts the task checker that polling paused.
 */
package app.imageedit

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.media.util.Outcome
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo
import com.dalterex.app.core.modules.cloud.service.CloudService
import com.dalterex.app.core.modules.netdev.fw.EventType
import com.dalterex.app.core.modules.skin.model.AiTaskInfo
import com.dalterex.app.core.modules.skin.model.AiUploadRequestParam
import com.dalterex.libs.comnutils.utils.Logger
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.delay
import app.viewmodel2.BaseViewModel
import aistate.ImageEditState

class ImageEditViewModel : BaseViewModel() {
    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }
    private val cloudServiceLazy = lazy { DalterexSDK.getModule(CloudService::class.java) }

    companion object {
        /**
         * Stage codes carried in ImageEditState, posted in this order on the success path;
         * AI_EDIT_FAIL can follow upload, submit or waiting.
         */
        const val AI_EDIT_LOCAL_CROP     = 0       // 本地预裁剪
        const val AI_EDIT_UPLOAD_FILE    = 1       // 上传图片
        const val AI_EDIT_SUBMIT_TASK    = 2       // 提交任务
        const val AI_EDIT_WAIT_TASK      = 3      // 等待任务
        const val AI_EDIT_DOWNLOAD_FILE  = 4    // 下载文件
        const val AI_EDIT_SUCCESS        = 5          // 任务完成
        const val AI_EDIT_FAIL           = 6       // 任务失败
    }

    private val accountService: AccountService
        get() {
            return accountServiceLazy.value
        }
    private val cloudService: CloudService
        get() {
            return cloudServiceLazy.value
        }

    val stateLiveData = MutableLiveData<Outcome<ImageEditState>>()
    /**
     * Starts true and is cleared only after a task is submitted; a terminal status or onCleared
     * sets it again, which ends the polling loop.
     */
    private var cancelled = true

    private lateinit var intentInfo: ImageEditIntentInfo

    fun setIntentInfo(info: ImageEditIntentInfo) {
        intentInfo = info
    }

    fun startAiEdit(outPutPath: String, width:Int, height: Int){
        // setValue must run on the main thread, so startAiEdit must be called there; the
        // coroutine's later stages use postValue instead.
        stateLiveData.setValue(Outcome.success(ImageEditState(AI_EDIT_LOCAL_CROP)))
        launch {
            processAiEdit(outPutPath, width, height)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelled = true
        // This runs even when no task was submitted and the checker was never paused.
        accountService.aiTaskScheduledChecker.restart()
    }

    private suspend fun processAiEdit(outputPath: String, width: Int, height: Int) {
        // With no logged-in user the upload is made under user id 0.
        val userId = accountService.user?.userid ?: 0L
        val srcFile = File(outputPath)
        Logger.trace("ImageEditViewModel", "handleAiEditProcess ${outputPath}")
        stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_UPLOAD_FILE)))
        val srcUrl = cloudService.uploadUserFile(
            userId,
            EventType.APP_USER_AI_TASK,
            srcFile)
        // A null or empty URL counts as upload failure; the failure outcome carries no error
        // object.
        if (TextUtils.isEmpty(srcUrl)) {
            Logger.trace("ImageEditViewModel", "handleAiEditProcess upload file fail")
            stateLiveData.postValue(Outcome.failure(ImageEditState(AI_EDIT_FAIL), null))
            return
        }

        stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_SUBMIT_TASK)))

        val param = AiUploadRequestParam()
        param.tplCode = intentInfo.aiTemplateInfo.tplCode
        param.inputUrl = srcUrl
        param.frames = 1
        param.width = width
        param.height = height
        param.duration = 0
        param.localPath = intentInfo.srcImagePath
        // File.length returns 0 if the file does not exist.
        param.size = srcFile.length()
        var taskInfo = accountService.aiResultNao.submitAiTask(intentInfo.aiTemplateInfo, param)
        if (taskInfo == null) {
            Logger.trace("ImageEditViewModel", "handleAiEditProcess submit task fail")
            stateLiveData.postValue(Outcome.failure(ImageEditState(AI_EDIT_FAIL), null))
            return
        } else {
            Logger.debug("ImageEditViewModel", "handleAiEditProcess wait task")
        }
        cancelled = false
        var statusCount = 0
        // The checker is paused only once a task exists, so a failed upload or submit leaves it
        // running.
        accountService.aiTaskScheduledChecker.pause()
        stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_WAIT_TASK, taskInfo = taskInfo)))
        // A queued task, meaning a positive queue number or no start time, is queried every 5 s; a
        // running task ticks at a pace taken from expectDuration and is queried only on every
        // tenth tick.
        while (!cancelled && taskInfo != null) {
            // 排队
            if ((taskInfo.lineupNum > 0) || taskInfo.startTime <= 0) {
                delay(5000)
                val tmpTaskInfo = accountService.aiResultNao.queryAiTaskStatus(taskInfo.id.toString())
                // If a query returns null, the old info is kept and the next pass tries again.
                if (tmpTaskInfo != null) {
                    taskInfo = tmpTaskInfo
                    postTaskState(tmpTaskInfo)
                }
            } else {
                // 处理中
                ++statusCount
                // The wait is a hundredth of expectDuration times 1000 ms. For example, 60 gives
                // 600 ms, which max raises to 1000 ms, and 300 gives 3000 ms.
                val delayTime = ((taskInfo.expectDuration) / 100.0f * 1000).toLong()
                delay(max(delayTime, 1000))
                // The same task info is posted again on every tick between queries.
                stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_WAIT_TASK, taskInfo = taskInfo)))
                // With the 1000 ms floor, a running task is queried at most every 10 s; with 3000
                // ms ticks it is queried every 30 s.
                if ((statusCount % 10) == 0) {
                    val tmpTaskInfo = accountService.aiResultNao.queryAiTaskStatus(taskInfo.id.toString())
                    if (tmpTaskInfo != null) {
                        taskInfo = tmpTaskInfo
                        postTaskState(tmpTaskInfo)
                    }
                }
            }
        }
    }

    /**
     * Status 0 or 1 keeps waiting. Status 2 hands the task to the checker for download and reports
     * success. Any other value reports AI_EDIT_FAIL inside a success outcome, so observers must
     * check the stage and not only the outcome kind. Both terminal cases set cancelled, so the
     * loop exits after the current pass.
     */
    private fun postTaskState(taskInfo: AiTaskInfo) {
        when (taskInfo.status) {
            0,
            1 -> {
                stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_WAIT_TASK, taskInfo = taskInfo)))
            }
            2 -> {
                cancelled = true
                accountService.aiTaskScheduledChecker.downloadTask(taskInfo)
                stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_SUCCESS, taskInfo = taskInfo)))
            }
            else -> {
                cancelled = true
                stateLiveData.postValue(Outcome.success(ImageEditState(AI_EDIT_FAIL, taskInfo = taskInfo)))
            }
        }
    }
}
