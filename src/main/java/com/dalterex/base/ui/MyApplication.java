/*
 * Process-wide application object. onCreate publishes the static instance and, on the main thread,
 * registers the component modules, opens the preference store, creates the main-thread Handler and
 * installs an ActivityTracker fed by activity lifecycle callbacks. Several methods read that
 * tracker, so they depend on onCreate having run. exitApp and handleCrash both close all
 * activities, and exitApp then releases the bootstrap and ends the process.
 */
package com.dalterex.base.ui;

import app.lifecycle.ActivityTracker;

import app.util3.TimeUtils;

import app.bootstrap.AppBootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.Config;
import com.xiaojinzi.component.impl.application.ModuleManager;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned right after super.onCreate, so getInstance and getAppContext return null only
     * before onCreate.
     */
    public static MyApplication instance;
    public ActivityTracker activityTracker;
    /**
     * Stays null unless onCreate reaches the main-thread branch; exitApp posts to it at the end.
     */
    public Handler mainHandler = null;
    public Activity currentActivity;
    public boolean exiting = false;
    /** Set by SplashActivity once its start-up steps have begun. */
    public boolean splashInitStarted = false;

    /**
     * singleton mode
     */
    public static MyApplication getInstance() {//get this instance of application
        return instance;
    }

    @Override
    public void onCreate() {
        long t1 = System.currentTimeMillis();
        super.onCreate();
        instance = this;
        Looper m = Looper.myLooper();
        // Off the main looper, onCreate returns here: the tracker and handler stay unset and the
        // timing log is skipped.
        if (m != Looper.getMainLooper()) {
            return;
        } else {
            registerModules();
            // The preference file name comes from the package, e.g. com.example gives
            // com.example_dalterex_params.
            PrefsHelper.init(this,getPackageName()+ "_dalterex_params");
            // The no-argument Handler binds to the current looper, which the check above has made
            // the main one.
            mainHandler = new Handler();
            activityTracker = new ActivityTracker();
            registerActivityLifecycleCallbacks(activityTracker);
        }
        Log.v("MyApplication", "APP start cost--- onCreate：" + (System.currentTimeMillis() - t1));
    }

    /**
     * get context of this application
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * Needs activityTracker to be set, since it is used without a null check. Finish requests go
     * out first, and a background thread then waits for the stack to empty.
     */
    public void exitApp(){
        activityTracker.finishAll();
        new Thread() {
            @Override
            public void run() {
                // Polls every 100 ms from a 2000 ms budget. After 20 sleeps wait reaches 0 and the
                // loop stops, even if activities remain.
                int wait = 2000;
                while ( !getActivityTracker(MyApplication.this).isActivityStackEmpty()) {
                    if( wait<=0)
                        break;

                    TimeUtils.sleep(100L);
                    wait=wait-100;
                    LogUtils.logVerbose("MyApplication", "activity is not empty ,wait 10ms.");
                }

                try {
                    AppBootstrap.getInstance().release();
                } catch (Exception e) {
                    LogUtils.logErrorException("MyApplication",e);
                }

                exiting= false;

                // System.exit is posted to the main thread, so it runs after messages already
                // queued there.
                mainHandler.post(() -> System.exit(0));
            }
        }.start();
    }

    /**
     * Called by the crash handler before the process dies: closes every screen.
     */
    public void handleCrash() {
        // The null check covers a crash that happens before onCreate has created the tracker.
        if (activityTracker != null) {
            activityTracker.finishAll();
        }
    }

    public static ActivityTracker getActivityTracker(MyApplication application) {
        return application.activityTracker;
    }

    public void notifyStopped(){
        if(activityTracker != null)
            activityTracker.setKeepAlive(true);
    }


    public void registerModules() {
        Config.Builder configBuilder = Config.with(this);
        Config config;
        config = configBuilder.build();
        Component.init(false, config);
        ModuleManager.getInstance().registerArr(
                "app",
                "modbase",
                "core",
                "modweb",
                "modpush",
                "modbaidupan",
                "modbaidumap",
                "modplatformlive",
                "modhfk",
                "modhonn",
                "modyqx",
                "modvip",
                "modzxingscan",
                "modquicklogin",
                "modreview",
                "modeditor",
                "modgoogledrive"
        );
    }

    public boolean isAppVisible() {
        return null != activityTracker && this.activityTracker.isForeground();
    }

    /** The phone's location may be used: the app holds the fine location permission. */
    public boolean isLocateAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isInitStrictModeCheck;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is refreshed only once the bootstrap reports it is initialized, so a
        // configuration change during start-up leaves configMgr untouched.
        if (AppBootstrap.getInstance().isInitialized()) {
            DalterexSDK.configMgr.updateAppLocale();
        }
    }
}
