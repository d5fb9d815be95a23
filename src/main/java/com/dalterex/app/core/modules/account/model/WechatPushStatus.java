package com.dalterex.app.core.modules.account.model;

/** The WeChat push binding of the account; token is what the user enters in the WeChat account. */
public class WechatPushStatus {
    public String token;
}
