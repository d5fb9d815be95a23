/*
 * Converts a VLatlng between the coordinate types held in its gpsType field (0, 1 and 2), and uses
 * those conversions to measure distance, build Baidu map points and build GPS fixes.
 * convertCoordinate is the centre: distance converts both points to type 0 before measuring, and
 * toBaiduLatLng converts to type 1 and caches the result in the point's tag. fromBaiduLatLng and
 * fromBdLocation build points already labelled 1 and 2, so later conversions start from the right
 * source type.
 */
package geo;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import exif.GpsFix;

import app.location5.MapUtils;

public abstract class CoordinateUtils {
    /**
     * Returns 0 when either point is null, which looks the same as two equal points. Both points
     * are converted to type 0 so that Location.distanceBetween gets them in one system; its float
     * result in metres is widened to double.
     */
    public static double distance(VLatlng first, VLatlng second) {
        if (first == null || second == null) {
            return 0.0d;
        }
        float[] results = new float[1];
        VLatlng firstConverted = convertCoordinate(first, 0);
        VLatlng secondConverted = convertCoordinate(second, 0);
        Location.distanceBetween(firstConverted.latitude, firstConverted.longitude, secondConverted.latitude, secondConverted.longitude, results);
        return results[0];
    }

    /**
     * Copies a Baidu location into a GpsFix and labels the point type 2; the altitude is narrowed
     * from double to float.
     */
    public static GpsFix fromBdLocation(BDLocation bDLocation) {
        GpsFix gpsFix = new GpsFix();
        gpsFix.timeMillis = bDLocation.getTimeStamp();
        gpsFix.latLng = new VLatlng(bDLocation.getLatitude(), bDLocation.getLongitude(), 2);
        gpsFix.speed = bDLocation.getSpeed();
        gpsFix.altitude = (float) bDLocation.getAltitude();
        gpsFix.satelliteCount = bDLocation.getSatelliteNumber();
        return gpsFix;
    }

    /**
     * Converts once and caches the Baidu LatLng in the point's tag, so later calls return that
     * cached object even if the point's latitude or longitude has changed since. The tag must be
     * either null or a LatLng, because it is cast on return.
     */
    public static LatLng toBaiduLatLng(VLatlng vLatlng) {
        if (vLatlng.getTag() == null) {
            VLatlng convertCoordinate = convertCoordinate(vLatlng, 1);
            vLatlng.setTag(new LatLng(convertCoordinate.latitude, convertCoordinate.longitude));
        }
        return (LatLng) vLatlng.getTag();
    }

    /**
     * Labels the point type 1, the type that convertCoordinate treats the Baidu converter's output
     * as.
     */
    public static VLatlng fromBaiduLatLng(LatLng latLng) {
        return new VLatlng(latLng.latitude, latLng.longitude, 1);
    }

    /**
     * Returns a new point of type targetType, or the input object itself when no conversion path exists,
     * including when the types already match.
     */
    public static VLatlng convertCoordinate(VLatlng vLatlng, int targetType) {
        VLatlng result;
        int sourceType = vLatlng.gpsType;
        VLatlng converted = null;
        // Branches on the source type first, then on the target. Any pair not handled below,
        // meaning the same type or an unknown type, leaves converted null.
        if (sourceType != 0) {
            if (sourceType != 1) {
                if (sourceType == 2) {
                    if (targetType == 0) {
                        converted = MapUtils.gcj02ToWgs84(vLatlng);
                    } else if (targetType == 1) {
                        // Type 2 to 1 and type 0 to 1 both go through Baidu's CoordinateConverter
                        // and differ only in the declared source (COMMON or GPS); every other pair
                        // uses MapUtils.
                        CoordinateConverter coordinateConverter = new CoordinateConverter();
                        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
                        converted = fromBaiduLatLng(coordinateConverter.coord(new LatLng(vLatlng.latitude, vLatlng.longitude)).convert());
                    }
                }
            } else if (targetType == 0) {
                converted = MapUtils.bd09ToWgs84(vLatlng);
            } else if (targetType == 2) {
                converted = MapUtils.bd09ToGcj02(vLatlng);
            }
        } else if (targetType == 1) {
            CoordinateConverter coordinateConverter2 = new CoordinateConverter();
            coordinateConverter2.from(CoordinateConverter.CoordType.GPS);
            converted = fromBaiduLatLng(coordinateConverter2.coord(new LatLng(vLatlng.latitude, vLatlng.longitude)).convert());
        } else if (targetType == 2) {
            converted = MapUtils.wgs84ToGcj02(vLatlng);
        }
        // gpsType is set once here instead of in each branch, so every converted point carries
        // targetType. A returned input keeps its own gpsType, which differs from targetType only
        // when no path exists between two different types.
        if (converted != null) {
            converted.gpsType = targetType;
            result = converted;
        } else {
            result = vLatlng;
        }
        return result;
    }
}
