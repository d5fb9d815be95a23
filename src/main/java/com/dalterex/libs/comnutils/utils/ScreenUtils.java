/*
 * Reads screen dimensions from the default display through WindowManager. getRealSize reports the
 * full display, while getSize reports the area available to the app. getCachedScreenHeight keeps
 * one real size per orientation in sizeCache, so repeated calls skip the WindowManager lookup.
 */
package com.dalterex.libs.comnutils.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {

    //0：竖屏；1：横屏
    public static volatile Point[] sizeCache = new Point[2];
    public static volatile boolean screenCacheReady;
    public static volatile boolean screenCacheLocked;

    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        if (wm == null) {
            return 0;
        }
        wm.getDefaultDisplay().getRealSize(windowSize);
        return windowSize.y;
    }

    /**
     * 强制去获取一次
     */
    public static Point getScreenSize(Context context) {
        // Queried fresh on every call with no null check, so the context must provide a
        // WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        return windowSize;
    }

    /**
     * 缓存[横屏、竖屏]
     */
    public static int getCachedScreenHeight(Context context) {
        // Slot 0 holds portrait and slot 1 every other orientation; each slot is filled on first
        // use and nothing here clears it, so it keeps the size from that first read.
        int index = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (sizeCache[index] == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                // This fallback is not cached; getRealHeight asks for the WindowManager again and
                // returns 0 if it is still missing.
                return getRealHeight(context);
            }
            Display display = wm.getDefaultDisplay();
            Point windowSize = new Point();
            display.getRealSize(windowSize);
            sizeCache[index] = windowSize;
        }
        return sizeCache[index].y;
    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        return windowSize.x;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isWideScreen(Context context) {
        Point windowSize = getScreenSize(context);
        // Compares the app-area width and height, so a square area counts as not wide; isLandscape
        // instead reads the configured orientation.
        return windowSize.x > windowSize.y;
    }
}
