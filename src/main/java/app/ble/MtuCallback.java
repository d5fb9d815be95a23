/*
 * Ends the wait in BluetoothHelper.connectDevice after MTU negotiation by releasing the
 * ConnectCallback latch, whether the MTU request succeeds or fails; the granted value is only
 * logged.
 */
package app.ble;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.exception.BleException;
import com.dalterex.libs.comnutils.utils.Logger;

public class MtuCallback extends BleMtuChangedCallback {
    private final ConnectCallback connectCallback;

    public MtuCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void onMtuChanged(int mtu) {
        Logger.logVerbose("BluetoothHelper", "onMtuChanged " + mtu);
        connectCallback.latch.countDown();
    }

    @Override
    public void onSetMTUFailure(BleException exception) {
        Logger.logVerbose("BluetoothHelper", "onSetMTUFailure " + exception);
        connectCallback.latch.countDown();
    }
}
