package jsonparser;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import hisnetparser.HisnetParser;
import mail.MailParser;

/**
 * Parses the JSON replies of Huiying cameras ("/?cmd=...&param=...") as MailParser does; params
 * also holds the object's top-level values as strings. A reply that is no JSON object is a HiSilicon
 * text reply (the file list, "path;" lines, read from data) and is parsed as HisnetParser does.
 */
public class HuiyingParser extends MailParser {

    @Override
    public BaseMsg parse(String text, int responseCode) {
        if (text != null && !text.trim().isEmpty() && !text.trim().startsWith("{")) return new HisnetParser().parse(text, responseCode);
        JsonResponse msg = (JsonResponse) super.parse(text, responseCode);
        if (msg.json != null) {
            Map<String, String> params = new HashMap<>();
            Iterator<String> keys = msg.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, msg.json.optString(key));
            }
            msg.params = params;
        }
        return msg;
    }
}
