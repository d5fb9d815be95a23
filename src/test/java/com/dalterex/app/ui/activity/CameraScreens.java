package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.api.CloudJobs;
import app.usecase.DeviceConnectUseCase;
import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;

/** Test support (not a test): the started app with one stand-in camera connected, and the screens a user opens. */
public final class CameraScreens {
    private CameraScreens() {
    }

    /** Starts the app (cloud stand-in first) and a Novatek stand-in, and connects it as the Camera tab's discovery does. */
    public static NovatekCameraStandIn connectCamera(File card) throws Exception {
        CloudJobs.startApp();
        NovatekCameraStandIn camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), card);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        assertNotNull("camera found", new DeviceConnectUseCase().discoverAndConnect());
        return camera;
    }

    /** Runs the main thread for ms while background work posts back to it. */
    public static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread until done holds (a camera reply arrived), for at most ms. */
    public static boolean await(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(200);
        return true;
    }

    /** The next activity a screen starts, within ms. */
    public static Intent started(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Opens the screen the intent names, as the system does for startActivity. */
    public static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws InterruptedException {
        assertNotNull(screen.getSimpleName() + " started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(1500);
        return controller;
    }

    /** Main screen, Camera tab: taps Connect on the connected camera's card; the tab opens its live view. */
    public static ActivityController<CameraPreviewActivity> openPreview() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        main.findViewById(2131296543).performClick();
        return open(CameraPreviewActivity.class, started(10_000));
    }
}
