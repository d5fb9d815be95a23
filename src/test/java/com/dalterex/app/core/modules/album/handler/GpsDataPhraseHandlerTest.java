package com.dalterex.app.core.modules.album.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.VTrack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Job: GPS extraction of a downloaded dashcam video. The handler tries its parsers in turn, keeps
 * the track file that holds a valid fix and drops the "_pd" placeholder; a file without GPS leaves
 * no track and keeps the placeholder, so it is not parsed again.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsDataPhraseHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VTrack trackFor(String name) {
        VTrack track = new VTrack();
        track.localUrl = new File(tmp.getRoot(), name + ".txt").getPath();
        return track;
    }

    /** A Novatek record: "freeGPS", the "gps" tag 12 bytes on, the fix (UTC h m s y m d, status, N, E) 32 bytes after it. */
    private static void putNvtRecord(ByteBuffer b, int at, int second) {
        b.position(at);
        b.put("freeGPS".getBytes(StandardCharsets.US_ASCII));
        b.position(at + 12);
        b.put("gps".getBytes(StandardCharsets.US_ASCII));
        b.position(at + 44);
        b.putInt(0).putInt(15).putInt(second).putInt(2024).putInt(3).putInt(15);
        b.put((byte) 'A').put((byte) 'N').put((byte) 'E').put((byte) 0);
        b.putFloat(30.25f).putFloat(120.5f).putFloat(10f).putFloat(90f).putFloat(12.5f);
    }

    /** No other parser takes the file, so the Novatek one (60 windows of 3600 bytes for 60 s) does. */
    @Test
    public void downloadedNovatekVideoGivesATrackFile() throws Exception {
        byte[] video = new byte[240000];
        ByteBuffer b = ByteBuffer.wrap(video).order(ByteOrder.LITTLE_ENDIAN);
        for (int k = 0; k < 3; k++) {
            putNvtRecord(b, 3600 * (2 + 3 * k) + 1000, 30 + k);
        }
        File src = tmp.newFile("20240315_001530_F.MP4");
        Files.write(src.toPath(), video);
        VTrack track = trackFor("DTrack_20240315_001530_F");

        assertTrue(new GpsDataPhraseHandler().phraseLocalVideoFile(null, src.getPath(), track, 60));

        List<String> lines = Files.readAllLines(new File(track.localUrl).toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        // time moves from the camera's UTC to UTC+8, speed from knots to km/h
        assertEquals("2024/03/15 08:15:30 N:30.250000 E:120.500000 18.52 km/h - - - A:90.0 H:12.5 -", lines.get(0));
        assertTrue(GpsDataPhraseHandler.isGpsTxtValid(track.localUrl));
        assertFalse(new File(track.getLocalHolderUrl()).exists());
    }

    @Test
    public void videoWithoutGpsLeavesNoTrackAndIsNotParsedTwice() throws Exception {
        File src = tmp.newFile("20240315_001530_F.MP4");
        Files.write(src.toPath(), new byte[240000]);
        VTrack track = trackFor("DTrack_none");
        GpsDataPhraseHandler handler = new GpsDataPhraseHandler();

        assertFalse(handler.phraseLocalVideoFile(null, src.getPath(), track, 60));
        assertFalse(new File(track.localUrl).exists());
        assertTrue(new File(track.getLocalHolderUrl()).exists());
        // the placeholder marks the file as handled
        assertTrue(handler.phraseLocalVideoFile(null, src.getPath(), track, 60));
    }
}
