/*
 * Logs under tags that begin with "TRuntime.". Each method checks Log.isLoggable at its priority
 * before formatting, so a disabled level skips String.format entirely.
 */
package log;

import android.os.Build;
import android.util.Log;

public abstract class LogUtils {
    public static String buildTag(String prefix, String name) {
        String tag = prefix + name;
        // Before API 26, isLoggable rejects tags longer than 23 characters, so the tag is cut to
        // 23. For example, "TRuntime." (9 characters) plus a 20-character name makes 29
        // characters, and only the first 23 are kept.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static String getTag(String name) {
        if (Build.VERSION.SDK_INT < 26) {
            return buildTag("TRuntime.", name);
        }
        return "TRuntime." + name;
    }

    /**
     * arg is passed as a single format argument, so an array given here counts as one value;
     * logDebugArgs spreads its arguments instead.
     */
    public static void logDebug(String name, String format, Object arg) {
        String tag = getTag(name);
        // Priority 3 is Log.DEBUG; 4, 5 and 6 below are INFO, WARN and ERROR.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    public static void logDebugArgs(String name, String format, Object... args) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void logError(String name, String message, Throwable throwable) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logInfo(String name, String format, Object arg) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format(format, arg));
        }
    }

    public static void logWarn(String name, String format, Object arg) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, 5)) {
            Log.w(tag, String.format(format, arg));
        }
    }
}
