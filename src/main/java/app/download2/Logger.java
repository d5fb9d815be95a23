/*
 * Writes debug lines through android.util.Log when DebugFlags.enabled was set at class load. Each
 * line is tagged with the calling method's name and line number, read from the current thread's
 * stack trace.
 */
package app.download2;

import android.util.Log;

import config.DebugFlags;

abstract public class Logger {
    public static boolean debugEnabled = DebugFlags.enabled;

    public static void log(String tag, Object... parameters) {
        if (!debugEnabled) {
            return;
        }
        StackTraceElement[] stackTraceElementArray = Thread.currentThread().getStackTrace();
        boolean em = false;
        for (StackTraceElement e : stackTraceElementArray) {
            // em becomes true if any frame on the whole stack is a lambda method, not only the
            // caller's frame.
            if (e.getMethodName().startsWith("lambda")) {
                em = true;
            }
        }
        // Calls made from a lambda sit two frames deeper in the stack
        String methodName = em ? stackTraceElementArray[5].getMethodName() : stackTraceElementArray[3].getMethodName();
        // The line number always comes from frame 3, even when the method name is taken from frame
        // 5.
        String prefix = "(" + tag + ".java:" + stackTraceElementArray[3].getLineNumber() + ")";
        StringBuilder stringBuilder = new StringBuilder();
        for (Object p: parameters) {
            stringBuilder.append(" ").append(p).append(",");
        }
        // Example: log(tag, "a", 1) builds " a, 1," and dropping the trailing comma gives "name()[
        // a, 1]".
        if (parameters.length != 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        Log.d(prefix, methodName + "()[" + stringBuilder + "]");
    }
}
