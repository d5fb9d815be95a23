/*
 * RSSI callback with abstract hooks for a signal-strength value and for the outcome of the read.
 */
package ble;

public abstract class BleRssiCallback extends BleOperation {
    public abstract void onRssiRead(int rssi);

    public abstract void onRssiResult(com.clj.fastble.exception.BleException bleException);
}
