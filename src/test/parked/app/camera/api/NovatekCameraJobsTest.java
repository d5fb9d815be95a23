package app.camera.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;

/** The camera jobs on a Novatek (type 1) camera: CameraDevApiSender and NvtDeviceRouter over HTTP "?custom=1&cmd=N". */
public class NovatekCameraJobsTest extends CameraJobsBase {
    private static NovatekCameraStandIn nvt;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = nvt = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("novatek"));
    }

    @Override protected int family() { return 1; }
    @Override protected Class<?> routerClass() { return NvtDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return nvt.isRecording(); }
    @Override protected int cameraFileCount() { return nvt.getFiles().size(); }

    @Test
    public void changeSettingAndReadItBack() {
        assertEquals(0, service.cmdSender.setAutoPowerOffDuration(device, 2).faultNo);
        assertEquals("2", nvt.getSetting("3007"));
        device.params.autoPowerOffDuration = 0;
        service.deviceRouter.loadingItemsIntoSetting(device);
        assertEquals(2, device.params.autoPowerOffDuration);
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("FW96675A.bin"), nvt.getFirmware());
    }
}
