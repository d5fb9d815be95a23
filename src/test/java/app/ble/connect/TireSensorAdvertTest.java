package app.ble.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import app.api.CloudJobs;
import app.ble.BluetoothHelper;
import com.clj.fastble.BleManager;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tire pressure sensors (TPMS) are not connected: the search screen reads each sensor's BLE
 * advertisement (marker AC 00 at byte 9, then voltage, pressure, temperature, alarm, version and
 * the sensor id) into a tire device.
 */
@RunWith(RobolectricTestRunner.class)
public class TireSensorAdvertTest {

    private static byte[] advert(int marker, int volt, int pressure, int temp, int alarm) {
        byte[] b = new byte[30];
        b[0] = 2; b[1] = 1; b[2] = 6;           // flags
        b[3] = 26; b[4] = (byte) 0xFF;          // manufacturer data up to the end
        b[9] = (byte) marker; b[10] = 0;
        b[11] = (byte) volt; b[12] = (byte) pressure; b[13] = (byte) temp; b[14] = (byte) alarm; b[15] = 23;
        b[23] = 0x1a; b[24] = 0x2b; b[25] = 0x3c;
        return b;
    }

    /** The radio reports one advert to the helper's running raw scan. */
    private Device scan(BtSearchViewModel vm, String mac, byte[] record) throws Exception {
        BluetoothHelper helper = EdgoBzServices.getInstance().bluetoothHelper;
        helper.startScanning(false);
        BluetoothDevice sensor = helper.scanner.adapter.getRemoteDevice(mac);
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        for (ScanCallback running : shadowOf(helper.scanner.leScanner).getScanCallbacks()) {
            running.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(sensor, scanRecord, -60, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return vm.getDeviceLiveData().getValue();
    }

    /** The started app's e-dog/TPMS service owns the BLE helper; the radio is on. */
    private BtSearchViewModel startSearch() throws Exception {
        CloudJobs.startApp();
        EdgoBzServices.getInstance();
        shadowOf(BleManager.getInstance().getBluetoothAdapter()).setEnabled(true);
        return new BtSearchViewModel();
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** One search (the helper's scanner lives as long as the app's BLE service): foreign, normal, then alarm adverts. */
    @Test
    public void sensorAdvertsBecomeTireDevicesWithTheirAlarms() throws Exception {
        BtSearchViewModel vm = startSearch();
        assertNull(scan(vm, "11:22:33:44:55:67", advert(0x12, 150, 80, 80, 0)));

        Device tire = scan(vm, "11:22:33:44:55:66", advert(0xAC, 150, 80, 80, 0));
        assertEquals("3C2B1A", tire.bssid);
        assertEquals("V2.3", tire.version);
        TiredInfo info = JsonListUtils.fromJson(TiredInfo.class, tire.extendInfo);
        assertEquals("251.52", info.tiredStr);
        assertEquals(25f, info.temperature, 0.01f);
        assertEquals(2.72f, info.voltValue, 0.001f);
        assertEquals(TiredInfo.NORMAL_STATUS, info.tireStatus);
        assertEquals(TiredInfo.NORMAL_STATUS, info.voltStatus);

        info = JsonListUtils.fromJson(TiredInfo.class, scan(vm, "11:22:33:44:55:68", advert(0xAC, 127, 80, 80, 1)).extendInfo);
        assertEquals(TiredInfo.LOW_STATUS, info.voltStatus);
        assertEquals(TiredInfo.LOW_STATUS, info.tireStatus);
    }
}
