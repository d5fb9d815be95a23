/*
 * Sets a device's feature flags from the global app mode, starting with primary and secondary on,
 * and reports both capability checks as supported.
 */
package app.camera.api;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import app.capability.DeviceCapabilityBase;

public class ModeFeatureSettings extends DeviceCapabilityBase {
    public ModeFeatureSettings(Device mDevice) {
        super(mDevice);

        primaryFeature = true;
        secondaryFeature = true;

        // The looking mode clears both flags, motocam and skycamm clear only the primary one,
        // papago, gocam and gosafe add the mode-specific feature, and any other mode keeps the
        // defaults.
        if (DalterexSDK.appMode == AppMode.looking) {
            primaryFeature = false;
            secondaryFeature = false;
        } else if (DalterexSDK.appMode == AppMode.motocam) {
            primaryFeature = false;
        } else if (DalterexSDK.appMode == AppMode.papago ||
                DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            modeSpecificFeature = true;
        } else if (DalterexSDK.appMode == AppMode.skycamm) {
            primaryFeature = false;
        }
    }

    /**
     * This returns true in every case, whatever the flags set above.
     */
    @Override
    public boolean isCapabilitySupported() {
        return true;
    }

    @Override
    public boolean isExtendedCapabilitySupported() {
        return true;
    }
}
