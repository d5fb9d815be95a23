package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.web.ui.CSWebActivity;
import com.dalterex.web.ui.WebActivity;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Answers a page's GET_APP_DATA request: the reply carries the request's head marked as an ack,
 * and the app's package, version and language as params. It goes back through the page's
 * dispatcher, so only the app's web screens get one.
 */
public class AppDataHandler {
    public static final String TAG = "AppDataHandler";

    public void handle(Activity activity, JsData data) {
        JsDispatcher dispatcher = null;
        if (activity instanceof WebActivity) {
            dispatcher = ((WebActivity) activity).jsBridge;
        } else if (activity instanceof CSWebActivity) {
            dispatcher = ((CSWebActivity) activity).jsBridge;
        }
        if (dispatcher == null) {
            return;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            JSONObject head = new JSONObject(data.head.toString());
            head.put(data.isAckKey, true);
            head.put(data.needAckKey, false);
            JSONObject params = new JSONObject();
            params.put("package", activity.getPackageName());
            params.put("versionName", info.versionName);
            params.put("versionCode", info.versionCode);
            params.put("language", Locale.getDefault().getLanguage());
            JSONObject reply = new JSONObject();
            reply.put("head", head);
            reply.put("params", params);
            dispatcher.dispatch(JsDispatcher.JS_METHOD, reply.toString());
        } catch (Exception ex) {
            LogUtils.logErrorException(TAG, ex);
        }
    }
}
