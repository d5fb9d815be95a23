package jsonparser;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import transport.raw.RawResponseParser;

/**
 * Parses the JSON replies of Huiying cameras ("/?cmd=...&param=..."): json is the object, params
 * holds its top-level values as strings. Status -1 gives faultNo 4120, another non-200 status
 * 4114, a body that is not JSON 4115; a reply with a "result" field takes it as faultNo.
 */
public class HuiyingParser implements RawResponseParser {
    public static final String TAG = "HuiyingParser";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonResponse msg = new JsonResponse();
        msg.code = responseCode;
        if (responseCode != HttpURLConnection.HTTP_OK) {
            Logger.logError(TAG, "http getResponseCode():" + responseCode);
            msg.faultNo = responseCode == -1 ? 4120 : 4114;
            return msg;
        }
        msg.data = text;
        if (TextUtils.isEmpty(text)) {
            return msg;
        }
        try {
            JSONObject json = new JSONObject(text.trim());
            msg.json = json;
            msg.body = json;
            msg.faultNo = json.optInt("result", 0);
            Map<String, String> params = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
            msg.params = params;
        } catch (Exception e) {
            msg.faultNo = 4115;
            Logger.logErrorException(TAG, e);
        }
        return msg;
    }
}
