package z9

import android.os.Handler
import android.os.Looper

/**
 * Time filter for drag progress: values submitted while dragging are passed on to the listeners at
 * most once per [intervalMillis] (the latest value wins); an interval of 0 passes each value on at once.
 */
class PropertyReader(private val intervalMillis: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<(Long?) -> Unit>()
    private var latest: Long? = null
    private var pending = false
    private val dispatch = Runnable {
        pending = false
        deliver(latest)
    }

    fun setListener(listener: (Long) -> Unit) {
        listeners.clear()
        listeners.add { value -> if (value != null) listener(value) }
    }

    fun addFilter(listener: (Long?) -> Unit) {
        listeners.add(listener)
    }

    fun submit(value: Long) {
        latest = value
        if (intervalMillis <= 0) {
            deliver(value)
        } else if (!pending) {
            pending = true
            handler.postDelayed(dispatch, intervalMillis)
        }
    }

    private fun deliver(value: Long?) {
        for (listener in listeners.toList()) {
            listener(value)
        }
    }
}
