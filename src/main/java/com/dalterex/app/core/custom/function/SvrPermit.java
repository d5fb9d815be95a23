/*
 * Lists the app's feature permissions, each pairing a lowercase hyphenated key with a Chinese
 * label. getAll returns a new array holding all thirteen constants in declaration order, so
 * changing that array leaves the enum untouched.
 */
package com.dalterex.app.core.custom.function;

/**
 * 应用 功能模块  - 权限
 */
public enum SvrPermit {
    APP_SETTING("app-setting","APP 设置"),
    ACCOUNT_REGISTER("account-register","账号 注册"),
    ACCOUNT_LOGIN("account-login","账号 登录"),
    DEVICE_CONNECT("device-connect","设备 链接"),
    DEVICE_PREVIEW("device-preview","设备 预览"),
    DEVICE_PLAYBACK("device-playback","设备 回放"),
    DEVICE_GPSMAP("device-gpsmap","设备 gps地图"),
    DEVICE_SETTING("device-setting","设备 设置"),
    DEVICE_TFLINK("device-tflink","设备 tf卡链接（电商）"),
    DVR_RECORD("dvr-record","记录仪 录制"),
    DVR_PARKING("dvr-parking","记录仪 停车监控"),
    DVR_WATERMARK_TIME("dvr-watermark-time","记录仪 时间水印"),
    DVR_WATERMARK_GPS("dvr-watermark-gps","记录仪 gps水印"),
    ;

    /**
     * Every key is distinct, so a key string names exactly one permission; label is human-readable
     * text beside it.
     */
    public final String key;
    public final String label;

    SvrPermit(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * Each call builds a fresh array with the same order as values().
     */
    public static SvrPermit[] getAll(){
        return new SvrPermit[]{
                APP_SETTING,
    ACCOUNT_REGISTER,
    ACCOUNT_LOGIN,
    DEVICE_CONNECT,
    DEVICE_PREVIEW,
    DEVICE_PLAYBACK,
    DEVICE_GPSMAP,
    DEVICE_SETTING,
    DEVICE_TFLINK,
    DVR_RECORD,
    DVR_PARKING,
    DVR_WATERMARK_TIME,
    DVR_WATERMARK_GPS,
        };
    }
}
