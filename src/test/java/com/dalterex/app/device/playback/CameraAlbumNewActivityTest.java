package com.dalterex.app.device.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRaceViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playback.CameraPlaybackViewModel;
import timeline.TimePart;
import ui.dialog.DefaultDialog;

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

    /** Opened for its race tab (4, the number the pip tab has in a local album), the album shows its race page. */
    @Test
    public void raceTabOpensTheRacePage() throws Exception {
        camera = connectCamera(folder.newFolder("card"));
        app.launcher.AppNavigator.openAlbum(org.robolectric.Robolectric.buildActivity(com.dalterex.base.ui.activity.BaseActivity.class).setup().get(), 4);
        CameraAlbumNewActivity album = CameraScreens.open(CameraAlbumNewActivity.class, CameraScreens.started(10_000)).get();
        assertTrue(album.albumFragment().layoutList.get(album.albumFragment().currentIndex) instanceof RemoteAlbumRaceViewLayout);
    }

    @Test
    public void timeRulersDeleteKeepsTheClipOnCancelAndDeletesItOnDelete() throws Exception {
        CameraAlbumNewActivity album = (CameraAlbumNewActivity) openAlbum(RemoteAlbumListLayout.class).context2;
        ((TabLayout) album.findViewById(R.id.tabLayout)).getTabAt(1).select(); // the time ruler (the stand-in has it)
        CameraPlaybackViewModel playback = new ViewModelProvider(album).get(CameraPlaybackViewModel.class);
        assertTrue("clips on the ruler", CameraScreens.await(() -> playback.getCurrentTimePart() != null, 10_000));
        TimePart part = playback.getCurrentTimePart();
        playback.getDebouncer().send(new kotlin.Pair<>(part, part.getStartTimestamp())); // the clip picked on the ruler
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the ruler's debounce
        assertTrue("clip chosen", CameraScreens.await(() -> playback.getPendingTarget().getValue() != null, 10_000));
        String name = part.getFile().remoteUrl.substring(part.getFile().remoteUrl.lastIndexOf('/') + 1);
        View delete = album.getTimeRulerFragment().requireView().findViewById(R.id.file_delete_btn_lay);
        delete.performClick();
        TextView cancel = DefaultDialog.findById("DO_VIDEO_DLG").rootView.findViewById(R.id.second_btn);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past a delete's 2 s wait
        CameraScreens.idle(1000);
        assertTrue(name + " kept after Cancel", camera.getFiles().stream().anyMatch(f -> f.name.equals(name)));
        delete.performClick();
        TextView ok = DefaultDialog.findById("DO_VIDEO_DLG").rootView.findViewById(R.id.first_btn);
        assertEquals("Delete", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(name + " deleted", CameraScreens.await(() -> camera.getFiles().stream().noneMatch(f -> f.name.equals(name)), 10_000));
    }
}
