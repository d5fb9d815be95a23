/*
 * Builds track summaries from GPS log files and answers whether a device supports GPS tracks.
 * loadTrack and loadLegacyTrack read the fixes through MapUtils, then walk them once, adding up
 * the distance between neighbours, total and peak speed, and the start and end points and times,
 * into a DevTrack. The capability checks build on each other: hasTrackRecording calls hasGpsTrack,
 * which calls supportsGpsTrack, as does isGpsEnabled. filterTrackPoints and exportTrackRange cut a
 * time window out of a fix list or out of a log file's lines.
 */
package app.detect;

import app.config.OemUtils;

import app.location5.MapUtils;
import app.location5.TrackFilter;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import exif.GpsFix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class TrackUtils {

    public static DevTrack loadTrack(final String trackFilePath, boolean doFilter) {
        List<GpsFix> gnrmcCacheList = MapUtils.loadGpsFile(new File(trackFilePath), false, false);
        // Returns null when the file yields no fixes; with doFilter, drifted points are dropped
        // before any totals are computed.
        if (gnrmcCacheList.isEmpty()) {
            return null;
        }
        if (doFilter) {
            gnrmcCacheList = TrackFilter.filterDriftedPoints(gnrmcCacheList);
        }

        DevTrack track = new DevTrack();
        VLatlng startLatLng = null;
        VLatlng endLatLng = null;

        float sumDistance = 0;
        float sumSpeed = 0;
        float maxSpeed = 0;
        float ascent = 0;
        // Only loadTrack keeps the fixes on the track, and it keeps them after filtering.
        track.gnrmcCacheList = new ArrayList<>();
        for (int i = 0; i < gnrmcCacheList.size(); ++i) {
            GpsFix gnrmc = gnrmcCacheList.get(i);
            track.gnrmcCacheList.add(gnrmc);

            // While startTime is still zero or negative, each fix overwrites the start, so the
            // start is the first fix with a positive time.
            if (track.startTime <= 0) {
                track.startTime = gnrmc.timeMillis;
                startLatLng = gnrmc.latLng;
            }
            track.endTime = gnrmc.timeMillis;
            endLatLng = gnrmc.latLng;
            // Distance is the sum of straight-line metres between consecutive fixes, as returned
            // by Location.distanceBetween.
            if (i > 0) {
                float[] results = new float[1];
                android.location.Location.distanceBetween(gnrmcCacheList.get(i - 1).latLng.latitude, gnrmcCacheList.get(i - 1).latLng.longitude, gnrmc.latLng.latitude, gnrmc.latLng.longitude, results);
                sumDistance += results[0];

                // Ascent counts only climbs: altitudes 100, 105, 102 and 110 give 5 + 8 = 13.
                float diff = gnrmc.altitude - gnrmcCacheList.get(i - 1).altitude;
                if (diff > 0) {
                    ascent += diff;
                }
            }

            // Speeds are summed in km/h and converted only once, at the end.
            sumSpeed += gnrmc.speed;
            if (maxSpeed < gnrmc.speed) {
                maxSpeed = gnrmc.speed;
            }
        }

        track.id = -999;
        track.localTrackPath = trackFilePath;
        track.distance = sumDistance;
        track.speedMax = maxSpeed * 1000 / 3600f; // km/h to m/s
        track.altitude = ascent;
        // The average is the mean over all fixes, including the first: speeds of 36 and 72 km/h
        // give 108 * 1000 / 3600 / 2 = 15 m/s. An empty filtered list makes this 0/0, which is
        // NaN, and leaves both coordinates null.
        track.speedAvg = sumSpeed * 1000 / 3600f / gnrmcCacheList.size(); // km/h to m/s

        if (startLatLng != null) {
            // A latitude or longitude of exactly zero counts as S or W. Example: 10.5, -20.25 give
            // startLatlng 10.500000/-20.250000 and startAddress N:10.500000/W:20.250000.
            String lat = startLatLng.latitude > 0 ? "N" : "S";
            String lng = startLatLng.longitude > 0 ? "E" : "W";
            track.startLatlng = String.format(Locale.ENGLISH, "%f/%f", startLatLng.latitude, startLatLng.longitude);
            track.startAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f", lat, Math.abs(startLatLng.latitude), lng, Math.abs(startLatLng.longitude));
        }
        // Compares references: when start and end are the same object, as with a single fix, the
        // end strings are copied from the start.
        if (startLatLng == endLatLng) {
            track.endLatlng = track.startLatlng;
            track.endAddress = track.startAddress;
        } else {
            String lat = endLatLng.latitude > 0 ? "N" : "S";
            String lng = endLatLng.longitude > 0 ? "E" : "W";
            track.endLatlng = String.format(Locale.ENGLISH, "%f/%f", endLatLng.latitude, endLatLng.longitude);
            track.endAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f", lat, Math.abs(endLatLng.latitude), lng, Math.abs(endLatLng.longitude));
        }
        return track;
    }

    /**
     * Same walk as loadTrack, but without drift filtering, ascent or keeping the fixes; altitude
     * is set to the sentinel -9999.
     */
    public static DevTrack loadLegacyTrack(final String trackFilePath) {
        List<GpsFix> gnrmcCacheList = MapUtils.loadGpsFile(new File(trackFilePath), false, false);
        if (gnrmcCacheList.isEmpty()) {
            return null;
        }
        VLatlng startLatLng = null;
        VLatlng endLatLng = null;

        float sumDistance = 0;
        float sumSpeed = 0;
        float maxSpeed = 0;
        DevTrack track = new DevTrack();
        boolean isKY = false;
        // For paths containing SULIANXING, a total speed of zero is reported as speedAvg -9999
        // instead of 0.
        if (trackFilePath.contains("SULIANXING")) {
            isKY = true;
        }
        for (int i = 0; i < gnrmcCacheList.size(); ++i) {
            GpsFix gnrmc = gnrmcCacheList.get(i);
            if (track.startTime <= 0) {
                track.startTime = gnrmc.timeMillis;
                startLatLng = gnrmc.latLng;
            }
            track.endTime = gnrmc.timeMillis;
            endLatLng = gnrmc.latLng;
            if (i > 0) {
                float[] results = new float[1];
                android.location.Location.distanceBetween(gnrmcCacheList.get(i - 1).latLng.latitude, gnrmcCacheList.get(i - 1).latLng.longitude, gnrmc.latLng.latitude, gnrmc.latLng.longitude, results);
                sumDistance += results[0];
            }

            sumSpeed += gnrmc.speed;
            if (maxSpeed < gnrmc.speed) {
                maxSpeed = gnrmc.speed;
            }
        }
        track.id = -999;
        track.localTrackPath = trackFilePath;
        track.distance = sumDistance;
        track.speedMax = maxSpeed * 1000 / 3600f; // m/s
        track.altitude = -9999;//海拔没有数据
        if (sumSpeed == 0 && isKY) {
            track.speedAvg = -9999;
        } else {
            track.speedAvg = sumSpeed * 1000 / 3600f / gnrmcCacheList.size(); // m/s
        }

        if (startLatLng != null) {
            String lat = startLatLng.latitude > 0 ? "N" : "S";
            String lng = startLatLng.longitude > 0 ? "E" : "W";
            track.startLatlng = String.format(Locale.ENGLISH, "%f/%f", startLatLng.latitude, startLatLng.longitude);
            track.startAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f", lat, Math.abs(startLatLng.latitude), lng, Math.abs(startLatLng.longitude));
        }
        if (startLatLng == endLatLng) {
            track.endLatlng = track.startLatlng;
            track.endAddress = track.startAddress;
        } else {
            String lat = endLatLng.latitude > 0 ? "N" : "S";
            String lng = endLatLng.longitude > 0 ? "E" : "W";
            track.endLatlng = String.format(Locale.ENGLISH, "%f/%f", endLatLng.latitude, endLatLng.longitude);
            track.endAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f", lat, Math.abs(endLatLng.latitude), lng, Math.abs(endLatLng.longitude));
        }
        return track;
    }

    /**
     * Turns ddMMyy and HHmmss strings into 20yy/MM/dd HH:mm:ss by slicing fixed positions; each
     * argument needs at least six characters, or substring throws StringIndexOutOfBoundsException.
     */
    public static String formatDateTime(String date, String time) {
        String fmtDate = "20" + date.substring(4, 6) + "/"
                + date.substring(2, 4) + "/" + date.substring(0, 2);

        String fmtTime = time.substring(0, 2) + ":" + time.substring(2, 4)
                + ":" + time.substring(4, 6);
        return fmtDate + " " + fmtTime;

    }

    /**
     * The MK model prefix is case-sensitive and the nello brand is not; model and brand must be
     * non-null.
     */
    public static boolean isNelloMk(Device device) {
        if (device.model.startsWith("MK")) {
            if (device.brand.equalsIgnoreCase("nello")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order and the first match wins. The global GPS flag and the honda
     * app modes refuse. A capacity.gps of 0 refuses and any positive value accepts, so only a
     * negative value reaches the devType and vendor rules. A null device, or one that passes every
     * rule, gets true.
     */
    public static boolean supportsGpsTrack(Device device) {
        if (FeatureFlags.isGpsDisabled()) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.honda, AppMode.hondatest)) {
            return false;
        }
        if (device != null) {
            if (device.capacity.gps == 0) {
                return false;
            } else if (device.capacity.gps > 0) {
                return true;
            }

            // devType 7 and 11 refuse; devType 8 accepts only an sp of GKUVISION or FH, in any
            // case, and never reaches the app-mode rules below.
            if (device.devType == 7 || device.devType == 11) {
                return false;
            }
            if (device.devType == 8) {
                if ("GKUVISION".equalsIgnoreCase(device.sp)) {
                    return true;
                }

                return ("FH".equalsIgnoreCase(device.sp));
            }
        }
        // For these app modes: ROADRAY sp needs a non-blank gpsid, KY brand needs one too except
        // for model MT20C, the listed model/brand pairs accept, and HALO sp refuses; anything else
        // falls through to true.
        if (OemUtils.isAppMode(AppMode.Viidure, AppMode.looking, AppMode.fitcamx, AppMode.pasens, AppMode.carpotato,
                AppMode.onreal, AppMode.gaadicam, AppMode.mufuvideo, AppMode.onreal2, AppMode.avylet) && device != null) {
            if ("ROADRAY".equals(device.sp)) {
                if (StringUtils.isBlank(device.gpsid)) {
                    return false;
                }
                return true;
            }
            if ("KY".equals(device.brand)) {
                if (!device.isSameModelAndBrand("MT20C", "KY")) {
                    if (StringUtils.isBlank(device.gpsid)) {
                        return false;
                    }
                }
                return true;
            }
            if (device.isSameModelAndBrand("MK", "nello")
                    || device.isSameModelAndBrand("G3Pro", "pasens")
                    || device.isSameModelAndBrand("G9S", "pasens")) {
                return true;
            }

            if ("HALO".equalsIgnoreCase(device.sp)) {
                return false;
            }
        }
        return true;
    }


    /**
     * A capacity.gps of 2 or more accepts outright; otherwise devType 8 and 4 refuse before
     * supportsGpsTrack is asked, so a devType 8 device with gps 1 is refused here even where
     * supportsGpsTrack would accept it.
     */
    public static boolean hasGpsTrack(Device device) {
        if (device == null) {
            return false;
        }

        if (device.capacity.gps >= 2) {
            return true;
        }

        if (device.devType == 8 || device.devType == 4) {
            return false;
        }
        return supportsGpsTrack(device);
    }

    public static boolean hasTrackRecording(Device device) {
        if (device != null) {
            // Also refuses an sp of OULI or YF, compared case-insensitively.
            return hasGpsTrack(device) && !"OULI".equalsIgnoreCase(device.getSp()) && !"YF".equalsIgnoreCase(device.getSp());
        }
        return false;
    }

    /**
     * Adds one rule to supportsGpsTrack: never true in motocam app mode.
     */
    public static boolean isGpsEnabled(Device device) {
        return supportsGpsTrack(device) && DalterexSDK.appMode != AppMode.motocam;
    }

    /**
     * Off the DVR platform the answer is false; otherwise any non-null card state from
     * FeatureFlags counts as inserted, whatever it holds.
     */
    public static boolean isCardInserted(Device device) {
        if (!OemUtils.isDvrPlatform()) {
            return false;
        }
        Object cardState = FeatureFlags.getCardState();
        return cardState != null;
    }

    /**
     * Offsets are milliseconds after the first fix's time, and both ends are inclusive: with the
     * first fix at T, offsets 10000 and 20000 keep fixes from T+10000 to T+20000. A null or empty
     * list, or a start offset that is not below the end, gives an empty list.
     */
    public static List<GpsFix> filterTrackPoints(List<GpsFix> fixsList, long startTimeOffset, long endTimeOffset) {

        long tmp = System.currentTimeMillis();
        List<GpsFix> dest = new ArrayList<>();
        if (fixsList != null && !fixsList.isEmpty() && startTimeOffset < endTimeOffset) {
            long startTime = fixsList.get(0).timeMillis;
            for (GpsFix fix : fixsList) {
                if (fix.timeMillis >= startTime + startTimeOffset && fix.timeMillis <= startTime + endTimeOffset) {
                    dest.add(fix);
                }
            }
            LogUtils.logVerbose("GpsUtils", "cost:" + (System.currentTimeMillis() - tmp) + ",count:" + dest.size());
            if (!dest.isEmpty()) {
                LogUtils.logVerbose("GpsUtils", "startTime:" + TimeUtils.formatDateTime(dest.get(0).timeMillis, true) + ",endTime:" + TimeUtils.formatDateTime(dest.get(dest.size() - 1).timeMillis, true));
            }
        }
        return dest;
    }

    /**
     * Copies each line whose leading date and time tokens, parsed with GpsFix.FORMAT, fall within
     * the inclusive timestamp range. Returns true when at least one line was written, even if an
     * IOException stopped the copy later.
     */
    public static boolean exportTrackRange(File sourceFile, final File destFile, final long startTimeStamp, final long endTimeStamp) {
        int count = 0;
        long tmp = System.currentTimeMillis();
        Writer os = null;
        BufferedReader inputReader = null;
        try {
            String strLine;
            // Opening the FileWriter creates or truncates destFile before the source is read, so a
            // missing source still leaves an empty destination.
            os = new FileWriter(destFile);

            inputReader = new BufferedReader(new FileReader(sourceFile));
            while (
                    (strLine = inputReader.readLine()) != null) {
                final String[] strings = strLine.split("\\s+");
                // Lines with fewer than two whitespace-separated tokens are skipped, since they
                // carry no date and time.
                if (strings.length < 2) {
                    continue;
                }
                final long timeStamp = TimeUtils.parseTime(strings[0] + " " + strings[1], GpsFix.FORMAT);
                if (timeStamp >= startTimeStamp && timeStamp <= endTimeStamp) {
                    os.write(strLine);
                    os.write("\n");
                    count++;
                }
            }
        } catch (IOException e) {
            LogUtils.logErrorException("GpsUtils", e);
        } finally {
            IoUtils.closeQuietly(inputReader);
            IoUtils.closeQuietly(os);
        }
        LogUtils.logVerbose("GpsUtils", "cost:" + (System.currentTimeMillis() - tmp) + ",count:" + count + ",destFile =" + destFile.getAbsolutePath());
        return count >= 1;
    }
}
