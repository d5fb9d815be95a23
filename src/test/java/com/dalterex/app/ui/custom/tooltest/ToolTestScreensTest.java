package com.dalterex.app.ui.custom.tooltest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.custom.tooltest.preview.ToolTestPreviewActivity;
import com.dalterex.app.ui.custom.tooltest.setting.ToolTestSettingActivity;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWifiInfo;


import app.api.CloudJobs;
import app.tool.setting.DeviceConnectionState;
import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;

/**
 * Factory test (jobs.md 1.D): the app settings' tool row opens ToolTestSettingActivity; its start saves the Wi-Fi
 * prefix and password and opens ToolTestPreviewActivity, which lists the nearby camera Wi-Fi with that prefix and,
 * on auto test, joins it and connects the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolTestScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DvrHostCameraStandIn camera;

    @After
    public void stop() throws Exception {
        CloudJobs.stopApp();
        camera.close();
    }

    @Test
    public void setupOpensThePreviewWhichConnectsTheCameraOfThePrefix() throws Exception {
        camera = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        ScanResult nearby = new ScanResult(); // the camera's access point, and one of another prefix
        nearby.SSID = "DVR_STANDIN";
        nearby.BSSID = "00:11:22:33:44:77";
        nearby.level = -40;
        ScanResult other = new ScanResult();
        other.SSID = "HomeNet";
        other.BSSID = "00:11:22:33:44:01";
        WifiInfo joined = ShadowWifiInfo.newInstance(); // the phone is on the camera's Wi-Fi once it joins it
        shadowOf(joined).setSSID(nearby.SSID);
        shadowOf(joined).setBSSID(nearby.BSSID);
        for (android.content.Context c : new android.content.Context[]{app, DalterexSDK.context}) {
            WifiManager wifi = (WifiManager) c.getSystemService(android.content.Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            shadowOf(wifi).setScanResults(java.util.Arrays.asList(nearby, other));
            shadowOf(wifi).setConnectionInfo(joined);
        }

        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.app_tb_about).performClick();
        ToolTestSettingActivity setup = CameraScreens.open(ToolTestSettingActivity.class, CameraScreens.started(2_000)).get();
        setup.etWifiName.setText("dvr_");
        setup.etWifiPwd.setText("12345678");
        setup.etWifiSign.setText("0");
        setup.etIntervalTime.setText("5");
        setup.tv_test.performClick();
        Intent open = CameraScreens.started(5_000);
        assertEquals("dvr_", ((app.tool.setting.ToolSettingBean) open.getSerializableExtra(ToolTestPreviewActivity.SETTING_ARGUMENT)).wifiNamePre);

        java.lang.reflect.Field wifiHelper = EasyWifi.class.getDeclaredField("mInstance"); // as in a fresh app process, the
        wifiHelper.setAccessible(true);                                                  // Wi-Fi helper of this app's network
        wifiHelper.set(null, null);
        org.robolectric.android.controller.ActivityController<ToolTestPreviewActivity> screen = CameraScreens.open(ToolTestPreviewActivity.class, open);
        ToolTestPreviewActivity preview = screen.get();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); // the scan the screen started ends
        CameraScreens.idle(300);
        assertEquals(1, preview.deviceAdapter.getItems().size());
        DeviceConnectionState item = preview.deviceAdapter.getItems().get(0);
        assertEquals("DVR_STANDIN", item.getWifiInfo().ssid);

        preview.autoTestButton.performClick();
        assertTrue(CameraScreens.await(() -> item.getDevice() != null, 45_000));
        assertTrue(item.getDevice().isConnected());
        assertEquals("DVR-STANDIN", item.getDevice().model);
        assertTrue(item.paired);
        screen.pause().stop().destroy(); // its player's retries stop with the screen
    }
}
