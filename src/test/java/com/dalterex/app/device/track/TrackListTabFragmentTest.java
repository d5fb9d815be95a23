/*
 * Writes one trip file into the phone's track folder, opens the track list page through the
 * router, waits for the list to show the file, then taps the trip row and expects the statistics
 * screen to start.
 */
package com.dalterex.app.device.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.activity.CommonFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.CloudJobs;
import app.navigation.CommonRouter;

/**
 * The track list (jobs.md 1.L), opened from the "me" tab's track row: it lists the trips stored on
 * the phone under a day header, and a tapped trip opens its statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListTabFragmentTest {

    @After
    public void stop() {
        // Pairs with CloudJobs.startApp in the test.
        CloudJobs.stopApp();
    }

    @Test
    public void storedTripIsListedAndOpensItsStatistics() throws Exception {
        CloudJobs.startApp();
        List<String> lines = new ArrayList<>();
        // Twelve fixes five seconds apart (08:15:00 to 08:15:55), each 0.001° further north and
        // 0.0005° further east, starting from N 30.25 E 120.5.
        for (int i = 0; i < 12; i++) {
            lines.add(String.format(Locale.ENGLISH, "2024/03/15 08:15:%02d N:%.6f E:%.6f 36.00 km/h - - - A:0.0 H:10.0 -",
                    i * 5, 30.25 + 0.001 * i, 120.5 + 0.0005 * i));
        }
        File dir = new File(StorageMgr.USER_TRACK_PATH);
        // Creates the track folder if it is missing; Files.write below fails when the parent
        // folder does not exist.
        dir.mkdirs();
        Files.write(new File(dir, "DTrack_20240315081500_55.txt").toPath(), lines, StandardCharsets.UTF_8);

        BaseActivity me = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommonRouter.openCommonPage(me, "fragment.spedal_trackList", "Tracks");
        // Robolectric records the started activity instead of launching it, so the page is built
        // from this intent below.
        Intent page = shadowOf(me).getNextStartedActivity();
        CommonFragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, page).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(R.id.track_list_layout)).getChildAt(0);
        // Polls for up to ten seconds of real time until the adapter has both rows: the sleep
        // gives work on other threads time to finish, and idling the main looper runs what reached
        // it.
        for (long end = System.currentTimeMillis() + 10_000; list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount()); // the day header and the trip
        // Brings row 1 into view; without a layout pass, findViewHolderForAdapterPosition below
        // finds no holder to click.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays out the row

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent stats = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackStatisticsDataActivity.class.getName(), stats.getComponent().getClassName());
    }
}
