package app.util3;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unit conversion for the speed unit setting ("KMH" or "MPH"), version comparison, Wi-Fi QR codes
 * and other small helpers.
 */
public final class MiscUtils {
    public static final float KM_TO_MILE = 0.621371f;
    public static final float METER_TO_FOOT = 3.28084f;

    private MiscUtils() {
    }

    private static boolean isImperial(String speedUnit) {
        return "MPH".equalsIgnoreCase(speedUnit);
    }

    /** A km or km/h value in the user's unit: unchanged for KMH, in miles for MPH. */
    public static float normalizeSpeed(float kmValue, String speedUnit) {
        return isImperial(speedUnit) ? kmValue * KM_TO_MILE : kmValue;
    }

    /** An altitude in metres in the user's unit: metres for KMH, feet for MPH. */
    public static float normalizeAltitude(float meters, String speedUnit) {
        return isImperial(speedUnit) ? meters * METER_TO_FOOT : meters;
    }

    /** The distance unit that goes with the speed unit: "km" or "mi". */
    public static String getSpeedUnit(String speedUnit) {
        return isImperial(speedUnit) ? "mi" : "km";
    }

    public static String getAltitudeUnit(String speedUnit) {
        return isImperial(speedUnit) ? "ft" : "m";
    }

    /** The unsigned big-endian 32-bit value at offset. */
    public static long readIntBigEndian(byte[] data, int offset) {
        return ((data[offset] & 0xFFL) << 24) | ((data[offset + 1] & 0xFFL) << 16)
                | ((data[offset + 2] & 0xFFL) << 8) | (data[offset + 3] & 0xFFL);
    }

    /** The text cut to maxLength with "..." in the middle when it is longer. */
    public static String ellipsizeMiddle(String text, int maxLength) {
        if (text == null || text.length() <= maxLength || maxLength < 5) {
            return text;
        }
        int keep = maxLength - 3;
        int head = (keep + 1) / 2;
        int tail = keep - head;
        return text.substring(0, head) + "..." + text.substring(text.length() - tail);
    }

    /**
     * Compares versions number by number ("F666_V1.00.18" vs "F666_V1.00.9": the 18 is newer);
     * non-digit text between the numbers is ignored. Negative, zero or positive like compareTo.
     */
    public static int compareVersions(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.replaceAll("[^0-9]+", " ").trim().split(" ");
        String[] b = v2.replaceAll("[^0-9]+", " ").trim().split(" ");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The fields of a Wi-Fi QR code "WIFI:S:name;T:WPA;P:password;;" by key (S, T, P, H);
     * backslash escapes are undone.
     */
    public static Map<String, String> parseWifiConfig(String qr) {
        Map<String, String> result = new HashMap<>();
        if (qr == null) {
            return result;
        }
        String text = qr.trim();
        if (text.toUpperCase(Locale.ENGLISH).startsWith("WIFI:")) {
            text = text.substring(5);
        }
        StringBuilder field = new StringBuilder();
        boolean escaped = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (escaped) {
                field.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == ';') {
                putField(result, field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        putField(result, field.toString());
        return result;
    }

    private static void putField(Map<String, String> result, String field) {
        int colon = field.indexOf(':');
        if (colon > 0) {
            result.put(field.substring(0, colon), field.substring(colon + 1));
        }
    }
}
