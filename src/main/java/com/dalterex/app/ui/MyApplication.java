/*
 * Keeps the process-wide application object in a static field and, when created on the main
 * looper, sets up the preferences store, a main-thread handler and an activity tracker registered
 * for lifecycle callbacks. exitApp closes every tracked activity. A worker thread then waits
 * briefly for the activity stack to empty, releases the bootstrap controller and posts System.exit
 * to the main thread, which relies on onCreate having created mainHandler.
 */
package com.dalterex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.dalterex.app.core.modules.base.DalterexSDK;

import app.bootstrap.AppBootstrap;
import com.dalterex.app.core.fw.db.PrefsHelper;
import app.util3.TimeUtils;
import app.lifecycle.ActivityTracker;
import com.dalterex.libs.comnutils.utils.Logger;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate before the looper check, so getInstance and getAppContext return null
     * only before onCreate runs.
     */
    public static MyApplication instance;
    public static boolean isInitStrictModeCheck = false;
    public ActivityTracker activityTracker;
    public Activity currentActivity;
    public Handler mainHandler = null;
    public boolean exiting = false;

    public MyApplication() {
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public void exitApp() {
        this.activityTracker.finishAll();
        Thread aThread = new Thread() {
            public void run() {
                // Polls every 100 ms, so the wait ends after at most 20 rounds even if some
                // activities never finish; release runs either way.
                int timeOutMs = 2000;

                // Wait up to two seconds for all activities to go away
                while(!MyApplication.this.activityTracker.isActivityStackEmpty() && timeOutMs > 0) {
                    TimeUtils.sleep(100L);
                    timeOutMs -= 100;
                    Logger.info("MyApplication", "activity is not empty ,wait 10ms.");
                }
                // A failure in release is only logged, so the process still exits.
                try {
                    AppBootstrap controller = AppBootstrap.getInstance();
                    controller.release();
                } catch (Exception ex) {
                    Logger.logException("MyApplication", ex);
                }
                MyApplication.this.exiting = false;
                // System.exit is posted to the main looper; mainHandler is null unless onCreate
                // ran on the main looper, so exitApp depends on that.
                MyApplication.this.mainHandler.post(() -> {
                    System.exit(0);
                });
            }
        };
        aThread.start();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale updates are skipped until the bootstrap controller reports it is initialized.
        if (AppBootstrap.getInstance().isInitialized()) {
            DalterexSDK.configMgr.updateAppLocale();
        }
    }

    public void onCreate() {
        long begin = System.currentTimeMillis();
        super.onCreate();
        instance = this;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        PrefsHelper.init(this, this.getPackageName() + "_dalterex_params");
        this.mainHandler = new Handler();
        this.activityTracker = new ActivityTracker();
        this.registerActivityLifecycleCallbacks(this.activityTracker);
        Logger.info("MyApplication", "APP start cost--- onCreate：" + (System.currentTimeMillis() - begin));
    }

    public static ActivityTracker getActivityTracker(MyApplication myApplication) {
        return myApplication.activityTracker;
    }
}
