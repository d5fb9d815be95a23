// Stand-in for the FastBle library (not served): hex text of bytes and back.
package com.clj.fastble.utils;

/**
 * FastBle's HexUtil also parses hex text into bytes; this stub only formats.
 */
public class HexUtil {
    private HexUtil() {
    }

    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
            if (addSpace) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }
}
