/*
 * Holds one tyre reading: a status of STATUS_NORMAL (the default) or STATUS_LEAK, plus pressure,
 * voltage and temperature as floats.
 */
package com.dalterex.app.core.modules.camera.model;

public class BleTiredInfo {
    public static final int STATUS_NORMAL       = 0;
    public static final int STATUS_LEAK         = 1;

    /**
     * 胎压 状态(STATUS_NORMAL ,STATUS_LEAK)
     */
    public int tireStatus = STATUS_NORMAL;

    /**
     * 胎压值
     */
    public float tireValue ;

    /**
     * 轮胎电压
     */
    public float voltValue;

    /**
     * 温度
     */
    public float temperature;
}
