package app.camera.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import devices.CameraNetworkStandIn;
import devices.ICatchCameraStandIn;

/**
 * The camera jobs on an iCatch (type 8) camera: ICatchConnectionManager's session (the iCatch SDK stand-in, over the
 * camera's PTP/IP port), ICatchDevApiSender and ICatchDeviceRouter.
 */
public class ICatchCameraJobsTest extends CameraJobsBase {
    private static ICatchCameraStandIn ic;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = ic = ICatchCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("icatch"));
    }

    @Override protected int family() { return 8; }
    @Override protected Class<?> routerClass() { return ICatchDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return ic.isRecording(); }
    @Override protected int cameraFileCount() { return ic.getFiles().size(); }

    /** The card's space as the SD card row reads it (bytes): its size, and what its files leave free. */
    @Test
    public void cardSpaceIsReadFromTheCard() {
        assertEquals(0, service.cmdSender.sdcardPresentQuery(device).faultNo);
        assertEquals(32000L << 20, device.sdCapacity);
        assertTrue(device.params.sdFree > 31000L << 20);
    }
}
