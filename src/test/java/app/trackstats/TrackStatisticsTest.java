package app.trackstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.CloudJobs;
import app.detect.TrackUtils;
import app.tracksegment.TrackSegment2;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Track statistics: a track file in the layout the GPS extraction writes is loaded into a trip
 * (distance, top and mean speed, ascent), and the statistics screen cuts it into 1 km segments.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** 31 fixes 10 s apart, each 0.001 degree (about 111 m) further north, climbing 1 m each. */
    private File trackFile() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            lines.add(String.format(Locale.ENGLISH,
                    "2024/03/15 08:%02d:%02d N:%.6f E:120.500000 %.2f km/h - - - A:0.0 H:%d.0 -",
                    15 + i / 6, (i % 6) * 10, 30.25 + 0.001 * i, i == 7 ? 54.0 : 36.0, 10 + i));
        }
        File file = tmp.newFile("DTrack_20240315_081500_F.txt");
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        return file;
    }

    /** Shows the track on the statistics screen's model, as the screen does once its map is bound. */
    private List<TrackSegment2> publish(TrackStatisticsViewModel vm, DevTrack track) {
        vm.setDevTrack(track);
        vm.publishSelectedTrack();
        shadowOf(Looper.getMainLooper()).idle();
        return vm.getSegmentsLive().getValue();
    }

    @Test
    public void trackFileGivesTripTotalsAndKilometreSegments() throws Exception {
        DevTrack track = TrackUtils.loadTrack(trackFile().getPath(), false);

        assertEquals(31, track.gnrmcCacheList.size());
        assertEquals(3326, track.distance, 20); // 30 steps of 0.001 degree at 30 N
        assertEquals(15f, track.speedMax, 0.01f); // 54 km/h in m/s
        assertEquals(30f, track.altitude, 0.01f);
        assertTrue(track.startAddress.startsWith("N:30.250000/E:120.500000"));

        CloudJobs.startApp(); // the screen reads the speed unit from the started app's settings
        List<TrackSegment2> segments = publish(new TrackStatisticsViewModel(), track);
        assertEquals(4, segments.size());
        assertEquals("1", segments.get(0).indexText());
        assertTrue(segments.get(0).distanceText(), segments.get(0).distanceText().startsWith("1.1"));
        assertTrue(segments.get(3).distanceText(), segments.get(3).distanceText().startsWith("3.3"));
        assertEquals(10, segments.get(0).points.size());
    }

    @Test
    public void secondTrackShownCentresTheMapOnItsOwnPointsAlone() throws Exception {
        DevTrack track = TrackUtils.loadTrack(trackFile().getPath(), false);
        CloudJobs.startApp();
        TrackStatisticsViewModel vm = new TrackStatisticsViewModel();
        publish(vm, track);
        track.gnrmcCacheList = new ArrayList<>(track.gnrmcCacheList.subList(20, 31)); // 30.270 to 30.280 N
        publish(vm, track);
        assertEquals(30.275, vm.getStatsCalculator().getCenter().latitude, 1e-6);
    }

    @Test
    public void fixWithoutACourseTakesItsHeadingFromTheFixBefore() throws Exception {
        File file = tmp.newFile("east.txt"); // A:0.0 is no course; the second fix is 0.001 degree east
        Files.write(file.toPath(), Arrays.asList(
                "2024/03/15 08:15:00 N:30.250000 E:120.500000 36.00 km/h - - - A:0.0 H:10.0 -",
                "2024/03/15 08:15:10 N:30.250000 E:120.501000 36.00 km/h - - - A:0.0 H:10.0 -"), StandardCharsets.UTF_8);
        DevTrack track = TrackUtils.loadTrack(file.getPath(), false);
        assertEquals(90f, track.gnrmcCacheList.get(1).course, 0.5f);
    }

    @Test
    public void fileWithoutAValidFixGivesNoTrip() throws Exception {
        File file = tmp.newFile("empty.txt");
        Files.write(file.toPath(), "2024/03/15 08:15:00 N:NA E:NA - km/h - - - - - -\n".getBytes(StandardCharsets.UTF_8));
        assertNull(TrackUtils.loadTrack(file.getPath(), false));
    }
}
