package app.allwin.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.comm.RemoteOptor;
import app.detect.DeviceRules;
import app.device.json.DeviceJsonParser;

import devices.AllwinnerCameraStandIn;
import devices.CameraNetworkStandIn;

/** The camera jobs on an AllWinner (type 6) camera: AllWinDevApiSender and AllWinDeviceRouter over HTTP 8082. */
public class AllwinnerCameraJobsTest extends CameraJobsBase {
    private static AllwinnerCameraStandIn allwin;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = allwin = AllwinnerCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("allwinner"));
    }

    @Override protected int family() { return 6; }
    @Override protected Class<?> routerClass() { return AllWinDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return allwin.isRecording(); }
    @Override protected int cameraFileCount() { return allwin.getFiles().size(); }

    @Test
    public void changeSettingAndReadItBack() {
        assertEquals(selectSetting("1002", 1), allwin.getSetting("1002"));
        assertEquals(1, selectedIndex("1002"));
    }

    @Test
    public void liveViewOffersSnapshotAsTheCameraSays() {
        assertTrue(DeviceRules.canTakeSnapshot(device, true)); // the live view shows its snapshot buttons
    }

    /** A file list reply that lacks its "List" array leaves the album as it was. */
    @Test
    public void fileListReplyWithoutListKeepsTheAlbum() throws Exception {
        int files = listCameraFiles().size();
        new DeviceJsonParser().parseFileList(device, new JSONObject().put("result", 0));
        assertEquals(files, albumFiles().size());
    }

    /** An OSD status that is none of its menu's labels leaves the OSD as it was. */
    @Test
    public void osdStatusOutsideItsMenuKeepsTheOsd() throws Exception {
        DeviceJsonParser parser = new DeviceJsonParser();
        parser.parseMenu(device, device.params, new JSONObject("{\"Menu\":[{\"Cmd\":\"19017\",\"Name\":\"OSD\",\"MenuList\":[{\"Id\":\"OFF\",\"Index\":0},{\"Id\":\"ON\",\"Index\":1}]}]}"));
        device.params.videoOsd = 1;
        parser.parseDeviceParams(device, device.params, new JSONObject("{\"info\":[{\"cmd\":\"19017\",\"status\":2}]}"));
        assertEquals(1, device.params.videoOsd);
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("full_img.fex"), allwin.getFirmware());
    }

    @Test
    public void mailEventsSplitOrJoinedAcrossReadsAllCount() {
        AllWinSocketMailDataPhraser mail = new AllWinSocketMailDataPhraser(device);
        byte[] stopped = "{\"event\":5001,\"status\":0}".getBytes(StandardCharsets.UTF_8);
        byte[] both = "{\"event\":5001,\"status\":0}{\"event\":5001,\"status\":1}".getBytes(StandardCharsets.UTF_8);
        device.recordInfo.started();
        mail.onData(stopped, 10); // one event in two reads
        mail.onData(Arrays.copyOfRange(stopped, 10, stopped.length), stopped.length - 10);
        assertFalse(device.recordInfo.isStarted);
        mail.onData(both, both.length); // two events in one read: the second one counts too
        assertTrue(device.recordInfo.isStarted);
    }

    @Test
    public void requestsKeepTheirPauseAfterAQuietSpell() {
        RemoteOptor.lastRequestTime = System.currentTimeMillis() - 1000; // the last request was a second ago
        assertEquals(0, service.cmdSender.getMediaRecordStatus(device).faultNo);
        long start = System.currentTimeMillis();
        assertEquals(0, service.cmdSender.getMediaRecordStatus(device).faultNo);
        assertTrue(System.currentTimeMillis() - start >= 100); // 100 ms after the one before
    }
}
