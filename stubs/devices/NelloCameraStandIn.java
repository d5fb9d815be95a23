// Stand-in for a Nello (type 5) dashcam on this machine: the device end of the NelloCmd socket (TCP 10080, frames as
// app/nello/protocol/NelloCmd writes them: FF F0, checksum, version, cmd (4 bytes), length (2 bytes), all big-endian,
// then the data). On connect it announces its product info (cmd 1, its id in data bytes 8..13); it answers record
// stop / resume, snapshot, audio, volume, G-sensor, SD info, format, delete from its own state, pushes the
// card changes (0x3001..0x3005), and serves its card files over HTTP 80 for download.
package devices;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NelloCameraStandIn implements AutoCloseable {
    /** The address NelloManager names (DeviceDefaults.DFT_IPADDR_NELLO). */
    public static final String CAMERA_IP = "192.168.1.1";
    public static final int CMD_PORT = 10080;
    /** The camera's id, sent in its product info; the app shows it as hex (the device "version"). */
    public static final byte[] DEVICE_ID = {0x4E, 0x45, 0x4C, 0x4C, 0x4F, 0x01};

    private final File root;
    private final ServerSocket cmd;
    private final ServerSocket http;
    private final List<String> files = new CopyOnWriteArrayList<>();   // card paths: norm/, alarm/ (video), photo/
    private volatile boolean running = true;
    private volatile boolean recording = true;
    private volatile int audioRecord = 1, volume = 12, gsensor = 12;
    private volatile long recordStart = System.currentTimeMillis();
    private int counter;

    public NelloCameraStandIn(File root) throws IOException {
        this.root = root;
        cmd = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        long now = System.currentTimeMillis();
        add("norm", now - 120_000L, "mp4");
        add("norm", now - 60_000L, "mp4");
        add("alarm", now - 30_000L, "mp4");
        add("photo", now, "jpg");
        SocketServers.start(cmd, this::serveCommands, "nello-standin-cmd", () -> running);
        SocketServers.start(http, this::serveHttp, "nello-standin-http", () -> running);
    }

    /** Starts a stand-in camera in a folder and makes 192.168.1.1 (TCP 10080, HTTP 80) reach it. */
    public static NelloCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        NelloCameraStandIn camera = new NelloCameraStandIn(root);
        network.route(CAMERA_IP, CMD_PORT, camera.cmd.getLocalPort());
        network.route(CAMERA_IP, 80, camera.http.getLocalPort());
        return camera;
    }

    public List<String> getFiles() {
        return new ArrayList<>(files);
    }

    public boolean isRecording() {
        return recording;
    }

    public int getAudioRecord() {
        return audioRecord;
    }

    public int getVolume() {
        return volume;
    }

    public int getGsensor() {
        return gsensor;
    }

    @Override
    public void close() throws IOException {
        running = false;
        cmd.close();
        http.close();
    }

    private synchronized String add(String folder, long time, String extension) throws IOException {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date(time))
                + String.format(Locale.ENGLISH, "_%04d.", ++counter) + extension;
        String path = folder + "/" + name;
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), extension.equals("jpg") ? SocketServers.jpeg(640, 360, name)
                : Mp4ClipWriter.clip(time, counter, Mp4ClipWriter.Gps.TAIL_TEXT));
        files.add(path);
        return path;
    }

    // ---- command socket ----

    private void serveCommands(Socket socket) throws IOException {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] info = new byte[16];   // product info: the id at 8..13
            System.arraycopy(DEVICE_ID, 0, info, 8, DEVICE_ID.length);
            frame(out, 1, info);
            byte[] head = new byte[12];
            while (running) {
                in.readFully(head);
                long code = (head[6] & 0xFFL) << 24 | (head[7] & 0xFF) << 16 | (head[8] & 0xFF) << 8 | head[9] & 0xFF;
                byte[] data = new byte[(head[10] & 0xFF) << 8 | head[11] & 0xFF];
                in.readFully(data);
                if (code == 0x11111112L) return;   // the app disconnects
                command(out, (int) code, data);
            }
        }
    }

    /** Writes one frame the way NelloCmd.toBytes lays it out (checksum: the signed bytes from offset 4, low 16 bits). */
    private static void frame(OutputStream out, int code, byte[] data) throws IOException {
        byte[] f = new byte[12 + data.length];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xF0;
        f[5] = 1;
        f[6] = (byte) (code >> 24);
        f[7] = (byte) (code >> 16);
        f[8] = (byte) (code >> 8);
        f[9] = (byte) code;
        f[10] = (byte) (data.length >> 8);
        f[11] = (byte) data.length;
        System.arraycopy(data, 0, f, 12, data.length);
        int sum = 0;
        for (int i = 4; i < f.length; i++) sum += f[i];
        f[2] = (byte) (sum >> 8);
        f[3] = (byte) sum;
        out.write(f);
        out.flush();
    }

    private static byte[] json(String path) {
        return ("{\"path\":\"/" + path + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    /** One command: a reply (its code + 1) carries the value now in force; card changes are pushed after it. */
    private synchronized void command(OutputStream out, int code, byte[] d) throws IOException {
        int value = d.length > 0 ? d[0] & 0xFF : -1;
        switch (code) {
            case 0x4001:                                      // record stop: the clip is closed, then ready
                if (recording) {
                    recording = false;
                    frame(out, 0x3001, json(add("norm", recordStart, "mp4")));
                }
                frame(out, 0x3004, new byte[0]);
                break;
            case 0x4002:                                      // record resume
                if (!recording) recordStart = System.currentTimeMillis();
                recording = true;
                break;
            case 0x4003:                                      // snapshot
                frame(out, 0x3002, json(add("photo", System.currentTimeMillis(), "jpg")));
                break;
            case 0x7003: if (value >= 0) volume = value; frame(out, 0x7004, new byte[]{(byte) volume}); break;
            case 0x7007: if (value >= 0) audioRecord = value; frame(out, 0x7008, new byte[]{(byte) audioRecord}); break;
            case 0x7009: if (value >= 0) gsensor = value; frame(out, 0x700A, new byte[]{(byte) gsensor}); break;
            case 0x8007: {                                    // SD info: total and free MB, big-endian
                long used = 0;
                for (String f : files) used += new File(root, f).length();
                int free = 30000 - (int) (used >> 20);
                frame(out, 0x8008, new byte[]{0, 0, 0x75, 0x30, (byte) (free >> 24), (byte) (free >> 16), (byte) (free >> 8), (byte) free});
                break;
            }
            case 0x800F:                                      // format
                for (String f : files) new File(root, f).delete();
                files.clear();
                frame(out, 0x8010, new byte[]{0});
                break;
            case 0x8001:
            case 0x8003:
            case 0x8005: {                                    // delete an alarm photo / alarm video / video by name
                String name = new String(d, StandardCharsets.UTF_8).replaceFirst("^/", "");
                boolean found = files.remove(name);
                new File(root, name).delete();
                frame(out, code + 1, new byte[]{(byte) (found ? 0 : 1)});
                if (found) frame(out, 0x3005, json(name));
                break;
            }
            default: break;                                   // heart beat and others: nothing to answer
        }
    }

    // ---- HTTP: the card files ----

    private void serveHttp(Socket socket) throws IOException {
        try (Socket s = socket) {
            SocketServers.HttpRequest request = SocketServers.HttpRequest.read(new DataInputStream(s.getInputStream()));
            if (request == null) return;
            String path = URLDecoder.decode(request.path, "UTF-8").replaceFirst("^/", "");
            OutputStream out = s.getOutputStream();
            if (!files.contains(path)) {
                SocketServers.respond(out, 404, "text/html", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                SocketServers.respond(out, 200, path.endsWith(".jpg") ? "image/jpeg" : "video/mp4",
                        Files.readAllBytes(new File(root, path).toPath()));
            }
        }
    }
}
