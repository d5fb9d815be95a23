package geo;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import exif.GpsFix;

import app.location5.MapUtils;

/**
 * Converts points between the coordinate systems tagged by gpsType: 0, 1 and 2, as set by the
 * factories below.
 */
public abstract class CoordinateUtils {
    /**
     * Returns 0 when either point is null, which reads the same as two identical points.
     */
    public static double distance(VLatlng vLatlng, VLatlng vLatlng2) {
        if (vLatlng == null || vLatlng2 == null) {
            return 0.0d;
        }
        float[] fArr = new float[1];
        // Both points are brought to type 0 first so the distance is measured in one shared
        // system.
        VLatlng convertCoordinate = convertCoordinate(vLatlng, 0);
        VLatlng convertCoordinate2 = convertCoordinate(vLatlng2, 0);
        Location.distanceBetween(convertCoordinate.latitude, convertCoordinate.longitude, convertCoordinate2.latitude, convertCoordinate2.longitude, fArr);
        return fArr[0];
    }

    public static GpsFix fromBdLocation(BDLocation bDLocation) {
        GpsFix gpsFix = new GpsFix();
        // Fixes built from this source always carry gpsType 2.
        gpsFix.timeMillis = bDLocation.getTimeStamp();
        gpsFix.latLng = new VLatlng(bDLocation.getLatitude(), bDLocation.getLongitude(), 2);
        gpsFix.speed = bDLocation.getSpeed();
        gpsFix.altitude = (float) bDLocation.getAltitude();
        gpsFix.satelliteCount = bDLocation.getSatelliteNumber();
        return gpsFix;
    }

    public static LatLng toBaiduLatLng(VLatlng vLatlng) {
        // The converted point is cached in the tag, so later changes to the coordinates are not
        // reflected once the tag is set.
        if (vLatlng.getTag() == null) {
            VLatlng convertCoordinate = convertCoordinate(vLatlng, 1);
            vLatlng.setTag(new LatLng(convertCoordinate.latitude, convertCoordinate.longitude));
        }
        return (LatLng) vLatlng.getTag();
    }

    /**
     * Points that come back from the map are tagged as type 1.
     */
    public static VLatlng fromBaiduLatLng(LatLng latLng) {
        return new VLatlng(latLng.latitude, latLng.longitude, 1);
    }

    /**
     * Returns a new point of type i, or the input object itself when no conversion path exists,
     * including when the types already match.
     */
    public static VLatlng convertCoordinate(VLatlng vLatlng, int i) {
        VLatlng vLatlng2;
        int i2 = vLatlng.gpsType;
        VLatlng vLatlng3 = null;
        // Covered routes: 2 to 0 and 1, 1 to 0 and 2, and 0 to 1 and 2; any other pair falls
        // through unchanged.
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    if (i == 0) {
                        vLatlng3 = MapUtils.gcj02ToWgs84(vLatlng);
                    } else if (i == 1) {
                        CoordinateConverter coordinateConverter = new CoordinateConverter();
                        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
                        // fromBaiduLatLng tags the result as 1; the gpsType assignment below sets
                        // it again.
                        vLatlng3 = fromBaiduLatLng(coordinateConverter.coord(new LatLng(vLatlng.latitude, vLatlng.longitude)).convert());
                    }
                }
            } else if (i == 0) {
                vLatlng3 = MapUtils.bd09ToWgs84(vLatlng);
            } else if (i == 2) {
                vLatlng3 = MapUtils.bd09ToGcj02(vLatlng);
            }
        } else if (i == 1) {
            CoordinateConverter coordinateConverter2 = new CoordinateConverter();
            coordinateConverter2.from(CoordinateConverter.CoordType.GPS);
            vLatlng3 = fromBaiduLatLng(coordinateConverter2.coord(new LatLng(vLatlng.latitude, vLatlng.longitude)).convert());
        } else if (i == 2) {
            vLatlng3 = MapUtils.wgs84ToGcj02(vLatlng);
        }
        if (vLatlng3 != null) {
            // Only converted copies are retagged, so the caller's object is never mutated here.
            vLatlng3.gpsType = i;
            vLatlng2 = vLatlng3;
        } else {
            vLatlng2 = vLatlng;
        }
        return vLatlng2;
    }
}
