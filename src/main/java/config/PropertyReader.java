package config;

import org.json.JSONObject;

/**
 * Reads the upload target that a cloud storage signature carries (its cfinfo): the url to send
 * the file to, the HTTP method, and the signed headers to send with it.
 */
public class PropertyReader {
    public final String url;
    public final String method;
    public final JSONObject headers;

    public PropertyReader(JSONObject cfinfo) {
        this.url = cfinfo.optString("url");
        this.method = cfinfo.optString("method", "PUT");
        this.headers = cfinfo.optJSONObject("headers");
    }
}
