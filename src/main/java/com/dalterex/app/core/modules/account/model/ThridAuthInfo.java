package com.dalterex.app.core.modules.account.model;

/**
 * A third-party (WeChat) user profile read after OAuth sign-in, with the sign-in it came from.
 */
public class ThridAuthInfo {
    public OAuthInfo oAuthInfo;
    public String uid;
    public String nickname;
    public int sex;
    public String avatar;
}
