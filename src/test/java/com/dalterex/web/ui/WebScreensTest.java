/*
 * Opens the about, help, customer service and violation report screens through the app's routers
 * and launchers. Each activity is built from the intent captured on `me` or on the previous page.
 * loadedUrl idles the main looper and searches the decor view for the first WebView. It then reads
 * the last url that the WebView's Robolectric shadow saw loaded. The help test fills the app's
 * link cache first, because the service entry's url is checked against the link of type 8.
 */
package com.dalterex.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.web.core.webview.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import app.launcher.ViolationReportLauncher;
import app.login.AppRouter;
import app.web.intent.WebIntents;

/** The web screens (jobs.md 1.T, 1.U): about's documents, the help page with its customer service entry, the violation report. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends CloudJobs.Started {
    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none; a view that is not a ViewGroup skips the loop and yields null.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String loadedUrl(android.app.Activity page) {
        // Idling first lets a load posted while the page started run before the last loaded url is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webViewIn(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void aboutOpensTheUserAgreementInTheCommonWebScreen() throws Exception {
        AppRouter.openAppAbout(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(AppAboutActivity.class.getName(), started.getComponent().getClassName());
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, started).setup().get();
        assertEquals("1.0.0", about.binding.valueOne.getText().toString()); // the manifest's versionName
        about.binding.aboutItem1.performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        // The url loaded must equal exactly what AppRouter gives for the user agreement, so the
        // about row and the router must agree.
        assertEquals(AppRouter.getUserAgreementUrl(about), loadedUrl(web));
    }

    @Test
    public void titleBarBackArrowLeavesAPageThatSetsNoListenerOfItsOwn() {
        WebIntents.openCommonWeb(me, "https://help.example/", "Help");
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // The page itself sets no back listener, so finishing here rests on the title bar's own
        // back handling.
        web.findViewById(com.dalterex.base.BaseResources.id.iv_common_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void helpPageLeadsToTheCustomerServiceOfTheLoggedOnUser() throws Exception {
        // The link cache is filled before the help page opens, and the next line stops the test
        // early when the cloud gave no type 8 link.
        AppBootstrap.getInstance().skinService.queryAndCacheAppResLinks(false);
        assertNotNull("the cloud offers no customer service link", RspLinks.getLinkByType(8));
        WebIntents.openHelpWeb(me, "https://help.example/", "Help", true);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(VHelperWebActivity.class.getName(), started.getComponent().getClassName());
        VHelperWebActivity help = Robolectric.buildActivity(VHelperWebActivity.class, started).setup().get();
        assertEquals("https://help.example/", loadedUrl(help));
        // The service entry is taken as the last child of rootLayout, so it must stay the last
        // view added there.
        TextView entrance = (TextView) help.rootLayout.getChildAt(help.rootLayout.getChildCount() - 1);
        assertEquals(help.getString(com.dalterex.web.R.string.label_online_customer_service), entrance.getText().toString());
        entrance.performClick();
        Intent cs = shadowOf(help).getNextStartedActivity();
        assertEquals(CSWebActivity.class.getName(), cs.getComponent().getClassName());
        CSWebActivity service = Robolectric.buildActivity(CSWebActivity.class, cs).setup().get();
        // The service url must start with the type 8 link followed by the user's id as uniqueId
        // and a customer parameter. Only the prefix is compared, since the customer value follows.
        // A failure shows the WebView's current url.
        assertTrue(service.webView.getUrl(), shadowOf(service.webView).getLastLoadedUrl()
                .startsWith(RspLinks.getLinkByType(8).url + "?uniqueId=" + user.userid + "&customer="));
    }

    @Test
    public void violationReportOpensTheReportPageWithTheChosenFile() throws Exception {
        // A real temporary file gives a path whose file Uri must come back first in the
        // setReportFileInfo extra.
        File clip = File.createTempFile("report", ".mp4");
        ViolationReportLauncher.launchViolationReport(me, Collections.singletonList(clip.getPath()));
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<Uri> files = started.getParcelableArrayListExtra("setReportFileInfo");
        assertEquals(Uri.fromFile(clip), files.get(0));
        WebActivity report = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        // Only the start of the report url is compared, because the id after it is not fixed here;
        // the first loadedUrl call only supplies the failure message.
        assertTrue(loadedUrl(report), loadedUrl(report).startsWith("http://report.example?id="));
    }
}
