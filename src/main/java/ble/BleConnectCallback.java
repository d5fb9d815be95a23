/*
 * Connection callback that joins GATT events and scan-state events; onConnected defaults to doing
 * nothing, while onDisconnected must be implemented.
 */
package ble;

import com.clj.fastble.data.BleDevice;

public abstract class BleConnectCallback extends BleGattCallback implements BleStateCallback {
    public abstract void onDisconnected(BleDevice bleDevice);

    public void onConnected(BleDevice bleDevice) {
    }
}
