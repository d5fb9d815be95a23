// Stand-in for an AllWinner (type 6) dashcam on this machine: answers the HTTP 8082 "/api/getdeviceinfo" and
// "/api/setdeviceinfo" "?custom=1&cmd=N" commands with JSON from its own state (settings, recording, card files it
// makes), serves files, "_ths.jpg" thumbnails and firmware upload, and pushes events on its mail socket (TCP 9999).
package devices;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AllwinnerCameraStandIn extends SocketServers.CardCamera<AllwinnerCameraStandIn.CardFile> {
    /** The address the app names for AllWinner cameras (DeviceDefaults.DFT_IPADDR_ALLWIN). */
    public static final String CAMERA_IP = "192.168.10.1";
    public static final int HTTP_PORT = 8082;
    public static final int MAIL_PORT = 9999;

    public static final class CardFile {
        public final String path;   // as the file list gives it, e.g. "/mnt/extsd/video/20240101_120000.mp4"
        public final int type;      // 0 normal, 2 emergency (SOS), 4 parking
        public final long time;

        CardFile(String path, int type, long time) {
            this.path = path;
            this.type = type;
            this.time = time;
        }
    }

    /** The setting menus (3031): command, name, then label/value pairs. */
    private static final String[][] MENUS = {
            {"1001", "Resolution", "1080P", "0", "720P", "1"},
            {"1002", "Loop recording", "1MIN", "1", "3MIN", "3", "5MIN", "5"},
            {"1004", "Exposure", "-1", "0", "0", "1", "+1", "2"},
            {"1006", "G-sensor", "OFF", "0", "LOW", "1", "MIDDLE", "2", "HIGH", "3"},
            {"1007", "Screen saver", "OFF", "0", "1MIN", "1", "3MIN", "3"},
            {"1008", "Language", "English", "0", "Chinese", "1"},
            {"1010", "Speaker", "OFF", "0", "LOW", "1", "MIDDLE", "2", "HIGH", "3"},
            {"1012", "Light frequency", "50HZ", "0", "60HZ", "1"},
            {"19020", "Speed unit", "KM/H", "0", "MPH", "1"},
    };

    private final ServerSocket mail;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private volatile long recordStart = System.currentTimeMillis();
    private boolean live = true;
    private boolean loggedOn;
    private String ssid = "AW_CARDV_STANDIN";
    private String password = "12345678";
    private String date = "";
    private String time = "";
    private int camera;
    private int counter;

    public AllwinnerCameraStandIn(File root) throws IOException {
        super(root);
        recording = true;
        mail = server();
        defaultSettings();
        makeSampleFiles();
        start(http, s -> SocketServers.serveHttp(s, this::serveHttp), "aw-standin-http");
        start(mail, this::serveMail, "aw-standin-mail");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.10.1 (HTTP 8082, mail 9999) reach it. */
    public static AllwinnerCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        AllwinnerCameraStandIn camera = new AllwinnerCameraStandIn(root);
        network.route(CAMERA_IP, HTTP_PORT, camera.getHttpPort());
        network.route(CAMERA_IP, MAIL_PORT, camera.mail.getLocalPort());
        return camera;
    }

    public synchronized String getSetting(String cmd) {
        return settings.get(cmd);
    }

    private void defaultSettings() {
        settings.clear();
        settings.put("1001", "0");
        settings.put("1002", "1");
        settings.put("1004", "1");
        settings.put("1005", "0");   // parking guard
        settings.put("1006", "2");
        settings.put("1007", "0");
        settings.put("1008", "0");
        settings.put("1009", "1");   // microphone
        settings.put("1010", "2");
        settings.put("1012", "0");
        settings.put("19015", "1");  // speed stamp
        settings.put("19016", "1");  // GPS stamp
        settings.put("19020", "0");
    }

    // ---- mail socket: one JSON event per write ({"event":5001,"status":1}); the app's heartbeats are read and dropped ----

    private void serveMail(Socket socket) throws IOException {
        SocketServers.listen(socket, mailClients);   // {"cmd_id":"4016"} keep-alive
    }

    /** Sends an event on every open mail socket; the app reads each write as one whole message, so they go apart. */
    public synchronized void pushEvent(int event, int status) {
        byte[] body = ("{\"event\":" + event + ",\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        SocketServers.sendAll(mailClients, body);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- files ----

    private void makeSampleFiles() throws IOException {
        long now = System.currentTimeMillis();
        addVideo("video", 0, now - 180_000L);
        addVideo("video", 0, now - 120_000L);
        addVideo("event", 2, now - 60_000L);
        takePhoto();
    }

    private CardFile addVideo(String folder, int type, long t) throws IOException {
        counter++;
        String name = SocketServers.stamp("yyyyMMdd_HHmmss", t) + "_" + counter + ".mp4";
        CardFile clip = new CardFile("/mnt/extsd/" + folder + "/" + name, type, t);
        return keep(clip, fileOf(clip.path), Mp4ClipWriter.clip(t, counter, Mp4ClipWriter.Gps.TAIL_TEXT));
    }

    private CardFile takePhoto() throws IOException {
        counter++;
        long t = System.currentTimeMillis();
        String name = SocketServers.stamp("yyyyMMdd_HHmmss", t) + "_" + counter + ".jpg";
        CardFile photo = new CardFile("/mnt/extsd/photo/" + name, 0, t);
        return keep(photo, fileOf(photo.path), jpeg(640, 360, name));
    }

    private File fileOf(String path) {
        return new File(root, path);
    }

    private CardFile find(String path) {
        if (path == null) return null;
        String p = path.startsWith("/") ? path : "/" + path;
        return find(f -> f.path.equals(p));
    }

    private static byte[] jpeg(int width, int height, String label) throws IOException {
        return SocketServers.jpeg(width, height, label, new Color(30, 110, 70), new Color(200, 220, 90));
    }

    // ---- HTTP 8082 ----

    private void serveHttp(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        String method = request.method;
        String path = URLDecoder.decode(request.path, "UTF-8");
        Map<String, String> params = SocketServers.parseQuery(request.query);
        if (path.startsWith("/api/upload/firmware/")) {
            keepUpload(request, "firmware.bin");
            SocketServers.respond(out, 200, "application/json", json("{\"result\":0}"));
        } else if ((path.startsWith("/api/getdeviceinfo") || path.startsWith("/api/setdeviceinfo")) && params.containsKey("cmd")) {
            String reply;
            try {
                reply = command(path.startsWith("/api/set"), params.get("cmd"), params.get("par"), params.get("str"));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            SocketServers.respond(out, 200, "application/json", json(reply));
        } else if ("GET".equals(method) && path.endsWith("_ths.jpg") && find(path.substring(0, path.length() - 8)) != null) {
            SocketServers.respond(out, 200, "image/jpeg", jpeg(320, 180, path));
        } else if ("GET".equals(method) && find(path) != null) {
            SocketServers.respondFile(out, fileOf(path), path.endsWith(".jpg"));
        } else {
            SocketServers.notFound(out, "Not Found");
        }
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- commands ----

    private static String result(int result) {
        return "{\"result\":" + result + "}";
    }

    /** Answers one command from the camera's state. */
    private synchronized String command(boolean set, String cmd, String par, String str) throws IOException, JSONException {
        JSONObject o = new JSONObject().put("result", 0);
        if (!set) {
            switch (cmd) {
                case "2001":
                    return o.put("Version", "AW_STANDIN_V1.0.0").put("product", "AW-STANDIN@STANDIN")
                            .put("mac", "00:11:22:33:44:66").put("wifi_ssid", ssid).put("filelist", "1").put("rectime", 1).toString();
                case "2002": {
                    JSONArray info = new JSONArray();
                    for (Map.Entry<String, String> e : settings.entrySet()) {
                        info.put(new JSONObject().put("cmd", e.getKey()).put("status", Integer.parseInt(e.getValue())));
                    }
                    return o.put("device_name", "AW-STANDIN").put("info", info).toString();
                }
                case "2003":
                    return o.put("RecodTime", recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0).toString();
                case "2004": {   // card size in MB: free is what its files leave
                    long used = 0;
                    for (CardFile f : files) used += fileOf(f.path).length();
                    return o.put("disk_status", 0).put("capacity", 30000).put("free_space", 30000 - used / 1048576).toString();
                }
                case "2005":
                    return o.put("RecodStatus", recording ? 1 : 0).toString();
                case "2006":
                    return o.put("camnum", 1).put("channel", "ch01").put("curid", "ch01").put("curcam", camera).toString();
                case "2009":
                    return o.put("level", 1).put("capacity", 80).toString();
                case "3015": {
                    JSONArray list = new JSONArray();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    for (CardFile f : files) {
                        list.put(new JSONObject().put("fpath", f.path).put("name", f.path.substring(f.path.lastIndexOf('/') + 1))
                                .put("time", format.format(new Date(f.time))).put("type", f.type)
                                .put("size", fileOf(f.path).length()));
                    }
                    return o.put("List", list).toString();
                }
                case "3031": {
                    JSONArray menus = new JSONArray();
                    for (String[] m : MENUS) {
                        JSONArray items = new JSONArray();
                        for (int i = 2; i + 1 < m.length; i += 2) {
                            items.put(new JSONObject().put("Id", m[i]).put("Index", Integer.parseInt(m[i + 1])));
                        }
                        menus.put(new JSONObject().put("Cmd", m[0]).put("Name", m[1]).put("MenuList", items));
                    }
                    return o.put("Menu", menus).toString();
                }
                case "9143":
                    return o.put("value", "1001000010").toString();   // GPS, lock video, snapshot, Wi-Fi settings
                case "19024":
                    return o.put("plate", "").toString();
                case "19025":
                    return o.put("tracker", "").toString();
                default:
                    return result(-1);
            }
        }
        switch (cmd) {
            case "1100": {
                boolean on = "1".equals(par);
                if (on != recording) {
                    recording = on;
                    if (on) recordStart = System.currentTimeMillis();
                    else addVideo("video", 0, recordStart);
                    pushEvent(5001, on ? 1 : 0);   // REC_STATUS_STATE
                }
                return result(0);
            }
            case "1101": {
                CardFile photo = takePhoto();
                return o.put("fpath", photo.path).toString();
            }
            case "4003": {
                CardFile f = find(str);
                if (f == null) return result(-1);
                files.remove(f);
                fileOf(f.path).delete();
                return result(0);
            }
            case "19013": {
                addVideo("event", 2, System.currentTimeMillis());
                pushEvent(5005, 1);   // SENSOR_REC_STATE: the locked clip is saved
                pushEvent(5005, 0);
                return result(0);
            }
            case "4900":
                loggedOn = "1".equals(par);
                return result(0);
            case "3033":
                live = "1".equals(par);
                return result(0);
            case "3028":
                camera = parseInt(par);
                return result(0);
            case "3003":
                ssid = str;
                return result(0);
            case "3004":
                password = str;
                return result(0);
            case "3005":
                date = str;
                return result(0);
            case "3006":
                time = str;
                return result(0);
            case "1013":
                for (CardFile f : files) {
                    fileOf(f.path).delete();
                }
                files.clear();
                return result(0);
            case "1014":
                defaultSettings();
                return result(0);
            default:
                if (par == null || par.isEmpty()) return result(-1);
                settings.put(cmd, String.valueOf(parseInt(par)));
                return result(0);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
