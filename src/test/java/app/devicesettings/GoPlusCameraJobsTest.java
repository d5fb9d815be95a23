package app.devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.service.CameraJobsBase;
import com.dalterex.app.phone.PhoneWifi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import devices.CameraNetworkStandIn;
import devices.GoPlusCameraStandIn;

/** The camera jobs on a GoPlus (type 7) camera: GoPlusDevApiSender and GoPlusDeviceRouter over the GPCam SDK. */
public class GoPlusCameraJobsTest extends CameraJobsBase {
    private static GoPlusCameraStandIn gp;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = gp = GoPlusCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("goplus"));
    }

    @AfterClass
    public static void leaveCameraWifi() throws Exception {
        PhoneWifi.leave(); // a later test's detection would try only a GoPlus camera
    }

    @Before
    @Override
    public void connectOnce() throws Exception {
        PhoneWifi.join("GOPLUS_STANDIN", GoPlusCameraStandIn.CAMERA_IP);
        super.connectOnce();
    }

    @Override protected int family() { return 7; }
    @Override protected Class<?> routerClass() { return GoPlusDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return gp.isRecording(); }
    @Override protected int cameraFileCount() { return gp.getFiles().size(); }

    /** The album (RemoteResService) puts the camera in playback mode (2), then asks; the list comes in after. */
    @Override
    protected List<RemoteFile> listCameraFiles() {
        assertTrue(service.swithchWorkMode(device, 2));
        SeldeRix.indexList.clear(); // PlaybackHandler fills it again as this list comes in
        List<RemoteFile> files = super.listCameraFiles();
        for (int i = 0; i < 20 && (SeldeRix.indexList.size() < cameraFileCount() || files.size() != cameraFileCount()); i++) {
            try { Thread.sleep(250); } catch (InterruptedException e) { throw new AssertionError(e); }
            files = albumFiles();
        }
        return files;
    }

    /** Loop length, as CameraSettingActivity sets it: the option id of the camera's Menu.xml is written, and read back. */
    @Test
    public void loopLengthSetting() {
        assertEquals(0, service.cmdSender.setVideoRecordFileDuration(device, 2).faultNo);
        assertEquals(2, gp.getSetting(3));
        service.deviceRouter.intoSettingUi(device, true); // the settings screen reads each current value back
        assertEquals(2, device.params.recordFileDuration);
        assertEquals("GP_STANDIN_V1.0.0", device.version); // and the camera's version (My devices, the Manage sheet, settings)
        assertTrue(service.swithchWorkMode(device, 0)); // back in the live view
    }
}
