/*
 * Wraps the BLE library's BleManager to find, connect to and exchange data with one BLE peripheral
 * at a time, held in connectedDevice. connectDevice, enableNotify, writeCharacteristic and
 * readCharacteristic each start an asynchronous library call, then block their calling thread on a
 * CountDownLatch for up to 8000 ms until a callback releases it. Discovery has two paths.
 * scanDevices runs a name-filtered library scan and publishes unique devices through
 * devicesLiveData. startScanning runs a CompatibleBleScanner and hands every result to each
 * registered CheckTrackAction. A receiver registered in the constructor posts a CameraEBusMsg with
 * the current device when the adapter turns off.
 */
package app.ble;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;


import callback.CheckTrackAction;
import app.transport.base.ProgressListener;
import app.util3.CollectionUtils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BluetoothHelper {
    private static final String TAG = "BluetoothHelper";
    public static final boolean debug = false;
    /**
     * When true, writeCharacteristic logs each successful write's bytes as hex.
     */
    public static boolean printW = true;
    /**
     * Receivers for startScanning results; each result is passed to every entry in list order, and
     * null listeners are never added.
     */
    public final List<CheckTrackAction> scanListeners;
    /**
     * Created by the first startScanning call and reused afterwards.
     */
    public CompatibleBleScanner scanner = null;
    public final BleManager bleManager;
    /**
     * The single device that every notify, write and read call targets; only ConnectCallback
     * assigns it, on connection success.
     */
    public BleDevice connectedDevice = null;
    /**
     * MTU requested right after each connection, so changing it affects only later connectDevice
     * calls.
     */
    public int mtu = 128;
    public long lastScanLogTime = 0; // 上次记录日志的时间戳
    /**
     * Reacts only to ACTION_STATE_CHANGED with the new state STATE_OFF; the posted message carries
     * connectedDevice, which is null if nothing has connected yet.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);

                Logger.logDebug(TAG, "ACTION_STATE_CHANGED :" + state);
                // 蓝牙关闭时发送连接关闭事件
                if (state == BluetoothAdapter.STATE_OFF) {
                    EventBus.getDefault().post(new CameraEBusMsg<>(263427, connectedDevice));
                }
            }
        }
    };
    /**
     * Devices found by scanDevices, deduplicated by MAC; observers receive the whole list each
     * time a device is added.
     */
    public final MutableLiveData<List<BleDevice>> devicesLiveData;

    public BluetoothHelper(Context application) {
        bleManager = BleManager.getInstance();
        bleManager.setSplitWriteNum(512);
        // The context is cast to Application, so any other kind of context throws
        // ClassCastException; after init, one reconnect attempt after 8000 ms and an 8000 ms
        // operation timeout are configured.
        bleManager.init((Application) application);
        bleManager.enableLog(true)
                .setReConnectCount(1, 8000)
                .setOperateTimeout(8000);
        scanListeners = new ArrayList<>();
        devicesLiveData = new MutableLiveData<>();
        registerStateReceiver(application);
    }

    public LiveData<List<BleDevice>> getDevices() {
        return devicesLiveData;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public final void scanFor(String... names) {
        // Name filter plus an 8000 ms timeout; the rule applies to later bleManager.scan calls,
        // which is why scanDevices sets it before scanning.
        BleScanRuleConfig request = new BleScanRuleConfig.Builder()
                .setDeviceName(true,names)
                .setScanTimeOut(8000)
                .build();
        bleManager.initScanRule(request);
    }

    /**
     * Returns the first bonded device whose name exactly equals one of names and that reports
     * itself connected; bonded but disconnected matches are skipped. Returns null for no names, no
     * bonded set or no match.
     */
    public BleDevice findBondedDevice(String... names) {
        if(names.length == 0) {
            return null;
        }
        BluetoothAdapter bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices != null) {
            for (BluetoothDevice device : pairedDevices) {
                Logger.logDebug(TAG, "Pair =" + device.getName());
                for(String name : names) {
                    if (name.equals(device.getName())) {
                        if(isDeviceConnected(device)) {
                            return new BleDevice(device);
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean isBluetoothOn() {
        return bleManager.isBlueEnable();
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        try {
            // isConnected is called by reflection because BluetoothDevice does not expose it
            // publicly; any failure is logged and treated as not connected.
            Method method = device.getClass().getMethod("isConnected");
            return (boolean) method.invoke(device);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "isConnected failed!", e);
            return false;
        }
    }

    /**
     * Connects to devMac and blocks until the connection and MTU steps settle or 8000 ms pass.
     * Returns null when Bluetooth cannot be turned on, and the current device unchanged when it is
     * already connected to devMac.
     */
    public BleDevice connectDevice(String devMac) {
        if (!ensureBluetoothEnabled()) {
            return null;
        }
        if (isConnectedTo(devMac)) {
            Logger.logDebug(TAG, "already BLE device mac" + devMac);
            return connectedDevice;
        }
        if (connectedDevice != null) {
            // Any other current connection is dropped first because every operation works on the
            // single connectedDevice.
            bleManager.disconnect(connectedDevice);
        }

        // ConnectCallback releases the latch on failure or disconnect. After a success,
        // MtuCallback releases it once the MTU request ends either way.
        CountDownLatch latch = new CountDownLatch(1);
        final ConnectCallback gattCallback = new ConnectCallback(this, devMac, latch);

        bleManager.connect(devMac, gattCallback);
        try {
            // The await result is not checked, so after a timeout the method still returns
            // connectedDevice, which only ConnectCallback.onConnectSuccess assigns.
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.logErrorThrowable(TAG, "latch.await ", e);
        }
        return connectedDevice;
    }

    /**
     * 设备不在列表中时加入列表
     */
    public final void addDeviceIfAbsent(BleDevice newDevice) {
        // findBondedDevice returns null when nothing matches, so this guard lets scanDevices pass
        // its result straight in.
        if (newDevice == null) {
            return;
        }
        // 获取当前 LiveData 中的设备列表
        List<BleDevice> currentDevices = devicesLiveData.getValue();
        // No list exists until the first scan sets one.
        if(currentDevices == null) {
            currentDevices = new ArrayList<>();
        }
        // 检查设备是否已存在
        BleDevice existing = CollectionUtils.find(currentDevices, (item) -> isSameDevice(newDevice, item));
        if (existing == null) {
            currentDevices.add(newDevice);
            // The list is changed in place and then set again so observers are notified;
            // LiveData.setValue must be called on the main thread.
            devicesLiveData.setValue(currentDevices);
        }
    }

    /**
     * Objects.equals makes two null MACs count as the same device.
     */
    public static boolean isSameDevice(BleDevice newDevice, BleDevice existingDevice) {
        return Objects.equals(existingDevice.getMac(), newDevice.getMac());
    }

    /**
     * Does nothing for an empty name list or when Bluetooth stays off.
     */
    public void scanDevices(String... names) {
        if(names.length == 0) {
            return;
        }
        if (!ensureBluetoothEnabled()) {
            return;
        }
        scanFor(names);
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean started) {
                Logger.logDebug(TAG, "pair onScanStarted " + started);
                // Each scan starts from a fresh empty list, dropping devices from earlier scans.
                devicesLiveData.setValue(new ArrayList<>());
                // 获取已连接的绑定设备并添加到列表
                if (started) {
                    // A bonded device with a matching name that is already connected is added
                    // first, so it is listed even if the scan does not report it.
                    addDeviceIfAbsent(findBondedDevice(names));
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Logger.logDebug(TAG, "pair onScanning " + bleDevice.getName());
                addDeviceIfAbsent(bleDevice);
            }

            @Override
            public void onScanFinished(List scanResultList) {
                Logger.logDebug(TAG, "pair onScanFinished " + CollectionUtils.safeSize(scanResultList));
            }
        });
    }

    /**
     * Stops both discovery paths: the name-filtered library scan, and the CompatibleBleScanner if
     * one exists. Any exception is only printed.
     */
    public void stopScanning() {
        try {
            bleManager.cancelScan();
            if (scanner != null) {
                scanner.stopScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addScanListener(CheckTrackAction l) {
        if (l != null) {
            scanListeners.add(l);
        }
    }

    public void removeScanListener(CheckTrackAction l) {
        if (l != null) {
            scanListeners.remove(l);
        }
    }

    public final void registerStateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ContextCompat.registerReceiver(
                context,
                stateReceiver,
                filter,
                ContextCompat.RECEIVER_EXPORTED
        );
    }

    /**
     * Requests Bluetooth on when it is off, then checks five times and sleeps 1000 ms after each
     * check that still finds it off. The caller may block about five seconds; once it is on, the
     * remaining checks skip the sleep. Returns the final state.
     */
    public boolean ensureBluetoothEnabled() {
        if(!bleManager.isBlueEnable()) {
            Logger.logDebug(TAG,"isBlueEnable false 1");
            bleManager.enableBluetooth();
            for(int i = 0; i < 5; i++) {
                if(!bleManager.isBlueEnable()) {
                    ThreadUtils.sleep(1000);
                }
            }
        }
        if(!bleManager.isBlueEnable()) {
            Logger.logDebug(TAG,"isBlueEnable false 2");
            return false;
        }
        return true;
    }

    /**
     * True only when a device is stored and devMac is non-empty. devMac must equal the stored MAC
     * exactly, case-sensitively, and the library must still report that MAC connected.
     */
    public boolean isConnectedTo(String devMac) {
        if (this.connectedDevice == null || TextUtils.isEmpty(devMac)) {
            return false;
        }
        if (!Objects.equals(devMac, this.connectedDevice.getMac())) {
            Logger.logDebug(TAG, "devMac = "
                    + devMac + " connectDevice =" + this.connectedDevice.getMac());
            return false;
        }
        return bleManager.isConnected(devMac);
    }

    /**
     * Subscribes to notifications on pair and waits up to 8000 ms for the subscribe result. ret
     * starts at faultNo -1, so no device, a failure, a timeout or an interruption all return -1;
     * only onNotifySuccess sets 0.
     */
    public BaseMsg enableNotify(final BleUuidPair pair, ProgressListener l) {
        BaseMsg ret = new BaseMsg(-1);
        if (this.connectedDevice == null || !bleManager.isConnected(this.connectedDevice)) {
            Logger.logError(TAG, "notify isConnected false");
            return ret;
        }
        //2.notify
        CountDownLatch latch = new CountDownLatch(1);
        // The callback outlives this call: each later notification is passed to l with its full
        // length, while the latch covers only the subscribe step.
        bleManager.notify(connectedDevice, pair.getServiceUUID(), pair.getCharUUID(), new BleNotifyCallback() {
            @Override
            public void onNotifyFailure(BleException exception) {
                Logger.logError(TAG, "onNotifyFailure " + pair.getCharUUID() +
                        ": " + exception);
                ret.faultNo = -1;
                latch.countDown();
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                Logger.logDebug(TAG, "onCharacteristicChanged " + HexUtil.formatHexString(data));
                // When l is null, notifications are only logged.
                if (l != null) {
                    l.onData(data, data.length);
                }
            }

            @Override
            public void onNotifySuccess() {
                Logger.logDebug(TAG, "onNotifySuccess " + pair.getCharUUID());
                ret.faultNo = 0;
                latch.countDown();
            }
        });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.logErrorThrowable(TAG, "write latch.await ", e);
        }
        return ret;
    }

    public BaseMsg writeString(final BleUuidPair pair, String data) {
        // String.getBytes uses the platform default charset.
        return writeCharacteristic(pair, data.getBytes());
    }

    /**
     * Writes data to pair and waits up to 8000 ms; faultNo follows the same -1 or 0 rule as
     * enableNotify.
     */
    public BaseMsg writeCharacteristic(final BleUuidPair pair, byte[] data) {
        BaseMsg ret = new BaseMsg(-1);
        if (this.connectedDevice == null || !bleManager.isConnected(this.connectedDevice)) {
            Logger.logError(TAG, "write isConnected false");
            return ret;
        }
        //1.write
        CountDownLatch latch = new CountDownLatch(1);
        bleManager.write(this.connectedDevice, pair.getServiceUUID(), pair.getCharUUID(),
                data, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Logger.logError(TAG, "onWriteFailure " + pair.getCharUUID() + " : " + exception);
                ret.faultNo = -1;
                latch.countDown();
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                if (printW) {
                    Logger.logDebug(TAG, "onWriteSuccess " + pair.getCharUUID() + " : " + HexUtil.formatHexString(bytes));
                }
                ret.faultNo = 0;
                latch.countDown();
            }
        });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.logErrorThrowable(TAG, "write latch.await ", e);
        }
        return ret;
    }

    public BaseMsg readCharacteristic(final BleUuidPair pair) {
        BaseMsg ret = new BaseMsg(-1);
        if (this.connectedDevice == null || !bleManager.isConnected(this.connectedDevice)) {
            Logger.logError(TAG, "read isConnected false");
            return ret;
        }
        // Same latch pattern as writeCharacteristic; on success ret.data holds the value read.
        CountDownLatch latch = new CountDownLatch(1);
        bleManager.read(this.connectedDevice, pair.getServiceUUID(), pair.getCharUUID(), new BleReadCallback() {
            @Override
            public void onReadFailure(BleException exception) {
                Logger.logError(TAG, "onReadFailure " + pair.getCharUUID() + " : " + exception);
                ret.faultNo = -1;
                latch.countDown();
            }

            @Override
            public void onReadSuccess(byte[] data) {
                // Bytes are decoded with the platform default charset.
                String rspStr = new String(data);
                Logger.logDebug(TAG, "onReadSuccess " + pair.getCharUUID() + " : " + rspStr);
                ret.faultNo = 0;
                ret.data = rspStr;
                latch.countDown();
            }
        });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.logErrorThrowable(TAG, "read latch.await ", e);
        }
        return ret;
    }

    /**
     * Starts the CompatibleBleScanner path, whose results go to scanListeners, not
     * devicesLiveData; lowPower is passed to startScan as its active argument.
     */
    public void startScanning(boolean lowPower) {
        // A running scan is stopped first; otherwise startScan would return early because its
        // scanning flag is still set.
        if (scanner != null) {
            scanner.stopScan();
        }
        // The scanner and its listener are built once, so later calls reuse them and read the
        // current scanListeners list.
        if (scanner == null) {
            scanner = new CompatibleBleScanner(bleManager.getBluetoothAdapter(),
                    new ScanListener() {
                        @Override
                        public void onScanStarted(boolean started) {
                            Logger.logDebug(TAG, "pair onScanStarted " + started);
                        }

                        @Override
                        public void onScanning(BleDevice bleDevice) {
                            // Limits the progress log to one line per 10000 ms. With
                            // lastScanLogTime 0, the first result logs; a result 4000 ms later
                            // logs nothing.
                            if((System.currentTimeMillis() - lastScanLogTime) > 10000) {
                                lastScanLogTime = System.currentTimeMillis();
                                Logger.logDebug(TAG, "Still scanning");
                            }
                            // Every listener sees every result; nothing is filtered by name on
                            // this path.
                            for (CheckTrackAction listener : scanListeners) {
                                listener.invoke(bleDevice);
                            }
                        }

                        @Override
                        public void onScanFinished(List scanResultList) {
                            Logger.logDebug(TAG, "pair onScanFinished " + CollectionUtils.safeSize(scanResultList));
                        }
                    });
        }
        scanner.startScan(lowPower);
    }
}
