// Stand-in for a JSON "DVR host" (type 10) dashcam on this machine: answers the HTTP "/app/<command>" requests with
// {"result":0,"info":...} from its own state (settings, recording, card files it makes), serves files, thumbnails
// (/app/getthumbnail) and firmware upload, takes the live view's RTSP connection, and pushes {"msgid":...,"info":...} messages on its mail socket.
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class DvrHostCameraStandIn extends SocketServers.CardCamera<DvrHostCameraStandIn.CardFile> {
    /** The address the app names for these cameras (DeviceDefaults.DFT_IPADDR_EEASY). */
    public static final String CAMERA_IP = "192.168.169.1";
    public static final int HTTP_PORT = 80;
    /** The mail socket port; the camera tells it in its getmediainfo reply. */
    public static final int MAIL_PORT = 5000;
    public static final String[] FOLDERS = {"loop", "event", "emr", "park", "race"};

    public static final class CardFile {
        public final String path;     // e.g. "/mnt/card/loop/20240101_120000_1.mp4"
        public final String folder;    // loop, event (photos too), emr, park, race
        public final long time;

        CardFile(String path, String folder, long time) {
            this.path = path;
            this.folder = folder;
            this.time = time;
        }

        boolean isVideo() {
            return path.endsWith(".mp4");
        }
    }

    /** The setting options (getparamitems): name, then label/value pairs. */
    private static final String[][] OPTIONS = {
            {"rec_resolution", "1080P", "0", "720P", "1"},
            {"rec_split_duration", "1MIN", "1", "3MIN", "3", "5MIN", "5"},
            {"gsr_sensitivity", "OFF", "0", "LOW", "1", "MIDDLE", "2", "HIGH", "3"},
            {"speaker", "OFF", "0", "LOW", "1", "MIDDLE", "2", "HIGH", "3"},
            {"light_fre", "50HZ", "0", "60HZ", "1"},
            {"language", "English", "0", "Chinese", "1"},
            {"speed_unit", "KM/H", "0", "MPH", "1"},
            {"five_g_wifi", "OFF", "0", "ON", "1"},
    };
    /** The ADAS options (getadasitems), as OPTIONS; the install calibration page has none. */
    private static final String[][] ADAS_OPTIONS = {{"live_correct"}, {"ldw_sensitivity", "LOW", "0", "MIDDLE", "1", "HIGH", "2"}};

    private final ServerSocket mail;
    /** The live view's RTSP port (rtsp://192.168.169.1:554, as getmediainfo tells): takes the player's connection. */
    private final ServerSocket rtsp;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> adas = new LinkedHashMap<>();
    private final Map<String, String> system = new LinkedHashMap<>();
    /** The SIM of a 4G camera (getdeviceattr tells them); none by default. */
    public volatile String iccid, imei, sdkver;
    private volatile long recordStart = System.currentTimeMillis();
    private int counter;

    public DvrHostCameraStandIn(File root) throws IOException {
        super(root);
        recording = true;
        mail = server();
        rtsp = server();
        defaultParams();
        adas.put("live_correct", "0"); // its ADAS menu: the install calibration page
        adas.put("ldw_sensitivity", "1"); // and the lane departure warning's sensitivity, ADAS_OPTIONS
        system.put("ssid", "DVR_STANDIN");
        system.put("password", "12345678");
        makeSampleFiles();
        start(http, s -> SocketServers.serveHttp(s, this::serveHttp), "dvr-standin-http");
        start(mail, this::serveMail, "dvr-standin-mail");
        // The handler leaves the RTSP connection unanswered, so the player gets no reply and no
        // video here, unlike a real RTSP server, which answers the client's requests and streams
        // the live view at the address getmediainfo reports.
        start(rtsp, socket -> { }, "dvr-standin-rtsp");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.169.1 (HTTP 80, mail 5000, RTSP 554) reach it. */
    public static DvrHostCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        DvrHostCameraStandIn camera = new DvrHostCameraStandIn(root);
        network.route(CAMERA_IP, HTTP_PORT, camera.getHttpPort());
        network.route(CAMERA_IP, MAIL_PORT, camera.mail.getLocalPort());
        network.route(CAMERA_IP, 554, camera.rtsp.getLocalPort());
        return camera;
    }

    public synchronized String getParam(String name) {
        return params.get(name);
    }

    /** An ADAS setting's value (setadasvalue), e.g. ldw_sensitivity. */
    public synchronized String getAdas(String name) {
        return adas.get(name);
    }

    /** A system value: ssid, password, date, timezone, cert (the cloud certificate the app pushed). */
    public synchronized String getSystem(String name) {
        return system.get(name);
    }

    private void defaultParams() {
        params.clear();
        params.put("rec_resolution", "0");
        params.put("rec_split_duration", "1");
        params.put("gsr_sensitivity", "2");
        params.put("speaker", "2");
        params.put("light_fre", "0");
        params.put("language", "0");
        params.put("speed_unit", "0");
        params.put("mic", "1");
        params.put("osd", "1");
        params.put("parking_monitor", "0");
        params.put("switchcam", "0");
        params.put("five_g_wifi", "0");
    }

    // ---- mail socket ----

    private void serveMail(Socket socket) throws IOException {
        SocketServers.listen(socket, mailClients);
    }

    /** Sends a message ({"msgid":"rec","info":{"value":1}}) on every open mail socket. */
    public void pushMessage(String msgid, JSONObject info) {
        byte[] body;
        try {
            body = new JSONObject().put("msgid", msgid).put("info", info).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SocketServers.sendAll(mailClients, body);
    }

    private void push(String msgid, String key, Object value) throws JSONException {
        pushMessage(msgid, new JSONObject().put(key, value));
    }

    // ---- files ----

    private static final long CARD_BYTES = 30000L * 1024 * 1024;

    /** What the files on the card take. */
    private long usedBytes() {
        long used = 0;
        for (CardFile f : files) used += new File(root, f.path).length();
        return used;
    }

    private void makeSampleFiles() throws IOException {
        long now = System.currentTimeMillis();
        addVideo("loop", now - 180_000L);
        addVideo("loop", now - 120_000L);
        addVideo("emr", now - 60_000L);
        takePhoto();
    }

    private CardFile addVideo(String folder, long t) throws IOException {
        counter++;
        String name = SocketServers.stamp("yyyyMMdd_HHmmss", t) + "_" + counter + ".mp4";
        CardFile clip = new CardFile("/mnt/card/" + folder + "/" + name, folder, t);
        return keep(clip, new File(root, clip.path), Mp4ClipWriter.clip(t, counter, Mp4ClipWriter.Gps.TAIL_TEXT));
    }

    private CardFile takePhoto() throws IOException {
        counter++;
        long t = System.currentTimeMillis();
        String name = SocketServers.stamp("yyyyMMdd_HHmmss", t) + "_" + counter + ".jpg";
        CardFile photo = new CardFile("/mnt/card/event/" + name, "event", t);
        return keep(photo, new File(root, photo.path), jpeg(640, 360, name));
    }

    private CardFile find(String path) {
        if (path == null) return null;
        String p = path.startsWith("/") ? path : "/" + path;
        return find(f -> f.path.equals(p));
    }

    private static byte[] jpeg(int width, int height, String label) throws IOException {
        return SocketServers.jpeg(width, height, label, new Color(90, 40, 120), new Color(230, 160, 60));
    }

    // ---- HTTP ----

    private void serveHttp(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        String path = URLDecoder.decode(request.path, "UTF-8");
        Map<String, String> query = SocketServers.parseQuery(request.query);
        if (path.startsWith("/upload/")) {
            keepUpload(request, "firmware.bin");
            SocketServers.respond(out, 200, "application/json", "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
        } else if ("/app/getthumbnail".equals(path) && find(query.get("file")) != null) {
            SocketServers.respond(out, 200, "image/jpeg", jpeg(320, 180, query.get("file")));
        } else if (path.startsWith("/app/")) {
            String reply;
            try {
                reply = command(path.substring(5), query);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            SocketServers.respond(out, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        } else if (find(path) != null) {
            SocketServers.respondFile(out, new File(root, path), path.endsWith(".jpg"));
        } else {
            SocketServers.notFound(out, "Not Found");
        }
    }

    // ---- commands ----

    private static String ok(Object info) throws JSONException {
        JSONObject o = new JSONObject().put("result", 0);
        if (info != null) o.put("info", info);
        return o.toString();
    }

    private static String fail(String why) throws JSONException {
        return new JSONObject().put("result", -1).put("info", why).toString();
    }

    /** Answers one /app/ command from the camera's state. */
    private synchronized String command(String name, Map<String, String> q) throws IOException, JSONException {
        switch (name) {
            case "getdeviceattr":
                return ok(new JSONObject().put("uuid", "DVR-STANDIN-0001").put("softver", "DVR_STANDIN_V1.0.0")
                        .put("hwver", "V1.0").put("otaver", "v1.0.0").put("ssid", system.get("ssid"))
                        .put("bssid", "00:11:22:33:44:77").put("camnum", 1).put("curcamid", number(params.get("switchcam")))
                        .put("iccid", iccid).put("imei", imei).put("sdkver", sdkver));
            case "getproductinfo":
                return ok(new JSONObject().put("model", "DVR-STANDIN").put("company", "STANDIN").put("sp", "STANDIN").put("soc", "eeasytech"));
            case "capability":
                return ok(new JSONObject().put("value", "1001000010"));   // GPS, lock video, snapshot, Wi-Fi settings
            case "getspeech":
                return ok(new JSONObject().put("list", new JSONArray()));
            case "getbatteryinfo":
                return ok(new JSONObject().put("capacity", 80).put("charge", 0));
            case "getsdinfo":   // in MB
                return ok(new JSONObject().put("status", 0).put("total", 30000).put("free", (CARD_BYTES - usedBytes()) >> 20));
            case "getstorageinfo":
                return ok(new JSONArray().put(new JSONObject().put("name", "SD").put("index", "0").put("type", "sd")
                        .put("total", CARD_BYTES).put("free", CARD_BYTES - usedBytes())));
            case "getmediainfo":
                return ok(new JSONObject().put("rtsp", "rtsp://" + CAMERA_IP + ":554").put("transport", "tcp")
                        .put("port", MAIL_PORT).put("page", 0).put("rectime", 1));
            case "getrecduration":
                return ok(new JSONObject().put("duration", recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0));
            case "getlockvideostatus":
                return ok(new JSONObject().put("status", 0));
            case "getcamerainfo":
            case "factory_test":
                return ok(new JSONObject());
            case "getparamitems":
            case "getadasitems": {
                JSONArray items = new JSONArray();
                for (String[] o : "getparamitems".equals(name) ? OPTIONS : ADAS_OPTIONS) {
                    JSONArray index = new JSONArray();
                    JSONArray labels = new JSONArray();
                    for (int i = 1; i + 1 < o.length; i += 2) {
                        labels.put(o[i]);
                        index.put(Integer.parseInt(o[i + 1]));
                    }
                    items.put(new JSONObject().put("name", o[0]).put("index", index).put("items", labels));
                }
                return ok(items);
            }
            case "getparamvalue":
                if ("all".equals(q.get("param"))) return ok(values(params));
                if ("rec".equals(q.get("param"))) return ok(new JSONObject().put("name", "rec").put("value", recording ? 1 : 0));
                if (!params.containsKey(q.get("param"))) return fail("unknown param");
                return ok(new JSONObject().put("name", q.get("param")).put("value", number(params.get(q.get("param")))));
            case "getadasvalue":
                return ok(values(adas));
            case "setparamvalue":
                return setParam(q.get("param"), q.get("value"));
            case "setadasvalue":
                adas.put(q.get("param"), q.get("value"));
                return ok(null);
            case "snapshot":
                return ok(new JSONObject().put("name", takePhoto().path));
            case "lockvideo": {
                CardFile clip = addVideo("emr", System.currentTimeMillis());
                push("rec_lock", "value", 1);
                push("rec_lock", "value", 0);
                return ok(new JSONObject().put("name", clip.path));
            }
            case "deletefile": {
                CardFile f = find(q.get("file"));
                if (f == null) return fail("no such file");
                files.remove(f);
                new File(root, f.path).delete();
                push("file_del", "name", f.path);
                return ok(null);
            }
            case "getfilelist":
                return ok(fileList(q));
            case "getgpsfilelist":
                return ok(new JSONArray());
            case "sdformat":
                for (CardFile f : files) {
                    new File(root, f.path).delete();
                }
                files.clear();
                return ok(null);
            case "reset":
                defaultParams();
                return ok(null);
            case "setsystime":
                system.put("date", q.get("date"));
                return ok(null);
            case "settimezone":
                system.put("timezone", q.get("timezone"));
                return ok(null);
            case "setwifi":
                if (q.containsKey("wifissid")) system.put("ssid", q.get("wifissid"));
                if (q.containsKey("wifipwd")) system.put("password", q.get("wifipwd"));
                return ok(null);
            case "setting":
            case "playback":
                system.put(name, q.get("param"));   // enter / exit
                return ok(null);
            case "setcertinfo":
                system.put("cert", q.toString());
                return ok(null);
            case "enterrecorder":
            case "exitrecorder":
            case "setstorage":
            case "wifireboot":
            case "tpmsreset":
                return ok(null);
            case "copyfile":
            case "cancelcopyfile":
                return fail("no emmc");
            default:
                return fail("unknown command");
        }
    }

    private static JSONArray values(Map<String, String> map) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> e : map.entrySet()) {
            array.put(new JSONObject().put("name", e.getKey()).put("value", number(e.getValue())));
        }
        return array;
    }

    /** A value as the camera reports it: a number where it is one, else the text. */
    private static Object number(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return value;
        }
    }

    private String setParam(String name, String value) throws IOException, JSONException {
        if (name == null || value == null || value.isEmpty()) return fail("no value");
        if ("rec".equals(name)) {
            boolean on = "1".equals(value);
            if (on != recording) {
                recording = on;
                if (on) recordStart = System.currentTimeMillis();
                else addVideo("loop", recordStart);
                push("rec", "value", on ? 1 : 0);
            }
            return ok(null);
        }
        params.put(name, value);
        if ("mic".equals(name)) push("mic", "value", number(value));
        if ("switchcam".equals(name)) push("preview_switch", "curcamid", number(value));
        return ok(null);
    }

    /** The folders with their files; "folder", "start" and "end" (inclusive) ask for one page of one folder. */
    JSONArray fileList(Map<String, String> q) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
        int end = q.containsKey("end") ? Integer.parseInt(q.get("end")) : Integer.MAX_VALUE;
        JSONArray folders = new JSONArray();
        for (String folder : FOLDERS) {
            if (q.containsKey("folder") && !folder.equals(q.get("folder"))) continue;
            JSONArray list = new JSONArray();
            int i = 0;
            for (CardFile f : files) {
                if (!f.folder.equals(folder)) continue;
                if (i >= start && i <= end) {
                    list.put(new JSONObject().put("name", f.path).put("createtimestr", format.format(new Date(f.time)))
                            .put("size", (new File(root, f.path).length() + 1023) / 1024).put("type", f.isVideo() ? 2 : 1)
                            .put("duration", f.isVideo() ? IjkMediaPlayer.movieDuration(new File(root, f.path).getPath()) / 1000 : 0));
                }
                i++;
            }
            folders.put(new JSONObject().put("folder", folder).put("count", i).put("files", list));
        }
        return folders;
    }
}
