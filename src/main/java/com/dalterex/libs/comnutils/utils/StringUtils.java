package com.dalterex.libs.comnutils.utils;

import android.util.Pair;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the app: empty/blank tests, number parsing without
 * exceptions, and the account field formats (e-mail, phone) the login and settings screens check.
 */
public final class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /** Text a camera accepts as Wi-Fi name: letters, digits, '-' and '_'. */
    private static final Pattern VALID_TEXT = Pattern.compile("^[A-Za-z0-9_-]+$");
    /** Password made of letters and digits that holds at least one of each. */
    private static final Pattern PASSWORD_FORMAT = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isTrue(String text) {
        return text != null && "true".equalsIgnoreCase(text.trim());
    }

    /** MessageFormat ({0}-style placeholders, as VideoLib's commands have) with the English locale, so numbers keep '.'. */
    public static String format(String format, Object... args) {
        return new java.text.MessageFormat(format, Locale.ENGLISH).format(args);
    }

    /** The int value of the text, or 0 when it is null or not a number. */
    public static int parseInt(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text.trim()).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isValidText(String text) {
        return text != null && VALID_TEXT.matcher(text).matches();
    }

    public static boolean isValidPasswordFormat(String text) {
        return text != null && PASSWORD_FORMAT.matcher(text).matches();
    }

    /** The part of a path or URL after the last '/'. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    /** A length range as shown in hints: "min-max", or just the number when both are equal. */
    public static String toRangeText(Pair<Integer, Integer> range) {
        if (range == null) {
            return "";
        }
        if (range.first == null || range.first.equals(range.second)) {
            return String.valueOf(range.second);
        }
        return range.first + "-" + range.second;
    }
}
