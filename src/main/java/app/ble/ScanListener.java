package app.ble;

import com.clj.fastble.data.BleDevice;

/**
 * Scan listener with an empty a(), so subclasses only need the start, result and finish callbacks.
 */
public abstract class ScanListener extends S0.h_2 {
    @Override
    public void a(BleDevice bleDevice) { }
}
