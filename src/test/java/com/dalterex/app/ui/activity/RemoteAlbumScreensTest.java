package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.device.custom.xc.AlbumFileListByPositionActivity;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumSnapshotViewLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.api.CloudJobs;
import app.usecase.DeviceConnectUseCase;
import devices.CameraNetworkStandIn;
import devices.GoPlusCameraStandIn;
import devices.NovatekCameraStandIn;
import huiying.HuiyingCameraJobsTest;
import ui.dialog.DefaultDialog;

/**
 * The camera album's file screens (jobs.md 1.G) on a connected stand-in camera, opened from the album list as a tap opens
 * them: the video player downloads its video to the phone (FileDownloadActivity, which then opens the local player) and
 * deletes it on the camera; the photo pager downloads the full photo and deletes it; edit mode deletes the picked files;
 * the autosight brand opens the album by category; a GoPlus (type 7) video opens the GoPlus player, which deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAlbumScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NovatekCameraStandIn camera;

    @After
    public void stopCamera() throws Exception {
        if (camera != null) camera.close();
    }

    /** The live view's album button, then the album's list of the given kind once it lists the card. */
    private <T extends RemoteAlbumListLayout> T openAlbum(Class<T> kind) throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraScreens.openPreview().get().onActionGotoAlbum(null);
        CameraAlbumNewActivity album = CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get();
        T list = find(album.getWindow().getDecorView(), kind);
        assertNotNull(kind.getSimpleName(), list);
        assertTrue("card files listed", CameraScreens.await(() -> list.fileList != null && !list.fileList.isEmpty(), 15_000));
        return list;
    }

    private static boolean onCard(NovatekCameraStandIn camera, RemoteFile file) {
        return camera.getFiles().stream().anyMatch(f -> file.remoteUrl.endsWith(f.name));
    }

    private static void confirm() {
        ((DefaultDialog) ShadowDialog.getLatestDialog()).findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick();
    }

    @Test
    public void videoPlayerDownloadsToThePhoneAndDeletesOnTheCamera() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        RemoteFile video = (RemoteFile) list.fileList.stream().filter(f -> ((RemoteFile) f).mediaType == 2).findFirst().get();
        list.onItemClick(video, 0); // a tap on its cell
        RemoteVideoPlayerActivity player = CameraScreens.open(RemoteVideoPlayerActivity.class, CameraScreens.started(10_000)).get();

        player.findViewById(R.id.second_linear_layout).performClick(); // download
        FileDownloadActivity download = CameraScreens.open(FileDownloadActivity.class, CameraScreens.started(10_000)).get();
        assertTrue("downloaded", CameraScreens.await(() -> video.isDownloaded(), 20_000));
        RecyclerView rows = download.findViewById(2131296760);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick(); // the finished row opens the local player
        assertEquals(LocalVideoPlayerActivity.class.getName(), CameraScreens.started(5_000).getComponent().getClassName());

        player.findViewById(R.id.ct_download_panel).performClick(); // delete
        confirm();
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, video), 10_000));
    }

    @Test
    public void photoPagerDownloadsThePhotoAndDeletesIt() throws Exception {
        RemoteAlbumSnapshotViewLayout list = openAlbum(RemoteAlbumSnapshotViewLayout.class);
        RemoteFile photo = (RemoteFile) list.fileList.get(0);
        list.onItemClick(photo, 0);
        RemoteImagePagerActivity pager = CameraScreens.open(RemoteImagePagerActivity.class, CameraScreens.started(10_000)).get();

        pager.findViewById(R.id.image_download_container).performClick();
        assertTrue("downloaded", CameraScreens.await(() -> photo.isDownloaded(), 10_000));
        assertTrue(new File(photo.localFile.getLocalUrl()).length() > 0);

        pager.findViewById(R.id.ct_download_panel).performClick(); // delete
        confirm();
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, photo), 10_000));
    }

    @Test
    public void editModeDeletesThePickedFiles() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        RemoteFile file = (RemoteFile) list.fileList.get(0);
        list.enterEditMode(null); // a long press; the pick is added as a tap on its cell adds it
        list.selectedFiles.add(file);
        list.deleteGroup.performClick();
        confirm();
        assertTrue("deleted on the camera", CameraScreens.await(() -> !onCard(camera, file) && !list.fileList.contains(file), 10_000));
    }

    @Test
    public void autosightOpensTheAlbumByCategoryAndListsAllFiles() throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        CameraPreviewActivity preview = CameraScreens.openPreview().get();
        AppMode mode = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.autosight; // a brand that opens the album by category
        try {
            preview.onActionGotoAlbum(null);
            CameraAlbumCategoryActivity album = CameraScreens.open(CameraAlbumCategoryActivity.class, CameraScreens.started(10_000)).get();
            album.getCategoryFragment().getView().findViewById(2131296636).performClick(); // "all files"
            AlbumFileListByPositionActivity files = CameraScreens.open(AlbumFileListByPositionActivity.class, CameraScreens.started(10_000)).get();
            RemoteAlbumListLayout list = find(files.getWindow().getDecorView(), RemoteAlbumListLayout.class);
            assertTrue("card videos listed", CameraScreens.await(() -> list.fileList != null && !list.fileList.isEmpty(), 15_000));
            assertTrue(list.fileList.stream().allMatch(f -> onCard(camera, (RemoteFile) f)));
        } finally {
            DalterexSDK.appMode = mode;
        }
    }

    @Test
    public void goPlusVideoOpensItsPlayerWhichDeletesOnTheCamera() throws Exception {
        CloudJobs.startApp();
        GoPlusCameraStandIn gp = GoPlusCameraStandIn.startOn(CameraNetworkStandIn.install(), folder.newFolder("goplus"));
        try {
            HuiyingCameraJobsTest.onCameraWifi(100); // the phone on the GoPlus camera's Wi-Fi
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
            assertNotNull("camera found", new DeviceConnectUseCase().discoverAndConnect());
            CameraScreens.openPreview().get().onActionGotoAlbum(null);
            CameraAlbumNewActivity album = CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get();
            RemoteAlbumListLayout list = find(album.getWindow().getDecorView(), RemoteAlbumListLayout.class);
            assertTrue("card files listed", CameraScreens.await(() -> list.fileList != null && !list.fileList.isEmpty(), 15_000));
            RemoteFile video = (RemoteFile) list.fileList.stream().filter(f -> ((RemoteFile) f).mediaType == 2).findFirst().get();
            list.onItemClick(video, 0);
            GoplusPlayerActivity player = CameraScreens.open(GoplusPlayerActivity.class, CameraScreens.started(10_000)).get();
            player.findViewById(R.id.layout_little_delete).performClick();
            confirm();
            assertTrue("deleted on the camera", CameraScreens.await(() -> gp.getFiles().stream().noneMatch(f -> video.remoteUrl.endsWith(f.name())), 10_000));
        } finally {
            HuiyingCameraJobsTest.onCameraWifi(0);
            gp.close();
        }
    }

    private static <T> T find(View v, Class<T> kind) {
        if (kind.isInstance(v) && (kind != RemoteAlbumListLayout.class || v.isShown())) return kind.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }
}
