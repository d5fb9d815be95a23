/*
 * Checks that starting the main screen registers the phone and a saved camera with the cloud that
 * CloudJobs runs. The test starts the app, puts the phone online, saves one camera, builds
 * MainActivity and then reads the cloud's held device tables.
 */
package com.dalterex.app.core.modules.msger.service;

import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;
import java.util.Map;
import app.api.CloudJobs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Terminal registration (jobs.md 1.P): the main screen, on resume, registers the phone and its saved cameras with the cloud. */
@RunWith(RobolectricTestRunner.class)
public class TerminalRegistrationTest {

    /**
     * Runs even when an assertion fails, so the next test starts a fresh app.
     */
    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void mainScreenRegistersThePhoneAndItsCamera() throws Exception {
        CloudJobs.startApp();
        CloudJobs.phoneOnline();
        Device d = new Device();
        d.devType = 1;
        // ssid and devUuid share one nanoTime-based value, which is unique on each run.
        d.ssid = d.devUuid = "NVT_" + System.nanoTime();
        DalterexSDK.getModule(CameraService.class).saveDevice(d, true);

        Robolectric.buildActivity(MainActivity.class).setup();
        // held returns the cloud's stored table, which is read live by the checks below.
        Map<?, ?> devs = (Map<?, ?>) CloudJobs.held("devices", "devs");
        Map<?, ?> phones = (Map<?, ?>) CloudJobs.held("devices", "phones");
        // Registration happens after setup returns, so this waits up to 10 seconds.
        assertTrue("camera registered", CameraScreens.await(() -> devs.containsKey(d.devUuid), 10_000));
        // Checked once, with no wait of its own, after the camera shows up.
        assertTrue("phone registered", phones.containsKey(PhoneService.getImei()));
    }
}
