/*
 * Collects stateless string helpers: number formatting and lenient parsing, format checks,
 * C-string and query-string extraction, MD5 hex, and in-place case-insensitive replacement in
 * arrays. Failures come back as sentinel values rather than exceptions. parseDoubleSafe and
 * parseFloatSafe give 0 for empty text and -1 for unparsable text. parseIntSafe and parseFirstInt
 * give -1, and parseNumber gives 0 in both cases. isBlank treats the literal "null" as blank, and
 * isNotBlank, isStreamUrl and stripQuotes build on it.
 */
package app.util3;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符类相关方法
 */
public abstract class StringUtils {
    public static final String EMPTY = "";

    /**
     * A 1 followed by exactly ten digits, eleven digits in all.
     */
    public static final String PATTERN_PHONE_NUMBER_BEGIN = "^1\\d{10}$";

    // 固话号码：0 + 区号[10,2[0-5789],3位数字] + 7位或8位数字
    public static final String PATTERN_TELEPHONE_NUMBER = "^0(10|2[0-5789]|\\d{3})\\d{7,8}$";

    /**
     * Zero and negative numbers give "0.00". Below 1, "#0.00" keeps the leading zero (0.5 becomes
     * "0.50"); from 1 up, "#.00" gives 12.5 as "12.50". The separator follows the default locale.
     */
    public static String formatDecimal(double num) {
        if (num <= 0) {
            return "0.00";
        }
        if (num < 1) {
            return new DecimalFormat("#0.00").format(num);
        } else {
            return new DecimalFormat("#.00").format(num);
        }
    }

    /**
     * Integer division truncates below a gigabyte: 1536 becomes "1KB" and 1572864 becomes "1MB".
     * From 1073741824 up, one decimal is shown, so 1610612736 becomes "1.5GB". A negative size
     * such as -5 takes the first branch and gives "-5B".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return String.valueOf(Double.valueOf(size).intValue()) + "B";
        } else if (size < 1048576) {
            return String.valueOf(Double.valueOf(size / 1024).intValue()) + "KB";
        } else if (size < 1073741824) {
            return String.valueOf(Double.valueOf(size / 1048576).intValue()) + "MB";
        } else if (size >= 1073741824) {
            return String.format(Locale.ENGLISH, "%.1f", Double.valueOf(size / 1073741824.0)) + "GB";
        }
        return size + "B";
    }

    /**
     * 从字符中提取第一段整数
     *
     * @param str
     * @return
     */
    public static int parseFirstInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Finds the first run of digits: for "ab12cd34", begin is 2 and end is 3, so "12" is
        // parsed as 12.
        char[] data = str.toCharArray();
        int begin = -1, end = -1;
        for (int i = 0; i < data.length; ++i) {
            if (!Character.isDigit(data[i])) {
                if (begin == -1) {
                    continue;
                } else {
                    break;
                }
            }
            if (begin == -1) {
                begin = i;
            }
            end = i;
        }
        // No digits gives -1, the same as empty input. A sign is not a digit, so "x-5" gives 5,
        // and a run too long for int gives -1 from parseIntSafe.
        if (begin == -1) {
            return -1;
        }
        return parseIntSafe(str.substring(begin, end + 1));
    }

    /**
     * 获取字符串中，第一个数字字符的位置
     *
     * @param str
     * @return
     */
    public static int indexOfFirstDigit(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        for (int i = 0; i < str.length(); ++i) {
            if (Character.isDigit(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从 pos 开始读取以0结尾的C语言字串，最多读取 maxLen 个字节。
     *
     * @param data
     * @param pos
     * @param maxLen
     * @return
     */
    public static String readCString(byte[] data, int pos, int maxLen) {
        // A pos at or past the end gives an empty string. With maxLen 3 and no zero byte, the loop
        // stops at pos+3, so three bytes are decoded in the platform default charset.
        if (data.length <= pos) {
            return EMPTY;
        }
        int end = data.length;
        for (int i = pos; i < data.length; ++i) {
            if (data[i] == 0) {
                end = i;
                break;
            }
            if (i - pos >= maxLen) {
                end = i;
                break;
            }
        }
        return new String(data, pos, end - pos);
    }

    /**
     * 整十的数除以10后显示，其余原样显示。
     * 如: 输入1显示1; 输入10显示： 1 输入12显示'12'；输入120显示：12
     */
    public static String formatTenths(int input) {
        // Negatives follow the same rule (-20 becomes "-2"), and 0 becomes "0".
        if (input % 10 == 0) {
            return String.valueOf(input / 10);
        } else {
            return String.valueOf(input);
        }
    }

    /**
     * 解析url的query的参数
     *
     * @param url
     * @return
     */
    public static HashMap parseQueryParams(String url) {
        HashMap<String, String> queryMap = new HashMap<>();
        // Only the text between the first and second '?' is read: "a?x=1&y=" gives {x=1, y=}.
        // Empty segments from "&&" are skipped, and a repeated key keeps its last value.
        if (url != null && url.contains("?")) {
            String[] strings = url.split("[?]", -1)[1].split("&");
            for (String string : strings) {
                if (string.isEmpty()) {
                    continue;
                }
                String[] split = string.split("=", -1);
                queryMap.put(split[0], split[1]);
            }
        }
        return queryMap;
    }

    public static String formatDuration(long millSecond) {
        // Takes the absolute value rounded to whole seconds and drops hours: 3725400 ms is 3725 s,
        // which gives "02:05". A negative input prints like its positive.
        int elapse = Math.round(Math.abs(millSecond) / 1.0f / 1000);
        int second = elapse % 60;
        int minute = elapse / 60 % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }

    /**
     * 是否包含中文
     *
     * @param text
     * @return
     */
    public static boolean containsChinese(String text) {
        // Matches only the CJK Unified Ideographs range U+4E00 to U+9FA5, so Chinese punctuation
        // alone returns false.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }


    /**
     * 为空（null、空白或 "null"）时，返回 true
     *
     * @param text
     * @return
     */
    public static boolean isBlank(String text) {
        // Whitespace-only text and the exact lowercase "null" count as blank; "NULL" does not.
        return (text == null || text.trim().length() == 0 || text.equals("null"));
    }

    /**
     * 字符是否以 http 或 rtsp 开头
     *
     * @param url
     * @return
     */
    public static boolean isStreamUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        String s = url.toLowerCase(Locale.ENGLISH);
        return s.startsWith("http") || s.startsWith("rtsp");
    }

    /**
     * 不为空时，返回 true
     *
     * @param text
     * @return
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * 是否是带符号的数字，如：-2, +3
     *
     * @param str
     * @return
     */
    public static boolean isSignedNumber(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        // A sign must appear once and only at index 0, with a digit after it: "-2" passes, while
        // "2-", "-" and "+-2" fail. Unsigned "123" also passes.
        if (str.contains("-") && (str.length() == 1 || str.lastIndexOf("-") != 0)) {
            return false;
        }
        if (str.contains("+") && (str.length() == 1 || str.lastIndexOf("+") != 0)) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            // Every character must be a sign or an ASCII digit, so "1.5" fails.
            if (!String.valueOf("+-1234567890").contains(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是整数或十六进制
     *
     * @param text
     * @return
     */
    public static boolean isIntegerOrHex(String text) {
        if (StringUtils.isBlank(text)) {
            return false;
        }
        if (text.toUpperCase(Locale.ENGLISH).startsWith("0X")) {
            // TODO： 要改，不是十六进制也为 true
            return true;
        }
        // Scans from the end and accepts digits only, so "-3" and "+3" return false.
        for (int i = text.length(); --i >= 0; ) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * md5加密方式
     *
     * @param str
     * @return
     */
    public static String md5Hex(String str) {
        MessageDigest digest = null;
        try {
            // Returns null if the runtime offers no MD5 implementation.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            return null;
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII input depends on
        // it.
        digest.update(str.getBytes());
        byte[] byteArray = digest.digest();
        StringBuilder md5StrBuff = new StringBuilder();

        for (int i = 0; i < byteArray.length; i++) {
            // Each byte becomes two lowercase hex digits, high nibble first, so the result is 32
            // characters with leading zeros kept: byte 0x0A becomes "0a".
            md5StrBuff.append(Integer.toHexString((byteArray[i] >> 4) & 0xF));
            md5StrBuff.append(Integer.toHexString(byteArray[i] & 0xF));
        }

        return md5StrBuff.toString();
    }

    /**
     * Double的安全解析
     *
     * @param text
     * @return
     */
    public static double parseDoubleSafe(String text) {
        // Empty or whitespace-only text gives 0 and unparsable text gives -1, so the input "-1"
        // and bad input look the same. parseDouble trims by itself, so " 2.5 " gives 2.5.
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Float的安全解析
     *
     * @param text
     * @return
     */
    public static float parseFloatSafe(String text) {
        // Follows the same rules as parseDoubleSafe, with float precision.
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Int整数解析
     *
     * @param text
     * @return
     */
    public static int parseIntSafe(String text) {
        // Null, blanks and values outside the int range all give -1, because parseInt does not
        // trim: " 5" gives -1.
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 去除两边的双引号
     *
     * @param text
     * @return
     */
    public static String stripQuotes(String text) {
        if (isBlank(text)) {
            return EMPTY;
        }
        // Removes the first and last characters when the text starts with a quote and is longer
        // than two: "ab" in quotes becomes ab. A bare pair of quotes is returned unchanged.
        if (text.startsWith("\"") && text.length() > 2) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * 忽略大小写匹配 find 中的字符串，并替换为 replacement 中对应位置的字符串
     */
    public static void replaceIgnoreCase(String[] source, String[] find, String[] replacement) {
        // Null arrays or arrays of different lengths leave source untouched without any signal.
        if (source == null || find == null || replacement == null) {
            return;
        }
        if (find.length != replacement.length) {
            return;
        }
        for (int si = 0; si < source.length; si++) {
            String sourceStr = source[si];
            // The first matching find entry wins, and a replaced value is not rechecked. With find
            // {a, b} and replacement {b, c}, "A" becomes "b", not "c".
            for (int fi = 0; fi < find.length; fi++) {
                String compare = find[fi];
                if (sourceStr.equalsIgnoreCase(compare)) {
                    source[si] = replacement[fi];
                    break;
                }
            }
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** The whole number the text holds (surrounding blanks allowed), or 0 when it holds none. */
    public static long parseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Long.parseLong accepts a leading + or -, so " -7 " gives -7. Values beyond the long
            // range also give 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
