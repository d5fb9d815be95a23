package com.dalterex.app.ui.activity.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.launcher.MediaEditLauncher;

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
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.linear_layout_11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
