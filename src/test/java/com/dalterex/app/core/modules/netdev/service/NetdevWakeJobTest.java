package com.dalterex.app.core.modules.netdev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.CloudJobs;
import mqtt2.MqttConfig;
import mqtt2.MqttTransport;

/** Waking a bound 4G camera over MQTT (NetdevService.awaken, as the cloud preview does before it starts). */
@RunWith(RobolectricTestRunner.class)
public class NetdevWakeJobTest extends CloudJobs.Started {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private MqttClient camera;

    @After
    public void stop() throws Exception {
        MqttTransport.closeAll();
        if (camera != null) camera.disconnectForcibly(1000);
    }

    /** A sleeping 4G camera on the cloud's MQTT broker: it hears every request (into heard), answers only WAKEUP and, once awake, the others. */
    public static MqttClient sleepingCamera(MqttConfig cfg, List<String> heard) throws Exception {
        MqttClient camera = new MqttClient("tcp://" + cfg.host + ":" + cfg.port, cfg.targetClientId, new MemoryPersistence());
        camera.connect();
        boolean[] awake = {false};
        String topic = cfg.buildTopic(cfg.targetClientId);
        IMqttMessageListener device = (t, m) -> {
            JSONObject req = new JSONObject(new String(m.getPayload()));
            String action = req.getString("action");
            heard.add(action);
            awake[0] |= action.equals("req_wakeup");
            if (awake[0] && req.has("reqid")) {
                byte[] reply = new JSONObject().put("type", 2).put("reqid", req.getString("reqid")).put("code", 0)
                        .toString().getBytes();
                new Thread(() -> {
                    try { camera.publish("p2p/" + req.getString("from"), reply, 1, false); } catch (Exception e) { }
                }).start();
            }
        };
        camera.subscribe(topic, 1, device);
        camera.subscribe(topic + "/wakeup", 1, device);
        return camera;
    }

    @Test
    public void awakenWakesTheCameraThenPreviewStopReachesIt() throws Exception {
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        Device dev = new Device();
        dev.devUuid = "NET" + System.nanoTime();
        dev.model = "K4G";
        dev.cloud.imei = "86" + System.nanoTime();
        String certid = CloudJobs.bind(dev).certid;
        camera = sleepingCamera(netdev.clouddevNao.getBindTransfer(certid), heard);

        assertTrue(netdev.awaken(certid, 5000));
        assertEquals(Arrays.asList("req_basestatus", "req_wakeup", "req_basestatus"), heard.subList(0, 3));
        netdev.previewStop(certid);
        Thread.sleep(300);
        assertEquals("req_preview_stop", heard.get(heard.size() - 1));
    }

    @Test
    public void awakenRefusesACertificateNotBoundToTheUser() throws Exception {
        assertFalse(DalterexSDK.getModule(NetdevService.class).awaken("C-not-mine", 1000));
    }
}
