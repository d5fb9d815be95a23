/*
 * Writes debug-only log lines whose tag is "(clz.java:line)" and whose message is the calling
 * method's name followed by the arguments.
 */
package util.log;

import android.util.Log;

import debug.DebugFlags;

public abstract class DebugLog {

    public static boolean enabled = DebugFlags.isDebug;

    public static void log(String clz, Object... any) {
        if (false == enabled) {
            return;
        }

        // The frame at index 3 is taken as the caller. If any frame in the stack has a method name
        // starting with "lambda", the method name comes from index 5 instead, while the line
        // number still comes from index 3.
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        boolean flag = false;
        for (StackTraceElement f : st) {
            if (f.getMethodName().startsWith("lambda")) {
                flag = true;
            }
        }
        StackTraceElement currentStack = null;
        if (!flag) {
            currentStack = st[3];
        } else {
            currentStack = st[5];
        }

        String method = currentStack.getMethodName();
        String location = "(" + clz + ".java:" + st[3].getLineNumber() + ")";
        StringBuilder sb = new StringBuilder();
        // Each argument becomes " value," and the last comma is removed, e.g. ("a", 2) gives "[ a,
        // 2]" and no arguments give "[]".
        for (Object m : any) {
            sb.append(" ").append(m).append(",");
        }
        if (any.length != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Log.d(location, method + "()" + "[" + sb + "]");
    }
}
