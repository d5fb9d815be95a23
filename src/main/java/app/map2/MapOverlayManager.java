package app.map2;

import app.map.overlay.MapOverlayOptions;
import app.map.overlay.PolylineOptions2;
import app.map.overlay.MarkerOptions2;

public interface MapOverlayManager {

    /**
     * Each add returns a handle for later updates or removal.
     */
    MapMarker addMarker(MapOverlayOptions markerOptions);

    MapGroundOverlay addGroundOverlay(MarkerOptions2 markerOptions);

    MapPolyline addPolyline(PolylineOptions2 polylineOptions);

    void clear();
}
