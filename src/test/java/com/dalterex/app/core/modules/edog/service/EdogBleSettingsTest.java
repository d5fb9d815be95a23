package com.dalterex.app.core.modules.edog.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.launcher.AppNavigator;
import com.dalterex.app.phone.PhoneBluetooth;
import devices.BleStandIns;
import devices.EdogStandIn;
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
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * E-dog settings over BLE (jobs.md 1.R/1.E): EdgoBzServices, as the BLE search screen joins it, connects the SAD
 * e-dog through BluetoothHelper and FastBle, reads its identity and radar settings and writes one; UpdateService
 * upgrades its firmware. The e-dog is stubs/devices/EdogStandIn: each 0x7E frame written to AE01 gets its reply frame on AE02.
 */
@RunWith(RobolectricTestRunner.class)
public class EdogBleSettingsTest {
    private final EdogStandIn dog = new BleStandIns("ACME_C1_5G", "12345678").edog;
    private final String MAC = dog.mac;
    private final int[] radar = dog.radar;
    private EdgoBzServices edog;
    private PhoneBluetooth radio;

    @Before
    public void dogInRange() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        DalterexSDK.context = RuntimeEnvironment.getApplication();   // as the start's initBase sets it
        edog = new EdgoBzServices();
        shadowOf(BleManager.getInstance().getBluetoothAdapter()).setEnabled(true);
        radio = PhoneBluetooth.inRange(dog);
    }

    @After
    public void dogOutOfRange() {
        BleManager.getInstance().disconnectAllDevice();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's blocking call off the main thread while the main looper runs and the dog answers. */
    private <T> T call(Callable<T> job) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(job);
        answerUntil(result::isDone);
        return result.get();
    }

    /** Runs the main looper (the dog answers each command the app writes) until done holds. */
    private void answerUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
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
            radio.advertise();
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
        assertEquals(2, settings.edogRadarParam.volume);
        assertEquals(120, settings.edogRadarParam.maxSpeedLimit);
    }

    @Test
    public void changedSettingReachesTheDogAndARefusalIsReported() throws Exception {
        call(() -> edog.connectByMacAddress(MAC, 1));
        BtEDogDeviceRequest louder = new BtEDogDeviceRequest();
        louder.volume = 6;
        assertTrue(call(() -> edog.setDeviceSettingInfo(louder)));
        assertArrayEquals(new int[]{6, 1, 4, 2, 0, 120}, radar);   // fields not in the request stay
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
        assertArrayEquals(firmware, this.dog.flashed.toByteArray());
        assertEquals(Arrays.asList(150L, 64L, 128L, true), seen);
        assertEquals("8", call(() -> shared.getDeviceInfo(new Device())).edogVersion); // the dog reads its new version
    }
}
