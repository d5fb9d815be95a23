package com.dalterex.app.ui.activity.edit.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.phone.PhoneSurfaces;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.launcher.MediaEditLauncher;
import app.list.SelectableAdapter;
import imagefilter.FilterOption02;
import imagefilter.FilterOption03;
import imagefilter.ImageFilter;

/** Image editor (jobs.md 1.K), opened as the album opens it: the crop panel's confirm writes the cropped picture, Save keeps it as a new photo. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Test
    public void croppedPictureIsSavedAsANewPhoto() throws Exception {
        AppLaunch.boot();
        File photo = AppLaunch.editablePhoto();
        DalterexSDK.getModule(AlbumService.class).localResService.newFileSave(photo.getPath()); // a photo of the album
        ImageEditActivity editor = openEditor(photo);
        editor.findViewById(R.id.act_image_edit_bottom_sticker_group).performClick();
        idle();
        editor.findViewById(R.id.act_image_edit_crop_cancel_btn).performClick();
        idle();

        File[] saved = new File(StorageMgr.TEMP_CACHE_FILE_PATH).listFiles((d, n) -> n.startsWith("XXX_"));
        assertEquals(1, saved.length);
        Bitmap cropped = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(cropped);

        int photos = photo.getParentFile().list().length;
        editor.findViewById(R.id.act_image_edit_ai_text_view).performClick();
        idle();
        assertEquals(photos + 1, photo.getParentFile().list().length);
        assertTrue(editor.isFinishing());
    }

    /** A tall photo given the watermark master's watermark: the watermark is as wide as the photo fitted into the canvas, not the canvas. */
    @Test
    public void watermarkIsAsWideAsTheFittedPhoto() throws Exception {
        AppLaunch.boot();
        File photo = AppLaunch.editablePhoto();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ImageEditActivity editor = openEditor(photo);
        editor.findViewById(R.id.act_image_edit_bottom_save_group).performClick(); // the watermark button
        idle();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        com.dalterex.modeditor.master.WatermarkMasterActivity master = Robolectric.buildActivity(com.dalterex.modeditor.master.WatermarkMasterActivity.class, request).setup().get();
        idle();
        master.findViewById(com.dalterex.modeditor.R.id.tv_confirm).performClick();
        idle();
        shadowOf(editor).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(master).getResultIntent());
        idle();
        int canvasWidth = editor.findViewById(R.id.act_image_edit_gpu_image).getWidth();
        int width = editor.findViewById(R.id.act_image_edit_bottom_watermark_view).getLayoutParams().width;
        assertTrue(width + " of " + canvasWidth, width > 0 && width < canvasWidth / 2); // a 1:3 photo is fitted by its height
    }

    /** The option list's adapter: a tap on the option already selected leaves it selected. */
    @Test
    public void reselectedOptionStaysSelected() {
        SelectableAdapter options = new SelectableAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), 1);
        options.setSelectedPosition(2);
        options.setSelectedPosition(2);
        assertTrue(options.selected.get(2));
    }

    /** The black-and-white option turns a red pixel grey: each channel gets the pixel's brightness. */
    @Test
    public void blackAndWhiteOptionTurnsColourGrey() {
        assertArrayEquals(new float[]{0.299f, 0.299f, 0.299f}, filtered(new FilterOption02(RuntimeEnvironment.getApplication()), 1, 0, 0), 0.001f);
    }

    /** The sepia option tones a red pixel brown: its brightness, red raised and blue lowered. */
    @Test
    public void sepiaOptionTonesColourBrown() {
        assertArrayEquals(new float[]{1.2f * 0.299f, 0.299f, 0.8f * 0.299f}, filtered(new FilterOption03(RuntimeEnvironment.getApplication()), 1, 0, 0), 0.001f);
    }

    /** A pixel through the option's colour matrix as the filter's shader takes it (textureColor * colorMatrix, the
     *  matrix uploaded column by column): each four numbers give one channel. The GL calls draw nothing here. */
    private static float[] filtered(ImageFilter filter, float r, float g, float b) {
        float[] m = ReflectionHelpers.getField(filter, "colorMatrix");
        float[] out = new float[3];
        for (int channel = 0; channel < 3; channel++) {
            out[channel] = r * m[channel * 4] + g * m[channel * 4 + 1] + b * m[channel * 4 + 2];
        }
        return out;
    }

    /** Opens the editor on the photo as the album does, and lays out its canvas. */
    private static ImageEditActivity openEditor(File photo) throws InterruptedException {
        BaseActivity album = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", 0L); // the clock restarts each test, the last tap stays
        MediaEditLauncher.openImageEdit(album, photo.getPath(), 1710461700000L);
        Intent route = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), route.getComponent().getClassName());

        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, route).setup().get();
        idle();
        // the phone draws the canvas, which has a size only when laid out below the top bar and above the tools
        new PhoneSurfaces().pump(Collections.singletonList(editor.getWindow().getDecorView()));
        return editor;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
