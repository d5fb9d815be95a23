/*
 * Sets the capability flags for a wrapped Device: settings, mic and playback are always on, GPS is
 * added in two app modes, and a later check turns the mic back off in one mode.
 */
package app.devicesettings;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.capability.DeviceCapabilityBase;

public class AppSpecificDevice extends DeviceCapabilityBase {

    public AppSpecificDevice(Device device) {
        super(device);
        supportsSettings = true;
        supportsMic = true;
        supportsPlayback = true;
        if (DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe
                ) {
            supportsGps = true;
        }

        // This check runs after the defaults, so clearing the mic here overrides the true set
        // above.
        if (DalterexSDK.appMode == AppMode.skycamm) {
            supportsMic = false;
        }
    }

    public static AppSpecificDevice create(Device device) {
        return new AppSpecificDevice(device);
    }
}
