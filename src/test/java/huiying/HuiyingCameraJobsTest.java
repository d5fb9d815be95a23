package huiying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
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

    /** Off the camera's Wi-Fi again, so that no later test's detection prefers this camera's type. */
    @AfterClass
    public static void leaveCameraWifi() throws Exception {
        onCameraWifi(0);
    }

    /**
     * The phone is on a camera's Wi-Fi (192.168.subnet.x; none for 0), whose gateway the detection probes, as both
     * this test's application and the app (started by an earlier test, whose context it keeps) see it.
     */
    public static void onCameraWifi(int subnet) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (subnet != 0) shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, (byte) subnet, 20}));
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), DalterexSDK.context}) {
            if (context != null) shadowOf((WifiManager) context.getSystemService("wifi")).setConnectionInfo(info);
        }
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

    /** The settings screen's table loads from the camera (as a HiSilicon one), and a change is read back. */
    @Test
    public void changeSettingAndReadItBack() {
        assertEquals(selectSetting("CAMLANGUAGE", 1), hy.core().getValue("CAMLANGUAGE"));
        assertEquals(1, selectedIndex("CAMLANGUAGE"));
    }
}
