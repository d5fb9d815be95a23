package com.dalterex.app.ui.custom.tooltest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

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


import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import com.dalterex.app.phone.PhoneWifi;
import app.tool.setting.DeviceConnectionState;
import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;

/**
 * Factory test (jobs.md 1.D): the app settings' tool row, shown in the test tool mode only, opens
 * ToolTestSettingActivity; its start saves the Wi-Fi prefix and password and opens ToolTestPreviewActivity, which lists
 * the nearby camera Wi-Fi with that prefix (the phone's scan) and, on auto test, joins it and connects the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolTestScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DvrHostCameraStandIn camera;

    @After
    public void stop() throws Exception {
        AppBootstrap.testToolSelectAppMode = null;
        PhoneWifi.leave();
        CloudJobs.stopApp();
        camera.close();
    }

    @Test
    public void setupOpensThePreviewWhichConnectsTheCameraOfThePrefix() throws Exception {
        CameraNetworkStandIn network = CameraNetworkStandIn.install();
        camera = network.network("DVR_STANDIN", DvrHostCameraStandIn.CAMERA_IP, () -> DvrHostCameraStandIn.startOn(network, folder.newFolder("card")));
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        PhoneWifi.join("DVR_STANDIN"); // the phone is on the camera's Wi-Fi; its scan lists the stand-in networks in range

        AppSettingActivity user = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals("no factory test row for the app's users", View.GONE, user.findViewById(R.id.app_tb_about).getVisibility());
        AppBootstrap.testToolSelectAppMode = "6zhentan"; // the test tool's start with a brand picked (SplashActivity.onTestToolStart)
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.app_tb_about).getVisibility());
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
        CameraScreens.idle(300); // the scan the screen started ends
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
