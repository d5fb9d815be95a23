/*
 * Turns a slash-separated list of login account types into six flags, then filters each flag at
 * read time by the current app mode and the UI language. parses builds the raw flags once; each
 * is… getter combines its flag with DalterexSDK.appMode and language checks on every call, so
 * results can change when the language changes even though the object does not. isSupportLogin
 * combines four of those getters.
 */
package com.dalterex.app.core.modules.base.model;

import app.util3.LanguageUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.StringUtils;

/**
 * 账号类型
 */
public class AccountType {
    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_WECHAT = "wechat";
    private static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_LINE = "line";
    private final boolean email; // 是否邮箱
    private final boolean phone; // 是否手机号
    private final boolean wechat; // 是否微信
    private final boolean facebook; // 是否facebook
    public final boolean line; // 是否支持line
    public final boolean google; // 是否支持google

    /**
     * Gives every flag false, the same result as parsing empty input.
     */
    public AccountType() {
        email = false;
        phone = false;
        wechat = false;
        facebook = false;
        line = false;
        google = false;
    }

    /**
     * Splits on "/" and compares each token to the six type names, ignoring case; unknown tokens
     * and repeats are ignored, and whitespace is not trimmed, so " phone" does not match. Example:
     * "Email/PHONE/sms" sets email and phone true and leaves the rest false.
     */
    public static AccountType parses(String loginAccountTypes) {
        if (StringUtils.isEmpty(loginAccountTypes)) {
            return new AccountType();
        }
        String[] types = loginAccountTypes.split("/");
        boolean supportEmail = false;
        boolean supportPhone = false;
        boolean supportWechat = false;
        boolean supportFacebook = false;
        boolean supportLine = false;
        boolean supportGoogle = false;
        for (String type : types) {
            if (TYPE_EMAIL.equalsIgnoreCase(type)) {
                supportEmail = true;
            }
            if (TYPE_PHONE.equalsIgnoreCase(type)) {
                supportPhone = true;
            }
            if (TYPE_WECHAT.equalsIgnoreCase(type)) {
                supportWechat = true;
            }
            if (TYPE_FACEBOOK.equalsIgnoreCase(type)) {
                supportFacebook = true;
            }
            if (TYPE_LINE.equalsIgnoreCase(type)) {
                supportLine = true;
            }
            if (TYPE_GOOGLE.equalsIgnoreCase(type)) {
                supportGoogle = true;
            }
        }
        return new AccountType(supportEmail, supportPhone, supportWechat, supportFacebook, supportLine, supportGoogle);
    }

    public boolean isEmail() {
        switch (DalterexSDK.appMode) {
            case Viidure:
            case hfkeyr:
                // Here email needs AppInfo.isOverseas, which only excludes Simplified Chinese, so
                // a Traditional Chinese UI counts as overseas and shows email.
                return AppInfo.isOverseas() && email;
            case akeeyo:
                // This mode checks both Chinese scripts instead, so under a Traditional Chinese UI
                // email is hidden here while the branch above would show it.
                return !LanguageUtils.isSimplifiedChinese() && !LanguageUtils.isTraditionalChinese() && email;
            default:
                return email;
        }
    }

    public boolean isFacebook() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return AppInfo.isOverseas() && facebook;
            default:
                return facebook;
        }
    }

    public boolean isGoogle() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return AppInfo.isOverseas() && google;
            default:
                return google;
        }
    }

    public boolean isLine() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return AppInfo.isOverseas() && line;
            default:
                return line;
        }
    }

    public boolean isPhone() {
        switch (DalterexSDK.appMode) {
            case Viidure:
            case hfkeyr:
                // Each mode's phone rule is the opposite of its email rule, so if both raw flags
                // are set, exactly one of isEmail and isPhone returns true for a given language.
                return !AppInfo.isOverseas() && phone;
            case akeeyo:
                return (LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese()) && phone;
            default:
                return phone;
        }
    }

    public boolean isSupportLogin() {
        // Only four getters count here, so a list that holds only line or google makes this false.
        return isEmail() || isPhone() || isWechat() || isFacebook();
    }

    public boolean isSupportSwitchLoginMode() {
        // 始终返回false，不支持切换登录方式
        if (isEmail()) {
            isPhone();
        }
        return false;
    }

    public boolean isWechat() {
        switch (DalterexSDK.appMode) {
            case Viidure:
                return !AppInfo.isOverseas() && wechat;
            default:
                return wechat;
        }
    }


    public AccountType(boolean email, boolean phone, boolean wechat, boolean facebook, boolean line, boolean google) {
        this.email = email;
        this.phone = phone;
        this.wechat = wechat;
        this.facebook = facebook;
        this.line = line;
        this.google = google;
    }
}
