/*
 * Stores and reads app settings in one static SharedPreferences file, and the suffix at the end of
 * each key decides which typed value it holds. init must run before any put or get, because both
 * use the shared prefs field and fail with a NullPointerException while it is still null. put and
 * get check the key's suffix in the same order and call the matching typed editor method or
 * getter, so the key constants below fix the value type each setting must be given. A key whose
 * suffix matches none of the checks is never stored, and get just returns the caller's default for
 * it.
 */
package com.dalterex.app.core.fw.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 管理sharedPreferences 数据 , 以存储为中心
 */
public abstract class PrefsHelper {

    /**
     * Shared by every caller, null until init runs, and never reset, so the first file opened
     * stays in use for the whole process.
     */
    public static SharedPreferences prefs;

    /**
     * Suffix constants for three types only, while put and get also recognize _taglong, _tagfloat
     * and _tagset.
     */
    public static final String DATA_BOOLEAN = "_tagboolean";
    public static final String DATA_INT = "_tagint";
    public static final String DATA_STRING = "_tagstring";


    /**
     * This key ends in _tagint, so put must be given an Integer for it, while the two keys below
     * take Strings.
     */
    public static final String APP_LOCAL_FOLLOW_SYSTEM = "app_local_follow_system_tagint";
    public static final String APP_LOCAL_LANGUAGE = "app_local_language_tagstring";
    public static final String APP_LOCAL_COUNTRY = "app_local_country_tagstring";



    public static final String APP_AI_TEMPLATE_INFO = "app_ai_template_info_tagstring";


    /**
     * 版本
     */
    public static final String APP_LAST_VERSION = "app_last_version_tagstring";
    public static final String APP_LAST_IP_ADDRESS = "app_last_ip_address_tagstring";
    public static final String APP_LAST_LOCATION = "app_last_location_tagstring";
    public static final String APP_POLICY_HASNEW = "app_policy_hasnew_tagboolean";
    public static final String APP_FEEDBACK_ITME = "APP_FEEDBACK_ITME_tagstring";
    public static final String APP_LAST_TESTTOOL_MODEL = "app_last_testtool_model_tagstring";
    public static final String APP_RES_LINKS = "app_res_links_tagstring";

    public static final String DATA_TPL_CONFIG = "data_tpl_config_tagstring";
    public static final String DATA_TPL_CUR_CODE = "data_tpl_cur_code_tagstring";

    public static final String ANDROID_ID = "my_android_id_tagstring";

    /**
     * 协议相关
     */
    public static final String APP_POLICY_AGREE = "APP_POLICY_AGREE_tagboolean";

    /**
     * 其他
     */
    public static final String APP_HARD_DECODE_SUPPORT = "app_hard_decode_support_tagstring";

    /**
     * 百度隐私政策同意设置
     */
    public static final String BAIDU_MAP_AGREE_PRIVACY = "baidu_map_agreeprivacy_tagboolean";

    /**
     * 4G用户判断
     */
    public static final String IS_4GDEV_USER = "is_4gdev_user_tagboolean";
    public static final String TIPS_OFFLINE_MAP = "tips_offline_map_tagboolean";


    public static final String GPS_ASSISTANT_GUIDE = "gps_assistant_guide_tagboolean";

    public static final String IS_NO_REMINDERS_UPGRADE_DIALOG = "IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean";
    public static final String SHOW_AUTO_DOWN_IMAGE_DIALOG = "SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean";


    /**
     * The braces are part of the literal key, and this class never replaces them, so any
     * substitution has to happen before the key reaches put or get.
     */
    public static final String LAST_CERTINFO = "certid_{uuid}_tagstring";

    public static final String LAST_CERTID = "last_certid_tagstring";
    public static final String LAST_SIMINFO = "siminfo_{iccid}_tagstring";



    public static final String LOCAL_COUNTER_LIST = "local_counter_list_tagstring";




    public static final String SPORT_DATA_OSD_SWITCH = "sport_data_osd_switch_tagboolean";
    public static final String SPORT_DATA_MAP_SWITCH = "sport_data_map_switch_tagboolean";

    public static final String DARK_MODE_INDEX = "dark_mode_index_tagint";


    public static final String ONLY_SUPPORT_SHOW_CAR_PLATE = "ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean";


    /**
     * AI美图使用引导
     */
    public static final String TIPS_AI_MAKE_SAME = "tips_ai_make_same_tagboolean";

    public static final String RES_HIT_FIRST = "res_hit_first_tagboolean";

    public static final String LOCAL_RECORD_ACTION = "LOCAL_RECORD_ACTION_tagstring";

    public static final String NEED_GUIDE_INTO_CAMERA_ALBUM = "need_guide_into_camera_album_tagboolean";
    public static final String NEED_GUIDE_ADD_CAMERA = "need_guide_add_camera_tagboolean";

    /**
     * The two literals join at compile time into "vip__tagstring", which is still a compile-time
     * constant, so it can be used anywhere a constant is required.
     */
    public static final String USER_VIP_INFO = "vip_"+"_tagstring";



    /**
     * A _taglong key needs a boxed Long, so put(FIVE_G_WIFI_GUIDE_LAST_SHOW, 5) fails with a
     * ClassCastException, because 5 boxes to Integer, while 5L works.
     */
    public static final String FIVE_G_WIFI_GUIDE_LAST_SHOW = "five_g_wifi_guide_last_show_taglong";

    /**
     * 位置，存储，通知 权限拒绝时间戳
     */
    public static final String PERMISSION_DENY_LOCATION = "permission_deny_location_taglong";
    public static final String PERMISSION_DENY_STORAGE = "permission_deny_storage_taglong";
    public static final String PERMISSION_DENY_NOTIFY = "permission_deny_notify_taglong";

    /**
     * 服务端进行控制
     */
    public static final String PERMISSION_SERVER_CONFIG = "permission_server_config_tagstring";
    /**
     * It shares its stem with APP_LAST_VERSION but ends with a different suffix, so the two are
     * separate entries and writing one never changes the other.
     */
    public static final String TEST_DATA_PUT = "app_last_version_tagboolean";

    /**
     * 连接特定设备的路由标识
     */
    public static final String CONNECT_POLICE_BODY_CAMERA = "connect_police_body_camera_tagboolean";
    public static final String CONNECT_RIDE_TRACK_CAMERA = "connect_ride_track_camera_tagboolean";

    /**
     * 测试工具持久配置
     */
    public static final String TOOL_TEST_SETTING = "tool_test_setting_tagstring";


    /**
     * Only the first call opens a file; later calls are ignored even when they pass a different
     * prefName.
     */
    public static void init(Context context, String prefName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }

    // 值的类型由 key 的后缀决定
    @SuppressLint("CommitPrefEdits")
    public static void put(String key, Object defaultObject) {
        // Every put opens its own editor, so each call is a separate write.
        SharedPreferences.Editor editor = prefs.edit();
        // The checks run in a fixed order. A key such as "x_tagdouble" matches none of them, so
        // the editor is applied empty and nothing is stored.
        if (key.endsWith("_tagboolean")) {
            // The cast and unboxing mean a null value throws a NullPointerException, and a value
            // of another type throws a ClassCastException.
            editor.putBoolean(key, (Boolean) defaultObject);
        }
        else if (key.endsWith("_tagint")) {
            editor.putInt(key, (Integer) defaultObject);
        }
        else if (key.endsWith("_taglong")) {
            editor.putLong(key, (Long) defaultObject);
        }
        else if (key.endsWith("_tagstring")) {
            editor.putString(key, (String) defaultObject);
        }
        else if (key.endsWith("_tagfloat")) {
            editor.putFloat(key, (Float) defaultObject);
        } else if (key.endsWith("_tagset")) {
            editor.putStringSet(key, (Set<String>) defaultObject);
        }
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // the caller sees no write error.
        editor.apply();
    }

    // 值的类型由 key 的后缀决定，未知后缀时返回默认值
    public static Object get(String key, Object defaultObject) {
        // The default must be of the type the suffix implies, so a null default for a boolean,
        // int, long or float key throws when it is unboxed.
        if (key.endsWith("_tagboolean")) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        }
        else if (key.endsWith("_tagint")) {
            return prefs.getInt(key, (Integer) defaultObject);
        }
        else if (key.endsWith("_taglong")) {
            return prefs.getLong(key, (Long) defaultObject);
        }
        else if (key.endsWith("_tagstring")) {
            return prefs.getString(key, (String) defaultObject);
        }
        else if (key.endsWith("_tagfloat")) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (key.endsWith("_tagset")) {
           return prefs.getStringSet(key, (Set<String>) defaultObject);
        }
        // An unrecognized suffix returns the default without reading prefs at all, and callers
        // must cast the returned Object themselves.
        return defaultObject;
    }
}
