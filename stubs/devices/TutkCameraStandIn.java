// Stand-in for a TUTK W18 (type 11) dashcam on this machine (host side, not part of the app): on HTTP 8082 it serves
// its card files and the media database the app reads (/tmp/data/.data/sqlite/sunxi.db, table MediaFile100, made
// afresh from the card with the SQLite of the JVM it runs in), and answers the W18 tool SDK stand-in's "/w18/" requests
// (device search and info, card size, mode, resolution, settings list and values, delete) from its own state.
package devices;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TutkCameraStandIn extends SocketServers.CardCamera<SocketServers.FolderFile> {
    /** The camera's address on its own Wi-Fi: the network's gateway, where the W18 tool SDK stand-in searches. */
    public static final String CAMERA_IP = "192.168.1.1";
    public static final int HTTP_PORT = 8082;
    private static final long CARD_BYTES = 32L * 1024 * 1024 * 1024;
    private volatile int mode;
    /** The chosen option of each setting the camera offers (its settings list: "/w18/settings"). */
    private final Map<String, Integer> settings = new java.util.concurrent.ConcurrentHashMap<>(Map.of("loop_time", 1));
    /** The chosen resolution of each mode (modes below 4 record video, the others take photos); 0 until chosen. */
    private final Map<Integer, Integer> resolutions = new java.util.concurrent.ConcurrentHashMap<>();

    public TutkCameraStandIn(File root) throws IOException {
        super(root);
        long t = 1710490500000L; // 2024-03-15 08:15 UTC
        for (int i = 0; i < 3; i++) {
            String name = SocketServers.stamp("yyyyMMdd_HHmmss", t + i * 60000L) + ".mp4";
            keep(new SocketServers.FolderFile("/mnt/extsd/", "video", name, t + i * 60000L), new File(root, name),
                    Mp4ClipWriter.clip(t + i * 60000L, i, Mp4ClipWriter.Gps.TAIL_TEXT));
        }
        String photo = SocketServers.stamp("yyyyMMdd_HHmmss", t + 200000L) + ".jpg";
        keep(new SocketServers.FolderFile("/mnt/extsd/", "photo", photo, t + 200000L), new File(root, photo),
                SocketServers.jpeg(320, 180, photo));
        start(http, s -> SocketServers.serveHttp(s, this::answer), "tutk-standin-http");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.1.1:8082 reach it. */
    public static TutkCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        TutkCameraStandIn camera = new TutkCameraStandIn(root);
        network.route(CAMERA_IP, HTTP_PORT, camera.getHttpPort());
        return camera;
    }

    /** The mode the tool last set (0 video). */
    public int getMode() {
        return mode;
    }

    /** The option the tool last chose for a setting, -1 for one the camera lacks. */
    public int getSetting(String key) {
        return settings.getOrDefault(key, -1);
    }

    private void answer(SocketServers.HttpRequest request, OutputStream out) throws IOException {
        Map<String, String> q = SocketServers.parseQuery(request.query);
        try {
            switch (request.path) {
                case "/w18/devinfo":
                    json(out, new JSONObject().put("devType", "V316").put("producttype", "W18")
                            .put("softwareversion", "1.0.8"));
                    return;
                case "/w18/sdinfo": {
                    long used = 0;
                    for (SocketServers.FolderFile f : files) used += new File(root, f.name).length();
                    json(out, new JSONObject().put("total", CARD_BYTES).put("left", CARD_BYTES - used));
                    return;
                }
                case "/w18/mode":
                    mode = Integer.parseInt(q.get("m"));
                    json(out, new JSONObject().put("ret", 0));
                    return;
                case "/w18/resolution": {
                    int m = Integer.parseInt(q.get("m"));
                    if (q.containsKey("v")) resolutions.put(m, Integer.parseInt(q.get("v")));
                    json(out, new JSONObject().put("name", "Resolution").put("value", resolutions.getOrDefault(m, 0))
                            .put("values", m < 4 ? new org.json.JSONArray().put("1080P").put("720P") : new org.json.JSONArray().put("12M").put("8M")));
                    return;
                }
                case "/w18/settings":
                    json(out, new JSONObject().put("items", new org.json.JSONArray()
                            .put(new JSONObject().put("name", "SD card").put("type", 2).put("tag", "tfcard_info"))
                            .put(new JSONObject().put("name", "Loop recording").put("type", 0).put("tag", "loop_time")
                                    .put("values", new org.json.JSONArray().put("1 min").put("3 min").put("5 min")))));
                    return;
                case "/w18/get":
                    json(out, new JSONObject().put("value", getSetting(q.get("k"))));
                    return;
                case "/w18/set": {
                    boolean known = settings.containsKey(q.get("k"));
                    if (known) settings.put(q.get("k"), Integer.parseInt(q.get("v")));
                    json(out, new JSONObject().put("ret", known ? 0 : -1));
                    return;
                }
                case "/w18/delete": {
                    SocketServers.FolderFile f = find(x -> x.name.equals(q.get("name")));
                    if (f != null) {
                        files.remove(f);
                        new File(root, f.name).delete();
                    }
                    json(out, new JSONObject().put("ret", f != null ? 0 : -1));
                    return;
                }
                case "/tmp/data/.data/sqlite/sunxi.db":
                    SocketServers.respond(out, 200, "application/octet-stream", database());
                    return;
                default:
                    SocketServers.FolderFile f = find(x -> x.path().equals(request.path));
                    if (f == null) SocketServers.notFound(out, request.path);
                    else SocketServers.respondFile(out, new File(root, f.name), f.name.endsWith(".jpg"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void json(OutputStream out, JSONObject json) throws IOException {
        SocketServers.respond(out, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The card's media table, one row a file: path, "yyyy:MM:dd HH:mm:ss" time, type (0 video, 1 photo), size. */
    private synchronized byte[] database() throws IOException {
        File db = new File(root, "sunxi.db");
        db.delete();
        try (SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null)) {
            sql.execSQL("CREATE TABLE MediaFile100 (file TEXT, createtime TEXT, type INTEGER, size INTEGER)");
            for (SocketServers.FolderFile f : files) {
                ContentValues row = new ContentValues();
                row.put("file", f.path());
                row.put("createtime", SocketServers.stamp("yyyy:MM:dd HH:mm:ss", f.time));
                row.put("type", f.name.endsWith(".jpg") ? 1 : 0);
                row.put("size", new File(root, f.name).length());
                sql.insert("MediaFile100", null, row);
            }
        }
        return Files.readAllBytes(db.toPath());
    }
}
