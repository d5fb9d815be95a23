/*
 * Runs UpdateService's version check against the cloud, with the app started and stopped around
 * each test. The first test checks that nothing is offered and then adds a release to the cloud's
 * held versions list. The release must then be offered, and it is removed afterwards. The second
 * test checks which download addresses isAllowUpdateApp accepts.
 */
package com.dalterex.app.core.modules.update.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.CloudJobs;

/** Update check (jobs.md 1.F) through UpdateService's UpdateNao against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobsTest {
    private UpdateService update;

    @Before
    public void start() throws Exception {
        CloudJobs.startApp();
        update = DalterexSDK.getModule(UpdateService.class);
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** The app runs the check off the main thread and stores what the cloud lists. */
    private void check() throws InterruptedException {
        // join blocks the test until checkVersion returns, so the assertions read the result only
        // after the check has finished.
        Thread check = new Thread(() -> update.checkVersion(false));
        check.start();
        check.join();
    }

    /** Nothing is offered until a newer release of this app is put on the cloud. */
    @Test
    @SuppressWarnings("unchecked")
    public void newReleaseOnTheCloudIsOffered() throws Exception {
        check();
        assertNull(update.getNewAppVersion());
        // held gives the cloud's list itself, so adding to it changes what the next check sees;
        // the finally block removes the release so later tests see the list as before.
        List<JSONObject> releases = (List<JSONObject>) CloudJobs.held("content", "versions");
        // The model comes from the running app mode and the category is the Android one, so the
        // release applies to this app.
        JSONObject release = new JSONObject().put("model", DalterexSDK.appMode.getUpdateModel()).put("version", "99.0.0")
                .put("category", Version.CAT_ANDROID).put("downloadPath", "https://play.google.com/store/apps/details?id=x");
        releases.add(release);
        try {
            check();
            assertEquals("99.0.0", update.getNewAppVersion().version);
        } finally {
            releases.remove(release);
        }
    }

    @Test
    public void appUpdateOutsideChinaOnlyFromGooglePlay() {
        Version apk = new Version();
        // An address outside the app store is refused, and the store page address is accepted.
        apk.downloadPath = "https://shop.example/app.apk";
        assertFalse(update.isAllowUpdateApp(apk));
        apk.downloadPath = "https://play.google.com/store/apps/details?id=x";
        assertTrue(update.isAllowUpdateApp(apk));
    }
}
