package app.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * BLE search (e-dog, TPMS): the helper scans through FastBle for devices whose name matches the
 * accessory names and lists each once.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperScanTest {
    /** The radio reports one advertising device to the running scan. */
    private static void advertise(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
        }
    }

    @Test
    public void scanListsOnlyAccessoriesByName() {
        BleManager.getInstance().init(ApplicationProvider.getApplicationContext());
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothHelper helper = new BluetoothHelper(ApplicationProvider.getApplicationContext());

        helper.scanDevices("BT_EDOG", "BLE_DOG", "BT_DOG");
        advertise(adapter, "11:22:33:44:55:01", "BT_EDOG_X1");
        advertise(adapter, "11:22:33:44:55:02", "HEADPHONES");
        advertise(adapter, "11:22:33:44:55:01", "BT_EDOG_X1");
        shadowOf(Looper.getMainLooper()).idle();

        List<BleDevice> found = helper.getDevices().getValue();
        assertEquals(1, found.size());
        assertEquals("11:22:33:44:55:01", found.get(0).getMac());
    }
}
