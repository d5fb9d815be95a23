package com.dalterex.app.core.modules.edog.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.launcher.AppNavigator;
import com.clj.fastble.BleManager;
import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.ui.custom.edog.home.EdogSettingActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import listener.UpdateListener;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * E-dog settings over BLE (jobs.md 1.R/1.E): EdgoBzServices, as the BLE search screen joins it, connects the SAD
 * e-dog through BluetoothHelper and FastBle, reads its identity and radar settings and writes one; UpdateService
 * upgrades its firmware. The test plays the e-dog: each 0x7E frame written to AE01 gets its reply frame on AE02.
 */
@RunWith(RobolectricTestRunner.class)
public class EdogBleSettingsTest {
    private static final String MAC = "11:22:33:44:55:66";
    private final BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(uuid("ae01"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
    private final BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(uuid("ae02"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final int[] radar = {4, 2, 10, 1, 0, 120};   // volume, light, speed comp., voice, -, max speed
    private BluetoothGatt gatt;
    private byte[] answered;
    private final ByteArrayOutputStream flashed = new ByteArrayOutputStream();   // firmware the dog took
    private int firmwareSize;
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
        else if (cmd[1] == 0x04) p = nextChunk(firmwareSize = (cmd[8] & 0xFF) << 24 | (cmd[9] & 0xFF) << 16 | (cmd[10] & 0xFF) << 8 | cmd[11] & 0xFF);
        else if (cmd[1] == 0x05) {   // header of 14 (offset at 8, length at 12), then the chunk
            flashed.write(cmd, 18, (cmd[16] & 0xFF) << 8 | cmd[17] & 0xFF);
            p = flashed.size() < firmwareSize ? nextChunk(firmwareSize) : new int[]{0x86, 0, 0, 0, 0};
        }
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

    /** The dog asks for the next 64 bytes of the firmware from where it is (0x85: offset at 8, length at 12, low byte first). */
    private int[] nextChunk(int size) {
        int at = flashed.size(), len = Math.min(64, size - at);
        return new int[]{0x85, 0, 0, 0, 0, at & 0xFF, at >> 8 & 0xFF, at >> 16 & 0xFF, at >> 24, len & 0xFF, len >> 8};
    }

    /** Runs the app's blocking call off the main thread while the main looper runs and the dog answers. */
    private <T> T call(Callable<T> job) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(job);
        answerUntil(result::isDone);
        return result.get();
    }

    /** Runs the main looper, the dog answering each command the app writes, until done holds. */
    private void answerUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] cmd = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
            if (cmd != null && cmd != answered) {
                out.setValue(answer(answered = cmd));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, out);
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void searchScreenListsTheDogWhoseConnectSavesIt() throws Exception {
        app.api.CloudJobs.startApp();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppNavigator.openBtSearch(main); // as the Camera tab's e-dog connect button and device picker do
            BtSearchActivity search = Robolectric.buildActivity(BtSearchActivity.class, AppLaunch.awaitStarted(5000)).setup().get();
            BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
            answerUntil(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
            shadowOf(adapter.getRemoteDevice(MAC)).setName("BT_EDOG_X1");
            for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        new android.bluetooth.le.ScanResult(adapter.getRemoteDevice(MAC), null, -60, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView found = search.findViewById(R.id.deviceList);
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.connect_btn).performClick();
            answerUntil(search::isFinishing);
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(search).getResultCode());
            Device saved = DalterexSDK.getModule(CameraService.class).devDao.getDevicesOrderByAccessDate().get(0);
            assertEquals(MAC, saved.bssid);
        } finally {
            app.api.CloudJobs.stopApp();
        }
    }

    @Test
    public void settingsScreenOfTheSavedDogChangesItsVolume() throws Exception {
        app.api.CloudJobs.startApp();
        try {
            EdgoBzServices shared = EdgoBzServices.getInstance();
            CameraService cameras = DalterexSDK.getModule(CameraService.class);
            assertTrue(call(() -> shared.connectByMacAddress(MAC, 1))); // as the search screen connects and saves it
            Device dog = call(() -> shared.getDeviceInfo(cameras.deviceEDogBleDiscover(MAC)));
            shared.updateDevice(dog);
            cameras.saveDevice(dog, true);
            AppNavigator.openEdogSetting(Robolectric.buildActivity(android.app.Activity.class).setup().get(), dog.devUuid); // as the Camera tab's e-dog button
            EdogSettingActivity settings = Robolectric.buildActivity(EdogSettingActivity.class, AppLaunch.awaitStarted(5000)).setup().get();
            android.view.ViewGroup rows = settings.binding.fcSettingFirst;
            answerUntil(() -> rows.getChildCount() > 2); // the group's line and name, then its rows
            for (int i = 0; i < rows.getChildCount(); i++) { // the volume row: low, middle, high
                Object item = rows.getChildAt(i).getTag();
                if (item instanceof app.detect.SettingItem && "speaker_volume".equals(((app.detect.SettingItem) item).key)) rows.getChildAt(i).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            BottomSelectDialog levels = (BottomSelectDialog) settings.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BottomSelectDialog).findFirst().get();
            levels.selectListener.onItemSelected(levels, null, 2); // a tap on "high" (Robolectric lays out no rows in a sheet)
            answerUntil(() -> radar[0] == 3);
            assertEquals(3, radar[0]);
        } finally {
            app.api.CloudJobs.stopApp();
        }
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

    @Test
    public void firmwareUpgradeSendsTheFileInTheChunksTheDogAsksFor() throws Exception {
        app.api.CloudJobs.startApp();   // UpdateService, and the folder the firmware is downloaded to
        EdgoBzServices shared = EdgoBzServices.getInstance();   // the one BtSearchViewModel connects and UpdateService uses
        assertTrue(call(() -> shared.connectByMacAddress(MAC, 1)));
        Device dog = call(() -> shared.getDeviceInfo(new Device()));
        dog.useType = 5;
        Version version = new Version();
        version.category = Version.CAT_EDOG;
        version.model = UpdateService.makeUpdateEdogUmodel(dog);
        version.version = "8";
        version.downloadPath = "https://example.com/edog/E1_OS_8.bin";
        byte[] firmware = new byte[150];
        Arrays.fill(firmware, (byte) 'f');
        Files.write(Paths.get(version.localPath = version.getLocalPathByDownloadPath()), firmware);
        List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        UpdateListener listener = new UpdateListener() {
            public void onUpdateDone(boolean isSendDone, boolean isInstallDone) { seen.add(isInstallDone); }
            public void onStart(long totalSize) { seen.add(totalSize); }
            public void onUploadSize(long uploadedSize) { seen.add(uploadedSize); }
            public void onFinish(String path, String response) { }
            public void onUpError(Exception e) { seen.add(e); }
        };
        assertTrue(call(() -> DalterexSDK.getModule(UpdateService.class).updateDev(dog, version, listener)));
        assertArrayEquals(firmware, flashed.toByteArray());
        assertEquals(Arrays.asList(150L, 64L, 128L, true), seen);
    }
}
