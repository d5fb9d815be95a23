package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.base.ui.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.PrivacyPolicyDialog;

/** Launch, privacy consent and the agreement page, as the user meets them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static PrivacyPolicyDialog consentDialog() {
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingRunsTheStartStepsAndOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent next = AppLaunch.toNextScreen();
        assertFalse("the consent dialog closed", ShadowDialog.getLatestDialog().isShowing());
        assertTrue((boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", false));
        assertNotNull("a screen after the splash", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyLinkOpensThePrivacyPage() throws Exception {
        SplashActivity splash = AppLaunch.splash().get();
        PrivacyPolicyDialog dialog = consentDialog();
        Spanned text = (Spanned) dialog.contentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[links.length - 1].onClick(dialog.contentText);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), started.getComponent().getClassName());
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
            assertFalse((boolean) PrefsHelper.get("APP_POLICY_AGREE_tagboolean", true));
        }));
    }
}
