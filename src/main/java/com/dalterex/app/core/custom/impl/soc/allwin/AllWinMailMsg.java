/*
 * Maps numeric message codes to named events, each with a value that is 1 for every constant.
 * fromCode scans values() in declaration order and returns the first constant whose code matches,
 * or null when none does.
 */
package com.dalterex.app.core.custom.impl.soc.allwin;

import com.dalterex.libs.comnutils.utils.LogUtils;

public enum AllWinMailMsg {
    REC_STATUS_STATE(5001,1),
    SD_PLUGIN_STATE(5002,1),
    AHD_PLUGIN_STATE(5003,1),
    MIC_STATE(5004,1),
    SENSOR_REC_STATE(5005,1),
    GPS_PLUGIN_STATUS(5006,1),
    BATTERY_STATUS(5010,1),
    /**
     * The only code outside the 50xx range used by the others.
     */
    WIFIAPP_GPS_GNRMC(19001,1),

    ;
    public int code;
    public int value;
    AllWinMailMsg(int code, int value) {
        this.code=code;
        this.value=value;
    }

    /**
     * The same eight constants as values(), in the same order, in a new array per call.
     */
    public static AllWinMailMsg[] getAll(){
        return new AllWinMailMsg[]{
                REC_STATUS_STATE,
                SD_PLUGIN_STATE,
                AHD_PLUGIN_STATE,
                MIC_STATE,
                SENSOR_REC_STATE,
                GPS_PLUGIN_STATUS,
                BATTERY_STATUS,
                WIFIAPP_GPS_GNRMC
        };
    }
    /**
     * Example: fromCode(5010) gives BATTERY_STATUS, while fromCode(5007) gives null, so callers
     * must check for null.
     */
    public static AllWinMailMsg fromCode(int code){
        try {
            for (AllWinMailMsg mailMsg : AllWinMailMsg.values()) {
                if(mailMsg.code == code){
                    return mailMsg;
                }
            }
        }catch (Exception e){
            LogUtils.logError("MailMsg","unknow msg:"+code);
        }
        return null;
    }
}
