/*
 * Drives NetdevService.awaken against an MQTT client that acts as a sleeping camera module. The
 * test binds a device to get a certid and takes broker host, port, target client id and topic from
 * the cloud's bind transfer config. The module client records each request name it receives into
 * heard. The test then checks the request order and that a later previewStop reaches the same
 * client. stop closes every MQTT transport and the camera client after each test, so no connection
 * carries into the next.
 */
package com.dalterex.app.core.modules.netdev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.CloudJobs;
import devices.DvrHostCameraStandIn;
import devices.Netdev4gModuleStandIn;
import mqtt2.MqttConfig;
import mqtt2.MqttTransport;

/** Waking a bound 4G camera over MQTT (NetdevService.awaken, as the cloud preview does before it starts). */
@RunWith(RobolectricTestRunner.class)
public class NetdevWakeJobTest extends CloudJobs.Started {
    /**
     * A CopyOnWriteArrayList, because the MQTT client's thread appends while the test thread reads
     * subList and get.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Set only by the test that starts a camera; null otherwise.
     */
    private MqttClient camera;

    @After
    public void stop() throws Exception {
        MqttTransport.closeAll();
        // The null check covers tests that never start a camera; the forced disconnect gives
        // teardown a 1000 ms limit.
        if (camera != null) camera.disconnectForcibly(1000);
    }

    /** A sleeping 4G camera's module on the MQTT broker the cloud names (it hears every request into heard), reading card (or none). */
    public static MqttClient sleepingCamera(MqttConfig cfg, DvrHostCameraStandIn card, List<String> heard) throws Exception {
        // Passes the broker address, the target client id, and the topic built from that id, so
        // the client listens where requests for that target go.
        return Netdev4gModuleStandIn.start(cfg.host, cfg.port, cfg.targetClientId, cfg.buildTopic(cfg.targetClientId), card, heard);
    }

    @Test
    public void awakenWakesTheCameraThenPreviewStopReachesIt() throws Exception {
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        Device dev = new Device();
        dev.devUuid = "NET" + System.nanoTime();
        dev.model = "K4G";
        dev.cloud.imei = "86" + System.nanoTime();
        String certid = CloudJobs.bind(dev).certid;
        // The MQTT settings come from the bind transfer for this certid, so the camera connects
        // where the app will send its requests.
        camera = sleepingCamera(netdev.clouddevNao.getBindTransfer(certid), null, heard);

        // 5000 is the time allowed for waking. The first three requests heard must be a status
        // query, the wake request, then a second status query.
        assertTrue(netdev.awaken(certid, 5000));
        assertEquals(Arrays.asList("req_basestatus", "req_wakeup", "req_basestatus"), heard.subList(0, 3));
        netdev.previewStop(certid);
        // The sleep gives the stop request time to cross the broker before the last entry of heard
        // is read.
        Thread.sleep(300);
        assertEquals("req_preview_stop", heard.get(heard.size() - 1));
    }

    @Test
    public void awakenRefusesACertificateNotBoundToTheUser() throws Exception {
        // No device is bound in this test, and the user holds no such certificate, so awaken must
        // return false.
        assertFalse(DalterexSDK.getModule(NetdevService.class).awaken("C-not-mine", 1000));
    }
}
