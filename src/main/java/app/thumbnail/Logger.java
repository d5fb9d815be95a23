/*
 * Debug logging, active only when the flag is on, that labels each message with the given tag, a
 * line number and the calling method found on the stack.
 */
package app.thumbnail;

import android.util.Log;

import config.DebugFlags;

public abstract class Logger {

    public static boolean enabled = DebugFlags.enabled;

    public static void log(String tag, Object... args) {
        if (!Logger.enabled) {
            return;
        }

        StackTraceElement[] e = Thread.currentThread().getStackTrace();
        boolean hasLambda = false;
        for (StackTraceElement t : e) {
            if (t.getMethodName().startsWith("lambda")) {
                hasLambda = true;
            }
        }
        // Takes a fixed-depth frame as the caller, or one two frames deeper when any frame's
        // method name starts with "lambda"; the line number always comes from the fixed-depth
        // frame.
        StackTraceElement s = hasLambda ? e[5] : e[3];
        String methodName = s.getMethodName();
        String className = "(" + tag + ".java:" + e[3].getLineNumber() + ")";
        StringBuilder argsBuilder = new StringBuilder();
        for (Object obj : args) {
            argsBuilder.append(" ").append(obj).append(",");
        }
        if (args.length != 0) {
            // Drops the trailing comma, so args ("a", 1) print as "[ a, 1]".
            argsBuilder.deleteCharAt(argsBuilder.length() - 1);
        }
        Log.d(className, methodName + "()[" + argsBuilder + "]");
    }
}
