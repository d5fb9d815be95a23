// Stand-in for a HiSilicon (type 3) dashcam on this machine: answers the hisnet CGI commands (/cgi-bin/hisnet/*.cgi,
// "var name=\"value\";" replies) from its own state and card files it makes, serves file download and .THM thumbnails,
// takes firmware uploads, and once a phone has registered (client.cgi) pushes its events to the phone's mail port.
package devices;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HisiCameraStandIn extends SocketServers.CardCamera<HisiCameraStandIn.CardFile> {
    /** The address the app names for HiSilicon cameras. */
    public static final String CAMERA_IP = "192.168.0.1";
    /** The phone's mail port for driving recorders (the app listens on it and reads one JSON event per connection). */
    public static final int MAIL_PORT = 9002;

    /** A file on the card in a folder (norm, emr, photo); its path is e.g. sd/norm/2026_1213_025000_0001.MP4. */
    public static final class CardFile extends SocketServers.FolderFile {
        CardFile(String folder, String name, long time) {
            super("sd/", folder, name, time);
        }
    }

    private static final String[] FOLDERS = {"norm", "emr", "photo"};

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, String> capabilities = new HashMap<>();
    private volatile String phone;   // the address a phone registered with client.cgi
    private long recordStart;
    private int counter;
    private String workmode = "NORM_REC";
    String ssid = "HISI_STANDIN";
    private String wifiKey = "12345678";

    public HisiCameraStandIn(File root) throws IOException {
        super(root);
        defaults();
        capabilities.put("MEDIAMODE", "1920x1080P30,1280x720P30");
        capabilities.put("ENC_PAYLOAD_TYPE", "H264,H265");
        capabilities.put("Rec_Split_Time", "1min,3min,5min");
        capabilities.put("EV", "-2,-1,0,1,2");
        capabilities.put("ANTIFLICKER", "50HZ,60HZ");
        capabilities.put("GSR_SENSITIVITY", "OFF,LOW,MIDDLE,HIGH");
        capabilities.put("VOLUME", "0,1,2,3");
        capabilities.put("CAMLANGUAGE", "en_US,zh_CN,zh_TW");
        makeSampleFiles();
        start(http, s -> SocketServers.serveHttp(s, this::serveHttp), "hisi-standin-http");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.0.1 (HTTP 80) reach it. */
    public static HisiCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        HisiCameraStandIn camera = new HisiCameraStandIn(root);
        network.route(CAMERA_IP, 80, camera.getHttpPort());
        return camera;
    }

    public synchronized String getValue(String type) {
        return values.get(type);
    }

    private void defaults() {
        values.clear();
        values.put("MEDIAMODE", "1920x1080P30");
        values.put("ENC_PAYLOAD_TYPE", "H264");
        values.put("Rec_Split_Time", "3min");
        values.put("EV", "0");
        values.put("WDR", "OFF");
        values.put("MIRROR", "OFF");
        values.put("FLIP", "OFF");
        values.put("OSD", "1");
        values.put("ANTIFLICKER", "50HZ");
        values.put("GSR_SENSITIVITY", "MIDDLE");
        values.put("VOLUME", "2");
        values.put("CAMLANGUAGE", "en_US");
        values.put("AUDIO", "1");
        values.put("KEYTONE", "1");
        values.put("BOOTSOUND", "1");
    }

    // ---- files ----

    private void makeSampleFiles() throws IOException {
        long now = System.currentTimeMillis();
        addVideo("norm", now - 180_000L);
        addVideo("norm", now - 120_000L);
        addVideo("emr", now - 60_000L);
        takePhoto();
    }

    private CardFile add(String folder, long time, String extension, byte[] data) throws IOException {
        counter++;
        String name = SocketServers.stamp("yyyy_MMdd_HHmmss", time) + String.format(Locale.ENGLISH, "_%04d.", counter) + extension;
        CardFile f = new CardFile(folder, name, time);
        return keep(f, fileOf(f), data);
    }

    private CardFile addVideo(String folder, long time) throws IOException {
        return add(folder, time, "MP4", Mp4ClipWriter.clip(time, counter, Mp4ClipWriter.Gps.TAIL_TEXT));
    }

    private CardFile takePhoto() throws IOException {
        return add("photo", System.currentTimeMillis(), "JPG", SocketServers.jpeg(640, 360, "PHOTO " + (counter + 1)));
    }

    private File fileOf(CardFile f) {
        return new File(root, f.path());
    }

    /** Finds a card file by its path (with or without the leading '/'); a .THM path names the file's thumbnail. */
    private CardFile find(String path, boolean thumbnail) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (CardFile f : files) {
            String name = thumbnail ? f.path().substring(0, f.path().lastIndexOf('.')) + ".THM" : f.path();
            if (name.equalsIgnoreCase(p)) return f;
        }
        return null;
    }

    // ---- HTTP ----

    private void serveHttp(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        String path = URLDecoder.decode(request.path, "UTF-8");
        if (request.isUpload()) {   // otafiledownload.cgi, /sd
            keepUpload(request, "upload.bin");
            respond(out, "Success\n");
            return;
        }
        if (path.startsWith("/cgi-bin/hisnet/")) {
            String cgi = path.substring(path.lastIndexOf('/') + 1);
            String reply = command(cgi, params(request.query));
            if (reply == null) {
                SocketServers.notFound(out, "Not Found");
            } else {
                respond(out, reply);
            }
            return;
        }
        boolean thumbnail = path.toUpperCase(Locale.ENGLISH).endsWith(".THM");
        CardFile file = find(path, thumbnail);
        if (file == null) {
            SocketServers.notFound(out, "Not Found");
        } else if (thumbnail) {
            SocketServers.respond(out, 200, "image/jpeg", SocketServers.jpeg(320, 180, file.name));
        } else {
            SocketServers.respondFile(out, fileOf(file), file.folder.equals("photo"));
        }
    }

    private static void respond(OutputStream out, String text) throws IOException {
        SocketServers.respond(out, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The "&-name=value" arguments of a hisnet command, by name without the dash ("-format" alone gives ""). */
    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String[] pair : SocketServers.pairs(query)) {
            params.put(pair[0].startsWith("-") ? pair[0].substring(1) : pair[0], pair[1]);
        }
        return params;
    }

    private static String var(String name, Object value) {
        return "var " + name + "=\"" + value + "\";\n";
    }

    /** Answers one hisnet command from the camera's state; null for a command this camera does not have. */
    private synchronized String command(String cgi, Map<String, String> p) throws IOException {
        switch (cgi) {
            case "client.cgi":
                if ("register".equals(p.get("operation"))) {
                    phone = p.get("ip");
                } else {
                    phone = null;
                }
                return "Success\n";
            case "getwifi.cgi":
                return var("wifissid", ssid) + var("wifikey", wifiKey) + var("sp", "") + var("devid", "HISI-STANDIN-0001")
                        + var("product", "STANDIN@HISI");
            case "setwifi.cgi":
                if (p.containsKey("wifissid")) ssid = p.get("wifissid");
                if (p.containsKey("wifikey")) wifiKey = p.get("wifikey");
                if (p.containsKey("wifipassword")) wifiKey = p.get("wifipassword");
                return "Success\n";
            case "getdeviceattr.cgi":
                return var("uuid", "HISI-STANDIN-0001") + var("devid", "HISI-STANDIN-0001") + var("softversion", "HISI_STANDIN_V1.0.0")
                        + var("model", "STANDIN") + var("product", "STANDIN@HISI") + var("soc", "Hi3556") + var("sp", "");
            case "setsystime.cgi":
                values.put("TIME", p.get("time"));
                return "Success\n";
            case "getbatterycapacity.cgi":
                return var("capacity", 100) + var("charge", 1);
            case "getsdstatus.cgi": {
                long used = 0;
                for (CardFile f : files) {
                    used += fileOf(f).length();
                }
                return var("sdstatus", 1) + var("sdfreespace", String.format(Locale.ENGLISH, "%.2f MB", 30000 - used / 1048576.0))
                        + var("sdtotalspace", "30000.00 MB") + var("partitionnum", 1);
            }
            case "sdcommand.cgi":
                if (p.containsKey("format")) {
                    for (CardFile f : files) {
                        fileOf(f).delete();
                    }
                    files.clear();
                }
                return "Success\n";
            case "getcamnum.cgi":
                return var("camnum", 1);
            case "getcamchnl.cgi":
                return var("camchnl", p.getOrDefault("camid", "0"));
            case "getdircapability.cgi":
                return var("capability", String.join(",", FOLDERS));
            case "getdirfilecount.cgi":
                return var("count", inFolder(p.get("dir")).size());
            case "getdirfilelist.cgi": {
                List<CardFile> listed = inFolder(p.get("dir"));
                int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0")));
                int end = Math.min(listed.size() - 1, Integer.parseInt(p.getOrDefault("end", String.valueOf(listed.size() - 1))));
                StringBuilder sb = new StringBuilder();
                for (int i = start; i <= end; i++) {
                    sb.append(listed.get(i).path()).append(";\n");
                }
                return sb.toString();
            }
            case "getfileinfo.cgi": {
                CardFile f = p.get("name") == null ? null : find(p.get("name"), false);
                if (f == null) return "Error\n";
                return var("name", f.path()) + var("size", fileOf(f).length())
                        + var("time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date(f.time)));
            }
            case "deletefile.cgi": {
                CardFile f = p.get("name") == null ? null : find(p.get("name"), false);
                if (f == null) return "Error\n";
                files.remove(f);
                fileOf(f).delete();
                return "Success\n";
            }
            case "deleteallfiles.cgi":
                for (CardFile f : files) {
                    fileOf(f).delete();
                }
                files.clear();
                return "Success\n";
            case "copyfile.cgi":
                return p.get("name") != null && find(p.get("name"), false) != null ? "Success\n" : "Error\n";
            case "copyfileprogress.cgi":
                return var("progress", 100) + var("fileSize", files.isEmpty() ? 0 : fileOf(files.get(0)).length());
            case "workmodecmd.cgi":
                return workmodeCommand(p.getOrDefault("cmd", ""));
            case "getrectime.cgi":
                return var("rectime", recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0);
            case "setworkmode.cgi":
                String mode = p.getOrDefault("workmode", workmode);
                if (!mode.startsWith("ENTER_") && !mode.startsWith("EXIT_")) {   // ENTER_SET, EXIT_PLAYBACK: screens, not modes
                    workmode = mode;
                }
                return "Success\n";
            case "getworkmode.cgi":
                return var("workmode", workmode);
            case "getworkstate.cgi":
                return var("workmode", workmode) + var("running", recording) + var("emrrecord", false);
            case "getcommparam.cgi":
            case "getcamparam.cgi":
            case "getworkmodeparam.cgi": {
                String type = p.containsKey("type") ? p.get("type") : p.get("workmode");
                return values.containsKey(type) ? var("value", values.get(type)) : "Error\n";
            }
            case "setcommparam.cgi":
            case "setcamparam.cgi":
            case "setworkmodeparam.cgi": {
                String type = p.containsKey("type") ? p.get("type") : p.get("workmode");
                if (type == null || !p.containsKey("value")) return "Error\n";
                values.put(type, p.get("value"));
                return "Success\n";
            }
            case "commparamcapability.cgi":
            case "getcommparamcapability.cgi":
            case "getcamparamcapability.cgi":
            case "getworkmodeparamcapability.cgi": {
                String type = p.containsKey("type") ? p.get("type") : p.get("workmode");
                return var("capability", capabilities.getOrDefault(type, "0,1"));
            }
            case "reset.cgi":
                defaults();
                return "Success\n";
            case "checkupgradepktinfo.cgi":
            case "checkupgradeinfo.cgi":
                return var("offset", 0) + var("unitsize", 65536);
            default:
                return null;
        }
    }

    private List<CardFile> inFolder(String folder) {
        List<CardFile> listed = new ArrayList<>();
        for (CardFile f : files) {
            if (f.folder.equalsIgnoreCase(folder)) listed.add(f);
        }
        return listed;
    }

    /** workmodecmd.cgi: start / stop recording, trigger a photo, sound on / off, emrbegin a locked clip. */
    private String workmodeCommand(String cmd) throws IOException {
        switch (cmd) {
            case "start":
                if (!recording) {
                    recording = true;
                    recordStart = System.currentTimeMillis();
                    pushEvent("STATEMNG_START");
                }
                return "Success\n";
            case "stop":
                if (recording) {
                    recording = false;
                    addVideo("norm", recordStart);
                    pushEvent("STATEMNG_STOP");
                }
                return "Success\n";
            case "trigger":
                takePhoto();
                return "Success\n";
            case "AUDIO_REC_START":
            case "AUDIO_REC_STOP":
                values.put("AUDIO", cmd.equals("AUDIO_REC_START") ? "1" : "0");
                pushEvent(cmd.equals("AUDIO_REC_START") ? "AUDIO_REC_STARTED" : "AUDIO_REC_STOPPED");
                return "Success\n";
            case "emrbegin":
                addVideo("emr", System.currentTimeMillis());
                pushEvent("STATEMNG_EMR_BEGIN");
                pushEvent("STATEMNG_EMR_END");
                return "Success\n";
            default:
                return "Error\n";
        }
    }

    /**
     * Sends one event to the registered phone's mail port as the camera does: a connection carrying one JSON packet.
     * The phone is on this machine, so the connection goes to the loopback address whatever address it registered.
     */
    public void pushEvent(String eventId) {
        if (phone == null) return;
        try (Socket s = new Socket(Proxy.NO_PROXY)) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), MAIL_PORT), 1000);
            s.getOutputStream().write(("{\"eventid\":\"" + eventId + "\"}").getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (IOException ignored) {
        }
    }
}
