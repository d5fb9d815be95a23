package app.camera.params;

import com.dalterex.app.core.modules.camera.model.Device;

import device.settings.DeviceProfile;

/**
 * Profile of XD devices (helloxd app): the base topics and option tables.
 */
public class VoltageCameraProfile extends DeviceProfile {

    public VoltageCameraProfile(Device device) {
        super(device);
    }

    public static DeviceProfile forDevice(Device device) {
        return new VoltageCameraProfile(device);
    }
}
