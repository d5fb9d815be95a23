/*
 * Percent-encodes text for URL query strings in UTF-8; null becomes an empty string.
 */
package com.dalterex.libs.comnutils.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding in UTF-8.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes '+', so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
