/*
 * Drives the Papago tyre-car setup screen under Robolectric and checks what it writes to the
 * camera module's temporary device list. It then follows a four-wheel car into the main camera
 * tab, where a simulated sensor is paired to a tapped place. startApp starts the app and clears
 * tempDeviceList, the state every test reads; stopApp restores the Viidure mode and stops the app.
 * pick opens the screen, taps a layout and drains the main looper, so each test grants or denies
 * the notification permission before calling it.
 */
package com.dalterex.app.custom.papago;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import app.api.CloudJobs;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.phone.PhoneBluetooth;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import devices.BleStandIns;
import org.robolectric.android.controller.ActivityController;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.List;

/**
 * Add a tyre car (jobs.md 1.R, Papago, route app/activity.add_tire_car): the layout the user picks gives the camera
 * tab one tyre place per wheel (2-wheel: places 0-1, use type 7; 4-wheel: places 2-5, use type 8), once the app may
 * post tyre alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTireCarTest {
    /**
     * Module that the setup screen fills; it is fetched again after each app start.
     */
    private CameraService camera;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        camera = DalterexSDK.getModule(CameraService.class);
        // Cleared so that the denied-permission test sees null rather than a list left by an
        // earlier test.
        camera.setTempDeviceList(null);
    }

    @After
    public void stopApp() {
        // One test switches to papago mode, so the default mode is put back before the next test
        // runs.
        DalterexSDK.appMode = AppMode.Viidure;
        CloudJobs.stopApp();
    }

    /**
     * The first round button picks the four-wheel layout and the second picks the two-wheel
     * layout.
     */
    private PPGAddTireCarActivity pick(boolean fourWheels) {
        PPGAddTireCarActivity screen = Robolectric.buildActivity(PPGAddTireCarActivity.class).setup().get();
        (fourWheels ? screen.binding.roundTextFirst : screen.binding.roundTextSecond).performClick();
        // Runs the tasks the click posted, so that finishing and the list write have happened
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void eachLayoutGivesOneTyrePlacePerWheel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        PPGAddTireCarActivity screen = pick(true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Device> tyres = camera.tempDeviceList;
        assertEquals(4, tyres.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(8, tyres.get(i).getUseType());
            // With the four-wheel layout the places run 2, 3, 4, 5 in list order.
            assertEquals(i + 2, tyres.get(i).getInstallPosition());
        }

        // A second pick replaces the list: it now holds two entries, and the last one is place 1.
        pick(false);
        assertEquals(2, camera.tempDeviceList.size());
        assertEquals(7, camera.tempDeviceList.get(1).getUseType());
        assertEquals(1, camera.tempDeviceList.get(1).getInstallPosition());
    }

    /** The camera tab's four-wheel car: a tapped place takes the sensor heard next; the leaking one shows its pressure and alarm. */
    @Test
    public void aTappedPlaceTakesTheSensorHeardAndShowsItsAlarm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        // Papago mode gives the main tab its tyre-car view; stopApp resets it.
        DalterexSDK.appMode = AppMode.papago;
        pick(true);
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        CameraScreens.idle(500);
        PhoneBluetooth radio = PhoneBluetooth.inRange(new BleStandIns("CAM", "12345678").tyres[2]); // leaking, below its limit
        tab.get().findViewById(R.id.image_4_2).performClick(); // rear left
        radio.advertise();
        CameraScreens.idle(500);
        // The list's first entry is the sensor paired through the tap.
        Device tyre = camera.getDeviceList().get(0);
        assertEquals("3C2B1C", tyre.bssid);
        assertEquals(4, tyre.getInstallPosition());
        TiredInfo info = JsonListUtils.fromJson(TiredInfo.class, tyre.extendInfo);
        TextView reading = tab.get().findViewById(R.id.text_6_2);
        // The shown text begins with the tyre reading formatted in the configured tyre unit.
        assertTrue(reading.getText().toString().startsWith(info.getTiredStr(DalterexSDK.configMgr.config.getTireUnit())));
        assertEquals(ContextCompat.getColor(tab.get(), R.color.red), reading.getCurrentTextColor());
        assertEquals(tab.get().getString(R.string.question_item_nine), ((TextView) tab.get().findViewById(R.id.round_text_view_4)).getText().toString());
        // Ends the tab's lifecycle so it does not outlive this test.
        tab.pause().stop().destroy();
    }

    @Test
    public void withoutAlarmPermissionNothingIsAddedYet() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        PPGAddTireCarActivity screen = pick(true);
        assertFalse(screen.isFinishing());
        // Without the permission the screen stays open and writes no list, so the null set in
        // startApp remains.
        assertNull(camera.tempDeviceList);
    }
}
