/*
 * Sets and reads the app locale through Android Configuration objects. On SDK 24 and above it uses
 * the LocaleList API, and below that the single-locale fields. setAppLocale, applyLocale and
 * createLocalizedContext all pin fontScale to 1.0, call setConfigLocale, and then push the
 * configuration into Resources with updateConfiguration. The two Chinese checks read
 * ConfigMgr.appInfo.curLocale and fall back to the JVM default locale when it is null.
 */
package app.util3;

import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Locale;

public abstract class LanguageUtils {
    /**
     * Edits the live Configuration returned by context's Resources and also changes the process
     * default locale, so later default-locale lookups see the new value.
     */
    public static void setAppLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Logger.logVerbose("LanguageUtils", "Application curLocale = " + configuration.locale + ", newLocale  = " + locale);
        // Forcing 1.0 replaces whatever font scale the configuration carried, so text size no
        // longer follows the system setting for these resources.
        configuration.fontScale = 1.0f;
        setConfigLocale(configuration, locale);
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleCompatNoOp.noOp();
            LocaleList.setDefault(LocaleListHelper.toLocaleList(new Locale[]{locale}));
            context.getApplicationContext().createConfigurationContext(configuration);
        } else {
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Edits the configuration the caller passes in rather than the one read from resources, and
     * leaves the JVM default locale unchanged.
     */
    public static void applyLocale(Context context, Configuration configuration, Locale locale) {
        configuration.fontScale = 1.0f;
        Resources resources = context.getResources();
        setConfigLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a context built from the edited configuration and also updates context's own
     * Resources in place, so both carry the new locale afterwards.
     */
    public static Context createLocalizedContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        setConfigLocale(configuration, locale);
        Context createConfigurationContext = context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Logger.logVerbose("LanguageUtils", " curLocale = " + configuration.locale + ", newLocale  = " + locale);
        return createConfigurationContext;
    }

    public static Locale getConfigLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Only the first entry of the list is used: a list [fr_FR, en_US] yields fr_FR.
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    public static Locale getSystemLocale(Context context) {
        // On SDK 33 and above, LocaleManager reports the device locales. Otherwise, or if the
        // service is null, the locale comes from Resources.getSystem() rather than from the app's
        // resources.
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            if (localeManager != null) {
                return localeManager.getSystemLocales().get(0);
            }
        }
        return getConfigLocale(Resources.getSystem().getConfiguration());
    }

    /**
     * Matches on the Locale.toString prefix: zh_TW and zh_TW_#Hant match, while zh and zh_HK do
     * not.
     */
    public static boolean isTraditionalChinese() {
        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            return locale.toString().startsWith("zh_TW");
        }
        return Locale.getDefault().toString().startsWith("zh_TW");
    }

    /**
     * Uses the same prefix rule: zh_CN and zh_CN_#Hans match, while a bare zh or zh_SG does not.
     */
    public static boolean isSimplifiedChinese() {
        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            return locale.toString().startsWith("zh_CN");
        }
        return Locale.getDefault().toString().startsWith("zh_CN");
    }

    public static void setConfigLocale(Configuration configuration, Locale locale) {
        // On SDK 24 and above the whole locale list is replaced by a one-element list. The early
        // return keeps setLocale from also running.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleCompatNoOp.noOp();
            configuration.setLocales(LocaleListHelper.toLocaleList(new Locale[]{locale}));
            return;
        }
        configuration.setLocale(locale);
    }
}
