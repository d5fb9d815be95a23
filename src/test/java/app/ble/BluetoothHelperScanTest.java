package app.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalterex.app.phone.PhoneBluetooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import devices.BleStandIns;

/**
 * BLE search (e-dog, TPMS): the helper scans through FastBle for devices whose name matches the
 * accessory names and lists each once.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperScanTest {
    @Test
    public void scanListsOnlyAccessoriesByName() {
        BleManager.getInstance().init(ApplicationProvider.getApplicationContext());
        shadowOf(BleManager.getInstance().getBluetoothAdapter()).setEnabled(true);
        BleStandIns car = new BleStandIns("ACME_C1_5G", "12345678");
        PhoneBluetooth radio = PhoneBluetooth.inRange(car.all()); // the e-dog, tyre sensors, fridge and camera
        BluetoothHelper helper = new BluetoothHelper(ApplicationProvider.getApplicationContext());

        helper.scanDevices("BT_EDOG", "BLE_DOG", "BT_DOG");
        radio.advertise();
        radio.advertise();
        shadowOf(Looper.getMainLooper()).idle();

        List<BleDevice> found = helper.getDevices().getValue();
        assertEquals(1, found.size());
        assertEquals(car.edog.mac, found.get(0).getMac());
    }
}
