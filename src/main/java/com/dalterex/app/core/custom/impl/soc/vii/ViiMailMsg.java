/*
 * Maps the text command names sent by the camera to named messages, each with a priority.
 * fromCommand resolves an incoming string by exact comparison; only the file delete and copy
 * entries carry priority 2.
 */
package com.dalterex.app.core.custom.impl.soc.vii;

import com.dalterex.libs.comnutils.utils.LogUtils;

public enum ViiMailMsg {
    FILE_DEL("file_del", 2),
    FILE_COPY("copy", 2),
    REC_STATUS("rec", 1),
    MIC_STATUS("mic", 1),
    SDCARD_STATUS("sd", 1),
    BATTERY_STATUS("battery", 1),
    GPS_RT_DATA("gps", 1),

    GPS_SATELLITE_SIGNAL("gps_satellite", 1),
    SENSOR_REC_STATE("rec_lock", 1),
    SENSOR_NUM_CHANGED("cam_plugin", 1),
    PREVIEW_SWITCH("preview_switch", 1),
    ADAS_RT_DATA("adas_result", 1),

    WIFI_DISCONNECT("wifi_disconnect", 1),
    GPS_PLUGIN_STATUS("gps_status", 1),

    TIRE_INFO_FRONT("front_tpms", 1),
    TIRE_INFO_REAR("rear_tpms", 1),
    CAR_VOLTAGE_LEVEL("voltage", 1);

    public String command;
    public int priority;

    private ViiMailMsg(String command, int priority) {
        this.command = command;
        this.priority = priority;
    }

    /**
     * Needs an exact, case-sensitive match, so "gps" gives GPS_RT_DATA and "gps_status" gives
     * GPS_PLUGIN_STATUS. The comparison is called on each constant's command, so with the shown
     * constants a null argument matches nothing and returns null.
     */
    public static ViiMailMsg fromCommand(String command) {
        try {
            for (ViiMailMsg msg : values()) {
                if (msg.command.equals(command)) {
                    return msg;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("MailMsg", "unknow msg:" + command);
        }

        return null;
    }

    public static ViiMailMsg[] all() {
        return new ViiMailMsg[]{FILE_DEL, FILE_COPY, REC_STATUS, MIC_STATUS, SDCARD_STATUS, BATTERY_STATUS, GPS_RT_DATA, GPS_SATELLITE_SIGNAL, SENSOR_REC_STATE, SENSOR_NUM_CHANGED, PREVIEW_SWITCH, ADAS_RT_DATA, WIFI_DISCONNECT, GPS_PLUGIN_STATUS, TIRE_INFO_FRONT, TIRE_INFO_REAR, CAR_VOLTAGE_LEVEL};
    }
}
