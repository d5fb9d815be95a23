package app.camera.event;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;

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
}
