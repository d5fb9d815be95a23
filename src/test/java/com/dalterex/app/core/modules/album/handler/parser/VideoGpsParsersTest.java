/*
 * Builds small video files byte by byte, one per GPS layout, runs the matching parser's
 * phaserLocalFile on each, and reads back the track text file it writes, one line per accepted
 * fix. Each builder follows the layout its parser expects. These are MP4 boxes with a gps index
 * pointing into mdat, a block at the file's tail closed by a flag and its size, and JSON blocks
 * scattered in the stream. The RMC test calls ParserUtils directly on sentence strings.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * GPS extraction of the other chipset layouts (an MP4 gps index box, the Vii tail block, iCatch JSON
 * blocks, NMEA RMC): video files made here give a track file with one text line per fix.
 * The Novatek layout goes through GpsDataPhraseHandler (GpsDataPhraseHandlerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGpsParsersTest {
    /**
     * Holds the source videos and track files; the folder is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Record payloads are little-endian, while box headers use ByteBuffer's default big-endian
     * order.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * An MP4 box is a 4-byte big-endian size that counts the 8-byte header plus the payload,
     * followed by the 4-character type; "gps " needs its trailing space to fill 4 bytes.
     */
    private static byte[] box(String type, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(8 + payload.length);
        b.putInt(8 + payload.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(payload);
        return b.array();
    }

    /** A 256-byte record: "LOOK" at 16, then date/time ints and the fix doubles from 24. */
    private static byte[] mp4Record(int second) {
        // Bytes that are not written stay zero; the parser reads fixed offsets within the 256
        // bytes.
        ByteBuffer b = le(256);
        b.position(16);
        b.put("LOOK".getBytes(StandardCharsets.US_ASCII));
        // The ints from 24 are year, month, day, hour, minute and second. The stored hour is 0,
        // yet the expected line shows 08, so the parser moves the hour forward by eight.
        b.putInt(24, 2024).putInt(28, 3).putInt(32, 15).putInt(36, 0).putInt(40, 15).putInt(44, second);
        // Hemisphere letters are stored as ints, each followed by its coordinate as a double.
        b.putInt(48, 'N').putDouble(56, 30.25).putInt(64, 'E').putDouble(72, 120.5);
        // Speed 36.0, heading 5.0 and altitude 12.5 come out as "36.00 km/h", "A:5.0" and
        // "H:12.5", so this speed is printed without conversion.
        b.putDouble(80, 36.0).putDouble(88, 5.0).putDouble(96, 12.5);
        // The three doubles at 112 to 128 become x, y and z, printed with three decimals.
        b.putDouble(112, 0.1).putDouble(120, 0.2).putDouble(128, 0.3);
        return b.array();
    }

    @Test
    public void mp4GpsBoxIndexLeadsToTheRecordsInMdat() throws Exception {
        byte[] ftyp = box("ftyp", "isom\0\0\0\0isom".getBytes(StandardCharsets.US_ASCII));
        int recordCount = 2;
        // Sizes for two records: the gps box is 8 header + 8 index header + 8 per record = 32, and
        // moov adds 8 = 40. ftyp is 8 + 12 = 20, so mdat data starts at 20 + 40 + 8 = 68.
        int gpsBoxSize = 8 + 8 + 8 * recordCount;
        int moovSize = 8 + gpsBoxSize;
        int mdatDataStart = ftyp.length + moovSize + 8;
        ByteBuffer index = le(8 + 8 * recordCount);
        index.putInt(4, recordCount); // byte 12 of the box
        for (int m = 0; m < recordCount; m++) {
            // Each index entry is an absolute file offset and a length, here (68, 256) and then
            // (324, 256).
            index.putInt(8 + 8 * m, mdatDataStart + 256 * m).putInt(12 + 8 * m, 256);
        }
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(mp4Record(30));
        records.write(mp4Record(31));
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        mp4.write(ftyp);
        mp4.write(box("moov", box("gps ", index.array())));
        mp4.write(box("mdat", records.toByteArray()));
        File src = tmp.newFile("DVR0001.mp4");
        Files.write(src.toPath(), mp4.toByteArray());
        File track = new File(tmp.getRoot(), "track.txt");

        assertTrue(new Mp4BoxGpsParser().phaserLocalFile(src.getPath(), track.getPath(), 0));

        List<String> lines = lines(track);
        // Each record gives one line, and the second record (second 31) comes after the first.
        assertEquals(2, lines.size());
        assertEquals("2024/03/15 08:15:30 N:30.250000 E:120.500000 36.00 km/h x:0.100 y:0.200 z:0.300 A:5.0 H:12.5 -", lines.get(0));
        assertTrue(lines.get(1).startsWith("2024/03/15 08:15:31 "));
    }

    /** Vii tail block: size, "skip", 20-byte header, 4-byte index + 128-byte text per fix, then flag and size. */
    private static byte[] viiVideo(String flag, String... gpsLines) {
        // Block size for n lines is 4 size + 4 "skip" + 20 header = 28, plus 132 per line, plus 4
        // flag + 4 size; three lines give 28 + 396 + 8 = 432.
        int blockSize = 28 + 132 * gpsLines.length + 8;
        // 20000 zero bytes come first so that the block sits at the very end of the file, where
        // the flag and the block size close it.
        ByteBuffer b = ByteBuffer.allocate(20000 + blockSize);
        b.position(20000);
        b.putInt(blockSize).put("skip".getBytes(StandardCharsets.US_ASCII)).put(new byte[20]);
        for (int i = 0; i < gpsLines.length; i++) {
            byte[] text = new byte[128];
            byte[] line = gpsLines[i].getBytes(StandardCharsets.US_ASCII);
            // Each line is zero-padded to 128 bytes; a line longer than 128 bytes would make
            // arraycopy throw.
            System.arraycopy(line, 0, text, 0, line.length);
            b.putInt(i).put(text);
        }
        b.put(flag.getBytes(StandardCharsets.US_ASCII)).putInt(blockSize);
        return b.array();
    }

    @Test
    public void viiTailBlockLinesAreKeptAndAZeroYearIsRead() throws Exception {
        File src = tmp.newFile("VII0001.MP4");
        Files.write(src.toPath(), viiVideo("&&&&",
                "2024/03/15 08:15:30 N:30.250000 E:120.500000 18.52 km/h - - - A:90.0 H:12.5 -",
                "0024/03/15 08:15:31 N:30.250100 E:120.500100 18.52 km/h - - - A:90.0 H:12.5 -",
                "not a gps line"));
        File track = new File(tmp.getRoot(), "track.txt");

        assertTrue(new ViiSocGpsParser().phaserLocalFile(src.getPath(), track.getPath(), 0));

        List<String> lines = lines(track);
        // Three lines go in and two come out: "not a gps line" is dropped, and the "0024" year is
        // read as 2024.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("2024/03/15 08:15:31 N:30.250100"));
        // another tail flag is not a Vii block
        File other = tmp.newFile("OTHER.MP4");
        Files.write(other.toPath(), viiVideo("$$$$", "2024/03/15 08:15:30 N:30.250000 E:120.500000"));
        // The same layout with the flag "$$$$" is refused, so phaserLocalFile returns false.
        assertFalse(new ViiSocGpsParser().phaserLocalFile(other.getPath(), track.getPath(), 0));
    }

    /**
     * Builds one JSON block with every value as a string; month and second vary per block so that
     * a bad month can be injected.
     */
    private static String icatchJson(String month, String second) {
        return "{\"Head\":\"GPS\",\"MYear\":\"2024\",\"MMonth\":\"" + month + "\",\"MDay\":\"15\","
                + "\"MHour\":\"08\",\"MMinute\":\"15\",\"MSecond\":\"" + second + "\",\"NS\":\"N\","
                + "\"OLatitude\":\"30.25\",\"EW\":\"E\",\"OLongitude\":\"120.5\",\"Speed\":\"10\","
                + "\"GsensorX\":\"0.1\",\"GsensorY\":\"0.2\",\"GsensorZ\":\"0.3\"}";
    }

    @Test
    public void icatchJsonBlocksInTheStreamBecomeLinesAndBadDatesAreSkipped() throws Exception {
        // more than one 188000-byte read block: smaller files are rejected
        byte[] video = new byte[200000];
        // The middle block has month 13, which is not a valid date, so only seconds 30 and 32
        // yield lines.
        String[] blocks = {icatchJson("03", "30"), icatchJson("13", "31"), icatchJson("03", "32")};
        for (int k = 0; k < blocks.length; k++) {
            byte[] json = blocks[k].getBytes(StandardCharsets.US_ASCII);
            // Blocks are placed 4000 bytes apart starting at offset 1000 (1000, 5000, 9000), with
            // zeros around them.
            System.arraycopy(json, 0, video, 1000 + 4000 * k, json.length);
        }
        File src = tmp.newFile("ICATCH01.MOV");
        Files.write(src.toPath(), video);
        File track = new File(tmp.getRoot(), "track.txt");

        assertTrue(new ICatchSocGpsParser().phaserLocalFile(src.getPath(), track.getPath(), 0));

        List<String> lines = lines(track);
        assertEquals(2, lines.size());
        // Speed "10" comes out as 18.52 km/h (10 × 1.852), so the JSON speed is read as knots;
        // coordinates and sensor values keep their text form.
        assertEquals("2024/03/15 08:15:30 N:30.25 E:120.5 18.52 km/h x:0.1 y:0.2 z:0.3 - - -", lines.get(0));
        assertTrue(lines.get(1).startsWith("2024/03/15 08:15:32 "));
    }

    @Test
    public void rmcSentenceIsConvertedOnlyWhenTheFixIsActive() {
        // An active RMC sentence (status A) is converted. The knots speed becomes km/h (10.0 gives
        // 18.52) and the course becomes A:90.0, while latitude and longitude stay in the
        // sentence's ddmm.mmmm form.
        assertEquals("2024/03/15 08:15:30 N:3015.0000 E:12030.0000 18.52 km/h - - - A:90.0 - -",
                ParserUtils.parseVideoGPRMC("$GPRMC,081530,A,3015.0000,N,12030.0000,E,10.0,90.0,150324,,,A*6C"));
        // Status V gives null, and so does a GGA sentence: only active RMC sentences are
        // converted.
        assertNull(ParserUtils.parseVideoGPRMC("$GPRMC,081530,V,3015.0000,N,12030.0000,E,10.0,90.0,150324,,,N*7B"));
        assertNull(ParserUtils.parseVideoGPRMC("$GPGGA,081530,3015.0000,N,12030.0000,E,1,08,0.9,545.4,M,46.9,M,,*47"));
        // isGpsLineValid accepts this line but refuses the same line with the year 1999.
        assertTrue(ParserUtils.isGpsLineValid("2024/03/15 08:15:30 N:30.250000 E:120.500000"));
        assertFalse(ParserUtils.isGpsLineValid("1999/03/15 08:15:30 N:30.250000 E:120.500000"));
    }
}
