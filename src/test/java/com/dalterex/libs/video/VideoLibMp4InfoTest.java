package com.dalterex.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import devices.Mp4ClipWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The local player reads a video's length and whether it has sound from the MP4 boxes in Java,
 * without the native video library (which is absent here): mvhd version 0 and 1, audio only
 * when a "soun" track exists, and 0 / no sound for a file that can't be read. A conversion
 * command keeps a path with spaces as one argument.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibMp4InfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] box(String type, byte[]... children) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] child : children) {
            body.write(child);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    private static byte[] mvhd(int version, long timescale, long duration) {
        ByteBuffer b = ByteBuffer.allocate(version == 1 ? 112 : 100);
        b.put((byte) version).put(new byte[3]);
        if (version == 1) {
            b.putLong(0).putLong(0).putInt((int) timescale).putLong(duration);
        } else {
            b.putInt(0).putInt(0).putInt((int) timescale).putInt((int) duration);
        }
        return b.array();
    }

    private static byte[] track(String handler) throws IOException {
        byte[] hdlr = ByteBuffer.allocate(25).putInt(0).putInt(0)
                .put(handler.getBytes(StandardCharsets.US_ASCII)).array();
        return box("trak", box("mdia", box("hdlr", hdlr)));
    }

    private String write(String name, byte[]... boxes) throws IOException {
        File file = new File(tmp.getRoot(), name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : boxes) {
            out.write(b);
        }
        Files.write(file.toPath(), out.toByteArray());
        return file.getAbsolutePath();
    }

    @Test
    public void readsLengthAndSoundFromTheMp4Boxes() throws IOException {
        VideoLib lib = VideoLib.getInstance();
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), new byte[4]);

        String withSound = write("a.mp4", ftyp,
                box("moov", box("mvhd", mvhd(0, 1000, 90500)), track("vide"), track("soun")));
        assertEquals(90000, lib.getDuraion(withSound));
        assertTrue(lib.isContainAudio(withSound));

        String mute = write("b.mp4", ftyp, box("moov", box("mvhd", mvhd(1, 600, 600L * 12)), track("vide")));
        assertEquals(12000, lib.getDuraion(mute));
        assertFalse(lib.isContainAudio(mute));

        String missing = new File(tmp.getRoot(), "gone.mp4").getAbsolutePath();
        assertEquals(0, lib.getDuraion(missing));
        assertFalse(lib.isContainAudio(missing));
    }

    /** A clip cut from a folder whose name has a space: the path stays one argument. */
    @Test
    public void splitsAClipInAFolderWithASpace() throws IOException {
        File dir = tmp.newFolder("my clips");
        File clip = new File(dir, "in.mp4");
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1_700_000_000_000L, 0, Mp4ClipWriter.Gps.NOVATEK));
        File cut = new File(dir, "cut.mp4");

        assertEquals(0, VideoLib.getInstance().splitVideo(1, 2, clip.getPath(), cut.getPath()));
        assertTrue(cut.isFile());
    }
}
