/*
 * Wraps a CropSeekBar over a rounded cover view and converts between seek bar pixel positions and
 * video milliseconds, using cropRect as the track area. setVideoDuration must be called first. It
 * posts a task that builds cropRect from the seek bar's slide geometry and then lays out the cover
 * view inside it. Until then videoDuration is zero and cropRect is empty, so onInit is held back.
 * After that, seek bar callbacks turn the middle progress into a time submitted to timeFilterMgr
 * or forceChangeProgressFilterMgr, and slide moves report the left and right slide times through
 * onInit.
 */
package com.dalterex.base.widget.videocrop

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.csdn.roundview.RoundLinearLayout
import com.dalterex.base.R
import z9.PropertyReader

class RemoteVideoCropSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var coverView: RoundLinearLayout
    private lateinit var seekBar: CropSeekBar

    //视频时长
    private var videoDuration = 0L

    //锁住进度条
    var progressLocked = false

    /**
     * Track area in pixels: its left edge maps to 0 ms and its right edge maps to videoDuration.
     */
    private val cropRect = RectF()

    /**
     * Makes layoutCoverView fire onInit only once; slide changes also clear it.
     */
    private var needsInit: Boolean = true

    /**
     * Receives the duration, the left slide time and the right slide time, all in milliseconds.
     */
    var onInit: (Long, Long, Long) -> Unit = { _, _, _ -> }

    private fun initViews(context: Context) {
        coverView = RoundLinearLayout(context).apply {
            setRadius(8f)
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_1D1D1D))
        }
        addView(coverView)
        seekBar = CropSeekBar(context).apply {
            setSlideColor(ContextCompat.getColor(context, R.color.color_theme))
            setSlideRectColor(ContextCompat.getColor(context, R.color.white_full))
            setBarImage(BitmapFactory.decodeResource(resources, R.drawable.ic_remote_crop_bar))
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(seekBar)
        seekBar.onChangeProgress = {
            dispatchProgress()
        }
        seekBar.onForceChangeProgress = {
            dispatchForceProgress()
        }
        // Reports new slide times only once both the duration and the track width are known.
        seekBar.onSlideChange = { _,_ ->
            if(videoDuration != 0L && cropRect.width() != 0f){
                onInit(videoDuration, getLeftSlideMillis(), getRightSlideMillis())
                needsInit = false
            }
        }
    }

    val timeFilterMgr = PropertyReader(100L)
    val forceChangeProgressFilterMgr = PropertyReader(0L)

    init {
        initViews(context)
    }

    private fun dispatchForceProgress(){
        val t = ((seekBar.midProgress - cropRect.left) / cropRect.width() * videoDuration).toLong()
        forceChangeProgressFilterMgr.submit(t)
    }

    private fun dispatchProgress(){
        // Maps the middle progress to a time. For example, with left 40, width 400, duration 60000
        // and midProgress 240, the result is 200/400*60000 = 30000 ms.
        val t = ((seekBar.midProgress - cropRect.left) / cropRect.width() * videoDuration).toLong()
        timeFilterMgr.submit(t)
    }

    fun getLeftSlideMillis():Long{
        // Offsets seekLeft by half the slide width before scaling to time; an offset of exactly
        // zero returns 0.
        val l = seekBar.seekLeft - cropRect.left + seekBar.slideW / 2
        return if(l == 0f){
            0L
        }else{
            (l / cropRect.width() * videoDuration).toLong()
        }
    }

    fun getRightSlideMillis():Long{
        // Mirrors the left case, subtracting half the slide width from seekRight.
        val r = seekBar.seekRight - cropRect.left - seekBar.slideW / 2
        return if(r == 0f){
            0L
        }else{
            (r / cropRect.width() * videoDuration).toLong()
        }
    }

    /**
     * 是否在进度条上拖动
     */
     fun isSeekBarDragging(): Boolean {
        return seekBar.isSeeking()
    }

    fun layoutCoverView(){
        coverView.layout(cropRect.left.toInt(),
            cropRect.top.toInt(), cropRect.right.toInt(), cropRect.bottom.toInt())
        if(videoDuration != 0L && needsInit && cropRect.width() != 0f) {
            onInit(videoDuration, getLeftSlideMillis(), getRightSlideMillis())
            needsInit = false
        }
    }

    fun seekToMillis(millis:Long){
        // While locked, external seeks are ignored, so playback cannot move the bar.
        if(progressLocked) return
        // Inverse of the progress mapping: with the numbers above, 30000 ms gives 0.5*400+40 =
        // 240.
        val p = (millis / videoDuration.toFloat()) * cropRect.width() + cropRect.left
        seekBar.setProgress(p)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The seek bar always fills the whole view, whatever the cover view's bounds are.
        seekBar.layout(0,0, width, height)
    }

    fun setVideoDuration(duration:Long, minIntervalMillis: Long){
        // Posted so that width, height and the seek bar geometry are measured before cropRect is
        // built.
        post {
            videoDuration = duration
            val w = seekBar.seekRight - seekBar.seekLeft - seekBar.slideW
            seekBar.minInterval = minIntervalMillis
            seekBar.maxInterval = videoDuration
            cropRect.set(seekBar.slidePadding + seekBar.slideW,
                seekBar.slideOutH + seekBar.strokeW,
                w + (seekBar.slidePadding + seekBar.slideW),
                height - seekBar.slideOutH - seekBar.strokeW)
            seekBar.invalidate()
            invalidate()
            layoutCoverView()
        }
    }
}
