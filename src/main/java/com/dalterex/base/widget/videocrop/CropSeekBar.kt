/*
 * Draws a trim range over a thumbnail strip and lets the user drag it: two handles centred at
 * seekLeft and seekRight frame a matching slice of barImage, with border lines between them and a
 * playback marker at midProgress. onLayout resets all three x positions. onDraw rebuilds the hit
 * rectangles from them, and onTouchEvent tests touches against those rectangles. A touch picks a
 * mode on ACTION_DOWN, moves one position on ACTION_MOVE and reports through the onSlideChange,
 * onChangeProgress or onForceChangeProgress lambdas. setProgress moves the marker from outside
 * only while no drag is active.
 */
package com.dalterex.base.widget.videocrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.dalterex.base.R
import util.conditional.DensityUtil

class CropSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // 手势模式：左右，中
    private var touchMode = 0

    /**
     * 进度条图片
     */
    private var barImage: Bitmap? = null

    private var slideColor = Color.WHITE
    /**
     * Width of each handle in pixels; seekLeft and seekRight are handle centres, so each handle
     * spans half of this to either side.
     */
    internal var slideW = DensityUtil.dp(14)
    /**
     * Vertical inset of the handles from the top and bottom edges; may be replaced by the
     * vc_slide_out_h attribute.
     */
    internal var slideOutH = 10F

    private var midBarW = DensityUtil.dp(4)

    /**
     * Radius of the rounded outer corners of the two handle paths.
     */
    private var radio = 16F

    //缩略图的左右padding值
    internal val slidePadding = 100
    /**
     * True only while a handle is being dragged; it hides the marker and makes setProgress ignore
     * updates.
     */
    private var seeking = false
    private var draggingMid = false

    /**
     * Marker position as an x coordinate in view pixels, not a fraction of the duration.
     */
    internal var midProgress = 0.0f

    // 当前最大值的时间，单位毫秒
    internal var maxInterval: Long = 30 * 1000L

    // 当前最小值的时间，单位毫秒
    internal var minInterval: Long = 6 * 1000L
    // 画笔
    private val strokePaint = Paint()
    /**
     * fillPaint fills both handles and also draws the bitmap slice; rectPaint draws the grips;
     * midPaint draws the marker.
     */
    private val fillPaint = Paint()
    private val rectPaint = Paint()
    private val midPaint = Paint()

    // 画笔宽度
    internal var strokeW = 4F

    // path
    private val path = Path()

    /** 底图矩形和图形源矩形 */
    private val bitmapRect = RectF()
    private val bitmapSrcRect = Rect()

    //中间的圆柱矩形。用来标识进度
    private val midRect = RectF()
    /**
     * leftRect and rightRect are rebuilt only in onDraw but are also used for hit-testing, so a
     * touch lands against where the handles were last drawn.
     */
    private val leftRect = RectF()
    private val rightRect = RectF()
    private val leftHandle = RectF()
    private val rightHandle = RectF()
    internal var seekLeft = 0f
    internal var seekRight = 0f

    /**
     * Reports only handle drags; dragging the marker leaves this false.
     */
    fun isSeeking(): Boolean = seeking

    /**
     * setWillNotDraw(false) makes sure onDraw runs; only three attributes are read, and the paint
     * defaults are applied whether or not attrs is null.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        this.setWillNotDraw(false)
        attrs?.let { attr ->
            val typedArr = context.obtainStyledAttributes(attr, R.styleable.CropSeekBar, 0, 0)

            slideOutH = typedArr.getDimension(R.styleable.CropSeekBar_vc_slide_out_h, slideOutH)
            slideColor = typedArr.getColor(R.styleable.CropSeekBar_vc_slide_color, Color.WHITE)
            radio = typedArr.getDimension(R.styleable.CropSeekBar_vc_radio, radio)
            typedArr.recycle()
        }
        // 设置默认属性
        setSlideColor(slideColor)
        setSlideRectColor(Color.GRAY)
    }

    /**
     * 底图；
     * 上下两条边框线；
     * 左右两个滑块及其把手；
     * 中间的进度条
     */
    override fun onDraw(canvas: Canvas) {
        // 左右滑块的矩形
        leftRect.let {
            it.left = seekLeft - slideW / 2F
            it.top = slideOutH
            it.right = seekLeft + slideW / 2F
            it.bottom = height - slideOutH
        }
        rightRect.let {
            it.left = seekRight - slideW / 2F
            it.top = slideOutH
            it.right = seekRight + slideW / 2F
            it.bottom = height - slideOutH
        }
        barImage?.let { bit ->
            bitmapRect.run {
                // The bitmap fills only the gap between the handles' inner edges, inset by strokeW
                // so the border lines sit over it.
                this.left = seekLeft + slideW / 2F
                this.top = slideOutH + strokeW
                this.right = seekRight - slideW / 2F
                this.bottom = height - slideOutH - strokeW
            }
            // Maps handle edges to fractions of the bitmap width. With width 1000, slidePadding
            // 100 and slideW 42, w is 758. The start positions give left = 42/758 ≈ 0.055 and
            // right = 758/758 = 1; coerceIn keeps the source rectangle inside the bitmap.
            val w = (width - slidePadding * 2 - slideW).toFloat()
            val left = (seekLeft + slideW / 2F - slidePadding) / w
            val right = (seekRight - slideW / 2F - slidePadding) / w
            bitmapSrcRect.left = (bit.width * left).toInt().coerceIn(0, bit.width)
            bitmapSrcRect.right = (bit.width * right).toInt().coerceIn(0, bit.width)
            bitmapSrcRect.top = 0
            bitmapSrcRect.bottom = bit.height
            canvas.drawBitmap(
                    bit,
                    bitmapSrcRect,
                    bitmapRect,
                    fillPaint
            )
        }

        // Top and bottom border lines run between the handles, centred half a stroke inside the
        // handle insets.
        canvas.drawLine(leftRect.right, slideOutH + strokeW / 2F, rightRect.left, slideOutH + strokeW / 2F, strokePaint)
        canvas.drawLine(leftRect.right, height - slideOutH - strokeW / 2F, rightRect.left, height - slideOutH - strokeW / 2F, strokePaint)

        path.reset()
        // Only the left handle's outer corners are curved with radius radio; its inner edge toward
        // the bitmap stays square.
        path.moveTo(leftRect.left, leftRect.top + radio)
        path.quadTo(leftRect.left, leftRect.top, leftRect.left + radio, leftRect.top)
        path.lineTo(leftRect.right, leftRect.top)
        path.lineTo(leftRect.right, leftRect.bottom)
        path.lineTo(leftRect.left + radio, leftRect.bottom)
        path.quadTo(leftRect.left, leftRect.bottom, leftRect.left, leftRect.bottom - radio)
        path.lineTo(leftRect.left, leftRect.top + radio)
        canvas.drawPath(path, fillPaint)

        path.reset()
        // Mirror of the left handle: the right handle rounds only its right-hand corners.
        path.moveTo(rightRect.left, rightRect.top)
        path.lineTo(rightRect.right - radio, rightRect.top)
        path.quadTo(rightRect.right, rightRect.top, rightRect.right, rightRect.top + radio)
        path.lineTo(rightRect.right, rightRect.bottom - radio)
        path.quadTo(rightRect.right, rightRect.bottom, rightRect.right - radio, rightRect.bottom)
        path.lineTo(rightRect.left, rightRect.bottom)
        path.lineTo(rightRect.left, rightRect.top)
        canvas.drawPath(path, fillPaint)

        // Each grip is a 4dp by 16dp rounded bar centred on the handle's centre line and the
        // view's vertical middle.
        leftHandle.left = seekLeft - DensityUtil.dp(2)
        leftHandle.top = height.toFloat() / 2 - DensityUtil.dp(16) / 2
        leftHandle.right = seekLeft + DensityUtil.dp(2)
        leftHandle.bottom = height.toFloat() / 2 + DensityUtil.dp(16) / 2
        canvas.drawRoundRect(leftHandle, DensityUtil.dp(2), DensityUtil.dp(2), rectPaint)

        rightHandle.left = seekRight - DensityUtil.dp(2)
        rightHandle.top = height.toFloat() / 2 - DensityUtil.dp(16) / 2
        rightHandle.right = seekRight + DensityUtil.dp(2)
        rightHandle.bottom = height.toFloat() / 2 + DensityUtil.dp(16) / 2
        canvas.drawRoundRect(rightHandle, DensityUtil.dp(2), DensityUtil.dp(2), rectPaint)

        // 拖动中间进度条或未拖动左右滑块时绘制中间进度条
        if (draggingMid || !seeking) {
            midRect.left = midProgress - midBarW / 2F
            midRect.top = 0F
            midRect.right = midProgress + midBarW / 2F
            midRect.bottom = height.toFloat()
            // midRect is only updated here, so while it is hidden during a handle drag it keeps
            // its last bounds for hit-testing.
            canvas.drawRoundRect(midRect, midBarW.toFloat(), midBarW.toFloat(), midPaint)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Every layout pass puts the handles back at the padded extremes, discarding any earlier
        // drag. The marker is placed so its left edge touches the left handle's inner edge
        // (slidePadding + slideW).
        seekLeft = (slidePadding.toFloat() + slideW / 2F)
        seekRight = width.toFloat() - slidePadding - slideW / 2F
        midProgress = (slidePadding + slideW + midBarW / 2F).toFloat()
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 点在左边
                if (leftRect.contains(event.x, event.y)) {
                    touchMode = 1
                    return true
                }
                // 点在右边
                if (rightRect.contains(event.x, event.y)) {
                    touchMode = 2
                    return true
                }
                // Grants dp(6) of slack on either side of the marker; only x is checked, so any
                // height counts.
                val range = 2 * 3
                if (midRect.left - DensityUtil.dp(range) <= event.x && event.x <= midRect.right + DensityUtil.dp(range)) {
                    touchMode = 3
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Usable track minus both handle widths. With width 1000, padding 100 and slideW
                // 42, rangeW is 716. With minInterval 6s and maxInterval 30s, thumbW is 716 × 0.2
                // = 143.2 px, the smallest allowed gap between handles.
                val rangeW = (this.width - slidePadding * 2).toFloat() - 2F * slideW
                // 最小时长对应的两滑块间距
                val thumbW = rangeW * (minInterval.toFloat() / maxInterval)
                if (touchMode == 1) {
                    if (event.x > slidePadding) {
                        // The left handle follows the finger while the gap stays above thumbW;
                        // otherwise it is pinned thumbW + slideW left of seekRight. Only this
                        // minimum gap is enforced here.
                        if (seekRight - event.x - slideW > thumbW) {
                            seekLeft = event.x
                        } else {
                            seekLeft = seekRight - thumbW - slideW
                        }
                    } else {
                        seekLeft = (slidePadding + slideW / 2F)
                    }
                    seeking = true
                    draggingMid = false
                    // Passes raw pixel centres; converting them to times is up to the listener.
                    onSlideChange(seekLeft, seekRight)
                    invalidate()
                    return true
                }
                if (touchMode == 2) {
                    if (event.x < width.toFloat() - slidePadding) {
                        // Mirror of the left-handle rule: seekRight is pinned thumbW + slideW to
                        // the right of seekLeft when the gap would shrink below thumbW.
                        if (event.x - seekLeft - slideW > thumbW) {
                            seekRight = event.x
                        } else {
                            seekRight = seekLeft + thumbW + slideW
                        }
                    } else {
                        seekRight = (width.toFloat() - slidePadding - slideW / 2F)
                    }
                    seeking = true
                    draggingMid = false
                    onSlideChange(seekLeft, seekRight)
                    invalidate()
                    return true
                }
                if (touchMode == 3) {
                    // The marker moves only while the finger is between the handles' inner edges;
                    // outside that it stays where it was.
                    if (seekLeft + slideW / 2F <= event.x && event.x <= seekRight - slideW / 2F) {
                        midProgress = event.x
                    }
                    seeking = false
                    draggingMid = true
                    invalidate()
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                seeking = false
                draggingMid = false
                /**
                 * 左右图标在达到中间图标时，中间图标自动跟随
                 */
                if (touchMode == 1) {
                    // If the released left handle passed the marker, the marker jumps to just
                    // right of the handle's inner edge before being reported.
                    if (seekLeft > midProgress) {
                        midProgress = seekLeft + slideW / 2F + midBarW / 2F
                    }
                    // Called after every handle drag, even when the marker did not move.
                    onChangeProgress(midProgress)
                } else if (touchMode == 2) {
                    if (seekRight < midProgress) {
                        midProgress = seekRight - slideW / 2F - midBarW / 2F
                    }
                    onChangeProgress(midProgress)
                } else if (touchMode == 3) {
                    // Marker drags report through a separate callback so listeners can tell a user
                    // seek from a handle release.
                    onForceChangeProgress(midProgress)
                }
                touchMode = 0
            }
        }
        // ACTION_DOWN outside every target, and any event with touchMode 0, falls through to
        // View's handling. Unless the view is clickable, that returns false and the rest of the
        // gesture is not delivered here.
        return super.onTouchEvent(event)
    }

    /**
     * Does not invalidate; the new strip appears on the next draw.
     */
    fun setBarImage(bitmap: Bitmap) {
        barImage = bitmap
    }

    /**
     * 设置播放进度条的进度
     */
    fun setProgress(prog: Float) {
        // Ignored during any drag so external playback updates don't fight the user's finger.
        if (seeking || draggingMid) {
            return
        }
        // prog is an x coordinate in pixels like midProgress; postInvalidate allows calls from
        // threads other than the UI thread.
        midProgress = prog
        postInvalidate()
    }

    // region listeners
    internal var onChangeProgress: (progress: Float) -> Unit = { _ -> }
    /**
     * Defaults are no-ops, so unset listeners simply drop events.
     */
    internal var onForceChangeProgress: (progress: Float) -> Unit = { _ -> }

    /**
     * Receives the handle centres in pixels, called on every move of either handle.
     */
    internal var onSlideChange: (startProgress: Float, endProgress: Float) -> Unit = { _, _ -> }

    // endregion

    init {
        // Runs after the property initializers above it, so the paints and defaults already exist
        // when initAttrs overwrites them.
        initAttrs(context, attrs)
    }

    // region methods
    /**
     * 设置进度条滑块的颜色
     */
    fun setSlideColor(@ColorInt color: Int) {
        // The colour goes to the border lines and handle fill, while the marker paint is always
        // set to white whatever colour is passed.
        strokePaint.let { p ->
            p.isAntiAlias = true
            p.strokeWidth = strokeW
            p.color = color
            p.strokeWidth = strokeW
        }
        fillPaint.let { f ->
            f.isAntiAlias = true
            f.color = color
            f.style = Paint.Style.FILL
        }
        midPaint.run {
            isAntiAlias = true
            this.color = Color.WHITE
            style = Paint.Style.FILL
        }
    }

    /**
     * 设置进度条滑块的长方形的颜色
     */
    fun setSlideRectColor(@ColorInt color: Int) {
        // Grip colour; initAttrs sets it to gray, and nothing reads an attribute for it.
        rectPaint.let { r ->
            r.isAntiAlias = true
            r.color = color
            r.style = Paint.Style.FILL
        }
    }
    // endregion

    companion object
}
