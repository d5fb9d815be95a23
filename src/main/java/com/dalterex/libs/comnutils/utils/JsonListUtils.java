package com.dalterex.libs.comnutils.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON to beans and lists (Jackson, unknown fields ignored) and the org.json helpers the device
 * and server parsers share. Parse failures are logged and give null, never an exception.
 */
public final class JsonListUtils {
    private static final String TAG = "JsonListUtils";
    private static final ObjectMapper DEFAULT = createMapper();

    private JsonListUtils() {
    }

    /** A new mapper that ignores unknown fields and leaves nulls out when writing. */
    public static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    public static ObjectMapper createObjectMapper() {
        return createMapper();
    }

    /** The shared mapper. */
    public static ObjectMapper getDefault() {
        return DEFAULT;
    }

    public static ObjectMapper getMapper() {
        return DEFAULT;
    }

    // ---- beans ----

    public static <T> T fromJson(Class<T> type, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return DEFAULT.readValue(json, type);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "fromJson " + type.getSimpleName(), e);
            return null;
        }
    }

    public static <T> T parseObject(Class<T> type, String json) {
        return fromJson(type, json);
    }

    public static <T> T parseBean(Class<T> type, String json) {
        return fromJson(type, json);
    }

    /** The object as JSON text; null when it cannot be written. */
    public static String toJson(Object value) {
        try {
            return DEFAULT.writeValueAsString(value);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "toJson", e);
            return null;
        }
    }

    // ---- lists ----

    /** A JSON array read as a collection of elementType, e.g. (ArrayList.class, CloudFile.class). */
    public static <T> List<T> parseCollection(ObjectMapper mapper, String json,
                                              Class<? extends Collection> collectionType, Class<T> elementType) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JavaType type = mapper.getTypeFactory().constructCollectionType(collectionType, elementType);
            return mapper.readValue(json, type);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "parseCollection " + elementType.getSimpleName(), e);
            return null;
        }
    }

    public static <T> List<T> parseList(ObjectMapper mapper, String json,
                                        Class<? extends Collection> collectionType, Class<T> elementType) {
        return parseCollection(mapper, json, collectionType, elementType);
    }

    public static <T> List<T> fromJson(ObjectMapper mapper, String json,
                                       Class<? extends Collection> collectionType, Class<T> elementType) {
        return parseCollection(mapper, json, collectionType, elementType);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> elementType) {
        return parseCollection(DEFAULT, json, ArrayList.class, elementType);
    }

    /** A JSON array read with the default mapper as a list of elementType; null if it can't be read. */
    public static <T> List<T> parseList(String json, Class<T> elementType) {
        return parseCollection(DEFAULT, json, ArrayList.class, elementType);
    }

    /**
     * A JSON array read as a collection of elementType, returned as the collection type the
     * caller names; a reading error is thrown to the caller.
     */
    public static <T> T readCollection(ObjectMapper mapper, String json,
                                       Class<? extends Collection> collectionType, Class<?> elementType) throws java.io.IOException {
        JavaType type = mapper.getTypeFactory().constructCollectionType(collectionType, elementType);
        return mapper.readValue(json, type);
    }

    // ---- org.json ----

    public static JSONObject parseJsonObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.logErrorThrowable(TAG, "parseJsonObject", e);
            return null;
        }
    }

    public static JSONObject toJsonObject(String json) {
        return parseJsonObject(json);
    }

    public static JSONArray toJsonArray(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            Logger.logErrorThrowable(TAG, "toJsonArray", e);
            return null;
        }
    }

    /** {key: value} */
    public static JSONObject newJson(String key, Object value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger.logErrorThrowable(TAG, "newJson", e);
        }
        return object;
    }

    /** The entries of the array as strings; null when there is no array. */
    public static String[] toStringArray(JSONArray array) {
        List<String> list = toStringList(array, false);
        return list == null ? null : list.toArray(new String[0]);
    }

    /** Index entries (numbers or text) as strings, trimmed. */
    public static String[] toIndexArray(JSONArray array) {
        List<String> list = toStringList(array, true);
        return list == null ? null : list.toArray(new String[0]);
    }

    /** The entries of the array as strings, trimmed when trim is set; null when there is no array. */
    public static List<String> toStringList(JSONArray array, boolean trim) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            list.add(trim ? value.trim() : value);
        }
        return list;
    }

    /** The key field of each object in the array, e.g. the "Id" of each "Option". */
    public static List<String> getStringList(JSONArray array, String key) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(key)) {
                list.add(item.optString(key));
            }
        }
        return list;
    }

    /** The text URL-encoded (UTF-8), to be carried as one string field of a request. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
