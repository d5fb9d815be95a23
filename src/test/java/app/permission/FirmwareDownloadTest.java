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
import com.dalterex.base.widget.dialogs.UpdateDevDownloadDialog;
import com.sun.net.httpserver.HttpServer;
import android.net.wifi.WifiManager;
import com.dalterex.app.phone.PhoneWifi;
import devices.CameraNetworkStandIn;
import devices.MStarCameraStandIn;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import ui.dialog.UpdateReminderDialog;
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
        Version v = download("FW_X1.bin", md5(firmware).toUpperCase());
        assertEquals(v.getLocalPathByDownloadPath(), v.localPath);
        assertArrayEquals(firmware, Files.readAllBytes(new File(v.localPath).toPath()));
        assertEquals(v.localPath, update.versionDao.findVersion(v.model).localPath);
    }

    /** The firmware job as the Camera tab joins it: connecting fetches the cloud's list with the camera, the check off its
     *  Wi-Fi offers and downloads the firmware, the next connect offers it again and the install sends it to the camera,
     *  which restarts (its Wi-Fi drops and comes back): connected again, it reads the new version. */
    @Test
    public void cloudFirmwareIsOfferedDownloadedAndInstalledOnTheCamera() throws Exception {
        AppMode mode = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.fitcamx; // a brand that asks for its cameras' firmware (the default: for use type 5 only)
        byte[] image = "stand-in firmware MSTAR@@STANDIN 1.0.1".getBytes(); // the cloud's newer firmware for the MStar stand-in
        server.createContext("/mstar/", x -> {
            x.sendResponseHeaders(200, image.length);
            try (OutputStream out = x.getResponseBody()) { out.write(image); }
        });
        java.util.List<JSONObject> held = (java.util.List<JSONObject>) CloudJobs.held("content", "versions");
        JSONObject firmware = new JSONObject().put("model", "MSTAR@@STANDIN").put("version", "1.0.1").put("category", Version.CAT_FIRMWARE)
                .put("downloadPath", "http://127.0.0.1:" + server.getAddress().getPort() + "/mstar/SD_CarDV.bin").put("md5", md5(image));
        held.add(firmware);
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        CameraNetworkStandIn network = CameraNetworkStandIn.install();
        try (MStarCameraStandIn camera = network.network("MSTAR_STANDIN", MStarCameraStandIn.CAMERA_IP,
                () -> MStarCameraStandIn.startOn(network, Files.createTempDirectory("mstar").toFile()))) {
            PhoneWifi.join("MSTAR_STANDIN");
            java.util.List<Device> saved = Collections.singletonList(CameraScreens.discoverAndConnect());
            assertTrue("firmware fetched", CameraScreens.await(() -> !update.getNewDevVersion(saved).isEmpty(), 10_000));
            CameraService cameras = DalterexSDK.getModule(CameraService.class);
            PhoneWifi.leave(); // off the camera's Wi-Fi: the tab's first check offers it
            cameras.deviceDisconnect(saved.get(0));
            assertTrue("disconnected", CameraScreens.await(() -> !cameras.isCurDevConnected(), 5_000)); // a background task
            UpdateHandler handler = new UpdateHandler(screen.get());
            handler.checkAppAndDevUpdates(false, false);
            ((UpdateReminderDialog) screen.get().progressDialog).binding.tvConfirm.performClick();
            assertTrue("downloaded", CameraScreens.await(() -> update.getNewDevVersion(saved).get(0).isDownloaded(), 15_000));
            downloadDialog(screen).dismiss();
            PhoneWifi.join("MSTAR_STANDIN");
            Device dev = CameraScreens.discoverAndConnect();
            assertTrue("offered on connect", handler.hasDeviceUpdate(dev));
            handler.checkDeviceUpdate(false, false, dev); // as the Camera tab does then
            ((UpdateReminderDialog) screen.get().progressDialog).binding.tvConfirm.performClick();
            CameraScreens.idle(500);
            downloadDialog(screen).connectBtn.performClick(); // "update now": the install dialog sends it
            assertTrue("installed", CameraScreens.await(() -> "1.0.1".equals(camera.getProperty("Camera.Menu.otaversion")), 15_000));
            assertTrue("the camera restarts: its Wi-Fi drops", CameraScreens.await(() -> !cameras.isCurDevConnected(), 10_000));
            WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
            assertTrue("its Wi-Fi back", CameraScreens.await(() -> wifi.getConnectionInfo().getSSID().contains("MSTAR_STANDIN"), 10_000));
            cameras.deviceConnect(dev); // connected again, it reads the installed version
            assertEquals("MSTAR_STANDIN_V1.0.1", dev.version);
            cameras.deviceDisconnect(dev);
        } finally {
            PhoneWifi.leave();
            DalterexSDK.appMode = mode;
            held.remove(firmware);
            screen.pause().stop().destroy();
        }
    }

    private static UpdateDevDownloadDialog downloadDialog(ActivityController<BaseActivity> screen) {
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDevDownloadDialog) return (UpdateDevDownloadDialog) f;
        }
        throw new AssertionError("no download dialog");
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void downloadDialogClosesWhenTheScreenTurnsInsteadOfCrashing() throws Exception {
        Version v = new Version();
        v.model = UpdateService.makeUpdateModel("ACME", "X1");
        v.version = "2.0";
        v.downloadPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/fw/FW_X1.bin";
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        new DevUpdateFlow(screen.get(), update).showDownloadDialog(Collections.singletonList(v));
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // the phone turned: the dialog is made again through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        onScreen.countDown();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UpdateDevDownloadDialog));
    }

    @Test
    public void corruptedDownloadIsNotOfferedForInstall() throws Exception {
        Version v = download("FW_X1_bad.bin", "00000000000000000000000000000000");
        assertNull(v.localPath);
    }
}
