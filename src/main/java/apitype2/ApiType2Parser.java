package apitype2;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.net.xml.XmlResponseHandler;
import transport.raw.RawResponseParser;

/**
 * Parses the CGI replies of MStar cameras (API type 2): a first line with the error code, an "OK"
 * line, then "Name=value" lines, which go into params under lower-case names (callers look up
 * "Camera.Menu.FWversion".toLowerCase()). A JSON body goes into json/body; an XML body (the "dir" file
 * lists, read as DCIM documents) is parsed into an XmlDocument. Status -1 gives faultNo
 * 4120, another non-200 status 4114, a JSON body that does not parse 4115.
 */
public class ApiType2Parser implements RawResponseParser {
    public static final String TAG = "ApiType2Parser";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonResponse msg = new JsonResponse();
        if (RawResponseParser.failed(msg, text, responseCode, TAG)) {
            return msg;
        }
        Map<String, String> params = new HashMap<>();
        msg.params = params;
        if (TextUtils.isEmpty(text)) {
            return msg;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("<")) {
            return new XmlResponseHandler().parse(trimmed, responseCode);
        }
        if (trimmed.startsWith("{")) {
            try {
                msg.json = new JSONObject(trimmed);
                msg.body = msg.json;
            } catch (Exception e) {
                msg.faultNo = 4115;
                Logger.logErrorException(TAG, e);
            }
            return msg;
        }
        String[] lines = trimmed.split("[\r\n]+");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int pos = line.indexOf('=');
            if (pos > 0) {
                params.put(line.substring(0, pos).trim().toLowerCase(Locale.ENGLISH), line.substring(pos + 1).trim());
            } else if (i == 0 && line.matches("-?\\d+")) {
                msg.faultNo = Integer.parseInt(line);
            }
        }
        return msg;
    }
}
