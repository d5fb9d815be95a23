/*
 * Holds one Wi-Fi info, the device and a list of request results. It reports whether the device is
 * connected and whether every result says ok. The available, paired and autoConnect flags are only
 * stored.
 */
package app.tool.setting;

import android.util.Pair;

import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

import org.json.JSONObject;

public class DeviceConnectionState {
    public VWifiInfo wifiInfo;
    public Device device;
    /**
     * isAllResultsOk expects Pair elements whose second value is a JSONObject; any other element
     * type throws ClassCastException there.
     */
    public List results;
    public boolean available;
    public boolean paired;
    public boolean autoConnect;

    public DeviceConnectionState(VWifiInfo vWifiInfo) {
        this.wifiInfo = vWifiInfo;
    }

    public void setDevice(Device connectedDevice) {
        device = connectedDevice;
    }

    public void setResults(List apiRequestResultList) {
        results = apiRequestResultList;
    }

    public Device getDevice() {
        return device;
    }

    public void setWifiInfo(VWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public VWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public boolean isDeviceConnected() {
        return device != null && device.isConnected();
    }

    /**
     * A null list gives false and an empty list gives true. The status is compared
     * case-insensitively, and a missing status reads as an empty string, so it fails.
     */
    public boolean isAllResultsOk() {
        if (results == null) return false;

        for (Pair result : (List<Pair>) results) {
            String status = ((JSONObject) result.second).optString("status");
            if (!status.equalsIgnoreCase("ok")) {
                return false;
            }
        }
        return true;
    }

}
