/*
 * Static geographic helpers. parseCoordinates turns a pair of degrees-and-minutes strings into
 * decimal degrees. distanceMeters measures the gap between two VLatlng points through Android's
 * Location. isOutsideRegion first brings a point into coordinate type 0 through convertCoordinate,
 * then negates isInsidePolygon's even-odd test against the polygon in CoordinateTable.
 */
package app.location5;

import android.location.Location;

import app.util3.StringUtils;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.LogUtils;

import exif.CoordinateTable;

public abstract class GeoUtils {

    /**
     * Same as parseCoordinates with force false, so an input whose latitude integer part is too
     * short for degrees-and-minutes comes back as plain parsed decimals.
     */
    public static double[] parseLatLng(String[] split, double[] result){
        return parseCoordinates(split, result, false);
    }
    /**
     * Reads latitude from split[0] and longitude from split[1], then fills and returns result,
     * allocating it when null. Padded strings are written back into split, so the caller's array
     * changes. Latitude takes two degree digits and longitude three, and the rest is minutes:
     * "3015.5" gives 30 + 15.5/60 = 30.2583, and "12030.0" gives 120 + 30/60 = 120.5.
     */
    public static double[] parseCoordinates(String[] split, double[] result, boolean force) {
        if (result == null) {
            result = new double[2];
        }
        try {
            result[0] = StringUtils.parseDoubleSafe(split[0]);
            result[1] = StringUtils.parseDoubleSafe(split[1]);

            // A parsed value of exactly -1 on either side returns the plain parsed values with no
            // minutes conversion.
            if(result[0] == -1 || result[1] == -1){
                return result;
            }
            // Only the latitude string is checked; when isTruncated holds and force is false, both
            // values are kept as already decimal.
            if(!force && isTruncated(split[0])){
                return result;
            }

            String nss = split[0].split("\\.")[0];
            if (split[0].startsWith("-")) {
                // Pads the integer part to a sign plus four digits, so the first three characters
                // are the sign and two degree digits. For example, "-915.5" becomes "-0915.5",
                // read as -9 - 15.5/60. Negative values subtract the minutes so the result keeps
                // its sign.
                int add = 5 - nss.length();
                if(add > 0) {
                    split[0] = "-" + zeroPad(add) + split[0].substring(1);
                }
                result[0] = Double.parseDouble(split[0].substring(0, 3)) - (Double.parseDouble(split[0].substring(3)) / 60);
            } else {
                // "915.5" has a three-character integer part, so it gets one leading zero and is
                // read as 9 + 15.5/60.
                int add = 4 - nss.length();
                if(add > 0) {
                    split[0] = zeroPad(add) + split[0];
                }
                result[0] = Double.parseDouble(split[0].substring(0, 2)) + (Double.parseDouble(split[0].substring(2)) / 60);
            }
            String nes = split[1].split("\\.")[0];
            if (split[1].startsWith("-")) {
                // Longitude keeps three degree digits, so the padded integer part is a sign plus
                // five digits, or five digits when positive.
                int add = 6 - nes.length();
                if(add > 0) {
                    split[1] = "-" + zeroPad(add) + split[1].substring(1);
                }
                result[1] = Double.parseDouble(split[1].substring(0, 4)) - (Double.parseDouble(split[1].substring(4)) / 60);
            } else {
                int add = 5 -  nes.length();
                if(add > 0) {
                    split[1] = zeroPad(add) + split[1];
                }
                result[1] = Double.parseDouble(split[1].substring(0, 3)) + (Double.parseDouble(split[1].substring(3)) / 60);
            }
        }catch(Exception e){
            // Any failure, such as fewer than two strings or an unparseable substring, sets both
            // values to zero and logs the exception.
            result[0] = 0;
            result[1] = 0;
            LogUtils.logErrorException("PostionUtil", e);
        }
        return result;
    }


    /**
     * Returns 0 when either point is null. Otherwise it returns the meters
     * Location.distanceBetween writes into its first result slot, widened from float.
     */
    public static double distanceMeters(VLatlng start, VLatlng end) {
        if(start == null || end == null){
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(
                start.latitude, start.longitude,
                end.latitude, end.longitude, results
        );

        return results[0];
    }
    /**
     * Zero or a negative count gives an empty string.
     */
    public static String zeroPad(int digits) {
        StringBuilder zeroStr = new StringBuilder();
        for (int idx = 0; idx < digits; ++idx) {
            zeroStr.append("0");
        }
        return zeroStr.toString();
    }

    /**
     * True only when the string has exactly one dot and the part before it is shorter than three
     * characters, or four with a leading minus, as in "30.25" or "-30.25".
     */
    public static boolean isTruncated(String degreeString) {
        String[] allSplit = degreeString.split("\\.");
        if (allSplit.length == 2) {
            int compareLength = 3;
            if (allSplit[0].startsWith("-")) {
                ++compareLength;
            }

            if (allSplit[0].length() < compareLength) {
                return true;
            }
        }

        return false;
    }


    /**
     * Each polygon edge whose longitude range straddles the point's longitude, and whose crossing
     * latitude lies below the point, flips the result, so an odd count means inside. j starts at
     * the last vertex, so the closing edge is tested too. Both arrays must be the same length, and
     * empty arrays give false.
     */
    public static boolean isInsidePolygon(double latitude, double longitude, double[] aryLat, double[] aryLng) {
        int count = aryLat.length;
        boolean in = false;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            // An edge with equal longitudes at both ends never passes this test, so the division
            // below never divides by zero.
            if ((aryLng[i] < longitude && aryLng[j] >= longitude)
                    || ((aryLng[j] < longitude) && aryLng[i] >= longitude)) {
                if ((aryLat[i] <= latitude || aryLat[j] <= latitude)
                        && aryLat[i] + (longitude - aryLng[i]) / (aryLng[j] - aryLng[i]) * (aryLat[j] - aryLat[i]) < latitude) {
                    in = !in;
                }
            }
        }
        return in;
    }

    public static boolean isOutsideRegion(double latitude, double longitude, int type) {
        // the region table is in coordinate type 0
        if (type != 0) {
            double[] result = convertCoordinate(latitude, longitude, type, 0);
            latitude = result[0];
            longitude = result[1];
        }
        double[] aryLat = CoordinateTable.latitudes;
        double[] aryLng = CoordinateTable.longitudes;
        return !isInsidePolygon(latitude, longitude, aryLat, aryLng);
    }
    /**
     * Only the pairs 0→2, 1→0, 1→2 and 2→0 call a converter. Any other pair, including equal
     * types, leaves the new array at zero.
     */
    public static double[] convertCoordinate(double latitude, double longitude, int srcType, int destType) {


        double[] destResult = new double[2];
        switch (srcType){
            case 0:
                switch (destType){
                    case 2:
                        wgs84ToGcj02(new double[]{latitude, longitude}, destResult);
                        break;
                }
                break;
            case 1:
                switch (destType){
                    case 0:
                        bd09ToWgs84(new double[]{latitude, longitude}, destResult);
                        break;
                    case 2:
                        bd09ToGcj02(new double[]{latitude, longitude}, destResult);
                        break;
                }
                break;
            case 2:
                switch (destType){
                    case 0:
                        gcj02ToWgs84(new double[]{latitude, longitude}, destResult);
                        break;
                }
                break;
        }
        // no conversion result: keep the input coordinates
        if(destResult[0] == 0 && destResult[0] == destResult[1]){
            destResult[0] = latitude;
            destResult[1] = longitude;
        }
        return destResult;
    }

    /**
     * Allocates the output array when it is null and returns it.
     */
    public static double[] bd09ToGcj02(double[] doubles, double[] doubles1) {
        if(doubles1 == null ){
            doubles1 = new double[2];
        }
        return doubles1;
    }

    public static double[] wgs84ToGcj02(double[] doubles, double[] doubles1) {
        if(doubles1 == null ){
            doubles1 = new double[2];
        }
        return doubles1;
    }
    public static double[] bd09ToWgs84(double[] doubles, double[] doubles1) {
        if(doubles1 == null ){
            doubles1 = new double[2];
        }
        return doubles1;
    }

    public static double[] gcj02ToWgs84(double[] doubles, double[] doubles1) {
        return doubles1;
    }
}
