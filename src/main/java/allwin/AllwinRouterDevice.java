package allwin;

import app.capability.DeviceCapabilityBase;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Capabilities of an Allwinner router device (devApiType 6); it keeps the base answers.
 */
public class AllwinRouterDevice extends DeviceCapabilityBase {
    public AllwinRouterDevice(Device device) {
        super(device);
    }
}
