// Stand-in for an MStar (type 2) dashcam on this machine: answers the CGI commands of /cgi-bin/Config.cgi (get, set,
// dir, del, copy, setcamid) from its own state and the files it makes on its two cards (the TF card /SD/ and the built-in
// EMMC /EMMC/, listed by sddir and emmcdir; copy puts an EMMC file on the TF card), serves file download and /thumb thumbnails,
// takes firmware uploads (FWupload.cgi, UploadFile; it restarts on installing one, its Wi-Fi dropping a while), serves
// its menu files (/cammenu.xml, and /ai.xml with the AI menu whose values AI.Menu.* reads), and sends its status datagrams
// to the phone's UDP port 49142.
package devices;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MStarCameraStandIn extends SocketServers.CardCamera<MStarCameraStandIn.CardFile> {
    /** The address the app names for MStar cameras (DeviceDefaults.DFT_IPADDR_NPD_1). */
    public static final String CAMERA_IP = "192.72.1.1";
    /** The phone's UDP port the camera sends its status datagrams to (the app listens on it). */
    public static final int UDP_PORT = 49142;

    /** A file on a card (/SD/ or /EMMC/) in a folder (Normal, Photo, Event, Parking); its path is e.g. /SD/Normal/2026_1213_025000_0001.MP4. */
    public static final class CardFile extends SocketServers.FolderFile {
        CardFile(String card, String folder, String name, long time) {
            super(card, folder, name, time);
        }
    }

    private final Map<String, String> properties = new LinkedHashMap<>();
    /** The firmware's menus: a property and the options its menu file offers (Camera.Menu.* in /cammenu.xml, others in /ai.xml). */
    private final Map<String, String[]> menus = new LinkedHashMap<>();
    private volatile long recordStart;
    private int counter;
    /** The installed firmware's version (a factory reset keeps it; an uploaded stand-in image replaces it). */
    private String firmwareVersion = "1.0.0";
    /** The network whose Wi-Fi the camera takes off the air while it restarts. */
    private CameraNetworkStandIn network;

    public MStarCameraStandIn(File root) throws IOException {
        super(root);
        defaults();
        makeSampleFiles();
        start(http, s -> SocketServers.serveHttp(s, this::serveHttp), "mstar-standin-http");
    }

    /** Starts a stand-in camera in a folder and makes 192.72.1.1 (HTTP 80) reach it. */
    public static MStarCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        MStarCameraStandIn camera = new MStarCameraStandIn(root);
        network.route(CAMERA_IP, 80, camera.getHttpPort());
        camera.network = network;
        return camera;
    }

    @Override
    public boolean isRecording() {
        return "Recording".equals(getProperty("Camera.Preview.MJPEG.status.record"));
    }

    /** The value of a property as the camera reports it (names are matched ignoring case). */
    public synchronized String getProperty(String name) {
        String key = keyOf(name);
        return key == null ? null : properties.get(key);
    }

    /** Sets one of the camera's own values as its firmware and modules report them: e.g. its vendor code Camera.Menu.sp,
     *  a fitted radar's model Camera.Menu.DataModel and its Alarm.* settings, a 4G module's Camera.Menu.IMEI and ICCID. */
    public synchronized void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /** The GPS module sees satellites: the camera sends their signal levels (comma separated) to the phone. */
    public void seeSatellites(String levels) {
        notifyPhone("SatelliteSignal=" + levels);
    }

    private void defaults() {
        properties.clear();
        properties.put("Camera.Menu.FWversion", "MSTAR_STANDIN_V" + firmwareVersion);
        properties.put("Camera.Menu.otaversion", firmwareVersion);
        properties.put("Camera.Menu.UUID", "MSTAR-STANDIN-0001");
        properties.put("Camera.Menu.product", "STANDIN@MSTAR");
        properties.put("Camera.Menu.menuXML", "OFF");
        properties.put("Net.WIFI_AP.SSID", "MSTAR_STANDIN");
        properties.put("Net.WIFI_AP.CryptoKey", "12345678");
        properties.put("Camera.Battery.Level", "100");
        properties.put("Camera.Menu.SDInfo", "READY");
        properties.put("Camera.Menu.CardInfo.CardStatus", "READY");
        properties.put("Camera.Menu.CardInfo.total", "29.7G");
        properties.put("Camera.Menu.CardInfo.remain", cardRemain());
        properties.put("Camera.Menu.EmmcInfo.EmmcStatus", "EMMC_NORMAL");
        properties.put("Camera.Menu.RearStarus", "OFF");
        properties.put("Camera.Preview.Source.1.Camid", "front");
        properties.put("Camera.Preview.MJPEG.status.record", "Standby");
        properties.put("Camera.Menu.VideoRes", "1080P30");
        properties.put("Camera.Menu.LoopingVideo", "3MIN");
        properties.put("Camera.Menu.SoundRecord", "ON");
        properties.put("Camera.Menu.GSensor", "LEVEL2");
        properties.put("Camera.Menu.EV", "EV0");
        properties.put("Camera.Menu.Flicker", "50Hz");
        properties.put("Camera.Menu.RecStamp", "ON");
        properties.put("Camera.Menu.ParkingMonitor", "OFF");
        properties.put("Camera.Menu.Volume", "5");
        menus.put("Adas.LDW", new String[]{"ON", "OFF"}); // the AI menu: lane departure warning
        properties.put("Adas.LDW", "OFF");
    }

    // ---- files ----

    private void makeSampleFiles() throws IOException {
        long now = System.currentTimeMillis();
        addVideo("Normal", now - 180_000L);
        addVideo("Normal", now - 120_000L);
        addVideo("Event", now - 60_000L);
        takePhoto();
        CardFile onEmmc = new CardFile("/EMMC/", "Normal", nameOf(now - 240_000L, "MP4"), now - 240_000L);
        keep(onEmmc, fileOf(onEmmc), Mp4ClipWriter.clip(now - 240_000L, counter, Mp4ClipWriter.Gps.MSTAR));
    }

    private String nameOf(long time, String extension) {
        counter++;
        return SocketServers.stamp("yyyy_MMdd_HHmmss", time) + String.format(Locale.ENGLISH, "_%04d.", counter) + extension;
    }

    private CardFile addVideo(String folder, long time) throws IOException {
        CardFile clip = new CardFile("/SD/", folder, nameOf(time, "MP4"), time);
        return keep(clip, fileOf(clip), Mp4ClipWriter.clip(time, counter, Mp4ClipWriter.Gps.MSTAR));
    }

    private CardFile takePhoto() throws IOException {
        long t = System.currentTimeMillis();
        CardFile photo = new CardFile("/SD/", "Photo", nameOf(t, "JPG"), t);
        return keep(photo, fileOf(photo), SocketServers.jpeg(640, 360, photo.name));
    }

    /** The TF card's free size: its 29.7G less the files on it. */
    private String cardRemain() {
        return remain("/SD/", 29.7);
    }

    /** A card's free size in M: its size in G less the files on it. */
    private String remain(String card, double sizeG) {
        long used = 0;
        for (CardFile f : files) {
            if (f.path().startsWith(card)) used += fileOf(f).length();
        }
        return String.format(Locale.ENGLISH, "%.2fM", sizeG * 1024 - used / 1048576.0);
    }

    private File fileOf(CardFile f) {
        return new File(root, f.path());
    }

    /** Finds a card file by its path, written with '/' or '$' (e.g. "$SD$Normal$x.MP4"), or by the thumb path. */
    private CardFile find(String path) {
        String p = path.replace('$', '/');
        if (!p.startsWith("/")) p = "/" + p;
        if (p.startsWith("/thumb/")) p = p.startsWith("/thumb/EMMC/") ? p.substring(6) : "/SD/" + p.substring("/thumb/".length());
        for (CardFile f : files) {
            if (f.path().equalsIgnoreCase(p)) return f;
        }
        return null;
    }

    // ---- HTTP ----

    private void serveHttp(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        if (request.isUpload()) {
            keepUpload(request, "upload.bin");
            String image = new String(getFirmware(), StandardCharsets.US_ASCII);
            Thread install = new Thread(() -> install(image), "mstar-standin-install");
            install.setDaemon(true);
            install.start();
            respond(out, "0\nOK\n");
            return;
        }
        if ("/cgi-bin/FWupload.cgi".equals(request.path)) {   // ?action=flash after an upload
            respond(out, firmware == null ? "-1\nFAIL\n" : "0\nOK\n");
            return;
        }
        if ("/cammenu.xml".equals(request.path) || "/ai.xml".equals(request.path)) {
            respond(out, menuXml(request.path.equals("/ai.xml")));
            return;
        }
        if ("/cgi-bin/Config.cgi".equals(request.path)) {
            respond(out, command(SocketServers.pairs(request.query)));
            return;
        }
        CardFile file = find(URLDecoder.decode(request.path, "UTF-8"));
        if (file == null) {
            SocketServers.notFound(out, "Page Not found");
        } else if (request.path.startsWith("/thumb/")) {
            SocketServers.respond(out, 200, "image/jpeg", SocketServers.jpeg(320, 180, file.name));
        } else {
            SocketServers.respondFile(out, fileOf(file), file.folder.equals("Photo"));
        }
    }

    /** Installs an uploaded image as the camera does: a stand-in image ("stand-in firmware MODEL VERSION", as the cloud
     *  stand-in holds them) is flashed for 1 s, then the camera restarts, its Wi-Fi off the air for 4 s, and reports that
     *  version; any other upload leaves the firmware as it is. */
    private void install(String image) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^stand-in firmware \\S+ (\\S+)").matcher(image);
        if (!m.find()) return;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            firmwareVersion = m.group(1);
            properties.put("Camera.Menu.FWversion", "MSTAR_STANDIN_V" + firmwareVersion);
            properties.put("Camera.Menu.otaversion", firmwareVersion);
        }
        if (network != null) network.restart(getHttpPort(), 4000);
    }

    private static void respond(OutputStream out, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        SocketServers.respond(out, 200, body.length > 0 && body[0] == '<' ? "text/xml" : "text/plain", body);
    }

    /** A menu file: the camera's menus (or its AI menus) with their options. */
    private synchronized String menuXml(boolean ai) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<menulist>\n");
        for (Map.Entry<String, String[]> menu : menus.entrySet()) {
            if (menu.getKey().startsWith("Camera.Menu.") == ai) continue;
            String id = ai ? menu.getKey() : menu.getKey().substring("Camera.Menu.".length());
            sb.append("<menu id=\"").append(id).append("\" title=\"").append(id).append("\">");
            for (String option : menu.getValue()) sb.append("<item id=\"").append(option).append("\">").append(option).append("</item>");
            sb.append("</menu>\n");
        }
        return sb.append("</menulist>\n").toString();
    }

    private static String value(List<String[]> pairs, String name) {
        for (String[] pair : pairs) {
            if (pair[0].equals(name)) return pair[1];
        }
        return null;
    }

    private String keyOf(String name) {
        for (String key : properties.keySet()) {
            if (key.equalsIgnoreCase(name)) return key;
        }
        return null;
    }

    /** Answers one Config.cgi command from the camera's state. */
    private synchronized String command(List<String[]> pairs) throws IOException {
        String action = value(pairs, "action");
        String property = value(pairs, "property");
        if (action == null) return "-1\nFAIL\n";
        switch (action) {
            case "get": {
                if (property == null) return "-1\nFAIL\n";
                properties.put("Camera.Menu.CardInfo.remain", cardRemain());
                properties.put("Camera.Menu.EmmcInfo.RemainLifeTime", remain("/EMMC/", 7.28)); // the EMMC's size and free space, as the app reads them
                properties.put("Camera.Menu.EmmcInfo.LifeTimeTotal", "7.28G");
                StringBuilder sb = new StringBuilder("0\nOK\n");
                if (property.equalsIgnoreCase("getcameravalues")) {
                    for (String name : new String[]{"Net.WIFI_AP.SSID", "Camera.Menu.FWversion", "Camera.Menu.UUID"}) {
                        sb.append(name).append('=').append(properties.get(name)).append('\n');
                    }
                    return sb.toString();
                }
                if (property.equalsIgnoreCase("AI.Menu.*")) {   // the values of the AI menu
                    for (String name : menus.keySet()) {
                        if (!name.startsWith("Camera.Menu.")) sb.append(name).append('=').append(properties.get(name)).append('\n');
                    }
                    return sb.toString();
                }
                if (property.endsWith(".*")) {
                    String prefix = property.substring(0, property.length() - 1).toLowerCase(Locale.ENGLISH);
                    for (Map.Entry<String, String> e : properties.entrySet()) {
                        if (e.getKey().toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
                            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                        }
                    }
                    return sb.toString();
                }
                String key = keyOf(property);
                if (key == null) return "-1\nFAIL\n";
                return sb.append(key).append('=').append(properties.get(key)).append('\n').toString();
            }
            case "set": {
                String name = null;
                for (String[] pair : pairs) {
                    if (pair[0].equals("property")) {
                        name = pair[1];
                        if (name.equals("Heartbeat")) name = null;
                    } else if (pair[0].equals("value") && name != null) {
                        String failure = set(name, pair[1]);
                        if (failure != null) return failure;
                        name = null;
                    }
                }
                return "0\nOK\n";
            }
            case "setcamid":
                properties.put("Camera.Preview.Source.1.Camid", value(pairs, "value"));
                return "0\nOK\n";
            case "dir":
            case "sddir":
                return list("/SD/", property, value(pairs, "count"), value(pairs, "from"));
            case "emmcdir":
                return list("/EMMC/", property, value(pairs, "count"), value(pairs, "from"));
            case "reardir":
            case "sdrear":
            case "emmcrear":
            case "middir":
            case "outsidedir":
                return list("/SD/", null, null, null);   // one front camera: the other channels have no files
            case "del": {
                CardFile f = property == null ? null : find(property);
                if (f == null) return "-1\nFAIL\n";
                files.remove(f);
                fileOf(f).delete();
                return "0\nOK\n";
            }
            case "copy": {   // an EMMC file onto the TF card, same folder and name
                CardFile f = property == null ? null : find(property);
                if (f == null || !f.path().startsWith("/EMMC/")) return "-1\nFAIL\n";
                CardFile copy = new CardFile("/SD/", f.folder, f.name, f.time);
                keep(copy, fileOf(copy), Files.readAllBytes(fileOf(f).toPath()));
                return "0\nOK\n";
            }
            default:
                return "-1\nFAIL\n";
        }
    }

    /** Sets one property; the recording, capture, lock, format and reset properties act on the camera. */
    private String set(String name, String value) throws IOException {
        if (name.equals("Video")) {
            switch (value) {
                case "recordon":
                    if (!isRecording()) {
                        recordStart = System.currentTimeMillis();
                        properties.put("Camera.Preview.MJPEG.status.record", "Recording");
                        notifyPhone("action=record\nvalue=1");
                    }
                    return null;
                case "recordoff":
                    if (isRecording()) {
                        properties.put("Camera.Preview.MJPEG.status.record", "Standby");
                        addVideo("Normal", recordStart);
                        notifyPhone("action=record\nvalue=0");
                    }
                    return null;
                case "capture":
                    takePhoto();
                    return null;
                case "lock":
                    addVideo("Event", System.currentTimeMillis());
                    return null;
                default:
                    return "-1\nFAIL\n";
            }
        }
        if ((name.equals("SD0") || name.equals("EMMC")) && value.equals("format")) {
            String card = name.equals("EMMC") ? "/EMMC/" : "/SD/";
            for (CardFile f : files) {
                if (!f.path().startsWith(card)) continue;
                fileOf(f).delete();
                files.remove(f);
            }
            return null;
        }
        if (name.equals("FactoryReset")) {
            defaults();
            return null;
        }
        String key = keyOf(name.contains(".") ? name : "Camera.Menu." + name);
        properties.put(key != null ? key : (name.contains(".") ? name : "Camera.Menu." + name), value);
        return null;
    }

    /** The file list of one folder of a card as the camera writes it (DCIM XML), from "from" on, at most "count" files. */
    private String list(String card, String folder, String count, String from) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        List<CardFile> listed = new ArrayList<>();
        for (CardFile f : files) {
            if (f.path().startsWith(card) && f.folder.equalsIgnoreCase(folder)) listed.add(f);
        }
        int start = from == null ? 0 : Math.min(listed.size(), Integer.parseInt(from));
        int end = count == null ? listed.size() : Math.min(listed.size(), start + Integer.parseInt(count));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (CardFile f : listed.subList(start, end)) {
            sb.append("<file>\n<name>").append(f.path()).append("</name>\n<format")
                    .append(f.folder.equals("Photo") ? ">jpeg" : " time=\"60\">mp4").append("</format>\n<size>")
                    .append(fileOf(f).length()).append("</size>\n<attr>RW</attr>\n<time>")
                    .append(format.format(new Date(f.time))).append("</time>\n</file>\n");
        }
        return sb.append("<amount>").append(end - start).append("</amount>\n</DCIM>\n").toString();
    }

    /** Sends a status datagram to the phone's UDP port on this machine, as the camera does on a change. */
    private static void notifyPhone(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), UDP_PORT));
        } catch (IOException ignored) {
        }
    }
}
