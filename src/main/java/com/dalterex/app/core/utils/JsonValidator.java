package com.dalterex.app.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Repairs the JSON text an AI model answers with, so that it parses: drops a markdown code fence
 * and any text around the JSON value, and trailing commas before a closing bracket or brace.
 */
public class JsonValidator {
    public static final JsonValidator INSTANCE = new JsonValidator();

    /**
     * Returns the JSON text unchanged when it is already valid, the repaired text otherwise, and
     * null when no JSON object or array can be recovered.
     */
    public String fixJson(String json) {
        if (json == null) {
            return null;
        }
        if (isValid(json)) {
            return json;
        }
        String text = json.trim();
        if (text.startsWith("```")) {
            int firstLine = text.indexOf('\n');
            text = firstLine < 0 ? "" : text.substring(firstLine + 1);
            int fence = text.lastIndexOf("```");
            if (fence >= 0) {
                text = text.substring(0, fence);
            }
            text = text.trim();
        }
        int arrayStart = text.indexOf('[');
        int objectStart = text.indexOf('{');
        int start;
        char close;
        if (arrayStart >= 0 && (objectStart < 0 || arrayStart < objectStart)) {
            start = arrayStart;
            close = ']';
        } else {
            start = objectStart;
            close = '}';
        }
        if (start < 0) {
            return null;
        }
        int end = text.lastIndexOf(close);
        if (end <= start) {
            return null;
        }
        text = text.substring(start, end + 1).replaceAll(",\\s*([\\]}])", "$1");
        return isValid(text) ? text : null;
    }

    private boolean isValid(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            return value instanceof JSONArray || value instanceof JSONObject;
        } catch (JSONException e) {
            return false;
        }
    }
}
