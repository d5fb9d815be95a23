// Stand-in for the FastBle library (not served): scans, connects and talks GATT through Android's Bluetooth API.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxConnectCount = 7;
    private int reConnectCount;
    private long reConnectInterval = 5000;

    private ScanCallback activeScan;
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    /** One connected (or connecting) device and the callbacks waiting on it. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback gattCallback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retriesLeft;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();
        BleNotifyCallback pendingNotify;
        BleWriteCallback pendingWrite;
        byte[] pendingWriteData;
        BleMtuChangedCallback pendingMtu;
        BleReadCallback pendingRead;

        Connection(BleDevice device, BleGattCallback gattCallback) {
            this.device = device;
            this.gattCallback = gattCallback;
            this.retriesLeft = reConnectCount;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = connected;
                    connected = false;
                    g.close();
                    if (!wasConnected && !activeDisconnect && retriesLeft-- > 0) {
                        handler.postDelayed(this::open, reConnectInterval);
                        return;
                    }
                    connections.remove(device.getMac());
                    if (gattCallback == null) {
                        return;
                    }
                    if (wasConnected) {
                        gattCallback.onDisConnected(activeDisconnect, device, g, status);
                    } else if (!activeDisconnect) {
                        gattCallback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    if (gattCallback != null) {
                        gattCallback.onConnectSuccess(device, g, status);
                    }
                } else {
                    activeDisconnect = true;
                    g.disconnect();
                    if (gattCallback != null) {
                        gattCallback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "service discovery failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            final BleNotifyCallback callback = notifyCallbacks.get(characteristic.getUuid());
            if (callback != null) {
                handler.post(() -> callback.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            final BleNotifyCallback callback = pendingNotify;
            pendingNotify = null;
            if (callback != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onNotifySuccess();
                    } else {
                        callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write failed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final BleWriteCallback callback = pendingWrite;
            final byte[] data = pendingWriteData;
            pendingWrite = null;
            if (callback != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(1, 1, data);
                    } else {
                        callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final BleReadCallback callback = pendingRead;
            final byte[] value = characteristic.getValue();
            pendingRead = null;
            if (callback != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onReadSuccess(value);
                    } else {
                        callback.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read failed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            final BleMtuChangedCallback callback = pendingMtu;
            pendingMtu = null;
            if (callback != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onMtuChanged(mtu);
                    } else {
                        callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "mtu request failed, status " + status));
                    }
                });
            }
        }

        void open() {
            gatt = device.getDevice().connectGatt(context, scanRuleConfig.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null && gattCallback != null) {
                connections.remove(device.getMac());
                gattCallback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "connectGatt returned null"));
            }
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (context == null && app != null) {
            context = app;
            BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        }
    }

    public Context getContext() {
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRuleConfig = config;
    }

    /**
     * Nothing is switched here; FastBle's enableLog turns its own log output on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /**
     * The timeout is ignored, so a notify, write, read or MTU request whose GATT callback never
     * comes stays pending for good. FastBle instead fails such an operation with a timeout after
     * the operate time, which is 5000 ms unless set.
     */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public BleManager setReConnectCount(int count) {
        return setReConnectCount(count, 5000);
    }

    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = Math.max(0, count);
        this.reConnectInterval = Math.max(0, interval);
        return this;
    }

    /**
     * The number is ignored and writes are never split. In FastBle it sets the packet size, 20
     * bytes unless set, into which write cuts longer data.
     */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
        }
        return this;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    /** Scans for the time of the scan rule; devices passing the rule are reported once each. */
    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable() || bluetoothAdapter.getBluetoothLeScanner() == null) {
            callback.onScanStarted(false);
            return;
        }
        cancelScan();
        final BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        List<ScanFilter> filters = new ArrayList<>();
        if (scanRuleConfig.getServiceUuids() != null) {
            for (UUID uuid : scanRuleConfig.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
                callback.onLeScan(device);
                if (scanRuleConfig.matches(device.getName(), device.getMac()) && !found.containsKey(device.getMac())) {
                    found.put(device.getMac(), device);
                    callback.onScanning(device);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                activeScan = null;
                callback.onScanFinished(new ArrayList<>(found.values()));
            }
        };
        activeScan = scanCallback;
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        callback.onScanStarted(true);
        handler.postDelayed(() -> {
            if (activeScan == scanCallback) {
                scanner.stopScan(scanCallback);
                activeScan = null;
                callback.onScanFinished(new ArrayList<>(found.values()));
            }
        }, scanRuleConfig.getScanTimeOut() > 0 ? scanRuleConfig.getScanTimeOut() : 10000);
    }

    public void cancelScan() {
        if (activeScan != null && bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(activeScan);
        }
        activeScan = null;
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(new BleDevice(null), new BleException(BleException.ERROR_CODE_OTHER, "bad address or no adapter: " + mac));
            return null;
        }
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (device == null || device.getDevice() == null) {
            throw new IllegalArgumentException("Not Found Device Exception Occurred!");
        }
        if (!isBlueEnable()) {
            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        // At the cap a new device is refused with a connect failure. FastBle instead keeps its
        // devices in a bounded map that disconnects the eldest one to make room.
        if (connections.size() >= maxConnectCount && !connections.containsKey(device.getMac())) {
            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "too many connections"));
            return null;
        }
        Connection old = connections.remove(device.getMac());
        if (old != null && old.gatt != null) {
            old.activeDisconnect = true;
            old.gatt.disconnect();
        }
        Connection connection = new Connection(device, callback);
        connections.put(device.getMac(), connection);
        if (callback != null) {
            callback.onStartConnect();
        }
        connection.open();
        return connection.gatt;
    }

    private Connection connected(BleDevice device) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private BluetoothGattCharacteristic characteristic(Connection connection, String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = connection.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = connected(device);
        if (connection == null) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, notifyUuid);
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without the client configuration descriptor counts as a success here;
        // FastBle reports it to the callback as a notify failure.
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.pendingNotify = callback;
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.pendingNotify = null;
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeDescriptor fail"));
        }
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        Connection connection = connected(device);
        if (connection == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, notifyUuid);
        if (characteristic == null) {
            return false;
        }
        connection.notifyCallbacks.remove(characteristic.getUuid());
        return connection.gatt.setCharacteristicNotification(characteristic, false);
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        if (data == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "data is Null!"));
            return;
        }
        Connection connection = connected(device);
        if (connection == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, writeUuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        // The whole array goes out in one characteristic write, and success is reported once as
        // packet 1 of 1. FastBle's write splits by default, so it sends data longer than the split
        // size as several packets and reports each one.
        characteristic.setValue(data);
        connection.pendingWrite = callback;
        connection.pendingWriteData = data;
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            connection.pendingWrite = null;
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
        }
    }

    public void read(BleDevice device, String serviceUuid, String readUuid, BleReadCallback callback) {
        Connection connection = connected(device);
        if (connection == null) {
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, readUuid);
        if (characteristic == null) {
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support read!"));
            return;
        }
        connection.pendingRead = callback;
        if (!connection.gatt.readCharacteristic(characteristic)) {
            connection.pendingRead = null;
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt readCharacteristic fail"));
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Connection connection = connected(device);
        if (connection == null) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        if (mtu > 512 || mtu < 23) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "requiredMtu should be in 23..512"));
            return;
        }
        connection.pendingMtu = callback;
        if (!connection.gatt.requestMtu(mtu)) {
            connection.pendingMtu = null;
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt requestMtu fail"));
        }
    }

    public boolean isConnected(BleDevice device) {
        return connected(device) != null;
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.connected;
    }

    public void disconnect(BleDevice device) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        if (connection != null && connection.gatt != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        handler.removeCallbacksAndMessages(null);
    }
}
