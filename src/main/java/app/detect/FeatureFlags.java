package app.detect;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

/**
 * App-wide switches that TrackUtils checks before the per-device rules.
 */
public class FeatureFlags {

    /** No app mode turns the device GPS tracks off globally; the device rules decide. */
    public static boolean isGpsDisabled() {
        return false;
    }

    /** The e-dog (useType 5) device connected now, or null when there is none. */
    public static Object getCardState() {
        return DalterexSDK.getModule(CameraService.class).getCurrentConnectedEDogDevice();
    }
}
