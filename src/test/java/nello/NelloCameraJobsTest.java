package nello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.detect.DeviceDetector;
import devices.CameraNetworkStandIn;
import devices.NelloCameraStandIn;

/**
 * The Nello (type 5) jobs its code offers: the probe over NelloManager's socket (DeviceDetector, in the brands that
 * probe type 5), then NelloDevApiSender's record and audio commands on that socket.
 */
@RunWith(RobolectricTestRunner.class)
public class NelloCameraJobsTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static NelloCameraStandIn nello;

    @BeforeClass
    public static void startCamera() throws Exception {
        nello = NelloCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("nello"));
    }

    @AfterClass
    public static void stopCamera() throws Exception {
        NelloManager.getInstance().destroy();
        nello.close();
    }

    /** Probes the camera (DeviceDetector.detectSpecificType) and hands the socket the connected device, as connectDev does. */
    private static Device detect() {
        assertEquals("4E454C4C4F01", new DeviceDetector().detectSpecificType(5).ssid);
        Device d = new Device();
        d.devType = d.devApiType = 5;
        NelloManager.getInstance().device = d;
        return d;
    }

    /** Record commands get no reply: the camera acts on them a moment after they are sent. */
    private static boolean until(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 40 && !state.getAsBoolean(); i++) Thread.sleep(50);
        return state.getAsBoolean();
    }

    @Test
    public void recordStopAndResume() throws Exception {
        Device d = detect();
        NelloDevApiSender sender = new NelloDevApiSender();
        assertEquals(0, sender.setMediaRecordStatus(d, false).faultNo);
        assertTrue(until(() -> !nello.isRecording()));
        assertFalse(d.recordInfo.isStarted);
        assertEquals(0, sender.setMediaRecordStatus(d, true).faultNo);
        assertTrue(until(nello::isRecording));
        assertTrue(d.recordInfo.isStarted);
    }

    @Test
    public void audioRecordSetting() {
        Device d = detect();
        assertEquals(0, new NelloDevApiSender().setAudioRecord(d, false).faultNo);
        assertEquals(0, nello.getAudioRecord());
        assertEquals(0, d.params.audioRecord);
    }

    @Test
    public void cardSpaceIsReadFromTheCard() {
        Device d = detect();
        assertEquals(0, new NelloDevApiSender().sdcardPresentQuery(d).faultNo);
        assertEquals(30000L << 20, d.sdCapacity);
        assertTrue(d.params.sdFree > 0 && d.params.sdFree <= d.sdCapacity);
    }
}
