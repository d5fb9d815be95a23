package com.dalterex.app.core.modules.netdev.fw;

/**
 * VIP functions of the store. code is the function name the server lists in the "func" array of
 * the user's VIP permission info.
 */
public enum Func {
    VIP_GPS_ASSISTANT("gps_assistant"),
    VIP_PAN("pan"),
    VIP_TIME_LINE("time_line"),
    VIP_AI_ANALYZE_IMAGE("ai_analyze_image"),
    VIP_VIDEO_OVERLAY("video_overlay"),
    VIP_EDOG_UPGRADE("edog_upgrade"),
    VIP_AI_EDIT("ai_edit"),
    VIP_WATERMARK_MASTER("watermark_master"),
    VIP_DEVICE_REMOTE_CROP("device_remote_crop"),
    VIP_AR_SKIN("ar_skin"),
    VIP_AR_PLATE("ar_plate"),
    VIP_AR("ar"),
    VIP_3D_MAP_OVERLAY("3d_map_overlay");

    public final String code;

    Func(String code) {
        this.code = code;
    }
}
