package coordinate;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.location5.MapUtils;

/**
 * Converts points between the three coordinate systems a VLatlng can be in (gpsType):
 * 0 WGS-84 (GPS), 1 BD-09 (Baidu maps), 2 GCJ-02 (maps of mainland China). The offsets only apply
 * inside mainland China; outside it WGS-84 and GCJ-02 are the same.
 */
public class CoordinateUtils {
    public static final int WGS84 = 0;
    public static final int BD09 = 1;
    public static final int GCJ02 = 2;

    /** The point (latitude, longitude) given in fromType, in toType: {latitude, longitude}. */
    public static double[] convert(double latitude, double longitude, int fromType, int toType) {
        if (fromType == toType) {
            return new double[]{latitude, longitude};
        }
        VLatlng point = new VLatlng(latitude, longitude, fromType);
        VLatlng wgs = fromType == GCJ02 ? MapUtils.gcj02ToWgs84(point) : fromType == BD09 ? MapUtils.bd09ToWgs84(point) : point;
        VLatlng to = toType == GCJ02 ? MapUtils.wgs84ToGcj02(wgs) : toType == BD09 ? MapUtils.wgs84ToBd09(wgs) : wgs;
        return new double[]{to.latitude, to.longitude};
    }

    /** True when the point lies in the mainland China area, where the map offsets apply. */
    public static boolean isInChina(double latitude, double longitude, int gpsType) {
        double[] wgs = gpsType == WGS84 ? new double[]{latitude, longitude} : convert(latitude, longitude, gpsType, WGS84);
        return !MapUtils.isOutOfChina(wgs[0], wgs[1]);
    }
}
