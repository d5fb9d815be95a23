// The clips the stand-in cameras of this machine put on their cards (host side, not part of the app): small, well-formed MP4
// files (ftyp, mdat, moov with the movie's and one video track's header, its sample table and an H.264 sample entry), one
// opaque sample a second, that carry the GPS of the drive the car made while recording (GpsRouteStandIn) in the form the
// camera's family writes it: Novatek "free" GPS atoms in the stream, MStar's "gps0" records ended by "gsen" at the file's end,
// a HiSilicon-style "skip" block of text lines ended by "&&&&" and its size, or NMEA RMC sentences. A long clip a camera
// records in MPEG-TS holds a video PES a second (its PTS in its first 188-byte packet, its picture bytes in the second's others).
package devices;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Mp4ClipWriter {
    public enum Gps { NOVATEK, MSTAR, TAIL_TEXT, NMEA }

    /** The drive the car makes, back and forth, at 54 km/h. */
    private static final GpsRouteStandIn DRIVE = new GpsRouteStandIn(GpsRouteStandIn.CITY_DRIVE, 15, 20);
    private static final int SECONDS = 10, SAMPLE = 11_000, TIMESCALE = 1000;
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x28, (byte) 0xDA, 0x01, (byte) 0xE0, 0x08, (byte) 0x9F, (byte) 0x95}; // 1920x1080
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

    private Mp4ClipWriter() {
    }

    /** A 10 s clip recorded from start (ms), its GPS in the family's form; index varies the picture bytes. */
    public static byte[] clip(long start, int index, Gps form) {
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        int[] sampleAt = new int[SECONDS];
        int head = 32 + 8; // ftyp, mdat header
        for (int s = 0; s < SECONDS; s++) {
            sampleAt[s] = head + mdat.size();
            byte[] sample = new byte[SAMPLE];
            ByteBuffer.wrap(sample).putInt(SAMPLE - 4).put((byte) 0x65); // one NAL unit, length-prefixed
            for (int i = 5; i < SAMPLE; i++) sample[i] = (byte) (i * 7 + index + s);
            double[] fix = DRIVE.fixAt(start / 1000.0 + s);
            long at = start + s * 1000L;
            if (form == Gps.NOVATEK) put(sample, 64, novatekAtom(at, fix));
            if (form == Gps.NMEA) put(sample, 64, rmc(at, fix).getBytes(StandardCharsets.US_ASCII));
            mdat.write(sample, 0, SAMPLE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, box("ftyp", ascii("isom"), be(512), ascii("isom"), ascii("iso2"), ascii("avc1"), ascii("mp41")));
        write(out, box("mdat", mdat.toByteArray()));
        write(out, moov(start, sampleAt));
        if (form == Gps.MSTAR) write(out, box("free", mstarLog(start)));
        if (form == Gps.TAIL_TEXT) write(out, tailText(start));
        return out.toByteArray();
    }

    /** A clip of seconds recorded in MPEG-TS from start (ms), perSecond bytes a second (a multiple of 188), at file. */
    public static void ts(java.io.File file, long start, int seconds, int perSecond) throws java.io.IOException {
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            out.setLength((long) seconds * perSecond);
            for (int s = 0; s < seconds; s++) {
                long pts = 90_000L * (s + 1); // 90 kHz
                ByteBuffer p = ByteBuffer.allocate(188);
                p.put(new byte[]{0x47, 0x41, 0x00, (byte) (0x10 | s & 0x0F)}); // PES start on PID 0x100, payload only
                p.put(new byte[]{0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5}); // video PES, PTS only
                p.put(new byte[]{(byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)});
                p.put(new byte[]{0, 0, 0, 1}).put(SPS).put(new byte[]{0, 0, 0, 1}).put(PPS).put(new byte[]{0, 0, 0, 1, 0x65});
                while (p.hasRemaining()) p.put((byte) (start + s));
                byte[] second = java.util.Arrays.copyOf(p.array(), perSecond); // the PES goes on in the second's other packets
                for (int k = 188; k < perSecond; k += 188) {
                    java.util.Arrays.fill(second, k, k + 188, (byte) (start + s));
                    System.arraycopy(new byte[]{0x47, 0x01, 0x00, (byte) (0x10 | (s + k / 188) & 0x0F)}, 0, second, k, 4);
                }
                out.seek((long) s * perSecond);
                out.write(second);
            }
        }
    }

    // ---- the families' GPS forms ----

    /** A "free" atom holding "GPS " and one record: tag "gps", then (at 32) UTC time as six ints, status, N/S, E/W, then floats. */
    private static byte[] novatekAtom(long at, double[] fix) {
        ByteBuffer r = ByteBuffer.allocate(120).order(ByteOrder.LITTLE_ENDIAN);
        r.putInt(120).put(ascii("free")).put(ascii("GPS ")).putInt(76);
        r.put(ascii("gps")).position(16 + 32);
        Calendar c = utc(at);
        r.putInt(c.get(Calendar.HOUR_OF_DAY)).putInt(c.get(Calendar.MINUTE)).putInt(c.get(Calendar.SECOND))
                .putInt(c.get(Calendar.YEAR)).putInt(c.get(Calendar.MONTH) + 1).putInt(c.get(Calendar.DAY_OF_MONTH));
        r.put((byte) 'A').put((byte) (fix[0] < 0 ? 'S' : 'N')).put((byte) (fix[1] < 0 ? 'W' : 'E')).put((byte) 0);
        r.putFloat((float) Math.abs(fix[0])).putFloat((float) Math.abs(fix[1])).putFloat((float) (fix[2] * 3.6 / 1.852))
                .putFloat((float) fix[3]).putFloat((float) fix[4]);
        return r.array();
    }

    /** "gps0", a 32-byte record a second (lat, lon doubles, altitude float, speed, date and time bytes, valid), a spare record, "gsen". */
    private static byte[] mstarLog(long start) {
        ByteBuffer r = ByteBuffer.allocate(4 + (SECONDS + 1) * 32 + 8).order(ByteOrder.LITTLE_ENDIAN);
        r.put(ascii("gps0"));
        for (int s = 0; s < SECONDS; s++) {
            double[] fix = DRIVE.fixAt(start / 1000.0 + s);
            Calendar c = local(start + s * 1000L);
            r.putDouble(fix[0]).putDouble(fix[1]).putFloat((float) fix[4]).putShort((short) Math.round(fix[2] * 3.6))
                    .put((byte) (c.get(Calendar.YEAR) % 100)).put((byte) (c.get(Calendar.MONTH) + 1)).put((byte) c.get(Calendar.DAY_OF_MONTH))
                    .put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND))
                    .put((byte) 5).put((byte) 1).put((byte) 0).put((byte) 0);
        }
        r.position(r.position() + 32);
        r.put(ascii("gsen")).putInt(0);
        return r.array();
    }

    /** A "skip" block (size, type, a 20-byte header), a 4-byte flag and a 128-byte text line a second, then "&&&&" and the block's size. */
    private static byte[] tailText(long start) {
        ByteBuffer r = ByteBuffer.allocate(8 + 20 + SECONDS * 132 + 8);
        r.putInt(r.capacity()).put(ascii("skip")).put(ascii("GPSDATA")).position(28);
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        for (int s = 0; s < SECONDS; s++) {
            double[] fix = DRIVE.fixAt(start / 1000.0 + s);
            String line = String.format(Locale.ENGLISH, "%s %c:%f %c:%f %.2f km/h x:0.000 y:0.000 z:0.000 A:%.1f H:%.1f -",
                    at.format(new java.util.Date(start + s * 1000L)), fix[0] < 0 ? 'S' : 'N', Math.abs(fix[0]), fix[1] < 0 ? 'W' : 'E',
                    Math.abs(fix[1]), fix[2] * 3.6, fix[3], fix[4]);
            r.putInt(s + 1).put(ascii(line)).position(28 + (s + 1) * 132);
        }
        return r.put(ascii("&&&&")).putInt(r.capacity()).array();
    }

    /** $GPRMC with its position as ddmm.mmmm and its checksum. */
    private static String rmc(long at, double[] fix) {
        Calendar c = utc(at);
        String body = String.format(Locale.ENGLISH, "GPRMC,%02d%02d%02d.00,A,%s,%s,%s,%s,%.1f,%.1f,%02d%02d%02d,,,A",
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                ddmm(Math.abs(fix[0]), "%02d%07.4f"), fix[0] < 0 ? "S" : "N", ddmm(Math.abs(fix[1]), "%03d%07.4f"), fix[1] < 0 ? "W" : "E",
                fix[2] * 3.6 / 1.852, fix[3], c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100);
        int sum = 0;
        for (char ch : body.toCharArray()) sum ^= ch;
        return String.format(Locale.ENGLISH, "$%s*%02X\r\n", body, sum);
    }

    private static String ddmm(double degrees, String format) {
        int whole = (int) degrees;
        return String.format(Locale.ENGLISH, format, whole, (degrees - whole) * 60);
    }

    private static Calendar utc(long at) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        c.setTimeInMillis(at);
        return c;
    }

    private static Calendar local(long at) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(at);
        return c;
    }

    // ---- the movie ----

    private static byte[] moov(long start, int[] sampleAt) {
        long created = start / 1000 + 2_082_844_800L; // seconds since 1904
        int duration = SECONDS * TIMESCALE;
        byte[] matrix = ByteBuffer.allocate(36).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0)
                .putInt(0).putInt(0).putInt(0x40000000).array();
        byte[] mvhd = full("mvhd", be((int) created), be((int) created), be(TIMESCALE), be(duration), be(0x10000), new byte[]{1, 0},
                new byte[10], matrix, new byte[24], be(2));
        byte[] tkhd = fullFlags("tkhd", 3, be((int) created), be((int) created), be(1), be(0), be(duration), new byte[8], new byte[4],
                new byte[4], matrix, be(1920 << 16), be(1080 << 16));
        byte[] mdhd = full("mdhd", be((int) created), be((int) created), be(TIMESCALE), be(duration), new byte[]{0x55, (byte) 0xC4}, new byte[2]);
        byte[] hdlr = full("hdlr", be(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] avcC = box("avcC", new byte[]{1, 0x42, (byte) 0xC0, 0x28, (byte) 0xFF, (byte) 0xE1}, be16(SPS.length), SPS,
                new byte[]{1}, be16(PPS.length), PPS);
        byte[] avc1 = box("avc1", new byte[6], be16(1), new byte[16], be16(1920), be16(1080), be(0x480000), be(0x480000), be(0),
                be16(1), new byte[32], be16(0x18), be16(-1), avcC);
        byte[] stsd = full("stsd", be(1), avc1);
        byte[] stts = full("stts", be(1), be(SECONDS), be(TIMESCALE));
        byte[] stss = full("stss", be(1), be(1));
        byte[] stsc = full("stsc", be(1), be(1), be(1), be(1));
        byte[] sizes = new byte[4 * SECONDS], offsets = new byte[4 * SECONDS];
        for (int s = 0; s < SECONDS; s++) {
            System.arraycopy(be(SAMPLE), 0, sizes, 4 * s, 4);
            System.arraycopy(be(sampleAt[s]), 0, offsets, 4 * s, 4);
        }
        byte[] stsz = full("stsz", be(0), be(SECONDS), sizes);
        byte[] stco = full("stco", be(SECONDS), offsets);
        byte[] vmhd = fullFlags("vmhd", 1, new byte[8]);
        byte[] dinf = box("dinf", full("dref", be(1), fullFlags("url ", 1)));
        byte[] minf = box("minf", vmhd, dinf, box("stbl", stsd, stts, stss, stsc, stsz, stco));
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
        return box("moov", mvhd, trak);
    }

    // ---- boxes ----

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] p : parts) size += p.length;
        write(out, be(size));
        write(out, ascii(type));
        for (byte[] p : parts) write(out, p);
        return out.toByteArray();
    }

    private static byte[] full(String type, byte[]... parts) {
        return fullFlags(type, 0, parts);
    }

    private static byte[] fullFlags(String type, int flags, byte[]... parts) {
        byte[][] all = new byte[parts.length + 1][];
        all[0] = be(flags);
        System.arraycopy(parts, 0, all, 1, parts.length);
        return box(type, all);
    }

    private static void put(byte[] into, int at, byte[] bytes) {
        System.arraycopy(bytes, 0, into, at, bytes.length);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] be(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] be16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
