/*
 * Parses a bridge message once into its "head" and "params" objects and tells requests from
 * acknowledgements by reading head fields through the key names held in the instance fields.
 */
package com.dalterex.base.fw.web.jsbridge;

import com.dalterex.libs.comnutils.utils.LogUtils;

import org.json.JSONObject;

public class JsData {
    public static final String TAG = "JsData";

    public String transIdKey = "transID";
    public String msgIdKey = "msgID";
    public String isAckKey = "isAck";
    public String needAckKey = "needAck";
    public JSONObject head;
    public JSONObject params;


    /**
     * Invalid JSON, or a member that is missing or not an object, leaves head or params null;
     * nothing is thrown.
     */
    public JsData(String paramString) {
        try {
            JSONObject messageJson = new JSONObject(paramString);
            head = messageJson.optJSONObject("head");
            params = messageJson.optJSONObject("params");
        } catch (Exception ignore) {
        }
    }

    public boolean isRequest(String messageId) {
        try {
            // A null head throws here and is caught, so the answer is false. A head without isAck
            // counts as not an ack.
            return !head.optBoolean(isAckKey) && head.optString(msgIdKey).equals(messageId);
        } catch (Exception ex) {
            LogUtils.logVerboseThrowable(TAG, "RequestData.isRequest() ", ex);
        }
        return false;
    }

    @Override
    public String toString() {
        try {
            JSONObject root = new JSONObject();
            root.put("head", head);
            root.put("head", head);
        } catch (Exception ex) {
            LogUtils.logVerboseThrowable(TAG, "RequestData.toString() ", ex);
        }
        return "{}";
    }
}
