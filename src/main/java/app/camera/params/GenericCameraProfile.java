package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of the aiguozhe app: the base topics and option tables.
 */
public class GenericCameraProfile extends DeviceProfile {

    public GenericCameraProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new GenericCameraProfile(device);
    }
}
