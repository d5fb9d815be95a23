/*
 * Runs image recognition for one picture and prepares what the screen shows for each result.
 * compressImage runs first: it sets finalSavePath to the original file if it is under 1 MB, or to
 * a compressed copy otherwise, and posts a cover. startRecognizing refuses to run while
 * finalSavePath is empty. It loads cached results, or fetches new ones, off the main thread. It
 * then gives each result a display box and a square cover cropped from the ImageView's bitmap and
 * posts the list. The recognizing and updatingCover flags and recognizeResults are shared between
 * these calls, and onCleared stops recognition and may delete the source file.
 */
package recognize

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import app.sysutil.SysViewUtil
import app.util3.ImageUtils
import app.util3.StoragePaths
import app.viewmodel2.BaseViewModel
import com.dalterex.app.R
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.StorageMgr
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.core.modules.recognize.service.AiRecognizeService
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.Logger
import util.conditional.launchInBackground
import toast.ToastUtils
import java.io.File

class RecognizeViewModel : BaseViewModel() {

    companion object {
        /**
         * 1,048,576 bytes, used both as the size below which no compression is done and as the
         * size limit passed to the compressor.
         */
        const val MB1 = 1 * 1024 * 1024L
    }

    private val aiServiceLazy = lazy { AiRecognizeService.getInstance() }
    val aiService by aiServiceLazy

    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }
    private val accountService: AccountService by accountServiceLazy

    val isLoggedIn: Boolean
        get() = accountService.isLogon()


    /** 是否正在更新封面图片 */
    private var updatingCover: Boolean = false

    /** 是否正在识别中 */
    private var recognizing: Boolean = false

    /**
     * Set from the cache or a fresh fetch, and set back to null by resetState whenever a new image
     * is compressed.
     */
    var recognizeResults: MutableList<RecognizeResult>? = null

    var dirty: Boolean = false

    /** 结果列表 */
    val resultList = MutableLiveData<MutableList<RecognizeResult>>()

    /** 是否正在加载 */
    val loadingState = MutableLiveData<Boolean>()

    /** 结果已全部移除 */
    val doneState = MutableLiveData<Boolean>()

    /** 没有本地识别数据，开始重新识别 */
    val progressState = MutableLiveData<Boolean>()

    /** 缩略图 (图片路径或 Bitmap) */
    val coverBitmapState = MutableLiveData<Any>()

    /** 最终用于识别的图片路径 (原图或压缩后的路径) */
    var finalSavePath = ""

    /** 源图片路径 */
    var sourcePath = ""


    /**
     * 开始识别
     * @param path 图片路径
     * @param forceRefresh true -> 忽略本地数据，重新分析
     */
    fun startRecognizing(path: String?, imageView: ImageView, forceRefresh: Boolean) {
        if (path == null) {
            return
        }

        // Empty while compression is still running, and also after it fails, because resetState
        // cleared it and only a successful compression sets it again.
        if (finalSavePath.isEmpty()) {
            ToastUtils.show(R.string.msg_img_error_please_retry)
            return
        }

        if (recognizing) {
            // 多次识别拦截
            return
        }
        loadingState.postValue(true)

        // 重置封面更新标记
        updatingCover = false

        // Set before the coroutine starts, so a second call made while this one runs returns at
        // the guard above.
        recognizing = true
        launchIO {
            // With forceRefresh set, list stays null and the code always takes the fetch branch
            // below.
            val list = if (!forceRefresh) {
                aiService.fetchLocalCacheRecognizingData(path)
            } else null

            if (list != null) {
                recognizeResults = list
            } else {
                // 没有本地识别数据
                progressState.postValue(true)

                // Every flag set above is reset before returning, so a later call is not blocked
                // by the recognizing guard.
                if (!aiService.isAllowedRecognizeResult()) {
                    // 不允许识别
                    ToastUtils.show(R.string.msg_none_image_analysis_can_be_carried_out)
                    loadingState.postValue(false)
                    progressState.postValue(false)
                    recognizing = false
                    return@launchIO
                }

                // 获取实时数据
                val imageSize = ImageUtils.getImageSize(finalSavePath)
                // This local val hides the property, which is why the next line assigns through
                // this@RecognizeViewModel.
                val recognizeResults = aiService.fetchRecognizingDataList(
                    path,
                    finalSavePath,
                    imageSize
                )
                this@RecognizeViewModel.recognizeResults = recognizeResults
            }

            // 更新封面图片
            this@RecognizeViewModel.recognizeResults?.forEach {
                updateCoverBitmap(imageView, finalSavePath, it)
            }

            // 结果
            resultList.postValue(recognizeResults)
            loadingState.postValue(false)
            progressState.postValue(false)

            recognizing = false
        }
    }

    /**
     * 刷新所有封面图片
     */
    fun refreshCoverBitmaps(imageView: ImageView) {
        if (finalSavePath.isEmpty()) {
            Logger.logError(className, "reupdateCoverBitmap: finalSaveTempPath.isEmpty()")
            return
        }

        // updatingCover becomes true once any cover has been computed and is only cleared by
        // startRecognizing, so after that this refresh does nothing until the next recognition
        // starts.
        if (updatingCover) {
            // 已经在更新了
            return
        }
        val tmpList = recognizeResults ?: return

        tmpList.forEach {
            updateCoverBitmap(imageView, finalSavePath, it)
        }
        // Uses setValue rather than postValue, so LiveData requires this call to be made on the
        // main thread.
        resultList.value = tmpList
    }


    override fun onCleared() {
        super.onCleared()
        // 停止识别
        aiService.setStopedRecognizing(true)

        // Only files under the AI recognize directory are removed, and only when no result list
        // was ever posted or the last posted list was empty.
        if (sourcePath.startsWith(StorageMgr.DEV_AI_RECOGNIZE_PATH)) {
            // 无数据(无识别结果)删除源文件
            val emptyResult = resultList.value.isNullOrEmpty()
            if (emptyResult) {
                FileUtils2.deleteFileByPath(sourcePath)
            }
        }
    }

    /**
     * 压缩并保存图片
     */
    fun compressImage(path: String?) {
        if (path == null) {
            return
        }

        resetState()
        launchIO {

            // For example, an 800 KB file is used as it is, while a 3 MB file is compressed with
            // the 1920 and MB1 limits into a new temp path.
            if (File(path).length() < MB1) {
                // 已经符合条件, 无需压缩
                finalSavePath = path
                coverBitmapState.postValue(finalSavePath)
            } else {
                // 需要压缩
                val tmpTempPath = StoragePaths.createTempCropPath()
                // 压缩图片
                val compressedBitmap =
                    ImageUtils.compressImageToBitmap(path, tmpTempPath, 1920, MB1)

                if (compressedBitmap != null) {
                    finalSavePath = tmpTempPath
                    coverBitmapState.postValue(compressedBitmap)
                    Logger.logDebug(className, "compressImage: 压缩图片成功")
                } else {
                    // On failure finalSavePath stays empty, so a later startRecognizing shows the
                    // retry toast.
                    Logger.logError(className, "compressImage: 压缩图片失败")
                }
            }
            postFalse()
        }
    }


    /** Clears what the previous image left, so recognition waits until this compression is done. */
    private fun resetState() {
        finalSavePath = ""
        recognizeResults = null
    }

    /**
     * 复制识别结果详情到剪贴板
     */
    fun showResultInfo(context: Context, result: RecognizeResult) {

        // Only the first entry of animaInfos is used.
        val animaInfo = result.animaInfos[0]


        val msgInfoSb = StringBuilder()
        for (entry in animaInfo.details.entries) {
            // The first detail gets a header line with the confidence, for example "key
            // Confidence: 87%" followed by its value. Each later detail is preceded by a blank
            // line.
            if (msgInfoSb.isEmpty()) {
                msgInfoSb.append(entry.key)
                    .append(" ")
                    .append(context.getString(R.string.string_confidence_value) + ": " + animaInfo.confidence + "%")
                    .append("\n")
                    .append(entry.value)
                    .append("\n")
            } else {
                msgInfoSb.append("\n")
                    .append(entry.key)
                    .append("\n")
                    .append(entry.value)
                    .append("\n")
            }
        }
        val info = msgInfoSb.toString()

        SysViewUtil.copyToClipboard(context, info)
    }

    /**
     * 移除某处结果，并更新数据库
     */
    fun removeResultAt(index: Int) {
        // Works on a copy, so the list currently held by resultList is not changed before the new
        // one is posted.
        val list = resultList.value?.toMutableList() ?: return
        val result = list.getOrNull(index) ?: return

        launchInBackground {
            list.remove(result)
            // 更新本地数据
            aiService.saveAnalyzedResultToDb(sourcePath, list)
            // 更新结果
            if (list.isNotEmpty()) {
                resultList.postValue(list)
            } else {
                // When the last result is removed, doneState is posted instead of an empty list.
                doneState.postValue(true)
            }
        }
    }


    private fun updateCoverBitmap(
        imageView: ImageView,
        finalSavePath: String,
        aiRecognizeResult: RecognizeResult
    ) {

        // Without a drawable, this result keeps its previous box and cover.
        if (imageView.drawable == null) {
            Logger.logError(className, "updateCoverBitmap: imageView.drawable==null")
            return
        }

        updatingCover = true

        val imageSize = ImageUtils.getImageSize(finalSavePath)
        val boxRect = aiRecognizeResult.boxRect

        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        // The scale maps image-file coordinates onto the shown bitmap. For example, a 960 px wide
        // bitmap of a 1920 px image gives 0.5, so a box left edge of 400 becomes 200.
        val scaleX = bitmap.width.toFloat() / imageSize[0]
        val scaleY = bitmap.height.toFloat() / imageSize[1]

        val displayRect = Rect(
            (boxRect.left * scaleX).toInt(),
            (boxRect.top * scaleY).toInt(),
            (boxRect.right * scaleX).toInt(),
            (boxRect.bottom * scaleY).toInt()
        )

        // 显示与该结果对应的矩形框
        aiRecognizeResult.displayBoxRect = displayRect

        // 裁剪封面
        val min = Math.min(displayRect.width(), displayRect.height())
        // Takes a square centred horizontally and aligned to the top of the box. For example, a
        // 200×120 box gives min 120 and a left inset of 40, so the crop is from left+40 to
        // left+160 and from top to top+120.
        val cropRect = Rect(
            displayRect.left + (displayRect.width() - min) / 2,
            displayRect.top,
            displayRect.left + (displayRect.width() - min) / 2 + min,
            displayRect.top + min
        )
        aiRecognizeResult.coverBitmap = ImageUtils.cropBitmap(bitmap, cropRect)
    }
}
