/*
 * Shows a sticker image with close, background and rotate handles, and lets a drag on the rotate
 * handle turn and resize the whole view around its own center. setStickData must run first: it
 * stores the TextStyle, loads the image, wires the close button, applies any stored transform,
 * records the base size after layout and binds the drag listener. Rotation goes to the View's
 * rotation property, while scale is applied by resizing AbsoluteLayout.LayoutParams from the
 * recorded base size. Each drag step writes rotation and scale back into the shared TextStyle, so
 * the next drag and applyRotationAndScale start from those values.
 */
package com.dalterex.base.widget.gpstpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AbsoluteLayout
import callback.VoidCallback
import com.dalterex.base.databinding.LayoutStickControllerBinding
import com.dalterex.base.widget.BaseCustomView
import com.dalterex.libs.comnutils.utils.Logger
import app.overlay2.TextStyle
import app.sysutil.GlideImageLoader
import kotlin.math.sqrt

/**
 * 贴纸的操控 View
 * 用于显示贴纸删除、旋转、缩放等操作按钮
 */
class StickControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's children are added to this view when it
     * is constructed.
     */
    private val binding = LayoutStickControllerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the caller's TextStyle object itself, so the rotation and scale written during a drag
     * are visible to whoever passed it in.
     */
    var stickStyleInfo: TextStyle? = null
        private set

    /**
     * Zero means not recorded yet; the post block in setStickData fills these once, and a drag
     * only resizes when both are positive.
     */
    private var originalWidth: Int = 0   // 原始宽度（未缩放）
    private var originalHeight: Int = 0  // 原始高度（未缩放）

    companion object {
        /** 最大缩放倍数 */
        private const val ROTATE_MAX_SCALE = 2f
    }

    // 旋转相关
    private var lastRawX = 0f
    private var lastRawY = 0f

    // 触摸时刻的 View 中心（屏幕坐标），用于计算旋转角度（A-B向量）
    private var centerScreenX = 0f
    private var centerScreenY = 0f

    // 触摸开始时的基准角度和距离
    private var initialAngle = 0f
    private var initialDistance = 0f
    private var initialRotation = 0f
    private var initialScale = 1f

    private val centerX: Float
        get() = width / 2f

    private val centerY: Float
        get() = height / 2f

    fun setStickData(stickStyleInfo: TextStyle?, closeAction: VoidCallback?) {
        visibility = if (stickStyleInfo == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // A null style hides the view and returns early, keeping the previous stickStyleInfo and
        // listeners.
        if (stickStyleInfo == null) return
        this.stickStyleInfo = stickStyleInfo

        // 默认设置控制按钮为显示状态
        updateControlsVisibility(true)

        // 加载贴纸图片
        val stickImageId = stickStyleInfo.kind
        // A kind of zero or below loads from the style's text; a positive kind is passed to the
        // loader instead.
        if (stickImageId <= 0) {
            GlideImageLoader.loadObjectAllCache(context, stickStyleInfo.text, binding.stickImage)
        } else {
            GlideImageLoader.loadObjectAllCache(context, stickImageId, binding.stickImage)
        }

        // 设置关闭按钮点击事件
        binding.closeImage.setOnClickListener {
            onCloseClick(closeAction, it)
        }

        // At this point originalWidth is still zero on a first call, so applyRotationAndScale
        // falls back to the style's baseWidth and baseHeight.
        if (stickStyleInfo.scale != 1f || stickStyleInfo.rotation != 0f) {
            applyRotationAndScale()
        }

        // 记录贴纸原始尺寸，后续缩放基于此基准计算
        post {
            // 只在未记录时才更新
            if (originalWidth == 0 || originalHeight == 0) {
                originalWidth = this.stickStyleInfo?.baseWidth ?: width
                originalHeight = this.stickStyleInfo?.baseHeight ?: height
                Logger.logDebug("StickController", "record original size in post: ($originalWidth, $originalHeight)")
            }
        }

        bindRotateTouch()
    }

    /**
     * 仅应用 rotation 到自身（View），scale 通过修改 layoutParams 实现。
     */
    fun applyRotationAndScale() {
        val cfg = stickStyleInfo ?: return
        // 自身旋转
        rotation = cfg.rotation
        // scale 通过修改 layoutParams 实现
        // 优先用运行时记录的原始尺寸
        val baseW = if (originalWidth > 0) originalWidth else cfg.baseWidth
        val baseH = if (originalHeight > 0) originalHeight else cfg.baseHeight
        Logger.logDebug("StickController", "applyRotationAndScale: baseWidth=$baseW, baseHeight=$baseH, scale=${cfg.scale}, rotation=${cfg.rotation}, originalWidth=$originalWidth")
        if (baseW > 0 && baseH > 0) {
            // Only an AbsoluteLayout parent gets resized; with any other parent the rotation is
            // still set but the size stays.
            val lp = layoutParams as? AbsoluteLayout.LayoutParams ?: return
            // Example: base 200x100 with scale 1.5 gives 300x150.
            val newWidth = (baseW * cfg.scale).toInt()
            val newHeight = (baseH * cfg.scale).toInt()
            Logger.logDebug("StickController", "applyRotationAndScale: oldSize=(${lp.width}, ${lp.height}), newSize=($newWidth, $newHeight)")
            lp.width = newWidth
            lp.height = newHeight
            // Reassigning layoutParams makes the new size take effect in the next layout.
            layoutParams = lp
        }
    }

    fun bindRotateTouch() {
        binding.rotateImage.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 记录 View 在屏幕上的实际中心
                    val loc = IntArray(2)
                    getLocationOnScreen(loc)
                    // Screen position of the view plus half its size gives the pivot that angle
                    // and distance are measured from.
                    centerScreenX = loc[0] + width / 2f
                    centerScreenY = loc[1] + height / 2f

                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    initialRotation = stickStyleInfo?.rotation ?: 0f
                    initialScale = stickStyleInfo?.scale ?: 1f
                    // 基准角度：手指在按钮当前位置相对于该"触摸时刻的中心"的角度
                    val dx = event.rawX - centerScreenX
                    val dy = event.rawY - centerScreenY
                    // atan2 gives radians in the range -π to π, measured from the pivot to the
                    // finger.
                    initialAngle = kotlin.math.atan2(dy.toDouble(), dx.toDouble()).toFloat()
                    initialDistance = sqrt(dx * dx + dy * dy)
                    // 开始旋转，禁止父 View 拦截触摸事件
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    Logger.logDebug("StickController", "ACTION_DOWN: viewCenter:($centerScreenX, $centerScreenY), initAngle:$initialAngle, initDist:$initialDistance")
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    // 按钮当前位置相对于触摸时刻的 View 中心的角度
                    val dx = event.rawX - centerScreenX
                    val dy = event.rawY - centerScreenY
                    val curAngle = kotlin.math.atan2(dy.toDouble(), dx.toDouble()).toFloat()
                    val curDist = sqrt(dx * dx + dy * dy)

                    // 角度增量（度）
                    val rawDelta = Math.toDegrees((curAngle - initialAngle).toDouble()).toFloat()

                    // 归一化到 (-180, 180]
                    var angleDelta = rawDelta
                    // Example: initial angle 170° and current -170° give a raw delta of -340°,
                    // which becomes +20°.
                    while (angleDelta > 180f) angleDelta -= 360f
                    while (angleDelta <= -180f) angleDelta += 360f

                    // 根据距离比例计算新的缩放倍数，带最小距离阈值
                    val scaleDelta = if (initialDistance > 10f) {
                        curDist / initialDistance
                    } else {
                        1f
                    }

                    Logger.logDebug("StickController", "viewCenter:($centerScreenX, $centerScreenY)")
                    Logger.logDebug("StickController", "initAngle:$initialAngle, curAngle:$curAngle, angleDelta:$angleDelta")
                    Logger.logDebug("StickController", "initDist:$initialDistance, curDist:$curDist, scaleDelta:$scaleDelta")

                    // 新旋转角度：基于初始旋转角度叠加增量
                    var newRotation = initialRotation + angleDelta
                    // Wraps into [0, 360); for example initial 350° plus a 20° delta gives 10°.
                    while (newRotation < 0f) newRotation += 360f
                    while (newRotation >= 360f) newRotation -= 360f

                    // 新缩放倍数：基于初始缩放倍数乘以距离比例
                    var newScale = initialScale * scaleDelta
                    // Example: initial scale 1.2 with the distance going from 100 to 150 gives
                    // 1.8; going to 200 gives 2.4, clamped to 2. The sticker never shrinks below
                    // its base size.
                    newScale = newScale.coerceIn(1f, ROTATE_MAX_SCALE)

                    Logger.logDebug("StickController", "initialRotation:$initialRotation, newRotation:$newRotation")
                    Logger.logDebug("StickController", "initialScale:$initialScale, newScale:$newScale")

                    // 直接应用到 View
                    rotation = newRotation
                    // 通过修改 layoutParams 实现 scale
                    val base = originalWidth
                    val baseH = originalHeight
                    Logger.logDebug("StickController", "apply: original=($base, $baseH), newScale=$newScale, targetSize=(${(base * newScale).toInt()}, ${(baseH * newScale).toInt()})")
                    // Unlike applyRotationAndScale there is no fallback to the style's base size
                    // here, so before the post block runs the drag rotates without resizing.
                    if (originalWidth > 0 && originalHeight > 0) {
                        val lp = layoutParams as? AbsoluteLayout.LayoutParams
                        Logger.logDebug("StickController", "params: $lp")
                        if (lp != null) {
                            lp.width = (originalWidth * newScale).toInt()
                            lp.height = (originalHeight * newScale).toInt()
                            layoutParams = lp
                        }
                    }

                    // Writing back lets the next ACTION_DOWN start from the result of this drag.
                    stickStyleInfo?.rotation = newRotation
                    stickStyleInfo?.scale = newScale
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    return@setOnTouchListener true
                }
                // Ending or cancelling the drag hands touch interception back to the parent.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // 旋转结束，恢复父 View 的触摸拦截
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            // Other actions are not consumed.
            false
        }
    }

    private fun onCloseClick(closeAction: VoidCallback?, view: View?) {
        // The view hides itself before the caller's close action runs.
        visibility = View.GONE
        closeAction?.invoke()
    }

    // 更新控制按钮的可见性
    fun updateControlsVisibility(isVisible: Boolean) {
        // Only the handles are toggled; the sticker image stays visible.
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.closeImage.visibility = visibility
        binding.bgImage.visibility = visibility
        binding.rotateImage.visibility = visibility
    }
}
