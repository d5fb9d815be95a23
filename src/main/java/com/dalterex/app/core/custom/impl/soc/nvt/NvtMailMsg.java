/*
 * Maps numeric notification codes sent by the camera to named messages, each tagged with a
 * category. Lookup goes through fromCode, which scans the constants for a matching code. Because
 * each constant is a single shared instance, the mutable payload field is seen by everyone holding
 * that constant. Callers should therefore set it and read it back before another notification of
 * the same kind can overwrite it.
 */
package com.dalterex.app.core.custom.impl.soc.nvt;

import com.dalterex.libs.comnutils.utils.LogUtils;

public enum NvtMailMsg {
    REC_STARTED(1, 1),
    REC_STOPPED(2, 1),
    WIFIAPP_RET_DISCONNET(3, 1),
    WIFIAPP_RET_MIC_ON(4, 1),
    WIFIAPP_RET_MIC_OFF(5, 1),
    WIFIAPP_RET_POWER_OFF(6, 1),
    OTHER_USER_LOGIN(7, 1),
    SENSOR_NUM_CHANGED(8, 1),
    TF_PLUGED(9, 1),
    TF_UNPLUGED(10, 1),

    SENSOR_NUM_CHANGED_1_PLUGIN(16, 1),
    SENSOR_NUM_CHANGED_1_UNPLUGIN(17, 1),

    /**
     * The only constant with category 2; every other entry uses category 1.
     */
    SNAPSHOT_IMG_EVENT(100, 2),

    /**
     * Negative codes mark error notifications, such as a full disk or low battery, alongside the
     * positive event codes.
     */
    WIFIAPP_RET_MOVIE_FULL(-7, 1),//硬盘容量不足
    WIFIAPP_RET_MOVIE_WR_ERROR(-8, 1),
    WIFIAPP_RET_MOVIE_SLOW(-9, 1),
    WIFIAPP_RET_BATTERY_LOW(-10, 1),// 电量低

    WIFIAPP_GPS_GNRMC(8002, 1),

    WIFIAPP_GPS_PLUGIN_STATUS(8007, 1),

    WIFIAPP_BATTERY_STATUS(8003, 1),
    WIFIAPP_BATTERY_VALUE(8004, 1),

    GPS_SATELLITE_SIGNAL(8040, 1),

    CAMERA_NUM_CHANGED(8041, 1),

    /**
     * 说明:电池拔出通知
     */
    WIFIAPP_BATTERY_STATUS_UNPLUGIN(507, 1),

    /**
     * 说明:电池插入通知
     */
    WIFIAPP_BATTERY_STATUS_PLUGIN(506, 1),

    /**
     * 说明:锁定录影开始
     *
     **/
    SENSOR_REC_STARTED(20, 1),

    /**
     * 说明:锁定录影停止
     *
     **/
    SENSOR_REC_STOPPED(21, 1),

    /**
     * 说明: 音频录像录影开始
     **/
    AUDIO_REC_STARTED(22, 1),

    /**
     * 说明: 音频录像录影停止
     **/
    AUDIO_REC_STOPPED(23, 1),

    /**
     * 说明: 动态格式化提示
     **/
    FORMAT_ALERT(24, 1),

    /**
     * 说明: SD卡已满
     **/
    TF_CARD_FULL(25, 1),

    /**
     * 说明: 重新开启预览
     **/
    RESTART_PREVIEW(26, 1),

    TF_RESUME(27, 1),

    /**
     * 说明: 相机模式切换到拍照
     **/
    MODE_TO_PHOTO(501, 1),

    /**
     * 说明: 相机模式切换到录影
     **/
    MODE_TO_MOVIE(502, 1),

    /**
     * 说明:开始延时录像
     */
    MOVIE_TIMELAPSE_START(1011, 1),
    /**
     * 说明:结束延时录像
     */
    MOVIE_TIMELAPSE_STOP(1012, 1),

    /**
     * 说明:开始泊车录影
     */
    MOVIE_CARMODE_START(1013, 1),

    /**
     * 说明:结束泊车录影
     */
    MOVIE_CARMODE_STOP(1014, 1),

    /**
     * 说明:开始竖屏
     */
    VSCREEN_START(1015, 1),

    /**
     * 说明:结束竖屏
     */
    VSCREEN_STOP(1016, 1),

    /**
     * 说明:开始高尔夫录影
     */
    MOVIE_GOLF_START(1017, 1),

    /**
     * 说明:结束高尔夫录影
     */
    MOVIE_GOLF_STOP(1018, 1),

    /**
     * 说明:录影时按快门拍照开始
     */
    MOVIE_MOVIEPHOTO_START(1019, 1),

    /**
     * 说明:录影时按快门拍照结束
     */
    MOVIE_MOVIEPHOTO_STOP(1020, 1),

    /**
     * 说明:拍照间隔拍摄开始
     */
    PHOTO_TIMELAPSE_START(1021, 1),

    /**
     * 说明:拍照间隔拍摄结束
     */
    PHOTO_TIMELAPSE_STOP(1022, 1);

    /**
     * Holds the data that came with the latest notification of this type; one field per constant,
     * so it is shared across all users.
     */
    public Object payload;
    public int category;
    public int code;

    /**
     * Every code in this enum is distinct, so a code resolves to at most one constant.
     */
    private NvtMailMsg(int code, int category) {
        this.code = code;
        this.category = category;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches. For
     * example, 8003 gives WIFIAPP_BATTERY_STATUS, while 11 matches nothing and gives null without
     * logging. Callers must handle a null result.
     */
    public static NvtMailMsg fromCode(int code) {
        try {
            for (NvtMailMsg msg : values()) {
                if (msg.code == code) {
                    return msg;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("MailMsg", "unknow msg:" + code);
        }

        return null;
    }

    /**
     * Lists the same constants as values(), in declaration order, as a newly allocated array.
     */
    public static NvtMailMsg[] all() {
        return new NvtMailMsg[]{REC_STARTED, REC_STOPPED, WIFIAPP_RET_DISCONNET, WIFIAPP_RET_MIC_ON, WIFIAPP_RET_MIC_OFF, WIFIAPP_RET_POWER_OFF, OTHER_USER_LOGIN, SENSOR_NUM_CHANGED, TF_PLUGED, TF_UNPLUGED, SENSOR_NUM_CHANGED_1_PLUGIN, SENSOR_NUM_CHANGED_1_UNPLUGIN, SNAPSHOT_IMG_EVENT, WIFIAPP_RET_MOVIE_FULL, WIFIAPP_RET_MOVIE_WR_ERROR, WIFIAPP_RET_MOVIE_SLOW, WIFIAPP_RET_BATTERY_LOW, WIFIAPP_GPS_GNRMC, WIFIAPP_GPS_PLUGIN_STATUS, WIFIAPP_BATTERY_STATUS, WIFIAPP_BATTERY_VALUE, GPS_SATELLITE_SIGNAL, CAMERA_NUM_CHANGED, WIFIAPP_BATTERY_STATUS_UNPLUGIN, WIFIAPP_BATTERY_STATUS_PLUGIN, SENSOR_REC_STARTED, SENSOR_REC_STOPPED, AUDIO_REC_STARTED, AUDIO_REC_STOPPED, FORMAT_ALERT, TF_CARD_FULL, RESTART_PREVIEW, TF_RESUME, MODE_TO_PHOTO, MODE_TO_MOVIE, MOVIE_TIMELAPSE_START, MOVIE_TIMELAPSE_STOP, MOVIE_CARMODE_START, MOVIE_CARMODE_STOP, VSCREEN_START, VSCREEN_STOP, MOVIE_GOLF_START, MOVIE_GOLF_STOP, MOVIE_MOVIEPHOTO_START, MOVIE_MOVIEPHOTO_STOP, PHOTO_TIMELAPSE_START, PHOTO_TIMELAPSE_STOP};
    }

}
