/*
 * Robolectric tests of the camera album's file screens, built on the CameraScreens base, which
 * supplies the `camera` and `folder` fields and the open, started, await and idle helpers. Each
 * test reaches a file through its album layout, drives the tap or action a user would make, and
 * then polls the camera's file list or a screen's state until the expected effect appears. The
 * GoPlus and MStar tests start their own camera on an installed network and close it in a finally
 * block, and the GoPlus test also leaves the joined Wi-Fi there. Tests that go through the
 * category album change the static DalterexSDK.appMode and restore it in finally, so later tests
 * in the same JVM see the mode they started with.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.album.camera.CameraMediaPreviewActivity;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.device.custom.xc.AlbumFileListByPositionActivity;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumSnapshotViewLayout;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.popup.RemoteFileMakeSameLoadingPopup;
import com.dalterex.app.phone.PhoneWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.stream.IntStream;

import app.api.CloudJobs;
import devices.CameraNetworkStandIn;
import devices.GoPlusCameraStandIn;
import devices.MStarCameraStandIn;
import devices.NovatekCameraStandIn;
import ui.dialog.DefaultDialog;

/**
 * The camera album's file screens (jobs.md 1.G) on a connected stand-in camera, opened from the album list as a tap opens
 * them: the video player downloads its video to the phone (FileDownloadActivity, which then opens the local player) and
 * deletes it on the camera; the photo pager downloads the full photo and deletes it; edit mode deletes the picked files;
 * the autosight brand opens the album by category; a GoPlus (type 7) video opens the GoPlus player, which deletes it;
 * the card's MPEG-TS clip plays in the video player, which shows its length and a position that moves on;
 * on an MStar camera with a TF card and an EMMC, copy (FileCopyActivity) puts a picked EMMC file on the TF card.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAlbumScreensTest extends CameraScreens {
    /**
     * A file counts as on the card while any card file's name ends its remote URL. The tests wait
     * for this to turn false to see a delete reach the camera.
     */
    private static boolean onCard(NovatekCameraStandIn camera, RemoteFile file) {
        return camera.getFiles().stream().anyMatch(f -> file.remoteUrl.endsWith(f.name));
    }

    /** Connects the camera and, as a brand that opens the album by category, taps its "all files"; gives the screen it starts. */
    private Intent allFilesOfTheCategoryAlbum() throws Exception {
        // Connects a camera whose card is a new folder named "card" and keeps it in the shared
        // `camera` field that onCard reads.
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        CameraPreviewActivity preview = CameraScreens.openPreview().get();
        // The mode must be set before the album action, because it makes the preview open
        // CameraAlbumCategoryActivity, as the next line expects. It is a static value, and every
        // caller restores it.
        DalterexSDK.appMode = AppMode.autosight;
        preview.onActionGotoAlbum(null);
        CameraAlbumCategoryActivity album = CameraScreens.open(CameraAlbumCategoryActivity.class, CameraScreens.started(10_000)).get();
        album.getCategoryFragment().getView().findViewById(2131296636).performClick(); // "all files"
        // Returns the intent rather than the activity, so a caller can add extras (such as the
        // position list) before the screen is built.
        return CameraScreens.started(10_000);
    }

    /**
     * Clicks the second button of the most recent dialog, taken here as the delete confirmation. A
     * different latest dialog would fail the cast or the click.
     */
    private static void confirm() {
        ((DefaultDialog) ShadowDialog.getLatestDialog()).findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick();
    }

    @Test
    public void videoPlayerDownloadsToThePhoneAndDeletesOnTheCamera() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        // Idles 200 ms so the grid gets its layout pass before its children are counted.
        CameraScreens.idle(200);
        assertTrue("rows laid out", list.gridView.getChildCount() > 0); // the grid gets the page's room
        // The first file with mediaType 2 is taken as the video. findFirst().get() throws if there
        // is none, which fails the test.
        RemoteFile video = (RemoteFile) list.fileList.stream().filter(f -> ((RemoteFile) f).mediaType == 2).findFirst().get();
        list.onItemClick(video, 0); // a tap on its cell
        RemoteVideoPlayerActivity player = CameraScreens.open(RemoteVideoPlayerActivity.class, CameraScreens.started(10_000)).get();

        assertFalse("no Favourite here: it is the phone album's", player.findViewById(R.id.ly_favorite_panel).isShown());
        assertFalse("no Download that only the cloud player handles", player.findViewById(R.id.ll_download).isShown());
        assertTrue(player.findViewById(R.id.ct_info_panel).isShown());
        player.findViewById(R.id.ct_info_panel).performClick(); // download
        FileDownloadActivity download = CameraScreens.open(FileDownloadActivity.class, CameraScreens.started(10_000)).get();
        // The download runs in the background, so the test waits up to 20 s before reading the
        // local file's duration.
        assertTrue("downloaded", CameraScreens.await(() -> video.isDownloaded(), 20_000));
        assertEquals("its length, read from the file", 10, ((com.dalterex.app.core.modules.album.model.VVideo) video.localFile).getDuration());
        RecyclerView rows = download.findViewById(2131296760);
        // The rows list is measured and laid out by hand, so that its first row view exists to be
        // clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick(); // the finished row opens the local player
        assertEquals(LocalVideoPlayerActivity.class.getName(), CameraScreens.started(5_000).getComponent().getClassName());

        player.findViewById(R.id.ct_download_panel).performClick(); // delete
        confirm();
        // The delete is sent to the camera in the background, so the test waits until no card file
        // matches the video's URL.
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, video), 10_000));
    }

    @Test
    public void photoPagerDownloadsThePhotoAndDeletesIt() throws Exception {
        RemoteAlbumSnapshotViewLayout list = openAlbum(RemoteAlbumSnapshotViewLayout.class);
        RemoteFile photo = (RemoteFile) list.fileList.get(0);
        list.onItemClick(photo, 0);
        RemoteImagePagerActivity pager = CameraScreens.open(RemoteImagePagerActivity.class, CameraScreens.started(10_000)).get();

        assertTrue("the camera's photo viewer offers Download", pager.findViewById(R.id.image_download_container).isShown());
        pager.findViewById(R.id.image_download_container).performClick();
        assertTrue("downloaded", CameraScreens.await(() -> photo.isDownloaded(), 10_000));
        // A non-empty local file shows that bytes were written, not only that the download was
        // marked as done.
        assertTrue(new File(photo.localFile.getLocalUrl()).length() > 0);

        pager.findViewById(R.id.ct_download_panel).performClick(); // delete
        confirm();
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, photo), 10_000));
    }

    @Test
    public void editModeDeletesThePickedFiles() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        RemoteFile file = (RemoteFile) list.fileList.get(0);
        // Enters edit mode with no cell, so the title reads "0 selected" until a pick is added.
        list.enterEditMode(null); // a long press; the pick is added as a tap on its cell adds it
        com.dalterex.app.ui.activity.fragment.CameraAlbumFragment files = ((CameraAlbumNewActivity) list.context2).albumFragment();
        assertEquals("0 selected", files.titleText.getText().toString()); // the picks, of every kind
        assertEquals("Downloaded files are in the phone album", files.subtitleText.getText().toString());
        // Adds the pick straight to selectedFiles, which is the same list a tap on the cell would
        // add to.
        list.selectedFiles.add(file);
        list.deleteGroup.performClick();
        confirm();
        // Both conditions must hold: the file is gone from the camera and removed from the
        // layout's list.
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, file) && !list.fileList.contains(file), 10_000));
    }

    @Test
    public void mediaPreviewsDeleteNowDeletesTheShownFileAndShowsTheOneLeft() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        RemoteFile shown = (RemoteFile) list.fileList.get(0);
        // The preview is started with a bare intent, so it shows the shared temporary list of the
        // album service's remote resource service. Clearing that list first leaves exactly the two
        // files added here.
        java.util.List<RemoteFile> files = DalterexSDK.getModule(AlbumService.class).remoteResService.tmpDownFileList;
        files.clear();
        files.add(shown);
        files.add((RemoteFile) list.fileList.get(1));
        CameraMediaPreviewActivity preview = CameraScreens.open(CameraMediaPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraMediaPreviewActivity.class)).get();
        preview.findViewById(R.id.file_favorites_btn_lay).performClick(); // "Delete now"
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, shown), 10_000));
        TextView title = preview.findViewById(com.dalterex.base.BaseResources.id.tv_common_title);
        // After the shown file is deleted, one file is left, so the title should read "1/1"
        // (position 1 of 1). The test waits because the delete finishes asynchronously.
        assertTrue(title.getText().toString(), CameraScreens.await(() -> "1/1".equals(title.getText().toString()), 5_000));
    }

    @Test
    public void autosightOpensTheAlbumByCategoryAndListsAllFiles() throws Exception {
        // Keeps the current mode so the finally block can restore it after
        // allFilesOfTheCategoryAlbum has changed it.
        AppMode mode = DalterexSDK.appMode;
        try {
            AlbumFileListByPositionActivity files = CameraScreens.open(AlbumFileListByPositionActivity.class, allFilesOfTheCategoryAlbum()).get();
            RemoteAlbumListLayout list = listed(files, RemoteAlbumListLayout.class);
            assertTrue(list.fileList.stream().allMatch(f -> onCard(camera, (RemoteFile) f)));
        } finally {
            DalterexSDK.appMode = mode;
        }
    }

    @Test
    public void goPlusVideoOpensItsPlayerWhichDeletesOnTheCamera() throws Exception {
        CloudJobs.startApp();
        // Starts a GoPlus camera on a freshly installed camera network, with its files in a new
        // "goplus" folder. The finally block closes it and leaves the Wi-Fi even when an assertion
        // fails.
        GoPlusCameraStandIn gp = GoPlusCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("goplus"));
        try {
            // The phone must be on the camera's Wi-Fi before discovery, or discoverAndConnect
            // finds nothing to connect to.
            PhoneWifi.join("GOPLUS_STANDIN", GoPlusCameraStandIn.CAMERA_IP); // the phone on the GoPlus camera's Wi-Fi
            CameraScreens.discoverAndConnect();
            CameraScreens.openPreview().get().onActionGotoAlbum(null);
            RemoteAlbumListLayout list = listed(CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get(), RemoteAlbumListLayout.class);
            RemoteFile video = (RemoteFile) list.fileList.stream().filter(f -> ((RemoteFile) f).mediaType == 2).findFirst().get();
            list.onItemClick(video, 0);
            GoplusPlayerActivity player = CameraScreens.open(GoplusPlayerActivity.class, CameraScreens.started(10_000)).get();
            player.findViewById(R.id.layout_little_delete).performClick();
            confirm();
            // GoPlus files expose their name through name(), unlike the card files that onCard
            // reads, so the deletion check is written out here.
            assertTrue("deleted on the camera", CameraScreens.await(() -> gp.getFiles().stream().noneMatch(f -> video.remoteUrl.endsWith(f.name())), 10_000));
        } finally {
            PhoneWifi.leave();
            gp.close();
        }
    }

    @Test
    public void cardClipPlaysWithItsLengthAndAMovingPosition() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        // Picks the first file whose URL ends in ".TS", the card's MPEG-TS clip.
        list.onItemClick((RemoteFile) list.fileList.stream().filter(f -> ((RemoteFile) f).remoteUrl.endsWith(".TS")).findFirst().get(), 0);
        RemoteVideoPlayerActivity player = CameraScreens.open(RemoteVideoPlayerActivity.class, CameraScreens.started(10_000)).get();
        SimplePlayerControllerLayout controller = ((AbsPlayView) player.currentItemView).controller;
        assertTrue("its length, read from the stream", CameraScreens.await(() -> {
            // The controller updates its text through posted ticks, which run only when the paused
            // main looper is advanced. Each poll moves the clock by 100 ms, until the length reads
            // "01:00" (60 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the controller's ticks
            return "01:00".equals(controller.durationText.getText().toString());
        }, 10_000));
        String at = controller.currentTimeText.getText().toString();
        // Three seconds of looper time should be enough ticks for the current-time text to differ
        // from the value captured just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("the position moves on", at, controller.currentTimeText.getText().toString());
    }

    @Test
    public void copyPutsAnEmmcFileOnTheTfCard() throws Exception {
        CloudJobs.startApp();
        // The MStar camera has a TF card and an EMMC, so the album action first asks which storage
        // to open.
        MStarCameraStandIn mstar = MStarCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("mstar"));
        try {
            CameraScreens.discoverAndConnect();
            CameraPreviewActivity preview = CameraScreens.openPreview().get();
            preview.onActionGotoAlbum(null); // two cards: the live view asks which one to open
            CameraScreens.idle(500);
            // The storage choice is a BottomSelectDialog fragment. It is found among the preview's
            // fragments once the 500 ms idle has let it attach.
            BottomSelectDialog pick = (BottomSelectDialog) preview.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BottomSelectDialog).findFirst().get();
            pick.selectListener.onItemSelected(pick, pick.items, 1); // a tap on "EMMC"
            RemoteAlbumListLayout list = listed(CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get(), RemoteAlbumListLayout.class);
            RemoteFile file = (RemoteFile) list.fileList.get(0);
            assertTrue(file.remoteUrl, file.remoteUrl.startsWith("/EMMC/"));
            list.enterEditMode(null);
            list.selectedFiles.add(file);
            list.copyGroup.performClick();
            CameraScreens.open(FileCopyActivity.class, CameraScreens.started(10_000));
            // The expected copy has the same path with the storage prefix swapped, for example
            // "/EMMC/x" becomes "/SD/x". replace swaps every occurrence of the prefix.
            String onTf = file.remoteUrl.replace("/EMMC/", "/SD/");
            // The copy runs on the camera, so the test waits up to 15 s for a file with that exact
            // path.
            assertTrue("copied to the TF card", CameraScreens.await(() -> mstar.getFiles().stream().anyMatch(f -> f.path().equals(onTf)), 15_000));
        } finally {
            mstar.close();
        }
    }

    @Test
    public void makeSameStartsWithTheDaysCameraFilesAndTheShippedTemplate() throws Exception {
        toast.ToastUtils.init(RuntimeEnvironment.getApplication()); // as the start (UiResInitializer) does
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        RemoteFile file = (RemoteFile) list.fileList.get(0);
        // Make-same is started for the section of the first file, so that file is expected in the
        // popup's file data.
        list.makeSameVideo(file.section); // a lift on the make-same icon of the file's day header
        CameraAlbumNewActivity album = (CameraAlbumNewActivity) list.context2;
        RecyclerView templates = album.findViewById(R.id.recycler_view_3);
        // The templates load asynchronously, so the test waits until at least one is listed before
        // picking.
        assertTrue("templates listed", CameraScreens.await(() -> templates.getAdapter().getItemCount() > 0, 10_000));
        album.findViewById(R.id.round_text_view_2).performClick(); // the first template is picked
        ViewGroup decor = (ViewGroup) album.getWindow().getDecorView();
        // The loading popup is a view added to the activity's decor view, not a dialog, so it is
        // found among the decor's children.
        RemoteFileMakeSameLoadingPopup making = (RemoteFileMakeSameLoadingPopup) IntStream.range(0, decor.getChildCount())
                .mapToObj(decor::getChildAt).filter(v -> v instanceof RemoteFileMakeSameLoadingPopup).findFirst().get();
        assertEquals("roadtrip", making.getTpl().getId());
        assertTrue(making.getFileData().contains(file));
        com.dalterex.app.core.modules.album.model.RemoteVideo longClip = (com.dalterex.app.core.modules.album.model.RemoteVideo) making
                .getFileData().stream().filter(f -> f.remoteUrl.endsWith(".TS")).findFirst().get(); // the day's clip over 10 MB
        // A positive downloadDuration shows that part of the long clip was picked and its download
        // has started.
        assertTrue("a clip's part picked in it", CameraScreens.await(() -> longClip.downloadDuration > 0, 20_000));
        // each part is converted to MP4 (VideoLib's stream copy), composed, and the made video opens on its share page
        assertTrue("the made video's share page", CameraScreens.await(() -> {
            // peekNextStartedActivity leaves the intent in the queue, so repeated polls do not
            // consume it before the share page appears. The 90 s limit covers conversion and
            // composing.
            android.content.Intent next = org.robolectric.Shadows.shadowOf(album).peekNextStartedActivity();
            return next != null && VideoShareActivity.class.getName().equals(next.getComponent().getClassName());
        }, 90_000));
    }

    @Test
    public void albumByPositionMakesItsPagesAgainAfterASwipeAwayAndATurn() throws Exception {
        AppMode mode = DalterexSDK.appMode;
        try {
            // The five positions 2 to 6 make five lens pages, reached through indexes 1 to 5 after
            // the first page at 0.
            Intent intent = allFilesOfTheCategoryAlbum().putIntegerArrayListExtra(AlbumFileListByPositionActivity.LAUNCHER_POSITION_LIST,
                    new java.util.ArrayList<>(java.util.Arrays.asList(2, 3, 4, 5, 6))); // a camera with five lenses
            org.robolectric.android.controller.ActivityController<AlbumFileListByPositionActivity> files = CameraScreens.open(AlbumFileListByPositionActivity.class, intent);
            // Swiping out to page 5 and back to 0 without smooth scrolling lets the pager drop the
            // first page and build it again. Idling 100 ms after each swipe lets that happen
            // before the next move.
            for (int page : new int[] {1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) { // swiped to the last tab and back: the first page is made again
                files.get().binding.viewPager.setCurrentItem(page, false);
                CameraScreens.idle(100);
            }
            // recreate rebuilds the activity as a configuration change would. listed then checks
            // that the file list is built again on the new instance.
            files.recreate(); // the phone turned
            listed(files.get(), RemoteAlbumListLayout.class);
            files.get().binding.textGPS.performClick(); // Select
            // After the click, the button's text turns to the cancel string, which shows that
            // selection mode is on in the recreated screen.
            assertEquals(files.get().getString(R.string.cancel), files.get().binding.textGPS.getText().toString());
        } finally {
            DalterexSDK.appMode = mode;
        }
    }
}
