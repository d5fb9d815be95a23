/*
 * Turns unit and option labels reported by a device into display text for the current locale.
 * loadLocaleTranslations must run first. It fills the Chinese source table and its key set once,
 * and then reloads the locale table on each call. loadDeviceTranslations separately fills a
 * per-model table from an asset file. translateWithDevice normalizes the input and maps known
 * Chinese labels to standard templates. It then looks up the whole label through translateUnit
 * and, when that misses, rewrites the first recognized unit suffix with that unit's translation.
 * translateUnit resolves aliases with mapUnitAlias, and adjustPlural fixes singular or plural
 * wording from the number in the label.
 */
package app.init;

import com.dalterex.app.R;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public abstract class ErrCodeTranslator {
    public static final String TAG = "ErrCodeStr";

    /**
     * Source table parsed once from the Chinese resource. Its values are the standard templates
     * that translateWithDevice puts in place of Chinese input labels.
     */
    public static final HashMap defaultTranslations = new HashMap(100);
    /**
     * Current-locale table keyed by lower-case unit or label. It is cleared and refilled on each
     * loadLocaleTranslations call, and falls back to the en_us resource.
     */
    public static final HashMap localeTranslations = new HashMap(100);
    /**
     * Per-device table, read only through getDeviceTranslation and emptied at the start of every
     * loadDeviceTranslations call.
     */
    public static final HashMap deviceTranslations = new HashMap(100);

    /**
     * Live key view of defaultTranslations, null until the first loadLocaleTranslations call.
     * translateWithDevice iterates it for Chinese input, so that load has to happen before any
     * Chinese label arrives.
     */
    public static Set translationKeys = null;

    /**
     * Same pattern as the literal used for the bare h suffix: optional digits, optional
     * whitespace, then a single h, matched against the whole string.
     */
    public static final String HOUR_REGEXP = "[0-9]*\\s*h";

    /**
     * Device-independent form: with a null device, the model-specific pass-through check is
     * skipped.
     */
    public static String translate(String unitStr) {
        return translateWithDevice(unitStr, null);
    }

    /**
     * unitStr must be non-null, since it is trimmed before any check.
     */
    public static String translateWithDevice(String unitStr, Device device) {
        unitStr = unitStr.trim();
        // 有些型号不转换报错码
        if (device != null && device.devType == 7
                && "HUAXIN".equalsIgnoreCase(device.sp)) {
            // For this device type and sp value, the label is shown as reported unless
            // capacity.settingTranslate is 2; with 2 it goes through the normal translation below.
            if (device.capacity.settingTranslate != 2)
                return unitStr;
        }
        // 如果以%开头和结尾,则去掉百分号
        if (unitStr.startsWith("%") && unitStr.endsWith("%")) {
            // Labels wrapped in percent signs are taken as literal. Every % is removed, so
            // "%Auto%" becomes "Auto", and no lookup is done.
            return unitStr.replace("%", "");
        }
        // 如果字符串中包含中文，则匹配defaultTranslations，如果匹配到，
        // 则用标准中文模板替换字符串中的匹配内容
        if (StringUtils.containsChinese(unitStr)) {
            // An exact key match replaces the whole label with its template. Otherwise a label
            // containing 分钟 has just that word swapped, so 5分钟 keeps the 5 and gains the template
            // for 分钟. Whichever case the unordered key iteration reaches first ends the loop.
            Iterator it = translationKeys.iterator();
            while (it.hasNext()) {
                String current = (String) it.next();
                if (unitStr.equals(current)) {
                    unitStr = (String) defaultTranslations.get(current);
                    break;
                } else {
                    if (unitStr.contains("分钟") && current.equals("分钟")) {
                        unitStr = unitStr.replace(current, (CharSequence) defaultTranslations.get(current));
                        break;
                    }
                }
            }
        }
        // A key mapped to a null value would leave unitStr null here, so an empty result is
        // returned instead.
        if (unitStr == null)
            return "";
        // Turning & into _ lets labels like 5min&close reach the min_close key below.
        unitStr = unitStr.replace("&", "_");
        // temp is the lower-cased form used for every suffix test and for the plural count.
        // Fallback results are built from it, so they come back in lower case.
        String temp = unitStr.toLowerCase(Locale.ENGLISH).trim();
        // The whole label is tried first. translateUnit returns unitStr itself on a miss, and that
        // equality is what selects the suffix fallback below.
        String translated = translateUnit(temp, unitStr);
        if (translated.equals(unitStr)) {
            // Only the first matching unit family rewrites the label. Within each family, longer
            // spellings are tested first, because replacing minute inside 5minutes would leave a
            // stray s.
            if (temp.contains("min")) {
                // min_close and min_auto_close are looked up as whole tokens and replaced without
                // a leading space.
                if (temp.contains("min_close")) {
                    return temp.replace("min_close", translateUnit(temp, "min_close"));
                } else if (temp.contains("min_auto_close")) {
                    return temp.replace("min_auto_close", translateUnit(temp, "min_auto_close"));
                } else if (temp.contains("minutes")) {
                    // For example, 5minutes becomes 5, a space, and the min template pluralized
                    // for a count of 5.
                    return temp.replace("minutes", " " + translateUnit(temp, "min"));
                } else if (temp.contains("minute")) {
                    return temp.replace("minute", " " + translateUnit(temp, "min"));
                } else {
                    return temp.replace("min", " " + translateUnit(temp, "min"));
                }
            }
            if (temp.contains("sec")) {
                if (temp.contains("seconds")) {
                    return temp.replace("seconds", " " + translateUnit(temp, "sec"));
                } else if (temp.contains("second")) {
                    return temp.replace("second", " " + translateUnit(temp, "sec"));
                } else {
                    return temp.replace("sec", " " + translateUnit(temp, "sec"));
                }
            }
            // endsWith("day") is false for 3days, so that label drops to the days branch; both
            // branches use the days key.
            if (temp.endsWith("day")) {
                return temp.replace("day", " " + translateUnit(temp, "days"));
            } else if (temp.endsWith("days")) {
                return temp.replace("days", " " + translateUnit(temp, "days"));
            }
            // Reached only when no min or sec spelling was present, since those branches return
            // first.
            if (temp.contains("ms"))
                return temp.replace("ms", " " + translateUnit(temp, "ms"));
            // hours is tested before hour for the same stray-s reason.
            if (temp.contains("hours"))
                return temp.replace("hours", " " + translateUnit(temp, "hour"));
            if (temp.contains("hour"))
                return temp.replace("hour", " " + translateUnit(temp, "hour"));
            // The full-string match allows only one h, so replace touches just the suffix. For
            // example, 12h becomes 12, a space, and the hour template counted for 12.
            if (temp.endsWith("h") && matchesPattern(temp, "[0-9]*\\s*h")) {
                return temp.replace("h", " " + translateUnit(temp, "hour"));
            }
            // Frame-rate suffixes are replaced without an added space.
            if (temp.endsWith("fps")) {
                return temp.replace("fps", translateUnit(temp, "fps"));
            } else if (temp.endsWith("fps/s")) {
                return temp.replace("fps/s", translateUnit(temp, "fps/s"));
            } else if (temp.endsWith("s/f")) {
                return temp.replace("s/f", translateUnit(temp, "s/f"));
            } else if (temp.endsWith("frame/s")) {
                return temp.replace("frame/s", translateUnit(temp, "frame/s"));
            }
            // yellow is tested by equality before the low checks, since it contains low and would
            // otherwise have that substring replaced.
            if (temp.equals("yellow")) {
                return translateUnit(temp, "yellow");
            } else if (temp.contains("lower")) {
                return temp.replace("lower", translateUnit(temp, "lower"));
            } else if (temp.contains("lowest")) {
                return temp.replace("lowest", translateUnit(temp, "lowest"));
            } else if (temp.contains("low")) {
                return temp.replace("low", translateUnit(temp, "low"));
            } else if (temp.contains("middle")) {
                return temp.replace("middle", translateUnit(temp, "middle"));
            } else if (temp.equals("very high")) {
                return translateUnit(temp, "very high");
            } else if (temp.contains("high")) {
                return temp.replace("high", translateUnit(temp, "high"));
            }
            if (temp.endsWith("pic")) {
                return temp.replace("pic", translateUnit(temp, "pic"));
            }
        }
        // This is either the whole-label translation or, when nothing matched, the label in its
        // original case with & turned into _.
        return translated;
    }

    /**
     * unitStr supplies the count for adjustPlural, while originalUnit is the key, lower-cased and
     * aliased before lookup. A missing or blank template returns originalUnit exactly as passed,
     * without lower-casing.
     */
    public static String translateUnit(String unitStr, String originalUnit) {
        String unit = originalUnit.toLowerCase(Locale.ENGLISH);
        unit = mapUnitAlias(unit);
        String template = (String) localeTranslations.get(unit);
        if (!StringUtils.isBlank(template))
            return adjustPlural(unitStr, originalUnit, template);
        return originalUnit;
    }

    /**
     * In gkugo app mode only, wakeup is looked up under the collisiondetection key; every other
     * unit passes through unchanged.
     */
    public static String mapUnitAlias(String unit) {
        // 该模式下 wakeup 按碰撞检测翻译
        if (OemUtils.isAppMode(AppMode.gkugo)) {
            if ("wakeup".equals(unit)) {
                return "collisiondetection";
            }
        }
        return unit;
    }

    /**
     * Switches on unit as the caller passed it, not lower-cased or aliased. Only the exact keys
     * min, sec, hour and wakeup adjust the template; anything else returns it unchanged.
     */
    public static String adjustPlural(String unitStr, String unit, String template) {
        String result = template;
        switch (unit) {
            case "min":
                int mins = StringUtils.parseFirstInt(unitStr);
                if (mins == 1)
                    result = result.replace("Minutes", "Minute");
                // Order matters here: Minutes is shortened to Mins before Minute becomes Minutes.
                // So a Minutes template with 5 gives Mins rather than Minutess, while a Minute
                // template gives Minutes.
                if (mins > 1)
                    result = result.replace("Minutes", "Mins").replace("Minute", "Minutes").replace("Minuto", "Min");
                // Counts other than 2 and 5, such as 3 or 10, keep the template's минута.
                if (mins == 2)
                    result = result.replace("минута", "минуты");
                if (mins == 5)
                    result = result.replace("минута", "минут");
                break;

            case "sec":
                int secs = StringUtils.parseFirstInt(unitStr);
                if (secs > 1)
                    result = result.replace("Sekunda", "Sekundy").replace("Second", "Seconds");
                break;

            case "hour":
                int hours = StringUtils.parseFirstInt(unitStr);
                if (hours > 1)
                    result = result.replace("Hour", "Hours");
                // Counts of 12 and 24 pick different forms of час; other hour counts keep the
                // template word.
                if (hours == 12)
                    result = result.replace("час", "часов");
                if (hours == 24)
                    result = result.replace("час", "часа");
                break;

            // This applies only when the resolved template is the word wakeup in any case; a
            // localized template is kept.
            case "wakeup":
                // 该模式下 wakeup 显示为 G-sensor
                if (OemUtils.isAppMode(AppMode.veecar) && result.equalsIgnoreCase("wakeup"))
                    result = "G-sensor";
        }
        return result;
    }

    /**
     * Returns null for keys absent from the per-device table, including before
     * loadDeviceTranslations has run.
     */
    public static String getDeviceTranslation(String key) {
        return (String) deviceTranslations.get(key);
    }

    /**
     * Synchronized on the class together with loadDeviceTranslations. translateWithDevice relies
     * on this method having run at least once.
     */
    public static synchronized void loadLocaleTranslations(Context context) {
        // The Chinese source table is parsed only while empty, so later calls reuse it and only
        // the locale table is rebuilt.
        if (defaultTranslations.size() <= 0) {
            parseStringResources(context, defaultTranslations, R.xml.errcode_string_zh_zh);
            translationKeys = defaultTranslations.keySet();
        }
        // Cleared first so that keys from a previous locale never survive a locale change.
        localeTranslations.clear();
        // en_us is the fallback for a null locale or for any language_country pair not listed
        // below.
        int arrayId = R.xml.errcode_string_en_us;
        Locale curLocale = ConfigMgr.appInfo.curLocale;
        if (curLocale != null) {
            // Built as language_country, e.g. de_DE. An empty country gives de_ with a trailing
            // underscore, which only the startsWith tests can still match.
            String locale = "" + curLocale.getLanguage() + "_" + curLocale.getCountry();
            LogUtils.logVerbose(TAG, "loadErrorInfo:" + locale);
            if (locale.equals("zh_CN")) {
                arrayId = R.xml.errcode_string_zh_cn;
            } else if (locale.equals("zh_TW")) {
                arrayId = R.xml.errcode_string_zh_tw;
            } else if (locale.equals("ja_JP")) {
                arrayId = R.xml.errcode_string_ja_jp;
            } else if (locale.equals("ru_RU")) {
                arrayId = R.xml.errcode_string_ru_ru;
            } else if (locale.equals("uk_UA")) {
                arrayId = R.xml.errcode_string_uk_ua;
            } else if (locale.equals("de_DE")) {
                arrayId = R.xml.errcode_string_de_de;
            } else if (locale.equals("it_IT")) {
                arrayId = R.xml.errcode_string_it_it;
            } else if (locale.equals("es_ES")) {
                arrayId = R.xml.errcode_string_es_es;
            } else if (locale.equals("fr_FR")) {
                arrayId = R.xml.errcode_string_fr_fr;
            } else if (locale.equals("iw_IL") || locale.equals("he_IL")) {
                // Both the iw and the he code for Hebrew select the same file.
                arrayId = R.xml.errcode_string_iw_il;
            } else if (locale.equals("ko_KR")) {
                arrayId = R.xml.errcode_string_ko_kr;
            } else if (locale.equals("th_TH")) {
                arrayId = R.xml.errcode_string_th_th;
            } else if (locale.equals("tr_TR")) {
                arrayId = R.xml.errcode_string_tr_tr;
            } else if (locale.equals("vi_VN")) {
                arrayId = R.xml.errcode_string_vi_vn;
            } else if (locale.equals("pl_PL")) {
                arrayId = R.xml.errcode_string_pl_pl;
            } else if (locale.equals("nl_NL")) {
                arrayId = R.xml.errcode_string_nl_nl;
            } else if (locale.equals("pt_PT")) {
                arrayId = R.xml.errcode_string_pt_pt;
            } else if (locale.equals("cs_CZ")) {
                arrayId = R.xml.errcode_string_cs_cz;
            } else if (locale.equals("sk_SK")) {
                arrayId = R.xml.errcode_string_sk_sk;
            } else if (locale.equals("sv_SE")) {
                arrayId = R.xml.errcode_string_sv_se;
            } else if (locale.equals("hu_HU")) {
                arrayId = R.xml.errcode_string_hu_hu;
            } else if (locale.equals("ms_MY")) {
                arrayId = R.xml.errcode_string_ms_my;
            } else if (locale.equals("da_DK")) {
                arrayId = R.xml.errcode_string_da_dk;
            } else if (locale.equals("fa_AF")) {
                arrayId = R.xml.errcode_string_fa_af;
            } else if (locale.equals("el_GR")) {
                arrayId = R.xml.errcode_string_el_gr;
            } else if (locale.startsWith("la")) {
                // Any code starting with la selects this file, whatever follows. The chain stops
                // at its first match.
                arrayId = R.xml.errcode_string_la_ar;
            } else if (locale.equals("ro_RO")) {
                arrayId = R.xml.errcode_string_ro_ro;
            } else if (locale.equals("my_MM")) {
                arrayId = R.xml.errcode_string_my_mm;
            } else if (locale.startsWith("ar")) {
                // Any language code starting with ar selects the ar_ae file, whatever the country.
                arrayId = R.xml.errcode_string_ar_ae;
            } else if (locale.startsWith("kk_KZ")) {
                arrayId = R.xml.errcode_string_kk_kz;
            } else if (locale.startsWith("tl_PH")) {
                arrayId = R.xml.errcode_string_tl_ph;
            } else if (locale.startsWith("hi_IN")) {
                arrayId = R.xml.errcode_string_hi_in;
            } else if (locale.startsWith("id_ID") || locale.startsWith("in_ID")) {
                arrayId = R.xml.errcode_string_id_id;
            } else if (locale.startsWith("km_KH")) {
                arrayId = R.xml.errcode_string_km_kh;
            } else if (locale.startsWith("uz_UZ")) {
                arrayId = R.xml.errcode_string_uz_uz;
            }
        }
        //parse and store key-values.
        parseStringResources(context, localeTranslations, arrayId);
    }

    /**
     * Pattern.matches requires the whole string to match, not just a part of it.
     */
    public static boolean matchesPattern(String str, String pattern) {
        return Pattern.matches(pattern, str);
    }

    /**
     * The per-device table comes from an asset named brand_model_language_country.xml in lower
     * case. For example, brand Ab, model M2 and locale de_DE give ab_m2_de_de.xml.
     */
    public static synchronized void loadDeviceTranslations(Context context, Device device) {
        // Cleared before the checks, so a null device, a blank brand or model, or a null locale
        // leaves the table empty.
        deviceTranslations.clear();
        if (device == null)
            return;
        if (StringUtils.isBlank(device.getBrand()) || StringUtils.isBlank(device.getModel()))
            return;
        String fileName = device.getBrand() + "_" + device.getModel() + "_";
        Locale curLocale = ConfigMgr.appInfo.curLocale;
        if (curLocale != null) {
            String locale = "" + curLocale.getLanguage() + "_" + curLocale.getCountry();
            fileName = fileName + locale + ".xml";
        } else {
            fileName = null;
        }
        if (!StringUtils.isBlank(fileName)) {
            fileName = fileName.toLowerCase(Locale.ENGLISH);
            loadAssetDictionary(context, deviceTranslations, fileName);
        }
    }

    /**
     * Each start tag named String, in any case, stores its key and value attributes. key and value
     * persist between tags, so a tag lacking one of them reuses the previous tag's text. A missing
     * asset or parse error is logged and keeps whatever was stored before it, and the reader is
     * closed in finally.
     */
    public static void loadAssetDictionary(Context context, HashMap dictionary,
            String pathToAssetDic) {
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStreamReader inputStream = null;
        try {
            inputStream = new InputStreamReader(context.getResources().getAssets().open(pathToAssetDic));
            xmlParser.setInput(inputStream);
            String key = "";
            String value = "";
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                    String lableName = xmlParser.getName();
                    if ("String".equalsIgnoreCase(lableName)) {
                        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                            if ("key".equals(xmlParser.getAttributeName(i)))
                                key = xmlParser.getAttributeValue(i);
                            else if ("value".equals(xmlParser.getAttributeName(i)))
                                value = xmlParser.getAttributeValue(i);
                        }
                        dictionary.put(key, value);
                    }
                }
                xmlParser.next();
            }
            LogUtils.logVerbose(TAG, "load custom dev dic:" + pathToAssetDic);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Reads the same String tag format from a compiled XML resource. Errors are logged with the
     * exception, entries read before the error stay in the dictionary, and the parser is closed
     * afterwards.
     */
    public static void parseStringResources(Context context, HashMap dictionary, int resourceId) {
        XmlResourceParser xmlParser = context.getResources().getXml(resourceId);
        try {
            String key = "";
            String value = "";
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                    String lableName = xmlParser.getName();
                    if ("String".equalsIgnoreCase(lableName)) {
                        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                            if ("key".equals(xmlParser.getAttributeName(i)))
                                key = xmlParser.getAttributeValue(i);
                            else if ("value".equals(xmlParser.getAttributeName(i)))
                                value = xmlParser.getAttributeValue(i);
                        }
                        dictionary.put(key, value);
                    }
                }
                xmlParser.next();
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        } finally {
            if (xmlParser != null)
                xmlParser.close();
        }
    }
}
