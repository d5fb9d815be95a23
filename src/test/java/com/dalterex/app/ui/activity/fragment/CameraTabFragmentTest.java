/*
 * Drives the main screen's Camera tab against cameras served by the test helpers, inheriting the
 * camera and folder fields and the polling helpers from CameraScreens. It covers a connected
 * camera's name and state, with the state opening live view, and discovery after returning from
 * Wi-Fi settings, which must pick the camera on the joined Wi-Fi. It also covers Scan QR, whose
 * decoded IMEI becomes a Wi-Fi network request read back from Robolectric's connectivity shadow.
 * The last test covers the connect help shown when no camera answers. Each test grants location
 * permission and enables location before building MainActivity.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.phone.PhoneWifi;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.dialogs.BottomConnectHelpDialog;
import com.dalterex.modzxingscan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.CloudJobs;
import app.util3.ImageUtils;
import devices.CameraNetworkStandIn;
import devices.CameraStandIns;

/** The Camera tab of the main screen (CameraTabFragment): a stand-in camera connected, Scan QR, and the help a failed connect offers. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabFragmentTest extends CameraScreens {
    @Test
    public void tabShowsTheConnectedCameraAndConnectOpensItsLiveView() throws Exception {
        // Stored in the inherited camera field; its card folder is a fresh temporary folder.
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the tab run its main-looper work for 500 ms so the name and state labels are
        // filled.
        CameraScreens.idle(500);
        TextView name = main.findViewById(2131297985);
        TextView state = main.findViewById(2131296543);
        assertEquals("NVT_CARDV_STANDIN", name.getText().toString()); // the name the camera reports
        assertEquals(main.getString(2131820736), state.getText().toString()); // "connected", not 2131820723
        assertFalse(main.findViewById(2131296557).isShown()); // e-dog settings: no e-dog here
        assertFalse(main.findViewById(2131296540).isShown()); // 4G remote buttons: no 4G camera here
        // Tapping the state label must start CameraPreviewActivity within 10 s; open then builds
        // it from that intent.
        state.performClick();
        CameraScreens.open(CameraPreviewActivity.class, CameraScreens.started(10_000));
    }

    @Test
    public void guideWifiStepFindsTheCameraOfTheJoinedWifiAmongAllStandIns() throws Exception {
        CloudJobs.startApp();
        // try-with-resources closes every started camera even if an assertion fails.
        try (CameraStandIns all = CameraStandIns.startAll(folder.newFolder("cameras"))) {
            PhoneWifi.join("MSTAR_STANDIN"); // in the phone's Wi-Fi settings, which the guide's Wi-Fi step opened
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
            // A static flag, so it must be set before MainActivity is built for the tab to see it
            // on creation.
            CameraTabFragment.isGotoDiscover = true; // back from the Wi-Fi settings
            Robolectric.buildActivity(MainActivity.class).setup();
            CameraService cameras = DalterexSDK.getModule(CameraService.class);
            // Discovery may probe several cameras, hence the 60 s ceiling on polling.
            assertTrue("connected", CameraScreens.await(() -> cameras.curConnectedDevice != null, 60_000));
            assertEquals(2, cameras.curConnectedDevice.devType); // the MStar camera, not the Novatek one all others found
            // Disconnected so the connection does not outlive the cameras closed at the end of the
            // try block.
            cameras.deviceDisconnect(cameras.curConnectedDevice);
        } finally {
            // In finally so the phone's joined Wi-Fi never leaks into the next test.
            PhoneWifi.leave();
        }
    }

    @Test
    public void scanQrReadsTheCodeInThePhotoOfThePhonesCameraAndAsksForThatCamerasWifi() throws Exception {
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(2131297165).performClick(); // "Scan QR"
        CameraScreens.idle(300);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanActivity page = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent; // the phone's camera
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String imei = "861119903412288"; // a 4G camera's IMEI, in the QR its settings show
        // A 300×300 QR code holding the IMEI, black on white.
        Bitmap photo = ImageUtils.createQrCode(imei, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        // ACTION_IMAGE_CAPTURE without an output file returns its photo as the "data" bitmap
        // extra, which is what the scan page receives here.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Reading the code must finish the scan page with a result.
        assertTrue(page.isFinishing());
        // The scan page's code and intent are handed back to MainActivity as its activity result.
        shadowOf(main).receiveResult(scan, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        CameraScreens.idle(300);
        // Robolectric keeps registered network callbacks in the shadow's static networkCallbacks
        // map; each value's request field holds the NetworkRequest that was asked for.
        Field registrations = ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
        registrations.setAccessible(true);
        List<String> asked = new ArrayList<>();
        for (Object registration : ((Map<?, ?>) registrations.get(null)).values()) {
            Field request = registration.getClass().getDeclaredField("request");
            request.setAccessible(true);
            Object wanted = ((NetworkRequest) request.get(registration)).getNetworkSpecifier();
            // Only Wi-Fi specifier requests count; the SSID pattern's path is the network name
            // requested.
            if (wanted instanceof WifiNetworkSpecifier) asked.add(((WifiNetworkSpecifier) wanted).ssidPatternMatcher.getPath());
        }
        // Exactly one request, for the fixed prefix followed by the IMEI read from the QR.
        assertEquals(List.of("Acme_Recorder_" + imei), asked); // the camera's Wi-Fi that the code names
    }

    @Test
    public void noCameraFoundOffersConnectHelpWhoseWifiRowOpensWifiSettings() throws Exception {
        CloudJobs.startApp();
        CameraNetworkStandIn.install(); // a Wi-Fi with no camera on it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        CameraTabFragment.isGotoDiscover = true; // back from the guide's Wi-Fi step
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array so the lambda passed to await can store the dialog it finds.
        BottomConnectHelpDialog[] help = {null};
        // Polls the fragment list for up to 60 s, keeping the last BottomConnectHelpDialog seen.
        assertTrue("connect help shown", CameraScreens.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BottomConnectHelpDialog) help[0] = (BottomConnectHelpDialog) f;
            return help[0] != null;
        }, 60_000));
        // The help sheet must offer adding a new device as well as the Wi-Fi row.
        assertTrue(help[0].findViewById(BaseResources.id.tv_add_new_dev).isShown());
        help[0].findViewById(BaseResources.id.tv_wifi).performClick(); // "Wi-Fi settings"
        Intent wifi = shadowOf(main).getNextStartedActivity();
        // The action and component are joined as text (either may be null and prints as "null"),
        // so any action or component naming Wi-Fi passes.
        assertTrue(wifi.toString(), String.valueOf(wifi.getAction() + wifi.getComponent()).toLowerCase().contains("wifi"));
    }
}
