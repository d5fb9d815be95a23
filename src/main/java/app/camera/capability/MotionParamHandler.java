/*
 * Device capability that differs from GPBaseCapability only when the capability loads, where it
 * resets the device's motion-check parameter. Its other overrides either do nothing or pass
 * straight through to the base class.
 */
package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;

public class MotionParamHandler extends GPBaseCapability {

    public MotionParamHandler(Device device){
        super(device);
    }

    @Override
    public void onCapabilityLoaded(Device device) {
        // Overwrites whatever motionCheck value the device object held with -1 each time the
        // capability is loaded.
        device.params.motionCheck = -1;
    }

    @Override
    public void onDeviceUpdated(Device device) {

    }

    @Override
    public BaseMsg applyGpidValues(Device device) {
        return super.applyGpidValues(device);
    }

    @Override
    public void parseSettings(ArrayList data, Device device, DeviceParamInfo deviceParamInfo) {
        super.parseSettings(data, device, deviceParamInfo);
    }
}
