package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.api.CloudJobs;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.base.ui.activity.BaseActivity;
import com.sun.net.httpserver.HttpServer;
import devices.CameraNetworkStandIn;
import devices.NovatekCameraStandIn;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.*;

/**
 * Device firmware download (jobs.md 1.F): DevUpdateFlow's download dialog fetches the firmware from the update
 * server to the phone and keeps it for the install step only when its MD5 matches the one the server announced.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloadTest {
    private final byte[] firmware = "firmware X1 v2.0".getBytes();
    private HttpServer server;
    private final CountDownLatch onScreen = new CountDownLatch(1);
    private UpdateService update;

    @Before
    public void start() throws Exception {
        CloudJobs.startApp();
        update = DalterexSDK.getModule(UpdateService.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw/", x -> {
            try { onScreen.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { return; }
            x.sendResponseHeaders(200, firmware.length);
            try (OutputStream out = x.getResponseBody()) { out.write(firmware); }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        CloudJobs.stopApp();
    }

    /** Runs the download dialog for one firmware release announced with this MD5. */
    private Version download(String name, String md5) throws Exception {
        Version v = new Version();
        v.model = UpdateService.makeUpdateModel("ACME", "X1");
        v.version = "2.0";
        v.downloadPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/fw/" + name;
        v.md5 = md5;
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new DevUpdateFlow(host, update).showDownloadDialog(Collections.singletonList(v));
        File target = new File(v.getLocalPathByDownloadPath());
        shadowOf(Looper.getMainLooper()).idle();   // the list is laid out before the server answers
        onScreen.countDown();
        for (int i = 0; i < 500 && v.localPath == null && !(target.length() == firmware.length && i > 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    @Test
    public void firmwareWithTheAnnouncedMd5IsKeptForInstall() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        Version v = download("FW_X1.bin", md5.toUpperCase());
        assertEquals(v.getLocalPathByDownloadPath(), v.localPath);
        assertArrayEquals(firmware, Files.readAllBytes(new File(v.localPath).toPath()));
        assertEquals(v.localPath, update.versionDao.findVersion(v.model).localPath);
    }

    @Test
    public void connectingAsksTheCloudForTheCamerasFirmware() throws Exception {
        AppMode mode = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.fitcamx; // a brand that asks for its cameras' firmware (the default asks in test builds only)
        try (NovatekCameraStandIn camera = NovatekCameraStandIn.startOn(CameraNetworkStandIn.install(), Files.createTempDirectory("nvt").toFile())) {
            camera.product = "X1@ACME";
            Device dev = CameraScreens.discoverAndConnect();
            String model = UpdateService.makeUpdateDeviceUmodel(dev);
            ((java.util.List<JSONObject>) CloudJobs.held("content", "versions")).add(new JSONObject().put("model", model)
                    .put("version", "9.9.9").put("oldversion", dev.getOtaVersion()).put("category", Version.CAT_FIRMWARE)
                    .put("downloadPath", "http://127.0.0.1/fw/new.bin"));
            DalterexSDK.getModule(CameraService.class).deviceDisconnect(dev);
            dev = CameraScreens.discoverAndConnect(); // the next connect: the cloud now holds newer firmware for it
            assertEquals("9.9.9", update.getNewDevVersion(Collections.singletonList(dev)).get(0).version);
        } finally {
            DalterexSDK.appMode = mode;
        }
    }

    @Test
    public void corruptedDownloadIsNotOfferedForInstall() throws Exception {
        Version v = download("FW_X1_bad.bin", "00000000000000000000000000000000");
        assertNull(v.localPath);
    }
}
