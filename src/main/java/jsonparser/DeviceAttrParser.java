package jsonparser;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;

import transport.raw.RawResponseParser;

/**
 * Parses the JSON "result/info" replies of the DVR host family (/app/getdeviceattr and the other
 * /app/ commands) into a JsonRspMsg. Status -1 gives faultNo 4120, another non-200 status 4114;
 * a body that is not JSON gives faultNo -1 (JsonRspMsg.parseJson).
 */
public class DeviceAttrParser implements RawResponseParser {
    public static final String TAG = "DeviceAttrParser";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        JsonRspMsg msg = new JsonRspMsg();
        if (RawResponseParser.failed(msg, text, responseCode, TAG)) {
            return msg;
        }
        msg.parseJson(text);
        return msg;
    }
}
