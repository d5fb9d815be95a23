package app.ble.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.os.Looper;
import app.api.CloudJobs;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;
import java.util.function.BooleanSupplier;

/**
 * BLE-assisted camera Wi-Fi (jobs.md 1.R, BtSearchConnectCameraDialog's model): the camera found over BLE tells
 * its brand and model, then, after a challenge it must answer with its code, its Wi-Fi name and password.
 * The test plays the camera on characteristic 8888 of service 180A.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiOverBleTest {
    private final BluetoothGattCharacteristic pipe = new BluetoothGattCharacteristic(
            UUID.fromString("00008888-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, 0);
    private final List<String> asked = new ArrayList<>();
    private BluetoothGatt gatt;
    private byte[] answered;
    private boolean knowsCode = true;
    private BtSearchConnectCameraViewModel model;
    private BleDevice camera;

    @Before
    public void cameraInRange() throws Exception {
        CloudJobs.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        model = new BtSearchConnectCameraViewModel();
        model.getBleDevicesLiveData();   // the dialog observes the scan list: the BLE helper starts
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(pipe);
        BluetoothDevice remote = adapter.getRemoteDevice("22:33:44:55:66:77");
        shadowOf(remote).setName("ACME_C1_YN");
        shadowOf(remote).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service);
            shadowOf(g).allowCharacteristicNotification(pipe);
            g.connect();
        });
        camera = new BleDevice(remote);
    }

    @After
    public void stop() {
        BleManager.getInstance().disconnectAllDevice();
        shadowOf(Looper.getMainLooper()).idle();
        CloudJobs.stopApp();
    }

    private String answer(String cmd) {
        asked.add(cmd.split("=")[0]);
        if (cmd.equals("GetDeviceInfo")) return "SP=YN,Brand=ACME,Model=C1";
        if (cmd.startsWith("Check=")) return "Check=" + (knowsCode ? ParseUtils.encodeCheckCode(cmd.substring(6), 'Y', 'N') : "0");
        if (cmd.equals("GetWiFiInfo")) return "SSID=ACME_C1_5G,PWD=12345678";
        return cmd.equals("CheckWiFiStatus") ? "WiFiStatus=0" : "WiFiStatus=-1";   // Wi-Fi off, and OpenWiFi fails
    }

    /** Runs the main looper and answers the camera's notifications until the condition holds (30 s at most: the Wi-Fi steps wait 3 s each). */
    private void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] cmd = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
            if (cmd != null && cmd != answered) {
                pipe.setValue(answer(new String(answered = cmd)).getBytes());
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, pipe);
            }
        }
    }

    @Test
    public void cameraFoundOverBleTellsBrandAndModel() throws Exception {
        model.connectBle(camera);
        until(() -> model.getFoundDevice().getValue() != null);
        Device found = model.getFoundDevice().getValue();
        assertEquals("ACME", found.brand);
        assertEquals("C1", found.model);
        assertEquals("22:33:44:55:66:77", found.bssid);
    }

    @Test
    public void wifiIsReadOnlyFromACameraThatAnswersTheChallenge() throws Exception {
        model.connectBle(camera);
        until(() -> model.getFoundDevice().getValue() != null);
        model.connectCameraWifi(model.getFoundDevice().getValue());
        until(() -> model.getStatus().getValue() != null);
        assertEquals(Arrays.asList("GetDeviceInfo", "Check", "GetWiFiInfo", "CheckWiFiStatus", "OpenWiFi"), asked);
        assertEquals("12345678", model.getParamMap().get("PWD"));
        assertEquals(BtSearchConnectCameraViewModel.STATUS_CONNECT_BT_FAIL, (int) model.getStatus().getValue());

        knowsCode = false;
        asked.clear();
        model.getStatus().setValue(null);
        model.connectCameraWifi(model.getFoundDevice().getValue());
        until(() -> model.getStatus().getValue() != null);
        assertEquals(Collections.singletonList("Check"), asked);
    }
}
