/*
 * Two hooks shared by scan and connect callbacks: device found and scanning-state change.
 */
package ble;

import com.clj.fastble.data.BleDevice;

public interface BleStateCallback {
    void onDeviceFound(BleDevice bleDevice);

    void onScanning(boolean scanning);
}
