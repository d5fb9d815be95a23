package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.fragment.GpsSignalFragment;
import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.dalterex.app.ui.activity.fragment.SettingEdogRadarFragment;
import com.dalterex.app.ui.activity.fragment.VoltageLevelFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingAiKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingPlatformKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.config.ConfigTableView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.api.CloudJobs;
import devices.CameraNetworkStandIn;
import devices.MStarCameraStandIn;
import devices.NovatekCameraStandIn;
import ui.dialog.DefaultDialog;

/**
 * The camera settings' sub-pages whose rows show only for a camera that has the part (CameraSettingActivity rows 301,
 * 8003, 8004, 8005: an MStar stand-in camera that reports it from its own values; row 101: a Novatek one whose card fails;
 * row 229: a Novatek one that reads a voltage),
 * opened from the live view's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest extends CameraScreens {
    private MStarCameraStandIn mstar;

    @After
    public void stopMStar() throws Exception {
        // JUnit runs this subclass @After before the base class's stopCamera.
        if (mstar != null) mstar.close();
    }

    /** Starts the MStar camera with the given values and connects it. */
    private Device connect(String... values) throws Exception {
        CloudJobs.startApp();
        mstar = MStarCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("mstar"));
        // Values are read as key/value pairs, so connect("a", "1", "b", "2") sets a=1 and b=2. An
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < values.length; i += 2) mstar.setProperty(values[i], values[i + 1]);
        return CameraScreens.discoverAndConnect();
    }

    /** Opens the connected camera's settings from its live view's settings button. */
    private static CameraSettingActivity openSettings() throws Exception {
        CameraScreens.openPreview().get().onActionGotoSetting(null);
        CameraSettingActivity settings = CameraScreens.open(CameraSettingActivity.class, CameraScreens.started(10_000)).get();
        CameraScreens.idle(3000); // the screen reads the camera's values in the background
        return settings;
    }

    /**
     * The shown check matters here: these rows only appear for a camera with the part, so a hidden
     * row fails with its id in the message.
     */
    private static ConfigTableView row(CameraSettingActivity settings, int id) {
        ConfigTableView row = CameraSettingActivity.getItemMap(settings).get(id).tableView;
        assertTrue("row " + id + " shown", row.isShown());
        return row;
    }

    @Test
    public void radarPageShowsTheCameraRadarAndSwitchesItsAutoMute() throws Exception {
        connect("Camera.Menu.sp", "ROADRAY", "Camera.Menu.DataModel", "RD-100", // a ROADRAY camera with a radar fitted
                "Alarm.HighwaySpeedLimit", "90", "Alarm.AutoMute", "0");
        CameraSettingActivity settings = openSettings();
        row(settings, 301).performClick();
        CameraScreens.idle(500);
        SettingEdogRadarFragment radar = (SettingEdogRadarFragment) CameraSettingActivity.getCurrentFragment(settings);
        // The property HighwaySpeedLimit=90 is expected to show as the text "90/160".
        assertEquals("90/160", radar.highwaySpeedLimitView.textView.getText().toString());
        assertTrue(radar.autoMuteView.isShown());
        radar.autoMuteView.performClick();
        assertTrue("auto mute on", CameraScreens.await(() -> "1".equals(mstar.getProperty("Alarm.AutoMute")), 10_000));
    }

    @Test
    public void gpsSignalPageShowsTheSatellitesTheCameraSees() throws Exception {
        Device device = connect();
        mstar.seeSatellites("25,40,33");
        // The test waits until the device holds a satellite array, so the page opens with data
        // already present.
        assertTrue("satellites", CameraScreens.await(() -> device.status.gpsSignalArray != null, 10_000));
        CameraSettingActivity settings = openSettings();
        row(settings, 8004).performClick();
        CameraScreens.idle(500);
        GpsSignalFragment gps = (GpsSignalFragment) CameraSettingActivity.getCurrentFragment(settings);
        assertEquals(Arrays.asList(40, 33, 25), gps.bargraph.values);
        mstar.seeSatellites("45,20"); // the page follows the camera
        // The new report 45,20 must replace the values while the page stays open.
        assertTrue(CameraScreens.await(() -> gps.bargraph.values.equals(Arrays.asList(45, 20)), 10_000));
    }

    @Test
    public void simRowAndQrCodePageShowTheImeiOfACameraWithA4GModule() throws Exception {
        Device device = connect("Camera.Menu.IMEI", "861234567890123", "Camera.Menu.ICCID", "89860123456789012345");
        CameraSettingActivity settings = openSettings();
        // The SIM row 8005 is only checked for being shown; row() asserts it.
        row(settings, 8005);
        assertEquals("861234567890123", device.params.imei);
        row(settings, 8003).performClick();
        CameraScreens.idle(500);
        QRCodeFragment page = (QRCodeFragment) CameraSettingActivity.getCurrentFragment(settings);
        // A BitmapDrawable on the view shows that a QR image was generated from the IMEI.
        assertTrue(page.imeiQrView.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void kaiyiAiPageSwitchesTheCameraLaneWarning() throws Exception {
        connect("Camera.Menu.sp", "KAIYI", "Camera.Menu.menuXML", "ON"); // a KAIYI camera reads its menu files
        CameraSettingActivity settings = openSettings();
        // The kaiyi rows are tagged with the hash code of a string key, so the tag is matched
        // against that hash. If no row matches, findFirst().get() throws NoSuchElementException.
        settings.tableViews.stream().filter(v -> Integer.valueOf("setting.kaiyi.ai".hashCode()).equals(v.getTag()))
                .findFirst().get().performClick();
        CameraScreens.idle(500);
        SettingAiKaiyiFragment page = (SettingAiKaiyiFragment) CameraSettingActivity.getCurrentFragment(settings);
        page.tableViews.get(0).performClick(); // the camera's Adas.LDW switch
        assertTrue("lane warning on", CameraScreens.await(() -> "ON".equals(mstar.getProperty("Adas.LDW")), 10_000));
    }

    @Test
    public void kaiyiPlatformPageSetsTheCameraServerAddress() throws Exception {
        connect("Camera.Menu.sp", "KAIYI", "Camera.Menu.menuXML", "ON", "Camera.Menu.MainAddress", "10.0.0.1");
        CameraSettingActivity settings = openSettings();
        settings.tableViews.stream().filter(v -> Integer.valueOf("setting.kaiyi.platform".hashCode()).equals(v.getTag()))
                .findFirst().get().performClick();
        CameraScreens.idle(500);
        SettingPlatformKaiyiFragment page = (SettingPlatformKaiyiFragment) CameraSettingActivity.getCurrentFragment(settings);
        // The platform page's rows use the same hash-of-key tags; this one is tagged with the
        // camera property it edits.
        page.tableViews.stream().filter(v -> Integer.valueOf("Camera.Menu.MainAddress".hashCode()).equals(v.getTag()))
                .findFirst().get().performClick();
        // Here the confirm dialog carries the input field; the new address is typed there, then
        // confirmed with second_btn.
        DefaultDialog dialog = DefaultDialog.findById("showConfirmDialog"); // the text entry
        dialog.inputEdit.setText("10.0.0.2");
        dialog.rootView.findViewById(BaseResources.id.second_btn).performClick();
        assertTrue("address set", CameraScreens.await(() -> "10.0.0.2".equals(mstar.getProperty("Camera.Menu.MainAddress")), 10_000));
    }

    @Test
    public void formattedCardReadsAllOfItFree() throws Exception {
        Device device = connect();
        // The format is sent through the command sender directly, not through the settings screen.
        // A faultNo of 0 is the success the test expects.
        assertEquals(0, DalterexSDK.getModule(CameraService.class).cmdSender.setDeviceSdcardFormat(device, 0).faultNo); // as the format row runs it
        // After formatting, sdFree must equal sdCapacity within 1 << 20 (1048576) units.
        assertEquals(device.sdCapacity, device.params.sdFree, 1 << 20); // the emptied card's size, read after the format
    }

    @Test
    public void sdCardPageOfAFailedCardFormatsIt() throws Exception {
        List<JSONObject> links = (List<JSONObject>) CloudJobs.held("content", "links");
        JSONObject shop = new JSONObject().put("type", 101) // the cloud's SD card shop link, which the app syncs as it starts
                .put("links", new JSONArray().put(new JSONObject().put("content", "SD").put("url", "http://shop/sd")));
        links.add(shop);
        Locale was = ConfigMgr.appInfo.curLocale;
        try {
            CloudJobs.startApp();
            // The app syncs links as it starts, so this waits for link type 101 before connecting
            // the camera.
            assertTrue("links synced", CameraScreens.await(() -> RspLinks.getLinkByType(101) != null, 10_000));
            camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
            // The card state is set before discovery, so the connected device reports the failed
            // card and row 101 is shown.
            camera.cardState = 2; // the card fails (locked)
            CameraScreens.discoverAndConnect();
            // The locale is switched before openSettings, so the screen is built with it; the
            // saved value is restored in finally.
            DalterexSDK.configMgr.setCurLocal(Locale.SIMPLIFIED_CHINESE); // the page is for the Chinese app
            CameraSettingActivity settings = openSettings();
            row(settings, 101).performClick();
            CameraScreens.idle(500);
            SettingSDCardFormatFragment page = (SettingSDCardFormatFragment) CameraSettingActivity.getCurrentFragment(settings);
            assertTrue(page.tipView.isShown());
            page.checkSlotButton.performClick(); // then the format confirm
            DefaultDialog.findById("showConfirmDialog").rootView.findViewById(BaseResources.id.second_btn).performClick();
            assertTrue("card formatted", CameraScreens.await(() -> camera.cardState == 1, 10_000));
        } finally {
            DalterexSDK.configMgr.setCurLocal(was);
            links.remove(shop);
        }
    }

    @Test
    public void voltagePageShowsTheCameraVoltageAndSetsItsCutOffLevel() throws Exception {
        CloudJobs.startApp();
        camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("level"));
        // The voltage is given in tenths: 121 / 10 gives the "12.1V" checked below.
        camera.setVoltage(121); // its cut-off level (9001) starts at index 0
        CameraScreens.discoverAndConnect();
        CameraSettingActivity settings = openSettings();
        row(settings, 229).performClick();
        CameraScreens.idle(500);
        VoltageLevelFragment page = (VoltageLevelFragment) CameraSettingActivity.getCurrentFragment(settings);
        assertEquals("12.1V", page.voltageView.textView.getText().toString());
        // Clicking the level view at index 1 is expected to write "1" to setting 9001.
        page.levelViews.get(1).performClick();
        assertTrue("level kept", CameraScreens.await(() -> "1".equals(camera.getSetting("9001")), 10_000));
    }
}
