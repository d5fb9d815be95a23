/*
 * Notification callback with abstract hooks for each received payload, for the end of
 * notifications and for the setup result.
 */
package ble;

public abstract class BleNotifyCallback extends BleOperation {
    public abstract void onNotify(byte[] data);

    public abstract void onNotifyEnd();

    public abstract void onNotifyResult(com.clj.fastble.exception.BleException bleException);
}
