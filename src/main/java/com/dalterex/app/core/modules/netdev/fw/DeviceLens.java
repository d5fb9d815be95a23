package com.dalterex.app.core.modules.netdev.fw;

/** The cameras of a device; camid is the camera's number on the device and the server. */
public enum DeviceLens {
    unknown(-1),
    outside_front(0),
    outside_rear(1),
    inside_front(2);

    public final int camid;

    DeviceLens(int camid) {
        this.camid = camid;
    }

    /** The lens with that camera number; unknown for any other. */
    public static DeviceLens get(int camid) {
        for (DeviceLens lens : values()) {
            if (lens.camid == camid) {
                return lens;
            }
        }
        return unknown;
    }
}
