/*
 * Abstract device type; only forwards the Device to ModeFeatureSettings, adding nothing.
 */
package app.device2;

import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.api.ModeFeatureSettings;

public abstract class DeviceBase extends ModeFeatureSettings {

    public DeviceBase(Device device) {
        super(device);
    }
}
