package com.dalterex.modbaidumap.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;

/**
 * Offline maps (jobs.md 1.M), opened from a player's track map where the phone uses the Baidu map
 * (no Google Play services): the screen shows the map, and turning the map's privacy consent off
 * hides it and keeps that choice. The settings row and the players show the map only with Google
 * Play services, which the test phone lacks.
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
}
