package jsonparser;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mail.MailParser;

/**
 * Parses the JSON replies of Huiying cameras ("/?cmd=...&param=...") as MailParser does; params
 * also holds the object's top-level values as strings.
 */
public class HuiyingParser extends MailParser {

    @Override
    public BaseMsg parse(String text, int responseCode) {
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
