// Stand-in for the 4G module of a 4G dashcam (host side, not part of the app): an MQTT client on the cloud's broker
// (cloud.MqttBrokerStandIn) under the device's client id and topic, as the cloud's bind/transfer names them. It hears every
// request, sleeps until req_wakeup, then answers each request with code 0; req_filelist it answers from the card of the
// camera it sits in (a DvrHostCameraStandIn), as the module reads that card.
package devices;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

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
                new Thread(() -> {
                    try { module.publish("p2p/" + req.getString("from"), reply.toString().getBytes(), 1, false); } catch (Exception e) { }
                }).start();
            }
        };
        module.subscribe(topic, 1, listener);
        module.subscribe(topic + "/wakeup", 1, listener);
        return module;
    }
}
