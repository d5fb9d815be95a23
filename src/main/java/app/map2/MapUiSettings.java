/*
 * Setter-only contract for a map's look and controls. It covers map type, logo placement, the
 * location button and icon, zoom controls and zoom range, compass and scale, and which touch
 * gestures are allowed, either all at once or rotate, scroll, zoom and overlooking one by one.
 */
package app.map2;

import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;

public interface MapUiSettings {

    void setMapType(MapViewType mapType);

    void setLogoPosition(LogoPosition logoPosition);

    void setMapLocationButton(boolean enable);

    void setMyLocationEnabled(boolean visible);

    void setZoomControlsEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setZoomRange(float min, float max);

    /*gesture*/
    void setGesturesAll(boolean enabled);

    void setGesturesRotate(boolean enabled);

    void setGesturesScroll(boolean enabled);

    void setGesturesZoom(boolean enabled);

    void setGesturesOverlooking(boolean enabled);

    void setMyLocationIcon(int iconId);

    void setScaleControlEnabled(boolean enabled);
}
