package event;

import app.capability.DeviceCapabilityBase;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Capabilities of an event camera (devApiType 8); it keeps the base answers.
 */
public class EventCameraDevice extends DeviceCapabilityBase {
    public EventCameraDevice(Device device) {
        super(device);
    }
}
