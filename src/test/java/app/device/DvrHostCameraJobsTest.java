/*
 * Runs the shared camera job tests against a type 10 camera spoken to with JSON over HTTP. It adds
 * a settings round trip on "status_light", where the camera's stored value and the app's selected
 * index must both match option 1. It also checks a firmware upload that must reach the camera byte
 * for byte.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;

/** The camera jobs on a "DVR host" (type 10) camera: DeviceApiSender and DeviceRouter over HTTP "/app/..." JSON. */
public class DvrHostCameraJobsTest extends CameraJobsBase {
    private static DvrHostCameraStandIn dvr;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = dvr = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("dvrhost"));
    }

    @Override protected int family() { return 10; }
    @Override protected Class<?> routerClass() { return DeviceRouter.class; }
    @Override protected boolean cameraRecording() { return dvr.isRecording(); }
    @Override protected int cameraFileCount() { return dvr.getFiles().size(); }

    @Test
    public void changeSettingAndReadItBack() {
        assertEquals(selectSetting("status_light", 1), dvr.getParam("status_light"));
        assertEquals(1, selectedIndex("status_light"));
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("firmware.bin"), dvr.getFirmware());
    }
}
