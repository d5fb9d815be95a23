package app.ble;

import com.dalterex.libs.comnutils.utils.Logger;

/**
 * Finishes the connect wait whether the MTU change succeeds or fails, so connectDevice never waits
 * out its full timeout only for the MTU step.
 */
public class MtuCallback extends S0.c_2 {
    private final ConnectCallback connectCallback;

    public MtuCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void e(int mtu) {
        Logger.logVerbose("BluetoothHelper", "onMtuChanged " + mtu);
        connectCallback.latch.countDown();
    }

    @Override
    public void f(U0.a_2 exception) {
        Logger.logVerbose("BluetoothHelper", "onSetMTUFailure " + exception);
        connectCallback.latch.countDown();
    }
}
