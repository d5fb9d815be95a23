/*
 * Loads, applies and persists the app's language, locale and time-format settings, and fills the
 * shared static AppInfo with package and permission data. init must run first, in its fixed order:
 * it creates the DAO, reads package info and the stored permission JSON, loads the stored
 * ConfigInfo, resolves a locale, then picks a time format. setTimeFormat reads appInfo.curLocale
 * and config. Every successful call to it writes the language settings to preferences and saves
 * config. initLanguageForSplash reads those preferences statically, so a stored locale can be
 * applied before any instance exists.
 */
package com.dalterex.app.core.modules.base.service;

import org.greenrobot.eventbus.EventBus;

import app.util3.LanguageUtils;
import app.util3.StringUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.db.ConfigDaoPlus;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.model.VTimeFormat;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfigMgr extends AbsService {
    private static final String TAG = "ConfigMgr";
    private static final int DFT_LANGUAGE_INDEX = 0;
    /**
     * Captured from the system and used as the reference when the app follows the system language.
     */
    private static Locale sysDftLocal;
    /**
     * Entry of VTimeFormat.LIST chosen by the latest successful setTimeFormat call.
     */
    public static VTimeFormat timeFormat;

    public static AppInfo appInfo = new AppInfo();

    private Context mContext;

    public ConfigDaoPlus configDao;
    public ConfigInfo config = new ConfigInfo();

    public ConfigMgr(Context ctx) {
        super(ctx);
        this.mContext = ctx;

        // Set only while still null, so later instances keep the first captured system locale.
        if (sysDftLocal == null)
            sysDftLocal = LanguageUtils.getSystemLocale(ctx);
    }

    /**
     * Falls back to the JVM default when nothing has captured the system locale yet.
     */
    public static Locale getSysDftLocal() {
        if (sysDftLocal == null)
            sysDftLocal = Locale.getDefault();
        return sysDftLocal;
    }

    @Override
    public void init() {
        // Created first because initConfigInfo reads through it and setTimeFormat saves through
        // it.
        configDao = new ConfigDaoPlus();
        initAppInfo();
        initAppFunc();
        initConfigInfo();
        initLanguageAndLocale();
        // setCurLocal refreshes the format only when the locale changes, so this call ensures a
        // format is picked and config saved either way.
        setTimeFormat(config.timeFormat);
    }

    @Override
    public void initDelay() {

    }

    @Override
    public void onDestroy() {

    }

    private void initAppFunc() {
        // An empty value, or the sentinel string in any letter case, leaves
        // appInfo.vipPermissionInfo as it was.
        String vipFuncStr = (String) PrefsHelper.get("vip__tagstring", "");
        Logger.logInfo(TAG, "the app func:" + vipFuncStr);
        if (!StringUtils.isBlank(vipFuncStr) && !"no_vip_func_permission".equalsIgnoreCase(vipFuncStr)) {
            appInfo.vipPermissionInfo = JsonListUtils.fromJson(VIPPermissionInfo.class, vipFuncStr);
        }
    }

    private void initAppInfo() {
        try {
            String pkg = mContext.getPackageName();
            PackageInfo pminfo = mContext.getPackageManager().getPackageInfo(pkg, 0);
            appInfo.appPackage = pkg;
            appInfo.appVersion = pminfo.versionName;
            appInfo.appVersionCode = pminfo.versionCode;
        } catch (Exception e) {
            // A failed package lookup is only logged, and the appInfo package fields stay as they
            // were.
            Logger.logErrorThrowable(TAG, "init sdk error, please check app right.", e);
        }
    }

    private void initConfigInfo() {
        List<Object> configList = configDao.findAll();
        // With no stored rows the default ConfigInfo stays; with several, only the first is used.
        if (configList.size() > 0) {
            config = (ConfigInfo) configList.get(0);
        }
    }

    private void initLanguageAndLocale() {
        appInfo.supportLanguages = DalterexSDK.appMode.languages;
        Locale local;
        // Following the system writes the resolved language and country back into config, so the
        // next save stores them.
        if (StringUtils.isBlank(config.language) || config.isLanguageFollowSystem == 1) {
            local = getFollowSystemLanguage();
            config.language = local.getLanguage();
            config.country = local.getCountry();
        } else {
            local = new Locale(config.language, config.country);
        }
        setCurLocal(local);
    }

    public static void initLanguageForSplash(Context ctx) {
        // Static and usable before init; it also refreshes the captured system locale.
        sysDftLocal = LanguageUtils.getSystemLocale(ctx);

        String language = (String) PrefsHelper.get("app_local_language_tagstring", "");
        String country = (String) PrefsHelper.get("app_local_country_tagstring", "");
        int isLanguageFollowSystem = (Integer) PrefsHelper.get("app_local_follow_system_tagint", 0);
        Locale local;
        // Applies a locale only when a language is stored and follow-system is off, using the keys
        // setTimeFormat writes.
        if (!StringUtils.isBlank(language) && isLanguageFollowSystem != 1) {
            local = new Locale(language, country);

            Resources res = ctx.getResources();
            Configuration c = res.getConfiguration();// 获得设置对象
            c.locale = local;
            res.updateConfiguration(c, null);
            Locale.setDefault(c.locale);
        }
    }

    /**
     * Tries an exact language_country match, then a language-only match, then the first list
     * entry. For example, a system locale of fr_CA with a list of en_US and fr_FR fails the exact
     * step and yields fr_FR. The list needs at least one entry for the last step.
     */
    public Locale getFollowSystemLanguage() {
        Locale local = null;

        if (sysDftLocal != null) {
            String sysLanguage = sysDftLocal.getLanguage() + "_" + sysDftLocal.getCountry();
            Logger.logDebug(TAG, "the system language:" + sysLanguage);

            String language = sysLanguage.toLowerCase(Locale.ENGLISH);
            // Hong Kong Chinese is treated as zh_TW, so a zh_HK system gets the zh_TW locale when
            // the list holds zh_TW.
            if (language.startsWith("zh_hk")) {
                language = "zh_TW";
                sysLanguage = language;
            }

            // 如果系统语言已支持，不再进行其它处理
            for (int j = 0; j < appInfo.supportLanguages.length; j++) {
                if (appInfo.supportLanguages[j].equals(sysLanguage)) {
                    local = sysDftLocal;
                    break;
                }
            }

            // zh_TW 默认显示繁体；zh_hant 显示繁体。
            if (local != null && sysLanguage.equals("zh_TW")) {
                local = new Locale("zh", "TW");
            }
            // A Hant-script system locale is also mapped to zh_TW, but only after the exact step
            // has matched.
            if (local != null && sysDftLocal.toString().toLowerCase().contains("zh_cn_#hant")) {
                local = new Locale("zh", "TW");
            }
        }

        // 没有完全匹配时，只按语言匹配
        if (local == null) {
            // 跟随系统语言
            for (int i = 0; i < appInfo.supportLanguages.length; i++) {
                String[] arr = appInfo.supportLanguages[i].split("_");
                String language = arr[0];

                // Compares the language part only, so the first entry with that language wins
                // whatever its country.
                if (sysDftLocal != null && sysDftLocal.getLanguage().equalsIgnoreCase(language)) { //跟随系统语言
                    if (arr.length == 2) {
                        local = new Locale(arr[0], arr[1]);
                    } else {
                        local = new Locale(arr[0]);
                    }
                    break;
                }
            }
        }

        // 仍未匹配时，使用列表中的第一个
        if (local == null) {
            String[] arr = appInfo.supportLanguages[DFT_LANGUAGE_INDEX].split("_");
            if (arr.length == 2)
                local = new Locale(arr[0], arr[1]);
            else
                local = new Locale(arr[0]);
        }
        return local;
    }

    public void setCurLocal(Locale local) {
        // An unchanged locale does nothing and posts no refresh message.
        if (!local.equals(ConfigMgr.appInfo.curLocale)) {
            LanguageUtils.setAppLocale(mContext, local);
            appInfo.curLocale = local;
            Logger.logVerbose(TAG, "set appInfo.curLocale:" + local + " System:" + sysDftLocal);

            // Runs after curLocale is set because format matching depends on the current language.
            setTimeFormat(config.timeFormat);

            // 语言设置刷新全部
            EventBus.getDefault().post(new PhoneEventBusMsg<>(65537, local));
        }
    }

    public boolean setTimeFormat(String fullFormatStr) {
        // appInfo.curLocale must already be set.
        String curLang = appInfo.curLocale.getLanguage().toLowerCase(Locale.ENGLISH);
        String lang = appInfo.curLocale.toString();
        if (fullFormatStr == null) {
            fullFormatStr = "";
        }

        VTimeFormat f = null;
        ArrayList<VTimeFormat> list = VTimeFormat.LIST;
        // With an empty list nothing is chosen or saved.
        if (list.isEmpty())
            return false;

        // 根据格式匹配
        f = list.get(0);
        for (VTimeFormat i : list) {
            // When no format is given, an entry whose langStr prefixes the full locale wins at
            // once. Failing that, the last entry whose langStr starts with the language is kept.
            // For example, for pt_BR with entries pt_PT then pt_BR, pt_PT is kept first and then
            // pt_BR wins. A given format picks the first entry whose full or fullRu form matches
            // it, and with no match the first entry stays.
            if (StringUtils.isBlank(fullFormatStr)) {
                // 未设置格式时，按当前语言匹配
                if (!lang.toLowerCase(Locale.ENGLISH).startsWith(i.langStr.toLowerCase(Locale.ENGLISH))) {
                    if (i.langStr.toLowerCase(Locale.ENGLISH).startsWith(curLang)) {
                        f = i;
                    }
                    continue;
                }
            } else if (!fullFormatStr.equals(i.full) && !fullFormatStr.equals(i.fullRu)) {
                continue;
            }

            f = i;
            break;
        }

        timeFormat = f;
        // Stored as given, so a blank format stays blank and is matched by language again next
        // time.
        config.timeFormat = fullFormatStr;
        // These are the keys initLanguageForSplash reads.
        PrefsHelper.put("app_local_language_tagstring", config.language);
        PrefsHelper.put("app_local_country_tagstring", config.country);
        PrefsHelper.put("app_local_follow_system_tagint", config.isLanguageFollowSystem);
        configDao.save(config);

        Logger.logInfo(TAG, "setTimeFormat(), fullFormatStr:  " + fullFormatStr + " timeFormat:" + timeFormat);

        return true;
    }

    // 得到支持的时间格式
    public List<String> getTimeFormates() {
        String lang = appInfo.curLocale.toString();
        // Only the exact ru_RU locale uses the fullRu forms; duplicates are dropped, keeping LIST
        // order.
        boolean isRu = "ru_RU".equals(lang);

        List<String> list = new ArrayList<>();
        for (VTimeFormat i : VTimeFormat.LIST) {
            String itemFormat;
            if (isRu) {
                itemFormat = i.fullRu;
            } else {
                itemFormat = i.full;
            }
            if (!list.contains(itemFormat))
                list.add(itemFormat);
        }
        return list;
    }

    public int getTimeFormatIndex() {
        String format = config.timeFormat;
        // -1 means no format is stored or no entry matches it.
        if (StringUtils.isBlank(format))
            return -1;

        List<String> list = getTimeFormates();

        ArrayList<VTimeFormat> flist = VTimeFormat.LIST;
        for (VTimeFormat i : flist) {
            if (format.equals(i.full) || format.equals(i.fullRu)) {
                // Looks up whichever form getTimeFormates listed, so the index lines up with that
                // list.
                int index = list.indexOf(i.full);
                if (index == -1)
                    index = list.indexOf(i.fullRu);
                return index;
            }
        }
        return -1;
    }

    // 当前资源配置的语言与APP语言不同时，重新设置APP语言
    public void updateAppLocale() {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        // Reapplies the chosen locale only when the resource configuration differs in language or
        // country.
        if (ConfigMgr.appInfo.curLocale != null
                && (!ConfigMgr.appInfo.curLocale.getLanguage().equals(language) || !ConfigMgr.appInfo.curLocale.getCountry().equals(country))) {
            LanguageUtils.setAppLocale(mContext, ConfigMgr.appInfo.curLocale);
        }
    }
}
