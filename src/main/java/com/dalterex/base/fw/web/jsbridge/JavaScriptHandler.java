/*
 * Default bridge that parses each posted string into a JsData. A request (not an ack) whose
 * message id matches one of three names goes, with the hosting activity, to the app launcher, the
 * inner-view service or the app-data handler.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalterex.libs.comnutils.utils.LogUtils;

public class JavaScriptHandler extends JSBridge {
    public static final String TAG = "JavaScriptHandler";
    public final WebView webView;

    public JavaScriptHandler(Activity paramActivity, WebView paramWebView, JsMessageSink dispatcher) {
        super(paramActivity, dispatcher);
        this.webView = paramWebView;
    }

    @JavascriptInterface
    @Override
    public void postMessage(final String paramString) {
        try {
            // Only the first matching id is served, and unknown ids and acks are ignored. Any
            // exception, such as one from missing params, is logged with the raw message.
            JsData data = new JsData(paramString);
            if (data.isRequest("ACTIVATE_THIRD_APP")) {
                new ThirdAppLauncher().launch(activity, data);
            } else if (data.isRequest("ACTIVATE_INNER_VIEW")) {
                new ContextService().activate(activity, data);
            } else if (data.isRequest("GET_APP_DATA")) {
                new AppDataHandler().handle(activity, data);
            }
        }catch (Exception ex){
            LogUtils.logVerbose(TAG, "commWebInvokeAppJavascriptInterface(): "+paramString);
        }
    }
}
