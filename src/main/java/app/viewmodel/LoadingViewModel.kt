/*
 * A base ViewModel holding a loading flag that hides itself after a timeout on the main handler,
 * plus a dismiss event. It launches coroutines on a weakly held lifecycle scope, falling back to
 * GlobalScope. Exceptions in those coroutines are logged rather than rethrown. bindScope should
 * come before launchRequest so the work ends with the lifecycle.
 */
package app.viewmodel

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalterex.libs.comnutils.utils.Logger
import app.log.updateValue
import app.util2.AppUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class LoadingViewModel : ViewModel() {
    /**
     * The runtime subclass's simple name, used as the log tag.
     */
    val tag by lazy { javaClass.simpleName }

    val dismissEvent: MutableLiveData<String> by lazy { MutableLiveData() }

    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    
    /**
     * 生命周期CoroutineScope的弱引用
     */
    private var scopeRef: WeakReference<LifecycleCoroutineScope>? = null
    
    // 协程异常处理器
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only the exception's string is logged, and the coroutine ends without crashing.
            Logger.e(tag, exception.toString())
        }
    }

    /**
     * 绑定生命周期scope
     */
    fun bindScope(lifeScope: LifecycleCoroutineScope) {
        scopeRef = WeakReference(lifeScope)
    }
    
    /**
     * 获取绑定的生命周期scope，如果为null则使用GlobalScope
     */
    val scope: CoroutineScope
        get() = scopeRef?.get() ?: GlobalScope
    
    //超时后隐藏加载状态
    private val hideRunnable = Runnable {
        hideLoading()
    }

    fun hideLoading() {
        // Cancels any pending timeout so it cannot fire again later.
        AppUtils.getMainHandler().removeCallbacks(hideRunnable)
        loadingState.updateValue(false)
    }

    /**
     * The default is 3000 ms. With a zero or negative timeout, loading stays shown until
     * hideLoading is called.
     */
    fun showLoading(timeout: Long = 3000) {
        loadingState.updateValue(true)
        if (timeout > 0) {
            AppUtils.getMainHandler().postDelayed(hideRunnable, timeout)
        }
    }
    
    /**
     * 启动协程请求，自动设置异常处理
     * @param body 要执行的挂起函数
     * @return Job实例，可用于取消协程
     */
    fun launchRequest(body: suspend () -> Unit): Job {
        // Main dispatcher so body starts on the main thread. The handler catches anything it
        // throws.
        return scope.launch(Dispatchers.Main + exceptionHandler) {
            body()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops a pending timeout so it does not touch loadingState after clearing.
        AppUtils.getMainHandler().removeCallbacks(hideRunnable)
    }
}
