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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import devices.GpsRouteStandIn;
import devices.Mp4ClipWriter;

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

    /** A Novatek camera's clip (stubs/devices/Mp4ClipWriter): a "free" GPS atom a second; no other parser takes it. */
    @Test
    public void downloadedNovatekVideoGivesATrackFile() throws Exception {
        long start = 1710490530000L; // 2024-03-15 08:15:30 UTC
        File src = tmp.newFile("20240315_001530_F.MP4");
        Files.write(src.toPath(), Mp4ClipWriter.clip(start, 0, Mp4ClipWriter.Gps.NOVATEK));
        VTrack track = trackFor("DTrack_20240315_001530_F");

        assertTrue(new GpsDataPhraseHandler().phraseLocalVideoFile(null, src.getPath(), track, 60));

        List<String> lines = Files.readAllLines(new File(track.localUrl).toPath(), StandardCharsets.UTF_8);
        assertEquals(10, lines.size()); // a fix a second, each once
        // time moves from the camera's UTC to UTC+8, speed from knots to km/h
        double[] fix = new GpsRouteStandIn(GpsRouteStandIn.CITY_DRIVE, 15, 20).fixAt(start / 1000.0);
        assertEquals(String.format(Locale.ENGLISH, "2024/03/15 16:15:30 N:%f E:%f 54.00 km/h - - - A:%.1f H:20.0 -",
                (float) fix[0], (float) fix[1], fix[3]), lines.get(0));
        assertTrue(GpsDataPhraseHandler.isGpsTxtValid(track.localUrl));
        assertFalse(new File(track.getLocalHolderUrl()).exists());
    }

    /** An MStar camera's clip: 32-byte "gps0" records ended by "gsen" at the file's end; the track keeps the speed written. */
    @Test
    public void downloadedMStarVideoKeepsItsSpeed() throws Exception {
        long start = 1710490530000L;
        File src = tmp.newFile("2024_0315_081530_0001.MP4");
        Files.write(src.toPath(), Mp4ClipWriter.clip(start, 0, Mp4ClipWriter.Gps.MSTAR));
        VTrack track = trackFor("DTrack_2024_0315_081530_0001");

        assertTrue(new GpsDataPhraseHandler().phraseLocalVideoFile(null, src.getPath(), track, 60));
        double[] fix = new GpsRouteStandIn(GpsRouteStandIn.CITY_DRIVE, 15, 20).fixAt(start / 1000.0);
        String line = Files.readAllLines(new File(track.localUrl).toPath(), StandardCharsets.UTF_8).get(0);
        assertTrue(line, line.contains(" " + Math.round(fix[2] * 3.6) + " km/h "));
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
