package util.conditional

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Starts an endless rotation animation on this view.
 *
 * @param duration The duration of the animation in milliseconds.
 * @param fromDegrees The starting rotation angle in degrees.
 * @param toDegrees The target rotation angle in degrees.
 */
fun View.startSpin(
    duration: Long,
    fromDegrees: Float,
    toDegrees: Float,
) {
    // Pivot sits at the view's centre, half of its own width and height.
    val rotateAnimation = RotateAnimation(
        fromDegrees, toDegrees,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        this.duration = duration
        // Keeps the final rotation applied once the animation ends.
        fillAfter = true
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        // Constant speed, so each restart follows on without easing.
        interpolator = LinearInterpolator()
    }
    startAnimation(rotateAnimation)
}

/**
 * Starts a slide animation on this view.
 *
 * @param duration The duration of the animation in milliseconds.
 * @param repeatCount How often the animation repeats.
 */
fun View.startSlide(duration: Long = 2000L, repeatCount: Int = Animation.INFINITE) {
    // Moves down from the top of the view by one full parent height; X stays fixed.
    val slideAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 1f
    )
    slideAnimation.let { anim ->
        anim.duration = duration
        anim.repeatCount = repeatCount
        // Each repeat jumps back to the start instead of reversing.
        anim.repeatMode = Animation.RESTART
        anim.interpolator = LinearInterpolator()
        startAnimation(anim)
    }
}

/**
 * Adjusts the bottom padding of this [View] to accommodate the system bottom insets.
 * This ensures the view does not overlap with system UI elements like the navigation bar.
 */
fun View.applyBottomInsetPadding() {
    // The view's context must itself be an Activity; a wrapped context makes the cast throw.
    val orientationActivity = context as Activity
    val windowInsets = ViewCompat.getRootWindowInsets(orientationActivity.window.decorView)
    // Insets are null before the view is attached, and then the padding stays unchanged.
    windowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.let { insets ->
        val bottomInset = insets.bottom
        // Replaces any existing bottom padding rather than adding to it.
        setPadding(paddingLeft, paddingTop, paddingRight, bottomInset)
    }
}
