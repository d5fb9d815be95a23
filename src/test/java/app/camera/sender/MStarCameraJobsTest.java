/*
 * Runs the shared camera job tests against an MStar camera, counting only files under "/SD/"
 * because the album lists just the TF card. The inherited listing test is replaced: it pages
 * through each of the four album tabs and compares every tab's remote URLs with the card's files
 * in the matching folder. The other tests check a menu setting, a firmware upload, that
 * AlbumFileListLoader.drainPages returns once every folder is done, and that MailDataPhraser
 * handles events split across reads or joined in one.
 */
package app.camera.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.camera.service.CameraJobsBase;

import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.album.filelist.AlbumFileListLoader;
import app.detect.FileQuery;
import devices.CameraNetworkStandIn;
import devices.MStarCameraStandIn;

/** The camera jobs on an MStar (type 2) camera: MStarDevApiSender and MStarDeviceRouter over /cgi-bin/Config.cgi. */
public class MStarCameraJobsTest extends CameraJobsBase {
    private static MStarCameraStandIn mstar;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = mstar = MStarCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("mstar"));
    }

    @Override protected int family() { return 2; }
    @Override protected Class<?> routerClass() { return MStarDeviceRouter.class; }
    @Override protected boolean cameraRecording() { return mstar.isRecording(); }
    @Override protected int cameraFileCount() { return (int) mstar.getFiles().stream().filter(f -> f.path().startsWith("/SD/")).count(); } // the TF card, which the album lists

    /** The quick load, then each tab's pages until one comes back empty (as the album screen loads them): each file of
     *  the TF card once, in the list of its folder. */
    @Test
    @Override
    public void listCameraFilesShowsTheCard() {
        listCameraFiles();
        RemoteResService album = album();
        // Each supplier fetches the next page of one tab, and each tab is drained on its own.
        for (Supplier<List<RemoteFile>> more : Arrays.<Supplier<List<RemoteFile>>>asList(album::getRecyclerVideoMoreList,
                album::getEventFileMoreList, album::getWarnFileMoreList, album::getParkFileMoreList)) {
            List<RemoteFile> page;
            int pages = 0; // a page that never comes back empty lists its files again and again
            // At most five calls per tab: the fifth call makes pages 5, and 5 < 5 ends the loop
            // even if the page still had files.
            do page = more.get(); while (page != null && !page.isEmpty() && ++pages < 5);
        }
        // Tabs map to card folders as recycler to Normal, event to Photo, warn to Event and park
        // to Parking. Because lists are compared, a file listed twice fails the check.
        assertEquals(card("Normal"), listed(album.getRecyclerVideoList()));
        assertEquals(card("Photo"), listed(album.getEventFileList()));
        assertEquals(card("Event"), listed(album.getWarnFileList()));
        assertEquals(card("Parking"), listed(album.getParkFileList()));
    }

    /**
     * Sorted paths, so the order in which the album lists files does not matter.
     */
    private static List<String> card(String folder) {
        return mstar.getFiles().stream().filter(f -> f.path().startsWith("/SD/") && f.folder.equals(folder))
                .map(MStarCameraStandIn.CardFile::path).sorted().collect(Collectors.toList());
    }

    private static List<String> listed(List<RemoteFile> files) {
        // Each remoteUrl has to equal the card path exactly for the comparison to pass.
        return files.stream().map(f -> f.remoteUrl).sorted().collect(Collectors.toList());
    }

    @Test
    public void changeSetting() {
        String key = "Camera.Menu.HoursType";
        assertEquals(selectSetting(key, 1), mstar.getProperty(key));
    }

    @Test
    public void firmwareUpload() throws Exception {
        assertArrayEquals(uploadFirmware("SD_CarDV.bin"), mstar.getFirmware());
    }

    @Test
    public void drainPagesEndsWhenEveryFolderIsDone() throws Exception {
        AlbumFileListLoader loader = new AlbumFileListLoader();
        FileQuery done = new FileQuery();
        done.includeHidden = true; // this folder already returned its empty page
        loader.pagesByType.put(0, new ArrayList<>(Collections.singletonList(done)));
        List<?>[] drained = new List<?>[1];
        // A daemon thread cannot keep the JVM alive if drainPages never returns. The one-element
        // array carries the result out of the lambda. After join's 10 s, a null entry means the
        // call had not finished.
        Thread drain = new Thread(() -> drained[0] = loader.drainPages(device, 0));
        drain.setDaemon(true);
        drain.start();
        drain.join(10000);
        assertNotNull("still draining after 10 s", drained[0]);
        // A type whose only query is already done gives an empty list.
        assertEquals(0, drained[0].size());
    }

    @Test
    public void mailEventsSplitOrJoinedAcrossReadsAllCount() {
        MailDataPhraser mail = new MailDataPhraser(device);
        byte[] start = "{\"eventid\":\"EMERG_RECORD_START\"}".getBytes(StandardCharsets.UTF_8);
        byte[] both = "{\"eventid\":\"EMERG_RECORD_STOP\"}{\"eventid\":\"EMERG_RECORD_START\"}".getBytes(StandardCharsets.UTF_8);
        device.recordInfo.isSensorRecOn = false;
        // The whole array is passed with a length of 10, so only its first ten bytes count. The
        // next call passes the remaining bytes with their own length.
        mail.onData(start, 10); // one event in two reads
        mail.onData(Arrays.copyOfRange(start, 10, start.length), start.length - 10);
        assertTrue(device.recordInfo.isSensorRecOn);
        // STOP alone would leave the flag false, so true shows the START that follows it in the
        // same read was parsed too.
        mail.onData(both, both.length); // two events in one read: the second one counts too
        assertTrue(device.recordInfo.isSensorRecOn);
    }
}
