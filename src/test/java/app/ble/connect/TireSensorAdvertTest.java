package app.ble.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.CloudJobs;
import com.clj.fastble.BleManager;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.phone.PhoneBluetooth;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BleAccessoryStandIn;
import devices.BleStandIns;

/**
 * Tire pressure sensors (TPMS) are not connected: the search screen reads each sensor's BLE
 * advertisement (marker AC 00 at byte 9, then voltage, pressure, temperature, alarm, version and
 * the sensor id; stubs/devices/TyreSensorStandIn) into a tire device.
 */
@RunWith(RobolectricTestRunner.class)
public class TireSensorAdvertTest {

    /** The sensors come in range and advertise once to the helper's running raw scan. */
    private Device scan(BtSearchViewModel vm, BleAccessoryStandIn... inRange) {
        EdgoBzServices.getInstance().bluetoothHelper.startScanning(false);
        PhoneBluetooth.inRange(inRange).advertise();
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

    /** One search (the helper's scanner lives as long as the app's BLE service): the e-dog's advert, then two sensors'. */
    @Test
    public void sensorAdvertsBecomeTireDevicesWithTheirAlarms() throws Exception {
        BtSearchViewModel vm = startSearch();
        BleStandIns car = new BleStandIns("ACME_C1_5G", "12345678");
        assertNull(scan(vm, car.edog));

        Device tire = scan(vm, car.tyres[0]);
        assertEquals("3C2B1A", tire.bssid);
        assertEquals("V2.3", tire.version);
        TiredInfo info = JsonListUtils.fromJson(TiredInfo.class, tire.extendInfo);
        assertEquals("251.52", info.tiredStr);
        assertEquals(25f, info.temperature, 0.01f);
        assertEquals(2.72f, info.voltValue, 0.001f);
        assertEquals(TiredInfo.NORMAL_STATUS, info.tireStatus);
        assertEquals(TiredInfo.NORMAL_STATUS, info.voltStatus);

        info = JsonListUtils.fromJson(TiredInfo.class, scan(vm, car.tyres[2]).extendInfo); // leaking, its battery low
        assertEquals(TiredInfo.LOW_STATUS, info.voltStatus);
        assertEquals(TiredInfo.LOW_STATUS, info.tireStatus);
    }
}
