/*
 * Turns one line of device telemetry text into a GPS fix: time, position, speed, course, altitude,
 * satellite count, acceleration and, for some layouts, dip, quality, fix type and frame data.
 * parseSentence splits the text on commas or whitespace and chooses a layout from an "SP:" prefix
 * or from the field count. Each branch fills the public fields and sets valid only when it
 * finishes. When no course is given, inheritCourse derives one from the fix in previous and can
 * write it back onto that fix. interpolate builds in-between fixes for frame steps, and the has
 * and is methods read the -1 and -999 markers that parsing leaves behind.
 */
package exif;

import app.config.OemUtils;
import app.location5.GeoUtils;
import app.location5.MapUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Mutable record whose fields are public and written directly by the parsers. The value -999 marks
 * a reading the device does not supply, and -1 marks a reading that is missing or invalid.
 */
public class GpsFix {
    public static final int SOURCE_DEVICE = 0;
    public static final int SOURCE_EDOG = 1;
    public static final int SOURCE_PHONE = 2;

    public static final int RACE_UNSUPPORT = -1;
    public static final int RACE_TYPE_IDEL = 0;
    public static final int RACE_TYPE_READY = 1;
    public static final int RACE_TYPE_START = 2;
    public static final int RACE_TYPE_GO = 3;
    public static final int RACE_TYPE_END = 4;

    public static final int UN_PLUGIN_GPS = -99;
    public static final int INVALID_GPS_DATA = -98;
    public static final int EFFECTIVE_GPS_DATA = 0;
    public static final int INVALID_ELEVATION = 10000;

    /**
     * The parsing code below builds its own SimpleDateFormat for each call and does not read
     * FORMAT. Those instances use the default locale and default time zone.
     */
    public static final String GNRMC_DATE_TIME = "yyyy/MM/dd HH:mm:ss";
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat(GNRMC_DATE_TIME, Locale.ENGLISH);

    /**
     * These are the text markers found inside sentence fields. The parsers compare against them
     * but write the numeric sentinels -999.F and -1.F as literals rather than through the UI
     * constants below.
     */
    public static final String INVALID_DATA = "NA";
    public static final String UNSUPPORT_DATA = "-";
    public static final int UNSUPPORT_DATA_UI = -999;
    public static final int INVALID_DATA_UI = -1;

    public static final Random RAN = new Random();

    /**
     * Epoch milliseconds from SimpleDateFormat. With no zone set, the date text is read in the
     * device's default time zone, and some layouts add a frame offset afterwards.
     */
    public long timeMillis;
    /**
     * Stays null until a branch parses a non-zero coordinate pair. isValid and hasLocation check
     * for null before using it.
     */
    public VLatlng latLng;

    /**
     * Set to -1 when the field is "NA" or "-". Some layouts multiply the raw value by SPEED_RATIO
     * and others store it as read.
     */
    public float speed;
    /**
     * Both 0 and -1 count as "no course" in inheritCourse. A reading of exactly 0 is therefore
     * replaced by a bearing when a previous fix exists.
     */
    public float course; // in degrees
    /**
     * -999 means unsupported and -1 means NA. hasAltitude treats only -999 as absent.
     */
    public float altitude;
    /**
     * Starts at -999 (unsupported). Only compact fields and GGA data overwrite it.
     */
    public int satelliteCount = UNSUPPORT_DATA_UI;
    /**
     * All three axes are set to -999 together when a sentence has no accelerometer data, so
     * hasAccel tests accelX alone.
     */
    public float accelX;
    public float accelY;
    public float accelZ;

    /**
     * Starts true for objects that are never parsed. parseSentence sets it to false first and
     * raises it only at the end of a finished branch.
     */
    public boolean valid = true;
    /**
     * The full input sentence. It is logged by isValid and returned by toString.
     */
    public String rawData;

    /**
     * Set only by the legacy layout and the 17- and 19-field layouts. Those two layouts multiply
     * the sent value by 100.
     */
    public int frameCount;
    public int frameIndex;

    // previous fix, used to derive the course when none was reported
    public GpsFix previous;

    /**
     * Passed to GeoUtils.parseCoordinates. The constructor must set it before parsing starts.
     */
    public boolean sourceFlag = false;
    public int source = SOURCE_DEVICE;
    /**
     * dip, quality, fixType and distance keep these defaults unless a long layout fills them.
     * hasFix relies on fixType staying at -1.
     */
    public double dip = UNSUPPORT_DATA_UI;
    public int quality = INVALID_DATA_UI;
    public int fixType = INVALID_DATA_UI;
    public int distance = UNSUPPORT_DATA_UI;

    /**
     * Linear blend in which currentStep 0 gives originalValue and 1 gives finalValue. For example,
     * lerp(10, 20, 0.25) = 10 + 10 * 0.25 = 12.5.
     */
    public static double lerp(double originalValue, double finalValue, double currentStep) {
        return originalValue + (finalValue - originalValue) * currentStep;
    }

    /**
     * Returns the left or right object itself, not a copy, at the ends. Otherwise it builds a new
     * fix at fraction step / totalFrameCount, so total 10 with step 3 blends at 0.3. Any step of
     * totalFrameCount - 1 or more returns right, even though the formula would give 0.9 at step 9.
     * Both fixes need a non-null latLng. Fields such as rawData, dip, quality and the frame fields
     * keep their defaults in the result.
     */
    public static GpsFix interpolate(GpsFix left, GpsFix right, int totalFrameCount, int step) {
        if (step == 0)
            return left;
        if (step >= totalFrameCount - 1)
            return right;
        GpsFix gpsFix = new GpsFix();
        // Validity follows the left fix only. An invalid right fix does not mark the blended
        // points invalid.
        gpsFix.valid = left.valid;
        // Interpolate things like speed and location; altitude and satellite count are taken from the left fix
        gpsFix.timeMillis = (long) lerp(left.timeMillis, right.timeMillis, step * 1.F / totalFrameCount);
        // Latitude and longitude are blended separately. The coordinate type is taken from the
        // left fix.
        gpsFix.latLng = new VLatlng(lerp(left.latLng.latitude, right.latLng.latitude, step * 1.F / totalFrameCount), lerp(left.latLng.longitude, right.latLng.longitude, step * 1.F / totalFrameCount), left.latLng.gpsType);
        gpsFix.speed = (float) lerp(left.speed, right.speed, step * 1.F / totalFrameCount);
        // Blends along the shorter arc. With left 350 and right 10, Java's remainder gives (10 -
        // 350) % 360 = -340, then (-340 + 540) % 360 - 180 = 20, so the target is 370. At 0.5 the
        // blend is 360, and (360 + 360) % 360 = 0. At 0.25 it is 355, which stays 355.
        gpsFix.course = (float) ((lerp(left.course, left.course + ((right.course - left.course) % 360 + 540) % 360 - 180, step * 1.F / totalFrameCount) + 360) % 360);
        gpsFix.altitude = left.altitude;
        gpsFix.satelliteCount = left.satelliteCount;
        gpsFix.accelX = (float) lerp(left.accelX, right.accelX, step * 1.F / totalFrameCount);
        gpsFix.accelY = (float) lerp(left.accelY, right.accelY, step * 1.F / totalFrameCount);
        gpsFix.accelZ = (float) lerp(left.accelZ, right.accelZ, step * 1.F / totalFrameCount);
        return gpsFix;
    }

    /**
     * Must run after latLng and course are set for this fix. It does nothing without a previous
     * fix or when a real course is present. When bearingBetween returns -1, the previous course is
     * reused. Otherwise the bearing is stored here and also written onto the previous fix, so that
     * fix gains a course after the fact.
     */
    public final void inheritCourse() {
        if (previous == null) {
            return;
        }
        if (course == 0 || course == -1) {
            float nCourse = MapUtils.bearingBetween(previous.latLng, latLng);
            if (nCourse == -1) {
                course = previous.course;
            } else {
                course = nCourse;
                previous.course = course;
            }
        }
    }

    public GpsFix() {
    }

    /**
     * Parses at once. With no previous fix, a missing course stays 0 or -1.
     */
    public GpsFix(String sentence) {
        parseSentence(sentence);
    }

    public GpsFix(String sentence, GpsFix previous) {
        // previous must be assigned before parsing, because parseSentence calls inheritCourse,
        // which reads it.
        this.previous = previous;
        parseSentence(sentence);
    }

    public GpsFix(String sentence, GpsFix previous, boolean sourceFlag) {
        // Both fields are set before parseSentence, because the coordinate parsing reads
        // sourceFlag and inheritCourse reads previous.
        this.previous = previous;
        this.sourceFlag = sourceFlag;
        parseSentence(sentence);
    }

    /**
     * Copies each field except source, which keeps its own value. latLng and previous are object
     * references, so both fixes then share the same VLatlng and previous instances.
     */
    public void copyFrom(GpsFix src) {
        this.timeMillis = src.timeMillis;
        this.latLng = src.latLng;
        this.speed = src.speed;
        this.course = src.course;
        this.altitude = src.altitude;
        this.satelliteCount = src.satelliteCount;
        this.accelX = src.accelX;
        this.accelY = src.accelY;
        this.accelZ = src.accelZ;
        this.rawData = src.rawData;
        this.valid = src.valid;
        this.previous = src.previous;
        this.dip = src.dip;
        this.quality = src.quality;
        this.fixType = src.fixType;
        this.frameCount = src.frameCount;
        this.frameIndex = src.frameIndex;
        this.distance = src.distance;
        this.sourceFlag = src.sourceFlag;
    }

    /**
     * Magnitude of the X and Y axes. For example, accelX 3 and accelY 4 give 5. With the -999
     * sentinels it returns about 1412.8, so check hasAccel first.
     */
    public double accelHorizontal() {
        return Math.sqrt(accelX * accelX + accelY * accelY);
    }

    /**
     * Kilometres per nautical mile. Multiplying a speed in knots by it gives km/h, so 10 knots
     * becomes 18.52.
     */
    public static final float SPEED_RATIO = 1.852F;

    /**
     * Layout: date, time, latitude, longitude, speed, an unread field, course (optionally "A:"),
     * altitude (optionally "H:"), satellites, then three prefixed accel fields. It returns true
     * with valid false when a coordinate is NA or "-", and false when a parsed coordinate is 0. A
     * bad date throws ParseException, and bad numbers throw unchecked exceptions to the caller.
     */
    public final boolean parseCompactFields(String[] p) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GNRMC_DATE_TIME);
        timeMillis = simpleDateFormat.parse(p[0] + " " + p[1]).getTime();
        // It returns true rather than false, so the caller stops without treating this as a format
        // mismatch, and the fix is left invalid.
        if (p[2].equals(INVALID_DATA) || p[2].equals(UNSUPPORT_DATA)
                || p[3].equals(INVALID_DATA) || p[3].equals(UNSUPPORT_DATA)) {
            valid = false;
            return true;
        }
        boolean north = p[2].startsWith("N");
        boolean east = p[3].startsWith("E");
        // Drops the first two characters. The hemisphere was already read from the first one, and
        // the sign is applied with a leading "-" below.
        String tmp1 = p[2].substring(2);
        String tmp2 = p[3].substring(2);
        if (!north) {
            tmp1 = "-" + tmp1;
        }
        if (!east) {
            tmp2 = "-" + tmp2;
        }
        String[] ll = new String[]{tmp1, tmp2};
        double[] converted = GeoUtils.parseCoordinates(ll, null, sourceFlag);
        // A zero latitude or longitude is treated as no position, and the caller then leaves the
        // fix invalid.
        if (converted[0] == 0 || converted[1] == 0) {
            return false;
        }
        latLng = new VLatlng(converted[0], converted[1], 0);
        speed = (p[4].equals(INVALID_DATA) || p[4].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[4]);
        // The prefix is stripped inside the caller's array, so p[6] stays changed after this
        // returns.
        if (p[6].startsWith("A:")) {
            p[6] = p[6].substring(2);
        }
        if (p[6].equals(INVALID_DATA) || p[6].equals(UNSUPPORT_DATA)) {
            course = -1;
        } else {
            course = Float.valueOf(p[6]);
        }
        inheritCourse();
        if (p[7].startsWith("H:")) {
            p[7] = p[7].substring(2);
        }
        // "NA" gives -1 and "-" gives -999. Any other text must be a plain float once "H:" is
        // removed.
        altitude = (p[7].equals(INVALID_DATA)) ? -1.F :
                (p[7].equals(UNSUPPORT_DATA)) ? -999.F : Float.valueOf(p[7]);
        // The NA value -1 equals INVALID_DATA_UI, and "-" gives the unsupported value -999.
        if (p[8].equals(INVALID_DATA)) {
            satelliteCount = -1;
        } else if (p[8].equals(UNSUPPORT_DATA)) {
            satelliteCount = UNSUPPORT_DATA_UI;
        } else {
            satelliteCount = Integer.valueOf(p[8]);
        }
        if (p[9].equals(UNSUPPORT_DATA) || p[9].equals(INVALID_DATA)) {
            accelX = -999.F;
            accelY = -999.F;
            accelZ = -999.F;
        } else {
            // Each axis field carries a two-character prefix, so "X:-10" yields -10. When p[9]
            // holds data, p[10] and p[11] must exist as well.
            accelX = Float.valueOf(p[9].substring(2));
            accelY = Float.valueOf(p[10].substring(2));
            accelZ = Float.valueOf(p[11].substring(2));
        }
        valid = true;
        return true;
    }

    /**
     * Fixed 15-field layout. Unlike parseCompactFields, it catches every exception and returns
     * false, which makes the caller try the compact layout next. Fields written before a failure,
     * such as timeMillis and latLng, remain until that retry overwrites them.
     */
    public final boolean parseLegacyFields(String[] p) {
        try {
            this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();

            /* Parse the latitude and longitude */
            boolean north = p[2].startsWith("N");
            boolean east = p[3].startsWith("E");

            String tmp1 = p[2].substring(2);
            String tmp2 = p[3].substring(2);

            if (!north)
                tmp1 = "-" + tmp1;

            if (!east)
                tmp2 = "-" + tmp2;

            double[] original = GeoUtils.parseLatLng(new String[]{tmp1, tmp2}, null);
            if (original[0] == 0 || original[1] == 0)
                return false;
            latLng = new VLatlng(original[0], original[1], 0);
            // Integer parsing: a decimal speed such as "0.88" throws here, which sends the
            // sentence to the compact parser.
            speed = Integer.valueOf(p[4]);
            altitude = Float.valueOf(p[5]);

            // The empty statement leaves course as it was, 0 for a new fix, so inheritCourse
            // treats it as missing.
            if (p[6].equals("-") || p[6].equals(INVALID_DATA))
                ;
            else
                course = Float.valueOf(p[6]);
            inheritCourse();
            if (p[7].equals("-")) {
                accelX = -999.F;
                accelY = -999.F;
                accelZ = -999.F;
            } else {
                accelX = Float.valueOf(p[7].substring(2));
                accelY = Float.valueOf(p[8].substring(2));
                accelZ = Float.valueOf(p[9].substring(2));
            }
            // dip, quality, fixType and the frame fields are read as bare numbers with no prefix,
            // unlike the 17- and 19-field layouts.
            dip = Double.valueOf(p[10]);
            quality = Integer.valueOf(p[11]);
            fixType = Integer.valueOf(p[12]);
            frameCount = Integer.valueOf(p[13]);
            frameIndex = Integer.valueOf(p[14]);
            valid = true;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Strict bounds between 0 and 9999. The -1 and -999 sentinels and an altitude of exactly 0 all
     * count as out of range.
     */
    public boolean isAltitudeInRange() {
        return (this.altitude > 0) && (this.altitude < 9999);
    }

    public boolean isValid() {
        // Also requires speed in [0, 500), so the -1 missing-speed marker makes the fix invalid.
        // Each failed check logs rawData.
        boolean isValid = (valid && (latLng != null) && this.latLng.isValid() && speed < 500.F && speed >= 0);
        if (!isValid)
            LogUtils.logError(TAG, "check gps invalid:" + rawData);
        return isValid;
    }

    public boolean hasLocation() {
        return latLng != null && latLng.isValid();
    }

    public boolean hasFix() {
        // fixType is assigned only by the legacy layout and the 17- and 19-field layouts. Every
        // other layout leaves -1 and reports no fix.
        return fixType != -1;
    }

    public boolean hasAltitude() {
        // A value of -1 (NA) still counts as having altitude. Only -999 and the listed app modes
        // make this false.
        return altitude != -999.F && !OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest);
    }

    public boolean hasAccel() {
        // Tests accelX alone, because the parsers always write the -999 marker to all three axes
        // together.
        return accelX != -999.F && !OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.gkugo);
    }

    public static final String TAG = "Gnrmc";

    /**
     * Clears valid first, so every early return, unmatched layout or caught exception leaves the
     * fix invalid. Fields already assigned before such an exit are not reset. Layouts are chosen
     * by an "SP:" prefix first, then by field count: 19 or more, 11 to 17, 10, 8, 9 and 7. Lengths
     * 16 and 18 match no inner case and parse nothing.
     */
    public void parseSentence(String sentence) {
        valid = false;
        try {
            rawData = sentence;
            String[] p;
            // A comma at index 0 does not count, so such a line is split on whitespace instead.
            // CRLF becomes a comma so that multi-line payloads give one field list.
            if (sentence.indexOf(",") > 0) {
                p = sentence.replace("\r\n", ",").split(",");
            } else {
                p = sentence.replace("\r\n", " ").split("\\s+");
            }
            // The text after "SP:" selects a case. Any other value falls out of the switch with
            // valid still false.
            if (p.length > 0 && p[0].startsWith("SP:")) {
                switch (p[0].substring(3)) {
                    case "BOTAI":
                        //SP:BOTAI,2015/09/01,10:21:10.000,N  N22.52.38.500,E  E114.03.38.122,0.88,003/>,G COORD0::3>,B COORD2::,L:0.65,GA WG: 936/ 2226,GD EW: 667/  519,GZ UD: 977/   77,H: 00099.6
                        //0                    1                          2                    3                    4               5      6                    7                    8                  9            10
                        this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[1] + " " + p[2]).getTime();
                        //Parse the latitude and longitude
                        boolean north = p[3].startsWith("N");
                        // The fields are shifted by one, because p[0] holds the "SP:" tag.
                        boolean east = p[4].startsWith("E");
                        String tmp1 = p[3].substring(2);
                        String tmp2 = p[4].substring(2);
                        if (!north) {
                            tmp1 = "-" + tmp1;
                        }
                        if (!east) {
                            tmp2 = "-" + tmp2;
                        }
                        double[] original = GeoUtils.parseLatLng(new String[]{tmp1, tmp2}, null);
                        if (original[0] == 0 || original[1] == 0)
                            return;
                        latLng = new VLatlng(original[0], original[1], 0);
                        // Speed is stored as sent, with no knot conversion. The course field p[6]
                        // is not read, so course stays 0 and is derived from the previous fix when
                        // one exists.
                        speed = Float.valueOf(p[5]);
                        inheritCourse();
                        if (p[7].equals("-")) {
                            accelX = -999.F;
                            accelY = -999.F;
                            accelZ = -999.F;
                        } else {
                            accelX = Float.valueOf(p[7].substring(2));
                            accelY = Float.valueOf(p[8].substring(2));
                            accelZ = Float.valueOf(p[9].substring(2));
                        }
                        // The last field must carry a two-character prefix before the altitude
                        // number.
                        altitude = Float.valueOf(p[10].substring(2));
                        valid = true;
                        return;
                    // Everything from here reads embedded NMEA sentences found anywhere in the
                    // field list, so each reading is reset to its unsupported marker first. That
                    // way a missing sentence leaves -999 instead of stale values.
                    case "MSTARUDP":
                        /**
                         * SP:MSTAR,4,A,,            0                               1                                2
                         * $GPGSA,A,1,02,04,05,09,    3                               4                                5
                         * 15,17,19,20,32,,,,,2.58,    6                              7                                8
                         * 1.48,4.22,1*34,            9                              10                                11
                         * $GPRMC,032718.00,V,        12                             13                                14
                         * 3242.13358,N,11657.48117,    15                             16                               17
                         * E,000.0,145.1,020514,,,    18                             19                               20
                         * N*53,                      21
                         * G5200 / G5300，data without gnvtg field: G5200 /G5300数据没有gvtg字段：
                         * SP:MSTAR,4,A,$GPGSA,A,1,17,12,29,   0                                  1                                2
                         * 26,15,24,08,10,,,,,2.57,              3                                  4                                5
                         * 2.33,1.07,1*3B,$GPRMC,090538.00,   6                                  7                                 8
                         * V,3237.23130,N,11720.78215,E,      9                                  10                                11
                         * 0000.0,044.3,100216,,,N*55          12                                 13                                14
                         * , $G-SENSORD:8,-m,-136,153,-286,    15                                 16                                17
                         * $GPGGA,090538.00,3237.23130,N,     18                                 19                                20
                         * 11720.78215,E,1,12,2.33,-4.1,M,   21                                 22                                23
                         * ,M,,*6E,$GPVTG,,T,,M,0.030,N,0.0   24                                 25                                26
                         * 56,K,A*2F  27
                         */
                        // The status is the third field, or the RMC status field when the
                        // payload is a bare $GPRMC/$GNRMC sentence (UdpDataHandler).
                        if (p.length > 4 && !p[p[1].contains("RMC") ? 3 : 2].equalsIgnoreCase("A")) {
                            valid = false;
                            return;
                        }
                        altitude = -999;
                        satelliteCount = UNSUPPORT_DATA_UI;
                        accelX = -999;
                        accelY = -999;
                        accelZ = -999;
                        int rmcIndex = -1;
                        int ggaIndex = -1;
                        int gSersorIndex = -1;
                        // For each kind, the last match in the list wins. A GPVTG field is taken
                        // only while no RMC field has been seen, and a later $GPRMC or $GNRMC
                        // replaces it.
                        for (int i = 0; i < p.length; i++) {
                            if (p[i].contains("$GSENSORD")) {
                                gSersorIndex = i;
                            } else if (p[i].contains("$GPRMC") || (rmcIndex < 0 && p[i].contains("GPVTG")) || p[i].contains("$GNRMC")) {
                                rmcIndex = i;
                            } else if (p[i].contains("$GPGGA")) {
                                ggaIndex = i;
                            }
                        }
                        // A parse or index failure inside the try is caught and logged. Axes
                        // already read keep their values, and the rest stay -999.
                        if (gSersorIndex >= 0 && p.length >= gSersorIndex + 3) {
                            try {
                                accelX = Float.valueOf(p[gSersorIndex + 1]);
                                accelY = Float.valueOf(p[gSersorIndex + 2]);
                                accelZ = Float.valueOf(p[gSersorIndex + 3]);
                            } catch (Exception e) {
                                LogUtils.logError(TAG, "G-sensor error.");
                            }
                        }
                        // Offsets follow the NMEA GGA field order, with satellite count seventh
                        // and altitude ninth after the sentence tag.
                        if (ggaIndex >= 0 && p.length >= ggaIndex + 7) {
                            try {
                                satelliteCount = Integer.parseInt(p[ggaIndex + 7]);
                                altitude = Float.parseFloat(p[ggaIndex + 9]);
                            } catch (Exception e) {
                                LogUtils.logError(TAG, "starNum or altitude error.");
                            }
                        }
                        // Offsets follow NMEA RMC order: time, status, latitude, N/S, longitude,
                        // E/W, speed in knots, course and date. For example, date 020514 with time
                        // 032718.00 becomes "020514032718", parsed as ddMMyyHHmmss.
                        if (rmcIndex >= 0 && p.length >= rmcIndex + 9) {
                            String rawTime = p[rmcIndex + 1];
                            String rawDate = p[rmcIndex + 9];
                            timeMillis = new SimpleDateFormat("ddMMyyHHmmss").parse(rawDate + rawTime.substring(0, 6)).getTime();
                            boolean mNorth = p[rmcIndex + 4].equalsIgnoreCase("N");
                            boolean mEast = p[rmcIndex + 6].equalsIgnoreCase("E");
                            String mLat = p[rmcIndex + 3];
                            String mLon = p[rmcIndex + 5];
                            if (!mNorth) {
                                mLat = "-" + mLat;
                            }
                            if (!mEast) {
                                mLon = "-" + mLon;
                            }
                            double[] mLatLng;
                            mLatLng = GeoUtils.parseLatLng(new String[]{mLat, mLon}, null);
                            if (mLatLng[0] == 0 || mLatLng[1] == 0) {
                                return;
                            }
                            latLng = new VLatlng(mLatLng[0], mLatLng[1], 0);
                            // The RMC speed is in knots, so it is scaled to km/h. An empty course
                            // field makes Float.valueOf throw, and the outer catch then leaves the
                            // fix invalid.
                            speed = Float.valueOf(p[rmcIndex + 7]) * SPEED_RATIO;
                            course = Float.valueOf(p[rmcIndex + 8]);
                            inheritCourse();
                        }
                        // This is reached even when no RMC field was found. The fix is then
                        // flagged valid with latLng still null, and isValid later rejects it.
                        valid = true;
                        break;
                }
            } else if (p.length >= 19) {
                // Layout: date, time, latitude, longitude, speed, an unread field, three prefixed
                // accel fields, course, an unread field, altitude, dip, frame time offset,
                // quality, fix type, frame count, frame index and distance.
                this.timeMillis = new SimpleDateFormat(GNRMC_DATE_TIME).parse(p[0] + " " + p[1]).getTime();/* Parse the latitude and longitude */
                if (p[2].equals(INVALID_DATA) || p[2].equals(UNSUPPORT_DATA)
                        || p[3].equals(INVALID_DATA) || p[3].equals(UNSUPPORT_DATA)) {
                    valid = false;
                    return;
                }
                boolean north = p[2].startsWith("N");
                boolean east = p[3].startsWith("E");
                String tmp1 = p[2].substring(2);
                String tmp2 = p[3].substring(2);
                if (!north) {
                    tmp1 = "-" + tmp1;
                }
                if (!east) {
                    tmp2 = "-" + tmp2;
                }
                String[] ll = new String[]{tmp1, tmp2};
                double[] original = GeoUtils.parseLatLng(ll, null);
                if (original[0] == 0 || original[1] == 0)
                    return;
                latLng = new VLatlng(original[0], original[1], 0);
                speed = (p[4].equals(INVALID_DATA) || p[4].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[4]);
                if (p[6].equals(UNSUPPORT_DATA) || p[6].equals(INVALID_DATA)) {
                    accelX = -999.F;
                    accelY = -999.F;
                    accelZ = -999.F;
                } else {
                    accelX = Float.valueOf(p[6].substring(2));
                    accelY = Float.valueOf(p[7].substring(2));
                    accelZ = Float.valueOf(p[8].substring(2));
                }
                // The course test uses contains, so any field holding "NA" counts as missing. A
                // real value must carry a two-character prefix.
                course = (p[9].contains("NA") || p[9].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[9].substring(2));
                inheritCourse();
                if (p[11].equals(UNSUPPORT_DATA)) {
                    altitude = -999.F;
                } else if (p[11].contains(INVALID_DATA))
                    altitude = -1.F;
                else {
                    altitude = Float.valueOf(p[11].substring(2));
                }
                dip = p[12].equals(INVALID_DATA) ? -1.F :
                        (p[12].equals(UNSUPPORT_DATA)) ? -999.F : Float.valueOf(p[12].substring(2));
                // Three prefix characters are dropped, and each unit adds 100 ms. An offset of 5
                // moves timeMillis forward by 500 ms.
                int frameTimeOffset = Integer.valueOf(p[13].substring(3));
                timeMillis += (frameTimeOffset * 100);
                quality = Integer.valueOf(p[14].substring(2));
                fixType = Integer.valueOf(p[15].substring(2));
                // The sent frame count is scaled by 100 before it is stored.
                frameCount = Integer.valueOf(p[16].substring(2)) * 100;
                frameIndex = Integer.valueOf(p[17].substring(2));
                distance = Integer.valueOf(p[18].substring(2));

                valid = true;
            } else if (p.length >= 11) { // 2016/06/09 11:17:59 N2233.4081 E11359.0348 63.580 0.466 261.466 A:191.77 H:11.46,-7,-4,5
                // 2016/09/14 02:40:30 N2231.6371 E11403.0911 13.200 3.620 86.160 X:-10X:7X:-1 A:12
                if (p.length == 15) {
                    // The 15-field layout tries the legacy parser first. If that fails, the
                    // compact parser gets the same fields, and a false result from it leaves the
                    // fix invalid.
                    boolean legacy = parseLegacyFields(p);
                    if (!legacy) {
                        if (!parseCompactFields(p))
                            return;
                    }
                } else if (p.length == 11 || p.length == 12 || p.length == 13 || p.length == 14) {
                    /* Parse the latitude and longitude */
                    if (p[6].toLowerCase(Locale.ENGLISH).startsWith("x") ||
                            p[9].toUpperCase(Locale.ENGLISH).startsWith("A") || p[10].toUpperCase(Locale.ENGLISH).startsWith("H")) {
                        // Tagged layout, chosen when accel starts with "x", course with "A" or
                        // altitude with "H". Otherwise the line is handed to parseCompactFields.
                        // Length 11 is the minimum, so p[10] always exists for the test.
                        this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();
                        boolean north = p[2].startsWith("N");
                        boolean east = p[3].startsWith("E");

                        String tmp1 = p[2].substring(2);
                        String tmp2 = p[3].substring(2);

                        if (!north)
                            tmp1 = "-" + tmp1;

                        if (!east)
                            tmp2 = "-" + tmp2;

                        String coordinates[] = {tmp1, tmp2};
                        // Unlike most branches, this uses parseCoordinates, which also receives
                        // sourceFlag.
                        double[] original = GeoUtils.parseCoordinates(coordinates, null, sourceFlag);
                        if (original[0] == 0 || original[1] == 0)
                            return;
                        latLng = new VLatlng(original[0], original[1], 0);

                        speed = (p[4].equals(INVALID_DATA) || p[4].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[4]);
                        // akeeyo devices of type SAMOON: scale the speed by SPEED_RATIO unless the coordinate format says otherwise
                        if (speed != -1 && OemUtils.isAppMode(AppMode.akeeyo) && OemUtils.isAnyDeviceSpIn("SAMOON") && !GeoUtils.isTruncated(coordinates[0]))
                            speed = speed * SPEED_RATIO;
                        // "-" or NA in the first accel field marks all three axes unsupported.
                        // Otherwise p[6] to p[8] each drop a two-character prefix.
                        if (p[6].equals("-") || p[6].equals(INVALID_DATA)) {
                            accelX = -999.F;
                            accelY = -999.F;
                            accelZ = -999.F;
                        } else {
                            accelX = Float.valueOf(p[6].substring(2));
                            accelY = Float.valueOf(p[7].substring(2));
                            accelZ = Float.valueOf(p[8].substring(2));
                        }
                        // Course and altitude carry two-character tags such as "A:" and "H:",
                        // which are removed before parsing.
                        course = (p[9].contains(INVALID_DATA) || p[9].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[9].substring(2));
                        inheritCourse();
                        if (p[10].equals(UNSUPPORT_DATA)) {
                            altitude = -999.F;
                        } else if (p[10].contains(INVALID_DATA)) {
                            altitude = -1.F;
                        } else {
                            altitude = Float.valueOf(p[10].substring(2));
                        }
                        valid = true;
                    } else {
                        // A false result means a zero coordinate, so the fix stays invalid.
                        if (!parseCompactFields(p))
                            return;
                    }
                } else if (p.length == 17) {
                    //Entry 732 (dis=3219.0 TP=<4.5,2.5> STAT=<60.4,19.0,4.3,752.3> GPS=2017/05/04 19:31:27 N31.48268 E120.45094 0.2kph 79.1d A:-7.26 accel=<0.0,0.0,0.0> alt=N/A dip=N/A GSPD=<12,6.9,4.2> REC=<3.5min,1.9min,0s> LT=0s WCH=16.6,1.3,0.797 OVR=MREC
                    //#HTNF,2017/04/14 11:11:09 N2231.3475 E11358.9967 21.680 1.420 0.000 accel=<55.000,-5.000,-39.000> alt=13.9 dip=N/A GSPD=<1,0.000,0.000> REC=<0.00min,0.00min,0.00min> LT=0 WCH=0.0,0,0.000 OVR=MREC
                    this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();/* Parse the latitude and longitude */
                    // 17-field layout: course and altitude are bare numbers, while accel, dip and
                    // the frame fields carry prefixes. There is no distance field, so distance
                    // keeps its default.
                    if (p[2].equals(INVALID_DATA) || p[2].equals(UNSUPPORT_DATA)
                            || p[3].equals(INVALID_DATA) || p[3].equals(UNSUPPORT_DATA)) {
                        valid = false;
                        return;
                    }
                    boolean north = p[2].startsWith("N");
                    boolean east = p[3].startsWith("E");
                    String tmp1 = p[2].substring(2);
                    String tmp2 = p[3].substring(2);
                    if (!north) {
                        tmp1 = "-" + tmp1;
                    }
                    if (!east) {
                        tmp2 = "-" + tmp2;
                    }
                    String[] ll = new String[]{tmp1, tmp2};
                    double[] original = GeoUtils.parseLatLng(ll, null);
                    if (original[0] == 0 || original[1] == 0)
                        return;
                    latLng = new VLatlng(original[0], original[1], 0);
                    speed = (p[4].equals(INVALID_DATA) || p[4].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[4]);
                    course = (p[6].equals(INVALID_DATA) || p[6].equals(UNSUPPORT_DATA)) ? -1.F : Float.valueOf(p[6]);
                    inheritCourse();
                    altitude = (p[7].equals(INVALID_DATA)) ? -1.F :
                            (p[7].equals(UNSUPPORT_DATA)) ? -999.F : Float.valueOf(p[7]);
                    if (p[8].equals(UNSUPPORT_DATA) || p[8].equals(INVALID_DATA)) {
                        accelX = -999.F;
                        accelY = -999.F;
                        accelZ = -999.F;
                    } else {
                        accelX = Float.valueOf(p[8].substring(2));
                        accelY = Float.valueOf(p[9].substring(2));
                        accelZ = Float.valueOf(p[10].substring(2));
                    }
                    dip = (p[11].equals(INVALID_DATA)) ? -1.F :
                            (p[11].equals(UNSUPPORT_DATA)) ? -999.F : Float.valueOf(p[11].substring(2));
                    // Same frame offset rule as the 19-field layout, with 3 prefix characters and
                    // 100 ms per unit.
                    int frameTimeOffset = Integer.valueOf(p[12].substring(3));
                    timeMillis += (frameTimeOffset * 100);
                    quality = Integer.valueOf(p[13].substring(2));
                    fixType = Integer.valueOf(p[14].substring(2));
                    frameCount = Integer.valueOf(p[15].substring(2)) * 100;
                    frameIndex = Integer.valueOf(p[16].substring(2));
                    valid = true;
                }
            } else if (p.length == 10) {
                /// 2016/04/30 15:32:03 N3158.7277 E11848.6174 0.000 0.000,-998,-998,-998,-3,-10
                this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();/* Parse the latitude and longitude */
                // Ten-field line: the last field picks one of three sub-layouts, and "H" is
                // checked before "A". This branch never calls inheritCourse, and the speed is
                // stored as sent.
                boolean north = p[2].startsWith("N");
                boolean east = p[3].startsWith("E");

                String tmp1 = p[2].substring(2);
                String tmp2 = p[3].substring(2);

                if (!north)
                    tmp1 = "-" + tmp1;

                if (!east)
                    tmp2 = "-" + tmp2;

                double[] original = GeoUtils.parseLatLng(new String[]{tmp1, tmp2}, null);
                if (original[0] == 0 || original[1] == 0)
                    return;
                latLng = new VLatlng(original[0], original[1], 0);

                // parseFloat throws on "NA", and the outer catch then leaves the fix invalid.
                speed = Float.parseFloat(p[4]);

                // "H" ending: accel in p[5] to p[7], prefixed course in p[8] and altitude in p[9].
                if (p[9].contains("H")) {
                    if (p[5].equals("-") || p[5].equals(INVALID_DATA)) {
                        accelX = -999.F;
                        accelY = -999.F;
                        accelZ = -999.F;
                    } else {
                        accelX = Float.valueOf(p[5].substring(2));
                        accelY = Float.valueOf(p[6].substring(2));
                        accelZ = Float.valueOf(p[7].substring(2));
                    }
                    course = Float.valueOf(p[8].substring(2));
                    altitude = Float.valueOf(p[9].substring(2));
                } else if (p[9].contains("A")) {
                    if (p[6].equals("-") || p[6].equals(INVALID_DATA)) {
                        accelX = -999.F;
                        accelY = -999.F;
                        accelZ = -999.F;
                    } else {
                        accelX = Float.valueOf(p[6].substring(2));
                        accelY = Float.valueOf(p[7].substring(2));
                        accelZ = Float.valueOf(p[8].substring(2));
                    }
                    course = p[9].contains(INVALID_DATA) || p[9].equals(UNSUPPORT_DATA) ? -1 : Float.valueOf(p[9].substring(2));
                    altitude = -999.F;
                } else {
                    // Untagged ending: bare altitude and course in p[5] and p[6], then three
                    // prefixed accel fields.
                    altitude = Float.valueOf(p[5]);
                    course = Float.valueOf(p[6]);

                    if (p[7].equals("-")) {
                        accelX = -999.F;
                        accelY = -999.F;
                        accelZ = -999.F;
                    } else {
                        accelX = Float.valueOf(p[7].substring(2));
                        accelY = Float.valueOf(p[8].substring(2));
                        accelZ = Float.valueOf(p[9].substring(2));
                    }
                }
                valid = true;
            } else if (p.length == 8) {
                // 2017/01/07 03:04:37 N2238.2057 E11401.4094 251.200 0.626,53,0,519
                this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();/* Parse the latitude and longitude */
                // Eight-field line: speed is scaled from knots, altitude is unsupported, and
                // course is not read, so it is derived from the previous fix when one exists.
                boolean north = p[2].startsWith("N");
                boolean east = p[3].startsWith("E");

                String tmp1 = p[2].substring(2);
                String tmp2 = p[3].substring(2);

                if (!north)
                    tmp1 = "-" + tmp1;

                if (!east)
                    tmp2 = "-" + tmp2;

                double[] original = GeoUtils.parseLatLng(new String[]{tmp1, tmp2}, null);
                if (original[0] == 0 || original[1] == 0)
                    return;
                latLng = new VLatlng(original[0], original[1], 0);

                speed = Float.valueOf(p[4]) * SPEED_RATIO;
                altitude = -999.F;
                inheritCourse();
                // Accel is read unconditionally. A "-" here is too short for substring(2), so it
                // throws and leaves the fix invalid.
                accelX = Float.valueOf(p[5].substring(2));
                accelY = Float.valueOf(p[6].substring(2));
                accelZ = Float.valueOf(p[7].substring(2));
                valid = true;
            } else if (p.length == 9) {
                // 2017/01/07 03:04:37 N2238.2057 E11401.4094 251.200 0.626,53,0,519
                this.timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(p[0] + " " + p[1]).getTime();/* Parse the latitude and longitude */
                // Nine-field line: p[5] is skipped and accel comes from p[6] to p[8].
                boolean north = p[2].startsWith("N");
                boolean east = p[3].startsWith("E");

                String tmp1 = p[2].substring(2);
                String tmp2 = p[3].substring(2);

                if (!north)
                    tmp1 = "-" + tmp1;

                if (!east)
                    tmp2 = "-" + tmp2;

                String[] tmpLatLng = new String[]{tmp1, tmp2};
                double[] original = GeoUtils.parseLatLng(tmpLatLng, null);
                if (original[0] == 0 || original[1] == 0)
                    return;
                latLng = new VLatlng(original[0], original[1], 0);
                // Speed is scaled to km/h only when GeoUtils.isTruncated reports false for the
                // signed latitude string.
                if (GeoUtils.isTruncated(tmpLatLng[0])) {
                    speed = Float.valueOf(p[4]);
                } else {
                    speed = Float.valueOf(p[4]) * SPEED_RATIO;
                }
                altitude = -999.F;
                inheritCourse();
                accelX = Float.valueOf(p[6].substring(2));
                accelY = Float.valueOf(p[7].substring(2));
                accelZ = Float.valueOf(p[8].substring(2));
                valid = true;
            } else if (p.length == 7) {
                // 2.0M:		//20161104021512.000, N 22.43868, E 113.95443, 132.400, 1.135
                this.timeMillis = new SimpleDateFormat("yyyyMMddHHmmss").parse(p[0]).getTime();/* Parse the latitude and longitude */
                // p[0] holds a compact timestamp. DateFormat.parse(String) can stop before the end
                // of the text, so a fractional tail such as ".000" is ignored. The hemisphere
                // letters sit in their own fields after the numbers they sign.
                boolean north = p[2].startsWith("N");
                boolean east = p[4].startsWith("E");

                String tmp1 = p[1];
                String tmp2 = p[3];

                if (!north)
                    tmp1 = "-" + tmp1;

                if (!east)
                    tmp2 = "-" + tmp2;

                double[] original = GeoUtils.parseLatLng(new String[]{tmp1, tmp2}, null);
                if (original[0] == 0 || original[1] == 0)
                    return;
                latLng = new VLatlng(original[0], original[1], 0);


                // Speed is converted from knots, and accel is not supplied in this layout.
                speed = Float.valueOf(p[5]) * SPEED_RATIO;
                altitude = Float.valueOf(p[6]);
                inheritCourse();
                accelX = -999.F;
                accelY = -999.F;
                accelZ = -999.F;
                valid = true;
            }
        } catch (Exception e) {
            // Any exception is logged with only its message, and valid stays false, because each
            // branch sets it true only as its last step.
            LogUtils.logError(TAG, e.getMessage());
        }

        // Runs after every branch. For these two app modes, altitude on a valid fix is cleared to
        // the unsupported marker.
        if (valid && (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe)) {
            altitude = -999.F;
        }
    }

    @Override
    public String toString() {
        return rawData;
    }
}
