package com.dalterex.libs.comnutils.utils;

import android.os.Build;

/**
 * Android version checks.
 */
public final class OsUtils {

    private OsUtils() {
    }

    /** Android 4.2 (API 17) or later. */
    public static boolean isJelly_Bean_Mr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
