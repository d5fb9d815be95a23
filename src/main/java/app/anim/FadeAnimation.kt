package app.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/** 淡入动画的提供者类，实现 [BaseAnimation]。
 * @property startAlpha 动画开始时视图的 alpha 值，默认为 0.0（完全透明）。 */
class FadeAnimation(private val startAlpha: Float = 0f) : BaseAnimation {

    /** 创建用于淡入效果的 [Animator] 数组。
     * @param view 需要应用动画的视图。
     * @return 包含 ObjectAnimator 的数组，将视图的 alpha 从 [startAlpha] 线性过渡到 1.0，时长 300 毫秒。*/
    override fun animators(view: View): Array<Animator> {
        // Animates the "alpha" property by name, so View.setAlpha is called each frame; the end
        // value is always 1.0 whatever startAlpha is.
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1.0f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object
}
