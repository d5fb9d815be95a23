/*
 * Builds file URLs into the app's bundled web assets for four pages: the privacy policy, the user
 * agreement, the third-party sharing list and the personal-information collection list. Each URL's
 * query is filled with String.format, using encoded app strings from resources and, for some
 * pages, a comma-separated list passed as hide_sdk or hide_items. The privacy policy picks its
 * page by language: simplified Chinese, traditional Chinese, or a fallback. The other three pages
 * each use one fixed file. The hidden-item lists come from comparing constant strings, so every
 * call returns the same lists.
 */
package com.dalterex.app.ui.fw.services;

import service.AppPrivacyPolicyUrlServiceKey;

import app.util3.LanguageUtils;

import android.content.Context;
import android.net.Uri;

import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.Arrays;
import java.util.Locale;

@ServiceAnno(AppPrivacyPolicyUrlServiceKey.class)
public class AppPrivacyPolicyUrlServiceImpl implements AppPrivacyPolicyUrlServiceKey {
    /**
     * Always true, so getPrivacyPolicyUrl picks the treadty_all_zh_CN page for simplified Chinese.
     */
    private static boolean isSupportAllClause() {
        return true;
    }

    /**
     * 获取完整版的隐私政策
     *
     * @param context 应用上下文
     * @return url页面
     */
    @Override
    public String getPrivacyPolicyUrl(Context context) {
        // Only the simplified Chinese page receives all four parameters; the traditional Chinese
        // page gets three (no hide_sdk) and the fallback gets only the app name.
        if (LanguageUtils.isSimplifiedChinese()) {
            String urlHtml = isSupportAllClause()
                    ? "file:///android_asset/web/treadty_all_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s"
                    : "file:///android_asset/web/treadty_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s";
            // Arguments must follow the placeholder order app, company, contact, hide_sdk; the
            // hideSdkClause result is inserted without encoding.
            String url = String.format(urlHtml,
                    Uri.encode(context.getString(2131820635), "UTF-8"),
                    Uri.encode(context.getString(2131821585), "UTF-8"),
                    Uri.encode(context.getString(2131821586), "UTF-8"),
                    hideSdkClause());
            return url;
        } else if (LanguageUtils.isTraditionalChinese()) {
            return String.format("file:///android_asset/web/treadty_zh_TW.html?app=%s&company=%s&contact=%s",
                    Uri.encode(context.getString(2131820635), "UTF-8"),
                    Uri.encode(context.getString(2131821585), "UTF-8"),
                    Uri.encode(context.getString(2131821586), "UTF-8"));
        } else {
            // Every language not matched above, not only English, falls through to the en_US page.
            return String.format("file:///android_asset/web/treadty_en_US.html?app=%s",
                    Uri.encode(context.getString(2131820635), "UTF-8"));
        }
    }

    /**
     * 获取简单版的用户协议
     *
     * @param context 应用上下文
     * @return url页面
     */
    @Override
    public String getUserAgreementUrl(Context context) {
        // Uses the zh_CN page whatever the current language is.
        String urlHtml = "file:///android_asset/web/service_zh_CN.html?app=%s&company=%s";
        String url = String.format(urlHtml,
                Uri.encode(context.getString(2131820635), "UTF-8"),
                Uri.encode(context.getString(2131821585), "UTF-8"));
        return url;
    }

    /**
     * 获取第三方信息共享清单
     *
     * @param context 应用上下文
     * @return url页面
     */
    @Override
    public String getPartyInformationSharUrl(Context context) {
        // Shares the hide_sdk list with the simplified Chinese privacy policy, so both pages hide
        // the same entries.
        String urlHtml = "file:///android_asset/web/party_information_shar_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s";
        String url = String.format(urlHtml,
                Uri.encode(context.getString(2131820635), "UTF-8"),
                Uri.encode(context.getString(2131821585), "UTF-8"),
                Uri.encode(context.getString(2131821586), "UTF-8"),
                hideSdkClause());
        return url;
    }

    /**
     * 获取个人信息收集清单
     *
     * @param context 应用上下文
     * @return url页面
     */
    @Override
    public String getPersonalCollectionListUrl(Context context) {
        // Only hide_items is passed; with the current constants it is the four account_ entries
        // from hideCollectionInfo.
        String urlHtml = "file:///android_asset/web/personal_collection_list_zh_CN.html?hide_items=%s";
        String url = String.format(urlHtml, hideCollectionInfo());
        return url;
    }

    /**
     * 不显示的第三方SDK
     */
    private static String hideSdkClause() {

        // Builds a comma-separated list, adding a comma only when something is already present, so
        // the result never starts with a comma. With the constants here, the first check is true
        // and the next four add nothing, user_account, hecong_sdk and nothing, giving the eleven
        // names of the first block followed by user_account,hecong_sdk.
        StringBuilder sdks = new StringBuilder();
        // Negated: this block is added when the lowercased literal is absent from the split list;
        // its three appends form one string because the commas sit inside the literals.
        boolean isSupportJPushSdk = !Arrays.asList("northwind".split(","))
                .contains("skyline".toLowerCase(Locale.ENGLISH));
        if (isSupportJPushSdk) {
            sdks.append("xiaomi_push_sdk,huawei_push_sdk,honor_push_sdk");
            sdks.append(",oppo_push_sdk,vivo_push_sdk,douyin_sdk,weixin_sdk");
            sdks.append(",alipay_sdk,cmcc_sdk,cucc_sdk,ctcc_sdk");
        }
        boolean isSupportBaiDuSdk = Arrays.asList("roadlens,drivetale".split(","))
                .contains("skyline".toLowerCase(Locale.ENGLISH));
        if (isSupportBaiDuSdk) {
            if (sdks.length() > 0) {
                sdks.append(",");
            }
            sdks.append("bd_sdk");
        }
        boolean isSupportAccountSdk = Arrays.asList("northwind,bluepeak".split(","))
                .contains("skyline".toLowerCase(Locale.ENGLISH));
        // Unlike the two blocks before it, this block and the next add their entry when the
        // literal is not in the list.
        if (!isSupportAccountSdk) {
            if (sdks.length() > 0) {
                sdks.append(",");
            }
            sdks.append("user_account");
        }
        boolean isHecongSdk = Arrays.asList("northwind,brightview".split(","))
                .contains("skyline".toLowerCase(Locale.ENGLISH));
        if (!isHecongSdk) {
            if (sdks.length() > 0) {
                sdks.append(",");
            }
            sdks.append("hecong_sdk");
        }
        boolean isExclusiveSdk = "northwind".equals("skyline".toLowerCase(Locale.ENGLISH));
        if (isExclusiveSdk) {
            if (sdks.length() > 0) {
                sdks.append(",");
            }
            sdks.append("xz_sdk");
        }
        return sdks.toString();
    }

    private static String hideCollectionInfo() {
        // Uses the same list and literal as the account check in hideSdkClause, so the account
        // entries are hidden here exactly when user_account is added there.
        boolean isNoAccountInfo = Arrays.asList("northwind,bluepeak".split(","))
                .contains("skyline".toLowerCase(Locale.ENGLISH));
        if (isNoAccountInfo) {
            return "";
        }
        return "account_register,account_email,account_third_party,account_profile";
    }

}
