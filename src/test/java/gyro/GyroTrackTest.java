/*
 * Checks the gyro code on synthetic sensor files. GyroDataParser turns a text file of six numbers
 * per line into a GyroTrack with its turn events. GyroUtils parses such a file into kept data
 * under a directory and loads it back by clip name. Each test writes its input to a fresh
 * temporary directory.
 */
package gyro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GyroTrackTest {

    /** 10 s at 50 Hz: driving straight, then a 4 s turn at 0.4 rad/s (about 90 degrees), then straight again. */
    private static File writeTurn(File dir) throws Exception {
        File f = new File(dir, "turn.txt");
        try (FileWriter w = new FileWriter(f)) {
            for (int i = 0; i < 500; i++) {
                float yaw = i >= 150 && i < 350 ? 0.4f : 0f;
                // The sixth number is the yaw rate. Samples 150 to 349 carry 0.4, so the turn
                // spans 200 samples, 4 s at 50 Hz. 0.4 rad/s times 4 s is 1.6 rad, about 92
                // degrees, inside the 80 to 100 the test accepts.
                w.write("2.0 1.5 9.8 0.01 0.02 " + yaw + "\n");
            }
        }
        return f;
    }

    @Test
    public void turnIsFoundAndKeptTrackLoadsWithItsStartTime() throws Exception {
        File dir = Files.createTempDirectory("gyro").toFile();
        File raw = writeTurn(dir);
        String arPath = new File(dir, "ar").getAbsolutePath();

        GyroTrack track = new GyroDataParser().parseFile(raw.getAbsolutePath(), 1000L);
        assertNotNull(track);
        assertEquals(500, track.count);
        assertEquals(1, track.turnEvents.size());
        GyroEvent turn = (GyroEvent) track.turnEvents.get(0);
        assertEquals(GyroEvent.Gyro_Event_Turn_Left, turn.type);
        assertTrue(turn.total > 80 && turn.total < 100);
        // Sample 250 lies in the middle of the turn, so it must map to that same event object.
        assertEquals(turn, track.getEvent(250));

        // The kept data is looked up by the clip's file name: /DCIM/turn.MP4, a url ending in
        // /DCIM/turn.MP4 and /sdcard/turn.MP4 all reach what was written for turn.MP4.
        assertFalse(GyroUtils.isGyroParsed(arPath, "/DCIM/turn.MP4"));
        assertTrue(GyroUtils.parseGyroFile(arPath, raw.getAbsolutePath(), "turn.MP4", 1234L));
        assertTrue(GyroUtils.hasArData(arPath, "http://cam/DCIM/turn.MP4"));
        GyroTrack kept = GyroUtils.load(arPath, "/sdcard/turn.MP4");
        assertEquals(1234L, kept.startTime);
        assertEquals(50f, kept.frameRate, 0f);
        assertEquals(500, kept.frameCount);
    }

    @Test
    public void tooFewOrMissingSamplesGiveNoTrack() throws Exception {
        File dir = Files.createTempDirectory("gyro").toFile();
        File few = new File(dir, "few.txt");
        // The middle line has only three numbers. With two full lines the parser must return null,
        // parseGyroFile must report false, and load then finds nothing.
        Files.write(few.toPath(), "1 2 3 4 5 6\n1 2 3\n1 2 3 4 5 6\n".getBytes());
        assertNull(new GyroDataParser().parseFile(few.getAbsolutePath(), 0));
        assertFalse(GyroUtils.parseGyroFile(dir.getAbsolutePath(), few.getAbsolutePath(), "few.MP4", 0));
        assertNull(GyroUtils.load(dir.getAbsolutePath(), "few.MP4"));
    }
}
