package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.CloudJobs;
import app.usecase.DeviceConnectUseCase;
import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;

/**
 * Test support (not a test): the started app with one stand-in camera connected, and the screens a user opens. As the base
 * of a camera screen test: its card folder and its stand-in camera, stopped after each test.
 */
public class CameraScreens {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected NovatekCameraStandIn camera;
    private static final List<ActivityController<?>> screens = new ArrayList<>(); // opened by this test

    @Before
    public void noScreensYet() {
        screens.clear(); // those of a test that is no CameraScreens were left as they were
    }

    @After
    public void stopCamera() throws Exception {
        // The user leaves the screens: else the live view's record timer goes on posting to the main looper, and a
        // later test's setup, which runs them before its app exists, relays its anchored hint popup and fails.
        for (int i = screens.size() - 1; i >= 0; i--) screens.remove(i).pause().stop().destroy();
        if (camera != null) camera.close();
    }

    /** Starts the app (cloud stand-in first) and a Novatek stand-in, and connects it as the Camera tab's discovery does. */
    public static NovatekCameraStandIn connectCamera(File card) throws Exception {
        CloudJobs.startApp();
        NovatekCameraStandIn camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), card);
        discoverAndConnect();
        return camera;
    }

    /** With location on (the Wi-Fi scan needs it), connects the camera found as the Camera tab's discovery does. */
    public static Device discoverAndConnect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        Device device = new DeviceConnectUseCase().discoverAndConnect();
        assertNotNull("camera found", device);
        return device;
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
        return AppLaunch.awaitStarted(ms);
    }

    /** Opens the screen the intent names, as the system does for startActivity. */
    public static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws InterruptedException {
        assertNotNull(screen.getSimpleName() + " started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        idle(1500);
        return controller;
    }

    /** Main screen, Camera tab: taps Connect on the connected camera's card; the tab opens its live view. */
    public static ActivityController<CameraPreviewActivity> openPreview() throws InterruptedException {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(tab); // closed after the test, with the screens it opens
        MainActivity main = tab.get();
        idle(500);
        main.findViewById(2131296543).performClick();
        return open(CameraPreviewActivity.class, started(10_000));
    }

    /** Connects this test's camera; the live view's album button, then the album's list of the given kind once it lists the card. */
    protected <T extends RemoteAlbumListLayout> T openAlbum(Class<T> kind) throws Exception {
        camera = connectCamera(folder.newFolder("card"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openPreview().get().onActionGotoAlbum(null); // the album button (android:onClick; the handler reads no view)
        return listed(open(CameraAlbumNewActivity.class, started(10_000)).get(), kind);
    }

    /** The screen's list of the given kind (the shown one) once it lists the card. */
    public static <T extends RemoteAlbumListLayout> T listed(android.app.Activity screen, Class<T> kind) throws InterruptedException {
        T list = find(screen.getWindow().getDecorView(), kind);
        assertNotNull(kind.getSimpleName(), list);
        assertTrue("card files listed", await(() -> list.fileList != null && !list.fileList.isEmpty(), 15_000));
        return list;
    }

    private static <T> T find(View v, Class<T> kind) {
        if (kind.isInstance(v) && (kind != RemoteAlbumListLayout.class || v.isShown())) return kind.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }
}
