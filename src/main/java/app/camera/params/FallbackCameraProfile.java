package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of the honourrobot app and of RONGQIN devices: the base topics and option tables.
 */
public class FallbackCameraProfile extends DeviceProfile {

    public FallbackCameraProfile(Device device) {
        super(device);
    }

    public static DeviceProfile selectProfile(Device device) {
        return new FallbackCameraProfile(device);
    }
}
