package mail;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import org.json.JSONObject;

import transport.raw.RawResponseParser;

/**
 * Parses the JSON replies and mail (event) messages of AllWinner cameras into a JsonResponse whose
 * json is the whole object. Status -1 gives faultNo 4120, another non-200 status 4114, a body that
 * is not JSON 4115; a reply with a "result" field takes it as faultNo.
 */
public class MailParser implements RawResponseParser {
    public static final String TAG = "AllWinMailParser";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonResponse msg = new JsonResponse();
        if (RawResponseParser.failed(msg, text, responseCode, TAG) || TextUtils.isEmpty(text)) {
            return msg;
        }
        try {
            JSONObject json = new JSONObject(text.trim());
            msg.json = json;
            msg.body = json;
            msg.faultNo = json.optInt("result", 0);
        } catch (Exception e) {
            msg.faultNo = 4115;
            Logger.logErrorException(TAG, e);
        }
        return msg;
    }
}
