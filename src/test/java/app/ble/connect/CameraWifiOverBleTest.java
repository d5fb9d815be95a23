package app.ble.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.api.CloudJobs;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.phone.PhoneBluetooth;
import com.dalterex.app.phone.PhoneWifi;
import com.dalterex.app.ui.activity.CameraGuideActivity;
import devices.BleAccessoryStandIn;
import devices.BleStandIns;
import devices.BleWifiCameraStandIn;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.util.*;
import java.util.function.BooleanSupplier;

/**
 * BLE-assisted camera Wi-Fi (jobs.md 1.R, BtSearchConnectCameraDialog's model): the camera found over BLE tells
 * its brand and model, then, after a challenge it must answer with its code, its Wi-Fi name and password, and opens
 * its Wi-Fi when asked. The camera is stubs/devices/BleWifiCameraStandIn (characteristic 8888 of service 180A).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiOverBleTest {
    private BtSearchConnectCameraViewModel model;
    private BleWifiCameraStandIn camera;
    private BleDevice found;

    @Before
    public void cameraInRange() throws Exception {
        CloudJobs.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        model = new BtSearchConnectCameraViewModel();
        model.getBleDevicesLiveData();   // the dialog observes the scan list: the BLE helper starts
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        camera = new BleStandIns("ACME_C1_5G", "12345678").camera;
        PhoneBluetooth.inRange(camera);
        found = new BleDevice(adapter.getRemoteDevice(camera.mac));
    }

    @After
    public void stop() {
        BleManager.getInstance().disconnectAllDevice();
        shadowOf(Looper.getMainLooper()).idle();
        CloudJobs.stopApp();
    }

    /** Runs the main looper, its clock going on (the camera advertises each second), until the condition holds (30 s at most: the Wi-Fi steps wait 3 s each). */
    private void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        }
    }

    /** The add-camera guide's Bluetooth step: its search lists the camera, a tap on it and on its card reads its Wi-Fi, the phone joins it. */
    @Test
    public void guideReadsTheCameraWifiOverBleAndReturnsItOnceJoined() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        ActivityController<CameraGuideActivity> screen = Robolectric.buildActivity(CameraGuideActivity.class).setup();
        CameraGuideActivity guide = screen.get();
        try {
            guide.actionBtn.performClick(); // step 2: the search for the cameras by the app's tag
            until(() -> guide.searchDialog != null && guide.searchDialog.isVisible());
            RecyclerView cameras = guide.searchDialog.contentView.findViewById(R.id.searchDeviceList);
            until(() -> cameras.getChildCount() > 0);
            cameras.getChildAt(0).findViewById(R.id.device_text).performClick(); // the row's table view takes the tap
            until(() -> guide.cameraViewModel.getFoundDevice().getValue() != null);
            ConnectivityManager phone = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            int requests = shadowOf(phone).getNetworkCallbacks().size();
            guide.searchDialog.contentView.findViewById(R.id.contentLayout).performClick();
            until(() -> shadowOf(phone).getNetworkCallbacks().size() > requests); // the app asks for the Wi-Fi it read over BLE
            PhoneWifi.join(camera.ssid, "192.168.1.254"); // the phone joins it
            until(guide::isFinishing);
            VWifiInfo wifi = (VWifiInfo) shadowOf(guide).getResultIntent().getSerializableExtra("device_wifi_info");
            assertEquals(camera.ssid + " " + camera.password, wifi.ssid + " " + wifi.password);
        } finally {
            PhoneWifi.leave();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void cameraFoundOverBleTellsBrandAndModel() throws Exception {
        model.connectBle(found);
        until(() -> model.getFoundDevice().getValue() != null);
        Device device = model.getFoundDevice().getValue();
        assertEquals("ACME", device.brand);
        assertEquals("C1", device.model);
        assertEquals(camera.mac, device.bssid);
    }

    /** A camera that never answers the Wi-Fi query over BLE ends as a failed connection, not an endless wait. */
    @Test
    public void wifiQueryWithoutReplyEndsAsFailure() throws Exception {
        BleAccessoryStandIn silent = new BleAccessoryStandIn("33:44:55:66:77:88", "GKUGO_C1") {
            { offer("180a", "8888", WRITE | NOTIFY | READ); }
            @Override public void written(String characteristic, byte[] value) { }
        };
        PhoneBluetooth.inRange(silent);
        Device device = new Device();
        device.bssid = silent.mac;
        model.connectWifiDevice(device);
        until(() -> model.getStatus().getValue() != null);
        assertEquals(Integer.valueOf(BtSearchConnectCameraViewModel.STATUS_CONNECT_BT_FAIL), model.getStatus().getValue());
    }

    @Test
    public void wifiIsReadOnlyFromACameraThatAnswersTheChallenge() throws Exception {
        model.connectBle(found);
        until(() -> model.getFoundDevice().getValue() != null);
        model.connectCameraWifi(model.getFoundDevice().getValue());
        until(() -> camera.heard.size() == 6);
        // its Wi-Fi was off: opened, then on after a while
        assertEquals(Arrays.asList("GetDeviceInfo", "Check", "GetWiFiInfo", "CheckWiFiStatus", "OpenWiFi", "CheckWiFiStatus"), camera.heard);
        assertEquals("12345678", model.getParamMap().get("PWD"));

        camera.codeKey = 0; // a camera that does not know the app's code
        camera.heard.clear();
        model.getStatus().setValue(null);
        model.connectCameraWifi(model.getFoundDevice().getValue());
        until(() -> Integer.valueOf(BtSearchConnectCameraViewModel.STATUS_CONNECT_BT_FAIL).equals(model.getStatus().getValue()));
        assertEquals(BtSearchConnectCameraViewModel.STATUS_CONNECT_BT_FAIL, (int) model.getStatus().getValue());
        assertEquals(Collections.singletonList("Check"), camera.heard);
    }
}
