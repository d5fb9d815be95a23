// Stand-in for the JieLi DV SDK (vendor AAR, not served): log helper over android.util.Log.
package com.jieli.lib.dv.control.utils;

import android.util.Log;

public final class Dlog {
    private Dlog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
