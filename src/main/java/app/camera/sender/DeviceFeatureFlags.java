/*
 * Sets the per-device feature switches inherited from DeviceCapabilityBase. All switches start
 * enabled, and some are then turned off based on the device's sp, its model and the global
 * DalterexSDK.appMode.
 */
package app.camera.sender;

import app.capability.DeviceCapabilityBase;
import app.config.OemUtils;
import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;

public class DeviceFeatureFlags extends DeviceCapabilityBase {

    public DeviceFeatureFlags(Device device) {
        super(device);
        oemFeatureEnabled = true;
        variantFeatureEnabled = true;
        this.spFeatureEnabled = true;
        // Only an sp of exactly "HALO" (case-sensitive) clears spFeatureEnabled; a blank or null
        // sp leaves it on.
        if(!StringUtils.isBlank(device.sp) && device.sp.equals("HALO")) {
            this.spFeatureEnabled = false;
        }

        if(OemUtils.isAppMode(new AppMode[]{AppMode.onreal, AppMode.onreal2, AppMode.avylet})) {
            oemFeatureEnabled = false;
            variantFeatureEnabled = !OemUtils.isSpIn(device, "NELLO_SPECIAL");
            // The model match ignores case, so "mk100" becomes "MK100" and turns off both model
            // flags.
            if(!StringUtils.isBlank(device.model) && (device.model.toUpperCase(Locale.ENGLISH).startsWith("MK"))) {
                modelFeatureEnabled = false;
                modelExtraFeatureEnabled = false;
            }
        }
        else if(DalterexSDK.appMode != AppMode.papago && AppMode.gocam != DalterexSDK.appMode && DalterexSDK.appMode != AppMode.gosafe) {
            if(DalterexSDK.appMode == AppMode.looking) {
                oemFeatureEnabled = false;
                variantFeatureEnabled = false;

            }else if (DalterexSDK.appMode == AppMode.motocam) {
                oemFeatureEnabled = false;
            }
            else if (DalterexSDK.appMode == AppMode.skycamm) {
                oemFeatureEnabled = false;
            }

        }
        else {
            // Reached only for papago, gocam and gosafe, so the oem and variant flags stay true
            // here.
            brandFeatureEnabled = true;
            brandOptionEnabled = false;
            brandExtraOptionEnabled = false;
        }


        OemUtils.isSpIn(device, "LING_DU");
    }

    @Override
    public boolean hasEdogRadar() {
            // Only a ROADRAY sp (case-sensitive) with a non-blank edogModel gives true.
            if ("ROADRAY".equals(device.sp)) {
                return !StringUtils.isBlank(device.edogModel);
            }
        return false;
    }
}
