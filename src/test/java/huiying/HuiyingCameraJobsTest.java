package huiying;

import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import devices.CameraNetworkStandIn;
import devices.HuiyingCameraStandIn;

/** The camera jobs on a Huiying (type 9) camera: HuiyingDevApiSender and HuiyingDeviceRouter, found on its Wi-Fi. */
public class HuiyingCameraJobsTest extends CameraJobsBase {
    private static HuiyingCameraStandIn hy;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = hy = HuiyingCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("huiying"));
    }

    /** The phone is on the camera's Wi-Fi (192.168.201.x), whose gateway the detection probes. */
    public static void onCameraWifi(int subnet) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, (byte) subnet, 20}));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService("wifi")).setConnectionInfo(info);
    }

    @Before
    @Override
    public void connectOnce() throws Exception {
        onCameraWifi(201);
        super.connectOnce();
    }

    @Override protected int family() { return 9; }
    @Override protected Class<?> routerClass() { return HuiyingDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return hy.core().isRecording(); }
    @Override protected int cameraFileCount() { return hy.core().getFiles().size(); }
}
