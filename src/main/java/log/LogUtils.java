package log;

import android.os.Build;
import android.util.Log;

public abstract class LogUtils {
    /**
     * Before API 26, tags were limited to 23 characters; for example "TRuntime." plus a
     * 20-character name is cut to 23.
     */
    public static String buildTag(String str, String str2) {
        String str3 = str + str2;
        return str3.length() > 23 ? str3.substring(0, 23) : str3;
    }

    public static String getTag(String str) {
        // From API 26 on, the tag length limit no longer applies, so the full tag is used.
        if (Build.VERSION.SDK_INT < 26) {
            return buildTag("TRuntime.", str);
        }
        return "TRuntime." + str;
    }

    public static void logDebug(String str, String str2, Object obj) {
        String tag = getTag(str);
        // Levels 3 to 6 are DEBUG, INFO, WARN and ERROR. Checking the level first skips building
        // the format string when the level is off.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(str2, obj));
        }
    }

    public static void logDebugArgs(String str, String str2, Object... objArr) {
        String tag = getTag(str);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(str2, objArr));
        }
    }

    public static void logError(String str, String str2, Throwable th) {
        String tag = getTag(str);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, str2, th);
        }
    }

    public static void logInfo(String str, String str2, Object obj) {
        String tag = getTag(str);
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format(str2, obj));
        }
    }

    public static void logWarn(String str, String str2, Object obj) {
        String tag = getTag(str);
        if (Log.isLoggable(tag, 5)) {
            Log.w(tag, String.format(str2, obj));
        }
    }
}
