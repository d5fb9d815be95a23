/*
 * Turns a raw HTTP reply body and status code into a JsonResponse. faultNo is 0 only when the
 * status is 200 and the body parses as JSON; otherwise it holds one of two fault codes and the
 * cause is logged.
 */
package app.network;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import transport.raw.RawResponseParser;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 响应消息解析
 */
public class RawResponseHandler implements RawResponseParser {
    public static final String TAG = "NelloRawRspHandler";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonResponse msg = new JsonResponse();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtils.logError(TAG, "http getResponseCode():" + responseCode);
            // HttpURLConnection.getResponseCode returns -1 when no valid status line could be
            // read, so that case gets its own fault code.
            if (responseCode == -1)
                msg.faultNo = 4120;
            else
                msg.faultNo = 4114;
        } else {
            msg.data = text;
            msg.faultNo = 0;
            // 将返回的json字符串转成JSONObject类型
            try {
                msg.json = new JSONObject(text);
            } catch (Exception e) {
                // A 200 reply whose body is not a JSON object gets the same code as a non-200
                // status, but data still holds the raw text.
                msg.faultNo = 4114;
                LogUtils.logError(TAG, e.getMessage());
            }
        }
        return msg;
    }

}
