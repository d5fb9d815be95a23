/*
 * Tests the add-device flows for four brands. Each starts MainActivity, clicks a view by its id,
 * and follows each recorded start into the next screen with CameraScreens.open and
 * CameraScreens.started. startWithRadio grants location and BLE permissions, turns location on and
 * enables BleManager's adapter. cameraFound then feeds one scan result into every scan callback
 * the screen registered. Tests that switch DalterexSDK.appMode set Viidure back in a finally
 * block. After each test, stop() disconnects BLE devices and stops the app.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;

import com.clj.fastble.BleManager;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.custom.seemopen.guide.SeemopenOpenWifiGuideActivity;
import com.dalterex.app.custom.akeeyo.guide.AkeeyoSelectDeviceActivity;
import com.dalterex.app.device.widget.BtSearchConnectCameraDialog;
import com.dalterex.app.R;
import androidx.fragment.app.Fragment;
import com.dalterex.app.custom.spedal.CameraConnectGuideActivity;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.api.CloudJobs;

/**
 * Add a device through the guide (jobs.md 1.C): the Camera tab's "add" opens CameraGuideActivity (route
 * app/device_guide); its second step searches cameras over BLE (BtSearchConnectCameraDialog lists one found) and its
 * button opens the phone's Wi-Fi settings, leaving the tab to discover the camera when the user returns. Under akeeyo
 * "add" opens the device-type screen (route app/device_guide_akeeyo), whose BLE search leads on to the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraGuideTest {
    @After
    public void stop() {
        // BleManager is a process-wide singleton, so connections from one test are dropped before
        // the next test runs.
        BleManager.getInstance().disconnectAllDevice();
        CloudJobs.stopApp();
    }

    @Test
    public void addOpensTheGuideWhichFindsABleCameraAndOpensWifiSettings() throws Exception {
        BluetoothAdapter adapter = startWithRadio();
        // Reset first, so the final assertion proves that this run set the static flag.
        CameraTabFragment.isGotoDiscover = false;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the tab's startup work run before the click.
        CameraScreens.idle(500);
        main.findViewById(2131296483).performClick(); // "add"
        // The guide is built from the intent that the click started.
        CameraGuideActivity guide = CameraScreens.open(CameraGuideActivity.class, CameraScreens.started(5_000)).get();

        guide.actionBtn.performClick(); // step 2: join the camera's Wi-Fi; the BLE search starts
        cameraFound(adapter);
        // The BLE scan result led the guide to open its search dialog.
        assertNotNull("search dialog", guide.searchDialog);
        assertTrue(guide.searchDialog.getDialog().isShowing());

        // A second tap on the same button now goes on to the Wi-Fi settings.
        guide.actionBtn.performClick();
        Intent wifi = shadowOf(guide).getNextStartedActivity();
        // Accepts "wifi" in either the action or the component, lowercased. A missing part
        // concatenates as "null" and so cannot match.
        assertTrue(wifi.toString(), String.valueOf(wifi.getAction() + wifi.getComponent()).toLowerCase().contains("wifi"));
        assertTrue(guide.isFinishing());
        // The guide finishes with RESULT_OK and sets the static flag, which tells the tab to
        // discover the camera when the user returns.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(CameraTabFragment.isGotoDiscover);
    }

    /** Starts the app with this test's phone radio on (permissions granted); returns the radio. */
    private static BluetoothAdapter startWithRadio() throws Exception {
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Initialised with this test's application, so the adapter below is the Robolectric one
        // whose shadow the test controls.
        BleManager.getInstance().init(app); // the radio of this test's phone
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The BLE search the screen started finds one camera. */
    private static void cameraFound(BluetoothAdapter adapter) throws Exception {
        // Waits up to 5 s until the screen has registered at least one scan callback. Without one,
        // the result below would reach nobody.
        assertTrue(CameraScreens.await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(), 5_000));
        BluetoothDevice camera = adapter.getRemoteDevice("22:33:44:55:66:77");
        shadowOf(camera).setName("ACME_BW_C1");
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Each registered callback gets the same device with a null scan record, RSSI -60 and
            // timestamp 0.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(camera, null, -60, 0));
        }
        CameraScreens.idle(300);
    }

    @Test
    public void akeeyoDeviceTypeScreenLeadsFromAFoundCameraToTheGuide() throws Exception {
        BluetoothAdapter adapter = startWithRadio();
        // Under akeeyo, "add" opens the device-type screen. The finally block sets Viidure back,
        // not the brand that was in force before.
        DalterexSDK.appMode = AppMode.akeeyo;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            CameraScreens.idle(500);
            main.findViewById(2131296483).performClick(); // "add"
            AkeeyoSelectDeviceActivity types = CameraScreens.open(AkeeyoSelectDeviceActivity.class, CameraScreens.started(5_000)).get();
            cameraFound(adapter);
            BtSearchConnectCameraDialog found = null;
            // Keeps the last search dialog among the fragments. If there is none, found stays null
            // and the next line fails the test.
            for (Fragment f : types.getSupportFragmentManager().getFragments()) if (f instanceof BtSearchConnectCameraDialog) found = (BtSearchConnectCameraDialog) f;
            found.getDialog().findViewById(R.id.secondaryButton).performClick(); // the dialog's guide button
            // Reaching the guide from the dialog's button is the check; no further assertion
            // follows.
            CameraScreens.open(CameraGuideActivity.class, CameraScreens.started(5_000));
        } finally {
            DalterexSDK.appMode = AppMode.Viidure;
        }
    }

    @Test
    public void spedalConnectGuideOpensWifiSettings() throws Exception {
        CloudJobs.startApp();
        // Reset first, so the final assertion proves that this flow set the flag.
        CameraTabFragment.isGotoDiscover = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraScreens.idle(500);
        main.findViewById(2131296552).performClick(); // the tab's connect-guide notice
        CameraConnectGuideActivity guide = CameraScreens.open(CameraConnectGuideActivity.class, CameraScreens.started(2_000)).get();
        guide.binding.guideText.performClick();
        assertNotNull(shadowOf(guide).getNextStartedActivity()); // the Wi-Fi settings
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        // The flag tells the tab to discover the camera when the user comes back.
        assertTrue(CameraTabFragment.isGotoDiscover);
    }

    @Test
    public void seemopenGuideLeadsToTheWifiStep() throws Exception {
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Only the location permissions are granted, and no BLE radio is set up for this flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Brand switch; the finally block sets Viidure back.
        DalterexSDK.appMode = AppMode.seemopen;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            CameraScreens.idle(500);
            main.findViewById(2131296483).performClick(); // "add"
            SeemopenOpenWifiGuideActivity intro = CameraScreens.open(SeemopenOpenWifiGuideActivity.class, CameraScreens.started(5_000)).get();
            // The intro's button leads on to the shared guide screen.
            intro.binding.rtwOpenTheWifi.performClick();
            CameraGuideActivity guide = CameraScreens.open(CameraGuideActivity.class, CameraScreens.started(5_000)).get();
            assertEquals(1, guide.guideStep); // the brand's guide starts at joining the camera's Wi-Fi
        } finally {
            DalterexSDK.appMode = AppMode.Viidure;
        }
    }
}
