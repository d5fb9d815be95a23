package com.dalterex.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * Restart the app (jobs.md 1.A): nothing in the code starts RebootService, only the system through the
 * manifest; once started it relaunches the launcher entry that is enabled (the icon alias) in a new task,
 * stops itself and then ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class RebootServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as the system does and returns the activity it relaunches. */
    private Intent relaunch(ServiceController<RebootService> service) {
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("stopped itself", shadowOf(service.get()).isStoppedBySelf());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void relaunchesTheLauncherInANewTaskThenEndsTheProcess() throws Exception {
        ServiceController<RebootService> service = Robolectric.buildService(RebootService.class);
        Intent started = relaunch(service);
        assertEquals(SplashActivity.SPLASH_ACTIVITY_DEFAULT, started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, AppLaunch.exitStatus(() -> { // System.exit(0) of RebootService.exitApp
            service.destroy();   // what stopSelf leads to
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }));
    }

    @Test
    public void afterAnIconSwitchTheOtherAliasIsRelaunched() {
        PackageManager pm = app.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(app, SplashActivity.SPLASH_ACTIVITY_DEFAULT),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        pm.setComponentEnabledSetting(new ComponentName(app, SplashActivity.SPLASH_ACTIVITY_UPDATE_ICON),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        Intent started = relaunch(Robolectric.buildService(RebootService.class));
        assertEquals(SplashActivity.SPLASH_ACTIVITY_UPDATE_ICON, started.getComponent().getClassName());
    }
}
