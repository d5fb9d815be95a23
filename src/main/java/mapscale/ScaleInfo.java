package mapscale;

import com.dalterex.app.core.libs.maps.modle.MapType;

/**
 * What the map shows at one zoom level: the view size in pixels, the distances in metres across
 * its width and height, and the latitude and longitude spans of the view.
 */
public class ScaleInfo {
    public final MapType mapType;
    public final float zoom;
    public final int width;
    public final int height;
    public final double distanceWidth;
    public final double distanceHeight;
    public final double latSpan;
    public final double lonSpan;

    public ScaleInfo(float zoom, int width, int height, double distanceWidth, double distanceHeight,
                     double latSpan, double lonSpan) {
        this(null, zoom, width, height, distanceWidth, distanceHeight, latSpan, lonSpan);
    }

    public ScaleInfo(MapType mapType, float zoom, int width, int height, double distanceWidth,
                     double distanceHeight, double latSpan, double lonSpan) {
        this.mapType = mapType;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.distanceWidth = distanceWidth;
        this.distanceHeight = distanceHeight;
        this.latSpan = latSpan;
        this.lonSpan = lonSpan;
    }

    /**
     * The scale of a map that has not measured its view yet: only the type and zoom are known.
     */
    public static ScaleInfo create(MapType mapType, float zoom) {
        return new ScaleInfo(mapType, zoom, 0, 0, 0, 0, 0, 0);
    }
}
