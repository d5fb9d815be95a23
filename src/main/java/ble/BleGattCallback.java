/*
 * Extends Android's BluetoothGattCallback with abstract hooks that take a BleDevice: connect
 * start, connect failure, disconnect with a status code, and scan finished. Every concrete
 * subclass must implement all four, besides any framework callbacks it overrides.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.BleDevice;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onConnectFail(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i);

    public abstract void onConnectStart(BleDevice bleDevice, com.clj.fastble.exception.BleException bleException);

    public abstract void onDisconnect(boolean z, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status);

    public abstract void onScanFinished();
}
