/*
 * Routes device status replies for battery, SD card, eMMC, version, OTA version and realtime GPS
 * position to the matching update method of the object from getDeviceConfig. Replies with a
 * nonzero fault number or without a parameter map are dropped. No status API produces value text.
 */
package app.device.api;

import app.config.OemUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

/**
 * 设备状态
 */
public class DeviceStatusHandler extends ApiHandler {
    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        if (msg.faultNo != 0) {
            return;
        }
        Map<String, String> map = msg.params;
        if (map == null) {
            return;
        }
        Device device = (Device)msg.device;

        switch (api) {
            case DEV_GET_BATTERY_STATUS:
                // Battery status is applied only for a device that has a battery. Otherwise the
                // reply is dropped.
                if(OemUtils.hasBattery(device)){
                    getDeviceConfig(device).updateBatteryStatus(device, map);
                }

                return;
            // Both SD card query variants share one update.
            case DEV_SDCARD_STATUS_QUERY1:
            case DEV_SDCARD_STATUS_QUERY:
                getDeviceConfig(device).updateSdCardStatus(device, map);
                return;
            case DEV_EMMC_STATUS_QUERY:
                getDeviceConfig(device).updateEmmcStatus(device, map);
                return;
            case DEV_GET_VERSION:
                getDeviceConfig(device).updateDeviceInfo(device, map);
                return;
            case DEV_GET_OTA_VERSION:
                getDeviceConfig(device).updateOtaVersion(device, map);
                return;
            // Only the GPS update also receives the message; as the last case it needs no return.
            case DEV_GET_REALTIME_GPS_POS:
                getDeviceConfig(device).updateGpsPosition(device, map, msg);
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg sendMsg) {
        Device device = (Device)sendMsg.device;
        // Every API, including DEV_GET_VERSION, ends with an empty value text.
        switch (api){

            case DEV_GET_VERSION:
                break;
        }
        return "";
    }

    @Override
    public void onDeviceEvent(Device device, Object event, Object data) { }
}
