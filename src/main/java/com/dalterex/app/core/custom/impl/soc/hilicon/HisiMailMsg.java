/*
 * Maps string message keys to named events, each with a value of 1. findByKey returns the first
 * constant, in declaration order, whose key ends with the given text, so a short suffix can match.
 * Null, empty or unmatched input gives null rather than UNKNOW.
 */
package com.dalterex.app.core.custom.impl.soc.hilicon;

import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.LogUtils;

public enum HisiMailMsg{
    STATEMNG_EMR_BEGIN("STATEMNG_EMR_BEGIN",1),
    STATEMNG_EMR_END("STATEMNG_EMR_END",1),
    STATEMNG_START("STATEMNG_START",1),
    STATEMNG_STOP("STATEMNG_STOP",1),
    STATEMNG_SETTING("STATEMNG_SETTING",1),
    /**
     * The key is AUDIO rather than the constant's name, so findByKey("AUDIO") returns this
     * constant.
     */
    SETTING_MIC_STATUS("AUDIO",1),
    STORAGEMNG_DEV_ERROR("STORAGEMNG_DEV_ERROR",1),
    STORAGEMNG_FS_CHECK_FAILED("STORAGEMNG_FS_CHECK_FAILED",1),
    STORAGEMNG_FS_EXCEPTION("STORAGEMNG_FS_EXCEPTION",1),
    STORAGEMNG_MOUNT_FAILED("STORAGEMNG_MOUNT_FAILED",1),
    STORAGEMNG_DEV_UNPLUGED("STORAGEMNG_DEV_UNPLUGED",1),
    STORAGEMNG_DEV_CONNECTING("STORAGEMNG_DEV_CONNECTING",1),
    STORAGEMNG_FS_CHECKING("STORAGEMNG_FS_CHECKING",1),
    /**
     * The key carries the STATEMNG prefix though the constant is named STORAGEMNG; lookups go by
     * key.
     */
    STORAGEMNG_SD_AVAILABLE("STATEMNG_SD_AVAILABLE",1),
    STORAGEMNG_DEV_FULL("STORAGEMNG_DEV_FULL",1),
    STATEMNG_TRIGGER("STATEMNG_TRIGGER",1),
    STORAGEMNG_MOUNTED("STORAGEMNG_MOUNTED",1),
    STATEMNG_LIVE_SWITCH("STATEMNG_LIVE_SWITCH",1),
    GPS_RTDATA("GPS_RTDATA",1),
    GPS_SATELLITE("GPS_SATELLITE",1),
    CAM_PLUGIN("CAM_PLUGIN",1),
    REC_TIME("REC_TIME",1),
    BATTERY_STATUS("BATTERY_STATUS",1),
    GPS_STATUS_IN("GPS_STATUS_IN",1),
    GPS_STATUS_OUT("GPS_STATUS_OUT",1),
    /**
     * The keys end in START and STOP without the -ED of the constant names.
     */
    AUDIO_REC_STARTED("AUDIO_REC_START",1),
    AUDIO_REC_STOPPED("AUDIO_REC_STOP",1),

    UNKNOW("UNKNOW",1),
    ;

    public String key;
    public int value;
    HisiMailMsg( String key,int value) {
        this.key=key;
        this.value=value;
    }
    /**
     * Holds all twenty-eight constants, UNKNOW included, in declaration order, built anew on each
     * call.
     */
    public static HisiMailMsg[] getAll(){
        return new HisiMailMsg[]{
                STATEMNG_EMR_BEGIN,STATEMNG_EMR_END,STATEMNG_START,
                STATEMNG_STOP,STATEMNG_SETTING,SETTING_MIC_STATUS,
                STORAGEMNG_DEV_ERROR,STORAGEMNG_FS_CHECK_FAILED,
                STORAGEMNG_FS_EXCEPTION,STORAGEMNG_MOUNT_FAILED,
                STORAGEMNG_DEV_UNPLUGED,STORAGEMNG_DEV_CONNECTING,
                STORAGEMNG_FS_CHECKING,STORAGEMNG_SD_AVAILABLE,
                STORAGEMNG_DEV_FULL,STATEMNG_TRIGGER,STORAGEMNG_MOUNTED,STATEMNG_LIVE_SWITCH,GPS_RTDATA,
                GPS_SATELLITE,CAM_PLUGIN,REC_TIME,BATTERY_STATUS,
                GPS_STATUS_IN,GPS_STATUS_OUT,AUDIO_REC_STARTED,AUDIO_REC_STOPPED,
                UNKNOW
                };
    }
    public static HisiMailMsg findByKey(String key){
        // Stops before the scan, since an empty suffix would match the first key.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        try {
            for (HisiMailMsg mailMsg : HisiMailMsg.values()) {
                // Suffix match: "STOP" returns STATEMNG_STOP, which is declared before
                // AUDIO_REC_STOPPED whose key "AUDIO_REC_STOP" also ends with it, while
                // "AUDIO_REC_STOP" skips STATEMNG_STOP and returns AUDIO_REC_STOPPED.
                if(mailMsg.key.endsWith(key)){
                    return mailMsg;
                }
            }
        }catch (Exception e){
            LogUtils.logError("MailMsg","unknow msg:"+key);
        }
        // Unmatched keys return null, not UNKNOW.
        return null;
    }
}
