/*
 * Plain holder for sign-in credentials passed to IQuickBindPhoneClient.initOAuthInfo; the SOURCE_
 * constants name the login sources, and the public fields carry identifiers, codes, tokens and app
 * id.
 */
package com.dalterex.app.core.modules.account.model;

public class OAuthInfo {
    public static final String SOURCE_PHONE = "phone";
    public static final String SOURCE_WECHAT = "wechat";
    public static final String SOURCE_EMAIL = "email";
    public static final String SOURCE_GOOGLE = "google";
    public static final String SOURCE_FACEBOOK = "facebook";
    public static final String SOURCE_KUAISHOU = "kuaishou";
    public static final String SOURCE_ONE_KEY_10086 = "onekey10086";

    public String source;
    public String openid;
    public String accessCode;
    public String accessToken;
    public String secret;
    public String appid;
}
