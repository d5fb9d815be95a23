package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of BUXINYUN devices: the base topics and option tables.
 */
public class ReducedMenuProfile extends DeviceProfile {

    public ReducedMenuProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new ReducedMenuProfile(device);
    }
}
