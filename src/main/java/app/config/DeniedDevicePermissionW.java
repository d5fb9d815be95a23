/*
 * Rejects every device without reading the Device argument, yet reports not restricted; everything
 * else follows BaseModel.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * W Denied Permission Type.
 */
public class DeniedDevicePermissionW extends BaseModel {

    @Override
    public boolean isDeviceAllowed(Device device) {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
