/*
 * Base bridge for pages whose JSON messages carry an "action" and a "body": postMessage parses the
 * posted string, sends "invoke" to handleInvoke and every other action to handleMessage, both left
 * to subclasses. buildMessage builds the same shape for the other direction.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dalterex.libs.comnutils.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonJSBridge extends JSBridge {
    public CommonJSBridge(Activity activity, JsMessageSink dispatcher) {
        super(activity, dispatcher);
    }

    public abstract void handleMessage(JSONObject jsonObject);

    public abstract void handleInvoke(JSONObject jsonObject);

    public String getAction(JSONObject jsonObject) {
        return jsonObject.optString("action");
    }

    public String getBody(JSONObject jsonObject) {
        return jsonObject.optString("body");
    }

    /**
     * Example: body "{\"a\":1}" is nested as an object, "[1,2]" as an array, and "abc" or "[1"
     * stay strings. "{bad}" passes the bracket check but fails to parse, and a null body throws;
     * both give "".
     */
    public String buildMessage(String action,String body){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            if (body.startsWith("{") && body.endsWith("}")) {
                JSONObject bodyObject = new JSONObject(body);
                jsonObject.put("body", bodyObject);
            } else if (body.startsWith("[") && body.endsWith("]")) {
                JSONArray bodyObject = new JSONArray(body);
                jsonObject.put("body", bodyObject);
            } else {
                jsonObject.put("body", body);
            }
            return jsonObject.toString();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return "";
    };

    @JavascriptInterface
    @Override
    public void postMessage(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }

        try {
            LogUtils.logDebug("CommonJSBridge", paramString);
            // Malformed JSON and exceptions thrown by the subclass handlers are caught below and
            // only logged.
            JSONObject jsonObject = new JSONObject(paramString);
            String action = getAction(jsonObject);
            switch (action) {
                case "invoke": {
                    handleInvoke(jsonObject);
                    break;
                }
                // With no break here, "navigation" falls through to the default branch and reaches
                // handleMessage.
                case "navigation": {

                }
                default: {
                    handleMessage(jsonObject);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorException("CommonJSBridge", e);
        }
    }
}
