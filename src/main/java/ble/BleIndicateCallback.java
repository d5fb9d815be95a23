/*
 * Indication callback that inherits a handler and name, with one abstract hook for the result and
 * one for incoming data.
 */
package ble;

public abstract class BleIndicateCallback extends BleOperation {
    public abstract void onIndicateResult(com.clj.fastble.exception.BleException bleException);

    public abstract void onNotifyData(int i, int i2, byte[] data);
}
