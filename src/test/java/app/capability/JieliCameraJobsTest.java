package app.capability;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.JieliCameraStandIn;

/** The camera jobs on a JieLi (type 4) camera: JieLiDevApiSender and JieLiDeviceRouter over the CTP channel (TCP 3333). */
public class JieliCameraJobsTest extends CameraJobsBase {
    private static JieliCameraStandIn jieli;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = jieli = JieliCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("jieli"));
    }

    @Override protected int family() { return 4; }
    @Override protected Class<?> routerClass() { return JieLiDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return jieli.isRecording(); }
    @Override protected int cameraFileCount() { return jieli.getFiles().size(); }

    @Test
    public void micSwitchWrite() {
        assertEquals(0, service.cmdSender.setAudioRecord(device, false).faultNo);
        assertEquals("0", jieli.getValue("AUDIO_REC", "status"));
    }
}
