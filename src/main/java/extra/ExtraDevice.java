package extra;

import app.capability.DeviceCapabilityBase;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Capabilities of a devApiType 9 device; it keeps the base answers.
 */
public class ExtraDevice extends DeviceCapabilityBase {
    public ExtraDevice(Device device) {
        super(device);
    }
}
