/*
 * Receives map taps, long presses, and marker and ground overlay clicks; only the overlay click
 * returns a result.
 */
package app.map2;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import mapitem.VMarker;

public interface MapClickListener {

    void onMapClick(VLatlng VLatlng);

    boolean onGroundOverlayClick(MapGroundOverlay MapGroundOverlay);

    void onMapLongClick(VLatlng VLatlng);

    void onMarkerClick(VMarker marker);

}
