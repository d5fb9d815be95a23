package com.dalterex.app.core.modules.edog.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.os.Looper;
import com.clj.fastble.BleManager;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.UUID;
import java.util.concurrent.*;

/**
 * E-dog settings over BLE (jobs.md 1.R/1.E): EdgoBzServices, as the BLE search screen joins it, connects the SAD
 * e-dog through BluetoothHelper and FastBle, reads its identity and radar settings and writes one. The test plays
 * the e-dog: each 0x7E frame written to AE01 gets its reply frame on AE02.
 */
@RunWith(RobolectricTestRunner.class)
public class EdogBleSettingsTest {
    private static final String MAC = "11:22:33:44:55:66";
    private final BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(uuid("ae01"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
    private final BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(uuid("ae02"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final int[] radar = {4, 2, 10, 1, 0, 120};   // volume, light, speed comp., voice, -, max speed
    private BluetoothGatt gatt;
    private byte[] answered;
    private EdgoBzServices edog;

    private static UUID uuid(String s) { return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb"); }

    @Before
    public void dogInRange() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        DalterexSDK.context = RuntimeEnvironment.getApplication();   // as the start's initBase sets it
        edog = new EdgoBzServices();
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothGattService service = new BluetoothGattService(uuid("ae30"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        shadowOf(adapter.getRemoteDevice(MAC)).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service);
            shadowOf(g).allowCharacteristicNotification(out);
            g.connect();
        });
    }

    @After
    public void dogOutOfRange() {
        BleManager.getInstance().disconnectAllDevice();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The e-dog's reply frame: 7E id len(2) payload sum(2) 7E. */
    private byte[] answer(byte[] cmd) {
        int[] p;
        if (cmd[1] == 0x01) p = new int[]{0x81, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 2, 1, 7, 0};
        else if (cmd[1] == 0x12) p = new int[]{0x92, radar[0], radar[1], radar[2], radar[3], radar[4], radar[5]};
        else if (cmd[1] != 0x13) p = new int[]{0x7F};
        else if ((cmd[4] & 0xFF) != 0xFF && cmd[4] > 7) p = new int[]{0x83, 1};   // volume out of range
        else {
            for (int i = 0; i < 4; i++) if ((cmd[4 + i] & 0xFF) != 0xFF) radar[i] = cmd[4 + i];
            if ((cmd[10] & 0xFF) != 0xFF) radar[5] = cmd[10] & 0xFF;
            p = new int[]{0x83, 0};
        }
        byte[] f = new byte[p.length + 6];
        f[0] = 0x7E; f[1] = (byte) p[0]; f[3] = (byte) (p.length - 1); f[f.length - 1] = 0x7E;
        for (int i = 1; i < p.length; i++) f[3 + i] = (byte) p[i];
        return f;
    }

    /** Runs the app's blocking call off the main thread while the main looper runs and the dog answers. */
    private <T> T call(Callable<T> job) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(job);
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] cmd = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
            if (cmd != null && cmd != answered) {
                out.setValue(answer(answered = cmd));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, out);
            }
            Thread.sleep(5);
        }
        return result.get();
    }

    @Test
    public void connectReadsIdentityAndRadarSettings() throws Exception {
        assertTrue(call(() -> edog.connectByMacAddress(MAC, 1)));
        Device dog = call(() -> edog.getDeviceInfo(new Device()));
        assertEquals(MAC, dog.bssid);
        assertEquals("258", dog.version);
        assertEquals("BT_EDOG", dog.edogModel);
        edog.updateDevice(dog);
        Device settings = call(() -> edog.loadDeviceSettingInfo());
        assertEquals(4, settings.edogRadarParam.volume);
        assertEquals(120, settings.edogRadarParam.maxSpeedLimit);
    }

    @Test
    public void changedSettingReachesTheDogAndARefusalIsReported() throws Exception {
        call(() -> edog.connectByMacAddress(MAC, 1));
        BtEDogDeviceRequest louder = new BtEDogDeviceRequest();
        louder.volume = 6;
        assertTrue(call(() -> edog.setDeviceSettingInfo(louder)));
        assertArrayEquals(new int[]{6, 2, 10, 1, 0, 120}, radar);   // fields not in the request stay
        louder.volume = 9;
        assertFalse(call(() -> edog.setDeviceSettingInfo(louder)));
        assertEquals(6, radar[0]);
        assertFalse(edog.connectByMacAddress(MAC, 9));   // no sender for an unknown e-dog type
    }
}
