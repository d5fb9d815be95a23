/*
 * Drives the cloud album of a bound camera through its screens under Robolectric. Each test first
 * has the camera upload a small JPEG through a storage signature issued by the netdev service. It
 * then opens the album on its photo or video tab, taps into the viewer or player or selects a file
 * in the grid, and confirms a delete dialog. Finally it polls the cloud file list until it is
 * empty. The bound record is kept in a field that the upload, album-opening and polling helpers
 * all read, so bindACamera must run before any of them.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.base.BaseResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.api.CloudJobs;
import app.util3.TempObjectHolder;

/** The cloud album of a bound 4G camera (jobs.md 1.I) against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumScreensTest extends CloudJobs.Started {
    /**
     * Module that signs uploads and lists cloud files; fetched again in each setup.
     */
    private NetdevService netdev;
    /**
     * Cloud record of the camera bound in setup; it is handed to the album screen through
     * TempObjectHolder, and its certid selects whose files are polled.
     */
    private DeviceCloud bound;

    /**
     * The uuid is ALB followed by the current System.nanoTime value, so each test binds a camera
     * with its own uuid and its own files.
     */
    @Before
    public void bindACamera() throws Exception {
        netdev = DalterexSDK.getModule(NetdevService.class);
        Device dev = new Device();
        dev.devUuid = "ALB" + System.nanoTime();
        bound = CloudJobs.bind(dev);
    }

    /** What the camera does after a remote snapshot or file request: it puts the file where the app's signature says. */
    private void cameraUploads(EventType event, String name) throws Exception {
        // The signature names where this event's file for the front outside lens goes; the later
        // cast means only a CloudSignature value is accepted.
        CloudSignature sig = (CloudSignature) netdev.clouddevNao
                .getStorageSignature(bound, event, DeviceLens.outside_front, name, 5).value;
        // The signed URL is used as it stands for a plain HTTP PUT, as the camera does; no extra
        // headers are set.
        HttpURLConnection put = (HttpURLConnection) new URL(sig.url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // try-with-resources closes the body stream before the response code is read.
        try (OutputStream out = put.getOutputStream()) {
            out.write(LocalAlbumScreensTest.jpeg());
        }
        // Only a 200 counts as uploaded; anything else fails before any screen is opened.
        assertEquals(200, put.getResponseCode());
    }

    /** Waits until the cloud album is empty, then lets the delete task's result reach the screen. */
    private boolean deletedFromTheCloud() throws Exception {
        // Polls every 100 ms for up to 10 s; the sleep sits in the loop's update step, so the
        // first check runs at once.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // One page of at most CLOUD_FILE_PAGE_SIZE files for the bound camera's certid; an
            // empty page is taken as the delete having reached the cloud.
            if (netdev.clouddevNao.getFiles(0, null, NetdevService.CLOUD_FILE_PAGE_SIZE, bound.certid).isEmpty()) {
                // The pause gives the delete task time to post its callback before idle() drains
                // the main queue; idling at once could drain an empty queue and leave the screen
                // unfinished.
                Thread.sleep(300);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return true;
            }
        }
        // Reached only after 10 s without an empty list; callers assert on this value.
        return false;
    }

    /** The cloud album as the Camera tab's remote album button opens it (the camera's cloud record handed over), on a tab. */
    private CloudAlbumListLayout cloudAlbumTab(boolean snapshots) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumActivity.class);
        // The bound record travels beside the intent rather than as an extra, so the activity must
        // be built from this same intent to find it.
        TempObjectHolder.putTempObject(open, bound);
        CloudAlbumActivity screen = Robolectric.buildActivity(CloudAlbumActivity.class, open).setup().get();
        // Switches to the photo or video tab, then gives the list 1.5 s of looper and real time to
        // load from the cloud.
        LocalAlbumScreensTest.tap(snapshots ? screen.tabImage : screen.tabVideo);
        LocalAlbumScreensTest.idle(1500);
        // The layout at currentIndex is the tab just chosen.
        return (CloudAlbumListLayout) screen.getLayoutAt(screen.currentIndex);
    }

    /** Taps the list's (only) file and opens the screen that tap starts. */
    private static <T extends android.app.Activity> T openFile(CloudAlbumListLayout list, Class<T> screen) throws Exception {
        // Exactly one listed file, so the tapped cell can only be that file.
        assertEquals(1, list.getFileCount());
        GridView grid = list.gridView;
        // The last child is the file cell; earlier children can be cells whose tag is not an
        // ItemHolder, which the paging test skips.
        LocalAlbumScreensTest.tap(grid.getChildAt(grid.getChildCount() - 1));
        // In Robolectric a tap only records the intent, so it is checked for the expected screen
        // and then built into that activity here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void cloudAlbumListsTheSnapshotWhichItsViewerDeletes() throws Exception {
        cameraUploads(EventType.REMOTE_SNAPSHOOT, "snap.jpg");
        CloudImagePagerActivity viewer = openFile(cloudAlbumTab(true), CloudImagePagerActivity.class);
        // In the cloud viewer this panel deletes: the tap raises a confirm dialog whose second
        // button confirms.
        LocalAlbumScreensTest.tap(viewer.findViewById(R.id.ct_download_panel));
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
        assertTrue(deletedFromTheCloud());
        assertTrue(viewer.isFinishing()); // its last photo gone
    }

    @Test
    public void eachSnapshotTappedOpensInTheViewerAtItself() throws Exception {
        cameraUploads(EventType.REMOTE_SNAPSHOOT, "snap1.jpg");
        cameraUploads(EventType.REMOTE_SNAPSHOOT, "snap2.jpg");
        // Two uploads, so two file cells are expected on the photo tab.
        GridView grid = cloudAlbumTab(true).gridView;
        int opened = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only cells tagged with an ItemHolder are files; the others are skipped and not
            // counted.
            if (!(grid.getChildAt(i).getTag() instanceof CloudAlbumListLayout.ItemHolder)) continue;
            LocalAlbumScreensTest.tap(grid.getChildAt(i));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CloudImagePagerActivity viewer = Robolectric.buildActivity(CloudImagePagerActivity.class, started).setup().get();
            // assertSame: the viewer must open on the very CloudFile object held by the tapped
            // cell, not just an equal one.
            assertSame(((CloudAlbumListLayout.ItemHolder) grid.getChildAt(i).getTag()).file, viewer.currentFile);
            opened++;
        }
        // Both snapshots must have been opened; a lower count means a file cell was missing.
        assertEquals(2, opened);
    }

    @Test
    public void cloudAlbumListDeletesTheSelectedSnapshotFromTheCloud() throws Exception {
        cameraUploads(EventType.REMOTE_SNAPSHOOT, "snap.jpg");
        CloudAlbumListLayout list = cloudAlbumTab(true);
        list.gridView.getChildAt(list.gridView.getChildCount() - 1).performLongClick(); // selects the file
        list.showDeleteConfirm(); // the edit bar's delete
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
        assertTrue(deletedFromTheCloud());
    }

    @Test
    public void cloudVideoIsDownloadedSharedAndDeletedFromItsPlayer() throws Exception {
        // REMOTE_FILE with an .mp4 name lands on the video tab; the body is the same small JPEG
        // bytes, which the later length check compares against.
        cameraUploads(EventType.REMOTE_FILE, "clip.mp4");
        CloudVideoPlayerActivity player = openFile(cloudAlbumTab(false), CloudVideoPlayerActivity.class);
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick(); // plays over mobile data
        // Cast to CloudFile for its download state and local path.
        CloudFile clip = (CloudFile) player.cloudFiles.get(0);
        // img_info starts the download; the loop then idles 100 ms at a time until isDownloaded is
        // true or 10 s pass.
        LocalAlbumScreensTest.tap(player.findViewById(R.id.img_info));
        for (long end = System.currentTimeMillis() + 10_000; !clip.isDownloaded() && System.currentTimeMillis() < end; ) {
            LocalAlbumScreensTest.idle(100);
        }
        // The downloaded copy must have the uploaded byte count, the length of jpeg().
        assertEquals(LocalAlbumScreensTest.jpeg().length, new java.io.File(clip.getLocalUrl()).length());
        LocalAlbumScreensTest.tap(player.findViewById(R.id.ct_share_panel));
        // Sharing goes through a system chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        LocalAlbumScreensTest.tap(player.findViewById(R.id.ct_download_panel));
        synchronized (((AbsPlayView) player.currentItemView).player) { // the task's stop() of the player comes after a frame, as on a phone
            ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
            LocalAlbumScreensTest.idle(100);
        }
        assertTrue(deletedFromTheCloud());
        assertTrue(player.isFinishing()); // its last video gone
    }
}
