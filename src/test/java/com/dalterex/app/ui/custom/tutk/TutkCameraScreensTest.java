package com.dalterex.app.ui.custom.tutk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.R;
import com.dalterex.app.ui.activity.CameraAlbumActivity;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.widget.config.ConfigTableView;
import com.lanterel.api.W18DVToolApi;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.phone.PhoneWifi;
import devices.CameraNetworkStandIn;
import devices.TutkCameraStandIn;
import ui.dialog2.ParamSelectDialog;

/**
 * The TUTK W18 (type 11) screens (jobs.md 1.D): the Camera tab opens TutkCameraPreviewActivity for the connected
 * camera, whose mode picker sets the camera's mode; its settings button opens TutkCameraSettingActivity, which lists
 * the camera's settings (its card size, an option row) and sets the option picked on the camera; its album shortcut
 * opens the old camera album (jobs.md 1.G), which lists the card's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class TutkCameraScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TutkCameraStandIn tutk;

    @After
    public void stop() throws Exception {
        W18DVToolApi.disConnectDevice();
        CloudJobs.stopApp();
        tutk.close();
    }

    /** The Camera tab's Connect on the saved TUTK camera opens its preview. */
    private TutkCameraPreviewActivity openPreview() throws Exception {
        tutk = TutkCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("tutk"));
        CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        PhoneWifi.join("TUTK_STANDIN", TutkCameraStandIn.CAMERA_IP);
        W18DVToolApi.initTool(app); // as CameraTabFragment does for the sargo brand
        AppBootstrap.getInstance().activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompletableFuture<SocDetectInfo> search = CompletableFuture.supplyAsync(() -> new DeviceDetector().detectSpecificType(11));
        while (!search.isDone()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search broadcast
        Device d = new Device(); // as CameraService.deviceDiscover makes it from the detection (no brand probes type 11)
        d.devType = search.get().devType;
        d.ssid = d.devUuid = "W18_CAM";
        d.ipAddrStr = new DeviceDetector().defaultHost(11);
        CameraService service = DalterexSDK.getModule(CameraService.class);
        service.deviceConnect(d);
        service.saveDevice(d, true); // the tab's camera

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraScreens.idle(500);
        main.findViewById(2131296543).performClick(); // Connect on the camera's card
        return CameraScreens.open(TutkCameraPreviewActivity.class, CameraScreens.started(10_000)).get();
    }

    @Test
    public void previewSetsTheModeAndSettingsSetAnOptionOnTheCamera() throws Exception {
        TutkCameraPreviewActivity preview = openPreview();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the stream starts a second after the preview opens
        assertTrue("card size read on the camera's status event",
                CameraScreens.await(() -> preview.sdCardLeft.getText().toString().endsWith("/32.0GB"), 5_000));
        preview.modeButtonLeft.performClick();
        ((ParamSelectDialog) ShadowDialog.getLatestDialog()).buttonOption2.performClick();
        assertEquals(2, tutk.getMode());
        assertTrue("the camera's status report closes the wait and shows the new mode", CameraScreens.await(() -> preview.waitDialog == null
                && preview.modeTextLeft.getText().toString().equals(preview.getString(R.string.camera_rec_mode_loop)), 5_000));

        preview.settingsButton.performClick();
        TutkCameraSettingActivity settings = CameraScreens.open(TutkCameraSettingActivity.class, CameraScreens.started(2_000)).get();
        java.util.List<ConfigTableView> rows = new java.util.ArrayList<>();
        LinearLayout group = (LinearLayout) settings.settingsContainer.getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ConfigTableView) rows.add((ConfigTableView) group.getChildAt(i));
        }
        assertEquals("32.0GB", rows.get(0).textView.getText().toString().replaceAll(".*/", "")); // free/total of the camera's card
        assertEquals("3 min", rows.get(1).textView.getText().toString());
        rows.get(1).performClick();
        CameraScreens.idle(300);
        BottomSettingSelectDialog options = null;
        for (Object f : settings.getSupportFragmentManager().getFragments()) if (f instanceof BottomSettingSelectDialog) options = (BottomSettingSelectDialog) f;
        options.selectListener.onItemSelected(options, options.items, 2); // the row "5 min" tapped (Robolectric lays out no rows in a sheet)
        assertEquals(2, tutk.getSetting("loop_time"));
        settings.handleItemAction(-1, new org.json.JSONObject().put("tag", "format")); // as a tap on a format row
        ui.dialog.DefaultDialog prompt = ui.dialog.DefaultDialog.findById("showConfirmDialog");
        assertEquals(String.format(settings.getString(R.string.ask_format), ""), ((android.widget.TextView)
                prompt.findViewById(com.dalterex.base.BaseResources.id.info_text)).getText().toString());
        prompt.dismiss(); // the prompt stays registered under its id while it shows
    }

    @Test
    public void shortcutOpensTheOldCameraAlbumWithTheCardsVideos() throws Exception {
        TutkCameraPreviewActivity preview = openPreview();
        preview.findViewById(R.id.tutk_preview_shotcut_btn).performClick();
        CameraAlbumActivity album = CameraScreens.open(CameraAlbumActivity.class, CameraScreens.started(2_000)).get();
        assertTrue("card videos listed", CameraScreens.await(() -> album.remoteResService.getRecyclerVideoList().size() == 3, 10_000));
    }

    /** Opened for its race tab (4, the number the pip tab has in a local album), the old camera album shows its race page. */
    @Test
    public void oldCameraAlbumOpenedForItsRaceTabShowsTheRacePage() throws Exception {
        TutkCameraPreviewActivity preview = openPreview();
        android.content.Intent intent = new android.content.Intent(preview, CameraAlbumActivity.class).putExtra("index_tab", 4);
        CameraAlbumActivity album = CameraScreens.open(CameraAlbumActivity.class, intent).get();
        assertSame(album.raceList, album.layouts.get(album.currentIndex));
    }
}
