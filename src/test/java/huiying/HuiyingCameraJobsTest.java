package huiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;
import com.dalterex.app.phone.PhoneWifi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.HuiyingCameraStandIn;

/** The camera jobs on a Huiying (type 9) camera: HuiyingDevApiSender and HuiyingDeviceRouter, found on its Wi-Fi. */
public class HuiyingCameraJobsTest extends CameraJobsBase {
    private static HuiyingCameraStandIn hy;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = hy = HuiyingCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("huiying"));
    }

    /** Off the camera's Wi-Fi again, so that no later test's detection prefers this camera's type. */
    @AfterClass
    public static void leaveCameraWifi() throws Exception {
        PhoneWifi.leave();
    }

    @Before
    @Override
    public void connectOnce() throws Exception {
        PhoneWifi.join("HUIYING_STANDIN", HuiyingCameraStandIn.CAMERA_IP);
        super.connectOnce();
    }

    @Override protected int family() { return 9; }
    @Override protected Class<?> routerClass() { return HuiyingDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return hy.core().isRecording(); }
    @Override protected int cameraFileCount() { return hy.core().getFiles().size(); }

    /** The camera is named by the Wi-Fi it makes (its network_ap answer), as its live view and Wi-Fi name setting show it. */
    @Test
    public void namedByItsOwnWifi() {
        assertEquals("HUIYING_STANDIN", device.ssid);
    }

    /** The settings screen's table loads from the camera (as a HiSilicon one), and a change is read back. */
    @Test
    public void changeSettingAndReadItBack() {
        assertEquals(selectSetting("CAMLANGUAGE", 1), hy.core().getValue("CAMLANGUAGE"));
        assertEquals(1, selectedIndex("CAMLANGUAGE"));
    }

    /** The card's space as the SD card row reads it (getsdstatus, MB with two decimals): its size, and what its files leave. */
    @Test
    public void cardSpaceIsReadFromTheCard() {
        service.cmdSender.sdcardPresentQuery(device);
        assertEquals(30000L << 20, device.sdCapacity);
        assertTrue(device.params.sdFree > 29900L << 20);
    }
}
