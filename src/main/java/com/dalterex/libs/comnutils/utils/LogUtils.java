package com.dalterex.libs.comnutils.utils;

/**
 * The app's log calls: each goes to {@link Logger}, which prints to logcat and queues the record
 * for the rotating log files under the folder set by {@link #setFolderPath}.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void setFolderPath(String folderPath) {
        Logger.setFolderPath(folderPath);
    }

    public static void setMinLevel(int minLevel) {
        Logger.setMinLevel(minLevel);
    }

    /** A plain message at debug level. */
    public static int log(String tag, String msg) {
        return Logger.logDebug(tag, msg);
    }

    public static int logVerbose(String tag, String msg) {
        return Logger.logVerbose(tag, msg);
    }

    public static int logVerboseThrowable(String tag, String msg, Throwable tr) {
        return Logger.logVerboseThrowable(tag, msg, tr);
    }

    public static int logDebug(String tag, String msg) {
        return Logger.logDebug(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return Logger.logInfo(tag, msg);
    }

    public static int logInfoThrowable(String tag, String msg, Throwable tr) {
        return Logger.logInfoThrowable(tag, msg, tr);
    }

    public static int logWarn(String tag, String msg) {
        return Logger.logWarn(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return Logger.logError(tag, msg);
    }

    public static int logErrorThrowable(String tag, String msg, Throwable tr) {
        return Logger.logErrorThrowable(tag, msg, tr);
    }

    public static int logErrorException(String tag, Throwable tr) {
        return Logger.logErrorException(tag, tr);
    }

    /** A caught exception, logged at error level with its stack trace. */
    public static int logException(String tag, Throwable tr) {
        return Logger.logErrorException(tag, tr);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return Logger.logErrorThrowable(tag, msg, tr);
    }
}
