/*
 * Builds the JSON envelope for one command and later holds its reply. The constructor writes type,
 * action wire name and body into requestPayload. For TYPE_REQUEST it also writes the action's
 * timeout and a request id. The mailbox and request factories pick the type, and only request
 * generates an id. setResponse fills success, code and body afterwards. Until then getResponseBody
 * hands back an empty object rather than null.
 */
package protocol;

import java.util.Random;

import org.json.JSONObject;

/**
 * @desc: 向底层发送的请求
 */
public class CmdRequest {

    /**
     * Shared by every instance; only generateReqId draws from it.
     */
    public static final Random random = new Random();

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_UNKNOWN = -3;


    public static final String KEY_TYPE = "type";
    public static final String KEY_ACTION = "action";
    public static final String KEY_BODY = "body";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_REQID = "reqid";
    public static final String KEY_FROM = "from";
    public static final String KEY_CODE = "code";

    //命令类型
    public static final int TYPE_MAILBOX = 0;
    /**
     * Only this type gets the timeout and reqid keys in the payload.
     */
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    public final int type;
    public final CommandType action;
    public final JSONObject requestPayload = new JSONObject();
    public final JSONObject responsePayload = new JSONObject();
    public final long createdTime;

    public final String reqId;
    public boolean success;
    public int responseCode;
    public JSONObject responseBody;

    /**
     * action must be non-null because its wireName is read. A null body leaves no body key, since
     * org.json's put removes a key whose value is null.
     */
    public CmdRequest(int type, CommandType action, String reqId, JSONObject body) {
        this.type = type;
        this.createdTime = System.currentTimeMillis();
        this.action = action;
        this.reqId = reqId;

        putSafely(requestPayload, KEY_TYPE, type);
        putSafely(requestPayload, KEY_ACTION, action.wireName);

        putSafely(requestPayload,KEY_BODY,body);

        if (type == TYPE_REQUEST) {
            putSafely(requestPayload, KEY_TIMEOUT, action.timeoutMs);
            putSafely(requestPayload, KEY_REQID, reqId);
        }
    }

    public static CmdRequest mailbox(CommandType command,JSONObject body){
        return new CmdRequest(TYPE_MAILBOX,command,null,body);
    }

    /**
     * nextInt(900000) gives 0..899999, so the suffix is always six digits in 100000..999999; for
     * example, clock 1000 and a draw of 5 gives "1000@100005".
     */
    public static String generateReqId() {
        return System.currentTimeMillis() + "@" + (random.nextInt(900000) + 100000);
    }

    public static CmdRequest request(CommandType command,JSONObject body) {
        return new CmdRequest(TYPE_REQUEST, command, generateReqId(),body);
    }

    public int getResponseCode(){
        return responseCode;
    }

    public String getRequestJson(){
        return requestPayload.toString();
    }

    /**
     * The empty object is new on each call, so anything written to it is not kept.
     */
    public JSONObject getResponseBody(){
        if(responseBody == null){
            return new JSONObject();
        }
        return responseBody;
    }

    public boolean isSuccess(){
        return success;
    }

    /**
     * Any Throwable from put is swallowed, so a key that fails to store is simply absent from the
     * payload.
     */
    public final void putSafely(JSONObject jsonObject,String key,Object value){
        try {
            jsonObject.put(key,value);
        }catch (Throwable e){
        }
    }

    /**
     * Returns this for chaining; the key lands in requestPayload, so it appears in getRequestJson
     * only if called before that.
     */
    public CmdRequest setFrom(String from){
        putSafely(requestPayload,KEY_FROM,from);
        return this;
    }

    /**
     * A null body is stored as an empty object, so later reads never see null.
     */
    public void setResponse(boolean success,int responseCode,JSONObject body){
        this.success = success;
        this.responseCode = responseCode;
        if(body == null){
            responseBody = new JSONObject();
        }else{
            responseBody = body;
        }
    }

    @Override
    public String toString() {
        return "CmdRequest{" +
                "requestPayload=" + requestPayload +
                ", responsePayload=" + responsePayload +
                '}';
    }
}
