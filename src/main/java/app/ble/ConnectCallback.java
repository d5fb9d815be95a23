package app.ble;

import S0.b_2;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * Connect callback for one connectDevice call; it records the device and then requests the MTU
 * before releasing the caller's latch.
 */
public class ConnectCallback extends b_2 {
    private final BluetoothHelper helper;
    private final String address;
    final CountDownLatch latch;

    public ConnectCallback(BluetoothHelper helper, String address, CountDownLatch latch) {
        this.helper = helper;
        this.address = address;
        this.latch = latch;
    }

    @Override
    public void f() {
        Logger.logVerbose("BluetoothHelper", "onStartConnect " + address);
    }

    @Override
    public void c(BleDevice bleDevice, U0.a_2 exception) {
        // A failure releases the waiting caller, which then returns the unchanged connectedDevice.
        Logger.logError("BluetoothHelper", "onConnectFail " + bleDevice.e() + " " + exception);
        latch.countDown();
    }

    @Override
    public void d(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Logger.logVerbose("BluetoothHelper", "onConnectSuccess " + bleDevice.e());
        // Set before the MTU request so the device is known even if the caller times out first.
        helper.connectedDevice = bleDevice;
        Q0.a_2 bleManager = helper.bleManager;
        bleManager.D(bleDevice, helper.mtu, new MtuCallback(this));
    }

    @Override
    public void e(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        Logger.logVerbose("BluetoothHelper", "onDisConnected " + device.e());
        // Every disconnect publishes the connection-closed event, whether or not it was initiated
        // locally.
        Vc.c_2.c().k(new CameraEBusMsg<>(263427, device));
        latch.countDown();
    }
}
