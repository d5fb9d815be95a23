package nello;

import app.capability.DeviceCapabilityBase;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Capabilities of a Nello device (devApiType 5); it keeps the base answers.
 */
public class NelloDevice extends DeviceCapabilityBase {
    public NelloDevice(Device device) {
        super(device);
    }
}
