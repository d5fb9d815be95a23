/*
 * Turns an HTTP status and body into a JsonResponse. The status sets the first faultNo, 0 on 200
 * and 4114 otherwise, and the body is always kept as data. A non-empty body is parsed as JSON; its
 * errcode overrides faultNo, and its "data" member, or the whole object, becomes json.
 */
package transport.raw;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 原始 http 响应解析为 response
 */
public class RawResponseParserImpl implements RawResponseParser {
    public static final String TAG = "VYRawRspHandler";

    @Override
    public BaseMsg parse(String respDatas, int respCode) {
        JsonResponse msgInfo = new JsonResponse();
        if (respCode != HttpURLConnection.HTTP_OK){
            Logger.logError(TAG, "http getResponseCode():" + respCode);
            msgInfo.faultNo = 4114;
        } else {
            msgInfo.faultNo = 0;
        }

        msgInfo.data = respDatas;
        // json starts as an empty object, so an empty body still leaves json non-null.
        msgInfo.json = new JSONObject();

        if (!TextUtils.isEmpty(msgInfo.data)) {
            try {
                JSONObject js = new JSONObject(msgInfo.data);

                // A body without "errcode" keeps the faultNo set from the HTTP status.
                msgInfo.faultNo = js.optInt("errcode", msgInfo.faultNo);
                // optString gives "" when "data" is absent, which selects the top-level object
                // below.
                String data = js.optString("data");
                // 有些 dalterex 的没有了  data 层，所以这里做兼容处理。
                if (TextUtils.isEmpty(data)) {
                    msgInfo.json = js;
                } else {
                    // The "data" text must itself parse as a JSON object; otherwise this throws
                    // and faultNo becomes 4115.
                    msgInfo.json = new JSONObject(data);
                }
            } catch (Exception e){
                // 4115 replaces both the status code and any errcode, and json keeps the empty
                // object.
                msgInfo.faultNo = 4115;
                Logger.logErrorException(TAG, e);
            }
        }

        return msgInfo;
    }


}
