package com.dalterex.app.core.modules.base;

/**
 * Shared string and int constants; the MODULE_ names are the keys used by DalterexSDK to register
 * and look up services.
 */
public final class DalterexConstant {

    /**
     * current sdk version
     */
    public static final String SDK_VERSION = "v1.0.0.1";

    // Prefs file name suffix
    public static final String SHARED_PREFERENCES_NAME = "_dalterex_params";

    /**
     * SDK TYPE
     * 0 android
     */
    public static final int SDK_TYPE_ANDROID = 0;

    /**
     * marker file that hides a folder from the media scanner
     * */
    public static final String SHUN_ALBUM_TAG = ".nomedia";

    /* ================================ module ================================= */
    public static final String MODULE_ACCOUNT = "module_account";
    /**
     * Module keys must stay unique, because each registration replaces any service already stored
     * under the same key.
     */
    public static final String MODULE_CONFIG = "module_config";
    public static final String MODULE_LICENSE_MGR = "module_llmgr";
    public static final String MODULE_PHONE = "module_phone";
    public static final String MODULE_CAMERA = "module_camera";
    public static final String MODULE_MEDIA = "module_media";
    public static final String MODULE_NETDEV = "module_netdev";
    public static final String MODULE_MSGER = "module_msger";
    public static final String MODULE_CLOUD = "module_cloud";
    public static final String MODULE_ALBUM = "module_album";
    public static final String MODULE_UPDATE = "module_update";
    public static final String MODULE_CUSTOM = "module_custom";


    /* ============================== build type ================================= */

    public static final String SDK_BUILD_TYPE_RELEASE = "release";
    public static final String SDK_BUILD_TYPE_BETA = "beta";
    public static final String SDK_BUILD_TYPE_GOOGLE_RELEASE = "googleRelease";

}
