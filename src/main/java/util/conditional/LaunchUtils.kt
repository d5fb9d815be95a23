package util.conditional

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dalterex.libs.comnutils.utils.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Launches a coroutine with the given context; uncaught exceptions are logged.
 * @param context The given context to be used.
 * @param action The lambda function that encapsulates the coroutine.
 */
fun launchCoroutine(context: CoroutineContext, action: suspend () -> Unit) {
    // Uncaught failures are logged here instead of reaching the thread's default handler.
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogUtils.logErrorException("Coroutine", exception)
    }
    // A new MainScope is created on every call, so no lifecycle cancels the job; the dispatcher in
    // context replaces MainScope's Main dispatcher.
    MainScope().launch(context + exceptionHandler) {
        action.invoke()
    }
}

/**
 * Launches a coroutine in the lifecycle scope of this lifecycle owner; uncaught exceptions are logged.
 * @param action The lambda function that encapsulates the coroutine.
 */
fun LifecycleOwner.launchInLifecycleScope(action: suspend () -> Unit) {
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogUtils.logErrorException("Coroutine", exception)
    }
    // Cancelled automatically when the owner's lifecycle is destroyed; failures are logged by the
    // handler.
    lifecycleScope.launch(exceptionHandler) {
        action.invoke()
    }
}

/**
 * Launches a coroutine in the background using the Dispatchers.Default.
 * This is useful for performing CPU-intensive tasks that don't require
 * access to UI or Android Looper.
 *
 * @param action The lambda function that encapsulates the coroutine.
 */
fun launchInBackground(action: suspend () -> Unit) {
    // Dispatchers.Default overrides MainScope's Main dispatcher, so the work runs off the UI
    // thread.
    launchCoroutine(Dispatchers.Default, action)
}

/**
 * Launches a coroutine tied to the lifecycle of this [LifecycleOwner].
 *
 * The coroutine is launched within the `lifecycleScope` of the owner,
 * ensuring automatic cancellation when the associated lifecycle is destroyed.
 *
 * @param action The suspendable lambda function representing the coroutine's work.
 */
fun LifecycleOwner.launchWithLifecycle(action: suspend () -> Unit) {
    launchInLifecycleScope(action)
}

/**
 * Launches a coroutine in the UI context using the Dispatchers.Main.
 * This is useful for performing tasks that need to access the UI or
 * Android Looper.
 *
 * @param action The lambda function that encapsulates the coroutine.
 */
fun launchInUi(action: suspend () -> Unit) {
    launchCoroutine(Dispatchers.Main, action)
}
