/*
 * Passes a provider name and bundle to the aliased logger built from the given Context, but only
 * when the companion's gpsSupported flag is set and the name starts with "gps".
 */
package app.location

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.InternalAppEventsLogger as LocationCallbacks
import kotlin.random.Random as BaseRandom
import kotlin.text.startsWith as hasPrefix

class LocationEventForwarder(context: Context) {
    @JvmField
    val forwarder: LocationCallbacks

    init {
        forwarder = LocationCallbacks(context)
    }

    fun forwardEvent(provider: String?, bundle: Bundle?) {
        if (!gpsSupported || !isGpsProvider(provider)) return
        forwarder.logEventImplicitly(provider, bundle)
    }

    /**
     * A null provider yields false, so it is never forwarded.
     */
    fun isGpsProvider(provider: String?) = provider?.hasPrefix("gps") == true

    companion object {
        // Enabled for a random sample of roughly 0.01% of instances of the process.
        @JvmField
        val gpsSupported = BaseRandom.Default.nextDouble() <= 0.0001
    }
}
