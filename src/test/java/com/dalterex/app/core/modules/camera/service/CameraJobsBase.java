package com.dalterex.app.core.modules.camera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.api.CloudJobs;
import app.detect.SettingItem;
import app.error.CodedException;
import app.usecase.DeviceConnectUseCase;
import download.DownloadListener;
import listener.UpdateListener;

/**
 * The camera jobs every family offers, run the way the program joins them: DeviceConnectUseCase detects and connects
 * the one stand-in camera a subclass starts (as on the phone, one camera's Wi-Fi at a time), then CameraService's
 * sender and router (as the preview, settings and album screens call them) read status, record, snap, list, download
 * and delete; a subclass adds its setting and firmware jobs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraJobsBase {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    protected static AutoCloseable camera;
    protected static CameraService service;
    protected static Device device;

    protected abstract int family();
    /** The family's router, as DeviceDetector.createRouter picks it. */
    protected abstract Class<?> routerClass();
    protected abstract boolean cameraRecording();
    protected abstract int cameraFileCount();

    @Before
    public void connectOnce() throws Exception {
        if (service == null || DalterexSDK.getModule(CameraService.class) != service) { // another class restarted the app
            CloudJobs.startApp();
            service = DalterexSDK.getModule(CameraService.class);
            device = null;
        }
        if (device == null || !device.isConnected()) { // again after a firmware update restarts the camera
            device = new DeviceConnectUseCase().discoverAndConnect();
            assertNotNull("detected", device);
        }
    }

    @AfterClass
    public static void stopCamera() throws Exception {
        if (device != null) service.deviceDisconnect(device);
        device = null;
        service = null; // the next class starts its own app: this one's modules hold this test's context (its Wi-Fi)
        camera.close();
    }

    protected static RemoteResService album() {
        return DalterexSDK.getModule(AlbumService.class).remoteResService;
    }

    /** The settings screen's row (DalterexSDK.settingTable, loaded from the camera) by its key. */
    protected static int settingId(String key) {
        service.deviceRouter.loadingItemsIntoSetting(device);
        for (Map.Entry<Integer, SettingItem> e : DalterexSDK.settingTable.items.entrySet()) {
            if (key.equals(e.getValue().key)) return e.getKey();
        }
        throw new AssertionError("no setting " + key);
    }

    /** Picks option index on a settings row as CameraSettingActivity does; returns the label sent. */
    protected static String selectSetting(String key, int index) {
        int id = settingId(key);
        assertEquals(0, service.cmdSender.setSimpleItemAction(id, device, index).faultNo);
        String[] labels = DalterexSDK.settingTable.items.get(id).labels;
        return labels != null ? labels[index] : String.valueOf(index);
    }

    /** The option the camera reports for a row, read back afresh. */
    protected static int selectedIndex(String key) {
        DalterexSDK.settingTable.items.get(settingId(key)).selectedIndex = -1;
        return DalterexSDK.settingTable.items.get(settingId(key)).selectedIndex;
    }

    protected List<RemoteFile> listCameraFiles() {
        assertTrue(service.deviceRouter.handleDeviceRemoteFileList(device).isNoFault());
        return albumFiles();
    }

    /** The camera's files as the album holds them now. */
    protected static List<RemoteFile> albumFiles() {
        RemoteResService album = album();
        List<RemoteFile> all = new ArrayList<>(album.getRecyclerVideoList());
        all.addAll(album.getEventFileList());
        all.addAll(album.getWarnFileList());
        all.addAll(album.getParkFileList());
        return all;
    }

    /** The firmware job (UpdateService.updateDev, as DevUpdateFlow calls it): returns the bytes sent. */
    protected byte[] uploadFirmware(String name) throws Exception {
        byte[] firmware = ("firmware for " + device.model).getBytes(StandardCharsets.US_ASCII);
        File file = folder.newFile(name);
        Files.write(file.toPath(), firmware);
        Version version = new Version();
        version.localPath = version.downloadPath = file.getPath();
        version.model = device.model;
        version.version = "9.9.9";
        LinkedBlockingQueue<Object> end = new LinkedBlockingQueue<>();
        DalterexSDK.getModule(UpdateService.class).updateDev(device, version, new UpdateListener() {
            public void onUpdateDone(boolean isSendDone, boolean isInstallDone) { end.add(isInstallDone); }
            public void onStart(long totalSize) { }
            public void onUploadSize(long uploadedSize) { }
            public void onFinish(String path, String response) { }
            public void onUpError(Exception e) { end.add(e); }
        });
        assertEquals(Boolean.TRUE, end.poll(30, TimeUnit.SECONDS));
        return firmware;
    }

    @Test
    public void detectAndConnect() {
        assertEquals(family(), device.devType);
        assertTrue(device.isConnected());
        assertEquals(device, service.curConnectedDevice);
        assertEquals(routerClass(), service.deviceRouter.getClass());
    }

    @Test
    public void recordStatusOffAndOn() {
        boolean was = cameraRecording();
        assertEquals(0, service.cmdSender.getMediaRecordStatus(device).faultNo);
        assertEquals(was, device.recordInfo.isStarted);
        assertEquals(0, service.cmdSender.setMediaRecordStatus(device, !was).faultNo);
        assertEquals(!was, cameraRecording());
        assertEquals(!was, device.recordInfo.isStarted); // the live view's next tap asks for the other state
        assertEquals(0, service.cmdSender.setMediaRecordStatus(device, was).faultNo);
        assertEquals(was, cameraRecording());
        assertEquals(0, service.cmdSender.getMediaRecordStatus(device).faultNo);
        assertEquals(was, device.recordInfo.isStarted);
    }

    @Test
    public void snapshot() {
        int before = cameraFileCount();
        assertEquals(0, service.takePhoto(device).faultNo);
        assertTrue(cameraFileCount() > before); // a camera that was not recording also ends the clip it records for the snap
    }

    @Test
    public void listCameraFilesShowsTheCard() {
        assertEquals(cameraFileCount(), listCameraFiles().size());
    }

    @Test
    public void downloadOneFile() throws Exception {
        RemoteFile file = listCameraFiles().get(0);
        LinkedBlockingQueue<Object> end = new LinkedBlockingQueue<>(); // some families download on a thread of their own
        DownloadListener listener = new DownloadListener() {
            public void onStart(long totalSize) { }
            public void onDownloadSize(long downloadSize) { }
            public void onFinish(String localPath) { end.add(localPath); }
            public void onStopped(String url, String localPath) { end.add("stopped"); }
            public void onDownError(CodedException error, String path) { end.add(error); }
            public boolean isInterrupt() { return false; }
        };
        if (file instanceof RemoteVideo) service.deviceRouter.downloadVideo(device, file, listener);
        else service.deviceRouter.downloadImage(device, file, listener);
        Object saved = end.poll(30, TimeUnit.SECONDS);
        assertTrue(file.remoteUrl + " -> " + saved, saved instanceof String && new File((String) saved).length() > 0);
    }

    @Test
    public void deleteOneFile() {
        List<RemoteFile> files = listCameraFiles(); // a camera may end a clip on the way to playback
        int before = cameraFileCount();
        assertTrue(album().deleteFile(files.get(files.size() - 1), false, null));
        assertEquals(before - 1, cameraFileCount());
    }
}
