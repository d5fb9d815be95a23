// Stand-in for the 4G module of a 4G dashcam (host side, not part of the app): an MQTT client on the cloud's broker
// (cloud.MqttBrokerStandIn) under the device's client id and topic, as the cloud's bind/transfer names them. It hears every
// request, sleeps until req_wakeup, then answers each request with code 0; req_filelist it answers from the card of the
// camera it sits in (a DvrHostCameraStandIn), as the module reads that card; for req_upload_thumb it puts that camera's
// thumbnails of the named files, as one tar, where the request's cfinfo says, then reports the upload done (box_upload_progress).
package devices;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Netdev4gModuleStandIn {
    private Netdev4gModuleStandIn() {
    }

    /** Connects a sleeping module; each request's action goes into heard; card may be null (no camera card). */
    public static MqttClient start(String host, int port, String clientId, String topic, DvrHostCameraStandIn card,
                                   List<String> heard) throws Exception {
        MqttClient module = new MqttClient("tcp://" + host + ":" + port, clientId, new MemoryPersistence());
        module.connect();
        boolean[] awake = {false};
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
                new Thread(() -> {
                    try {
                        module.publish("p2p/" + req.getString("from"), reply.toString().getBytes(), 1, false);
                        if (thumbs) uploadThumbs(module, clientId, req, card);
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
        HttpURLConnection put = (HttpURLConnection) new URL(cfinfo.getString("url")).openConnection();
        put.setRequestMethod(cfinfo.getString("method"));
        put.setDoOutput(true);
        put.getOutputStream().write(tar.toByteArray());
        put.getResponseCode();
        Thread.sleep(1000); // the app waits on the upload only once it has the reply
        JSONObject done = new JSONObject().put("cfid", cfinfo.getLong("cfid")).put("total", tar.size()).put("load", tar.size()).put("status", 2);
        JSONObject progress = new JSONObject().put("type", 0).put("action", "box_upload_progress").put("from", clientId)
                .put("body", new JSONObject().put("filelist", new JSONArray().put(done)));
        module.publish("p2p/" + req.getString("from"), progress.toString().getBytes(), 1, false);
    }
}
