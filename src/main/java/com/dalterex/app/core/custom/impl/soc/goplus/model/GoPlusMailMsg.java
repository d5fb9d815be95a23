/*
 * Names two numeric message codes, 1 and 21, each with value 1; getAll returns both in a new array
 * in declaration order.
 */
package com.dalterex.app.core.custom.impl.soc.goplus.model;

/**
 * 消息类型
 */
public enum GoPlusMailMsg {
    SD_UNPLUGIN(1,1),
    SENSOR_REC_STOPPED(21,1)
    ;
    public int code;
    public int value;
    GoPlusMailMsg(int code, int value) {
        this.code=code;
        this.value=value;
    }
    public static GoPlusMailMsg[] getAll(){
        return new GoPlusMailMsg[]{
                SD_UNPLUGIN,
                SENSOR_REC_STOPPED
        };
    }
}
