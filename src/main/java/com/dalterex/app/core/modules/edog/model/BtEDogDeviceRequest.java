/*
 * Plain holder for one device's identity, model, version strings and numeric settings; the
 * settings are boxed Integers, so each may be left null.
 */
package com.dalterex.app.core.modules.edog.model;

public class BtEDogDeviceRequest {
    public String deviceMac;
    public String deviceName;
    public String devModel;
    public Integer light;
    public Integer voiceMode;
    public Integer volume;
    public Integer speedCompensation;
    public Integer maxSpeedLimit;
    public String dataVersion;
    public String version;
}
