/*
 * Checks the static rules in DeviceRules that the connect and album jobs depend on. Brand matching
 * is tested in three app modes, locked-clip deletion on a Novatek-type device, and how new device
 * ids avoid clashes and gain a model prefix only once. DalterexSDK.appMode is a shared static
 * field, so it is saved before each test and put back after it, so later tests see the mode they
 * expect.
 */
package app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The rules the connect and album jobs rest on: which brands an app may connect, locked-clip deletion, new device ids. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {
    private AppMode mode;

    @Before
    public void keepMode() {
        mode = DalterexSDK.appMode;
    }

    @After
    public void restoreMode() {
        DalterexSDK.appMode = mode;
    }

    @Test
    public void brandLockedAppsConnectOnlyTheirBrand() {
        Device dev = new Device();
        dev.brand = "OTHER";
        // In papago mode the brand field decides: "OTHER" is refused and "papago" accepted.
        DalterexSDK.appMode = AppMode.papago;
        assertFalse(DeviceRules.isBrandMatchingMode(dev));
        dev.brand = "papago";
        assertTrue(DeviceRules.isBrandMatchingMode(dev));
        // In feichang mode the version decides even with the brand still "papago": FC_V1.2 passes
        // and XY_V1.2 does not.
        DalterexSDK.appMode = AppMode.feichang;
        dev.setVersion("FC_V1.2");
        assertTrue(DeviceRules.isBrandMatchingMode(dev));
        dev.setVersion("XY_V1.2");
        assertFalse(DeviceRules.isBrandMatchingMode(dev));
        // In fitcamx mode a null brand is still accepted.
        DalterexSDK.appMode = AppMode.fitcamx;
        dev.brand = null;
        assertTrue(DeviceRules.isBrandMatchingMode(dev));
    }

    @Test
    public void lockedClipsStayUnlessTheCameraAllowsIt() {
        DalterexSDK.appMode = AppMode.papago;
        Device nvt = new Device();
        nvt.devType = 1;
        // With the capacity flag left as constructed, deletion is refused. A value of 0 allows it
        // and 1 refuses it.
        assertFalse("a Novatek camera that never said", DeviceRules.canDeleteLockedVideo(nvt));
        nvt.capacity.cannotDeleteLockVideo = 0;
        assertTrue(DeviceRules.canDeleteLockedVideo(nvt));
        nvt.capacity.cannotDeleteLockVideo = 1;
        assertFalse(DeviceRules.canDeleteLockedVideo(nvt));
    }

    @Test
    public void newDeviceIdsAreUniqueAndModelPrefixedOnce() {
        Device known = new Device();
        known.devUuid = "CAM_WIFI";
        // "CAM_WIFI" already exists, so the new id gets "_1". A blank candidate falls back to the
        // IP address.
        assertEquals("CAM_WIFI_1", DeviceRules.generateUniqueDeviceId(Collections.singletonList(known), "CAM_WIFI", "192.168.1.254"));
        assertEquals("192.168.1.254", DeviceRules.generateUniqueDeviceId(Collections.singletonList(known), " ", "192.168.1.254"));
        Device found = new Device();
        found.model = "X5";
        found.devUuid = "CAM_WIFI";
        DeviceRules.normalizeDevUuid(found, false);
        // A second call must not prefix again: the id stays X5_CAM_WIFI, not X5_X5_CAM_WIFI.
        DeviceRules.normalizeDevUuid(found, false);
        assertEquals("X5_CAM_WIFI", found.devUuid);
    }
}
