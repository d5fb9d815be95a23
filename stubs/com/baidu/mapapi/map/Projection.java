// Stand-in for the Baidu Map SDK (not served): converts between screen pixels and positions, by Web Mercator around the map's centre (rotation and overlook are not applied).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    private static double toX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double toY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double x = toX(status.target.longitude) * size + (point.x - map.view.getWidth() / 2.0);
        double y = toY(status.target.latitude) * size + (point.y - map.view.getHeight() / 2.0);
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double dx = (toX(position.longitude) - toX(status.target.longitude)) * size;
        double dy = (toY(position.latitude) - toY(status.target.latitude)) * size;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + dx),
                (int) Math.round(map.view.getHeight() / 2.0 + dy));
    }
}
