package com.dalterex.app.core.modules.netdev.model;

/**
 * A geofence of a 4G camera: a circle (centre, radius in metres) around an address; the camera
 * alarms when it drives in or out, as alarmType says.
 */
public class DevFence {
    public long id;
    public String certid;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int radius;
    public int alarmType;
}
