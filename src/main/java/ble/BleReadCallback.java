/*
 * Read callback with abstract hooks for received bytes and for an outcome given as a BleException.
 */
package ble;

public abstract class BleReadCallback extends BleOperation {
    public abstract void onIndicate(byte[] data);

    public abstract void onRead(com.clj.fastble.exception.BleException bleException);
}
