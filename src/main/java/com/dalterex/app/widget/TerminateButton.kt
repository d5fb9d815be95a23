/*
 * Draws a filled circle or rounded square with a solid square in the middle, and turns a press
 * into a timed hold. On a press the view grows to 1.2 scale while a progress arc or outline fills
 * over duration milliseconds. Releasing or cancelling early stops the progress. The progress
 * animator then reports true (reached the end) or false (stopped early) through
 * TouchReleaseCallback to the registered listener, and the view scales back to 1.0. Geometry
 * (size, center, paths) is shared by onDraw and recomputed in onSizeChanged and after each scale
 * animation; the paths are only built for STYLE_ROUND_RECT.
 */
package com.dalterex.app.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.dalterex.app.R
import kotlin.math.min

/**
 * Only the two-argument constructor exists, so the view is built with an AttributeSet, and its
 * attributes are read from the TerminateButton styleable once, in init.
 */
class TerminateButton(context: Context, attrs: AttributeSet) : View(context, attrs) {


    /**
     * Selects the branch in onDraw and in the path builders; any other value draws no base shape
     * and no progress, only the center square.
     */
    companion object {
        const val STYLE_CIRCLE = 0
        const val STYLE_ROUND_RECT = 1
    }

    //回调
    private var terminateListener: ((Boolean) -> Unit)? = null
    //当前view属性 宽 高 x方向中心点 y方向中心点 参考尺寸
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    /**
     * The smaller of width and height, used as the reference for the circle radius, the path boxes
     * and the corner clamp.
     */
    private var size: Float = 0f

    // 动画相关
    private var animating = false
    /**
     * Runs from 0 to 1 while the progress animator runs, and is reset to 0 when it ends or is
     * cancelled.
     */
    private var progress = 0f
    /**
     * Kept so ACTION_UP and ACTION_CANCEL can cancel the animator started by the latest
     * ACTION_DOWN.
     */
    private var touchAnimator: ValueAnimator? = null

    //颜色
    private var centerColor = Color.WHITE
    private var circleColor = Color.RED
    private var trackColor = Color.GRAY
    private var progressColor = Color.BLUE

    //画笔
    private val fillPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL }
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    //绘制路径
    //实心圆角矩阵
    private val circlePath = Path()

    // 空心圆角矩阵 进度路径
    private val outlinePath = Path()
    /**
     * Holds the leading part of outlinePath whose length is proportional to progress, rebuilt on
     * every animation frame.
     */
    private val progressPath = Path()

    //中心方块边长
    private var borderWidth: Float = 0f

    //中心方块边长的一半
    private var halfBorderWidth: Float = 0f

    //空心宽度
    private var inset: Float = 0f

    //圆角矩阵各个角度弧度
    private var cornerTopLeft: Float = 0f
    private var cornerTopRight: Float =0f
    private var cornerBottomLeft: Float = 0f
    private var cornerBottomRight: Float = 0f

    /**
     * Read from attributes with STYLE_CIRCLE as default; it decides which paths get built and
     * drawn.
     */
    private var style: Int = 0

    /**
     * Hold time in milliseconds, default 3000; a value of zero or less switches onTouchEvent to
     * the immediate-callback path.
     */
    private var duration: Int = 0


    /**
     * Negative corner radii are clamped to 0 here; the upper clamp to size waits for onSizeChanged
     * because size is unknown until layout.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.TerminateButton, 0, 0)
                .apply {
                    try {
                        // 中间方块宽高
                        borderWidth= getDimension(4,0f)
                        halfBorderWidth=borderWidth/2
                        centerColor = getColor(3, Color.WHITE)

                        circleColor = getColor(0, Color.RED)
                        trackColor = getColor(6, Color.GRAY)
                        progressColor =  getColor(7, Color.BLUE)

                       // The default is a raw pixel value; inset shrinks the filled circle radius
                       // and also sets the progress stroke width.
                       inset=getDimension(8,10f)

                        cornerTopLeft=getDimension(10,0f)
                        if(cornerTopLeft<0){
                            cornerTopLeft=0f
                        }
                        cornerTopRight=getDimension(11,0f)
                        if(cornerTopRight<0){
                            cornerTopRight=0f
                        }
                        cornerBottomLeft=getDimension(1,0f)
                        if(cornerBottomLeft<0){
                            cornerBottomLeft=0f
                        }
                        cornerBottomRight=getDimension(2,0f)
                        if(cornerBottomRight<0){
                            cornerBottomRight=0f
                        }
                        style = getInt(9, STYLE_CIRCLE)
                        duration=getInt(5,3000)
                    } finally {
                        // Runs in finally so the TypedArray is recycled even if reading an
                        // attribute throws.
                        recycle()
                    }
                }
    }

    //当前view放大缩小系数
    private var baseScale = 1f

    /**
     * Paints in layers: base shape, then the center square over it, then the progress track and
     * fill only while the animator is running.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制底色圆或圆角矩形
        fillPaint.color=circleColor
        when(style){
            STYLE_CIRCLE->{
                canvas.drawCircle(centerX,centerY,size/2-inset,fillPaint)
            }
            STYLE_ROUND_RECT->{
                canvas.drawPath(circlePath,fillPaint)
            }
        }
        //绘制中心方块
        fillPaint.color = centerColor
        canvas.drawRect(centerX-halfBorderWidth,centerY-halfBorderWidth,centerX+halfBorderWidth,centerY+halfBorderWidth,fillPaint)
        //绘制进度
        if (animating) {
            // Example: size 200 and inset 10 give a filled circle of radius 90 and a ring centered
            // on radius 95, stroked 2 wide, so it lies outside the fill.
            val sizeWidth=(size-inset)/2
            when(style){
                STYLE_CIRCLE->{
                    strokePaint.apply {
                        color = trackColor
                        strokeWidth=inset-8
                    }
                    canvas.drawCircle(centerX,centerY,sizeWidth,strokePaint)
                    strokePaint.apply {
                        color = progressColor
                        strokeWidth=inset-8
                    }
                    // Starts at -90 degrees (top) and sweeps clockwise by 360 times progress, so
                    // progress 0.25 draws a quarter ring.
                    canvas.drawArc(centerX-sizeWidth, centerY-sizeWidth, centerX+sizeWidth, centerY+sizeWidth, -90f, 360 * progress, false, strokePaint)
                }
                STYLE_ROUND_RECT->{
                    strokePaint.apply {
                        color = trackColor
                        strokeWidth=inset
                    }
                    // The outline is smaller than the filled shape (half side size/3 against
                    // size/2), so it is stroked on top of the fill.
                    canvas.drawPath(outlinePath,strokePaint)
                    strokePaint.apply {
                        color = progressColor
                        strokeWidth=inset
                    }
                    canvas.drawPath(progressPath,strokePaint)
                }
            }

        }
    }


    /**
     * Runs on each layout size change; the corner clamp must come before the path rebuilds that
     * use the corner values.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //控件大小
        viewWidth=w.toFloat()
        viewHeight=h.toFloat()
        //控件中心点
        centerX=viewWidth/2
        centerY=viewHeight/2
        //以宽高最小的作为参考
        size = min(viewWidth,viewHeight)
        //圆角值不能大于参考尺寸，超出的取参考尺寸
        if(cornerTopLeft>size){
            cornerTopLeft=size
        }
        if(cornerTopRight>size){
            cornerTopRight=size
        }
        if(cornerBottomLeft>size){
            cornerBottomLeft=size
        }
        if(cornerBottomRight>size){
            cornerBottomRight=size
        }
        //实心矩阵
        updateCirclePath()
        //空心矩阵
        updateOutlinePath()
        //进度矩阵
        updateProgressPath()
    }


    /**
     * Returns true for every event when duration is positive, which keeps this view receiving the
     * rest of the gesture, including ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (duration<=0) {
            // With no hold time, the listener gets true on every touch event delivered here, and
            // handling is passed to View.
            terminateListener?.invoke(true)
            return super.onTouchEvent(event)
        }
        when(event?.action){
            MotionEvent.ACTION_DOWN->{
                //点击效果 变大
                animateScaleUp()
                //按住显示进度条
                touchAnimator = startProgressAnimation(TouchReleaseCallback())
                }
            MotionEvent.ACTION_UP->{
                if(animating){
                    // Cancelling runs the animator's cancel and end listeners; the finished flag
                    // in startProgressAnimation makes the callback fire only once.
                    touchAnimator?.cancel()
                }
            }
            MotionEvent.ACTION_CANCEL->{
                if(animating){
                    touchAnimator?.cancel()
                }
            }
        }
        return true
    }


    /**
     * 设置回调
     */
    fun setOnTerminateListener(listener:(Boolean) -> Unit){
        // The listener receives true when a hold ran its full duration and false when it was
        // released or cancelled first.
        this.terminateListener=listener
    }
    /**
     * 更新当前绘制区域
     */
     private fun updateCirclePath() {
        // The box has half side size/2, so it fills the smaller dimension; corner radii are
        // already clamped to at most size.
        if(style==STYLE_ROUND_RECT)
        {
            circlePath.reset()
            val radius = size / 2
            circlePath.addRoundRect(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius,
                    floatArrayOf(
                            cornerTopLeft, cornerTopLeft,
                            cornerTopRight, cornerTopRight,
                            cornerBottomRight, cornerBottomRight,
                            cornerBottomLeft, cornerBottomLeft
                    ),
                    Path.Direction.CW
            )
        }

    }
    private fun updateOutlinePath() {
        if(style==STYLE_ROUND_RECT) {
            outlinePath.reset()
            // Example: size 240 gives a half side of 80, so the outline box spans 160 inside the
            // 240 filled square.
            val radius =  size * 8 / 24
            outlinePath.addRoundRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius,
                    floatArrayOf(
                            cornerTopLeft, cornerTopLeft,
                            cornerTopRight, cornerTopRight,
                            cornerBottomRight, cornerBottomRight,
                            cornerBottomLeft, cornerBottomLeft
                    ),
                    Path.Direction.CW)
        }
    }

    private fun updateProgressPath() {
        if(style==STYLE_ROUND_RECT){
            progressPath.reset()
            // forceClosed is false, so the measured length is that of the round-rect contour added
            // by updateOutlinePath.
            val pathMeasure = PathMeasure(outlinePath, false)
            // Example: an outline 600 long at progress 0.5 copies its first 300 units;
            // startWithMoveTo keeps the copied segment from joining anything earlier in
            // progressPath.
            pathMeasure.getSegment(0f, pathMeasure.length * progress, progressPath, true)
        }
    }

    /**
     * 按下变大
     */
    private fun animateScaleUp(onFinished: (() -> Unit)? = null) {
        // Both axes animate from the current baseScale to 1.2 together over 300 ms.
        val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX",baseScale, 1.2f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", baseScale,1.2f)
        AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim)
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // Recorded so that animateScaleDown starts from 1.2 rather than jumping.
                    baseScale = 1.2f
                    //控件大小
                    viewWidth=width.toFloat()
                    viewHeight=height.toFloat()

                    centerX = viewWidth / 2
                    centerY = viewHeight / 2

                    //以宽高最小的作为参考
                    size = min(viewWidth,viewHeight)
                    //更新绘制矩阵
                    updateCirclePath()
                    updateOutlinePath()
                    updateProgressPath()
                    Log.d("TerminateButton放大","width: "+viewWidth+", height: "+viewHeight)
                    // onTouchEvent calls this without onFinished, so nothing runs here on that
                    // path.
                    onFinished?.invoke()
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            start()
        }
    }

    /**
     * Returns the already started animator, which goes from 0 to 1 over duration milliseconds.
     */
    private fun startProgressAnimation(callback:((Boolean) -> Unit)?) =
            //开始画进度
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@TerminateButton.duration.toLong()
                // Captured per animator, so each press gets its own one-shot guard.
                var finished = false
                addUpdateListener {
                    // Each frame stores the value, rebuilds the progress path from it and requests
                    // a redraw.
                    progress = it.animatedValue as Float
                    updateProgressPath()
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        animating = true
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        if (!finished) {
                            // Only a run that reaches its last frame leaves progress at 1, so an
                            // early release reports false; for example, releasing halfway through
                            // a 3000 ms hold leaves progress near 0.5.
                            if(progress==1f){
                                callback?.invoke(true)
                            }else
                            {
                                callback?.invoke(false)
                            }
                            finished = true
                        }
                        // Resetting lets the next press start empty; removing listeners detaches
                        // this animator from the callback.
                        progress = 0f
                        removeAllListeners()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        animating = false
                        if (!finished) {
                            if(progress==1f){
                                callback?.invoke(true)
                            }else
                            {
                                callback?.invoke(false)
                            }
                            finished = true
                        }
                        progress = 0f
                        removeAllListeners()
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
                start()
            }

    private fun animateScaleDown(onFinished: (() -> Unit)?) {
        // Mirrors animateScaleUp, going from baseScale back to 1.0 over 300 ms.
        val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX",baseScale, 1.0f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", baseScale, 1.0f)
        AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim)
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }
                override fun onAnimationEnd(animation: Animator?) {
                    // Recorded so a following animateScaleUp starts from 1.0.
                    baseScale = 1.0f
                    //控件大小
                    viewWidth=width.toFloat()
                    viewHeight=height.toFloat()

                    centerX = viewWidth / 2
                    centerY = viewHeight / 2

                    //以宽高最小的作为参考
                    size = min(viewWidth,viewHeight)
                    //更新绘制矩阵
                    updateCirclePath()
                    updateOutlinePath()
                    updateProgressPath()
                    Log.d("TerminateButton缩小","width: "+viewWidth+", height: "+viewHeight)
                    onFinished?.invoke()
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            start()
        }
    }


    /**
     * Passed to startProgressAnimation; it forwards the hold result to the listener, then starts
     * the scale-down.
     */
    private inner class TouchReleaseCallback : ((Boolean) -> Unit) {
        override fun invoke(result: Boolean) {
            //按住显示进度完成 回调
            terminateListener?.invoke(result)
            //恢复之前大小
            animateScaleDown(InvalidateAction(this@TerminateButton))
        }
    }

    /**
     * Runs after the scale-down ends and redraws once more; by then animating is false, so no
     * progress is painted.
     */
    private class InvalidateAction(private val button: TerminateButton) : (() -> Unit){
        override fun invoke() {
            button.invalidate()
        }

    }
}
