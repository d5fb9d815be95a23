// Stand-in for a GoPlus / Generalplus (type 7) dashcam on this machine: the device end of the GPSOCKET command frames
// that the GPCam SDK stand-in (tortenia.com.GPCamLib.CamWrapper) sends to TCP 8081. It answers status, mode, its
// Menu.xml, settings, record, mic, snapshot, file list, thumbnails, download, delete, vendor and firmware commands
// from its own state and the card files it makes (it has no GPS: live GPS and track queries get no answer).
package devices;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoPlusCameraStandIn implements AutoCloseable {
    /** A GoPlus address the code names (DeviceDefaults.DFT_IPADDR_GOPLUS2); the "gpcam.host" setting points the SDK at it. */
    public static final String CAMERA_IP = "192.168.100.1";
    public static final int CMD_PORT = 8081;
    private static final byte[] HEADER = "GPSOCKET".getBytes(StandardCharsets.US_ASCII);
    private static final int FORMAT_ID = 0x0207, RESET_ID = 0x0208;
    /** A camera takes a moment to answer; the SDK's caller (GoPlusMgr) starts waiting only after it has sent. */
    private static final long REPLY_MS = 50;

    /** A card file: its type letter (A video, L locked video, J photo) and number name it, e.g. MOVI0001.mov. */
    public static final class CardFile {
        public final char letter;
        public final int number;
        public final long time;

        CardFile(char letter, int number, long time) {
            this.letter = letter;
            this.number = number;
            this.time = time;
        }

        public String name() {
            return String.format(Locale.ENGLISH, "%s%04d.%s", letter == 'J' ? "PICT" : letter == 'L' ? "LOCK" : "MOVI",
                    number, letter == 'J' ? "jpg" : "mov");
        }
    }

    private final File root;
    private final ServerSocket server;
    private final List<CardFile> files = new CopyOnWriteArrayList<>();
    /** Setting id -> value: one byte for a list or switch (the option id), text for a text setting. */
    private final Map<Integer, byte[]> settings = new TreeMap<>();
    private volatile boolean running = true;
    private volatile boolean recording;
    private volatile boolean mic = true;
    private volatile int mode;   // 0 record, 1 capture, 2 playback, 3 menu
    private long recordStart;
    private int counter;
    private ByteArrayOutputStream firmwareIn = new ByteArrayOutputStream();
    private byte[] firmware;

    public GoPlusCameraStandIn(File root) throws IOException {
        this.root = root;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        defaults();
        long now = System.currentTimeMillis();
        add('A', now - 180_000L);
        add('A', now - 120_000L);
        add('L', now - 60_000L);
        add('J', now);
        SocketServers.start(server, this::serve, "goplus-standin", () -> running);
    }

    /** Starts a stand-in camera in a folder, makes 192.168.100.1:8081 reach it and points "gpcam.host" there. */
    public static GoPlusCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        GoPlusCameraStandIn camera = new GoPlusCameraStandIn(root);
        network.route(CAMERA_IP, CMD_PORT, camera.getPort());
        System.setProperty("gpcam.host", CAMERA_IP);
        return camera;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public List<CardFile> getFiles() {
        return new ArrayList<>(files);
    }

    public boolean isRecording() {
        return recording;
    }

    public int getMode() {
        return mode;
    }

    /** A setting's value: its option id for a list or switch, -1 when it has none. */
    public synchronized int getSetting(int id) {
        byte[] v = settings.get(id);
        return v == null || v.length != 1 ? -1 : v[0] & 0xFF;
    }

    public synchronized String getText(int id) {
        byte[] v = settings.get(id);
        return v == null ? null : new String(v, StandardCharsets.ISO_8859_1);
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    @Override
    public void close() throws IOException {
        running = false;
        server.close();
    }

    private synchronized void defaults() {
        settings.clear();
        text(768, "GOPLUS_STANDIN");            // Wi-Fi name
        text(769, "12345678");                  // Wi-Fi password
        text(36866, "00:11:22:33:44:77");       // bssid
        text(36867, "1");                       // capability string: snapshot while recording
        text(36873, "1");                       // preview mode
        text(36870, "GP_STANDIN_V1.0.0");       // software version
        settings.put(3, new byte[]{1});         // record file duration: 3 min
        settings.put(4, new byte[]{0});         // WDR off
        settings.put(6, new byte[]{1});         // date stamp on
    }

    private void text(int id, String value) {
        settings.put(id, value.getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- card ----

    private synchronized CardFile add(char letter, long time) throws IOException {
        CardFile f = new CardFile(letter, ++counter, time);
        File file = fileOf(f);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), letter == 'J' ? SocketServers.jpeg(640, 360, f.name())
                : Mp4ClipWriter.clip(time, counter, Mp4ClipWriter.Gps.TAIL_TEXT));
        files.add(f);
        return f;
    }

    private File fileOf(CardFile f) {
        return new File(root, "DCIM/" + f.name());
    }

    /** The 13-byte name-list entry: letter, number LE, time yy MM dd hh mm ss, size in KB LE. */
    private byte[] entry(CardFile f) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(f.time);
        int kb = (int) ((fileOf(f).length() + 1023) / 1024);
        return new byte[]{(byte) f.letter, (byte) f.number, (byte) (f.number >> 8), (byte) (c.get(Calendar.YEAR) % 100),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) kb, (byte) (kb >> 8), (byte) (kb >> 16),
                (byte) (kb >> 24)};
    }

    private String menuXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Menu><Categories><Category><Name>Record</Name><Settings>");
        setting(xml, 3, "Loop recording", "0x00", new String[]{"1 min", "3 min", "5 min"});
        setting(xml, 4, "WDR", "0x01", new String[]{"Off", "On"});
        setting(xml, 6, "Date stamp", "0x01", new String[]{"Off", "On"});
        setting(xml, 0x9000, "Product", "0x04", null);
        setting(xml, 0x9001, "SP", "0x04", null);
        setting(xml, 0x300, "Version", "0x04", new String[]{getText(36870)}); // its first value's name is the version
        setting(xml, 0x0209, "Version", "0x04", null);
        return xml.append("</Settings></Category></Categories></Menu>\n").toString();
    }

    private void setting(StringBuilder xml, int id, String name, String type, String[] options) {
        String current = id == 0x9000 ? "STANDIN@GOPLUS" : id == 0x9001 ? "GOPLUS"
                : id == 0x300 || id == 0x0209 ? getText(36870) : String.format("0x%02x", getSetting(id));
        xml.append(String.format("<Setting><Name>%s</Name><ID>0x%08x</ID><Type>%s</Type><Reflash>0x00</Reflash>"
                + "<Default>%s</Default><Current>%s</Current><Values>", name, id, type, current, current));
        for (int i = 0; options != null && i < options.length; i++) {
            xml.append(String.format("<Value><Name>%s</Name><ID>0x%02x</ID></Value>", options[i], i));
        }
        xml.append("</Values></Setting>");
    }

    // ---- wire ----

    private void serve(Socket socket) throws IOException {
        try (Socket s = socket) {   // ends when the SDK closes (readFully throws)
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[HEADER.length + 7];
            while (running) {
                in.readFully(head);
                int p = HEADER.length;
                int index = head[p + 2] & 0xFF, cmdMode = head[p + 3] & 0xFF, cmdId = head[p + 4] & 0xFF;
                byte[] data = new byte[(head[p + 5] & 0xFF) | (head[p + 6] & 0xFF) << 8];
                in.readFully(data);
                try {
                    Thread.sleep(REPLY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                command(out, index, cmdMode, cmdId, data);
            }
        }
    }

    private static void frame(OutputStream out, int type, int index, int mode, int cmdId, byte[] data) throws IOException {
        byte[] f = new byte[HEADER.length + 7 + data.length];
        System.arraycopy(HEADER, 0, f, 0, HEADER.length);
        int p = HEADER.length;
        f[p] = (byte) type;
        f[p + 2] = (byte) index;
        f[p + 3] = (byte) mode;
        f[p + 4] = (byte) cmdId;
        f[p + 5] = (byte) data.length;
        f[p + 6] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, f, p + 7, data.length);
        out.write(f);
        out.flush();
    }

    /** Sends a file as acks of up to 32 KB, then an empty ack that ends it. */
    private static void sendFile(OutputStream out, int index, int mode, int cmdId, byte[] bytes) throws IOException {
        for (int at = 0; at < bytes.length; at += 32768) {
            frame(out, 2, index, mode, cmdId, java.util.Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + 32768)));
        }
        frame(out, 2, index, mode, cmdId, new byte[0]);
    }

    private static int le16(byte[] d, int at) {
        return d.length < at + 2 ? -1 : (d[at] & 0xFF) | (d[at + 1] & 0xFF) << 8;
    }

    private static int int32(byte[] d) {
        return le16(d, 0) | le16(d, 2) << 16;
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** Answers one command: an ack with its data, or a nak (error 0xFFFE) where the camera has no answer. */
    private synchronized void command(OutputStream out, int index, int m, int id, byte[] d) throws IOException {
        byte[] ack = new byte[0];
        CardFile file = m == 3 && le16(d, 0) >= 0 && le16(d, 0) < files.size() ? files.get(le16(d, 0)) : null;
        switch (m << 8 | id) {
            case 0x000: if (d.length > 0) mode = d[0]; break;                 // set mode
            case 0x001: ack = status(); break;
            case 0x002: sendFile(out, index, m, id, menuXml().getBytes(StandardCharsets.UTF_8)); return;
            case 0x100:                                                       // record on / off
                recording = !recording;
                if (recording) recordStart = System.currentTimeMillis();
                else add('A', recordStart);
                break;
            case 0x101: mic = d.length > 0 && d[0] != 0; break;
            case 0x200: add('J', System.currentTimeMillis()); break;          // capture
            case 0x302: ack = new byte[]{(byte) files.size(), (byte) (files.size() >> 8)}; break;
            case 0x303: {                                                     // name list from an index
                int from = le16(d, 0), n = Math.max(0, Math.min(20, files.size() - from));
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                list.write(new byte[]{(byte) from, (byte) (from >> 8), (byte) n});
                for (int i = from; i < from + n; i++) list.write(entry(files.get(i)));
                ack = from < 0 || n == 0 ? null : list.toByteArray();
                break;
            }
            case 0x304:
            case 0x305:                                                       // thumbnail, raw data
                if (file == null) { ack = null; break; }
                sendFile(out, index, m, id, id == 4 ? SocketServers.jpeg(160, 90, file.name())
                        : Files.readAllBytes(fileOf(file).toPath()));
                return;
            case 0x308:                                                       // delete
                if (file == null) { ack = null; break; }
                files.remove(file);
                fileOf(file).delete();
                break;
            case 0x400: {                                                     // get setting: id, value
                byte[] v = d.length >= 4 ? settings.get(int32(d)) : null;
                ack = v == null ? null : new byte[4 + v.length];
                if (v != null) { System.arraycopy(d, 0, ack, 0, 4); System.arraycopy(v, 0, ack, 4, v.length); }
                break;
            }
            case 0x401: {                                                     // set setting: id, size, value
                int sid = int32(d);
                if (sid == FORMAT_ID) { for (CardFile f : files) fileOf(f).delete(); files.clear(); }
                else if (sid == RESET_ID) defaults();
                else if (d.length >= 5) settings.put(sid, java.util.Arrays.copyOfRange(d, 5, Math.min(d.length, 5 + (d[4] & 0xFF))));
                break;
            }
            case 0x500: firmwareIn = new ByteArrayOutputStream(); break;      // firmware: size, data, upgrade
            case 0x501: firmwareIn.write(d); break;
            case 0x502: firmware = firmwareIn.toByteArray(); break;
            case 0xFF00: ack = vendor(d); break;
            case 0x007: ack = null; break;                                    // file names: not the old avi ones
            default: break;                                                   // playback start / pause / stop, PIP, streaming
        }
        if (ack == null) frame(out, 3, index, m, id, new byte[]{(byte) 0xFE, (byte) 0xFF});
        else frame(out, 2, index, m, id, ack);
    }

    /** Status: mode, rec|mic bits, battery|RTSP, charging|file-op, rec seconds, card state, free/total KB, cameras. */
    private byte[] status() {
        byte[] b = new byte[27];
        b[0] = (byte) mode;
        b[1] = (byte) ((recording ? 1 : 0) | (mic ? 2 : 0));
        b[2] = (byte) (3 | 0x80);
        b[3] = (byte) 0x80;
        System.arraycopy(le32(recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0), 0, b, 5, 4);
        b[15] = 1;
        long used = 0;
        for (CardFile f : files) used += fileOf(f).length() / 1024;
        System.arraycopy(le32((int) (30_000_000L - used)), 0, b, 16, 4);
        System.arraycopy(le32(30_000_000), 0, b, 20, 4);
        b[25] = 1;
        return b;
    }

    /** Vendor commands by their tag: the time sync is taken; live GPS, track and token have no answer (no GPS here). */
    private static byte[] vendor(byte[] d) {
        return new String(d, StandardCharsets.ISO_8859_1).startsWith("GPVENDOR") ? new byte[0] : null;
    }
}
