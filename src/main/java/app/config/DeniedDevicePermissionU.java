/*
 * Rejects every device, null included, because the Device argument is never read; other queries
 * follow BaseModel.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * U Denied Permission Type.
 */
public class DeniedDevicePermissionU extends BaseModel {

    @Override
    public boolean isDeviceAllowed(Device device) {
        return false;
    }
}
