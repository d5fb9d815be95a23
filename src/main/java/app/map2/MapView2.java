/*
 * A single map view contract that joins lifecycle observation, overlay management, UI settings,
 * camera and snapshot calls, and a location source. It adds a readiness check, the map type,
 * zooming by a step that returns ScaleInfo, and setters for status, click and marker-drag
 * listeners.
 */
package app.map2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import com.dalterex.app.core.libs.maps.modle.MapType;

import callback.VoidCallback;

import mapkit.MapMarkerDragListener;
import mapscale.ScaleInfo;

public interface MapView2 extends DefaultLifecycleObserver,
        MapOverlayManager,
        MapUiSettings, MapListener, MapLocationHost {

    void bindLifecycle(Lifecycle lifecycle, VoidCallback callback);

    boolean isMapReady();

    MapType getMapType();

    ScaleInfo zoomBy(float detail);

    void setOnMapStatusChangeListener(MapStatusChangeListener listener);

    void setOnMapClickListener(MapClickListener listener);

    void setOnMapMarkerDragListener(MapMarkerDragListener listener);
}
