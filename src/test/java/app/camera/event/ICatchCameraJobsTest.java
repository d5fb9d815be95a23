package app.camera.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.camera.capability2.ICatchCapability;
import app.stream.CameraParamTable;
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

    /** An FH camera that lists a camera mode too: the camera choice is read from its camera-count property. */
    @Test
    public void cameraCountIsReadFromItsProperty() {
        ICatchConnectionManager manager = ICatchConnectionManager.getInstance();
        CameraParamTable table = manager.propertyClient;
        ICatchCapability capability = new ICatchCapability(device);
        int count = capability.camNumProp, mode = capability.camModeProp;
        manager.propertyClient = new CameraParamTable(table.property, table.control) { // the camera's two properties
            @Override public boolean isSupported(int id) { return id == count || id == mode || super.isSupported(id); }
            @Override public int getIntValue(int id) { return id == count ? 2 : id == mode ? 7 : super.getIntValue(id); }
            @Override public List<Integer> getSupportedIntValues(int id) {
                return id == count ? Arrays.asList(1, 2) : id == mode ? Arrays.asList(5, 6, 7) : super.getSupportedIntValues(id);
            }
        };
        String[] options = device.params.camNumOptions;
        int index = device.params.camNumIndex;
        try {
            capability.loadCapability(device);
            assertArrayEquals(new String[]{"1", "2"}, device.params.camNumOptions);
            assertEquals(1, device.params.camNumIndex);
        } finally {
            manager.propertyClient = table;
            device.params.camNumOptions = options;
            device.params.camNumIndex = index;
        }
    }
}
