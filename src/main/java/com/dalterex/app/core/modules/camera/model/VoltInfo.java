package com.dalterex.app.core.modules.camera.model;

/**
 * A voltage reading of the camera's power input, as the camera reports it ("12.6 L" or "12.6"),
 * posted with the device events 265734 (volt changed) and 265736 (first tire/volt data).
 */
public class VoltInfo {

    public static final int HIGH_STATUS = 0x01;
    public static final int LOW_STATUS = 0x02;
    public static final int NORMAL_STATUS = 0x0;

    /** Volts. */
    public float value;
    /**
     *  0x00 正常
     *  0x01 高压
     *  0x02 低压
     */
    public int status = NORMAL_STATUS;
    public boolean isValid = true;

    /**
     * "H" is high and "L" is low; anything else counts as normal.
     */
    public int statusFromStr(String status) {
        switch (status) {
            case "H":
                return HIGH_STATUS;
            case "L":
                return LOW_STATUS;
            default:
                return NORMAL_STATUS;
        }
    }
}
