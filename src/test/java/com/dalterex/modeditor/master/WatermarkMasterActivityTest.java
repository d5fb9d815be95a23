/*
 * openFor is a public static helper that other tests can reuse. It boots the app, writes a blank
 * JPEG of the requested size, has a plain activity open the watermark master for result through
 * EditorRouter, and builds the master from the captured intent. The test reads the view model's
 * watermark data, presses confirm, and checks that the activity finishes with RESULT_OK. It also
 * checks for a decodable PNG path and the same time value the master was opened with.
 */
package com.dalterex.modeditor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.album.model.WaterMarkData;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modeditor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.editor.navigation.EditorRouter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Watermark master: opened from the image editor with a photo, it builds the watermark for the
 * chosen template (time, weather, place, resolution of the photo) and hands back a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkMasterActivityTest {
    /**
     * Each test gets a fresh directory that holds the photo and is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The image editor opens the watermark master for the photo, written width x height (taken at 1710461700000). */
    public static WatermarkMasterActivity openFor(File photo, int width, int height) throws Exception {
        AppLaunch.boot();
        // try-with-resources closes the stream, so the JPEG is fully written before the editor
        // reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Only the size matters: the bitmap is blank and is stored as JPEG at quality 80.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        BaseActivity imageEditor = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The time passed here is the value checked again in the returned WaterMarkData.
        EditorRouter.openWatermarkMaster(imageEditor, photo.getPath(), 1710461700000L, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The master is opened for result, so the shadow's for-result record is read, and .intent
        // unwraps it.
        Intent intent = shadowOf(imageEditor).getNextStartedActivityForResult().intent;
        assertEquals(WatermarkMasterActivity.class.getName(), intent.getComponent().getClassName());
        WatermarkMasterActivity activity = Robolectric.buildActivity(WatermarkMasterActivity.class, intent).setup().get();
        // The second idle lets work posted during setup finish before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void confirmReturnsTheRenderedWatermarkForTheChosenTemplate() throws Exception {
        WatermarkMasterActivity activity = openFor(tmp.newFile("IMG_20240315_081500.jpg"), 1920, 1080);

        // Built on the activity, the provider returns the view model the activity already holds,
        // not a new one.
        WatermarkMasterViewModel vm = new ViewModelProvider(activity).get(WatermarkMasterViewModel.class);
        // For the photo written at 1920 x 1080, the resolution label reads "1080P", which matches
        // its height.
        assertEquals("1080P", vm.waterMarkData.resolution);
        assertEquals("Confirm", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString()); // the buttons carry their words
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String png = result.getStringExtra("KEY_SAVE_WATERMARK_IMAGE_PATH");
        // The path doubles as the failure message; decodeFile returns null for a missing or
        // non-image file, so that case fails with an exception.
        assertTrue(png, BitmapFactory.decodeFile(png).getWidth() > 0);
        // The time must come back unchanged inside the serialized WaterMarkData.
        assertEquals(1710461700000L, ((WaterMarkData) result.getSerializableExtra("KEY_SAVE_WATERMARK_DATA")).time);
    }
}
