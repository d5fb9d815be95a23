package mapkit;

import app.map2.MapGroundOverlay;

/**
 * Told when the user drags a marker on the map.
 */
public interface MapMarkerDragListener {

    void onMarkerDragStart(MapGroundOverlay marker);

    void onMarkerDrag(MapGroundOverlay marker);

    void onMarkerDragEnd(MapGroundOverlay marker);
}
