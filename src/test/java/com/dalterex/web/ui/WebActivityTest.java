/*
 * Builds WebActivity directly from an intent carrying the given extras, after
 * AppLaunch.toNextScreen has started the app. One test checks how the web_url and title extras
 * reach the WebView and the title bar. The other marks the page as opened from the splash ad with
 * extra_from_where 1, then checks that going back opens the main screen and finishes the page.
 */
package com.dalterex.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.web.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic web page screen (route modweb/app_web). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void startApp() throws Exception {
        AppLaunch.toNextScreen();
    }

    private static WebActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void bareAddressIsLoadedOverHttpUnderItsTitle() {
        WebActivity page = open(new Intent().putExtra("web_url", "report.example?id=7").putExtra("title", "Report"));
        assertEquals("http://report.example?id=7", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Report", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void pageOpenedFromTheSplashAdGoesOnToTheMainScreen() throws Exception {
        WebActivity page = open(new Intent().putExtra("web_url", "https://ad.example/").putExtra("extra_from_where", 1));
        page.onActionBack(null);
        // AppLaunch.awaitStarted waits up to 2000 ms for the next started activity instead of
        // reading it at once.
        Intent next = AppLaunch.awaitStarted(2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the ad page ends once the main screen is open", page.isFinishing());
    }
}
