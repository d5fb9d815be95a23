/*
 * A removable line overlay that grows one point at a time or takes a whole point list.
 */
package app.map2;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

public interface MapPolyline extends MapOverlay {


    void addPoint(VLatlng newStart);

    void setPoints(List<VLatlng> points);
}
