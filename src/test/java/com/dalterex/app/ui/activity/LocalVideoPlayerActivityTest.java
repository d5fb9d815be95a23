package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.api.CloudJobs;
import com.dalterex.app.R;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The local video player, opened as the album tab opens it: its edit button takes the clip to the video editor. */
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
    public void snippetButtonOpensTheVideoEditorOnThisClip() throws Exception {
        File clip = new File(StorageMgr.USER_VIDEO_PATH, "20240315_081500.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        DalterexSDK.getModule(AlbumService.class).localResService.newFileSave(clip.getAbsolutePath());
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class);
        open.putExtra("img_pos", 0);
        open.putExtra("from", 1);
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        player.findViewById(R.id.to_snippet).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), started.getComponent().getClassName());
    }
}
