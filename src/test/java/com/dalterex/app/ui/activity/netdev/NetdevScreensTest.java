package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.core.modules.netdev.service.NetdevWakeJobTest;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.RemoteAlbumActivity;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.dalterex.app.ui.widget.dialogs.BottomNetdevMoreDialog;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.stream.Collectors;

import app.api.CloudJobs;
import app.audio.AudioCollector;
import app.p2p.P2PTransport;
import app.player.BasePlayer;
import app.util3.TimeUtils;
import app.init.UiResInitializer;
import devices.CameraNetworkStandIn;
import devices.DvrHostCameraStandIn;
import devices.Netdev4gCameraStandIn;
import mqtt2.MqttTransport;
import protocol.Packet;
import protocol.PacketReader;
import ui.dialog.DefaultDialog;

/**
 * The 4G screens (jobs.md 1.Q) as the Camera tab's remote buttons open them, for a 4G camera (a DVR-host stand-in that
 * reports its SIM) connected to the phone and bound to the logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class NetdevScreensTest extends CloudJobs.Started {
    /**
     * A fresh directory for each test; the camera's card lives in its "card" subfolder, and
     * newest() rebuilds file paths against that same root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DvrHostCameraStandIn camera;
    private Netdev4gCameraStandIn fourG;
    /**
     * Holds the MQTT client that location() and the playback test create for the sleeping camera;
     * it stays null in the other tests, which is why stop() checks it.
     */
    private MqttClient module;
    private Device device;

    /**
     * Plugins are initialised before the camera starts. The await polls for up to 10 s until the
     * local record exists and is a 4G one, so every test can call stored() and read its fields
     * without a null check.
     */
    @Before
    public void connect4gCamera() throws Exception {
        new UiResInitializer(MyApplication.getInstance()).initPlugins(); // the start's map SDK step
        camera = DvrHostCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("card"));
        fourG = Netdev4gCameraStandIn.fit(camera); // its SIM and 4G module
        device = CameraScreens.discoverAndConnect();
        assertTrue("4G record", CameraScreens.await(() -> stored() != null && stored().isNetdev(), 10_000)); // CameraService asked the cloud
    }

    /**
     * Tear-down runs in a fixed order: unbind on the cloud, close every MQTT transport and the
     * module's client (1 s forced disconnect), then the 4G module, then the camera that module was
     * fitted to.
     */
    @After
    public void stop() throws Exception {
        DeviceCloud cloud = stored();
        // The null check covers a run where the record was never stored. Only a binding owned by
        // the current account is undone here.
        if (cloud != null && cloud.isBindMyslef()) { // the stand-in camera is the same in each test: the next account binds it
            DalterexSDK.getModule(NetdevService.class).clouddevNao.doUnbindDevice(cloud);
        }
        MqttTransport.closeAll();
        if (module != null) module.disconnectForcibly(1000);
        fourG.close();
        camera.close();
    }

    /**
     * Looks up the record by the connected device's UUID in the local DAO rather than caching it,
     * so each call reflects the latest sync.
     */
    private DeviceCloud stored() {
        return DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(device.devUuid);
    }

    /** The camera's record on the cloud stand-in: its cloud fields, as the 4G module reports them, or its shares. */
    private Object onServer(String name) throws Exception {
        Object dev = ((Map<?, ?>) CloudJobs.held("devices", "devs")).get(device.devUuid);
        Field f = dev.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(dev);
    }

    /** Bound as the remote button binds it (the first test taps it). */
    private DeviceCloud bind() {
        // Fails the test at once if the bind call reports false; otherwise returns the re-read
        // record, whose certid later steps use.
        assertTrue(DalterexSDK.getModule(NetdevService.class).clouddevNao.doBindDevice(device));
        return stored();
    }

    /** The Camera tab with the connected camera; the phone has mobile internet. */
    private MainActivity cameraTab() throws Exception {
        // setup() runs create, start and resume. The 1 s idle lets the tab load the connected
        // camera before the phone is marked online.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraScreens.idle(1000);
        CloudJobs.phoneOnline();
        return main;
    }

    /** Camera tab, remote "more": the bottom menu, then one of its entries. */
    private <T extends android.app.Activity> T fromMenu(int entry, Class<T> screen) throws Exception {
        // Opens a fresh Camera tab, clicks the remote "more" button by its numeric id, and idles
        // 300 ms so the bottom sheet fragment attaches. findFirst().get() throws if no menu
        // fragment is present. The entry is clicked inside the sheet's content view, and the
        // screen it starts is opened from the intent caught within 10 s.
        MainActivity main = cameraTab();
        main.findViewById(2131296541).performClick();
        CameraScreens.idle(300);
        BottomNetdevMoreDialog menu = (BottomNetdevMoreDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomNetdevMoreDialog).findFirst().get();
        menu.contentView.findViewById(entry).performClick();
        return CameraScreens.open(screen, CameraScreens.started(10_000)).get();
    }

    /** Android tells the app's NetworkMgr that the phone left the camera's Wi-Fi. */
    private static void leaveCameraWifi() throws Exception {
        // Reaches the private Wi-Fi callback by reflection and calls onLost with the Wi-Fi network
        // held in the manager's config, the same call Android makes when that network goes away.
        NetworkMgr netMgr = DalterexSDK.getModule(PhoneService.class).netMgr;
        Field wifi = NetworkMgr.class.getDeclaredField("wifiNetWorkCallback");
        wifi.setAccessible(true);
        ((ConnectivityManager.NetworkCallback) wifi.get(netMgr)).onLost(netMgr.getConfig().wifi);
    }

    /**
     * Looks the dialog up by its id and presses its second button, which these tests use as the
     * confirm action.
     */
    private static void confirm(String dialog) {
        DefaultDialog.findById(dialog).rootView.findViewById(BaseResources.id.second_btn).performClick();
    }

    /**
     * Fills the dialog's input field first, so the value is in place before the second button
     * submits it.
     */
    private static void type(String dialog, String text) {
        DefaultDialog d = DefaultDialog.findById(dialog);
        d.getInputEdit().setText(text);
        d.rootView.findViewById(BaseResources.id.second_btn).performClick();
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0, and the fixed 1000 by 2000 layout then
     * makes the list create its child views. Only rows that fit in that box exist, so i indexes
     * the children laid out.
     */
    private static View row(ViewGroup list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    /**
     * With the camera connected but unbound, the remote button asks to bind. After confirming, the
     * test checks the local and server user ids, then that the camera's "cert" value contains the
     * new certid, then that a drive uploaded under that certid appears with an eastern start
     * address and more than 1000 in distance.
     */
    @Test
    public void remoteButtonBindsTheCameraAndPushesItsCertificate() throws Exception {
        MainActivity main = cameraTab();
        assertTrue("4G buttons shown", main.findViewById(2131296541).isShown());
        main.findViewById(2131296541).performClick();
        confirm("dlg_confirm_bind_account");
        // user is the account logged in by the base class; the await allows up to 10 s for the
        // bind to sync locally.
        assertTrue("bound", CameraScreens.await(() -> stored().userid == user.userid, 10_000));
        assertEquals(user.userid, ((JSONObject) onServer("cloud")).getLong("userid"));
        assertTrue("certificate on the camera", CameraScreens.await(() -> String.valueOf(camera.getSystem("cert")).contains(stored().certid), 10_000));
        Map<Long, JSONObject> tracks = (Map<Long, JSONObject>) CloudJobs.held("devices", "tracks"); // with it, the 4G module uploads its drive
        assertTrue("drive uploaded", CameraScreens.await(() -> tracks.values().stream().anyMatch(t -> stored().certid.equals(t.optString("certid"))
                && t.optString("startAddress").endsWith(" E") && t.optDouble("distance") > 1000), 10_000));
    }

    /**
     * Registers a second account, logs back in as the owner, binds, and shares through the first
     * menu entry. The friend then logs in on the same phone and opens the tracks button. The owner
     * logs back in and removes the share on the share screen still held in the share variable.
     */
    @Test
    public void shareScreenAddsAFriendThenRemovesTheShare() throws Exception {
        User friend = CloudJobs.register(account, CloudJobs.newMail(), "secret2");
        // login returns 0 on success. The owner logs in again after registering the friend, so the
        // camera is bound to the owner's account.
        assertEquals(0, account.userNao.login(user, null));
        bind();
        NetdevShareActivity share = fromMenu(R.id.first_layout, NetdevShareActivity.class);
        share.findViewById(R.id.btn_share).performClick();
        type("onActionShare", friend.username);
        List<?> shares = (List<?>) onServer("shares");
        // Both the server's share list and the screen's own list must reach exactly one entry.
        assertTrue("shared", CameraScreens.await(() -> shares.size() == 1 && share.shares.size() == 1, 10_000));
        assertEquals(0, account.userNao.login(friend, null)); // the friend, on this phone, opens the camera's tracks
        assertTrue("shared with the friend", CameraScreens.await(() -> stored().isShareUser(), 10_000));
        cameraTab().findViewById(2131296542).performClick();
        CameraScreens.open(NetdevTrackListActivity.class, CameraScreens.started(10_000)).get();
        // The owner is logged in again before the delete, so the share is removed from the owner's
        // side.
        assertEquals(0, account.userNao.login(user, null));
        // Row 0 is the single share added above; its delete icon asks for confirmation under the
        // id confirmed next.
        row(share.recyclerView, 0).findViewById(R.id.iv_delete).performClick();
        confirm("DELETE_CANECL_SHARE");
        assertTrue("share removed", CameraScreens.await(shares::isEmpty, 10_000));
    }

    /**
     * Unbinding from the share screen must reset the user id to 0 both in the local record and in
     * the server's cloud record.
     */
    @Test
    public void shareScreenUnbindsTheCamera() throws Exception {
        bind();
        NetdevShareActivity share = fromMenu(R.id.first_layout, NetdevShareActivity.class);
        share.findViewById(R.id.btn_unbind).performClick();
        confirm("onActionUnbind");
        assertTrue("unbound", CameraScreens.await(() -> stored().userid == 0, 10_000));
        assertEquals(0, ((JSONObject) onServer("cloud")).getLong("userid"));
    }

    /** More, Location, for the sleeping camera in standby at its last position; then the phone leaves the camera's Wi-Fi. */
    private NetdevLocationActivity location() throws Exception {
        // Binds, then waits for the module to come online before editing the server record,
        // because the module's own report would overwrite status and gpslast. The gpslast value
        // carries latitude 22.5 and longitude 114.1, which the location test reads back.
        String certid = bind().certid;
        assertTrue("4G module online", CameraScreens.await(fourG::isOnline, 10_000)); // its own call would overwrite these
        ((JSONObject) onServer("cloud")).put("status", DeviceCloud.STATUS_4G_STANDBY)
                .put("gpslast", "0 0 0 N:22.5 E:114.1 0 0 0 0 0");
        // The sleeping camera is built on the bind transfer for this certid. Its client is stored
        // in module so that stop() disconnects it.
        module = NetdevWakeJobTest.sleepingCamera(DalterexSDK.getModule(NetdevService.class).clouddevNao.getBindTransfer(certid),
                camera, new ArrayList<>()); // the 4G module, on the MQTT broker the cloud names
        NetdevLocationActivity location = fromMenu(R.id.second_layout, NetdevLocationActivity.class);
        leaveCameraWifi(); // the remote view goes over the phone's mobile internet
        return location;
    }

    /** The camera's newest card file of that kind (".mp4", ".jpg"). */
    private File newest(String kind) {
        // Picks the card file with the largest time whose path ends with the given suffix; get()
        // throws if the card has none. The path is appended directly after "card" under the
        // temporary root.
        DvrHostCameraStandIn.CardFile f = camera.getFiles().stream().filter(c -> c.path.endsWith(kind))
                .max(java.util.Comparator.comparingLong(c -> c.time)).get();
        return new File(folder.getRoot(), "card" + f.path);
    }

    /**
     * The location screen must show the stored fix (latitude 22.5) and an address formatted to
     * four decimals, "22.5000 N, 114.1000 E". Preview then waits up to 30 s for the camera to wake
     * and the player to prepare.
     */
    @Test
    public void locationShowsTheLastPositionAndPreviewPlaysTheCamerasStream() throws Exception {
        NetdevLocationActivity location = location();
        assertTrue("last position", CameraScreens.await(() -> location.latlng != null && location.latlng.latitude == 22.5, 10_000));
        assertTrue("address", CameraScreens.await(() -> "22.5000 N, 114.1000 E".equals(location.addressText.getText().toString()), 10_000));

        location.findViewById(R.id.btn_preview).performClick();
        NetdevPreviewNativeActivity preview = CameraScreens.open(NetdevPreviewNativeActivity.class, CameraScreens.started(30_000)).get();
        // awake now; the module sent its clip to the cloud's stream server, whose play URL the page's player opens
        assertTrue("playing", CameraScreens.await(() -> preview.player.getState() == BasePlayer.PlayerState.PLAYER_PREPARED, 30_000));
        // The bytes served at the player's URL must equal the camera's newest card video, byte for
        // byte.
        byte[] clip = Files.readAllBytes(newest(".mp4").toPath());
        assertArrayEquals(clip, new URL(preview.playUrl).openStream().readAllBytes());
        // idleFor advances the main looper's clock by 3 s, so the page's timed refresh runs
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the page's next refresh asks the module what it sent
        // The expected figure uses integer division of the clip size: a 1,536,000-byte clip gives
        // 1500, so "Data used: 1500KB".
        assertTrue("data used", CameraScreens.await(() -> ("Data used: " + clip.length / 1024 + "KB").equals(preview.flowSummaryText.getText().toString()), 10_000));
    }

    /**
     * A non-null previewCam marks the camera as awake. The snapshot thumbnail's tag holds the
     * photo's URL, whose bytes must match the camera's newest card photo.
     */
    @Test
    public void remoteSnapshotShowsTheCamerasPhoto() throws Exception {
        location().findViewById(R.id.btn_preview).performClick();
        NetdevPreviewNativeActivity preview = CameraScreens.open(NetdevPreviewNativeActivity.class, CameraScreens.started(30_000)).get();
        assertTrue("awake", CameraScreens.await(() -> preview.previewCam != null, 30_000));
        preview.findViewById(R.id.btn_snapshot).performClick();
        assertTrue("thumbnail", CameraScreens.await(() -> preview.snapshotThumb.getTag() != null, 30_000));
        assertArrayEquals(Files.readAllBytes(newest(".jpg").toPath()), new URL((String) preview.snapshotThumb.getTag()).openStream().readAllBytes());
    }

    /** The reminder that the page's refresh shows once the view has run past its next threshold, and its button with that word. */
    private static TextView reminder(NetdevPreviewNativeActivity preview, long seconds, String word) throws Exception {
        // Moves the resume time back by the given number of seconds, so the next refresh sees the
        // view as already that long. The first button is returned when its text starts with the
        // word; otherwise the second button is returned without checking its text, and the callers
        // check it.
        preview.resumeTimestamp = System.currentTimeMillis() - seconds * 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the page's next refresh
        assertTrue("reminder", CameraScreens.await(() -> DefaultDialog.findById("countdown_dialog") != null, 10_000));
        View root = DefaultDialog.findById("countdown_dialog").rootView;
        TextView button = root.findViewById(BaseResources.id.first_btn);
        return button.getText().toString().startsWith(word) ? button : root.findViewById(BaseResources.id.second_btn);
    }

    /**
     * At 31 s the reminder's "Keep watching" closes the dialog within 2 s and leaves the screen
     * open. At 61 s the "Leave" button finishes the screen.
     */
    @Test
    public void previewReminderKeepsTheViewOnKeepWatchingAndClosesItOnLeave() throws Exception {
        location().findViewById(R.id.btn_preview).performClick();
        NetdevPreviewNativeActivity preview = CameraScreens.open(NetdevPreviewNativeActivity.class, CameraScreens.started(30_000)).get();
        assertTrue("awake", CameraScreens.await(() -> preview.previewParam != null, 30_000));
        TextView keep = reminder(preview, 31, "Keep watching");
        assertTrue(keep.getText().toString().startsWith("Keep watching"));
        keep.performClick();
        assertTrue("reminder closed", CameraScreens.await(() -> DefaultDialog.findById("countdown_dialog") == null, 2_000));
        assertFalse("still watching", preview.isFinishing());
        TextView leave = reminder(preview, 61, "Leave");
        assertTrue(leave.getText().toString().startsWith("Leave"));
        leave.performClick();
        assertTrue("left", preview.isFinishing());
    }

    /**
     * Same setup as location() without the gpslast edit, then playback is opened from the location
     * screen. The listed names must equal the file names in the card's "loop" folder (the text
     * after the last slash), compared after sorting.
     */
    @Test
    public void playbackListsTheCardsLoopVideosAndATappedOneIsUploadedAndPlayed() throws Exception {
        String certid = bind().certid;
        assertTrue("4G module online", CameraScreens.await(fourG::isOnline, 10_000)); // its own call would overwrite these
        ((JSONObject) onServer("cloud")).put("status", DeviceCloud.STATUS_4G_STANDBY);
        module = NetdevWakeJobTest.sleepingCamera(DalterexSDK.getModule(NetdevService.class).clouddevNao.getBindTransfer(certid),
                camera, new ArrayList<>());
        NetdevLocationActivity location = fromMenu(R.id.second_layout, NetdevLocationActivity.class);
        location.findViewById(R.id.btn_playback).performClick();
        RemoteAlbumActivity album = CameraScreens.open(RemoteAlbumActivity.class, CameraScreens.started(30_000)).get();
        List<String> loop = camera.getFiles().stream().filter(f -> f.folder.equals("loop"))
                .map(f -> f.path.substring(f.path.lastIndexOf('/') + 1)).sorted().collect(Collectors.toList());
        CloudAlbumListLayout videos = (CloudAlbumListLayout) album.videoList;
        // The count is awaited first, so the name comparison below runs on a complete list.
        assertTrue("listed", CameraScreens.await(() -> videos.fileList != null && videos.fileList.size() == loop.size(), 15_000));
        assertEquals(loop, videos.fileList.stream().map(f -> f.name).sorted().collect(Collectors.toList()));
        // Checks that the first entry's datetime equals its time as formatted by formatDate with
        // true.
        assertEquals(TimeUtils.formatDate(videos.fileList.get(0).time, true), videos.fileList.get(0).getDatetime()); // today's clips under their date
        assertTrue("thumbnails", CameraScreens.await(() -> videos.fileList.stream().allMatch(f -> f.remoteFile.isThumbnailExists()), 10_000));

        // Passing the file straight to openFile stands in for a tap on its cell; a clip not yet
        // uploaded brings up the "gotoUploadFile" dialog.
        CloudFile clip = videos.fileList.get(0);
        videos.openFile(clip); // a tap on its cell
        assertTrue("asks to upload", CameraScreens.await(() -> DefaultDialog.findById("gotoUploadFile") != null, 10_000));
        confirm("gotoUploadFile");
        android.content.Intent player = null;
        // Polls for up to 20 s of real time, sleeping 50 ms and advancing the main looper 200 ms
        // each round, until the player's intent is started.
        for (long end = System.currentTimeMillis() + 20_000; player == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the upload's 100% stays a second
            player = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        }
        CameraScreens.open(CloudVideoPlayerActivity.class, player);
        // The cloud URL must serve the same bytes as the camera's own HTTP server at the file's
        // remote path.
        assertArrayEquals(new URL("http://127.0.0.1:" + camera.getHttpPort() + clip.remoteFile.remoteUrl).openStream().readAllBytes(),
                new URL(clip.url).openStream().readAllBytes());
    }

    /**
     * Names the fence through its row's dialog, then picks the medium radius, whose label "1 km"
     * must be saved as a radius of 1000. Saving finishes the map screen, and the service's fence
     * list for the certid then holds "Home".
     */
    @Test
    public void fenceListAddsAFenceDrawnOnTheMap() throws Exception {
        String certid = bind().certid;
        NetdevFenceListActivity list = fromMenu(R.id.third_layout, NetdevFenceListActivity.class);
        list.findViewById(R.id.btn_add_fence).performClick();
        NetdevFenceMapActivity map = CameraScreens.open(NetdevFenceMapActivity.class, CameraScreens.started(10_000)).get();
        ((View) map.findViewById(R.id.name_view).getParent()).performClick(); // the name's row
        type("onActionEditName", "Home");
        assertEquals("1 km", ((TextView) map.findViewById(R.id.radius_medium_view)).getText().toString());
        map.findViewById(R.id.radius_medium_view).performClick();
        map.findViewById(R.id.btn_save).performClick();
        assertTrue("saved", CameraScreens.await(map::isFinishing, 10_000));
        List<DevFence> fences = DalterexSDK.getModule(NetdevService.class).clouddevNao.getFenceList(certid);
        assertEquals("Home", fences.get(0).name);
        assertEquals(1000, fences.get(0).radius);
    }

    /**
     * The fence is saved through the service rather than the screen. The list's first row opens it
     * on the map, and the confirmed delete must finish the map and empty the list for that certid.
     */
    @Test
    public void fenceMapDeletesASavedFence() throws Exception {
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        DevFence fence = new DevFence();
        fence.certid = bind().certid;
        fence.name = "Work";
        fence.radius = 500;
        netdev.clouddevNao.saveFence(fence);
        NetdevFenceListActivity list = fromMenu(R.id.third_layout, NetdevFenceListActivity.class);
        row(list.fenceRecycler, 0).performClick();
        NetdevFenceMapActivity map = CameraScreens.open(NetdevFenceMapActivity.class, CameraScreens.started(10_000)).get();
        map.findViewById(R.id.delete_button).performClick();
        confirm("con_confirm_delete_fence");
        assertTrue("deleted", CameraScreens.await(map::isFinishing, 10_000));
        assertTrue(netdev.clouddevNao.getFenceList(fence.certid).isEmpty());
    }

    /**
     * Puts a track straight into the server's map, keyed and identified by the current time. It
     * spans 600,000 ms, that is ten minutes, is 5200 long, and uses "lat/lng" strings. The list
     * must show it, tapping it opens the map, and deleting there removes the key on the server.
     */
    @Test
    public void trackListOpensACloudTrackOnTheMapWhichDeletesIt() throws Exception {
        String certid = bind().certid;
        Map<Long, JSONObject> tracks = (Map<Long, JSONObject>) CloudJobs.held("devices", "tracks");
        long now = System.currentTimeMillis();
        tracks.put(now, new JSONObject().put("id", now).put("certid", certid).put("startTime", now - 600_000).put("endTime", now)
                .put("distance", 5200).put("startLatlng", "22.5/114.1").put("endLatlng", "22.6/114.2")); // as the 4G module uploads it
        cameraTab().findViewById(2131296542).performClick();
        NetdevTrackListActivity list = CameraScreens.open(NetdevTrackListActivity.class, CameraScreens.started(10_000)).get();
        // rowOf gives -1 when the track is absent. Requiring more than 0 leaves index 0 to the day
        // header above it.
        assertTrue("listed", CameraScreens.await(() -> rowOf(list, now) > 0, 10_000)); // under its day, with the module's drive
        // Calls the list's item click handler directly, with a null view and the row index found
        // for the track.
        list.binding.trackList.onItemClick(list.binding.trackList.adapter, null, rowOf(list, now));
        NetdevTrackMapActivity map = CameraScreens.open(NetdevTrackMapActivity.class, CameraScreens.started(10_000)).get();
        map.findViewById(R.id.iv_delete).performClick();
        confirm("confirm_delete_track");
        assertTrue("deleted", CameraScreens.await(() -> !tracks.containsKey(now), 10_000));
    }

    @Test
    public void mapPlaysATrackOfMoreThan10000Points() throws Exception {
        String certid = bind().certid;
        StringBuilder drive = new StringBuilder(); // a drive of 10001 fixes, one a second, as the 4G module uploads it
        // Fix i is timed 08:00:00 plus i seconds and moves east by 0.00001 degrees. The last one,
        // i = 10000, gives hour 8 + 2 = 10, minute 166 % 60 = 46, second 40 and longitude
        // 114.20000.
        for (int i = 0; i < 10_001; i++) {
            drive.append(String.format(Locale.ENGLISH, "<0> 2024/03/17 %02d:%02d:%02d N:22.5 E:%.5f 36.0 km/h 90 20 9\n",
                    8 + i / 3600, i / 60 % 60, i % 60, 114.1 + i * 0.00001));
        }
        HttpURLConnection upload = (HttpURLConnection) new URL(CloudJobs.cloud().host + "/iot/api/v1/clouddev/dev/track").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(new JSONObject().put("certid", certid).put("certsk", onServer("certsk")).put("points", drive.toString())
                .toString().getBytes(StandardCharsets.UTF_8));
        long id = new JSONObject(new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getLong("id");
        cameraTab().findViewById(2131296542).performClick();
        NetdevTrackListActivity list = CameraScreens.open(NetdevTrackListActivity.class, CameraScreens.started(10_000)).get();
        assertTrue("listed", CameraScreens.await(() -> rowOf(list, id) > 0, 10_000));
        list.binding.trackList.onItemClick(list.binding.trackList.adapter, null, rowOf(list, id));
        NetdevTrackMapActivity map = CameraScreens.open(NetdevTrackMapActivity.class, CameraScreens.started(10_000)).get();
        // Drawing the route may take up to 20 s; all 10001 parsed points must be kept.
        assertTrue("route drawn", CameraScreens.await(() -> map.routePolyline != null, 20_000));
        assertEquals(10_001, map.gpsPoints.size());
        map.playButton.performClick(); // 10000 / 10001 points made the timer's period 0
        assertTrue("playing", map.playButton.isSelected());
        map.playButton.performClick();
    }

    /**
     * Scans the adapter's items, skipping headers, and returns the index of the first track with
     * that id, or -1.
     */
    private static int rowOf(NetdevTrackListActivity list, long id) {
        List<?> items = list.binding.trackList.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            TrackListLayout.TrackItem item = (TrackListLayout.TrackItem) items.get(i);
            if (!item.header && item.track.id == id) return i;
        }
        return -1;
    }

    /** SIM button: the card's figures, its settings (a plan size set), its history and a plan bought (left unpaid). */
    @Test
    public void simScreensSetThePlanShowHistoryAndBuyUnpaid() throws Exception {
        // Opens the SIM screen, which must show the camera's iccid. Its settings take a plan of
        // "2", shown as "2GB", and a day of 15. History shows its title, and buying the first plan
        // over the payment sheet returns an order.
        bind();
        // The SIM button, by its numeric id; simInfo stays null until the card has been read.
        cameraTab().findViewById(2131296547).performClick();
        NetdevSimmgrActivity sim = CameraScreens.open(NetdevSimmgrActivity.class, CameraScreens.started(10_000)).get();
        assertTrue("card read", CameraScreens.await(() -> sim.simInfo != null, 10_000));
        assertEquals(camera.iccid, sim.binding.nameText.getText().toString());

        sim.binding.statusText.performClick();
        NetdevSimSettingActivity setting = CameraScreens.open(NetdevSimSettingActivity.class, CameraScreens.started(5_000)).get();
        setting.findViewById(R.id.txt_packet).performClick();
        type("onActionPacket", "2");
        // Each figure is awaited because the setting returns from the background.
        assertTrue("plan set", CameraScreens.await(() -> "2GB".equals(setting.packetText.getText().toString()), 10_000));
        setting.findViewById(R.id.txt_dayline).performClick();
        type("onActionDayline", "15");
        assertTrue("day set", CameraScreens.await(() -> setting.simInfo.dayline == 15, 10_000));
        assertEquals("2GB", setting.packetText.getText().toString()); // each dialog sets its own figure only

        sim.binding.dateText.performClick();
        NetdevSimHistoryActivity history = CameraScreens.open(NetdevSimHistoryActivity.class, CameraScreens.started(5_000)).get();
        // The history screen's title must be the netdev_sim_history string.
        assertEquals(history.getString(R.string.netdev_sim_history), history.titleView.getText().toString());

        sim.binding.modeText.performClick();
        NetdevSimPurchaseActivity<?> buy = CameraScreens.open(NetdevSimPurchaseActivity.class, CameraScreens.started(5_000)).get();
        assertTrue("plans listed", CameraScreens.await(() -> buy.packetList != null && !buy.packetList.isEmpty(), 10_000));
        // The first plan's purchase button brings up a payment bottom sheet, found among the
        // fragments after a 300 ms idle.
        row(buy.recyclerView, 0).findViewById(R.id.btn_purchase).performClick();
        CameraScreens.idle(300);
        BottomPaymentDialog pay = (BottomPaymentDialog) buy.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomPaymentDialog).findFirst().get();
        leaveCameraWifi(); // paying needs internet, which the camera's Wi-Fi has not
        // The rl_wxpay row starts the order request.
        pay.contentView.findViewById(BaseResources.id.rl_wxpay).performClick();
        // the order comes back in the background; then the screen hands its paysign to the WeChat SDK, which sends
        // nothing on a phone without WeChat
        for (long end = System.currentTimeMillis() + 10_000; buy.order == null && System.currentTimeMillis() < end; ) Thread.sleep(50);
        // The loop above waits up to 10 s of real time for the order; if the wait runs out, order
        // is still null here.
        assertEquals(0, buy.order.status); // the store never confirms a payment
    }

    /**
     * The P2P player screen closed with its mic on: the mic stops and the screen no longer takes the camera's mail.
     * A frame that comes on the stream's channel 1 is kept until it is whole, then let go.
     */
    @Test
    public void p2pPlayerClosedWithTheMicOnStopsItAndLeavesTheMailbox() {
        // The activity goes through setup before any packets are routed. Frames and the mic are
        // handled through static state on P2PTransport and AudioCollector, which the assertions
        // read.
        org.robolectric.android.controller.ActivityController<NetdevPPCSPlayerActivity> screen =
                Robolectric.buildActivity(NetdevPPCSPlayerActivity.class).setup();
        // readPacket is called twice on this reader, first for the opening packet and then for the
        // closing one. frame.index is the key that the transport's buffer map uses.
        PacketReader frame = new PacketReader(new byte[2000]); // two packets, as the camera sends them
        P2PTransport.routePacket((byte) 1, new Packet(frame.readPacket().raw));
        // After only the first packet, an entry is held under the frame's index; the second packet
        // completes the frame and removes it.
        assertTrue(P2PTransport.channelBuffers.containsKey(frame.index));
        P2PTransport.routePacket((byte) 1, new Packet(frame.readPacket().raw));
        assertFalse(P2PTransport.channelBuffers.containsKey(frame.index));
        // onBtnMic is called with a null view; the sender's collector must then be recording.
        screen.get().onBtnMic(null);
        AudioCollector mic = screen.get().micSender.collector;
        assertTrue(mic.recording);
        // Pausing, stopping and destroying the screen must stop recording and clear the
        // transport's mailbox listener.
        screen.pause().stop().destroy();
        assertFalse(mic.recording);
        // its 20 ms timer is cancelled, so its thread ends
        assertThrows(IllegalStateException.class, () -> AudioCollector.timer.schedule(new TimerTask() {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so an empty
            // task scheduled after destroy is enough to prove that.
            public void run() { }
        }, 0));
        // The mailbox listener must be null once the screen is destroyed.
        assertNull(P2PTransport.mailboxListener);
    }
}
