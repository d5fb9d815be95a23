package com.dalterex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.ThreadPool;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import app.bootstrap.AppBootstrap;
import app.ui.dialog.PrivacyPolicyDialog;

/** Test support: starts the app from its launcher entry as the user does (consent agreed). */
public final class AppLaunch {

    private AppLaunch() {
    }

    /**
     * The start steps the splash screen runs in the background once consent is given
     * (AppBootstrap.initBaseServices, then the SDK modules), for tests of parts that need a started app.
     */
    public static void boot() throws IOException {
        app.api.CloudJobs.server(); // before the modules load ApiEndpoints, as the splash start has it
        PrefsHelper.put("APP_POLICY_AGREE_tagboolean", true);
        AppBootstrap.getInstance().release(); // an earlier test's app ends as MyApplication.exitApp ends it
        AppBootstrap bootstrap = AppBootstrap.getInstance();
        bootstrap.app = MyApplication.getInstance();
        bootstrap.initBaseServices();
        bootstrap.waitForModules();
    }

    /** The phone as a user's is at start: its storage mounted, OpenGL ES 2.0, online on mobile data. */
    public static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gles2();
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        for (int c : new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(mobile).addCapability(c);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
    }

    /** What a new process of the app starts with: not the modules, thread pool, EventBus or splash of the one before. */
    public static void newProcess() throws Exception {
        AppBootstrap.getInstance().release();
        ThreadPool.instance = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field storage = StorageMgr.class.getDeclaredField("isInited"); // a new process sets up storage again
        storage.setAccessible(true);
        storage.set(null, false);
        SplashActivity.instanceRunning = false;
        MyApplication.getInstance().splashInitStarted = false;
    }

    /** The phone reports OpenGL ES 2.0. */
    static void gles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /** The phone as the image editor needs it: GLES 2, and a 640x480 photo in the app's cache, returned. */
    public static File editablePhoto() throws IOException {
        gles2();
        File photo = new File(StorageMgr.TEMP_CACHE_FILE_PATH, "IMG_20240315_081500.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    /** Opens the launcher activity; the splash of an earlier test is forgotten. */
    public static ActivityController<SplashActivity> splash() throws Exception {
        app.api.CloudJobs.cloud();
        SplashActivity.instanceRunning = false;
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: the prefs of this test's application, not those an earlier test kept
        PrefsHelper.prefs = null;
        PrefsHelper.init(app, app.getPackageName() + "_dalterex_params");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** Launches, agrees to the privacy dialog and returns the intent of the next screen. */
    public static Intent toNextScreen() throws Exception {
        splash();
        ((PrivacyPolicyDialog) ShadowDialog.getLatestDialog()).agreeButton.performClick();
        return awaitStarted(20_000);
    }

    /** Runs the main thread until an activity is started (background steps post back to it). */
    public static Intent awaitStarted(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Runs steps with System.exit stopped (its SecurityException ends them), then runs the main thread for up to 5 s until
     * an exit posted to it comes; returns the status exit was called with, -1 if none.
     */
    public static int exitStatus(Runnable steps) throws InterruptedException {
        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            steps.run();
            for (int i = 0; i < 50 && exitStatus[0] < 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (SecurityException expected) {
            // System.exit
        } finally {
            System.setSecurityManager(before);
        }
        return exitStatus[0];
    }
}
