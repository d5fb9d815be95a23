/*
 * Removes GPS drift from a track. Each point is kept when it lies within 200 m of the input point
 * before it. A longer jump triggers a search ahead for the first later point back within 200 m of
 * that earlier point. If one is found, up to three evenly spaced points are appended and the walk
 * resumes past it; otherwise the far point is dropped. The same walk runs on DevGpsPoint and
 * GpsFix lists.
 */
package app.location5;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.libs.comnutils.utils.LogUtils;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackFilter {

    /**
     * Both the jump threshold in meters and the spacing that decides how many points to
     * interpolate.
     */
    private static final double MIN_DISTANCE_METERS = 200;

    /**
     * A null or single-point list comes back as the same object. Otherwise a new list is returned
     * that always starts with the first point.
     */
    public static List<DevGpsPoint> filterDriftedGps(List<DevGpsPoint> inList) {
        // 数据不足时直接返回
        if (inList == null || inList.size() < 2) {
            return inList;
        }

        List<DevGpsPoint> outList = new ArrayList<DevGpsPoint>();
        // 添加起点
        outList.add(inList.get(0));
        // 遍历
        int idx1 = 1;
        while (idx1 < inList.size()) {
            DevGpsPoint pointNow = inList.get(idx1);
            // The previous point is the input element just before, whether or not it was kept, so
            // after a dropped point the next comparison uses that dropped point.
            DevGpsPoint pointPre = inList.get(idx1 - 1);
            // Points failing isGpsOk are left out without any distance check.
            if(!pointNow.isGpsOk()){
                idx1++;
                continue;
            }
            double distance = GeoUtils.distanceMeters(pointPre.getLatlng(), pointNow.getLatlng());
            if (distance <= MIN_DISTANCE_METERS) {
                outList.add(pointNow);
                idx1++;
            } else {
                int idx2 = findNearbyGpsIndex(inList, idx1, MIN_DISTANCE_METERS);
                if(idx2 != -1){
                    // Interpolation runs from pointPre toward the found point, sized by the first
                    // jump's distance. The found point itself is not appended, and the next
                    // iteration compares the point after it against it.
                    interpolateGps(outList, pointPre, inList.get(idx2), distance);
                    idx1 = idx2 + 1;
                }
                else{
                    idx1++;
                }
            }
        }
        LogUtils.logDebug("TrajectoryCorrector", "points:" + inList.size() + ",filterDriftedPoints: " + outList.size());
        return outList;
    }
    /**
     * Same walk as filterDriftedGps for GpsFix points, without the isGpsOk check.
     */
    public static List<GpsFix> filterDriftedPoints(List<GpsFix> inList) {
        // 数据不足时直接返回
        if (inList == null || inList.size() < 2) {
            return inList;
        }

        List<GpsFix> outList = new ArrayList<GpsFix>();
        // 添加起点
        outList.add(inList.get(0));
        // 遍历
        int idx1 = 1;
        while (idx1 < inList.size()) {
            GpsFix pointNow = inList.get(idx1);
            GpsFix pointPre = inList.get(idx1 - 1);
            double distance = GeoUtils.distanceMeters(pointPre.latLng, pointNow.latLng);
            if (distance <= MIN_DISTANCE_METERS) {
                outList.add(pointNow);
                idx1++;
            } else {
                int idx2 = findNearbyPointIndex(inList, idx1, MIN_DISTANCE_METERS);
                if(idx2 != -1){
                    interpolatePoints(outList, pointPre, inList.get(idx2), distance);
                    idx1 = idx2 + 1;
                }
                else{
                    idx1++;
                }
            }
        }
        LogUtils.logDebug("TrajectoryCorrector", "points:" + inList.size() + ",filterDriftedPoints: " + outList.size());
        return outList;
    }

    /**
     * Returns the first index after currentSIdx within minDistanceMeters of the point at
     * currentSIdx - 1, or -1 if there is none. currentSIdx must be at least 1.
     */
    public static int findNearbyGpsIndex(List<DevGpsPoint> list, int currentSIdx, double minDistanceMeters) {
        for (int i = currentSIdx + 1; i < list.size(); i++) {
            if (GeoUtils.distanceMeters(list.get(currentSIdx - 1).getLatlng(), list.get(i).getLatlng()) <= minDistanceMeters) {
                return i;
            }
        }
        return -1;
    }
    public static int findNearbyPointIndex(List<GpsFix> list, int currentSIdx, double minDistanceMeters) {
        for (int i = currentSIdx + 1; i < list.size(); i++) {
            if (GeoUtils.distanceMeters(list.get(currentSIdx - 1).latLng, list.get(i).latLng) <= minDistanceMeters) {
                return i;
            }
        }
        return -1;
    }

    public static void interpolateGps(List<DevGpsPoint> outList, DevGpsPoint start, DevGpsPoint end, double distance) {
        // ceil(distance / 200) - 1, capped at 3: 250 m gives one midpoint, 450 m gives ratios 1/3
        // and 2/3, and 1000 m gives 4, capped to 3 at 1/4, 1/2 and 3/4.
        int interpolatedCount = (int) Math.min(3, (Math.ceil(distance / MIN_DISTANCE_METERS) - 1));

        for (int j = 1; j <= interpolatedCount; j++) {
            double ratio = (double) j / (interpolatedCount + 1);

            double lat = start.getLatlng().latitude + (end.getLatlng().latitude - start.getLatlng().latitude) * ratio;
            double lng = start.getLatlng().longitude + (end.getLatlng().longitude - start.getLatlng().longitude) * ratio;

            // Only latitude and longitude are set on the new points.
            DevGpsPoint out = new DevGpsPoint("");
            out.lat = lat;
            out.lng = lng;
            outList.add(out);
        }
    }

    /**
     * Like interpolateGps, but each point also gets a time interpolated at the same ratio and the
     * start point's gpsType.
     */
    public static void interpolatePoints(List<GpsFix> list, GpsFix start, GpsFix end, double distance) {
        int interpolatedCount = (int) Math.min(3, (Math.ceil(distance / MIN_DISTANCE_METERS) - 1));

        for (int j = 1; j <= interpolatedCount; j++) {
            double ratio = (double) j / (interpolatedCount + 1);

            double lat = start.latLng.latitude + (end.latLng.latitude - start.latLng.latitude) * ratio;
            double lon = start.latLng.longitude + (end.latLng.longitude - start.latLng.longitude) * ratio;
            long time = start.timeMillis + (long)((end.timeMillis - start.timeMillis) * ratio);

            GpsFix out = new GpsFix();
            out.timeMillis = time;
            out.latLng = new VLatlng(lat, lon, start.latLng.gpsType);
            list.add(out);
        }
    }
}
