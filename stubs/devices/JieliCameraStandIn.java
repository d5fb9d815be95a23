// Stand-in for a JieLi (type 4) dashcam on this machine: the CTP command channel on TCP 3333 (JSON topics, answered
// from its own state: settings, recording, snapshot, file lists, delete, format, keep-alive) and its HTTP server on
// 8080 (file lists, card files, device description), the thumbnail (2226) and playback (2223) streams and the live
// stream (UDP to the phone's port on this machine), with files it makes.
package devices;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JieliCameraStandIn implements AutoCloseable {
    /** The address the app names for JieLi cameras. */
    public static final String CAMERA_IP = "192.168.1.1";
    public static final int CMD_PORT = 3333;
    public static final int HTTP_PORT = 8080;
    public static final int THUMBNAIL_PORT = 2226;
    public static final int PLAYBACK_PORT = 2223;
    /** The phone's UDP ports the live streams go to (the app listens on them in UDP mode 1). */
    public static final int LIVE_PORT = 2224;
    public static final int LIVE_PULL_PORT = 2225;
    /** Time the camera takes to act on a command before it answers. */
    public static final long PROCESSING_MS = 30;

    public static final class CardFile {
        public final String path;   // as on the card, e.g. "DCIM/1/PHOTO_0001.JPG"
        public final int type;      // 1 video, 2 photo
        public final long time;
        public boolean locked;

        CardFile(String path, int type, long time) {
            this.path = path;
            this.type = type;
            this.time = time;
        }
    }

    private final File root;
    private final ServerSocket cmd;
    private final ServerSocket http;
    private final ServerSocket thumbs;
    private final ServerSocket playback;
    private final java.util.concurrent.LinkedBlockingQueue<CardFile> thumbQueue = new java.util.concurrent.LinkedBlockingQueue<>();
    private volatile CardFile playbackFile;
    private volatile Thread live;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<CardFile> files = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> state = new HashMap<>();
    private volatile boolean running = true;
    private volatile boolean recording;
    private long recordStart;
    private int counter;

    public JieliCameraStandIn(File root) throws IOException {
        this.root = root;
        cmd = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thumbs = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        playback = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        put("UUID", "uuid", "JL-STANDIN-0001");
        put("AP_SSID_INFO", "ssid", "JL_STANDIN_WIFI", "pwd", "12345678");
        put("PRODUCT_INFO", "product_type", "JL_STANDIN", "version", "1.0.0");
        put("SD_STATUS", "online", "1");
        put("TF_CAP", "left", "30000", "total", "31000");
        put("BAT_STATUS", "level", "4");
        put("VIDEO_CTRL", "status", "0");
        put("VIDEO_PARAM", "format", "1", "w", "1280", "h", "720", "fps", "30");
        put("VIDEO_LOOP", "loop", "1");
        put("VIDEO_MIC", "mic", "1");
        makeSampleFiles();
        start(cmd, this::serveCommands, "jl-standin-cmd");
        start(http, this::serveHttp, "jl-standin-http");
        start(thumbs, this::serveThumbnails, "jl-standin-thumb");
        start(playback, this::servePlayback, "jl-standin-playback");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.1.1 (3333, 8080) reach it. */
    public static JieliCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        JieliCameraStandIn camera = new JieliCameraStandIn(root);
        network.route(CAMERA_IP, CMD_PORT, camera.cmd.getLocalPort());
        network.route(CAMERA_IP, HTTP_PORT, camera.http.getLocalPort());
        network.route(CAMERA_IP, THUMBNAIL_PORT, camera.thumbs.getLocalPort());
        network.route(CAMERA_IP, PLAYBACK_PORT, camera.playback.getLocalPort());
        return camera;
    }

    public List<CardFile> getFiles() {
        return new ArrayList<>(files);
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized String getValue(String topic, String key) {
        Map<String, String> params = state.get(topic);
        return params == null ? null : params.get(key);
    }

    @Override
    public void close() throws IOException {
        running = false;
        cmd.close();
        http.close();
        thumbs.close();
        playback.close();
        live = null;
        for (Socket s : clients) {
            s.close();
        }
    }

    private void put(String topic, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        state.put(topic, params);
    }

    private void start(ServerSocket server, SocketServers.Server handler, String name) {
        SocketServers.start(server, handler, name, () -> running);
    }

    // ---- CTP command channel: "CTP:", topic length (2), topic, content length (4), JSON content ----

    private void serveCommands(Socket socket) throws IOException {
        clients.add(socket);
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[4];
            while (running) {
                in.readFully(header);
                byte[] topic = new byte[in.readUnsignedShort()];
                in.readFully(topic);
                byte[] content = new byte[in.readInt()];
                in.readFully(content);
                String t = new String(topic, StandardCharsets.UTF_8);
                try {
                    Thread.sleep(PROCESSING_MS);
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(new String(content, StandardCharsets.UTF_8));
                    handle(t, json.optString("op"), json.optJSONObject("param"));
                } catch (JSONException e) {
                    send(t, 1, new HashMap<>());
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(socket);
        }
    }

    /** Sends a message to every connected app (a reply or a notification). */
    public void send(String topic, int errno, Map<String, String> params) {
        JSONObject content = new JSONObject();
        try {
            content.put("op", "NOTIFY");
            content.put("errno", errno);
            content.put("param", new JSONObject(params));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byte[] t = topic.getBytes(StandardCharsets.UTF_8);
        byte[] c = content.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('C');
        out.write('T');
        out.write('P');
        out.write(':');
        out.write((t.length >> 8) & 0xff);
        out.write(t.length & 0xff);
        out.write(t, 0, t.length);
        out.write((c.length >> 24) & 0xff);
        out.write((c.length >> 16) & 0xff);
        out.write((c.length >> 8) & 0xff);
        out.write(c.length & 0xff);
        out.write(c, 0, c.length);
        byte[] packet = out.toByteArray();
        for (Socket s : clients) {
            try {
                synchronized (s) {
                    s.getOutputStream().write(packet);
                    s.getOutputStream().flush();
                }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
    }

    private synchronized void handle(String topic, String op, JSONObject param) throws IOException {
        Map<String, String> in = new HashMap<>();
        if (param != null) {
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                in.put(k, param.optString(k));
            }
        }
        switch (topic) {
            case "PHOTO_CTRL": {
                CardFile photo = takePhoto();
                Map<String, String> out = new HashMap<>();
                out.put("desc", fileDesc(photo).toString());
                send(topic, 0, out);
                return;
            }
            case "TF_CAP": {   // in MB: left is what the card's files leave
                long used = 0;
                for (CardFile f : files) used += new File(root, f.path).length();
                put(topic, "left", String.valueOf(31000 - used / 1048576), "total", "31000");
                send(topic, 0, state.get(topic));
                return;
            }
            case "VIDEO_CTRL": {
                if ("GET".equals(op) || !in.containsKey("status")) {
                    send(topic, 0, state.get(topic));
                    return;
                }
                boolean on = "1".equals(in.get("status"));
                put(topic, "status", on ? "1" : "0");
                send(topic, 0, state.get(topic));
                if (on && !recording) {
                    recording = true;
                    recordStart = System.currentTimeMillis();
                } else if (!on && recording) {
                    recording = false;
                    CardFile clip = addVideo(recordStart);
                    Map<String, String> finish = new HashMap<>();
                    finish.put("status", "0");
                    finish.put("desc", fileDesc(clip).toString());
                    send("VIDEO_FINISH", 0, finish);
                }
                return;
            }
            case "FILES_DELETE": {
                String path = in.containsKey("path_0") ? in.get("path_0") : in.get("file0");
                CardFile f = find(path);
                Map<String, String> out = new HashMap<>();
                if (f == null || f.locked) {
                    out.put("status", "0");
                    out.put("path", path);
                    send(topic, 11, out);
                    return;
                }
                files.remove(f);
                new File(root, f.path).delete();
                out.put("status", "1");
                send(topic, 0, out);
                return;
            }
            case "FORMAT":
                for (CardFile f : files) {
                    new File(root, f.path).delete();
                }
                files.clear();
                send(topic, 0, Map.of("frm", "1"));
                return;
            case "FORWARD_MEDIA_FILES_LIST":
            case "BEHIND_MEDIA_FILES_LIST":
            case "THIRD_MEDIA_FILES_LIST":
            case "FOURTH_MEDIA_FILES_LIST": {
                String path = "mnt/spiflash/res/" + topic.toLowerCase(Locale.ROOT) + ".txt";
                File list = new File(root, path);
                list.getParentFile().mkdirs();
                JSONArray array = new JSONArray();
                if (topic.startsWith("FORWARD")) {
                    for (CardFile f : files) {
                        array.put(fileDesc(f));
                    }
                }
                try {
                    Files.write(list.toPath(), new JSONObject().put("file_list", array).toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                Map<String, String> out = new HashMap<>();
                out.put("path", path);
                send(topic, 0, out);
                return;
            }
            case "MULTI_COVER_FIGURE": {
                CardFile f = find(in.get("path_0"));
                Map<String, String> out = new HashMap<>();
                if (f == null) {
                    out.put("path", String.valueOf(in.get("path_0")));
                    send(topic, 11, out);
                    return;
                }
                thumbQueue.add(f);
                out.put("status", "0");
                send(topic, 0, out);
                return;
            }
            case "TIME_AXIS_PLAY": {
                CardFile f = find(in.get("path"));
                if (f == null) {
                    send(topic, 11, in);
                    return;
                }
                playbackFile = f;
                send(topic, 0, in);
                return;
            }
            case "OPEN_RT_STREAM":
            case "OPEN_PULL_RT_STREAM": {
                Map<String, String> out = new HashMap<>(state.get("VIDEO_PARAM"));
                out.putAll(in);
                out.put("rate", "8000");
                send(topic, 0, out);
                startLive("OPEN_RT_STREAM".equals(topic) ? LIVE_PORT : LIVE_PULL_PORT, out);
                return;
            }
            case "CLOSE_RT_STREAM":
            case "CLOSE_PULL_RT_STREAM":
                live = null;
                send(topic, 0, in);
                return;
            default:
                if ("PUT".equals(op) && !in.isEmpty()) {
                    Map<String, String> params = state.containsKey(topic) ? state.get(topic) : new HashMap<>();
                    params.putAll(in);
                    state.put(topic, params);
                }
                send(topic, 0, state.containsKey(topic) ? state.get(topic) : in);
        }
    }

    private CardFile find(String path) {
        if (path == null) return null;
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (CardFile f : files) {
            if (f.path.equals(p)) return f;
        }
        return null;
    }

    private JSONObject fileDesc(CardFile f) {
        JSONObject o = new JSONObject();
        try {
            o.put("y", f.type);
            o.put("f", "/" + f.path);
            o.put("t", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(f.time)));
            o.put("e", String.valueOf(f.time / 1000 + (f.type == 1 ? 60 : 0)));
            o.put("s", String.valueOf(new File(root, f.path).length()));
            o.put("d", f.type == 1 ? "60" : "0");
            o.put("w", f.type == 1 ? 1280 : 640);
            o.put("h", f.type == 1 ? 720 : 360);
            o.put("p", 30);
            o.put("c", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    // ---- files ----

    private void makeSampleFiles() throws IOException {
        long now = System.currentTimeMillis();
        addVideo(now - 180_000L);
        addVideo(now - 120_000L);
        takePhoto();
    }

    private CardFile addVideo(long time) throws IOException {
        counter++;
        CardFile clip = new CardFile(String.format(Locale.ENGLISH, "DCIM/1/VID_%04d.MOV", counter), 1, time);
        SocketServers.write(new File(root, clip.path), Mp4ClipWriter.clip(time, counter, Mp4ClipWriter.Gps.NMEA));
        files.add(clip);
        return clip;
    }

    private CardFile takePhoto() throws IOException {
        counter++;
        CardFile photo = new CardFile(String.format(Locale.ENGLISH, "DCIM/2/PHOTO_%04d.JPG", counter), 2, System.currentTimeMillis());
        SocketServers.write(new File(root, photo.path), jpeg(640, 360, photo.path));
        files.add(photo);
        return photo;
    }

    private static byte[] jpeg(int width, int height, String label) throws IOException {
        return SocketServers.jpeg(width, height, label, new Color(120, 60, 30), null);
    }

    // ---- streams: kind (1: 0 info JSON, 1 video, 2 audio, 3 end), sequence (4), timestamp ms (8), length (4), data ----

    private static void writeFrame(DataOutputStream out, int kind, int sequence, long timestamp, byte[] data) throws IOException {
        out.writeByte(kind);
        out.writeInt(sequence);
        out.writeLong(timestamp);
        out.writeInt(data.length);
        out.write(data);
    }

    /** Sends the thumbnail of each file asked for with MULTI_COVER_FIGURE, then says the pass is over. */
    private void serveThumbnails(Socket socket) throws IOException {
        try (Socket s = socket) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            CardFile f;
            int seq = 0;
            while ((f = thumbQueue.poll()) != null) {
                writeFrame(out, 0, seq, 0, ("{\"path\":\"/" + f.path + "\",\"w\":320,\"h\":180}").getBytes(StandardCharsets.UTF_8));
                writeFrame(out, 1, seq++, f.time, jpeg(320, 180, f.path));
            }
            writeFrame(out, 3, seq, 0, new byte[0]);
            out.flush();
        }
        Map<String, String> end = new HashMap<>();
        end.put("status", "1");
        send("MULTI_COVER_FIGURE", 0, end);
    }

    /** Streams the file chosen with TIME_AXIS_PLAY: its description, its data in 25 frames a second, then the end. */
    private void servePlayback(Socket socket) throws IOException {
        try (Socket s = socket) {
            CardFile f = playbackFile;
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            if (f == null) {
                writeFrame(out, 3, 0, 0, new byte[0]);
                return;
            }
            writeFrame(out, 0, 0, 0, ("{\"path\":\"/" + f.path + "\",\"w\":1280,\"h\":720,\"fps\":25,\"rate\":8000,\"dur\":60}")
                    .getBytes(StandardCharsets.UTF_8));
            byte[] data = Files.readAllBytes(new File(root, f.path).toPath());
            int chunk = 4096;
            for (int i = 0, seq = 0; i < data.length; i += chunk, seq++) {
                byte[] part = java.util.Arrays.copyOfRange(data, i, Math.min(data.length, i + chunk));
                writeFrame(out, 1, seq, seq * 40L, part);
            }
            writeFrame(out, 3, 0, 0, new byte[0]);
            out.flush();
        }
    }

    /**
     * Sends live frames (one stream packet per UDP datagram, a JPEG picture each) to the phone's port on this
     * machine at the stream's frame rate, until the stream is closed.
     */
    private void startLive(int port, Map<String, String> params) {
        int fps = Math.max(1, Math.min(30, parseInt(params.get("fps"), 25)));
        Thread thread = new Thread(() -> {
            try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
                int seq = 0;
                while (running && live == Thread.currentThread()) {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(bytes);
                    writeFrame(out, 1, seq, System.currentTimeMillis(), jpeg(320, 180, "LIVE " + seq));
                    byte[] packet = bytes.toByteArray();
                    socket.send(new java.net.DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), port));
                    seq++;
                    Thread.sleep(1000L / fps);
                }
            } catch (IOException | InterruptedException ignored) {
            }
        }, "jl-standin-live");
        thread.setDaemon(true);
        live = thread;
        thread.start();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- HTTP 8080: files under the card root ----

    private void serveHttp(Socket socket) throws IOException {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String requestLine = SocketServers.readLine(in);
            if (requestLine == null) return;
            String line;
            while ((line = SocketServers.readLine(in)) != null && !line.isEmpty()) {
                // headers are not needed
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q >= 0 ? target.substring(0, q) : target, "UTF-8");
            if ("/mnt/spiflash/res/dev_desc.txt".equals(path)) {
                File desc = new File(root, path);
                desc.getParentFile().mkdirs();
                Files.write(desc.toPath(), ("{\"app_list\":{\"match_app_type\":\"DVRunning2\",\"number\":\"1\"},"
                        + "\"uuid\":\"" + getValue("UUID", "uuid") + "\",\"product_type\":\"JL_STANDIN\"}").getBytes(StandardCharsets.UTF_8));
            }
            File file = new File(root, path);
            OutputStream out = s.getOutputStream();
            if (path.contains("..") || !file.isFile()) {
                byte[] body = "Not Found".getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 404 Not Found\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
            }
            out.flush();
        }
    }
}
