/*
 * Records objects whose code has thrown, in a set with weak keys, so each entry disappears once
 * its object is garbage collected. When enabled() has been called, report sends the throwable on
 * to the diagnostics calls under a condition and then calls rethrowOnMainThread. That call returns
 * straight away, because isEnabled() returns false.
 */
package crash.guard

import android.os.Handler
import android.os.Looper
import diagnostics.CameraClientSet
import diagnostics.CameraSessionHolder
import java.util.Collections
import java.util.WeakHashMap

object ErrorGuard {
    private var enabled = false
    // Objetos que ya lanzaron una excepción (referencias débiles)
    val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    // Relanzar en el hilo principal está siempre desactivado
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Lookup goes through the objects' equals and hashCode, as WeakHashMap does.
     */
    @JvmStatic
    fun isReported(obj: Any): Boolean {
        return reportedObjects.contains(obj)
    }

    @JvmStatic
    fun rethrowOnMainThread(t: Throwable) {
        if (!isEnabled()) return

        val mainHandler = Handler(Looper.getMainLooper())
        // Posting the throw makes the exception surface from the main looper's dispatch, not from
        // the caller's stack.
        mainHandler.post(object : Runnable {
            override fun run() {
                throw RuntimeException(t)
            }
        })
    }

    @JvmStatic
    fun report(t: Throwable, obj: Any) {
        // Until enable() is called, report records nothing and forwards nothing.
        if (!enabled) return
        reportedObjects.add(obj)

        if (com.facebook.c_2.p()) {
            CameraClientSet.c(t)

            CameraSessionHolder.PropertyReader.b(t, CameraSessionHolder.Category.CrashShield).g()
        }

        rethrowOnMainThread(t)

    }

}
