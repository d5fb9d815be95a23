/*
 * Opens the local video editor the way the album does, through MediaEditLauncher from a bare
 * BaseActivity, and builds the routed activity with Robolectric. One test checks that tapping the
 * overlay control shows a new dialog instead of starting the job. The other writes a 10 s MP4 clip
 * into the user video folder, taps Export, and waits for the share page. It then checks that the
 * exported file is a new file of the same 10,000 ms length. Both reset ViewUtils' static last-tap
 * time first, so the click guard lets the launch through.
 */
package com.dalterex.app.ui.activity.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.VideoShareActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.launcher.MediaEditLauncher;
import devices.Mp4ClipWriter;

/**
 * The local video editor (jobs.md 1.J), opened as the album opens it. It opens and exports through
 * the native VideoLib (ShadowVideoLib stands in for it here); it holds the gate before the overlay job: a user
 * without VIP meets the membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    @Test
    public void overlayIsGatedForAUserWithoutVip() throws Exception {
        AppLaunch.boot();
        BaseActivity album = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", 0L); // the clock restarts each test, the last tap stays
        MediaEditLauncher.openVideoEdit(album, 0, "/sdcard/DCIM/20240315_081500.mp4", 20_000, 6000, 60000);
        Intent route = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), route.getComponent().getClassName());

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        // Remembered so assertNotSame proves the tap created a new dialog and is not matching one
        // shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        // The overlay control; the gate must answer with the dialog and the editor must stay open
        // (checked before the tap).
        editor.findViewById(R.id.linear_layout_11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportSavesTheClipAndOpensItsSharePage() throws Exception {
        AppLaunch.boot();
        // Granted before the editor opens so the export's storage and media checks find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        File clip = new File(StorageMgr.USER_VIDEO_PATH, "2024_0315_081500_001.MP4"); // a downloaded Novatek clip, 10 s
        clip.getParentFile().mkdirs();
        // The clip bytes come from Mp4ClipWriter with a fixed timestamp and its GPS variant.
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1710490500000L, 0, Mp4ClipWriter.Gps.NOVATEK));
        BaseActivity album = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", 0L);
        MediaEditLauncher.openVideoEdit(album, 3, clip.getPath(), 10_000, 6000, 30000);
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.text_4).performClick(); // Export
        Intent share = null;
        // Up to 100 rounds, each advancing the main looper by 200 ms and sleeping 50 ms of real
        // time for background work. That is at most 20 s of looper time and 5 s of sleep, ending
        // as soon as an activity is started.
        for (int i = 0; i < 100 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            share = shadowOf(editor).getNextStartedActivity();
        }
        // If the export never started an activity, share is still null and this line fails with a
        // NullPointerException.
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        File made = new File(share.getStringExtra("key_share_video_path"));
        // The export must produce a separate file and not write over the source clip.
        assertTrue(made.getName(), made.isFile() && !made.equals(clip));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(made.getPath());
        // 10000 ms matches the 10 s source, so the export kept the whole clip.
        assertEquals("its length", "10000", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }
}
