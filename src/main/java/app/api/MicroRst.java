/*
 * Turns an HTTP status and response body into a MicroRst holding a result code, an optional parsed
 * payload and the raw body. Each static parser handles only status 200 with a body that starts
 * with "{" and ends with "}". It reads the code through resultCode and, only when that code is 0,
 * the payload through resultPayload. The payload is then shaped as a JSONObject, a list, a mapped
 * object or a string, depending on the parser. Other statuses and bodies keep the fallback code
 * 7340032, and exceptions are logged rather than thrown.
 */
package app.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MicroRst<T> {
    public static final String TAG = "MicroRst";
    /**
     * A single mutable static mapper shared by parseList, parseDataList and parseObject. Replacing
     * it changes how all three deserialize.
     */
    public static ObjectMapper mapper = JsonListUtils.getMapper();
    public final int errorCode;
    public final int httpStatus;
    public final T data;
    /**
     * The unparsed body, kept whether or not parsing succeeded. toString prints only this.
     */
    public final String original;

    @SuppressWarnings("unchecked")
    public MicroRst(int httpStatus, int code, Object data, String original) {
        super();
        this.httpStatus = httpStatus;
        this.errorCode = code;
        // Unchecked because of erasure: a wrong T is not detected here, and a ClassCastException
        // appears only where the caller reads data.
        this.data = (T) data;
        this.original = original;
    }

    /**
     * Ignores its argument and always returns the same fallback code that the parsers use.
     */
    public static int defaultErrorCode(String json) {
        return 7340032;
    }

    public static MicroRst fromJson(int httpStatus, String json) {
        Object data = null;
        // In fromJson, parseObject and parseString, an exception after resultCode has run leaves
        // that code in place. So a body with code 0 and an unparsable payload returns success with
        // null data.
        int ec = 7340032;
        if (httpStatus == 200) {
            try {
                // A null body throws here and is caught, so it returns the fallback code. A JSON
                // array body skips parsing and also keeps the fallback.
                if (json.startsWith("{") && json.endsWith("}")) {
                    JSONObject root = new JSONObject(json);
                    ec = resultCode(root);
                    if (ec == 0) {
                        Object rst = resultPayload(root);
                        if (rst instanceof JSONObject) {
                            data = rst;
                        } else if (rst instanceof String) {
                            // A string payload must itself be JSON object text. Any other payload
                            // type, such as an array, leaves data null.
                            data = new JSONObject((String) rst);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }
        }
        return new MicroRst(httpStatus, ec, data, json);
    }

    public static MicroRst parseList(int httpStatus, String json, Class<?> clazz) {
        List<?> data = null;
        int ec;
        if (httpStatus == 200) {
            try {
                if (json.startsWith("{") && json.endsWith("}")) {
                    JSONObject root = new JSONObject(json);
                    ec = resultCode(root);
                    if (ec == 0) {
                        Object payload = resultPayload(root);
                        // A wrapper object is unwrapped through its "data" field. A missing
                        // payload makes toString throw, which the catch turns into the fallback
                        // code.
                        if (payload instanceof JSONObject) payload = ((JSONObject) payload).opt("data");
                        data = JsonListUtils.<ArrayList<Object>>readCollection(mapper, payload.toString(), ArrayList.class, clazz);
                    }
                } else {
                    ec = 7340032;
                }
            } catch (Exception e) {
                // Unlike fromJson, any exception here also replaces a success code that was
                // already read.
                ec = defaultErrorCode(json);
                Logger.logErrorException(TAG, e);
            }
        } else {
            ec = 7340032;
        }
        return new MicroRst(httpStatus, ec, data, json);
    }

    public static MicroRst parseDataList(int httpStatus, String json, Class<?> clazz) {
        List<?> data = null;
        int ec;
        if (httpStatus == 200) {
            try {
                if (json.startsWith("{") && json.endsWith("}")) {
                    JSONObject root = new JSONObject(json);
                    ec = resultCode(root);
                    if (ec == 0) {
                        // The payload must be an object, or the cast throws and the fallback code
                        // is returned. An object without "data" gives success with null data.
                        JSONObject payload = (JSONObject) resultPayload(root);
                        if (payload.has("data")) data = JsonListUtils.<ArrayList<Object>>readCollection(mapper, payload.get("data").toString(), ArrayList.class, clazz);
                    }
                } else {
                    ec = 7340032;
                }
            } catch (Exception e) {
                ec = defaultErrorCode(json);
                Logger.logErrorException(TAG, e);
            }
        } else {
            ec = 7340032;
        }
        return new MicroRst(httpStatus, ec, data, json);
    }

    public static MicroRst parseObject(int httpStatus, String json, Class<?> clazz) {
        Object data = null;
        int ec = 7340032;
        if (httpStatus == 200) {
            try {
                if (json.startsWith("{") && json.endsWith("}")) {
                    JSONObject root = new JSONObject(json);
                    ec = resultCode(root);
                    // An exception from a payload that does not map onto clazz keeps code 0 but
                    // leaves data null.
                    if (ec == 0) data = mapper.readValue(resultPayload(root).toString(), clazz);
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }
        }
        return new MicroRst(httpStatus, ec, data, json);
    }

    public static MicroRst parseString(int httpStatus, String json) {
        String data = null;
        int ec = 7340032;
        if (httpStatus == 200) {
            try {
                if (json.startsWith("{") && json.endsWith("}")) {
                    JSONObject root = new JSONObject(json);
                    ec = resultCode(root);
                    if (ec == 0) {
                        Object rst = resultPayload(root);
                        // Objects and arrays are returned as their JSON text. A missing payload
                        // gives null.
                        data = rst != null ? rst.toString() : null;
                    }
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }
        }
        return new MicroRst(httpStatus, ec, data, json);
    }

    public static int resultCode(JSONObject root) {
        // "code" takes precedence over "error_code". For example, a body with code 5 and
        // error_code 9 yields 5.
        if (!root.isNull("code")) return root.optInt("code");
        if (!root.isNull("error_code")) return root.optInt("error_code");
        return 7340032;
    }

    public static Object resultPayload(JSONObject root) {
        Object rst = null;
        // The first non-null of "result", "error_info" and "data" wins. The error_info field is
        // only read by callers when the code is 0.
        if (!root.isNull("result")) {
            rst = root.opt("result");
        } else if (!root.isNull("error_info")) {
            rst = root.opt("error_info");
        } else if (!root.isNull("data")) {
            rst = root.opt("data");
        }
        return rst;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "MicroRst{original='" + original + '\'' + '}';
    }
}
