package com.dalterex.app.core.modules.msger.detail;

import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

/**
 * The detail of a device message (UserMessage.detail): which camera sent it, when, and the GPS
 * line of where it was (in the device's track line format).
 */
public class BaseDetail {
    public String dev;
    public String devName;
    public long devTime;
    public String gps;

    /** The position of the message, or null when it came without one. */
    public DevGpsPoint optGpsPoint() {
        return gps == null ? null : new DevGpsPoint(gps);
    }
}
