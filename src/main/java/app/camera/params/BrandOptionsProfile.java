package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of HAOWEI devices: the base topics and option tables.
 */
public class BrandOptionsProfile extends DeviceProfile {

    public BrandOptionsProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new BrandOptionsProfile(device);
    }
}
