package com.dalterex.app.custom.papago;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.api.CloudJobs;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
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
    private CameraService camera;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        camera = DalterexSDK.getModule(CameraService.class);
        camera.setTempDeviceList(null);
    }

    @After
    public void stopApp() {
        CloudJobs.stopApp();
    }

    private PPGAddTireCarActivity pick(boolean fourWheels) {
        PPGAddTireCarActivity screen = Robolectric.buildActivity(PPGAddTireCarActivity.class).setup().get();
        (fourWheels ? screen.binding.roundTextFirst : screen.binding.roundTextSecond).performClick();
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
            assertEquals(i + 2, tyres.get(i).getInstallPosition());
        }

        pick(false);
        assertEquals(2, camera.tempDeviceList.size());
        assertEquals(7, camera.tempDeviceList.get(1).getUseType());
        assertEquals(1, camera.tempDeviceList.get(1).getInstallPosition());
    }

    @Test
    public void withoutAlarmPermissionNothingIsAddedYet() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        PPGAddTireCarActivity screen = pick(true);
        assertFalse(screen.isFinishing());
        assertNull(camera.tempDeviceList);
    }
}
