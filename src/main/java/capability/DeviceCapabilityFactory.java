package capability;

import app.capability.DeviceCapabilityBase;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Makes the capability handler of a devApiType 4 device.
 */
public class DeviceCapabilityFactory {
    public static DeviceCapabilityBase create(Device device) {
        return new DeviceCapabilityBase(device);
    }
}
