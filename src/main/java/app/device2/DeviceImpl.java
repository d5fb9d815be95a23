/*
 * Concrete device type whose constructor only forwards the Device upward.
 */
package app.device2;

import com.dalterex.app.core.modules.camera.model.Device;

public class DeviceImpl extends DeviceBase {

    public DeviceImpl(Device device) {
        super(device);
    }

}
