/*
 * Adapts a Baidu map Circle to the app's MapMarker interface, converting each VLatlng to Baidu
 * coordinates before it becomes the circle's centre; removal is passed straight to the Circle.
 */
package app.maps.baidu;

import com.baidu.mapapi.map.Circle;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.map2.MapMarker;

import geo.CoordinateUtils;

public class CircleWrapper implements MapMarker {

    public final Circle circle;

    public CircleWrapper(Circle circle) {
        this.circle = circle;
    }

    @Override
    public void setPosition(VLatlng point) {
        circle.setCenter(CoordinateUtils.toBaiduLatLng(point));
    }

    @Override
    public void setZIndex(int zIndex) {
        circle.setRadius(zIndex);
    }

    @Override
    public void remove() {
        circle.remove();
    }
}
