package transport.raw;

import com.dalterex.libs.transport.model.BaseMsg;

/**
 * Turns a raw HTTP body and status code into a message.
 */
public interface RawResponseParser {

    BaseMsg parse(String respData, int respCode);
}
