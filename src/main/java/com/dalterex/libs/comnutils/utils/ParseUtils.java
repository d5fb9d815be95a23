package com.dalterex.libs.comnutils.utils;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reading numbers out of the byte records that cameras, GPS files and BLE accessories send
 * (little-endian, as the chipsets store them), a few text/number conversions, the platform checks
 * for scoped storage, and file checksums.
 */
public final class ParseUtils {
    private static final String TAG = "ParseUtils";
    private static final Pattern SSID_PART = Pattern.compile("^[A-Za-z0-9_-]+$");

    private ParseUtils() {
    }

    // ---- little-endian byte records ----

    public static int getUnsignedByte(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    public static int readByte(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    public static int readUInt8(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    /** Signed 16-bit value. */
    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    public static short bytesToShort(byte[] data, int offset) {
        return readShort(data, offset);
    }

    public static int readUInt16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** Signed 24-bit value. */
    public static int readInt24(byte[] data, int offset) {
        int value = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16;
        return (value << 8) >> 8;
    }

    /** Signed 32-bit value. */
    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public static int readIntLittleEndian(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static int bytesToInt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static int readIntAt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    /** The timestamp that starts a record: the signed 32-bit value at offset 0. */
    public static int readTimestamp(byte[] data) {
        return readInt(data, 0);
    }

    public static long readInt32(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static long readUInt32(byte[] data, int offset) {
        return readInt(data, offset) & 0xFFFFFFFFL;
    }

    /** A 4-byte unsigned field, as a long. */
    public static long bytesToLong(byte[] data, int offset) {
        return readUInt32(data, offset);
    }

    public static float readFloat(byte[] data, int offset) {
        return Float.intBitsToFloat(readInt(data, offset));
    }

    public static double readDouble(byte[] data, int offset) {
        long low = readInt(data, offset) & 0xFFFFFFFFL;
        long high = readInt(data, offset + 4) & 0xFFFFFFFFL;
        return Double.longBitsToDouble(high << 32 | low);
    }

    public static double bytesToDouble(byte[] data, int offset) {
        return readDouble(data, offset);
    }

    /** The 4 little-endian bytes of value; readInt reads them back. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The type tag of a Jieli stream frame: the 16-bit value that starts it (0xa1a1, 0xc2c2...). */
    public static int getFrameType(byte[] data) {
        if (data == null || data.length < 2) {
            return -1;
        }
        return readUInt16(data, 0);
    }

    // ---- text and numbers ----

    /** Parses "0x1A"-style or plain hex codes; -1 when the text is not hex. */
    public static int hexToInt(String hex) {
        if (hex == null) {
            return -1;
        }
        String text = hex.trim();
        if (text.startsWith("0x") || text.startsWith("0X")) {
            text = text.substring(2);
        }
        try {
            return Integer.parseInt(text, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int parseIntSafe(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A language's own name as shown in a list: first letter upper-case ("français" - "Français"). */
    public static String formatName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
    }

    public static String formatDisplayName(String name) {
        return formatName(name);
    }

    /** The part of a Wi-Fi name a user may type: letters, digits, '-' and '_'. */
    public static boolean isValidSsid(String text) {
        return text != null && SSID_PART.matcher(text).matches();
    }

    /** The median of the first count values. */
    public static float median(float[] values, int count) {
        float[] sorted = Arrays.copyOf(values, count);
        Arrays.sort(sorted);
        if (count % 2 == 1) {
            return sorted[count / 2];
        }
        return (sorted[count / 2 - 1] + sorted[count / 2]) / 2f;
    }

    /** The x at height y on the line through (x1, y1) and (x2, y2). */
    public static float interpolateX(float x1, float y1, float x2, float y2, float y) {
        if (y2 == y1) {
            return x1;
        }
        return x1 + (y - y1) * (x2 - x1) / (y2 - y1);
    }

    /**
     * Index of the '}' that closes the first JSON object in the text (braces inside strings are
     * skipped); -1 while the object is not complete.
     */
    public static int indexOfJsonEnd(String text) {
        if (text == null) {
            return -1;
        }
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        boolean started = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
                started = true;
            } else if (c == '}' && started) {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The device's login token: MD5 hex (lower case) of the device's public key followed by the
     * timestamp the device sent.
     */
    public static String generateToken(String publicKey, String timeStamp) {
        String source = (publicKey == null ? "" : publicKey) + (timeStamp == null ? "" : timeStamp);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            Logger.logErrorException(TAG, e);
            return "";
        }
    }

    /**
     * The answer a BLE camera gives to a check challenge: each character code XOR key, plus
     * offset, as two upper-case hex digits.
     */
    public static String encodeCheckCode(String challenge, int key, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < challenge.length(); i++) {
            int code = ((challenge.charAt(i) ^ key) + offset) & 0xFF;
            sb.append(String.format(Locale.ENGLISH, "%02X", code));
        }
        return sb.toString();
    }

    // ---- platform ----

    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Android 10+: apps see only their own files and MediaStore. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isScopedStorageEnabled() {
        return isScopedStorage();
    }

    /** Tracks, AR and algorithm files go to the app's own folder where shared storage is scoped. */
    public static boolean useAppInnerStorage() {
        return isScopedStorage();
    }

    public static boolean useInnerPath() {
        return isScopedStorage();
    }

    /** Android 11+: deleting media of other apps goes through the system's delete request. */
    public static boolean useSystemDelete() {
        return isAndroidR();
    }

    /** Whether a file's access must be checked (Android 11+) before it is changed or deleted. */
    public static boolean isEnabled() {
        return isAndroidR();
    }

    /** Same check as {@link #isEnabled()}: the preview screen asks it before deleting a file. */
    public static boolean isNetworkAvailable() {
        return isAndroidR();
    }

    // ---- files ----

    /** Sum of all bytes of the file, as an unsigned 32-bit value. */
    public static long calcChecksum(File file) {
        long sum = 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                for (int i = 0; i < read; i++) {
                    sum += buffer[i] & 0xFF;
                }
            }
        } catch (IOException e) {
            Logger.logErrorException(TAG, e);
        }
        return sum & 0xFFFFFFFFL;
    }

    /** CRC32 of the whole file. */
    public static long calculateFileChecksum(File file) {
        CRC32 crc = new CRC32();
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                crc.update(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.logErrorException(TAG, e);
        }
        return crc.getValue();
    }

    /**
     * Unpacks the zip into destDir; with overwrite, files already there are replaced, otherwise
     * kept. Entries that would land outside destDir are skipped.
     */
    public static void unzip(String zipPath, String destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destCanonical = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) {
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
