package com.dalterex.modbaidumap.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.api.CloudJobs;
import app.init.UiResInitializer;

/**
 * Offline maps (jobs.md 1.M), opened from a player's track map where the phone uses the Baidu map
 * (no Google Play services): the screen shows the map, and turning the map's privacy consent off
 * hides it and keeps that choice. The settings row and the players show the map only with Google
 * Play services, which the test phone lacks. A city typed is found in the catalogue, downloads to 100% and is listed
 * again when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineBaiduMapActivityTest {

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void trackMapOpensTheOfflineMapWhoseConsentSwitchHidesTheMap() throws Exception {
        CloudJobs.startApp();
        BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VerticalMapView trackMap = new VerticalMapView(player);
        player.setContentView(trackMap);
        trackMap.findViewById(R.id.detailButton).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(OfflineBaiduMapActivity.class.getName(), started.getComponent().getClassName());

        OfflineBaiduMapActivity offline = Robolectric.buildActivity(OfflineBaiduMapActivity.class, started).setup().get();
        View mapArea = offline.findViewById(R.id.all_map_area);
        assertEquals(View.VISIBLE, mapArea.getVisibility());
        offline.findViewById(R.id.app_setting_map_enable_layout).performClick();
        assertEquals(View.GONE, mapArea.getVisibility());
        assertEquals(false, PrefsHelper.get("baidu_map_agreeprivacy_tagboolean", true));
        offline.findViewById(R.id.app_setting_map_enable_layout).performClick(); // consent back on for later tests
        assertEquals(View.VISIBLE, mapArea.getVisibility());
    }

    @Test
    public void aCityTypedIsFoundDownloadedAndListedAgainOnTheNextPage() throws Exception {
        CloudJobs.startApp();
        new UiResInitializer(MyApplication.getInstance()).initPlugins(); // the start's map SDK step
        ActivityController<OfflineBaiduMapActivity> page = Robolectric.buildActivity(OfflineBaiduMapActivity.class).setup();
        ((EditText) page.get().findViewById(R.id.search_edit)).setText("shenz");
        ListView found = page.get().findViewById(R.id.search_list);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals("Shenzhen", ((TextView) found.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        found.getChildAt(0).findViewById(R.id.down_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.pause().stop().destroy();

        ListView downloaded = Robolectric.buildActivity(OfflineBaiduMapActivity.class).setup().get().findViewById(R.id.downloaded_list);
        downloaded.measure(0, 0);
        downloaded.layout(0, 0, 1080, 1920);
        assertEquals("Shenzhen", ((TextView) downloaded.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        assertEquals("100%", ((TextView) downloaded.getChildAt(0).findViewById(R.id.ratio_text)).getText().toString());
    }
}
