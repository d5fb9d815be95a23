/*
 * Connects a WebView both ways. The constructor registers a bridge object under the name "android"
 * for calls from the page, and dispatch sends calls to the page by posting a JavaScript evaluation
 * onto the WebView's thread. release removes the pending task and the interface.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.json.JSONObject;

import service.SuiChePaiJSBridgeServiceKey;

public class JsDispatcher implements JsMessageSink {
    public static final String JS_METHOD = "TVAppHandleH5Message";
    public final String interfaceName;
    public final WebView webView;
    public final Activity activity;
    public Runnable pendingTask;

    public JsDispatcher(Activity activity, WebView webView, String urlType) {
        this.activity = activity;
        this.webView = webView;
        // activity and webView are assigned first because createJsBridge hands them to the bridge
        // it builds.
        this.interfaceName = interfaceNameFor(urlType);
        webView.addJavascriptInterface(createJsBridge(urlType), interfaceName);
    }

    @Override
    public void dispatch(String paramString, String data) {
        if (TextUtils.isEmpty(paramString))
            return;
        // Kept in a field so release can remove it if it has not run yet; the field holds only the
        // latest task.
        pendingTask = () -> evaluateJs(paramString, data);
        if (webView != null) {
            webView.post(pendingTask);
        }
    }

    public final String interfaceNameFor(String urlType) {
        return "android";
    }

    public final JSBridge createJsBridge(String urlType) {
        // In meltator mode the bridge comes from the registered service; without one, and in any
        // other mode, a JavaScriptHandler is used.
        if (DalterexSDK.appMode == AppMode.meltator) {
            SuiChePaiJSBridgeServiceKey meltaTorJSBridgeService = ServiceManager.get(SuiChePaiJSBridgeServiceKey.class);
            if (meltaTorJSBridgeService != null) {
                return meltaTorJSBridgeService.getMeltaTorJSBridge(activity, this);
            }
        }
        return new JavaScriptHandler(activity, webView, this);
    }

    public final void evaluateJs(String paramString, String data) {
        // Example: function "f" with data a"b gives javascript:f("a\"b"). A null data becomes the
        // quoted string "null".
        String target = String.format("javascript:%s(%s)", paramString, JSONObject.quote(String.valueOf(data)));
        LogUtils.logDebug("JavaScripDispatcher", "submitDataToJS:" + target);
        if (webView != null ) {
            webView.evaluateJavascript(target, null);
        }
    }

    public void release() {
        webView.removeCallbacks(pendingTask);
        pendingTask = null;
        webView.removeJavascriptInterface(interfaceName);
    }
}
