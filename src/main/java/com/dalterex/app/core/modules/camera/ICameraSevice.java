package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

/**
 * What the camera service offers the rest of the app: the known devices, connecting to,
 * discovering and removing them, and the heartbeat that watches the connection.
 */
public interface ICameraSevice {
    void deviceConnect(Device device);

    void deviceDisconnect(Device device);

    List<Device> getDeviceList();

    void setHearbeatEnable(boolean enable);

    void setHearbeatEnable(Device device, boolean enable);

    Device getLastConnectedDev();

    Device deviceDiscover(Device device);

    boolean isDeviceNetworkConnected(String ssid);

    void deviceDelete(Device device);
}
