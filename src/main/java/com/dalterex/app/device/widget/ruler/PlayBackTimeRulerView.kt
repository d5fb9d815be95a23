/*
 * Draws a horizontal, scrollable playback ruler for a list of RouteDatePart segments and keeps the
 * timeline point under the view's centre in step with a playback timestamp. Segments are laid end
 * to end in pixel space at a fixed PIXELS_PER_MS scale. Drags and flings move scrollX, which is
 * clamped to 0..maxScrollX and turned back into a timestamp by binary searches over segments and
 * parts, then reported to the time-changed listener. setCurrentTime and smoothScrollToTime go the
 * other way, turning a timestamp into scrollX. setTimeData must come first, because it fills the
 * segments, sets maxScrollX and positions the ruler at the initial time.
 */
package com.dalterex.app.device.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.core.content.ContextCompat
import listener.TimeChangedListener
import com.dalterex.app.R
import timeline.TimePart
import util.conditional.DensityUtil
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PlayBackTimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        private const val ONE_MINUTE_MILLIS = 60_000L // 1分钟的毫秒数
        private const val TEN_MINUTES_MILLIS = 10 * ONE_MINUTE_MILLIS // 10分钟的毫秒数
        private val TICK_SPACING = DensityUtil.dpToPx(8) // 每分钟 8dp
        /**
         * Pixels per millisecond: TICK_SPACING pixels for each 60,000 ms. If TICK_SPACING is 24
         * px, this is 0.0004, so a 10-minute part is 240 px wide.
         */
        val PIXELS_PER_MS: Float = TICK_SPACING.toFloat() / ONE_MINUTE_MILLIS
    }

    private val defaultColor = ContextCompat.getColor(context, R.color.timeTypeDefault)
    private val typeOneColor = ContextCompat.getColor(context, R.color.timeTypeOne)
    private val typeEightColor = ContextCompat.getColor(context, R.color.timeTypeEight)
    private val basePaint = Paint().apply {
        isAntiAlias = true
    }
    private val tickPaint = Paint(basePaint)
    private val timeTextPaint = Paint(basePaint)
    private val emptyTextPaint = Paint(basePaint)
    private val segmentPaint = Paint()
    private val timeTextSize by lazy { DensityUtil.dpToPx(8) }
    private val emptyTextSize by lazy { DensityUtil.dpToPx(16) }
    private val hourMinSdf by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var centerX: Int = 0
    /**
     * Tick lengths are raw pixels, not dp.
     */
    private val shortTickLength = 20
    private val longTickLength = 30
    private var shortTickTopY: Float = 0f
    private var longTickTopY: Float = 0f
    private val scroller = Scroller(context)

    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private var timeChangedListener: TimeChangedListener? = null
    private var timeAutoChangedListener: TimeChangedListener? = null
    /**
     * All lookups are binary searches, so the list must be ordered by startPosition and by
     * dateStartTimestamp. Positions are timeline pixels measured from the first segment.
     */
    private val segments = mutableListOf<RouteDatePart>()
    var initDataTime = 0L
        private set
    var currentTime = 0L
        private set
    var maxTime = 0L
        private set
    /**
     * This is the class's own timeline offset, not the View scroll offset. Drawing shifts
     * everything by centerX - scrollX itself, so the point at scrollX sits under the view's
     * centre.
     */
    private var scrollX = 0f
    private var maxScrollX = 0f
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchX = 0f
    /**
     * While true, clampAndNotify does not convert positions into time notifications, so an
     * animated jump does not report every intermediate frame.
     */
    private var autoScrolling = false // 是否处于自动滚动状态
    private var autoScrollTargetX = 0f // 自动滚动的目标位置
    private var rightEmptyText: String = ""//右侧空白处文本
    /**
     * drawX and drawTime are shared between drawRuler and drawTicks. drawTicks leaves the end x
     * and end elapsed time of each segment here, so the next segment continues from that point.
     */
    private var drawX: Float = 0f
    private var drawTime: Long = 0L

    init {
        tickPaint.color = ContextCompat.getColor(context, R.color.timeColor)
        tickPaint.strokeWidth = 2f

        timeTextPaint.textSize = timeTextSize.toFloat()
        timeTextPaint.color = ContextCompat.getColor(context, R.color.timeColor)

        emptyTextPaint.textSize = emptyTextSize.toFloat()
        emptyTextPaint.color = ContextCompat.getColor(context, R.color.timeStartColor)
    }

    /**
     * 绘制刻度标尺
     */
    private fun drawRuler(canvas: Canvas) {
        // 初始起绘位置在中央减去滚动位置, 这样只需要维护滚动位置即可

        // 1. 确定滑动位置对应的刻度
        // 2. 根据滑动位置对应的刻度,向后根据头尾绘制数据
        drawX = centerX - scrollX
        drawTime = 0L //每次绘制复原
        // The visible window in timeline pixels is clamped to the data. For example, with centerX
        // 540 and scrollX 200, headPos is 0 and tailPos is min(740, maxScrollX).
        val headPos = max(scrollX - centerX, 0f)
        val tailPos = min(scrollX + centerX, maxScrollX)

        // This is the segment under the centre line. drawSegmentBar draws it opaque and every
        // other segment at half alpha.
        val currentSegment = findSegmentAt(scrollX)

        var selectPos = 0f
        // With an empty list this becomes -1. The draw loop then reads getOrNull(-1), stops at
        // once, and only the empty text can appear.
        var selectIdx = segments.size - 1
        //二分查附近一个起始数据
        var l = 0
        var h = segments.size - 1
        // Binary search for the segment that contains headPos. If none contains it, selectIdx
        // keeps the last probed midpoint.
        while (l <= h) {
            selectIdx = (l + h) / 2
            val seg = segments[selectIdx]
            if (headPos >= seg.startPosition && headPos < seg.endPosition) {
                break
            }

            if (seg.startPosition < headPos) {
                l = selectIdx + 1
            } else if (seg.startPosition > headPos) {
                h = selectIdx - 1
            } else {
                break
            }
        }
        //修正起始数据
        val selectSeg = segments.getOrNull(selectIdx - 1)
        if (selectSeg != null) {
            selectPos = selectSeg.endPosition
        }
        //确定起始位置
        var startPosition = 0L
        // Sums the durations of all earlier segments. Tick placement therefore follows elapsed
        // data time, not wall-clock timestamps.
        for ((index, seg) in segments.withIndex()) {
            if (index >= selectIdx) {
                break
            }
            startPosition += seg.totalDuration
        }

        //已加上的起始偏移, 为0时需要加上
        var addedStartPos = 0f
        // The start offsets are added only before the first drawn segment. When the first segment
        // is selected, both offsets are 0, so adding them again is harmless.
        var idx = selectIdx
        while (idx < segments.size) {
            val seg = segments.getOrNull(idx) ?: break
            // The segment lies wholly inside the window.
            if (headPos <= seg.startPosition && tailPos >= seg.endPosition) {
                //在中间,包含了
                if (addedStartPos == 0f) {
                    drawX += selectPos
                    drawTime += startPosition
                    addedStartPos = selectPos
                }
                //绘制这段范围
                drawSegmentBar(canvas, seg, currentSegment, drawX)
                //绘制
                drawTicks(canvas, seg, drawX, drawTime)

            } else if (seg.containsPosition(headPos) || seg.containsPosition(tailPos)) {
                //包含头尾
                if (addedStartPos == 0f) {
                    drawX += selectPos
                    drawTime += startPosition
                    addedStartPos = selectPos
                }
                //绘制
                drawSegmentBar(canvas, seg, currentSegment, drawX)
                //绘制
                drawTicks(canvas, seg, drawX, drawTime)

            } else {
                //没有范围: 不包含范围,结束绘制
                break
            }
            // A segment that does not touch the window ends the loop, so later segments are never
            // drawn.
            idx++
        }
        if (rightEmptyText.isNotEmpty()) {
            // The window has reached the end of the data, so the text is drawn 40 px right of
            // where the last segment ended. When maxScrollX is 0, scrollX is clamped to 0 and
            // drawX stays at centerX, so the text is centred instead.
            if (tailPos > 0 && tailPos == maxScrollX) {
                //到尾了
                canvas.drawText(
                    rightEmptyText,
                    drawX + 40,
                    (viewHeight - emptyTextPaint.textSize) / 2,
                    emptyTextPaint
                )
            } else if (maxScrollX == 0f) {
                //无数据
                val t = emptyTextPaint.measureText(rightEmptyText)
                canvas.drawText(
                    rightEmptyText,
                    drawX - t / 2,
                    (viewHeight - emptyTextPaint.textSize) / 2,
                    emptyTextPaint
                )
            }
        }
    }

    /**
     * Walks one segment minute by minute, starting at initX and elapsed time initTime. It draws a
     * long tick with an HH:mm label every ten elapsed minutes and a short tick every other minute.
     */
    private fun drawTicks(
        canvas: Canvas,
        segment: RouteDatePart,
        initX: Float,
        initTime: Long,
    ) {
        var x = initX
        var time = initTime
        var temp: Long = 0
        var stepped = false //是否按整分钟步进过
        // If initTime is not on a whole minute, the first step jumps only to the next minute. For
        // example, initTime 90,000 gives d = 30,000, so time becomes 120,000.
        var needDrawTicks = initTime % ONE_MINUTE_MILLIS > 0L
        // Because the condition is <=, the loop can step past the segment end by up to one minute.
        // The overshoot is taken back after the loop.
        while (temp <= segment.totalDuration) {
            if (time % TEN_MINUTES_MILLIS == 0L) {
                // 每10分钟绘制长刻度和时间
                canvas.drawLine(
                    x, longTickTopY, x, longTickTopY + longTickLength, tickPaint
                )
                // Converts the tick's screen x into a timeline position: scrollX - (centerX - x).
                // For example, with centerX 540, scrollX 1000 and x 600, the position is 1060. It
                // is rounded to 0.01, raised to 0.1 and clamped at 0 before lookup.
                val mx = (((centerX - x) * 100).toInt()) / 100f
                val offsetX = scrollX - mx
                val offsetTime = (Math.ceil((offsetX * 10).toDouble()).toFloat()) / 10
                val ng = max(offsetTime, 0f)

                // The label shows the start timestamp of the part under the tick, not the exact
                // tick time. Ticks in a gap between parts get no label.
                findTimePartAt(ng, segment)?.let {
                    canvas.drawText(
                        hourMinSdf.format(it.startTimestamp),
                        x,
                        viewHeight.toFloat() - 2,
                        timeTextPaint
                    )
                }

            } else if (time % ONE_MINUTE_MILLIS == 0L) {
                // 每分钟绘制短刻度
                canvas.drawLine(
                    x, shortTickTopY, x, shortTickTopY + shortTickLength, tickPaint
                )
            }
            if (needDrawTicks) {
                //如果未到整分钟则跳转到整分钟
                val d = ONE_MINUTE_MILLIS - initTime % ONE_MINUTE_MILLIS
                x += d * PIXELS_PER_MS
                time += d
                temp += d
                needDrawTicks = false
            } else {
                x += TICK_SPACING
                time += ONE_MINUTE_MILLIS
                temp += ONE_MINUTE_MILLIS
                stepped = true
            }
        }
        // The overshoot is removed after at least one whole-minute step. For example, a segment of
        // 150,000 ms starting at 0 steps temp to 180,000, so x and time move back by 30,000 ms.
        if (stepped) {
            val d = temp - segment.totalDuration
            x -= d * PIXELS_PER_MS
            time -= d
        }
        drawX = x
        drawTime = time
    }

    /**
     * 绘制时间段色条
     * @param canvas 画布
     * @param segment 当前绘制的段落数据
     * @param currentSegment 滚动位置所在的段落, 其他段落半透明绘制
     * @param startX 绘制起始位置
     */
    private fun drawSegmentBar(
        canvas: Canvas,
        segment: RouteDatePart,
        currentSegment: RouteDatePart?,
        startX: Float,
    ) {
        var startWidth = 0f
        var endWidth = 0f
        val minPosition = segment.startPosition
        // A value of 0 means no run has started yet. A part whose colour int is 0 is therefore
        // never drawn on its own.
        var oldColor = 0
        for (part in segment.timePartList) {
            val color = getPartColor(part)
            // When the colour changes, the finished run is drawn and a new run starts at the
            // current part.
            if (oldColor != 0 && oldColor != color) {
                if (currentSegment != segment) {
                    oldColor = Color.argb(
                        128,
                        Color.red(oldColor),
                        Color.green(oldColor),
                        Color.blue(oldColor)
                    )
                }
                segmentPaint.color = oldColor
                canvas.drawLine(startWidth, 0f, endWidth, 0f, segmentPaint)
                startWidth = 0f
                oldColor = color
            } else {
                oldColor = color
            }
            // 计算当前 TimePart 在 Canvas 上的起始位置和结束位置
            if (startWidth == 0f) {
                // Part positions are offset from the segment's own startPosition and placed from
                // startX.
                startWidth = startX + (part.startPosition - minPosition)
            }
            endWidth = startX + (part.endPosition - minPosition)
        }
        // Draws the final run, which the loop itself never flushes.
        if (startWidth != 0f && endWidth != 0f && oldColor != 0) {
            if (currentSegment != segment) {
                oldColor = Color.argb(
                    128,
                    Color.red(oldColor),
                    Color.green(oldColor),
                    Color.blue(oldColor)
                )
            }
            segmentPaint.color = oldColor
            canvas.drawLine(startWidth, 0f, endWidth, 0f, segmentPaint)
        }

    }


    // 返回 x 位置对应的RouteDatePart, 未命中时返回最后查找的段落
    private fun findSegmentAt(x: Float): RouteDatePart? {
        var l = 0
        var h = segments.size - 1
        var mid = segments.size - 1
        while (l <= h) {
            mid = (l + h) / 2
            val seg = segments[mid]
            if (x >= seg.startPosition && x < seg.endPosition) {
                break
            }
            if (seg.startPosition < x) {
                l = mid + 1
            } else if (seg.startPosition > x) {
                h = mid - 1
            } else {
                return null
            }
        }
        return segments.getOrNull(mid)
    }

    // 返回时间戳对应的RouteDatePart, 未命中时返回最后查找的段落
    private fun findSegmentByTime(time: Long): RouteDatePart? {
        var l = 0
        var h = segments.size - 1
        var mid = segments.size - 1
        while (l <= h) {
            mid = (l + h) / 2
            val seg = segments[mid]
            val nextSeg = segments.getOrNull(mid + 1)
            val nextStartTime = nextSeg?.dateStartTimestamp ?: Long.MAX_VALUE
            if (time >= seg.dateStartTimestamp && time < nextStartTime) {
                break
            }
            if (seg.dateStartTimestamp < time) {
                l = mid + 1
            } else if (seg.dateStartTimestamp > time) {
                h = mid - 1
            } else {
                return null
            }
        }
        return segments.getOrNull(mid)
    }

    /**
     * 查找某个位置对应的时间段
     */
    private fun findTimePartAt(position: Float, segment: RouteDatePart): TimePart? {
        val parts = segment.timePartList
        if (parts.isEmpty()) {
            return null
        }
        // A position outside the segment's parts is rejected early. A position equal to the last
        // endPosition passes this check but fails the half-open match below, so it returns null.
        // Gaps between parts also return null.
        if (parts[0].startPosition > position || parts[parts.size - 1].endPosition < position) {
            return null
        }
        var l = 0
        var h = parts.size - 1

        while (l <= h) {
            val mid = (l + h) / 2
            val timePart = parts[mid]

            if (position >= timePart.startPosition && position < timePart.endPosition) {
                return timePart
            }

            if (timePart.startPosition < position) {
                l = mid + 1
            } else if (timePart.startPosition > position) {
                h = mid - 1
            } else {
                return null
            }
        }
        return null
    }

    /**
     * 查找某个时间对应的时间段
     */
    private fun findTimePartByTime(time: Long, segment: RouteDatePart): TimePart? {
        val parts = segment.timePartList
        if (parts.isEmpty()) {
            return null
        }
        // This mirrors findTimePartAt, using timestamps: out-of-range times, gaps and a time equal
        // to the last endTimestamp return null.
        if (parts[0].startTimestamp > time || parts[parts.size - 1].endTimestamp < time) {
            return null
        }
        var l = 0
        var h = parts.size - 1

        while (l <= h) {
            val mid = (l + h) / 2
            val timePart = parts[mid]

            if (time >= timePart.startTimestamp && time < timePart.endTimestamp) {
                return timePart
            }

            if (timePart.startTimestamp < time) {
                l = mid + 1
            } else if (timePart.startTimestamp > time) {
                h = mid - 1
            } else {
                return null
            }
        }
        return null
    }


    private fun stopScroll() {
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
    }

    /**
     * makeType 1 and 8 have their own colours, and any other type uses the default colour.
     */
    fun getPartColor(timePart: TimePart): Int {
        return when (timePart.file.makeType) {
            1 -> typeOneColor
            8 -> typeEightColor
            else -> defaultColor
        }
    }

    /**
     * Segments and listeners are kept, and no redraw is requested.
     */
    fun reset() {
        maxTime = 0L
        maxScrollX = 0f
        initDataTime = 0L
        currentTime = 0L
        scrollX = 0f
    }

    override fun onDraw(canvas: Canvas) {
        drawRuler(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = width
        viewHeight = height
        centerX = viewWidth / 2
        // 根据视图高度调整刻度的上下端
        longTickTopY = (viewHeight - longTickLength - timeTextSize - 5).toFloat()
        shortTickTopY = longTickTopY + (longTickLength - shortTickLength) / 2
        // The stroke is centred on y = 0, so the visible bar is about longTickTopY - 2.5 px high
        // and stops just above the long ticks.
        segmentPaint.strokeWidth = longTickTopY * 2 - 5
    }

    /**
     * Set on ACTION_DOWN and cleared only through endTouch. While it is set, setCurrentTime is
     * ignored, so playback updates cannot pull the ruler away from the user's finger.
     */
    private var touching: Boolean = false

    fun endTouch() {
        touching = false
    }

    /**
     * fromUser chooses the listener: true notifies timeChangedListener, false notifies
     * timeAutoChangedListener.
     */
    fun setCurrentTime(time: Long, fromUser: Boolean) {
        if (touching) return
        currentTime = time
        syncScrollToCurrentTime(fromUser)
        invalidate()
    }

    fun smoothScrollToTime(time: Long) {
        if (time == currentTime) {
            return
        }
        autoScrolling = true
        currentTime = time
        val oldx = scrollX
        // The sync call sets scrollX to the target at once and fires the auto listener. The
        // scroller then animates from the old position to the target over 150 ms.
        syncScrollToCurrentTime(false)
        val dx = scrollX - oldx
        // dx is truncated to an Int, so the exact target is stored and computeScroll snaps to it
        // on the final frame.
        autoScrollTargetX = scrollX
        scroller.startScroll(oldx.toInt(), 0, dx.toInt(), 0, 150)
        invalidate()
    }

    /**
     * timeChangeToX
     * 校准滚动到与时间点位置
     */
    private fun syncScrollToCurrentTime(fromUser: Boolean) {
        // A time of 0 or less scrolls to the start without any notification. If either lookup
        // fails, scrollX stays where it is.
        if (currentTime <= 0L) {
            scrollX = 0f
        } else {
            // 查找位置
            val seg = findSegmentByTime(currentTime) ?: return
            val p = findTimePartByTime(currentTime, seg) ?: return
            scrollX = computeTimeX(seg, p, currentTime)
            if (fromUser) {
                timeChangedListener?.onTimeChanged(seg, p, currentTime)
            } else {
                timeAutoChangedListener?.onTimeChanged(seg, p, currentTime)
            }
        }
    }

    /**
     * xChangeToTime
     * 滚动到时间点时,通知外部UI、状态更新
     */
    private fun notifyScrollTimeChanged() {
        val seg = findSegmentAt(scrollX) ?: return
        val part = findTimePartAt(scrollX, seg) ?: return
        // This is the inverse of computeTimeX. For example, with PIXELS_PER_MS 0.0004, scrollX
        // 1060 and a part starting at 1000, the time is 150,000 ms after the part's start.
        // Positions in gaps leave currentTime unchanged.
        val time = part.startTimestamp + ((scrollX - part.startPosition) / PIXELS_PER_MS).toLong()
        currentTime = time
        timeChangedListener?.onTimeChanged(seg, part, time)
    }

    /**
     * 限制滚动范围(0-maxScrollX), 并通知更改事件
     */
    private fun clampAndNotify() {
        // Every drag, fling and animation frame goes through this clamp, and the invalidate keeps
        // computeScroll running while the scroller is active.
        scrollX = min(maxScrollX, max(0f, scrollX))
        if (!autoScrolling) {
            notifyScrollTimeChanged()
        }
        invalidate()
    }

    private fun computeTimeX(
        segment: RouteDatePart,
        timePart: TimePart,
        time: Long,
    ): Float {
        //整体定位
        var x = segments.getOrNull(segments.indexOf(segment) - 1)?.endPosition ?: 0f//前面无数据则定位为0f
        //前面身段累加时间
        for (part in segment.timePartList) {
            // Parts are matched with ==. Every part before the match adds its full width. For
            // example, with base 2000, a first part of 60,000 ms and a time 30,000 ms into the
            // second part, x is 2000 + 24 + 12 = 2036.
            if (part == timePart) {
                // 找到滑动位置对应的 TimePart
                x += (time - part.startTimestamp) * PIXELS_PER_MS
                break
            } else {
                // 累加之前 TimePart 的宽度
                x += part.duration * PIXELS_PER_MS
            }
        }
        return x
    }

    /**
     * 设置最大时间及对应的最大滚动距离
     */
    private fun updateMaxTime(time: Long) {
        // If the end time matches no part, maxTime and maxScrollX keep their previous values. With
        // the default endTime of 0, they stay 0 after reset.
        val seg = findSegmentByTime(time) ?: return
        // 查找位置
        val p = findTimePartByTime(time, seg) ?: return
        this.maxTime = time
        this.maxScrollX = computeTimeX(seg, p, time)
    }

    override fun computeScroll() {
        // 更新 scrollX
        if (scroller.computeScrollOffset()) {
            // On the final frame of an auto scroll, scrollX takes the exact target instead of the
            // scroller's rounded integer.
            scrollX = if (autoScrolling && scroller.isFinished) autoScrollTargetX else scroller.currX.toFloat()
            clampAndNotify()
        } else if (autoScrolling) {
            autoScrolling = false
            // After an auto scroll ends exactly on target, the position is re-synced from
            // currentTime and reported to timeChangedListener. Otherwise the time is worked out
            // from the position reached. Flings leave autoScrolling false, so each frame notifies
            // through clampAndNotify.
            if (scrollX == autoScrollTargetX && currentTime > 0L) syncScrollToCurrentTime(true) else notifyScrollTimeChanged()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        // 初始化 VelocityTracker
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                stopScroll()
                touching = true
            }

            MotionEvent.ACTION_MOVE -> {
                // 计算手指滑动的距离
                val dx = x - lastTouchX
                // Dragging right gives a positive dx and lowers scrollX, which moves to earlier
                // times. The fling velocity is negated for the same reason.
                scrollX -= dx
                clampAndNotify()
            }

            MotionEvent.ACTION_UP -> {
                // 计算滑动速度
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocityX = velocityTracker?.xVelocity ?: 0f
                // 如果滑动速度大于最小的惯性滑动速度，才处理惯性滑动
                if (abs(velocityX) > minFlingVelocity) {
                    // 开始惯性滑动 Scroller实现惯性滚动
                    scroller.fling(
                        scrollX.toInt(),
                        0,
                        -velocityX.toInt(),
                        0,
                        0,
                        maxScrollX.toInt(),
                        0,
                        0
                    )
                    invalidate() // 触发重绘
                }
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        // This is updated on every event, including ACTION_DOWN, so the first move measures from
        // the touch-down point.
        lastTouchX = x
        // Always consumes the event so the whole gesture keeps arriving here.
        return true
    }

    fun setOnTimeAutoChangedListener(onTimeChanged: TimeChangedListener) {
        timeAutoChangedListener = onTimeChanged
    }

    fun setOnTimeChangedListener(onTimeChanged: TimeChangedListener) {
        timeChangedListener = onTimeChanged
    }

    fun setRightEmptyText(text: String) {
        rightEmptyText = text
    }

    fun setTimeData(date: List<RouteDatePart>, initTime: Long = 0L, endTime: Long = 0L) {
        segments.clear()
        // The elements are copied into the view's own list, so later changes to the caller's list
        // do not affect drawing.
        segments.addAll(date)
        initDataTime = initTime
        updateMaxTime(endTime)
        // Runs after updateMaxTime so positioning happens within the new range. It reports to the
        // auto listener, and it is skipped while touching is set.
        setCurrentTime(initTime, false)
    }
}
