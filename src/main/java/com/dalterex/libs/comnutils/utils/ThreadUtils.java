/*
 * Threading helpers built around one Handler bound to the main looper: a bounded latch wait,
 * main-thread dispatch and a sleep that swallows interruption.
 */
package com.dalterex.libs.comnutils.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void awaitLatch(CountDownLatch l, long timeOut) {
        // Waits only for a non-null latch that is still counting and a positive timeout in
        // milliseconds; a timeout or interruption just returns.
        if (l != null
                && l.getCount() > 0
                && timeOut > 0) {
            try {
                l.await(timeOut, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread r runs synchronously before this returns; elsewhere it runs later,
        // after messages posted earlier.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void sleep(long time) {
        if (time > 0) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                // ignore.
            }
        }
    }
}
