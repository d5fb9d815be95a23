package com.dalterex.app.core.modules.skin.model;

import java.io.Serializable;

/**
 * Content of the VIP-function link (type 10): per platform, the language_COUNTRY list where VIP
 * features are gated.
 */
public class VIPFunctionParameter implements Serializable {
    public AndroidParameter android;

    public static class AndroidParameter implements Serializable {
        public String language;
    }
}
