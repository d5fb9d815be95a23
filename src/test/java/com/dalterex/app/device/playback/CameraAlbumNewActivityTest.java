package com.dalterex.app.device.playback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.NovatekCameraStandIn;

/** The camera album (CameraAlbumNewActivity), opened from the live view: it lists the card and downloads a file. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumNewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NovatekCameraStandIn camera;

    @After
    public void stopCamera() throws Exception {
        if (camera != null) camera.close();
    }

    @Test
    public void albumListsTheCardAndDownloadsOneFile() throws Exception {
        File cardFolder = folder.newFolder("card");
        camera = CameraScreens.connectCamera(cardFolder);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraPreviewActivity preview = CameraScreens.openPreview().get();
        preview.onActionGotoAlbum(null); // the album button (android:onClick; the handler reads no view)
        CameraAlbumNewActivity album = CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get();
        RemoteAlbumListLayout list = find(album.getWindow().getDecorView());
        assertNotNull("file list shown", list);
        assertTrue("card files listed", CameraScreens.await(() -> list.fileList != null && !list.fileList.isEmpty(), 15_000));
        for (Object listed : list.fileList) { // each listed file is on the card (opening the album may end a clip)
            assertTrue(camera.getFiles().stream().anyMatch(f -> ((RemoteFile) listed).remoteUrl.endsWith(f.name)));
        }
        RemoteFile file = (RemoteFile) list.fileList.get(0);
        list.enterEditMode(null); // a long press; its grid cells are not laid out here, so the pick is added as a tap adds it
        list.selectedFiles.add(file);
        list.downloadGroup.performClick();
        CameraScreens.open(FileDownloadActivity.class, CameraScreens.started(10_000));
        String name = file.remoteUrl.substring(file.remoteUrl.lastIndexOf('/') + 1);
        File card = camera.getFiles().stream().filter(f -> f.name.equals(name)).map(f -> new File(cardFolder, "CARDV/" + f.folder + "/" + name)).findFirst().get();
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Viidure/" + name); // the app's album folder
        assertTrue(saved + " " + saved.length() + " of " + card + " " + card.length(), CameraScreens.await(() -> saved.length() == card.length(), 20_000));
    }

    private static RemoteAlbumListLayout find(View v) {
        if (v instanceof RemoteAlbumListLayout && v.isShown()) return (RemoteAlbumListLayout) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RemoteAlbumListLayout found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
