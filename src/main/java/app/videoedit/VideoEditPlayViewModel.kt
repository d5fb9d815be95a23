/*
 * Exports an edited clip and, depending on the launch type, either saves it to the album or runs
 * it through a remote AI task. The screen fills the crop range, duration and picture-in-picture
 * LiveData fields, then calls startCropAndExport. That method runs a chain of VideoUtils steps on
 * an IO coroutine and hands the result to saveEditedVideoToAlbum or handleAiEditProcess. The AI
 * flow uploads the file, submits a task and polls its status, posting each stage to
 * aiStatusLiveData as one of the companion's AI_EDIT_ codes. mIsLaunchEditor is the shared stop
 * flag: handleAiEditProcess clears it, and handleAiTaskStatus or onCleared set it again to end
 * polling.
 */
package app.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.aiedit.AiEditState
import app.viewmodel2.BaseViewModel
import app.detect.DeviceRules
import app.media.util.MediaFileUtils
import app.media.util.Outcome
import app.transcode.AbstractTranscodeListener
import app.transcode.VideoProcessor
import app.util3.StringUtils
import app.util3.VideoUtils
import toast.ToastUtils
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo
import com.dalterex.app.core.modules.cloud.service.CloudService
import com.dalterex.app.core.modules.netdev.fw.EventType
import com.dalterex.app.core.modules.skin.model.AiTaskInfo
import com.dalterex.app.core.modules.skin.model.AiUploadRequestParam
import com.dalterex.base.fw.gpstpl.DataTplViewLayout
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.video.VideoLib
import com.dalterex.modeditor.AppResources
import kotlinx.coroutines.delay
import media.resample.MediaMetadataHelper
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.MessageFormat
import kotlin.math.max

class VideoEditPlayViewModel : BaseViewModel() {
    /**
     * Each service is looked up from the SDK module registry only on first access, not when the
     * view model is built.
     */
    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }
    private val albumServiceLazy = lazy { DalterexSDK.getModule(AlbumService::class.java) }
    private val cloudServiceLazy = lazy { DalterexSDK.getModule(CloudService::class.java) }

    private val accountService get() = accountServiceLazy.value
    private val albumService get() = albumServiceLazy.value
    private val cloudService get() = cloudServiceLazy.value

    /**
     * Lateinit: reading it before updateIntentInfo has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intentInfo: VideoEditIntentInfo

    /**
     * Stop flag for the polling loop in handleAiEditProcess; true means no poll should run. It
     * starts true, so the loop only runs after handleAiEditProcess clears it.
     */
    private var mIsLaunchEditor: Boolean = true

    val aiStatusLiveData = MutableLiveData<Outcome<AiEditState>>()
    val aiProgressLiveData = MutableLiveData<Outcome<AiEditState>>()
    val aiSubmitLiveData = MutableLiveData<Outcome<AiEditState>>()
    val pipPathLiveData = MutableLiveData<String>()
    val cropStateLiveData = MutableLiveData<Long>()
    val isCropLiveData = MutableLiveData<Boolean>()
    /**
     * Length of the selected clip in ms. startCropAndExport checks it against intentInfo's min and
     * max crop durations and passes it on to mixAudio and the album path.
     */
    val durationLiveData = MutableLiveData<Long>()
    val startProgressLiveData = MutableLiveData<Long>()
    val endProgressLiveData = MutableLiveData<Long>()
    // True while a local export runs; the screen shows its wait dialog meanwhile.
    val launchingLiveData = MutableLiveData<Boolean>()

    /**
     * Maps a polled status to a stage: 0 and 1 are waiting, 2 starts the download through the
     * scheduled checker, and any other value is a failure. Cases 2 and other both set
     * mIsLaunchEditor, so the poll loop exits after its current pass. A failed task is still
     * wrapped in Outcome.success, so observers must read the state code, not the Outcome kind.
     */
    private fun handleAiTaskStatus(info: AiTaskInfo) {
        val state = when (info.status) {
            0, 1 ->    // 排队中
                Outcome.success(AiEditState(AI_EDIT_WAIT_TASK, taskInfo = info))
            2 -> {   // 结果已完成
                mIsLaunchEditor = true
                accountService.aiTaskScheduledChecker.downloadTask(info)
                Outcome.success(AiEditState(AI_EDIT_SUCCESS, taskInfo = info))
            }
            else -> {       // 其他失败
                mIsLaunchEditor = true
                Outcome.success(AiEditState(AI_EDIT_FAIL, taskInfo = info))
            }
        }
        aiStatusLiveData.postValue(state)
    }

    // 流程：上传视频文件 → 提交AI任务 → 轮询任务状态直到结束
    suspend fun handleAiEditProcess(videoPath: String) {
        // With no logged-in user the upload is made under uid 0.
        val uid = accountService.user?.userid ?: 0L

        val aiUploadRequestParam: AiUploadRequestParam

        val videoFile = File(videoPath)

        //上传文件
        Logger.logVerbose(TAG, "handleAiEditProcess $videoPath")
        aiStatusLiveData.postValue(Outcome.success(AiEditState(AI_EDIT_UPLOAD_FILE)))
        val fileRemoteUrl = cloudService.uploadUserFile(uid, EventType.APP_USER_AI_TASK, videoFile)

        // A null or empty URL means the upload failed; FAIL is posted and no task is submitted.
        if (TextUtils.isEmpty(fileRemoteUrl)) {
            Logger.logVerbose(TAG, "handleAiEditProcess upload file fail")
            aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
            return
        }

        //上传任务提交
        val mediaInfo = MediaMetadataHelper.extractMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_DURATION)
        val videoWidth = StringUtils.parseIntSafe(mediaInfo[MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH])
        val videoHeight = StringUtils.parseIntSafe(mediaInfo[MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT])
        val videoDuration = StringUtils.parseIntSafe(mediaInfo[MediaMetadataRetriever.METADATA_KEY_DURATION])

        val fps = MediaMetadataHelper.getFrameRate(Uri.fromFile(videoFile))
        val frames = fps * (videoDuration / 1000.0f)

        aiStatusLiveData.postValue(Outcome.success(AiEditState(AI_EDIT_SUBMIT_TASK)))
        val aiResultNao = accountService.aiResultNao

        aiUploadRequestParam = AiUploadRequestParam()
        aiUploadRequestParam.tplCode = intentInfo.aiTemplateInfo.tplCode
        aiUploadRequestParam.inputUrl = fileRemoteUrl
        aiUploadRequestParam.frames = frames.toInt()
        aiUploadRequestParam.width = videoWidth
        aiUploadRequestParam.height = videoHeight
        aiUploadRequestParam.duration = videoDuration
        // localPath is the original source path, while inputUrl points to the uploaded edited
        // file.
        aiUploadRequestParam.localPath = intentInfo.srcVideoPath
        aiUploadRequestParam.size = videoFile.length()

        val aiTaskInfo = aiResultNao.submitAiTask(intentInfo.aiTemplateInfo, aiUploadRequestParam)
        if (aiTaskInfo == null) {
            Logger.logVerbose(TAG, "handleAiEditProcess submit task fail")
            aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
            return
        }

        var lastTaskInfo = aiTaskInfo
        Logger.logDebug(TAG, "handleAiEditProcess wait task")
        var queryCount = 0

        // The flag is cleared only after a successful submit. The scheduled checker stays paused
        // until onCleared restarts it; finishing the loop does not restart it.
        mIsLaunchEditor = false
        accountService.aiTaskScheduledChecker.pause()

        //查询任务状态
        aiStatusLiveData.postValue(Outcome.success(AiEditState(AI_EDIT_WAIT_TASK, taskInfo = lastTaskInfo)))
        while (!mIsLaunchEditor) {      // 任务结束或页面销毁时停止轮询
            // While the task is queued (lineupNum above 0) or not yet started (startTime not
            // positive), the server is queried every 5 s. Once it runs, each tick sleeps
            // expectDuration/100 × 1000 ms, at least 1000 ms. Each tick reposts the last info, and
            // only every 10th tick queries the server. For example, expectDuration 300 gives 3000
            // ms ticks and a query every 30 s, while 50 gives 500 ms, raised to 1000 ms.
            if (lastTaskInfo.lineupNum > 0 || lastTaskInfo.startTime <= 0) {
                delay(5000)
                val queryTaskInfo = accountService.aiResultNao.queryAiTaskStatus(lastTaskInfo.id.toString())
                // A null query result keeps the previous info, and the loop tries again on the
                // next pass.
                if (queryTaskInfo != null) {
                    lastTaskInfo = queryTaskInfo
                    handleAiTaskStatus(queryTaskInfo)
                }
            } else {
                queryCount++
                val delayMils = max((lastTaskInfo.expectDuration / 100f * 1000L).toLong(), 1000L)
                delay(delayMils)
                aiStatusLiveData.postValue(Outcome.success(AiEditState(AI_EDIT_WAIT_TASK, taskInfo = lastTaskInfo)))

                // 每10次查询一下状态
                if (queryCount % 10 == 0) {
                    val queryTaskInfo = accountService.aiResultNao.queryAiTaskStatus(lastTaskInfo.id.toString())
                    if (queryTaskInfo != null) {
                        lastTaskInfo = queryTaskInfo
                        handleAiTaskStatus(queryTaskInfo)
                    }
                }
            }
        }
    }

    /**
     * The destination path is built from the source path and duration, using the overlay form when
     * muted or when the source is already an overlay file. Its extension is then swapped for the
     * given one. The copy is registered with the local resource service and announced on the
     * EventBus. Because it is called from the IO coroutine, the launching flag is cleared with
     * postValue.
     */
    fun saveEditedVideoToAlbum(videoPath: String, isMute: Boolean, extension: String, duration: Long) {
        //保存到相册
        val newVideoPath = (if (isMute || MediaFileUtils.isOverlayFile(intentInfo.srcVideoPath)) MediaFileUtils.buildOverlayVideoPath(intentInfo.srcVideoPath, duration) else MediaFileUtils.buildEditVideoPath(intentInfo.srcVideoPath, duration))
        val fileDestPath = FileUtils2.removeExtension(newVideoPath) + "." + extension
        FileUtils2.copyFile(videoPath, fileDestPath)
        val fileDestItem = albumService.localResService.newFileSave(fileDestPath)
        EventBus.getDefault().post(AlbumEBusMsg(197637, fileDestItem))
        ToastUtils.showToast(AppResources.string.dialog_save_to_local_album_des)
        launchingLiveData.postValue(false)
    }

    /**
     * Must run before startCropAndExport, handleAiEditProcess or getVideoEditMode, all of which
     * read intentInfo.
     */
    fun updateIntentInfo(info: VideoEditIntentInfo) {
        intentInfo = info
    }

    /**
     * Sets the value synchronously, so it must run on the main thread. startCropAndExport calls it
     * before switching to IO.
     */
    private fun launchEditor() {
        launchingLiveData.value = true
    }

    /**
     * Must be called on the main thread, because it sets LiveData values directly before launchIO.
     * Each IO step returns a path or null. Any null posts AI_EDIT_FAIL and clears
     * launchingLiveData, so both the AI and the local observers stop.
     */
    fun startCropAndExport(context: Context, layout: DataTplViewLayout?) {
        // 处理步骤：裁剪、变速、混音、OSD叠加、画中画合成
        val speed = 1.0f
        val srcVideoDuration = intentInfo.srcVideoDuration
        val isRemoveSrcAudio = false
        val isMixAudio = false
        val isCrop = isCropLiveData.value ?: false
        val startProgress = startProgressLiveData.value ?: 0L
        val endProgress = endProgressLiveData.value ?: 0L
        // Cropping happens only when the selected range is shorter than the source. For example, a
        // 60000 ms source with a 10000 to 40000 range gives 30000 < 60000, so it is cropped.
        val isCrop2 = endProgress - startProgress < srcVideoDuration
        val pipPath = pipPathLiveData.value ?: ""
        val isHasPip = false
        val isAddOverlay = false
        var duration = durationLiveData.value ?: 0L
        Logger.logVerbose(TAG, "=====================")
        Logger.logVerbose(TAG, "- duration：$duration")
        Logger.logVerbose(TAG, "- isCrop：$isCrop2,mStartProgressMs=$startProgress,mEndProgressMs=$endProgress")
        Logger.logVerbose(TAG, "- isRemoveSrcAudiod：$isRemoveSrcAudio,isMixAudio:$isMixAudio")
        Logger.logVerbose(TAG, "- curSpeed：$speed")
        Logger.logVerbose(TAG, "- isHasPip：$isHasPip")
        Logger.logVerbose(TAG, "- isAddOverlay：$isAddOverlay")
        Logger.logVerbose(TAG, "=====================")

        // Bounds are in ms and shown in seconds, e.g. minCropDuration 3000 shows as 3. Returning
        // here posts no state, so no dialog or AI stage starts.
        if (duration < intentInfo.minCropDuration) {
            ToastUtils.showError(MessageFormat.format(context.getString(AppResources.string.share_video_time_too_short), intentInfo.minCropDuration / 1000))
            return
        } else if (duration > intentInfo.maxCropDuration) {
            ToastUtils.showError(MessageFormat.format(context.getString(AppResources.string.report_video_time_too_long), intentInfo.maxCropDuration / 1000))
            return
        }

        // launchType 1 shows the local-crop AI stage; any other value shows the export wait dialog
        // instead.
        if (intentInfo.launchType == 1) {
            aiStatusLiveData.value = Outcome.success(AiEditState(AI_EDIT_LOCAL_CROP))
        } else {
            launchEditor()
        }

        launchIO {
            // Each call returns a pair of the output path and a flag; that flag later decides the
            // output extension.
            var srcTsResult = VideoUtils.convertTsToMp4(intentInfo.srcVideoPath, "_ts.mp4")
            var pipTsResult = VideoUtils.convertTsToMp4(pipPath, "_pip_ts.mp4")

            if (srcTsResult == null || pipTsResult == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            var srcMp4Result = srcTsResult.first
            var pipMp4Result = pipTsResult.first

            // The re-mux to mp4 runs only when the source was not converted from TS.
            if (!srcTsResult.second && !isRemoveSrcAudio) {
                srcMp4Result = VideoUtils.convertToMp4(srcMp4Result, ".mp4", false)
                pipMp4Result = VideoUtils.convertToMp4(pipMp4Result, "_pip.mp4", false)
            }

            if (srcMp4Result == null || pipMp4Result == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            if (isCrop2) {
                // The source is cropped with its full duration. The pip is cropped with 0L, and an
                // empty pip path skips its crop.
                srcMp4Result = VideoUtils.cropVideo(srcMp4Result, "." + FileUtils2.getFileExtension(srcMp4Result), startProgress, endProgress, srcVideoDuration)
                if (pipMp4Result.isNotEmpty()) {
                    pipMp4Result = VideoUtils.cropVideo(pipMp4Result, "." + FileUtils2.getFileExtension(pipMp4Result), startProgress, endProgress, 0L)
                }
            }

            if (srcMp4Result == null || pipMp4Result == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            if (speed != 1.0f) {
                srcMp4Result = VideoUtils.changeSpeed(srcMp4Result, "." + FileUtils2.getFileExtension(srcMp4Result), speed)
                if (srcMp4Result != null) {
                    // Duration is divided by speed only when the source step succeeded, e.g. 20000
                    // ms at 2.0f becomes 10000 ms.
                    duration = (duration / speed).toLong()
                }
                if (pipMp4Result.isNotEmpty()) {
                    pipMp4Result = VideoUtils.changeSpeed(pipMp4Result, "." + FileUtils2.getFileExtension(pipMp4Result), speed)
                }
            }

            if (srcMp4Result == null || pipMp4Result == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            // Mixes with an empty second audio path; the result replaces the source path, or null
            // aborts.
            srcMp4Result = VideoUtils.mixAudio(srcMp4Result, "", isMixAudio, duration)

            if (srcMp4Result == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            var finalResultPath = srcMp4Result

            val transcodeProcessor = VideoProcessor.getInstance()
            if (isAddOverlay && layout != null) {
                // When a pip file exists, onSampleReady skips cover caching.
                val isRemoveAudio = !StringUtils.isBlank(pipMp4Result)
                // OSD data for the kept range and speed is written before overlay, so getFrame can
                // return the bitmap for each pts.
                layout.writeOsdSegment(startProgress, endProgress, speed)
                finalResultPath = VideoUtils.overlay(srcMp4Result, pipMp4Result, transcodeProcessor, object : AbstractTranscodeListener() {
                    override fun getFrame(path: String?, progress: Int, pts: Long): Bitmap {
                        return layout.getFrameBitmap(pts)
                    }

                    override fun onSampleReady(path: String?, sampleCount: Int, pts: Long, videoDuration: Long, data: Any?) {
                        Logger.logVerbose(TAG, "pts: $pts progress:$sampleCount maxTime:$videoDuration")
                        if (!isRemoveAudio) {
                            val bitmap = layout.getFrameBitmap(pts)
                            bitmap?.also {
                                transcodeProcessor.cacheCover(bitmap)
                            }
                        }
                    }
                })
            }

            // Picture-in-picture composition runs only when the OSD overlay did not, since overlay
            // already takes pipMp4Result.
            if (!isAddOverlay && isHasPip) {
                finalResultPath = VideoUtils.overlayVideo(
                    finalResultPath, pipMp4Result, transcodeProcessor,
                    object : AbstractTranscodeListener() {
                        override fun onSampleReady(path: String?, sampleCount: Int, pts: Long, videoDuration: Long, data: Any?) {
                            Logger.logVerbose(TAG, "pts: $pts progress:$sampleCount maxTime:$videoDuration")
                        }
                    }
                )
            }

            if (finalResultPath == null) {
                aiStatusLiveData.postValue(Outcome.failure(AiEditState(AI_EDIT_FAIL), null))
                launchingLiveData.postValue(false)
                return@launchIO
            }

            // A source converted from TS or re-muxed to mp4 is always saved as mp4. Otherwise the
            // saved file keeps the source's extension.
            val outputExt = if (srcTsResult.second || !isRemoveSrcAudio) "mp4" else FileUtils2.getFileExtension(intentInfo.srcVideoPath)
            // launchType 1 continues into the AI flow on this coroutine and suspends until polling
            // ends. Otherwise isMixAudio is passed as the isMute argument.
            if (intentInfo.launchType == 1) {
                handleAiEditProcess(finalResultPath)
            } else {
                saveEditedVideoToAlbum(finalResultPath, isMixAudio, outputExt, duration)
            }
        }
    }

    /**
     * Setting the flag ends the polling loop at its next check. The scheduled checker paused in
     * handleAiEditProcess is restarted here.
     */
    override fun onCleared() {
        super.onCleared()
        mIsLaunchEditor = true
        accountService.aiTaskScheduledChecker.restart()
    }

    // 判断编辑模式
    fun getVideoEditMode(): Int {
        val editVideoPath = intentInfo.srcVideoPath
        return if (DeviceRules.isMovAviTsFile(editVideoPath) || VideoLib.getInstance().getVideoCodecId(editVideoPath) == VideoLib.AV_CODEC_ID_MJPEG) {
            3
        } else {
            4
        }
    }

    companion object {
        private const val TAG = "VideoEditPlayViewModel"

        // AI操作状态
        const val AI_EDIT_LOCAL_CROP = 0  //正在本地裁剪中
        const val AI_EDIT_UPLOAD_FILE = 1  //正在上传文件
        const val AI_EDIT_SUBMIT_TASK = 2  //正在提交任务
        const val AI_EDIT_WAIT_TASK = 3    //正在等待中
        const val AI_EDIT_DOWNLOAD_FILE = 4 //正在下载文件
        const val AI_EDIT_SUCCESS = 5    //AI编辑成功
        const val AI_EDIT_FAIL = 6       //AI编辑失败
    }
}
