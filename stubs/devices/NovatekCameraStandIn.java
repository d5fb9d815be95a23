// Stand-in for a Novatek (type 1) dashcam on this machine: answers the HTTP "?custom=1&cmd=N" commands with XML from
// its own state (settings, recording, card files it makes), serves file download and thumbnails, takes firmware
// uploads, and pushes notifications on its mail socket (TCP 3333).
package devices;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class NovatekCameraStandIn extends SocketServers.CardCamera<NovatekCameraStandIn.CardFile> {
    /** The address the app names for Novatek cameras. */
    public static final String CAMERA_IP = "192.168.1.254";
    public static final int MAIL_PORT = 3333;

    public static final class CardFile {
        public final String name;
        public final String folder;
        public final long time;
        public boolean locked;

        CardFile(String name, String folder, long time) {
            this.name = name;
            this.folder = folder;
            this.time = time;
        }

        public String fpath() {
            return "A:\\CARDV\\" + folder + "\\" + name;
        }
    }

    private final ServerSocket mail;
    private final Map<String, String> settings = new LinkedHashMap<>();
    /** The settings menu (3031): command, then its option names in index order. */
    private static final String[][] MENU = {
            {"2002", "1080P", "720P"}, {"2003", "OFF", "1MIN", "3MIN", "5MIN"}, {"2007", "OFF", "ON"}, {"2008", "OFF", "ON"},
            {"3007", "OFF", "1MIN", "3MIN"}, {"3008", "EN", "CN"}, {"3028", "FRONT", "REAR"}, {"9142", "OFF", "ON"},
            {"6017", "11.8V", "12.2V"}, {"9001", "11.8V", "12.2V"}};
    private volatile long recordStart = System.currentTimeMillis();
    private int photoCounter;
    private String date = "";
    private String time = "";
    private String ssid = "NVT_CARDV_STANDIN";
    private String passphrase = "12345678";
    /** The card's state as command 3024 tells it: 1 ready, 0x11 too slow (to be formatted); a format makes it ready. */
    public volatile int cardState = 1;
    private boolean clipLocked;   // the clip being recorded is locked (emergency), kept when it ends
    /** What the camera names itself (9090: "model@brand@sp"), and its capability flags (9143; blank: none). */
    public volatile String product = "NVT-STANDIN";
    public volatile String capability = "";

    public NovatekCameraStandIn(File root) throws IOException {
        super(root);
        recording = true;
        mail = server();
        settings.put("2002", "0");   // record resolution
        settings.put("2003", "1");   // loop recording
        settings.put("2007", "1");   // audio
        settings.put("2008", "1");   // date stamp
        settings.put("3008", "1");   // language
        settings.put("3007", "0");   // auto power off
        settings.put("3028", "0");   // the camera shown live: front
        settings.put("9142", "0");   // rear camera mirror
        makeSampleFiles();
        start(http, s -> SocketServers.serveHttp(s, this::serveHttp), "nvt-standin-http");
        start(mail, this::serveMail, "nvt-standin-mail");
    }

    /** Starts a stand-in camera in a new folder and makes 192.168.1.254 (HTTP 80, mail 3333) reach it. */
    public static NovatekCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        NovatekCameraStandIn camera = new NovatekCameraStandIn(root);
        network.route(CAMERA_IP, 80, camera.getHttpPort());
        network.route(CAMERA_IP, MAIL_PORT, camera.getMailPort());
        return camera;
    }

    public int getMailPort() {
        return mail.getLocalPort();
    }

    public synchronized String getSetting(String cmd) {
        return settings.get(cmd);
    }

    /** The camera reads this voltage (6017, tenths of a volt) and gets a cut-off level (9001); until then it has no voltage part. */
    public synchronized void setVoltage(int tenths) {
        settings.put("6017", String.valueOf(tenths));
        settings.putIfAbsent("9001", "0");
    }

    public synchronized boolean isClipLocked() {
        return clipLocked;
    }

    public synchronized String getPassphrase() {
        return passphrase;
    }

    /** Sends a notification on every open mail socket (as the camera does for events). */
    public void pushNotification(int cmd, int status) {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n</Function>\n").getBytes(StandardCharsets.UTF_8);
        SocketServers.sendAll(mailClients, body);
    }

    /** Sends a GPS fix (mail 8002, its sentence in String) on every open mail socket, as a camera with GPS does. */
    public void pushGps(String sentence) {
        SocketServers.sendAll(mailClients, ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>8002</Cmd>\n<String>"
                + sentence + "</String>\n</Function>\n").getBytes(StandardCharsets.UTF_8));
    }

    private void serveMail(Socket socket) throws IOException {
        SocketServers.listen(socket, mailClients);   // the app only listens; anything it writes is ignored
    }

    // ---- files ----

    private void makeSampleFiles() throws IOException {
        new File(root, "CARDV/MOVIE").mkdirs();
        new File(root, "CARDV/PHOTO").mkdirs();
        long now = System.currentTimeMillis();
        SimpleDateFormat names = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.ENGLISH);
        for (int i = 0; i < 2; i++) {
            long t = now - (3 - i) * 60_000L;
            CardFile video = new CardFile(names.format(new Date(t)) + "_00" + i + ".MP4", "MOVIE", t);
            keep(video, fileOf(video), Mp4ClipWriter.clip(t, i, Mp4ClipWriter.Gps.NOVATEK));
        }
        long t = now - 5 * 60_000L; // and before them a minute recorded in MPEG-TS, over 10 MB as the day's long clips are
        CardFile longClip = new CardFile(names.format(new Date(t)) + "_002.TS", "MOVIE", t);
        Mp4ClipWriter.ts(fileOf(longClip), t, 60, 960 * 188);
        files.add(0, longClip);
        takePhoto();
    }

    private synchronized CardFile takePhoto() throws IOException {
        photoCounter++;
        long t = System.currentTimeMillis();
        String name = SocketServers.stamp("yyyy_MMdd_HHmmss", t) + "_" + photoCounter + ".JPG";
        CardFile photo = new CardFile(name, "PHOTO", t);
        return keep(photo, fileOf(photo), SocketServers.jpeg(640, 360, name));
    }

    private File fileOf(CardFile f) {
        return new File(root, "CARDV/" + f.folder + "/" + f.name);
    }

    private CardFile findByPath(String path) {
        String p = path.replace('\\', '/');
        int colon = p.indexOf(':');
        if (colon >= 0) p = p.substring(colon + 1);
        for (CardFile f : files) {
            if (p.equalsIgnoreCase("/CARDV/" + f.folder + "/" + f.name)) return f;
        }
        return null;
    }

    // ---- HTTP ----

    private void serveHttp(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        String path = request.path;
        Map<String, String> params = SocketServers.parseQuery(request.query);
        if (request.isUpload()) {
            keepUpload(request, new File(path).getName().isEmpty() ? "upload.bin" : new File(path).getName());
            SocketServers.respond(out, 200, "text/xml", xml("<Function>\n<Cmd>3027</Cmd>\n<Status>0</Status>\n</Function>"));   // upload done
            return;
        }
        if ("/".equals(path) && "1".equals(params.get("custom")) && params.containsKey("cmd")) {
            SocketServers.respond(out, 200, "text/xml", xml(command(params.get("cmd"), params.get("par"), params.get("str"))));
            return;
        }
        CardFile file = findByPath(URLDecoder.decode(path, "UTF-8"));
        if (file == null) {
            SocketServers.notFound(out, "Page Not found");
            return;
        }
        String cmd = params.get("cmd");
        if ("4001".equals(cmd) || "4002".equals(cmd)) {
            SocketServers.respond(out, 200, "image/jpeg", SocketServers.jpeg("4001".equals(cmd) ? 160 : 320, "4001".equals(cmd) ? 90 : 180, file.name));
        } else {
            SocketServers.respondFile(out, fileOf(file), file.folder.equals("PHOTO"), request.range);
        }
    }

    private static byte[] xml(String content) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + content + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String function(String cmd, int status, String extra) {
        return "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + extra + "</Function>";
    }

    /** Answers one command from the camera's state. */
    private synchronized String command(String cmd, String par, String str) throws IOException {
        switch (cmd) {
            case "3029":
                return function(cmd, 0, "<SSID>" + ssid + "</SSID>\n<PASSPHRASE>" + passphrase + "</PASSPHRASE>\n<PSWSTATUS>0</PSWSTATUS>\n");
            case "3003":
                ssid = str;
                return function(cmd, 0, "");
            case "3004":
                passphrase = str;
                return function(cmd, 0, "");
            case "3002": {
                StringBuilder sb = new StringBuilder("<Function>\n");
                for (String c : new String[]{"1001", "2001", "2002", "2003", "2007", "2008", "2016", "2017", "2019", "3001", "3002", "3003",
                        "3004", "3005", "3006", "3007", "3008", "3010", "3011", "3012", "3013", "3014", "3015", "3016", "3017",
                        "3019", "3024", "3026", "3028", "3029", "3031", "4001", "4002", "4003", "9090", "9133", "9142", "9143"}) {
                    sb.append("<Cmd>").append(c).append("</Cmd>\n");
                }
                if (settings.containsKey("6017")) sb.append("<Cmd>6017</Cmd>\n<Cmd>9001</Cmd>\n");   // the voltage part
                return sb.append("</Function>").toString();
            }
            case "9090":
                return function(cmd, 0, "<String>" + product + "</String>\n");
            case "9143":
                return function(cmd, 0, "<String>" + capability + "</String>\n");
            case "9133":   // lock the clip being recorded: its emergency recording starts
                if (!recording) return function(cmd, -1, "");
                clipLocked = true;
                pushNotification(3020, 20);
                return function(cmd, 0, "");
            case "3026":   // where firmware is uploaded
                return function(cmd, 0, "<String>http://" + CAMERA_IP + "/</String>\n");
            case "3012":
                return function(cmd, 0, "<String>NVT_STANDIN_V1.0.0</String>\n");
            case "3016":
                return function(cmd, 0, "<Value>" + (recording ? 1 : 0) + "</Value>\n");
            case "3017": {   // the card's free bytes: its 32 GB less its files
                long used = 0;
                for (CardFile f : files) used += fileOf(f).length();
                // The free space comes from a fixed 32 GB card less the sizes of the files in the
                // list, not from the real disk under root, so files written there by other means
                // are not counted.
                return function(cmd, 0, "<Value>" + ((32L << 30) - used) + "</Value>\n");
            }
            case "3019":
                return function(cmd, 0, "<Value>5</Value>\n");
            case "3024":
                return function(cmd, 0, "<Value>" + cardState + "</Value>\n");
            case "2016":
                return function(cmd, 0, "<Value>" + (recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0) + "</Value>\n");
            case "2019":
                return function(cmd, 0, "<MovieLiveViewLink>rtsp://" + CAMERA_IP + "/xxxx.mov</MovieLiveViewLink>\n"
                        + "<PhotoLiveViewLink>http://" + CAMERA_IP + ":8192</PhotoLiveViewLink>\n");
            case "3031": {   // the settings menu: each command's options, by index
                StringBuilder sb = new StringBuilder("<Function>\n");
                for (String[] menu : MENU) {
                    if (!settings.containsKey(menu[0])) continue;   // a part the camera lacks
                    sb.append("<Item>\n<Cmd>").append(menu[0]).append("</Cmd>\n<MenuList>\n");
                    for (int i = 1; i < menu.length; i++) {
                        sb.append("<Option>\n<Index>").append(i - 1).append("</Index>\n<Id>").append(menu[i]).append("</Id>\n</Option>\n");
                    }
                    sb.append("</MenuList>\n</Item>\n");
                }
                return sb.append("</Function>").toString();
            }
            case "3014": {
                StringBuilder sb = new StringBuilder("<Function>\n");
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return sb.append("</Function>").toString();
            }
            case "2001": {
                boolean on = "1".equals(par);
                if (on != recording) {
                    recording = on;
                    if (on) recordStart = System.currentTimeMillis();
                    else files.add(finishClip());
                    pushNotification(3020, on ? 1 : 2);   // mail: recording started / stopped
                }
                return function(cmd, 0, "");
            }
            case "1001":
            case "2017": {
                CardFile photo = takePhoto();
                return function(cmd, 0, "<File>\n<NAME>" + photo.name + "</NAME>\n<FPATH>" + photo.fpath() + "</FPATH>\n</File>\n<FREEPICNUM>999</FREEPICNUM>\n");
            }
            case "3015":
                return fileList();
            case "4003": {
                CardFile f = str == null ? null : findByPath(str);
                if (f == null) return function(cmd, -1, "");
                if (f.locked) return function(cmd, -4, "");
                files.remove(f);
                fileOf(f).delete();
                return function(cmd, 0, "");
            }
            case "3010":
                for (CardFile f : files) {
                    fileOf(f).delete();
                }
                files.clear();
                cardState = 1;
                return function(cmd, 0, "");
            case "3005":
                date = str;
                return function(cmd, 0, "");
            case "3006":
                time = str;
                return function(cmd, 0, "");
            case "3013":
                return function(cmd, firmware == null ? -19 : 0, "");
            default:
                if (par != null || str != null) {
                    settings.put(cmd, par != null ? par : str);
                    return function(cmd, 0, "");
                }
                if (settings.containsKey(cmd)) {
                    return function(cmd, 0, "<Value>" + settings.get(cmd) + "</Value>\n");
                }
                return function(cmd, -256, "");
        }
    }

    private CardFile finishClip() throws IOException {
        long t = recordStart;
        CardFile clip = new CardFile(SocketServers.stamp("yyyy_MMdd_HHmmss", t) + String.format(Locale.ENGLISH, "_%03d.MP4", files.size()), "MOVIE", t);
        clip.locked = clipLocked;
        clipLocked = false;
        Files.write(fileOf(clip).toPath(), Mp4ClipWriter.clip(t, files.size(), Mp4ClipWriter.Gps.NOVATEK));
        return clip;
    }

    private String fileList() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        StringBuilder sb = new StringBuilder("<LIST>\n");
        for (CardFile f : files) {
            sb.append("<ALLFile><File>\n<NAME>").append(f.name).append("</NAME>\n<FPATH>").append(f.fpath())
                    .append("</FPATH>\n<SIZE>").append(fileOf(f).length()).append("</SIZE>\n<TIMECODE>")
                    .append(f.time / 1000).append("</TIMECODE>\n<TIME>").append(format.format(new Date(f.time)))
                    .append("</TIME>\n<ATTR>").append(f.locked ? "21" : "20").append("</ATTR>\n</File>\n</ALLFile>\n");
        }
        return sb.append("</LIST>").toString();
    }
}
