package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of FH (fenghang) devices: the base topics and option tables.
 */
public class FhProfile extends DeviceProfile {

    public FhProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new FhProfile(device);
    }
}
