/*
 * Splits a hisnet CGI reply into lines, strips an optional "var " prefix and a trailing semicolon
 * from each, and stores every name=value pair in a map on the reply message. The status check
 * comes first, through the shared failed helper. Lines that have no name before an '=' are never
 * stored and only serve to flag an error.
 */
package hisnetparser;

import android.text.TextUtils;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the replies of the HiSilicon "hisnet" CGI (cgi-bin/hisnet/*.cgi), lines such as
 * {@code var wifissid="CAM";}, into params (name to value). Status -1 gives faultNo 4120, another
 * non-200 status 4114; a reply whose text reports an error ("Error"/"fail") gives -1.
 */
public class HisnetParser implements transport.raw.RawResponseParser {
    public static final String TAG = "HisnetParser";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonResponse msg = new JsonResponse();
        // When failed reports a bad status, msg is returned at once and params is never assigned
        // on this path.
        if (transport.raw.RawResponseParser.failed(msg, text, responseCode, TAG)) {
            return msg;
        }
        Map<String, String> params = new HashMap<>();
        msg.params = params;
        // An empty reply still gives a non-null, empty params map.
        if (TextUtils.isEmpty(text)) {
            return msg;
        }
        // A run of CR and LF counts as one break, so "a=1\r\n\r\nb=2" gives two lines.
        for (String line : text.split("[\r\n]+")) {
            String item = line.trim();
            if (item.startsWith("var ")) {
                item = item.substring(4).trim();
            }
            if (item.endsWith(";")) {
                item = item.substring(0, item.length() - 1);
            }
            int pos = item.indexOf('=');
            // pos 0 means an empty name, so "=x" is skipped like a line with no '='. Such a line
            // sets faultNo to -1 only if it mentions error or fail, and nothing here resets it.
            if (pos <= 0) {
                String lower = item.toLowerCase(java.util.Locale.ENGLISH);
                if (lower.contains("error") || lower.contains("fail")) {
                    msg.faultNo = -1;
                }
                continue;
            }
            String value = item.substring(pos + 1).trim();
            // A value is unquoted only when it is quoted at both ends: var wifissid="CAM"; stores
            // wifissid -> CAM, while a lone quote stays as it is.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated name keeps the value from its last line.
            params.put(item.substring(0, pos).trim(), value);
        }
        return msg;
    }
}
