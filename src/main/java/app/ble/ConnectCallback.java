/*
 * Receives the BLE library's connection events for one connectDevice call and releases that call's
 * latch. On success it stores the device on the helper and starts MTU negotiation, and MtuCallback
 * then releases the latch. A failure or disconnect releases the latch at once.
 */
package app.ble;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;
import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.concurrent.CountDownLatch;

public class ConnectCallback extends BleGattCallback {
    private final BluetoothHelper helper;
    private final String address;
    /**
     * Package-private so that MtuCallback can release it.
     */
    final CountDownLatch latch;

    public ConnectCallback(BluetoothHelper helper, String address, CountDownLatch latch) {
        this.helper = helper;
        this.address = address;
        this.latch = latch;
    }

    @Override
    public void onStartConnect() {
        Logger.logVerbose("BluetoothHelper", "onStartConnect " + address);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        Logger.logError("BluetoothHelper", "onConnectFail " + bleDevice.getName() + " " + exception);
        latch.countDown();
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Logger.logVerbose("BluetoothHelper", "onConnectSuccess " + bleDevice.getName());
        helper.connectedDevice = bleDevice;
        BleManager bleManager = helper.bleManager;
        // helper.mtu is read at this moment, so the value set before connecting is the one
        // requested.
        bleManager.setMtu(bleDevice, helper.mtu, new MtuCallback(this));
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        Logger.logVerbose("BluetoothHelper", "onDisConnected " + device.getName());
        // Same event code as the adapter-off receiver in BluetoothHelper, so listeners handle both
        // cases alike.
        EventBus.getDefault().post(new CameraEBusMsg<>(263427, device));
        latch.countDown();
    }
}
