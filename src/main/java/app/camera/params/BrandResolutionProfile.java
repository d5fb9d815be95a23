package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of zh / zhizheng devices: the base topics and option tables.
 */
public class BrandResolutionProfile extends DeviceProfile {

    public BrandResolutionProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new BrandResolutionProfile(device);
    }
}
