// Stand-in for the KComponent router library (not served): reads route parameters from extras or the URL query.
package com.xiaojinzi.component.support;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ParameterSupport {

    /** Sub-bundle holding the query parameters of the routed URL, all as strings. */
    public static final String KEY_URI_QUERY_BUNDLE = "_componentQueryBundle";

    private ParameterSupport() {
    }

    private static String getQuery(Bundle bundle, String key) {
        Bundle query = bundle == null ? null : bundle.getBundle(KEY_URI_QUERY_BUNDLE);
        return query == null ? null : query.getString(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        if (bundle.containsKey(key)) {
            Object value = bundle.get(key);
            return value == null ? null : value.toString();
        }
        String query = getQuery(bundle, key);
        return query != null ? query : defaultValue;
    }

    public static Integer getInt(Bundle bundle, String key) {
        return getInt(bundle, key, null);
    }

    public static Integer getInt(Bundle bundle, String key, Integer defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value instanceof String ? (String) value : getQuery(bundle, key);
        if (text != null) {
            try {
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default stands
            }
        }
        return defaultValue;
    }

    public static Long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, null);
    }

    public static Long getLong(Bundle bundle, String key, Long defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value instanceof String ? (String) value : getQuery(bundle, key);
        if (text != null) {
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default stands
            }
        }
        return defaultValue;
    }

    public static Boolean getBoolean(Bundle bundle, String key, Boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value instanceof String ? (String) value : getQuery(bundle, key);
        return text != null ? Boolean.valueOf(text.trim()) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        return getParcelable(bundle, key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key, T defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return (T) bundle.getParcelable(key);
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle bundle, String key, ArrayList<T> defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return bundle.getParcelableArrayList(key);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key) {
        return getSerializable(bundle, key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, T defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return (T) bundle.getSerializable(key);
    }
}
