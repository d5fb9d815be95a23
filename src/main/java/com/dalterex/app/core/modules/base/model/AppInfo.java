/*
 * Holds app identity, version, language and VIP details in public fields. Static helpers classify
 * the UI language and report fixed build-flavour flags.
 */
package com.dalterex.app.core.modules.base.model;

import app.util3.LanguageUtils;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;

import java.util.Arrays;
import java.util.Locale;

public class AppInfo {
    public String appKey; // app的key
    public String appSecret; // app的秘钥
    public String appPackage; // App包名
    /**
     * App 版本code
     */
    public int appVersionCode;
    /**
     * App版本
     */
    public String appVersion;
    public String[] supportLanguages;  // 支持的语言
    public Locale curLocale;
    /**
     * VIP信息
     */
    public @Nullable VIPPermissionInfo vipPermissionInfo;
    public final String sdkVersion = "v1.0.0.1"; // sdk版本号
    public final int sdkType = 0; // sdk类型

    /**
     * True for either Chinese script, while isOverseas only checks Simplified Chinese, so a
     * Traditional Chinese UI is both Chinese and overseas.
     */
    public static boolean isChinese() {
        return LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese();
    }

    public static boolean isNotReleaseVersion() {
        return !isReleaseVersion();
    }

    public static boolean isOverseas() {
        return !LanguageUtils.isSimplifiedChinese();
    }

    @Override
    public String toString() {
        // The key and secret fields are left out of this text.
        return "AppInfo{" +
                "', curLocale=" + curLocale +
                ", appPackage='" + appPackage + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", supportLanguages=" + Arrays.toString(supportLanguages) +
                '}';
    }

    /**
     * These flavour checks all return constants: isReleaseVersion is true, and
     * isNotReleaseVersion, beta, develop and Google-release are all false.
     */
    public static boolean isBetaVersion() {
        return false;
    }

    public static boolean isDevelopVersion() {
        return false;
    }

    public static boolean isGoogleReleaseVersion() {
        return false;
    }

    public static boolean isReleaseVersion() {
        return true;
    }
}
