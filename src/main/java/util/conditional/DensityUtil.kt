package util.conditional

import android.content.res.Resources

/**
 * dp to pixel conversion with the display density of the system.
 */
object DensityUtil {

    @JvmStatic
    fun dp(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Number): Int = (dp(dp) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Number): Int = dp2px(dp)

    @JvmStatic
    fun toPx(dp: Number): Int = dp2px(dp)
}
