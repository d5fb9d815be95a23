package com.dalterex.libs.transport.model;

import org.json.JSONObject;

/**
 * A device or server reply in JSON: the parsed object (json), the parameters read from it
 * (params), and for request/response links the reply code and body.
 */
public class JsonResponse extends BaseMsg {
    public JSONObject json;
    public int code;
    public JSONObject body;
    /** For a request/response link, the request as sent (JSON text). */
    public String request;
}
