package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import com.dalterex.app.core.modules.update.model.Version;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.CloudJobs;
import ui.dialog.DefaultDialog;
import ui.dialog.UpdateReminderDialog;

/** The main screen of the default brand: its tabs, switching between them, back, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, AppLaunch.toNextScreen()).setup().get();
    }

    @Test
    public void defaultBrandHasCameraAlbumAndMeTabsAndSwitchesOnRequest() {
        assertEquals(3, main.tabFragments.size());
        assertTrue(main.tabFragments.get(0).getFragment() instanceof CameraTabFragment);
        assertTrue(main.tabFragments.get(1).getFragment() instanceof AlbumTabFragment);
        assertTrue(main.tabFragments.get(2).getFragment() instanceof MeTabFragment);
        EventBus.getDefault().post(new ConfigEBusMsg(ConfigEBusMsg.SWITCH_TAB_POS, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.currentFragment instanceof MeTabFragment);
    }

    @Test
    public void firstBackOnlyWarns() {
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(main.lastBackPressTime > 0);
    }

    @Test
    public void secondBackExitsTheApp() throws Exception {
        main.onBackPressed();
        assertEquals(0, AppLaunch.exitStatus(main::onBackPressed)); // MyApplication.exitApp's System.exit(0)
    }

    @Test
    public void meTabSettingsRowOpensAppSettingsWhereAUnitChoiceIsKept() {
        main.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.laySetting).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), started.getComponent().getClassName());
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, started).setup().get();
        settings.applyOption(5, 1);
        assertEquals("mph", ((ConfigInfo) DalterexSDK.configMgr.configDao.findAll().get(0)).speedUnit);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appVersionRowOffersTheNewReleaseWhoseUpdateOpensItsStorePage() throws Exception {
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        List<JSONObject> releases = (List<JSONObject>) CloudJobs.held("content", "versions");
        JSONObject release = new JSONObject().put("model", DalterexSDK.appMode.getUpdateModel()).put("version", "99.0.0")
                .put("category", Version.CAT_ANDROID).put("downloadPath", store).put("resp", 1); // resp 1: a store link
        releases.add(release);
        try {
            CloudJobs.phoneOnline();
            main.setCurrentTab(2);
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.viewLayoutAppVer).performClick(); // the Me tab's app version row
            assertTrue("update offered", CameraScreens.await(() -> DefaultDialog.findById("UpdateReminderDialog") != null
                    && DefaultDialog.findById("UpdateReminderDialog").isShowing(), 10_000));
            ((UpdateReminderDialog) DefaultDialog.findById("UpdateReminderDialog")).binding.tvConfirm.performClick();
            assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            releases.remove(release);
        }
    }
}
