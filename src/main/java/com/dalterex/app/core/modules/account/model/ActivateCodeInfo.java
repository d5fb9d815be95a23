package com.dalterex.app.core.modules.account.model;

/**
 * What the user enters to activate a VIP code or find a VIP purchase back: the account, the code,
 * the verification code, and the account that held the VIP before (empty if none).
 */
public class ActivateCodeInfo {
    public String username;
    public String activeCode;
    public String verifyCode;
    public String formerUser;
}
