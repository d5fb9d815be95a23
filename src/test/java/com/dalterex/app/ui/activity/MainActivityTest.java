/*
 * Builds the main screen under Robolectric and checks its four tabs, a tab switch requested
 * through an EventBus message, and the two-step back exit. It also checks the settings screen,
 * whose choices are read back from the stored ConfigInfo. The version-row test switches the brand
 * to fitcamx, adds a release record to the cloud's held version list, and restores both in a
 * finally block. The last two tests recreate the screen, as a turned phone does, to check that a
 * dialog is neither kept broken nor doubled.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.core.AppMode;
import com.dalterex.modeditor.home.AiEditorTabFragment;
import com.dalterex.modvip.account.home.VMeTabFragment;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.widget.dialogs.UpdateAppDialog;
import com.dalterex.app.ui.widget.dialogs.PermissionRequestDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.CloudJobs;
import ui.dialog.DefaultDialog;
import ui.dialog.UpdateReminderDialog;

/** The main screen of the default brand: its tabs, switching between them, back, the settings screen; a Me tab's version row. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built before each test; several tests build their own screen and use that instead.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, AppLaunch.toNextScreen()).setup().get();
    }

    @Test
    public void defaultBrandHasCameraAlbumAiEditAndMoreTabsAndSwitchesOnRequest() {
        assertEquals(4, main.tabFragments.size()); // the editor and membership plug-ins' tabs, its brand's video editing being on
        assertTrue(main.tabFragments.get(0).getFragment() instanceof CameraTabFragment);
        assertTrue(main.tabFragments.get(1).getFragment() instanceof AlbumTabFragment);
        assertTrue(main.tabFragments.get(2).getFragment() instanceof AiEditorTabFragment);
        assertTrue(main.tabFragments.get(3).getFragment() instanceof VMeTabFragment);
        // A SWITCH_TAB_POS message with position 3; idle() runs what the message posts to the main
        // thread before the checks.
        EventBus.getDefault().post(new ConfigEBusMsg(ConfigEBusMsg.SWITCH_TAB_POS, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertTrue(main.currentFragment instanceof VMeTabFragment);
    }

    @Test
    public void firstBackOnlyWarns() {
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The first press only records lastBackPressTime and leaves the screen open.
        assertTrue(main.lastBackPressTime > 0);
    }

    @Test
    public void secondBackExitsTheApp() throws Exception {
        main.onBackPressed();
        // exitStatus runs the second press and returns the code handed to System.exit.
        assertEquals(0, AppLaunch.exitStatus(main::onBackPressed)); // MyApplication.exitApp's System.exit(0)
    }

    @Test
    public void moreTabSettingsRowOpensAppSettingsWhereAUnitChoiceIsKept() {
        // Tab 3 is the Me tab, which holds the app setting row.
        main.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_app_setting).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), started.getComponent().getClassName());
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, started).setup().get();
        // Option 5 with choice 1 must be saved as mph; it is read from the DAO's first row, not
        // from memory, so the check shows the choice was stored.
        settings.applyOption(5, 1);
        assertEquals("mph", ((ConfigInfo) DalterexSDK.configMgr.configDao.findAll().get(0)).speedUnit);
    }

    @Test
    public void gpsAssistOffAsksAndContinueTurnsItOffWhileCancelKeepsItOn() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // GPS assist starts on, and turning it off first asks for confirmation.
        assertTrue(settings.gpsAssistView.isChecked());
        settings.gpsAssistView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick(); // Cancel
        assertTrue(settings.gpsAssistView.isChecked());
        // After Cancel the in-memory config still has the assistant open.
        assertFalse(DalterexSDK.configMgr.config.getIsCloseGpsAssistant());
        settings.gpsAssistView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalterex.base.BaseResources.id.first_btn).performClick(); // Continue
        assertFalse(settings.gpsAssistView.isChecked());
        // Continue saves the assistant as closed in the stored config.
        assertTrue(((ConfigInfo) DalterexSDK.configMgr.configDao.findAll().get(0)).getIsCloseGpsAssistant());
    }

    @Test
    public void simplifiedChineseChosenInSettingsRestartsTheMainScreenInChineseAndEnglishBringsItBack() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.applyOption(1, settings.languageCodes.indexOf("zh_CN")); // the language row's 简体中文
        // The language choice starts a new main screen, built here from the recorded intent, whose
        // camera tab label shows the chosen language.
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("添加摄像头", ((TextView) chinese.findViewById(R.id.camera_tab_view_0109)).getText().toString());
        // A fresh settings screen is built before switching back to English.
        settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.applyOption(1, settings.languageCodes.indexOf("en_US"));
        MainActivity english = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Add camera", ((TextView) english.findViewById(R.id.camera_tab_view_0109)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appVersionRowOffersTheNewReleaseWhoseUpdateOpensItsStorePage() throws Exception {
        AppMode brand = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.fitcamx; // a brand whose tabs end with the Me tab (the default brand's is the plug-in's)
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store URL is both the release's download path and what the update button must open.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        // held() gives the cloud's own version list, so the added release is what the version
        // check finds; finally removes it again.
        List<JSONObject> releases = (List<JSONObject>) CloudJobs.held("content", "versions");
        JSONObject release = new JSONObject().put("model", DalterexSDK.appMode.getUpdateModel()).put("version", "99.0.0")
                .put("category", Version.CAT_ANDROID).put("downloadPath", store).put("resp", 1); // resp 1: a store link
        releases.add(release);
        try {
            // The phone is put online so the check can reach the cloud.
            CloudJobs.phoneOnline();
            // For fitcamx the Me tab is at index 2.
            main.setCurrentTab(2);
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.viewLayoutAppVer).performClick(); // the Me tab's app version row
            // Polls for up to 10 s until the reminder dialog, found by its tag, is showing.
            assertTrue("update offered", CameraScreens.await(() -> DefaultDialog.findById("UpdateReminderDialog") != null
                    && DefaultDialog.findById("UpdateReminderDialog").isShowing(), 10_000));
            ((UpdateReminderDialog) DefaultDialog.findById("UpdateReminderDialog")).binding.tvConfirm.performClick();
            // Confirm starts an intent whose data is the store URL.
            assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            releases.remove(release);
            // The brand is restored so later tests get the default tabs.
            DalterexSDK.appMode = brand;
        }
    }

    @Test
    public void appDownloadDialogClosesWhenTheScreenTurnsInsteadOfCrashing() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Version release = new Version();
        release.model = DalterexSDK.appMode.getUpdateModel();
        release.version = "99.0.0";
        // A local address as the download path; only the dialog's survival of recreation is
        // checked.
        release.downloadPath = "http://127.0.0.1:9/app.apk";
        // The callback returns null for any version passed in.
        new UpdateAppDialog(screen.get(), release, version -> null).showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // the phone turned: the dialog is made again through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        // No UpdateAppDialog fragment may remain after recreation.
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UpdateAppDialog));
    }

    @Test
    public void mainScreenTurnedWhileAskingForPermissionsShowsOneRequest() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // the phone turned: the request is made again through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one permission request fragment after recreation, not one per creation of the
        // screen.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PermissionRequestDialog).count());
    }
}
