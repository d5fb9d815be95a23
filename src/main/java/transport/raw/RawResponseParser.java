package transport.raw;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.net.HttpURLConnection;

/**
 * Turns a raw HTTP body and status code into a message.
 */
public interface RawResponseParser {

    BaseMsg parse(String respData, int respCode);

    /** Keeps the status in msg, and on 200 the text as data; true when it is not 200: -1 gives faultNo 4120, another 4114. */
    static boolean failed(JsonResponse msg, String text, int responseCode, String tag) {
        msg.code = responseCode;
        if (responseCode != HttpURLConnection.HTTP_OK) {
            Logger.logError(tag, "http getResponseCode():" + responseCode);
            msg.faultNo = responseCode == -1 ? 4120 : 4114;
            return true;
        }
        msg.data = text;
        return false;
    }
}
