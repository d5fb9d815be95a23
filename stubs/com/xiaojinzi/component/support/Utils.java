// Stand-in for the KComponent router library (not served): small checks and the main-thread helpers.
package com.xiaojinzi.component.support;

import android.os.Handler;
import android.os.Looper;

public class Utils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    public static <T> T checkNullPointer(T value) {
        return checkNullPointer(value, "parameter");
    }

    public static <T> T checkNullPointer(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " can't be null");
        }
        return value;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postActionToMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
