package com.dalterex.app.core.modules.netdev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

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
public class NetdevWakeJobTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private volatile boolean awake;
    private MqttClient camera;

    @After
    public void stop() throws Exception {
        MqttTransport.closeAll();
        if (camera != null) camera.disconnectForcibly(1000);
        CloudJobs.stopApp();
    }

    /** The sleeping camera hears every request, answers only WAKEUP and, once awake, BASESTATUS. */
    private void startCamera(MqttConfig cfg) throws Exception {
        camera = new MqttClient("tcp://" + cfg.host + ":" + cfg.port, cfg.targetClientId, new MemoryPersistence());
        camera.connect();
        String topic = cfg.buildTopic(cfg.targetClientId);
        IMqttMessageListener device = (t, m) -> {
            JSONObject req = new JSONObject(new String(m.getPayload()));
            String action = req.getString("action");
            heard.add(action);
            awake |= action.equals("req_wakeup");
            if (awake && req.has("reqid")) {
                byte[] reply = new JSONObject().put("type", 2).put("reqid", req.getString("reqid")).put("code", 0)
                        .toString().getBytes();
                new Thread(() -> {
                    try { camera.publish("p2p/" + req.getString("from"), reply, 1, false); } catch (Exception e) { }
                }).start();
            }
        };
        camera.subscribe(topic, 1, device);
        camera.subscribe(topic + "/wakeup", 1, device);
    }

    @Test
    public void awakenWakesTheCameraThenPreviewStopReachesIt() throws Exception {
        CloudJobs.register(CloudJobs.startApp(), CloudJobs.newMail(), "secret1");
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        Device dev = new Device();
        dev.devUuid = "NET" + System.nanoTime();
        dev.model = "K4G";
        dev.cloud.imei = "86" + System.nanoTime();
        netdev.clouddevNao.getBindStatus(dev);
        assertTrue(netdev.clouddevNao.doBindDevice(dev));
        String certid = DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(dev.devUuid).certid;
        startCamera(netdev.clouddevNao.getBindTransfer(certid));

        assertTrue(netdev.awaken(certid, 5000));
        assertEquals(Arrays.asList("req_basestatus", "req_wakeup", "req_basestatus"), heard.subList(0, 3));
        netdev.previewStop(certid);
        Thread.sleep(300);
        assertEquals("req_preview_stop", heard.get(heard.size() - 1));
    }

    @Test
    public void awakenRefusesACertificateNotBoundToTheUser() throws Exception {
        CloudJobs.register(CloudJobs.startApp(), CloudJobs.newMail(), "secret1");
        assertFalse(DalterexSDK.getModule(NetdevService.class).awaken("C-not-mine", 1000));
    }
}
