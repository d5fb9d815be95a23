/*
 * Scan callback base whose onLeScan does nothing, leaving subclasses the other callbacks.
 */
package app.ble;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

public abstract class ScanListener extends BleScanCallback {
    @Override
    public void onLeScan(BleDevice bleDevice) { }
}
