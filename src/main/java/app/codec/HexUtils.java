package app.codec;

/**
 * Hex text of byte data, two lowercase characters per byte with no separator (for logs and for
 * identities read from device replies).
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            chars[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(chars);
    }

    public static String bytesToHex(byte[] data) {
        return toHex(data);
    }

    public static String bytesToHexString(byte[] data) {
        return toHex(data);
    }
}
