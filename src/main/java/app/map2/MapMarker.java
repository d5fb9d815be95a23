/*
 * A removable overlay that can be moved to a point and restacked by z-index.
 */
package app.map2;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

public interface MapMarker extends MapOverlay {

    void setZIndex(int zIndex);

    void setPosition(VLatlng vLatlng);
}
