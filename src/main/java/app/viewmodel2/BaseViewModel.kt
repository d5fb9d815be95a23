/*
 * Base ViewModel that gives subclasses lazily created LiveData holders, a loading flag and
 * coroutine launch helpers bound to viewModelScope. Each helper adds an exception handler that
 * logs uncaught failures through LogUtils, so a failed coroutine is logged instead of crashing the
 * app. liveFlag is another name for flagLiveData, which postTrue and postFalse write, and cleared
 * turns true once onCleared has run.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalterex.libs.comnutils.utils.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /**
     * Holds the simple name of the runtime subclass, not of BaseViewModel.
     */
    val className = javaClass.simpleName

    /**
     * Each holder is created on first access, so one that is never read is never built.
     */
    val primaryLiveData by lazy {
        MutableLiveData<Any>()
    }
    val secondaryLiveData by lazy { MutableLiveData<Any>() }
    val tertiaryLiveData by lazy { MutableLiveData<Any>() }
    val flagLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    val extraLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * True while a screen should show its loading indicator; showLoading and hideLoading post it.
     */
    val loadingLiveData by lazy { MutableLiveData<Boolean>() }

    var cleared = false

    open fun postFalse() {
        liveFlag.postValue(false)
    }

    open fun postTrue() {
        liveFlag.postValue(true)
    }

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The handler sits on the right of +, so it replaces any CoroutineExceptionHandler passed
        // in context.
        viewModelScope.launch(context + LaunchErrorHandler(), start, block)
    }

    /**
     * postValue may be called off the main thread, but if showLoading and hideLoading both post
     * before the main thread runs, observers see only the last value.
     */
    fun showLoading() {
        loadingLiveData.postValue(true)
    }

    fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    /**
     * Runs the block in viewModelScope on the main thread, like launch with no extra context.
     */
    fun launchTask(block: suspend CoroutineScope.() -> Unit) {
        launch(block = block)
    }

    fun launchIO(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Unlike launch, this takes no extra context, and the block runs on Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO + IoErrorHandler(), start, block)
    }


    class LaunchErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.logErrorException("Coroutine", exception)
        }
    }

    class IoErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.logErrorException("Coroutine", exception)
        }

    }

    public override fun onCleared() {
        super.onCleared()
        cleared = true
    }

    val liveFlag
        get() = flagLiveData

}
