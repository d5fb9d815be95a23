/*
 * Drives the app's launch under Robolectric through the AppLaunch helpers and checks what the user
 * meets in turn. It covers the consent dialog: agreeing stores the consent preference and leads to
 * the main screen, and declining exits with status 0. It also covers the consent text's last link
 * opening the agreement page from a bundled asset, crash_ files written to the app log folder, an
 * ad from the cloud's held list shown and tappable, and a login screen first for the rpgcam mode.
 * Tests that change shared state (the default exception handler, the held ad list, the app mode)
 * restore it in finally blocks.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.web.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import app.ui.dialog.PrivacyPolicyDialog;

/** Launch, privacy consent and the agreement page, as the user meets them from the launcher; login first for some brands. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static PrivacyPolicyDialog consentDialog() {
        // The latest dialog Robolectric saw must exist and still be showing, so a consent dialog
        // that was never shown or was already dismissed fails here with a message.
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingRunsTheStartStepsAndOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent next = AppLaunch.toNextScreen();
        // getLatestDialog is dereferenced directly, so this also requires that a dialog was shown
        // at all during the launch.
        assertFalse("the consent dialog closed", ShadowDialog.getLatestDialog().isShowing());
        // The default of false means a missing key fails the test just as a stored false would.
        assertTrue((boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", false));
        assertNotNull("a screen after the splash", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyLinkOpensThePrivacyPage() throws Exception {
        SplashActivity splash = AppLaunch.splash().get();
        PrivacyPolicyDialog dialog = consentDialog();
        Spanned text = (Spanned) dialog.contentText.getText();
        // The title must have a space before it and " before" after it, so it has to sit in the
        // sentence as separate words and not be glued to its neighbours.
        assertTrue(text.toString(), text.toString().contains(" " + splash.getString(com.dalterex.app.R.string.stitle1) + " before")); // the sentence's words apart
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span in the text is taken to be the privacy-policy link, so adding a
        // link after it would change what this taps.
        links[links.length - 1].onClick(dialog.contentText);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing from_where extra fail instead of reading as 0.
        assertEquals(1, started.getIntExtra("from_where", -1));
        AppPolicyActivity page = Robolectric.buildActivity(AppPolicyActivity.class, started).setup().get();
        assertTrue(page.url, page.url.startsWith("file:///android_asset/web/treadty_"));
    }

    @Test
    public void declineExitsTheApp() throws Exception {
        AppLaunch.splash();
        PrivacyPolicyDialog dialog = consentDialog();
        assertEquals(0, AppLaunch.exitStatus(() -> { // System.exit(0) of MyApplication.exitApp
            dialog.disagreeButton.performClick();
            // Unlike the agree test, this defaults to true, so only an explicitly stored false
            // passes.
            assertFalse((boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", true));
        }));
    }

    @Test
    public void anUncaughtExceptionAfterTheStartIsLoggedInTheAppLogFolder() throws Exception {
        // Kept so the finally block can put back whatever handler was installed before this test's
        // launch.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppLaunch.toNextScreen(); // the start installs the crash handler (UiResInitializer.setupCrashHandler)
            // The nanoTime suffix makes the message unique, so a crash log left over in the folder
            // from an earlier run cannot satisfy the check.
            RuntimeException crash = new RuntimeException("crash " + System.nanoTime());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            StringBuilder logs = new StringBuilder();
            // All crash_ files are concatenated because the handler's file naming is not known
            // here; the unique message is what identifies this crash.
            for (File log : new File(StorageMgr.APP_LOG_PATH).listFiles((dir, name) -> name.startsWith("crash_"))) {
                logs.append(new String(Files.readAllBytes(log.toPath())));
            }
            assertTrue(logs.toString().contains("java.lang.RuntimeException: " + crash.getMessage()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before); // the handler chain of this start ends with it, as its process would
        }
    }

    @Test
    public void adTheCloudHoldsIsShownAtTheNextLaunchAndItsTapOpensTheAdPage() throws Exception {
        // 8 KiB of zero bytes, compared byte for byte with the locally stored ad file further
        // down.
        byte[] picture = new byte[8 * 1024]; // the ad picture, on the cloud's storage
        HttpURLConnection put = (HttpURLConnection) new URL(CloudJobs.cloud().host + "/files/ad" + System.nanoTime() + ".jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(picture);
        // The upload must succeed with 200, or the ad's url would point at nothing.
        assertEquals(200, put.getResponseCode());
        long now = System.currentTimeMillis();
        // The display window starts one second before now and ends 3,600,000 ms (one hour) later,
        // so the launch falls inside it.
        JSONObject ad = new JSONObject().put("id", now).put("verCode", 1).put("url", put.getURL().toString()).put("startTime", now - 1000)
                .put("endTime", now + 3_600_000).put("webLink", "https://ad.example/").put("duration", 30);
        // The cloud helper's list is changed in place, so the ad is removed in finally to keep it
        // out of other tests.
        List<JSONObject> splashes = (List<JSONObject>) CloudJobs.held("content", "splashes");
        splashes.add(ad);
        try {
            AppLaunch.toNextScreen(); // the first launch fetches the ad
            // Polls up to 10 s for the skin service to report an ad that needs showing, meaning
            // the fetch has completed.
            assertTrue("ad fetched", CameraScreens.await(() -> AppBootstrap.getInstance().skinService.hasSplashNeedShow() != null, 10_000));
            SplashActivity splash = AppLaunch.splash().get(); // consent given at the first launch
            // A click listener on adImage is used as the sign that the ad was bound and shown.
            assertTrue("ad shown", CameraScreens.await(splash.adImage::hasOnClickListeners, 10_000));
            assertEquals(View.VISIBLE, splash.adLayout.getVisibility());
            assertArrayEquals(picture, Files.readAllBytes(Paths.get(splash.bootScreen.adResLocalPath)));
            splash.adImage.performClick();
            Intent page = AppLaunch.awaitStarted(2000);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://ad.example/", page.getStringExtra("web_url"));
        } finally {
            splashes.remove(ad);
        }
    }

    @Test
    public void loginFirstBrandAsksForLoginBeforeTheMainScreen() throws Exception {
        // Set before launching; the finally block clears it and puts appMode back to Viidure so
        // the brand does not carry into later tests in the same process.
        AppBootstrap.testToolSelectAppMode = "rpgcam"; // the brand AppBootstrap.loadBuildConfig takes at start
        try {
            Intent next = AppLaunch.toNextScreen();
            assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
            login.onBackPressed(); // left without logging in
            // Leaving login by Back must still lead to MainActivity within 2 s.
            assertEquals(MainActivity.class.getName(), AppLaunch.awaitStarted(2_000).getComponent().getClassName());
        } finally {
            AppBootstrap.testToolSelectAppMode = null;
            DalterexSDK.appMode = AppMode.Viidure;
        }
    }
}
