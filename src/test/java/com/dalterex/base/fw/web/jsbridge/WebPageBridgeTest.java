/*
 * Robolectric tests that open WebActivity on a page address, take the JSBridge the activity put on
 * its WebView under the name "android", post JSON messages into it, and check what the activity
 * evaluates back on the page or which activity it starts. CloudJobs.startApp runs before each test
 * and stopApp after it. The cases cover an app-data request that asks for an ack, messages that
 * must get no reply, a coupon message with and without the shop app installed, and the meltator
 * mode's user-info actions.
 */
package com.dalterex.base.fw.web.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import app.api.CloudJobs;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.web.ui.WebActivity;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page-to-app bridge of the web screen (jobs.md 1.T): a page's message reaches the object the
 * screen adds as "android", and the reply goes back to the page through TVAppHandleH5Message.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {
    /**
     * The activity opened by the last openPageAndPost, kept so tests can read its package name and
     * the activities it started.
     */
    private WebActivity page;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
    }

    @After
    public void stopApp() {
        CloudJobs.stopApp();
    }

    /**
     * Builds and sets up the activity, posts one message through the bridge, then idles the main
     * looper so work the bridge queued on the main thread has run before the test looks at the
     * result.
     */
    private ShadowWebView openPageAndPost(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "https://help.example/page.html");
        page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        ((JSBridge) web.getJavascriptInterface("android")).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void appDataRequestIsAnsweredWithAnAck() throws Exception {
        ShadowWebView web = openPageAndPost(
                "{\"head\":{\"msgID\":\"GET_APP_DATA\",\"transID\":7,\"needAck\":true},\"params\":{}}");

        String js = web.getLastEvaluatedJavascript();
        // The reply is a call to TVAppHandleH5Message whose single argument is the reply's JSON,
        // written as a quoted and escaped string.
        assertTrue(js, js.startsWith("javascript:TVAppHandleH5Message(\""));
        // Cutting the prefix and the closing ")" leaves a quoted string literal; wrapping it as
        // {"r": ...} lets JSONObject unescape it, and getString("r") gives the reply's JSON text
        // to parse again.
        String quoted = js.substring("javascript:TVAppHandleH5Message(".length(), js.length() - 1);
        JSONObject reply = new JSONObject(new JSONObject("{\"r\":" + quoted + "}").getString("r"));
        // The reply echoes the request's transID 7 and marks itself as an ack that needs no ack
        // back.
        assertEquals(7, reply.getJSONObject("head").getInt("transID"));
        assertTrue(reply.getJSONObject("head").getBoolean("isAck"));
        assertFalse(reply.getJSONObject("head").getBoolean("needAck"));
        assertEquals(page.getPackageName(), reply.getJSONObject("params").getString("package"));
    }

    @Test
    public void ackFromThePageAndUnknownRequestsGetNoReply() {
        // Three messages in turn: an ack sent by the page, an unknown msgID, and text that is not
        // JSON; none of them may lead to evaluated JavaScript.
        ShadowWebView web = openPageAndPost(
                "{\"head\":{\"msgID\":\"GET_APP_DATA\",\"isAck\":true},\"params\":{}}");
        ((JSBridge) web.getJavascriptInterface("android")).postMessage("{\"head\":{\"msgID\":\"NO_SUCH\"}}");
        ((JSBridge) web.getJavascriptInterface("android")).postMessage("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
    }

    private static final String SHOP_COUPON = "{\"head\":{\"msgID\":\"ACTIVATE_THIRD_APP\"},"
            + "\"params\":{\"appid\":1,\"type\":3,\"url\":\"https://coupon.example/1\"}}";

    @Test
    public void shopCouponWithoutTheShopAppOpensNothing() {
        openPageAndPost(SHOP_COUPON);
        // A start could be recorded on the application or on the activity, so both are checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shopCouponWithTheShopAppInstalledOpensItsCouponPage() throws Exception {
        ComponentName shop = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the component with a MAIN/LAUNCHER filter makes the package manager report
        // the shop app as installed and launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shop, launcher);
        openPageAndPost(SHOP_COUPON);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("openapp.jdmobile", opened.getScheme());
    }

    @Test
    public void meltatorPageKeepsTheUserInfoItSavedAndGetsItBack() {
        // appMode is static, so the old value is restored in finally to keep it from leaking into
        // other tests.
        AppMode was = DalterexSDK.appMode;
        DalterexSDK.appMode = AppMode.meltator; // its pages talk to MeltaTorJSBridgeService's bridge
        try {
            // The user info saved by the first message must come back in the reply to the
            // getUserInfo message, as a setUserInfo call carrying the saved name.
            ShadowWebView web = openPageAndPost("{\"action\":\"saveUserInfo\",\"body\":{\"name\":\"Ann\"}}");
            ((JSBridge) web.getJavascriptInterface("android")).postMessage("{\"action\":\"getUserInfo\"}");
            shadowOf(Looper.getMainLooper()).idle();
            String js = web.getLastEvaluatedJavascript();
            assertTrue(js, js.startsWith("javascript:TVAppHandleH5Message(") && js.contains("setUserInfo") && js.contains("Ann"));
        } finally {
            DalterexSDK.appMode = was;
        }
    }
}
