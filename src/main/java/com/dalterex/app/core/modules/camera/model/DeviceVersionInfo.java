package com.dalterex.app.core.modules.camera.model;

/**
 * Firmware version of one part of a multi-firmware camera (Device.multipleVersion holds a JSON
 * list of these as the device reports them: Name, Model, Version, Path).
 */
public class DeviceVersionInfo {
    public String Name;
    public String Model;
    public String Version;
    public String Path;
}
