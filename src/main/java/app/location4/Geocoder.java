package app.location4;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Interface for geocoding coordinates to location information.
 */
public interface Geocoder {

    /**
     * Locate the given coordinates and return location info via callback.
     *
     * @param latLng coordinates to locate
     * @param callback callback for result
     */
    void locate(VLatlng latLng, GeocodeCallback callback);

    /**
     * Release resources.
     */
    void destroy();
}
