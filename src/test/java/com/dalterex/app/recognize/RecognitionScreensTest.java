/*
 * Exercises the AI recognising route for a photo under two brands, starting from the activity `me`
 * that the test inherits from CloudJobs.Started. Before each test it writes a small JPEG into the
 * app cache and saves the process-wide brand in DalterexSDK.appMode; after each test it puts that
 * brand back. Under fitcamx the route starts the bird screen, which ends with a failure toast.
 * Under the default brand no screen starts and a dialog shows instead.
 */
package com.dalterex.app.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.recognize.bird.RecognizingBirdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.api.CloudJobs;
import app.login.AppRouter;
import toast.ToastUtils;

/** Recognising a photo (jobs.md 1.S) as the album opens it (AppRouter.openAiRecognizing). */
@RunWith(RobolectricTestRunner.class)
public class RecognitionScreensTest extends CloudJobs.Started {
    private AppMode mode;
    private String photo;

    @Before
    public void start() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication()); // as the start's UiResInitializer does
        // Saved so stop() can restore it, because a test here switches this static brand and later
        // tests read it.
        mode = DalterexSDK.appMode;
        // The nanoTime suffix gives each run its own file in the shared cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bird" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64×48 bitmap compressed at quality 90 yields a real, decodable JPEG file for
            // the route to open.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = file.getPath();
    }

    @After
    public void stop() {
        DalterexSDK.appMode = mode;
    }

    @Test
    public void birdScreenOfABrandWithoutObjectRecognitionTellsThatNothingWasRecognised() throws Exception {
        DalterexSDK.appMode = AppMode.fitcamx;
        AppRouter.openAiRecognizing(me, photo);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(RecognizingBirdsActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(RecognizingBirdsActivity.class, started).setup();
        String failed = me.getString(R.string.ai_recognize_animal_failed_no_connect);
        // Polls for up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in
        // all, because the toast arrives only after work outside the main thread; the loop stops
        // as soon as the latest toast matches.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails here if the rounds ran out before the toast appeared.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void objectRecognitionOfTheDefaultBrandStaysBehindTheVipGate() {
        // Precondition: the default brand is in force, which holds because stop() restores the
        // saved brand after each test.
        assertEquals(AppMode.Viidure, DalterexSDK.appMode);
        AppRouter.openAiRecognizing(me, photo);
        shadowOf(Looper.getMainLooper()).idle();
        // A null intent means the route started no screen, so the gate held the user back.
        assertNull(shadowOf(me).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
