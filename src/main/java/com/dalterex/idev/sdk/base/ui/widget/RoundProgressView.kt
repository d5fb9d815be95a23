/*
 * Draws a circular progress ring: a full circle in the track color with a rounded arc in the
 * progress color on top of it. The arc starts at the bottom and sweeps clockwise in proportion to
 * progress over maxProgress. Each constructor reads the styled attributes before building the two
 * paints, so the paints pick up the width and colors read from XML. onLayout derives the center
 * and radius from the measured size, onDraw uses them on every draw, and setting progress
 * schedules a redraw.
 */
package com.dalterex.idev.sdk.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import util.conditional.DensityUtil
import com.dalterex.idev.sdk.refrigerator.R

class RoundProgressView : View
{
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    )
    {
        readAttributes(context, attrs)
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        readAttributes(context, attrs)
        initPaints()
    }

    constructor(context: Context) : super(context)
    {
        // With null attributes, each value falls back to the default given in readAttributes.
        readAttributes(context, null)
        initPaints()
    }

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    var trackPaint: Paint? = null
    // Each paint copies strokeWidth and its color when initPaints runs. Changing those properties
    // later does not change the drawing unless initPaints is called again.
    var progressPaint: Paint? = null

    var progress = 0
        set(value)
        {
            field = value
            // postInvalidate may be called from any thread, so progress can be set off the main
            // thread.
            postInvalidate()
        }
    // Property initializers run before the constructor bodies, so readAttributes sees 100 as its
    // fallback.
    var maxProgress = 100
    var strokeWidth = 0f
    var trackColor = 0
    var progressColor = 0
    var sweepAngle = 0f

    // Built on each access, in onDraw, after onLayout has set the center and
    // radius.
    private val arcBounds: RectF get() = run {
        RectF(
            centerX - radius, centerY - radius,
            centerX + radius, centerY + radius
        )
    }

    fun initPaints()
    {
        trackPaint = Paint().apply {
            setStrokeWidth(strokeWidth)
            style = Paint.Style.STROKE
            isAntiAlias = true
            setColor(trackColor)
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            setColor(progressColor)
            setStrokeWidth(strokeWidth)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    fun readAttributes(context: Context, attrs: AttributeSet?)
    {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundProgressView
        )
        strokeWidth = array.getDimension(
            R.styleable.RoundProgressView_round_width,
            2f
        )

        trackColor =
            array.getColor(
                R.styleable.RoundProgressView_round_color,
                context.resources.getColor(R.color.ref_color_primary)
            )

        progressColor =
            array.getColor(
                R.styleable.RoundProgressView_round_progress_color,
                context.resources.getColor(R.color.ref_color_primary)
            )

        maxProgress =
            array.getInteger(
                R.styleable.RoundProgressView_round_max_progress,
                maxProgress
            )

        array.recycle()
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)

        trackPaint?.let { canvas.drawCircle(centerX, centerY, radius, it) }

        // Example: progress 25 with maxProgress 100 gives 90 degrees.
        sweepAngle = progress * 360f / maxProgress
        progressPaint?.let {
            // A start angle of 90 is the bottom of the circle, since Android measures angles
            // clockwise from the right.
            canvas.drawArc(arcBounds, 90f, sweepAngle, false, it)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        super.onLayout(changed, left, top, right, bottom)

        centerX = (measuredWidth / 2.toFloat())
        centerY = (measuredHeight / 2.toFloat())
        // Uses the smaller half-dimension, then subtracts half the stroke width truncated to Int
        // and passed through DensityUtil.dpToPx. A 200 by 120 view gives centerX 100, centerY 60
        // and a radius of 60 minus that inset.
        radius = (if (centerX > centerY)
            centerY
        else
            centerX) - DensityUtil.dpToPx((strokeWidth / 2).toInt())
    }
}
