/*
 * Reads a JSON reply holding an integer result and an info field into faultNo, data and either
 * info or errorInfo.
 */
package com.dalterex.libs.transport.model;

import com.dalterex.libs.comnutils.utils.Logger;

import org.json.JSONObject;

public class JsonRspMsg extends JsonResponse {
    public static final String TAG = "NormalJsonRspMsg";

    public String errorInfo;

    public Object info; // 0 成功

    public String toString() {
        return "faultNo:" + faultNo + ",json:" + data;
    }

    /**
     * Stores the raw text first, so data is set even when parsing fails; a missing result reads as
     * -1. For {"result":0,"info":{}}, faultNo is 0 and info holds the object; text that cannot be
     * parsed sets faultNo to -1 and returns null instead of this.
     */
    public BaseMsg parseJson(String s) {
        try {
            data = s;
            JSONObject o = new JSONObject(data);
            int result = o.optInt("result", -1);
            if (result == 0) {
                info = o.opt("info");
            } else {
                errorInfo = o.optString("info");
            }
            faultNo = result;
            return this;
        } catch (Exception e) {
            faultNo = -1;
            Logger.logError(TAG, e.getMessage());
            return null;
        }
    }
}
