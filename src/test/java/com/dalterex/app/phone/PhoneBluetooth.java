// The phone's Bluetooth radio under Robolectric (host side, not part of the app): the BLE accessories in range (stubs/devices)
// advertise to the scans the app runs, each a second and when advertise() is called, and the GATT link the app opens to one
// comes up with its services; what the app writes goes to the accessory, and what the accessory notifies comes back.
package com.dalterex.app.phone;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.BleManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import devices.BleAccessoryStandIn;

public final class PhoneBluetooth {
    private final List<BleAccessoryStandIn> inRange = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < inRange.size(); i++) { // each at its own moment of the second, so the app hears each advert apart
                BleAccessoryStandIn a = inRange.get(i);
                main.postDelayed(() -> advertise(a), i * 1000L / inRange.size());
            }
            main.postDelayed(this, 1000);
        }
    };

    /** The accessories come in range of the phone, whose Bluetooth is on; their adverts reach running scans each second of the main thread's clock. */
    public static PhoneBluetooth inRange(BleAccessoryStandIn... accessories) {
        PhoneBluetooth radio = new PhoneBluetooth();
        shadowOf(adapter()).setEnabled(true);
        for (BleAccessoryStandIn a : accessories) {
            radio.inRange.add(a);
            BluetoothDevice device = adapter().getRemoteDevice(a.mac);
            shadowOf(device).setName(a.name);
            shadowOf(device).setGattConnectionInterceptor(gatt -> radio.link(gatt, a));
        }
        radio.main.postDelayed(radio.tick, 1000);
        return radio;
    }

    private static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        return adapter != null ? adapter : RuntimeEnvironment.getApplication().getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
    }

    /** Each accessory in range advertises once to every running scan (on the main thread, as the phone reports them). */
    public void advertise() {
        for (BleAccessoryStandIn a : inRange) {
            advertise(a);
        }
    }

    private void advertise(BleAccessoryStandIn a) {
        Set<BluetoothLeScanner> scanners = new LinkedHashSet<>();
        BluetoothAdapter own = BleManager.getInstance().getBluetoothAdapter();
        for (BluetoothAdapter adapter : new BluetoothAdapter[]{own, BluetoothAdapter.getDefaultAdapter()}) {
            if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) scanners.add(adapter.getBluetoothLeScanner());
        }
        for (BluetoothLeScanner scanner : scanners) {
            for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter().getRemoteDevice(a.mac),
                        record(a.advert()), -60, SystemClock.elapsedRealtimeNanos()));
            }
        }
    }

    private static ScanRecord record(byte[] advert) {
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) advert);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    /** The app's connectGatt reached the accessory: its services are offered, its link comes up, and writes go to it. */
    private void link(BluetoothGatt gatt, BleAccessoryStandIn a) {
        ShadowBluetoothGatt phone = shadowOf(gatt);
        Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
        for (Map.Entry<String, Map<String, Integer>> s : a.services.entrySet()) {
            BluetoothGattService service = new BluetoothGattService(uuid(s.getKey()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<String, Integer> c : s.getValue().entrySet()) {
                BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c.getKey()), c.getValue(), 0);
                service.addCharacteristic(ch);
                characteristics.put(ch.getUuid(), ch);
                if ((c.getValue() & BleAccessoryStandIn.NOTIFY) != 0) phone.allowCharacteristicNotification(ch);
                if ((c.getValue() & BleAccessoryStandIn.READ) != 0) ch.setValue(a.read(c.getKey()));
            }
            phone.addDiscoverableService(service);
        }
        BluetoothGattCallback app = phone.getGattCallback();
        phone.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                a.linked(state == BluetoothProfile.STATE_CONNECTED ? (c, value) -> {
                    BluetoothGattCharacteristic ch = characteristics.get(uuid(c));
                    ch.setValue(value);
                    app.onCharacteristicChanged(g, ch);
                } : null);
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                a.written(c.getUuid().toString().substring(4, 8), value);
                for (BluetoothGattCharacteristic ch : characteristics.values()) {
                    if ((ch.getProperties() & BleAccessoryStandIn.READ) != 0) ch.setValue(a.read(ch.getUuid().toString().substring(4, 8)));
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        gatt.connect();
    }
}
