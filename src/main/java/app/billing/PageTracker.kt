package app.billing

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the membership page that is open (from its creation to its destruction), held weakly so
 * the page is never kept alive by it.
 */
object PageTracker {
    private var page: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        page = WeakReference(activity)
    }

    fun unregister() {
        page = null
    }
}
