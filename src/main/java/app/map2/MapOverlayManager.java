/*
 * Adds circles, ground overlays and polylines, returning overlay handles that can later be
 * removed, plus clear(). addOverlay and addMarker only forward, so implementers supply the three
 * add methods and clear.
 */
package app.map2;

import app.map.overlay.MapOverlayOptions;
import app.map.overlay.PolylineOptions2;
import app.map.overlay.MarkerOptions2;

public interface MapOverlayManager {

    MapMarker addCircle(MapOverlayOptions markerOptions);

    MapGroundOverlay addGroundOverlay(MarkerOptions2 markerOptions);

    MapPolyline addPolyline(PolylineOptions2 polylineOptions);

    void clear();

    /** The same as addCircle. */
    default MapMarker addOverlay(MapOverlayOptions markerOptions) {
        return addCircle(markerOptions);
    }

    /** The same as addGroundOverlay. */
    default MapGroundOverlay addMarker(MarkerOptions2 markerOptions) {
        return addGroundOverlay(markerOptions);
    }
}
