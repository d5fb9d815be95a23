package app.camera.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.MStarCameraStandIn;

/** The camera jobs on an MStar (type 2) camera: MStarDevApiSender and MStarDeviceRouter over /cgi-bin/Config.cgi. */
public class MStarCameraJobsTest extends CameraJobsBase {
    private static MStarCameraStandIn mstar;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = mstar = MStarCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("mstar"));
    }

    @Override protected int family() { return 2; }
    @Override protected Class<?> routerClass() { return MStarDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return mstar.isRecording(); }
    @Override protected int cameraFileCount() { return (int) mstar.getFiles().stream().filter(f -> f.path().startsWith("/SD/")).count(); } // the TF card, which the album lists

    @Test
    public void changeSetting() {
        String key = "Camera.Menu.HoursType";
        assertEquals(selectSetting(key, 1), mstar.getProperty(key));
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("SD_CarDV.bin"), mstar.getFirmware());
    }
}
