package app.location4;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;

/**
 * Callback for geocoding results.
 */
public interface GeocodeCallback {

    /**
     * Callback when location search succeeds.
     */
    void onSuccess(Locinfo locinfo);

    /**
     * Callback when location search fails.
     */
    void onError(Throwable throwable);
}
