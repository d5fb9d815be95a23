package geo;

import android.view.View;

import app.map.config.MapZoomConfig;
import app.map2.MapView2;

import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Bounds of a track: collects its valid points and answers the centre of their bounding box and
 * the map zoom at which the box fits a view.
 */
public class TrackStatsCalculator {
    /** Map tiles are 256 px wide at zoom 0. */
    private static final double TILE_SIZE = 256d;

    public double minLat;
    public double maxLat;
    public double minLng;
    public double maxLng;
    public int count;
    /** Coordinate system of the points (the one of the first point added). */
    public int gpsType;

    /** Widens the bounds by one point; invalid points (see VLatlng.isValid) are skipped. */
    public void addPoint(VLatlng latLng) {
        if (latLng == null || !latLng.isValid()) {
            return;
        }
        if (count == 0) {
            minLat = maxLat = latLng.latitude;
            minLng = maxLng = latLng.longitude;
            gpsType = latLng.gpsType;
        } else {
            minLat = Math.min(minLat, latLng.latitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }
        count++;
    }

    /** Centre of the bounding box, or null before any valid point was added. */
    public VLatlng getCenter() {
        if (count == 0) {
            return null;
        }
        return new VLatlng((minLat + maxLat) / 2, (minLng + maxLng) / 2, gpsType);
    }

    /** Zoom at which the whole track fits the map view. */
    public <M extends View & MapView2> float getFitZoom(M mapView) {
        return computeZoomLevel(mapView.getWidth(), mapView.getHeight(), this, mapView.getMapType());
    }

    /**
     * Zoom (Web Mercator levels, which Baidu and Google share) at which the bounds of calculator
     * fit widthPx x heightPx pixels, limited to the zoom range of the map type. With no points, or
     * a single point, the default zoom.
     */
    public static float computeZoomLevel(int widthPx, int heightPx, TrackStatsCalculator calculator, MapType mapType) {
        float[] range = mapType == MapType.GOOGLE ? MapZoomConfig.GOOGLE_MAP_ZOOM : MapZoomConfig.BAIDU_MAP_ZOOM;
        if (calculator.count < 2 || widthPx <= 0 || heightPx <= 0) {
            return Math.min(MapZoomConfig.DEFAULT_MAP_ZOOM, range[1]);
        }
        double lngSpan = calculator.maxLng - calculator.minLng;
        double latSpan = mercatorY(calculator.maxLat) - mercatorY(calculator.minLat);
        double zoomX = lngSpan > 0 ? log2(widthPx * 360d / (lngSpan * TILE_SIZE)) : range[1];
        double zoomY = latSpan > 0 ? log2(heightPx * 360d / (latSpan * TILE_SIZE)) : range[1];
        double zoom = Math.min(zoomX, zoomY);
        return (float) Math.max(range[0], Math.min(range[1], zoom));
    }

    /** Mercator y of a latitude, in degrees like the longitude. */
    private static double mercatorY(double lat) {
        double rad = Math.toRadians(lat);
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + rad / 2)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
