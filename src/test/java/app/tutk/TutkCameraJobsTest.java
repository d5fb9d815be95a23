package app.tutk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.phone.PhoneWifi;
import com.lanterel.api.W18DVToolApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;
import devices.CameraNetworkStandIn;
import devices.TutkCameraStandIn;

/**
 * The TUTK W18 (type 11) jobs: the sargo brand's device search (DeviceDetector.detectDevice, whose types its AppMode
 * names) through W18DVToolApi (DeviceDetector.detectTutk, answered by a W18RTNMSG broadcast), the connect through
 * CameraService (TutkDevApiSender, TutkDeviceRouter), then the card list (the camera's sunxi.db over HTTP 8082) and a
 * delete through the tool.
 */
@RunWith(RobolectricTestRunner.class)
public class TutkCameraJobsTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static TutkCameraStandIn tutk;

    @BeforeClass
    public static void startCamera() throws Exception {
        tutk = TutkCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("tutk"));
    }

    @AfterClass
    public static void stopCamera() throws Exception {
        tutk.close();
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void searchConnectListAndDelete() throws Exception {
        CloudJobs.startApp();
        PhoneWifi.join("TUTK_STANDIN", TutkCameraStandIn.CAMERA_IP); // the phone is on the camera's Wi-Fi, 192.168.1.x
        W18DVToolApi.initTool(RuntimeEnvironment.getApplication()); // as CameraTabFragment does for the sargo brand
        AppBootstrap.getInstance().activity = Robolectric.buildActivity(Activity.class).setup().get(); // as MainActivity does
        AppMode mode = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.sargo; // the brand whose search takes in the TUTK family
        CompletableFuture<SocDetectInfo> search = CompletableFuture.supplyAsync(() -> new DeviceDetector().detectDevice(-1));
        while (!search.isDone()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the broadcast
        DalterexSDK.appMode = mode;
        SocDetectInfo info = search.get();
        assertEquals(11, info.devType);
        assertEquals("1.0.8", info.fwver);

        Device d = new Device(); // as CameraService.deviceDiscover makes it from the detection
        d.devType = info.devType;
        d.ssid = d.devUuid = "W18_CAM";
        d.ipAddrStr = new DeviceDetector().defaultHost(11);
        CameraService service = DalterexSDK.getModule(CameraService.class);
        service.deviceConnect(d);
        assertTrue(service.deviceRouter instanceof TutkDeviceRouter);
        assertEquals("W18_1.0.8", d.version);
        assertEquals(32L << 30, d.sdCapacity);

        service.deviceRouter.handleDeviceRemoteFileList(d);
        RemoteResService album = DalterexSDK.getModule(AlbumService.class).remoteResService;
        List<RemoteFile> videos = album.getRecyclerVideoList();
        assertEquals(3, videos.size());
        assertEquals(1, album.getEventFileList().size()); // the router hands its photos over in the first list
        assertTrue(album.deleteFile(videos.get(0), false, null));
        assertEquals(3, tutk.getFiles().size());
    }
}
