/*
 * Base class for the per-device-type senders that EdgoBzServices switches between. It holds the
 * shared collaborators and the current device. Each subclass must supply the connection, device
 * info and its type code, while the optional operations return false here until a subclass
 * overrides them.
 */
package com.dalterex.app.core.modules.edog.service;

import callback.CheckTrackAction;

import androidx.annotation.Nullable;

import app.ble.BluetoothHelper;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.update.model.Version;

/**
 * 蓝牙连接 E狗接口抽象类
 */
public abstract class AbsEDogApiSender
{
    /**
     * Null until updateDevice is called; nothing else in this class sets it.
     */
    @Nullable
    protected Device edogDevice;
    protected final EdgoBzServices edgoBzServices;
    protected final CameraService cameraService;
    protected final BluetoothHelper bluetoothHelper;

    public AbsEDogApiSender(EdgoBzServices edgoBzServices,
                            CameraService cameraService,
                            BluetoothHelper bluetoothHelper)
    {
        this.edgoBzServices = edgoBzServices;
        this.cameraService = cameraService;
        this.bluetoothHelper = bluetoothHelper;
    }

    public abstract Device getDeviceInfo(Device device);

    @Nullable
    public abstract Device loadDeviceSettingInfo();

    public void updateDevice(Device device)
    {
        this.edogDevice = device;
    }

    public boolean uploadVersion(Device device,
                                 Version version,
                                 CheckTrackAction<Integer> checkTrackAction)
    {
        return false;
    }

    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request,
                                        boolean forceLight,
                                        boolean waitAccResult)
    {
        return false;
    }

    /**
     * Sets both flags to false and goes through the three-argument overload, so a subclass only
     * needs to override that one.
     */
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request)
    {
       return setDeviceSettingInfo(request, false, false);
    }

    public abstract boolean connectByMacAddress(String mac);

    public boolean fetchLiveGpsData(boolean forceRefresh)
    {
        return false;
    }

    public boolean sysGpsData(boolean forceAll)
    {
        return false;
    }

    /**
     * EdgoBzServices compares this value with the requested type code to decide whether the
     * current sender can be reused.
     */
    public abstract int getDeviceType();
}
