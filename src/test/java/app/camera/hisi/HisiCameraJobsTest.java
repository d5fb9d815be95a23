/*
 * Runs the shared camera job tests of CameraJobsBase against a HiSilicon camera started on the
 * test network with its own temporary folder. The four overrides tell the base class which device
 * type and router class to expect, and how to read the recording state and file count from the
 * camera itself. The extra tests check a setting round trip, a firmware upload compared byte for
 * byte, and that a mail event written in two parts still changes the device's record state.
 */
package app.camera.hisi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import devices.CameraNetworkStandIn;
import devices.HisiCameraStandIn;

/** The camera jobs on a HiSilicon (type 3) camera: HisiApiSender and HisiDeviceRouter over /cgi-bin/hisnet. */
public class HisiCameraJobsTest extends CameraJobsBase {
    private static HisiCameraStandIn hisi;

    @BeforeClass
    public static void startCamera() throws Exception {
        // Both the base class's camera and the typed field get the same instance, so the inherited
        // tests and the ones here work on one camera.
        camera = hisi = HisiCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("hisi"));
    }

    @Override protected int family() { return 3; }
    @Override protected Class<?> routerClass() { return HisiDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return hisi.isRecording(); }
    @Override protected int cameraFileCount() { return hisi.getFiles().size(); }

    @Test
    public void changeSettingAndReadItBack() {
        // Whatever selectSetting reports for option 1 must be what the camera now holds, and the
        // app side must then show index 1 as chosen.
        assertEquals(selectSetting("CAMLANGUAGE", 1), hisi.getValue("CAMLANGUAGE"));
        assertEquals(1, selectedIndex("CAMLANGUAGE"));
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertEquals("HISI_STANDIN_V1.0.0", device.version); // the camera's base info reply, as the Firmware row shows it
        assertArrayEquals(uploadFirmware("update.bin"), hisi.getFirmware());
    }

    @Test
    public void mailEventSplitAcrossReadsCounts() throws Exception {
        // Set first so that clearing it can only come from the end event sent below.
        device.recordInfo.isSensorRecOn = true;
        try (Socket s = new Socket(Proxy.NO_PROXY)) { // the camera's connection to the phone's mail port, its event in two parts
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), HisiCameraStandIn.MAIL_PORT), 1000);
            OutputStream out = s.getOutputStream();
            out.write("{\"eventid\":".getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The pause lets the first half arrive as a read of its own, so the event is only
            // complete across two reads.
            Thread.sleep(300);
            out.write("\"STATEMNG_EMR_END\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Polls for at most 50 × 100 ms = 5 s and stops early once the flag clears.
        for (int i = 0; i < 50 && device.recordInfo.isSensorRecOn; i++) Thread.sleep(100);
        assertFalse(device.recordInfo.isSensorRecOn);
    }
}
