/*
 * Keeps an app-side VLatlng list beside a Baidu Polyline and updates both together, converting
 * each point with CoordinateUtils.toBaiduLatLng.
 */
package app.maps.baidu;

import app.util3.CollectionUtils;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

import app.map2.MapPolyline;

import geo.CoordinateUtils;

public class PolylineWrapper implements MapPolyline {

    public final Polyline polyline;
    public List<VLatlng> points;

    public PolylineWrapper(Polyline polyline, List<VLatlng> points) {
        this.points = points;
        this.polyline = polyline;
    }

    @Override
    public void addPoint(VLatlng point) {
        // The point goes into both lists; the Baidu list is then handed back through setPoints so
        // the polyline on the map is updated.
        points.add(point);
        List<LatLng> baiduPoints = polyline.getPoints();
        baiduPoints.add(CoordinateUtils.toBaiduLatLng(point));
        polyline.setPoints(baiduPoints);
    }

    @Override
    public void setPoints(List<VLatlng> points) {
        this.points = points;
        List<LatLng> baiduPoints = CollectionUtils.mapAll(points, CoordinateUtils::toBaiduLatLng);
        // If mapAll returns null, the points field has already been replaced while the drawn
        // polyline keeps its earlier points.
        if (baiduPoints != null) {
            polyline.setPoints(baiduPoints);
        }
    }

    @Override
    public void remove() {
        polyline.remove();
    }
}
