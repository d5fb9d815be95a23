/*
 * Scan callback that adds a list-finished hook to BleStateCallback; onScanStarted is an optional
 * no-op that subclasses may override.
 */
package ble;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanResultCallback implements BleStateCallback {
    public abstract void onScanListFinished(List list);

    public void onScanStarted(BleDevice bleDevice) {
    }
}
