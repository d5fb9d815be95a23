/*
 * Loads a twelve-fix trip from a temporary file and opens the statistics screen for it the way the
 * track list does. It then checks the distance text, the polyline drawn on the Baidu map and the
 * camera centre.
 */
package com.dalterex.app.device.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.CloudJobs;
import app.detect.TrackUtils;
import app.init.UiResInitializer;
import app.launcher.AppNavigator;

/** Track on a map: a trip picked in the track list opens the statistics screen, which draws it on the map. */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsDataActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        // Pairs with CloudJobs.startApp in the test.
        CloudJobs.stopApp();
    }

    @Test
    public void pickedTripIsDrawnOnTheMapAndCentred() throws Exception {
        List<String> lines = new ArrayList<>();
        // These are the same twelve fixes as in the track list test: N 30.25 to 30.261 and E 120.5
        // to 120.5055, five seconds apart.
        for (int i = 0; i < 12; i++) {
            lines.add(String.format(Locale.ENGLISH, "2024/03/15 08:15:%02d N:%.6f E:%.6f 36.00 km/h - - - A:0.0 H:10.0 -",
                    i * 5, 30.25 + 0.001 * i, 120.5 + 0.0005 * i));
        }
        // The TemporaryFolder rule deletes this file after the test.
        File file = tmp.newFile("DTrack_20240315_081500_F.txt");
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        CloudJobs.startApp();
        new UiResInitializer(MyApplication.getInstance()).initPlugins(); // the start's map SDK step
        DevTrack track = TrackUtils.loadTrack(file.getPath(), false);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openTrackStatistics(list, track); // as TrackListTabFragment does on a tap
        // Robolectric records the launch instead of running it, so the screen is built from this
        // intent.
        Intent started = shadowOf(list).getNextStartedActivity();
        TrackStatisticsDataActivity screen = Robolectric.buildActivity(TrackStatisticsDataActivity.class, started).setup().get();
        // Runs what the screen posted to the main looper during setup, so the distance text and
        // map overlays exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The fixes span 0.011° north (about 1.22 km) and 0.0055° east (about 0.53 km at latitude
        // 30.25). That makes the straight trip about 1.33 km, so the text must begin with "1.".
        assertTrue(((TextView) screen.findViewById(R.id.text_view_2_2)).getText().toString().startsWith("1.")); // ~1.3 km
        BaiduMap map = ((BaiduMapAdapter) ((MapView) screen.findViewById(R.id.map)).getChildAt(0)).baiduMap;
        // The map keeps its overlays in a private field; the loop below keeps the last Polyline
        // among them.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        Polyline line = null;
        for (Object o : (List<?>) f.get(map)) if (o instanceof Polyline) line = (Polyline) o;
        // The polyline has one map point per fix in the file.
        assertEquals(12, line.getPoints().size());
        // the map shows Baidu's BD-09 positions: GPS shifted by a little under 0.02 degree
        LatLng first = line.getPoints().get(0), last = line.getPoints().get(11);
        assertEquals(30.25, first.latitude, 0.02);
        assertEquals(120.5, first.longitude, 0.02);
        // the camera is centred on the trip
        assertEquals((first.latitude + last.latitude) / 2, map.getMapStatus().target.latitude, 1e-4);
        assertEquals((first.longitude + last.longitude) / 2, map.getMapStatus().target.longitude, 1e-4);
    }
}
