package com.dalterex.app.core.modules.update.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;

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

    @Test
    public void checkWithNoNewReleaseOffersNoUpdate() {
        List<Version> versions = update.updateNao.queryVersion();
        assertTrue(versions != null && versions.isEmpty());
        assertNull(update.getNewAppVersion());
    }

    @Test
    public void appUpdateOutsideChinaOnlyFromGooglePlay() {
        Version apk = new Version();
        apk.downloadPath = "https://shop.example/app.apk";
        assertFalse(update.isAllowUpdateApp(apk));
        apk.downloadPath = "https://play.google.com/store/apps/details?id=x";
        assertTrue(update.isAllowUpdateApp(apk));
    }
}
