package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.api.CloudJobs;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.edit.video.VideoEditActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devices.Mp4ClipWriter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;

/**
 * The local video player, opened as the album tab opens it: a downloaded clip with its GPS track shows the map panel,
 * and its controller its position counting up to its length; its edit button takes the clip to the video editor.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayerActivityTest {

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        // The app-wide tap guard (a static time) starts at 0 in a new process, not at an earlier test's tap.
        Field last = ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void clipWithItsTrackShowsTheMapPanelAndSnippetButtonOpensTheVideoEditor() throws Exception {
        File clip = new File(StorageMgr.USER_VIDEO_PATH, "20240315_081500.mp4");
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1710490500000L, 0, Mp4ClipWriter.Gps.NOVATEK)); // a Novatek camera's clip
        VTrack track = new VTrack(clip.getAbsolutePath());
        new File(track.localUrl).getParentFile().mkdirs();
        assertTrue(new GpsDataPhraseHandler().phraseLocalVideoFile(null, clip.getPath(), track, 60)); // its track, as a download takes it
        DalterexSDK.getModule(AlbumService.class).localResService.newFileSave(clip.getAbsolutePath());
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class);
        open.putExtra("img_pos", 0);
        open.putExtra("from", 1);
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its delayed first play
        assertTrue("map panel", player.findViewById(R.id.local_video_player_activity_map).isShown());
        com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout controls = player.findViewById(R.id.controllerLayout);
        for (int i = 0; i < 40 && "00:00".equals(controls.currentTimeText.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // it plays on
            Thread.sleep(100);
        }
        assertEquals("its length", "00:10", controls.durationText.getText().toString());
        assertEquals(10_000, controls.seekBar.getMax());
        assertTrue("its position counts up", controls.currentTimeText.getText().toString().matches("00:0[1-9]"));

        player.findViewById(R.id.to_snippet).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), started.getComponent().getClassName());
    }
}
