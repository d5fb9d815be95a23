package app.util2

import android.app.Application
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppContextProvider

object AppUtils {

    /**
     * Created once on the main looper, so work posted through getMainHandler always runs on the UI
     * thread whatever thread posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    const val RESET_ROOT = "reset_root"


    fun getMainHandler() = mainHandler

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getApplication(): Application {
        // Throws NullPointerException if the provider has not been given the application yet.
        return AppContextProvider.getApplication()!!
    }

    /**
     * 扩展函数：将 MutableLiveData 转换为 LiveData
     *
     * @return LiveData 只读 LiveData
     */
    fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

    /**
     * 设置点击监听器
     *
     * 点击时直接执行 action，delay 参数目前未被使用
     *
     * @param delay 延迟时间（毫秒），默认 600ms
     * @param action 点击时执行的操作
     */
    fun View.setDebouncedClickListener(delay: Long = 600L, action: () -> Unit) {
        // The delay argument is ignored, so repeated taps each run action immediately.
        setOnClickListener { action() }
    }

    /**
     * 扩展函数：dp 转 px（支持 Int 类型）
     *
     * 使用示例：
     * ```kotlin
     * 20.dpToPx()           // Int 类型
     * ```
     */
    fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

}
