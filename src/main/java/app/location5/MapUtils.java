/*
 * Turns GPS track files and photo EXIF tags into GpsFix and JpegGpsInfo values, converts points
 * between the WGS-84, GCJ-02 and BD-09 coordinate systems, and derives bearing, distance and
 * smoothed acceleration between fixes. Track loading can pass points through isValidGpsPoint,
 * which drops implausible jumps and appends accepted points to the caller's list, and then through
 * fillGpsGaps, which inserts interpolated points. EXIF coordinates travel as a packed string of
 * zero-padded degrees followed by decimal minutes: parseExifCoordinate produces it and
 * toExifCoordinate reads it back. Two static lists keep state across calls, one for live point
 * checks and one for the acceleration window. getMapType picks the map provider from app mode and
 * configuration.
 */
package app.location5;

import app.config.OemUtils;

import android.content.Context;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;

import app.bootstrap.AppBootstrap;
import app.util3.CollectionUtils;
import app.util3.SystemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import exif.GpsFix;
import exif.JpegGpsInfo;

public abstract class MapUtils {
    public static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
    public static final String GOOGLE_MAP_PACKAGE_NAME = "com.google.android.apps.maps";
    public static final String TAG = "MapUtils";
    /**
     * Cap for liveCheckGpsPointList; checkLiveGpsPoint trims only once the list exceeds this, so
     * up to four points are kept.
     */
    public static final int LIVE_GPS_LIST_SIZE = 3;
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.map";
    /**
     * History for checkLiveGpsPoint, shared by every caller across the process; it is never
     * cleared in this class.
     */
    public static final List<GpsFix> liveCheckGpsPointList = new LinkedList<>();
    /**
     * Sliding window of recent acceleration samples used by calcSmoothedAcceleration, shared by
     * all callers.
     */
    public static final List<Float> smoothAcceleration = new LinkedList<>();

    public MapUtils() {
    }

    /**
     * Keeps every line, valid or not, and builds each fix with the previous one as context; on an
     * IOException the points read so far are returned.
     */
    public static ArrayList readGpsFile(File gpsFile) {
        GpsFix last = null;
        ArrayList gpsInfoList = new ArrayList();
        BufferedReader gpsFileReader = null;

        try {
            gpsFileReader = new BufferedReader(new FileReader(gpsFile));

            String line;
            while((line = gpsFileReader.readLine()) != null) {
                last = new GpsFix(line, last);
                gpsInfoList.add(last);
            }
        } catch (IOException e) {
            LogUtils.logErrorException("MapUtils", e);
        } finally {
            IoUtils.closeQuietly(gpsFileReader);
        }

        LogUtils.logVerbose("MapUtils", "phrase file :" + gpsFile.getAbsolutePath() + ",s gps count:" + gpsInfoList.size());
        return gpsInfoList;
    }

    /**
     * Unlike readGpsFile, this drops fixes that fail isValid; in low-capture mode fixes without a
     * satellite fix must also pass the jump check.
     */
    public static ArrayList loadGpsFile(File gpsFile, boolean fillBlankGps, boolean isLowCapture) {
        // previous point handed to the parser; advanced by every point that is kept
        GpsFix last = null;

        ArrayList gpsInfoList = new ArrayList();
        BufferedReader gpsFileReader = null;

        try {
            gpsFileReader = new BufferedReader(new FileReader(gpsFile));

            readLoop:
            while(true) {
                while(true) {
                    String line;
                    GpsFix gps;

                    // Invalid lines are skipped without advancing last, so the next parsed line
                    // still sees the last accepted point.
                    do {
                        if ((line = gpsFileReader.readLine()) == null) {
                            break readLoop;
                        }

                        gps = new GpsFix(line, last);
                    } while(!gps.isValid());

                    if (!gps.hasFix() && isLowCapture) {
                        // isValidGpsPoint appends the point to gpsInfoList itself when it passes,
                        // so no add is needed here; rejected points are dropped.
                        if (isValidGpsPoint((List)gpsInfoList, gps, false)) {
                            last = gps;
                        }
                    } else {
                        gpsInfoList.add(gps);
                        last = gps;
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.logErrorException("MapUtils", e);
        } finally {
            IoUtils.closeQuietly(gpsFileReader);
        }

        if (fillBlankGps) {
            gpsInfoList = fillGpsGaps(gpsInfoList);
        }

        LogUtils.logVerbose("MapUtils", "phrase file :" + gpsFile.getAbsolutePath() + ",s gps count:" + gpsInfoList.size());
        return gpsInfoList;
    }

    /**
     * Mutates and may return the input list; when filling happens, a new list is returned instead.
     * Density is judged only from the first two points.
     */
    public static ArrayList fillGpsGaps(ArrayList gpsList) {
        if (gpsList.isEmpty()) {
            return gpsList;
        } else {
            if (gpsList.size() == 1) {
                // A single point is duplicated so the spacing check below finds a zero gap and
                // returns the list as is.
                gpsList.add((GpsFix) gpsList.get(0));
            }

            // If the first two points are under a second apart, the whole track is treated as
            // already dense and nothing is filled.
            if (((GpsFix) gpsList.get(1)).timeMillis - ((GpsFix) gpsList.get(0)).timeMillis < 1000L) {
                return gpsList;
            } else {
                GpsFix lastGps = null;
                ArrayList fillList = new ArrayList();


                for (GpsFix gps : (ArrayList<GpsFix>) gpsList) {

                    if (lastGps != null) {
                        // one interpolated point per 100 ms of gap
                        int gapGpsNum = (int) ((gps.timeMillis - lastGps.timeMillis) / 100L);
                        // For a 1000 ms gap, gapGpsNum is 10 and indexes 1 to 8 give eight new
                        // points; gaps under 300 ms add none. GpsFix.interpolate receives the step
                        // count and the index.
                        for (int index = 1; index < gapGpsNum - 1; index++) {
                            fillList.add(GpsFix.interpolate(lastGps, gps, gapGpsNum, index));
                        }
                    }
                    fillList.add(gps);
                    lastGps = gps;
                }
                return fillList;
            }
        }
    }

    /**
     * A plain latitude/longitude rectangle test; points on the boundary count as inside.
     */
    public static boolean isOutOfChina(double latitude, double longitude) {
        return longitude < 72.004D || longitude > 137.8347D || latitude < 0.8293D || latitude > 55.8271D;
    }

    /**
     * Returns null when the path is empty, any of the four GPS tags is missing, the file cannot be
     * read, or the parsed result fails isValid.
     */
    public static JpegGpsInfo readGpsFromExif(String photoFile) {
        if (photoFile == null || photoFile.isEmpty()) {
            return null;
        } else {
            try {
                ExifInterface exif = new ExifInterface(photoFile);
                String latitude = exif.getAttribute("GPSLatitude");
                String latRef = exif.getAttribute("GPSLatitudeRef");
                String longitude = exif.getAttribute("GPSLongitude");
                String lngRef = exif.getAttribute("GPSLongitudeRef");
                // Falls back to the file's modification time when the EXIF GPS stamps are absent
                // or unparseable; if the file is also missing, the non-positive value is kept.
                long dateTimeString = getGpsTimeMillis(exif);
                if (dateTimeString <= 0L) {
                    File file = new File(photoFile);

                    if (file.exists()) {
                        dateTimeString = file.lastModified();
                    }
                }

                StringBuilder logMessage = (new StringBuilder()).append("latRef=").append(latRef)
                        .append(",lat=").append(latitude).append(",lngRef=").append(lngRef)
                        .append(",latLong=").append(longitude).append(",dateTimeString=")
                        .append(dateTimeString).append(":-").append("->")
                        .append(",lat=").append(latitude).append(",lon=").append(longitude);
                LogUtils.logVerbose("MapUtils", logMessage.toString());
                if (latitude != null && latRef != null && longitude != null && lngRef != null) {
                    // Degree widths 2 and 3 match the packed format that toExifCoordinate reads
                    // back in writeGpsToExif.
                    latitude = parseExifCoordinate(latitude, latRef, 2);
                    longitude = parseExifCoordinate(longitude, lngRef, 3);
                    JpegGpsInfo gpsif = new JpegGpsInfo(latitude, longitude, dateTimeString);
                    return gpsif.isValid() ? gpsif : null;
                } else {
                    return null;
                }
            } catch (IOException e) {
                LogUtils.logErrorException("MapUtils", e);
                return null;
            }
        }
    }

    /**
     * Latitude offset term for wgs84ToGcj02, evaluated on x = lon - 105 and y = lat - 35;
     * transformLatMain, Wave, Detail and Extra sum to the same value.
     */
    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * 3.141592653589793) + 20.0 * Math.sin(2.0 * x * 3.141592653589793)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * 3.141592653589793) + 40.0 * Math.sin(y / 3.0 * 3.141592653589793)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * 3.141592653589793) + 320.0 * Math.sin(y * 3.141592653589793 / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude counterpart of transformLat on the same x and y; it equals the sum of the four
     * transformLon* parts.
     */
    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * 3.141592653589793) + 20.0 * Math.sin(2.0 * x * 3.141592653589793)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * 3.141592653589793) + 40.0 * Math.sin(x / 3.0 * 3.141592653589793)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * 3.141592653589793) + 300.0 * Math.sin(x / 30.0 * 3.141592653589793)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Takes latitude first, then longitude. It removes the fixed shift, then corrects radius and
     * angle in polar form; gcj02ToBd09 applies the same steps in reverse order.
     */
    public static VLatlng bd09ToGcj02(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 2.0E-5 * Math.sin(y * 3.141592653589793);
        double theta = Math.atan2(y, x) - 3.0E-6 * Math.cos(x * 3.141592653589793);
        VLatlng gg_point = new VLatlng();
        gg_point.longitude = z * Math.cos(theta);
        gg_point.latitude = z * Math.sin(theta);
        return gg_point;
    }

    /**
     * Radius and angle get small sine and cosine tweaks before the fixed shift is added.
     */
    public static VLatlng gcj02ToBd09(double gg_lat, double gg_lon) {
        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 2.0E-5 * Math.sin(gg_lat * 3.141592653589793);
        double theta = Math.atan2(gg_lat, gg_lon) + 3.0E-6 * Math.cos(gg_lon * 3.141592653589793);
        VLatlng bd_point = new VLatlng();
        bd_point.longitude = z * Math.cos(theta) + 0.0065;
        bd_point.latitude = z * Math.sin(theta) + 0.006;
        return bd_point;
    }

    public static VLatlng bd09ToGcj02(VLatlng latLon) {
        return bd09ToGcj02(latLon.latitude, latLon.longitude);
    }

    /**
     * Chains two conversions, so the result carries the approximation error of gcj02ToWgs84.
     */
    public static VLatlng bd09ToWgs84(VLatlng latLon) {
        VLatlng gcj = bd09ToGcj02(latLon);
        return gcj02ToWgs84(gcj.latitude, gcj.longitude);
    }

    public static VLatlng wgs84ToGcj02(VLatlng latLon) {
        return wgs84ToGcj02(latLon.latitude,  latLon.longitude);
    }

    // Applies the GCJ-02 offset; points outside China are returned unchanged.
    public static VLatlng wgs84ToGcj02(double lat, double lon) {
        VLatlng gg_point = new VLatlng();

        if (isOutOfChina(lat, lon)) {
            gg_point.latitude = lat;
            gg_point.longitude = lon;
            return gg_point;
        } else {
            // Offsets are measured from the fixed reference point that the transform terms expect.
            double x = lon - 105.0;
            double y = lat - 35.0;
            double dLat = transformLat(x, y);
            double dLon = transformLon(x, y);
            double radLat = lat / 180.0 * 3.141592653589793;
            double magic = Math.sin(radLat);
            magic = 1.0 - 0.00669342162296594323 * magic * magic;
            double sqrtmagic = Math.sqrt(magic);
            // The raw offsets are scaled by a latitude-dependent factor before being added; the
            // longitude factor also divides by cos(lat).
            dLon = dLon * 180.0 / (6378245.0 / sqrtmagic * Math.cos(radLat) * 3.141592653589793);
            dLat = dLat * 180.0 / ((6378245.0 * (1.0 - 0.00669342162296594323)) / (magic * sqrtmagic) * 3.141592653589793);
            double mglat = lat + dLat;
            double mglon = lon + dLon;
            gg_point.latitude = mglat;
            gg_point.longitude = mglon;
            return gg_point;
        }
    }

    // Approximate inverse: subtracts the offset that wgs84ToGcj02 would add at this point.
    public static VLatlng gcj02ToWgs84(double lat, double lon) {
        // The offset is sampled at the GCJ point, not at the unknown WGS point, so any error
        // equals how much the offset changes across that short distance. Outside the box the
        // offset is zero and the input comes back unchanged.
        VLatlng gcj = wgs84ToGcj02(lat, lon);
        double dLat = gcj.latitude - lat;
        double dLon = gcj.longitude - lon;
        VLatlng wgs = new VLatlng();
        wgs.latitude = lat - dLat;
        wgs.longitude = lon - dLon;
        return wgs;
    }

    public static VLatlng wgs84ToBd09(VLatlng latLon) {
        VLatlng gcj = wgs84ToGcj02(latLon);
        return gcj02ToBd09(gcj.latitude, gcj.longitude);
    }

    public static VLatlng gcj02ToBd09(VLatlng latLon) {
        return gcj02ToBd09(latLon.latitude, latLon.longitude);
    }

    public static VLatlng gcj02ToWgs84(VLatlng latLon) {
        return gcj02ToWgs84(latLon.latitude, latLon.longitude);
    }

    /**
     * Returns the initial great-circle bearing in degrees from 0 up to 360, or -1 when either
     * point is invalid or both are equal, so callers must treat -1 as no bearing.
     */
    public static float bearingBetween(VLatlng start, VLatlng end) {
        if (start.isValid() && end.isValid() && !start.equals(end)) {
            double lon1 = start.longitude;
            double lon2 = end.longitude;
            double lat1 = Math.toRadians(start.latitude);
            double lat2 = Math.toRadians(end.latitude);
            double dLon = Math.toRadians(lon2 - lon1);
            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
            // Adding 360 before the modulo maps atan2's range of -180 to 180 into 0 to 360; for
            // example, due east along the equator gives y = sin(dLon), x = 0, so 90.
            float ret = (float)((Math.toDegrees(Math.atan2(y, x)) + (double)360) % (double)360);
            return ret;
        } else {
            return -1.0F;
        }
    }

    public static double transformLatMain(double x, double y) {
        return -100.0 + 2.0 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
    }

    /**
     * Depends only on x; y is ignored.
     */
    public static double transformLatWave(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * Depends only on y; x is ignored.
     */
    public static double transformLatDetail(double x, double y) {
        return (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static double transformLatExtra(double x, double y) {
        return (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    public static double transformLonMain(double x, double y) {
        double t1 = 300.0;
        double t2 = x;
        double t3 = 2.0 * y;
        double t4 = x * 0.1 * x;
        double t5 = x * 0.1 * y;
        double t6 = Math.sqrt(Math.abs(x)) * 0.1;
        return t1 + t2 + t3 + t4 + t5 + t6;
    }

    public static double transformLonWave(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * Depends only on x, like the other longitude detail terms.
     */
    public static double transformLonDetail(double x, double y) {
        return (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static double transformLonExtra(double x, double y) {
        return (150.0 * Math.sin(x / 12.0 * Math.PI) + 300 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * Does nothing when gpsif, the path or either coordinate is null. The coordinates must be
     * packed strings, optionally signed, as made by parseExifCoordinate.
     */
    public static void writeGpsToExif(Context mContext, String photoFile, JpegGpsInfo gpsif) {
        if (gpsif != null) {
            if (photoFile != null && !photoFile.isEmpty() && gpsif.latitude != null && gpsif.longitude != null) {
                try {
                    ExifInterface exif = new ExifInterface(photoFile);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

                    // EXIF GPS date and time stamps are written in UTC, matching how
                    // getGpsTimeMillis parses them back.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String latRef;
                    if (gpsif.latitude.contains("-")) {
                        latRef = "S";
                    } else {
                        latRef = "N";
                    }

                    String lngRef;
                    if (gpsif.longitude.contains("-")) {
                        lngRef = "W";
                    } else {
                        lngRef = "E";
                    }

                    // The sign has already been moved into the reference letter, so it is stripped
                    // before packing; toExifCoordinate does not handle a leading minus.
                    String lat = toExifCoordinate(gpsif.latitude.replace("-", ""), 2);
                    String lng = toExifCoordinate(gpsif.longitude.replace("-", ""), 3);
                    // A missing or non-positive time is replaced by the current time, so a written
                    // stamp is always present.
                    long dateFmt = gpsif.time <= 0L ? (new Date()).getTime() : gpsif.time;

                    String timeStr = dateFormat.format(dateFmt);
                    StringBuilder logMessage = (new StringBuilder()).append("gpsif.latitude=").append(gpsif.latitude)
                            .append(",gpsif.longitude=").append(gpsif.longitude).append(",timeStr=")
                            .append(timeStr).append("-").append("->latRef=").append(latRef)
                            .append(",lat=").append(lat).append(",lngRef=").append(lngRef)
                            .append(",latLong=").append(lng);

                    LogUtils.logVerbose("MapUtils", logMessage.toString());
                    exif.setAttribute("GPSLatitudeRef", latRef);
                    exif.setAttribute("GPSLongitudeRef", lngRef);
                    exif.setAttribute("GPSLatitude", lat);
                    exif.setAttribute("GPSLongitude", lng);
                    // The format has exactly one space, so the split yields the date part and the
                    // time part.
                    exif.setAttribute("GPSDateStamp", timeStr.split(" ")[0]);
                    exif.setAttribute("GPSTimeStamp", timeStr.split(" ")[1]);
                    exif.saveAttributes();
                    // Tells the media scanner about the changed file after the tags are saved.
                    MediaScannerConnection.scanFile(mContext, new String[]{photoFile}, null, null);
                } catch (IOException e) {
                    LogUtils.logErrorException("MapUtils", e);
                }

            }
        }
    }

    /**
     * Returns a weighted sum over the last few samples, not a plain mean; with fewer than four
     * samples the weights add up to less than 1.
     */
    public static float calcSmoothedAcceleration(GpsFix prevGps, GpsFix gps) {
        if (prevGps != null && gps != null) {
            // Integer division gives whole seconds, so fixes under a second apart produce zero
            // acceleration.
            long delta = (gps.timeMillis - prevGps.timeMillis) / (long) 1000;
            float speedDelta = (gps.speed - prevGps.speed)*1000 / 3600F;
            // Speed is scaled by 1000/3600 and the result divided by 9.8, giving acceleration in g
            // units.
            float acceleration = delta > 0 ? speedDelta / delta / 9.8F : 0F;

            smoothAcceleration.add(acceleration);
            // Removing at size 5 right after adding keeps at most four samples.
            if (smoothAcceleration.size() >= 5) {
                smoothAcceleration.remove(0);
            }
            // newer samples get a higher weight
            float accelerationSum = 0F;
            for (int i = smoothAcceleration.size() - 1; i >=0 ; i--) {
                // The oldest sample at index 0 gets weight 0.1 and the newest at index 3 gets 0.4;
                // four samples of 1.0 sum to 1.0.
                accelerationSum += smoothAcceleration.get(i) * ((i+1) * 0.1F);
            }
            return accelerationSum;
        } else {
            return 0.0F;
        }
    }


    /**
     * Straight-line metres from Android's Location.distanceBetween; returns 0 when either fix or
     * its position is missing or invalid.
     */
    public static float distanceBetween(GpsFix last, GpsFix currGps) {
        if (last != null && currGps != null) {
            VLatlng start = last.latLng;
            VLatlng destination = currGps.latLng;
            if (start != null && destination != null && start.isValid() && destination.isValid()) {
                float[] results = new float[1];
                Location.distanceBetween(start.latitude, start.longitude, destination.latitude, destination.longitude, results);
                return results[0];
            }
            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    public static boolean checkLiveGpsPoint(GpsFix gps) {
        List<GpsFix> list = liveCheckGpsPointList;
        // Passing true means a point more than two minutes after the last one is accepted;
        // isValidGpsPoint also appends accepted points to the shared list.
        boolean valid = isValidGpsPoint(list, gps, true);

        if (valid) {
            // Trimming happens only after a valid point, once the list passes three, so it holds
            // at most four points.
            if (list.size() > LIVE_GPS_LIST_SIZE) {
                list.remove(0);
            }
        }
        return valid;
    }

    // Rejects points implying a jump faster than 200 m/s; valid points are appended to gpsList.
    public static boolean isValidGpsPoint(List gpsList, GpsFix gps, boolean isGapLargeGps) {
        int gpsListSize = gpsList.size();
        // Starts from isGapLargeGps, which decides the result when the time gap to the last point
        // is over two minutes or negative.
        boolean valid = isGapLargeGps;
        if (gpsListSize >= 3) {
            GpsFix lastGps = (GpsFix) gpsList.get(gpsListSize - 1);

            double distanceBetween = GeoUtils.distanceMeters(lastGps.latLng, gps.latLng);

            long timeMillisDiff = gps.timeMillis - lastGps.timeMillis;
            if (timeMillisDiff == 0L) {
                // Same timestamp: accepted only if under 200 m away and the raw data differs, so
                // exact repeats are dropped.
                valid = distanceBetween < 200 && !Objects.equals(gps.rawData, lastGps.rawData);
            } else if (timeMillisDiff <= 2 * 60 * 1000) {
                // Allows up to 200 m per second; a 1500 ms gap permits up to 300 m.
                valid = distanceBetween < (200.0 * timeMillisDiff / 1000);
            }
            if (!valid) {
                LogUtils.logError(TAG, "check 1 gps invalid:" + gps);
            }
        } else if (gpsListSize < 2) {
            // With fewer than two stored points there is nothing to compare, so any point is
            // accepted.
            valid = true;
        } else {
            GpsFix firstGps = (GpsFix) gpsList.get(0);
            GpsFix midGps = (GpsFix) gpsList.get(1);

            double distanceBetweenFM = GeoUtils.distanceMeters(firstGps.latLng, midGps.latLng);
            double distanceBetweenML = GeoUtils.distanceMeters(midGps.latLng, gps.latLng);

            long timeMillisDiffFM = midGps.timeMillis - firstGps.timeMillis;
            long timeMillisDiffML = gps.timeMillis - midGps.timeMillis;
            // With exactly two stored points, the chain first to middle to new point is checked;
            // either gap over five seconds fails it.
            if (timeMillisDiffFM > 5 * 1000 || timeMillisDiffML > 5 * 1000) {
                valid = false;
            } else {
                boolean validSpeedFM;
                if (timeMillisDiffFM == 0L) {
                    validSpeedFM = distanceBetweenFM < 2.0 * 100 && !Objects.equals(firstGps.rawData, midGps.rawData);
                } else {
                    validSpeedFM = distanceBetweenFM < (200.0 * timeMillisDiffFM / 1000);
                }
                if (timeMillisDiffML == 0L) {
                    valid = validSpeedFM && distanceBetweenML < 200 && !Objects.equals(midGps.rawData, gps.rawData);
                } else {
                    valid = validSpeedFM && distanceBetweenML < (200.0 * timeMillisDiffML / 1000);
                }
            }
            if (!valid) {
                // On failure the oldest stored point is discarded instead of the new one, leaving
                // one point, so the next call accepts its point outright.
                GpsFix invalid = (GpsFix) gpsList.remove(0);
                LogUtils.logError(TAG, "check 2 gps invalid:" + invalid.toString());
            }
        }
        if (valid) {
            gpsList.add(gps);
        }
        return valid;
    }

    /**
     * Returns -1 when exif is null, either GPS stamp is missing, or the combined UTC string does
     * not parse.
     */
    public static long getGpsTimeMillis(ExifInterface exif) {
        long timeMillis = -1L;
        if (exif == null) {
            return -1L;
        }

        try {
            String attrDate = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String attrTime = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            if (attrDate != null && attrTime != null) {
                String dateTime = attrDate + " " + attrTime;
                ParsePosition position = new ParsePosition(0);
                SimpleDateFormat gpsDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                gpsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The ParsePosition overload returns null instead of throwing on bad input.
                Date date = gpsDateFormat.parse(dateTime, position);
                if (date == null) {
                    return -1L;
                }
                timeMillis = date.getTime();
            }
        } catch (IllegalArgumentException e) {
            // unreadable timestamp: keep -1
        }
        return timeMillis;
    }

    /**
     * Repairs the list in place: each run of points without a location takes the data of a
     * neighbouring located point plus synthetic one-second steps. If no point has a location, the
     * list is emptied.
     */
    public static List fixInvalidGpsTimes(List gpsList) {
        if (CollectionUtils.isEmpty(gpsList)) {
            return gpsList;
        }
        int blankStartIndex = -1;
        int blankEndIndex = -1;

        //find blank gps index.
        for (int i = 0; i < gpsList.size(); i++) {
            GpsFix gps = (GpsFix) gpsList.get(i);
            if (!gps.hasLocation()) {
                if (blankStartIndex == -1) {
                    blankStartIndex = i;
                }
                blankEndIndex = i;
            } else if (blankStartIndex != -1) {
                //fix blank gps from index of blankStartIndex to index of blankEndIndex
                GpsFix lastValidGPS = blankStartIndex == 0 ? gps : (GpsFix) gpsList.get(blankStartIndex - 1);
                for (int index = blankStartIndex; index < blankEndIndex + 1; index++) {
                    GpsFix blankGps = (GpsFix) gpsList.get(index);
                    // timeMillis is set after copyFrom so the synthetic time is the final value.
                    blankGps.copyFrom(lastValidGPS);
                    if (blankStartIndex == 0) {
                        // Counts backwards: blanks at 0 to 2 before a point at 10000 ms get 7000,
                        // 8000 and 9000.
                        blankGps.timeMillis = lastValidGPS.timeMillis - (blankEndIndex - index + 1) * 1000L;
                    } else {
                        // Counts forward from the earlier point, capped at the next located
                        // point's time so the order is kept.
                        blankGps.timeMillis = Math.min(lastValidGPS.timeMillis + (index - blankStartIndex + 1) * 1000L, gps.timeMillis);
                    }
                    gpsList.set(index, blankGps);
                }
                blankStartIndex = -1;
                blankEndIndex = -1;
            }
        }
        // A trailing run has no later point, so its times grow by one second each without a cap.
        if (blankStartIndex > 0) {
            //fix left blank gps
            GpsFix lastValidGPS = (GpsFix) gpsList.get(blankStartIndex - 1);
            for (int index = blankStartIndex; index < blankEndIndex + 1; index++) {
                GpsFix blankGps = (GpsFix) gpsList.get(index);
                blankGps.copyFrom(lastValidGPS);
                blankGps.timeMillis = lastValidGPS.timeMillis + (index - blankStartIndex + 1) * 1000L;
                gpsList.set(index, blankGps);
            }
        } else if (blankStartIndex == 0) {
            //all blank gps clearing
            gpsList.clear();
        }

        return gpsList;
    }

    /**
     * Reads the packed string: SubPos leading digits are degrees and the rest is decimal minutes.
     * "3112.5" with 2 gives "31/1,12/1,300000/10000".
     */
    public static String toExifCoordinate(String coordinate, int SubPos) {
        if (coordinate == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        //degrees
        int degreeValue = (int) Double.parseDouble(coordinate.substring(0, SubPos));
        sb.append(degreeValue + "/1,");
        //minutes
        double valueD = Double.parseDouble(coordinate.substring(SubPos));
        int minuteValue = (int) valueD;
        sb.append(minuteValue + "/1,");
        //seconds
        int secondValue = (int) ((valueD - minuteValue) * 60 * 10000);
        sb.append(secondValue + "/10000");
        return sb.toString();
    }

    /**
     * Expects three "num/den" rationals. The result is degrees zero-padded to digits, followed by
     * minutes that have the seconds folded in, with a minus for S or W. Any parse failure returns
     * the input unchanged.
     */
    public static String parseExifCoordinate(String coordinate, String ref, int digits) {
        try {
            String[] split = coordinate.split(",");
            String degreeStr = split[0];
            String[] staticStr1 = degreeStr.split("/");
            double degV = Double.parseDouble(staticStr1[0].trim()) / Double.parseDouble(staticStr1[1].trim());
            String minuteStr = split[1];
            String[] staticStr2 = minuteStr.split("/");
            double minuteV = Double.parseDouble(staticStr2[0].trim()) / Double.parseDouble(staticStr2[1].trim());
            String secondText = split[2];
            String[] spliStrings = secondText.split("/");
            double second = Double.parseDouble(spliStrings[0].trim()) / Double.parseDouble(spliStrings[1].trim());
            double result = degV + minuteV + second;
            // A coordinate whose parts sum to zero or less yields an empty result, which
            // JpegGpsInfo then judges in isValid.
            if (result <= 0) {
                return "";
            }
            int degreeValue = (int) degV;
            StringBuilder degree = new StringBuilder(String.valueOf(degreeValue));
            if (degree.length() < digits) {
                for (int i = degree.length(); i < digits; i++) {
                    degree.insert(0, "0");
                }
            }
            // first step converts seconds to minutes, further steps scale by ten
            double divisor = 60.0;
            // Example: "31/1,12/1,300000/10000" gives 30 seconds; 30/60 = 0.5 stops the loop and
            // the minutes become 12.5, so the result is "3112.5".
            do {
                second /= divisor;
                divisor = 10.0;
            } while (!(second <= 1.0));
            minuteV += second;
            // Minutes under ten get a leading zero so that toExifCoordinate still finds the
            // degrees in the first SubPos characters.
            String lengthValue = minuteV < 10.0 ? ("0" + minuteV) : String.valueOf(minuteV);
            String rst = degree.toString() + lengthValue;
            if (ref.equals("S") || ref.equals("W")) {
                rst = "-" + rst;
            }
            return rst;
        } catch (Exception e) {
            LogUtils.logErrorException("MapUtils", e);
        }
        return coordinate;
    }

    /**
     * Order matters: honnmono mode always forces Baidu; otherwise Baidu needs both the config
     * switch and shouldUseBaiduMap; Google is used when Baidu should not be used; wanting Baidu
     * while it is disabled yields EMPTY_MAP.
     */
    public static MapType getMapType() {
        if (OemUtils.isAppMode(AppMode.honnmono)) {
            return MapType.BAIDU;
        }
        if (AppBootstrap.getInstance().config.mapSettings.isBaiduMapEnabled() && SystemUtils.shouldUseBaiduMap()) {
            LogUtils.logVerbose("MapUtils", "map\uff1a use baidu.");
            return MapType.BAIDU;
        }
        if (!SystemUtils.shouldUseBaiduMap()) {
            return MapType.GOOGLE;
        }
        return MapType.EMPTY_MAP;
    }
}
