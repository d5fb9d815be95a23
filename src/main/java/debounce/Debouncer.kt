package debounce

import android.os.Handler
import android.os.Looper

/**
 * Passes on, on the main thread, only the last value sent within delayMs of quiet. With leading
 * set, the first value of a burst is passed on at once as well.
 */
class Debouncer<T>(private val delayMs: Long, private val leading: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var observer: ((T?) -> Unit)? = null
    private var pending: Runnable? = null

    fun observe(observer: (T?) -> Unit) {
        this.observer = observer
    }

    fun send(value: T?) {
        val idle = pending == null
        cancel()
        if (leading && idle) {
            handler.post { observer?.invoke(value) }
        }
        val task = Runnable {
            pending = null
            if (!(leading && idle)) {
                observer?.invoke(value)
            }
        }
        pending = task
        handler.postDelayed(task, delayMs)
    }

    /** Drops the value waiting to be passed on. */
    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    /** Drops the waiting value and the observer. */
    fun reset() {
        cancel()
        observer = null
    }
}
