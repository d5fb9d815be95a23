/*
 * A share card that shows a photo with a box around a recognized object and a list of label
 * details, then turns its own rendering into a bitmap. recognizeFile chooses the image to show:
 * the original file, or a compressed copy when the file is 1 MiB or larger. It then reads cached
 * recognition results for the original path and loads the chosen image into the photo view. On the
 * photo view's first matrix change, the box is scaled to the loaded bitmap, a square cover is
 * cropped and the labels are bound. The view is then measured again and captured for the caller.
 */
package com.dalterex.app.recognize.share

import adapter.DetailAdapter

import callback.CheckTrackAction

import app.sysutil.GlideImageLoader

import app.util3.ImageUtils
import app.util3.StoragePaths
import app.util3.TimeUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.core.modules.recognize.service.AiRecognizeService
import com.dalterex.app.databinding.LayoutObjRecognizingShareBinding
import com.dalterex.libs.comnutils.utils.ScreenUtils

import java.io.File

import kotlin.math.min

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

class ObjRecognizingShareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutObjRecognizingShareBinding
    private val adapter: DetailAdapter

    /**
     * Lazy, so the service singleton is first fetched inside the IO block of recognizeFile.
     */
    private val recognizeServiceLazy = lazy { AiRecognizeService.getInstance() }
    private val recognizeService
        get() = recognizeServiceLazy.value

    // Path of the image actually displayed (original or compressed copy)
    private var srcPath: String = ""

    private var lastRecognizeSrcPath: String = ""

    init {
        binding =
            LayoutObjRecognizingShareBinding.inflate(LayoutInflater.from(context), this, true)

        adapter = DetailAdapter()

        binding.labelList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.labelList.adapter = adapter

        binding.photoView.setZoomable(false)

        // The title carries the time the view was built, not the time of recognition.
        binding.titleText.text = TimeUtils.format(System.currentTimeMillis(), ConfigMgr.timeFormat.fullLessSecond,true)
    }

    fun captureBitmap(): Bitmap {
        return ImageUtils.captureView(this)
    }

    fun recognizeFile(
        srcPath: String,
        postion: Int, onCapture: CheckTrackAction<Bitmap?>
    ) {
        lastRecognizeSrcPath = srcPath
        // File size checks, compression and the cache lookup run on IO. Everything after
        // withContext touches views, so it runs on the main thread.
        MainScope().launch {
            val data = withContext(Dispatchers.IO) {
                // Files under 1048576 bytes are shown as they are. A larger file is compressed to
                // a temp path, and if compression returns null the original is shown anyway.
                if (File(srcPath).length() < 1024 * 1024) {
                    this@ObjRecognizingShareView.srcPath = srcPath
                } else {
                    val compressPath = StoragePaths.createTempCropPath()
                    if (ImageUtils.compressImageToBitmap(
                            srcPath,
                            compressPath,
                            1920,
                            1024 * 1024
                        ) != null
                    ) {
                        this@ObjRecognizingShareView.srcPath = compressPath
                    } else {
                        this@ObjRecognizingShareView.srcPath = srcPath
                    }
                }

                // Here srcPath is the parameter, not the property, so the cache is keyed by the
                // caller's original file even when a compressed copy is displayed.
                recognizeService.fetchLocalCacheRecognizingData(srcPath)
            }

            if (!data.isNullOrEmpty()) {
                // postion must index into the cached list; any other value throws inside the
                // coroutine and onCapture is never called.
                val result = data[postion]

                val widthSpec = ScreenUtils.getScreenWidth(context)

                // Lays the view out at screen width before loading, so the photo view has a size
                // to fit the image into.
                measureView(this@ObjRecognizingShareView, widthSpec)

                binding.photoView.setOnMatrixChangeListener {
                    // The listener removes itself, so later matrix changes cannot trigger a second
                    // capture.
                    binding.photoView.setOnMatrixChangeListener(null)
                    val imageDrawable = binding.photoView.drawable
                    if (imageDrawable == null){
                        onCapture.invoke(null)
                        return@setOnMatrixChangeListener
                    }
                    // Only a BitmapDrawable yields pixels; any other drawable type ends with
                    // onCapture(null).
                    val originBitmap = (imageDrawable as? BitmapDrawable)?.bitmap
                    if (originBitmap == null){
                        onCapture.invoke(null)
                        return@setOnMatrixChangeListener
                    }

                    // The displayed path is passed, so the box is scaled against the size of the
                    // file that was actually loaded.
                    computeCover(originBitmap, this@ObjRecognizingShareView.srcPath, result)

                    bindResult(result)

                    // Measures again because bindResult changed the list's content and visibility,
                    // and with it the view's height.
                    measureView(this@ObjRecognizingShareView, widthSpec)
                    onCapture.invoke(captureBitmap())
                }

                GlideImageLoader.loadObject(context,
                    this@ObjRecognizingShareView.srcPath,
                    binding.photoView)
            } else {
                onCapture.invoke(null)
            }
        }
    }

    /**
     * A positive width is exact and anything else is unspecified. Height is always unspecified, so
     * the view takes the height of its content. layout uses this view's own measured size.
     */
    fun measureView(view: View, widthSpec: Int) {
        view.measure(
            if (widthSpec > 0) {
                MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            },
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, measuredWidth, measuredHeight)
    }

    private fun bindResult(result: RecognizeResult) {
        // displayBoxRect is set only by computeCover; without a box the frame is cleared to null.
        binding.selectionView.frame = result.displayBoxRect?.let { RectF(it) }

        // Only the first entry is shown.
        val bestInfo = result.animaInfos?.firstOrNull()

        if (bestInfo != null && !bestInfo.details.isNullOrEmpty()) {
            adapter.setConfidence(bestInfo.confidence.toString())
            adapter.setList(bestInfo.details.map { it2 ->
                Pair(it2.key, it2.value)
            })
            binding.labelList.visibility = VISIBLE
        } else {
            adapter.setList(emptyList())
            binding.labelList.visibility = GONE
        }
    }

    private fun computeCover(
        photoBitmap: Bitmap,
        srcPath: String,
        result: RecognizeResult
    ) {
        val size = ImageUtils.getImageSize(srcPath)
        // Without a box, neither displayBoxRect nor coverBitmap is set.
        val boxRect = result.boxRect ?: kotlin.run {
            return
        }

        // Maps file pixels to bitmap pixels: a 960-wide bitmap from a 1920-wide file gives 0.5, so
        // box left 400 becomes 200.
        val wScale = photoBitmap.width.toFloat() / size[0]
        val hScale = photoBitmap.height.toFloat() / size[1]

        val displayRect = Rect(
            (boxRect.left * wScale).toInt(),
            (boxRect.top * hScale).toInt(),
            (boxRect.right * wScale).toInt(),
            (boxRect.bottom * hScale).toInt()
        )
        result.displayBoxRect = displayRect

        //生成cover
        val expectedHeight = min(displayRect.width(), displayRect.height())
        // A square whose side is the box's shorter side, centred horizontally and aligned to the
        // top. For a box 0,0,300,200 the side is 200, the offset (300-200)/2 is 50, and the crop
        // is 50,0,250,200.
        val cropRect = Rect(
            displayRect.left + (displayRect.width() - expectedHeight) / 2,
            displayRect.top,
            displayRect.left + (displayRect.width() - expectedHeight) / 2 + expectedHeight,
            displayRect.top + expectedHeight
        )
        val cropBitmap = ImageUtils.cropBitmap(photoBitmap, cropRect)
        result.coverBitmap = cropBitmap
    }
}
