package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of HUIXIN devices: the base topics and option tables.
 */
public class TvModeProfile extends DeviceProfile {

    public TvModeProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new TvModeProfile(device);
    }
}
