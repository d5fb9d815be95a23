/*
 * Builds MainActivity under one brand at a time and drives that brand's own screens. Each test
 * sets DalterexSDK.appMode first, because the tabs and rows are chosen from it when the activity
 * is set up. The screens covered are web tabs, Me tab rows, tyre sensor setup and alarm settings,
 * a review form sent to the cloud, screens on a camera connected over a test network, and a
 * slow-card prompt. Teardown closes the opened screens, clears the track-camera pref, resets the
 * brand to Viidure, then stops the app, so no brand or flag carries into the next test.
 */
package com.dalterex.app.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.custom.damalu.DMLPositiveReviewActivity;
import com.dalterex.app.custom.damalu.DMLReviewSuccessActivity;
import com.dalterex.app.custom.onguard.StoreWebTabFragment;
import com.dalterex.app.custom.seemopen.SupportWebTabFragment;
import com.dalterex.app.custom.spedal.SpedalSelectTireCarTypeActivity;
import com.dalterex.app.custom.spedal.setting.SpedalTireSettingActivity;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.fragment.CommonConfigTabFragment;
import com.dalterex.base.ui.activity.CommonFragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalterex.app.ui.activity.feedback.AppFeedbackFragment;
import com.dalterex.base.widget.dialogs.CommonActivityDialog;
import com.dalterex.app.R;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.custom.gkugo.GKInstallCorrectFragment;
import com.dalterex.app.custom.gkugo.FiveGWifiGuidePopup;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import devices.NovatekCameraStandIn;
import ui.dialog.DefaultDialog;
import app.usecase.DeviceConnectUseCase;
import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;
import app.detect.SettingItem;
import app.tire.TireConfig;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.api.CloudJobs;
import com.dalterex.app.core.modules.account.service.AccountService;

/**
 * The brand variants (jobs.md 1.V), each with the brand the build names (DalterexSDK.appMode, which AppBootstrap
 * sets from assets/custom_build.properties): onguard's store tab, seemopen's support tab, spedal's track tab and its
 * tyre sensors added by vehicle type and its tyre alarm settings (Me tab), damalu's positive review sent to the cloud,
 * gkugo's projection popup and its install calibration (camera settings, AI page) on a DVR-host camera's live view,
 * and its 5G Wi-Fi guide over the camera album; mgdvrpro's dark first tab without a camera; looking's prompt to
 * format a slow card, asked on connect and sent to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandVariantsTest extends CameraScreens {
    /**
     * The account service that startApp returns; the damalu test registers a user on it.
     */
    private AccountService account;

    @Before
    public void startApp() throws Exception {
        account = CloudJobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.POST_NOTIFICATIONS);
        // Location is also reported as switched on, for screens that check the setting as well as
        // the permission.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    @After
    @Override
    public void stopCamera() throws Exception {
        super.stopCamera(); // the screens the test opened close before the app stops
        // Cleared here because the spedal track test sets it, and later tests must not see a
        // ride-track camera.
        PrefsHelper.put("connect_ride_track_camera_tagboolean", false);
        // Reset so the next test starts from Viidure unless it sets its own brand.
        DalterexSDK.appMode = AppMode.Viidure;
        CloudJobs.stopApp();
    }

    private static MainActivity main(AppMode brand) throws Exception {
        // Set before the activity is built, since the tabs are fixed during setup; the 500 ms idle
        // then lets the tab fragments attach.
        DalterexSDK.appMode = brand;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraScreens.idle(500);
        return main;
    }

    /** Taps the tab; returns the address of the web page it shows. */
    private static String webTab(MainActivity main, int index, Class<?> kind) throws Exception {
        main.setCurrentTab(index);
        CameraScreens.idle(500);
        // The tab's class must match the brand's web tab before its page address is read.
        Fragment tab = main.tabFragments.get(index).getFragment();
        assertEquals(kind, tab.getClass());
        // The web page is the tab's first child fragment, and its arguments carry web_url.
        return tab.getChildFragmentManager().getFragments().get(0).getArguments().getString("web_url");
    }

    @Test
    public void onguardHasAStoreTab() throws Exception {
        // Index 2 is the third tab.
        assertEquals(StoreWebTabFragment.GOODS_WEB_URL, webTab(main(AppMode.onguard), 2, StoreWebTabFragment.class));
    }

    @Test
    public void seemopenHasASupportTabInTheAppLanguage() throws Exception {
        // Only the prefix is checked, because the lang value follows the app language.
        assertTrue(webTab(main(AppMode.seemopen), 2, SupportWebTabFragment.class).startsWith(SupportWebTabFragment.SUPPORT_WEB_URL + "?lang="));
    }

    @Test
    public void nicecamHasAFeedbackFormAsItsHelpTab() throws Exception {
        MainActivity main = main(AppMode.nicecam);
        main.setCurrentTab(2);
        CameraScreens.idle(500);
        AppFeedbackFragment help = (AppFeedbackFragment) main.tabFragments.get(2).getFragment();
        // isShown is true only when the view and every parent are visible, so the form is really
        // on screen.
        assertTrue("the feedback form shown", help.submitButton.isShown());
    }

    @Test
    public void meTabAgreementRowsOpenTheirOwnPages() throws Exception {
        MainActivity main = main(AppMode.akeeyo);
        main.setCurrentTab(2);
        CameraScreens.idle(500);
        main.findViewById(R.id.layAl).performClick();
        // Each row starts an activity; started waits up to 5 s for it, and the web_url extra is
        // read from that intent.
        String user = CameraScreens.started(5000).getStringExtra("web_url");
        main.findViewById(R.id.layServer).performClick();
        String service = CameraScreens.started(5000).getStringExtra("web_url");
        // The user and service agreement rows must open different pages.
        assertNotEquals(user, service);
    }

    @Test
    public void akeeyoHelpRowListsItsHelpLinksWhoseManualOpensInTheBrowser() throws Exception {
        MainActivity main = main(AppMode.akeeyo);
        main.setCurrentTab(2);
        CameraScreens.idle(500);
        View help = main.findViewById(R.id.layHelp);
        assertTrue("help row shown", help.isShown());
        help.performClick();
        // The help row's intent is turned into a real activity, because Robolectric only records
        // started intents.
        CommonFragmentActivity page = Robolectric.buildActivity(CommonFragmentActivity.class, CameraScreens.started(5000)).setup().get();
        CameraScreens.idle(300);
        RecyclerView links = page.findViewById(R.id.lv_list);
        assertEquals(3, links.getAdapter().getItemCount()); // mail, support, manual
        links.scrollToPosition(2);
        // Scrolling alone lays out no rows here, so the list is measured and laid out at 1080 by
        // 1920 before the third row's view holder is fetched.
        links.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        links.layout(0, 0, 1080, 1920);
        ((CommonConfigTabFragment.ConfigTabAdapter.ConfigViewHolder) links.findViewHolderForAdapterPosition(2)).tableView.performClick();
        // The manual row starts an intent whose data is the manual's web address, which is how it
        // opens in the browser.
        assertEquals("https://www.brand.example/pages/manual", CameraScreens.started(2000).getDataString());
    }

    @Test
    public void spedalTrackCameraGetsATrackTab() throws Exception {
        PrefsHelper.put("connect_ride_track_camera_tagboolean", true); // a ride-track camera was connected
        MainActivity main = main(AppMode.spedal);
        // Compared by simple name; the track tab must replace the third tab once the pref is set.
        assertEquals("TrackListTabFragment", main.tabFragments.get(2).getFragment().getClass().getSimpleName());
    }

    @Test
    public void spedalAddsOneTyreSensorPerWheelOfTheChosenVehicle() throws Exception {
        MainActivity main = main(AppMode.spedal);
        main.findViewById(2131296483).performClick(); // "add": the device-type sheet
        CameraScreens.idle(300);
        SelectDeviceBottomDialog sheet = null;
        // The sheet is found among the activity's fragments, since the add click shows it as a
        // fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SelectDeviceBottomDialog) sheet = (SelectDeviceBottomDialog) f;
        assertSame(sheet.adapter(), ((RecyclerView) sheet.contentView.findViewById(R.id.deviceList)).getAdapter()); // the sheet lists them
        // The second tab of the sheet is the tyre sensor type.
        assertEquals(10, sheet.tabs().get(1).getDeviceType()); // tyre sensors
        assertEquals("Tyre pressure monitor", sheet.tabs().get(1).getTitle()); // the tab names its device
        tap(sheet.adapter(), 1);
        SpedalSelectTireCarTypeActivity types = CameraScreens.open(SpedalSelectTireCarTypeActivity.class, CameraScreens.started(2_000)).get();
        tap(types.getTireCarTypeAdapter(), 3); // a car, 4 wheels
        assertTrue(types.isFinishing());
        // The chosen vehicle adds its sensors to CameraService's temporary device list.
        List<Device> tyres = DalterexSDK.getModule(CameraService.class).tempDeviceList;
        assertEquals(4, tyres.size());
        // The fourth sensor has useType 8, and its installPosition equals its list index of 3.
        assertEquals(8, tyres.get(3).getUseType());
        assertEquals(3, tyres.get(3).getInstallPosition());
    }

    @Test
    public void spedalTyreAlarmSoundSwitchedOffInTheMeTabIsSaved() throws Exception {
        new TireConfig().save(); // defaults: alarm sound on
        MainActivity main = main(AppMode.spedal);
        main.setCurrentTab(2); // Me
        CameraScreens.idle(300);
        main.findViewById(R.id.tyre_pressure_layout).performClick();
        SpedalTireSettingActivity tyres = CameraScreens.open(SpedalTireSettingActivity.class, CameraScreens.started(2_000)).get();
        ViewGroup rows = tyres.binding.vzTpmsSetting;
        // Rows are matched by the key of their SettingItem tag rather than by position; clicking
        // the alarm_voice row turns the default sound off, which saves 0.
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object item = rows.getChildAt(i).getTag();
            if (item instanceof SettingItem && ((SettingItem) item).key.equals("alarm_voice")) rows.getChildAt(i).performClick();
        }
        assertEquals(0, TireConfig.Companion.getCurrent().getAlarmVoice());
    }

    /** A tap on a row of the list (its adapter's item listener; Robolectric lays out no rows in a sheet). */
    private static void tap(BaseQuickAdapter<?, ?> rows, int position) throws Exception {
        // The item listener is called directly with a plain view, and position picks the row; the
        // idle lets the screen it starts get recorded.
        rows.getOnItemClickListener().onItemClick(rows, new View(RuntimeEnvironment.getApplication()), position);
        CameraScreens.idle(300);
    }

    @Test
    public void damaluPositiveReviewIsSentWithItsOrder() throws Exception {
        CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        MainActivity main = main(AppMode.Viidure); // no AppMode names damalu: the cloud link type 105 opens it
        RspLinks.Link link = new RspLinks.Link(); // the cloud's review campaign (link type 105)
        link.type = 105;
        link.content = "{\"openas\":0}";
        CommonActivityDialog dialog = CommonActivityDialog.newInstance(link);
        // The dialog is shown on the main screen so its link handling has an activity to start
        // from.
        dialog.showFromActivity(main); // the campaign dialog
        CameraScreens.idle(300);
        dialog.handleLinkClick(link, null); // its cover tapped
        DMLPositiveReviewActivity review = CameraScreens.open(DMLPositiveReviewActivity.class, CameraScreens.started(2_000)).get();
        File photo = folder.newFile("review.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        review.setImagePath(photo.getPath()); // the picture the picker returned
        review.binding.inputOne.setText("me@example.com");
        review.binding.inputTwo.setText("ORDER-77");
        review.binding.inputThree.setText("card");
        review.binding.inputFour.setText("C1");
        review.binding.cancelButton.performClick(); // "submit"
        // Waits up to 10 s for the submission to finish and open the success screen.
        Intent done = CameraScreens.started(10_000);
        assertEquals(DMLReviewSuccessActivity.class.getName(), done.getComponent().getClassName());
        List<?> sent = (List<?>) CloudJobs.held("content", "feedback");
        // The cloud's feedback list receives the submission last, and it must carry the order
        // number.
        assertTrue(sent.get(sent.size() - 1).toString().contains("ORDER-77"));
    }

    @Test
    public void gkugoInstallCalibrationShowsTheCameraLiveView() throws Exception {
        DalterexSDK.appMode = AppMode.gkugo;
        // try-with-resources stops the camera when the test ends, even when an assertion fails.
        try (DvrHostCameraStandIn dvr = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("dvr"))) {
            assertNotNull("camera found", new DeviceConnectUseCase().discoverAndConnect());
            CameraScreens.openPreview().get().onActionGotoSetting(null); // the live view's settings button
            // Up to 10 s for the settings screen that the live view's button starts.
            CameraSettingActivity settings = CameraScreens.open(CameraSettingActivity.class, CameraScreens.started(10_000)).get();
            CameraScreens.idle(3000); // the screen reads the camera's values (its ADAS menu too) in the background
            settings.getWindow().getDecorView().findViewWithTag(1646115797).performClick(); // the AI settings page
            CameraScreens.idle(300);
            CameraSettingActivity.getCurrentFragment(settings).getView().findViewWithTag(7013).performClick(); // install calibration
            CameraScreens.idle(300);
            GKInstallCorrectFragment calibration = (GKInstallCorrectFragment) CameraSettingActivity.getCurrentFragment(settings);
            assertFalse(calibration.living); // step 1: the instructions only
            calibration.actionText.performClick(); // "start installing"
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            // Up to 20 s for both the fragment's living flag and the camera service's running
            // preview.
            assertTrue(CameraScreens.await(() -> calibration.living && camera.isPreviewRunning, 20_000)); // the picture to align the camera by
        }
    }

    @Test
    public void gkugoProjectionShowsTheDisconnectGuide() throws Exception {
        MainActivity main = main(AppMode.gkugo);
        main.onCarConnectionChanged(2); // the car reports projection (CarConnection)
        CameraScreens.idle(300);
        // The popup must be showing after the car connection change.
        assertTrue(main.popupView.isShow());
    }

    @Test
    public void gkugoAlbumOfACameraWith5GWifiOffShowsTheWifiGuide() throws Exception {
        DalterexSDK.appMode = AppMode.gkugo;
        try (DvrHostCameraStandIn dvr = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("dvr"))) {
            assertNotNull("camera found", new DeviceConnectUseCase().discoverAndConnect()); // its 5G Wi-Fi is off
            CameraScreens.openPreview().get().onActionGotoAlbum(null); // the live view's album button
            CameraAlbumNewActivity album = CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get();
            ViewGroup decor = (ViewGroup) album.getWindow().getDecorView();
            FiveGWifiGuidePopup guide = null;
            // The guide is searched only among the decor view's direct children, where the popup
            // attaches.
            for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof FiveGWifiGuidePopup) guide = (FiveGWifiGuidePopup) decor.getChildAt(i);
            assertTrue("5G Wi-Fi guide shown", guide != null && guide.isShow());
        }
    }

    @Test
    public void mgdvrproWithoutACameraShowsItsFirstTabDark() throws Exception {
        MainActivity main = main(AppMode.mgdvrpro); // no camera saved
        // On the first tab with no camera the strip is dark and the status bar background is
        // hidden; switching to tab 1 turns the dark mode off.
        assertTrue(main.tabStrip.darkMode);
        assertFalse(main.findViewById(R.id.status_bar_background).isShown());
        main.setCurrentTab(1);
        CameraScreens.idle(300);
        assertFalse(main.tabStrip.darkMode);
    }

    @Test
    public void lookingAsksToFormatASlowCardOnConnectAndTheCameraFormatsIt() throws Exception {
        // The test's camera starts on an installed test network with its card in a new folder;
        // teardown stops it.
        camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
        camera.cardState = 0x11; // the card is too slow
        CameraTabFragment.isGotoDiscover = true; // back from the guide's Wi-Fi step
        main(AppMode.looking);
        // Up to 30 s for the dialog with id showConfirmDialog to exist and show after connecting.
        assertTrue("format prompt", CameraScreens.await(() -> DefaultDialog.findById("showConfirmDialog") != null
                && DefaultDialog.findById("showConfirmDialog").isShowing(), 30_000));
        DefaultDialog.findById("showConfirmDialog").rootView.findViewById(R.id.second_btn).performClick(); // "format"
        // Formatting is complete when the camera holds no files and its card state reads 1, within
        // 15 s.
        assertTrue("card formatted", CameraScreens.await(() -> camera.getFiles().isEmpty() && camera.cardState == 1, 15_000));
    }
}
