// Stand-in for the 4G module of a 4G dashcam (host side, not part of the app): an MQTT client on the cloud's broker
// (cloud.MqttBrokerStandIn) under the device's client id and topic, as the cloud's bind/transfer names them. It hears every
// request, sleeps until req_wakeup, then answers each request with code 0; req_filelist it answers from the card of the
// camera it sits in (a DvrHostCameraStandIn), as the module reads that card; for req_upload_thumb it puts that camera's
// thumbnails of the named files, as one tar, where the request's cfinfo says, then reports the upload done (box_upload_progress);
// for req_snapshot the camera takes a photo, which goes the same way to each camera's cfinfo, as req_upload_file's card
// files do; for req_preview_start it sends the camera's newest clip to the request's publishUrl (a file the cloud stores),
// and req_preview_getinfo tells the bytes it has sent (flowdata).
package devices;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Netdev4gModuleStandIn {
    private Netdev4gModuleStandIn() {
    }

    /** Connects a sleeping module; each request's action goes into heard; card may be null (no camera card). */
    public static MqttClient start(String host, int port, String clientId, String topic, DvrHostCameraStandIn card,
                                   List<String> heard) throws Exception {
        MqttClient module = new MqttClient("tcp://" + host + ":" + port, clientId, new MemoryPersistence());
        module.connect();
        boolean[] awake = {false};
        AtomicLong sent = new AtomicLong();
        IMqttMessageListener listener = (t, m) -> {
            JSONObject req = new JSONObject(new String(m.getPayload()));
            String action = req.getString("action");
            heard.add(action);
            awake[0] |= action.equals("req_wakeup");
            if (awake[0] && req.has("reqid")) {
                JSONObject reply = new JSONObject().put("type", 2).put("reqid", req.getString("reqid")).put("code", 0);
                if (action.equals("req_filelist") && card != null) {
                    Map<String, String> q = new HashMap<>(); // {"folder":"loop","start":0,"end":39}
                    JSONObject body = req.getJSONObject("body");
                    for (Iterator<String> k = body.keys(); k.hasNext(); ) {
                        String key = k.next();
                        q.put(key, body.getString(key));
                    }
                    reply.put("body", new JSONObject().put("filelist", card.fileList(q)));
                }
                boolean thumbs = action.equals("req_upload_thumb") && card != null;
                if (thumbs) reply.put("body", new JSONObject().put("cftype", 0).put("filelist", req.getJSONObject("body").getJSONArray("filelist")));
                if (action.equals("req_preview_getinfo")) reply.put("body", new JSONObject().put("flowdata", sent.get()));
                new Thread(() -> {
                    try {
                        if (action.equals("req_preview_start") && card != null) sent.addAndGet(stream(req.getJSONObject("body").getString("publishUrl"), card));
                        module.publish("p2p/" + req.getString("from"), reply.toString().getBytes(), 1, false);
                        if (thumbs) uploadThumbs(module, clientId, req, card);
                        if (action.equals("req_snapshot") && card != null) snapshot(module, clientId, req, card);
                        if (action.equals("req_upload_file") && card != null) uploadFiles(module, clientId, req, card);
                    } catch (Exception e) { }
                }).start();
            }
        };
        module.subscribe(topic, 1, listener);
        module.subscribe(topic + "/wakeup", 1, listener);
        return module;
    }

    /** Puts the camera's thumbnail of each named file in one tar at cfinfo's url, then tells the app it is there. */
    private static void uploadThumbs(MqttClient module, String clientId, JSONObject req, DvrHostCameraStandIn card) throws Exception {
        JSONObject body = req.getJSONObject("body"), cfinfo = body.getJSONObject("cfinfo");
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(tar)) {
            for (int i = 0; i < body.getJSONArray("filelist").length(); i++) {
                String name = body.getJSONArray("filelist").getJSONObject(i).getString("name");
                byte[] jpg = new URL("http://127.0.0.1:" + card.getHttpPort() + "/app/getthumbnail?file=" + name).openStream().readAllBytes();
                TarArchiveEntry entry = new TarArchiveEntry(name.substring(name.lastIndexOf('/') + 1, name.lastIndexOf('.')) + ".jpg");
                entry.setSize(jpg.length);
                out.putArchiveEntry(entry);
                out.write(jpg);
                out.closeArchiveEntry();
            }
        }
        upload(module, clientId, req, cfinfo, tar.toByteArray());
    }

    /** The camera takes a photo on its card (its /app/snapshot), which goes to each asked camera's cfinfo. */
    private static void snapshot(MqttClient module, String clientId, JSONObject req, DvrHostCameraStandIn card) throws Exception {
        String camera = "http://127.0.0.1:" + card.getHttpPort();
        JSONArray cams = req.getJSONObject("body").getJSONArray("camlist");
        for (int i = 0; i < cams.length(); i++) {
            String photo = new JSONObject(new String(new URL(camera + "/app/snapshot").openStream().readAllBytes())).getJSONObject("info").getString("name");
            upload(module, clientId, req, cams.getJSONObject(i).getJSONObject("cfinfo"), new URL(camera + photo).openStream().readAllBytes());
        }
    }

    /** Puts each asked card file at its cfinfo's url. */
    private static void uploadFiles(MqttClient module, String clientId, JSONObject req, DvrHostCameraStandIn card) throws Exception {
        JSONArray files = req.getJSONObject("body").getJSONArray("filelist");
        for (int i = 0; i < files.length(); i++) {
            byte[] bytes = new URL("http://127.0.0.1:" + card.getHttpPort() + files.getJSONObject(i).getString("name")).openStream().readAllBytes();
            upload(module, clientId, req, files.getJSONObject(i).getJSONObject("cfinfo"), bytes);
        }
    }

    /** Sends the camera's newest clip, as its card holds it, to the stream's publish URL; returns the bytes sent. */
    private static long stream(String publishUrl, DvrHostCameraStandIn card) throws Exception {
        DvrHostCameraStandIn.CardFile clip = null;
        for (DvrHostCameraStandIn.CardFile f : card.getFiles()) {
            if (f.isVideo() && (clip == null || f.time > clip.time)) clip = f;
        }
        byte[] video = new URL("http://127.0.0.1:" + card.getHttpPort() + clip.path).openStream().readAllBytes();
        send(publishUrl, "POST", video);
        return video.length;
    }

    private static void send(String url, String method, byte[] bytes) throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod(method);
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        put.getResponseCode();
    }

    /** Puts the bytes at cfinfo's url, then tells the app they are there (box_upload_progress). */
    private static void upload(MqttClient module, String clientId, JSONObject req, JSONObject cfinfo, byte[] bytes) throws Exception {
        send(cfinfo.getString("url"), cfinfo.getString("method"), bytes);
        Thread.sleep(1000); // the app waits on the upload only once it has the reply
        JSONObject done = new JSONObject().put("cfid", cfinfo.getLong("cfid")).put("total", bytes.length).put("load", bytes.length).put("status", 2);
        JSONObject progress = new JSONObject().put("type", 0).put("action", "box_upload_progress").put("from", clientId)
                .put("body", new JSONObject().put("filelist", new JSONArray().put(done)));
        module.publish("p2p/" + req.getString("from"), progress.toString().getBytes(), 1, false);
    }
}
