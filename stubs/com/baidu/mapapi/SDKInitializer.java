// Stand-in for the Baidu Map SDK (not served): initialisation; it records the privacy consent and the coordinate type, there are no tiles to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static Context appContext;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("Baidu SDK: the privacy terms must be agreed before initialize");
        }
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
    }

    public static Context getContext() {
        return appContext;
    }
}
