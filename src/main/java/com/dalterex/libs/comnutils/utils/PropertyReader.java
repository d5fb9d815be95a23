package com.dalterex.libs.comnutils.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Carries an order id or product code through the store's obfuscated account/profile fields:
 * encode on the way in, decode what the store hands back.
 */
public class PropertyReader {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
