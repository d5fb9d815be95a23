package coordinate;

/**
 * Converts points between the three coordinate systems a VLatlng can be in (gpsType):
 * 0 WGS-84 (GPS), 1 BD-09 (Baidu maps), 2 GCJ-02 (maps of mainland China). The offsets only apply
 * inside mainland China; outside it WGS-84 and GCJ-02 are the same.
 */
public class CoordinateUtils {
    public static final int WGS84 = 0;
    public static final int BD09 = 1;
    public static final int GCJ02 = 2;

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** The point (latitude, longitude) given in fromType, in toType: {latitude, longitude}. */
    public static double[] convert(double latitude, double longitude, int fromType, int toType) {
        if (fromType == toType) {
            return new double[]{latitude, longitude};
        }
        double[] wgs;
        if (fromType == GCJ02) {
            wgs = gcj02ToWgs84(latitude, longitude);
        } else if (fromType == BD09) {
            double[] gcj = bd09ToGcj02(latitude, longitude);
            wgs = gcj02ToWgs84(gcj[0], gcj[1]);
        } else {
            wgs = new double[]{latitude, longitude};
        }
        if (toType == GCJ02) {
            return wgs84ToGcj02(wgs[0], wgs[1]);
        } else if (toType == BD09) {
            double[] gcj = wgs84ToGcj02(wgs[0], wgs[1]);
            return gcj02ToBd09(gcj[0], gcj[1]);
        }
        return wgs;
    }

    /** True when the point lies in the mainland China area, where the map offsets apply. */
    public static boolean isInChina(double latitude, double longitude, int gpsType) {
        double[] wgs = gpsType == WGS84 ? new double[]{latitude, longitude} : convert(latitude, longitude, gpsType, WGS84);
        return !outOfChina(wgs[0], wgs[1]);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] d = delta(lat, lng);
        return new double[]{lat + d[0], lng + d[1]};
    }

    private static double[] gcj02ToWgs84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] d = delta(lat, lng);
        return new double[]{lat - d[0], lng - d[1]};
    }

    private static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static double[] delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
