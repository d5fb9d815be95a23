package com.dalterex.app.device.playback;

import static org.junit.Assert.assertTrue;

import java.io.File;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera album (CameraAlbumNewActivity), opened from the live view: a page for each tab it shows; it lists the card
 * and downloads a file. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumNewActivityTest extends CameraScreens {
    @Test
    public void albumListsTheCardAndDownloadsOneFile() throws Exception {
        RemoteAlbumListLayout list = openAlbum(RemoteAlbumListLayout.class);
        CameraAlbumNewActivity album = (CameraAlbumNewActivity) list.context2;
        android.view.ViewGroup tabs = album.findViewById(com.dalterex.app.R.id.tab_container);
        for (int i = 0; i < tabs.getChildCount(); i++) { // each tab shown has its page
            android.view.View tab = tabs.getChildAt(i);
            assertTrue(tab.getVisibility() != android.view.View.VISIBLE || album.albumFragment().layoutList.stream().anyMatch(l -> l.tabViewId == tab.getId()));
        }
        for (Object listed : list.fileList) { // each listed file is on the card (opening the album may end a clip)
            assertTrue(camera.getFiles().stream().anyMatch(f -> ((RemoteFile) listed).remoteUrl.endsWith(f.name)));
        }
        RemoteFile file = (RemoteFile) list.fileList.get(0);
        list.enterEditMode(null); // a long press; its grid cells are not laid out here, so the pick is added as a tap adds it
        list.selectedFiles.add(file);
        list.downloadGroup.performClick();
        CameraScreens.open(FileDownloadActivity.class, CameraScreens.started(10_000));
        String name = file.remoteUrl.substring(file.remoteUrl.lastIndexOf('/') + 1);
        File card = camera.getFiles().stream().filter(f -> f.name.equals(name)).map(f -> new File(folder.getRoot(), "card/CARDV/" + f.folder + "/" + name)).findFirst().get();
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Viidure/" + name); // the app's album folder
        assertTrue(saved + " " + saved.length() + " of " + card + " " + card.length(), CameraScreens.await(() -> saved.length() == card.length(), 20_000));
    }
}
