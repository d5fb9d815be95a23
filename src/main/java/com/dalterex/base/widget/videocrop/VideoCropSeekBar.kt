package com.dalterex.base.widget.videocrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalterex.base.R
import com.dalterex.libs.comnutils.utils.Logger
import util.conditional.launchInBackground
import z9.PropertyReader

/**
 * Trim bar of a local video: a strip of frames of the video under the two sliders and the
 * playhead of [CropSeekBar]; times are in milliseconds of the video.
 */
class VideoCropSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val seekBar: CropSeekBar = CropSeekBar(context).apply {
        setSlideColor(ContextCompat.getColor(context, R.color.color_theme))
        setSlideRectColor(ContextCompat.getColor(context, R.color.white_full))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    //视频时长
    private var videoDuration = 0L

    private val cropRect = RectF()

    private var needsInit: Boolean = true

    // The video whose frames are still to be read for the strip.
    private var videoPath: String? = null

    private var onInit: (Long, Long, Long) -> Unit = { _, _, _ -> }

    /** Playhead times after a slider was let go, at most one per 100 ms. */
    val timeFilterMgr = PropertyReader(100L)

    /** Playhead times after the playhead itself was dragged. */
    val forceChangeProgressFilterMgr = PropertyReader(0L)

    val leftSlideMillis: Long
        get() {
            val l = seekBar.seekLeft - cropRect.left + seekBar.slideW / 2
            return if (l == 0f) 0L else (l / cropRect.width() * videoDuration).toLong()
        }

    val rightSlideMillis: Long
        get() {
            val r = seekBar.seekRight - cropRect.left - seekBar.slideW / 2
            return if (r == 0f) 0L else (r / cropRect.width() * videoDuration).toLong()
        }

    init {
        addView(seekBar)
        seekBar.onChangeProgress = {
            timeFilterMgr.submit(playheadMillis())
        }
        seekBar.onForceChangeProgress = {
            forceChangeProgressFilterMgr.submit(playheadMillis())
        }
        seekBar.onSlideChange = { _, _ ->
            if (videoDuration != 0L && cropRect.width() != 0f) {
                onInit(videoDuration, leftSlideMillis, rightSlideMillis)
                needsInit = false
            }
        }
    }

    private fun playheadMillis(): Long {
        return ((seekBar.midProgress - cropRect.left) / cropRect.width() * videoDuration).toLong()
    }

    /**
     * Called with (video duration, start, end) once the bar knows the video, and again each time a
     * slider moves.
     */
    fun setOnInit(action: (Long, Long, Long) -> Unit) {
        onInit = action
    }

    /** True while a slider is being dragged, that is while the trim range is being chosen. */
    fun isSeekRangeValid(): Boolean {
        return seekBar.isSeeking()
    }

    /** Moves the playhead to the playing time; the bar ignores it while the user drags. */
    fun syncProgress(progress: Long) {
        if (videoDuration == 0L) return
        val p = (progress / videoDuration.toFloat()) * cropRect.width() + cropRect.left
        seekBar.setProgress(p)
    }

    /** Shows the video: frames for the strip are read in the background once the bar has its size. */
    fun setVideoUri(path: String, duration: Long) {
        videoPath = path
        videoDuration = duration
        seekBar.maxInterval = duration
        seekBar.minInterval = minOf(seekBar.minInterval, duration)
        post { updateCropRect() }
    }

    private fun updateCropRect() {
        if (videoDuration == 0L || seekBar.width == 0) return
        val w = seekBar.seekRight - seekBar.seekLeft - seekBar.slideW
        cropRect.set(seekBar.slidePadding + seekBar.slideW,
            seekBar.slideOutH + seekBar.strokeW,
            w + (seekBar.slidePadding + seekBar.slideW),
            height - seekBar.slideOutH - seekBar.strokeW)
        seekBar.invalidate()
        if (needsInit && cropRect.width() > 0f) {
            onInit(videoDuration, leftSlideMillis, rightSlideMillis)
            needsInit = false
        }
        val path = videoPath
        val frameHeight = cropRect.height().toInt()
        if (path != null && frameHeight > 0) {
            videoPath = null
            val duration = videoDuration
            launchInBackground {
                val strip = readFrameStrip(path, duration, frameHeight)
                if (strip != null) {
                    post {
                        seekBar.setBarImage(strip)
                        seekBar.invalidate()
                    }
                }
            }
        }
    }

    /** FRAME_COUNT frames spread evenly over the video, side by side in one bitmap. */
    private fun readFrameStrip(path: String, duration: Long, frameHeight: Int): Bitmap? {
        if (frameHeight <= 0 || duration <= 0) return null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            var strip: Bitmap? = null
            var canvas: Canvas? = null
            var frameWidth = 0
            for (i in 0 until FRAME_COUNT) {
                val timeUs = duration * 1000L * i / FRAME_COUNT
                val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                if (strip == null) {
                    frameWidth = maxOf(1, frame.width * frameHeight / maxOf(1, frame.height))
                    strip = Bitmap.createBitmap(frameWidth * FRAME_COUNT, frameHeight, Bitmap.Config.RGB_565)
                    canvas = Canvas(strip)
                }
                val scaled = Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true)
                canvas!!.drawBitmap(scaled, (frameWidth * i).toFloat(), 0f, null)
                if (scaled !== frame) scaled.recycle()
                frame.recycle()
            }
            return strip
        } catch (e: Exception) {
            Logger.logException(TAG, e)
            return null
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        seekBar.layout(0, 0, width, height)
        // A new size puts the sliders back at the ends of the track, so the track is measured anew.
        if (changed || cropRect.isEmpty) {
            updateCropRect()
        }
    }

    companion object {
        private const val TAG = "VideoCropSeekBar"
        private const val FRAME_COUNT = 10
    }
}
