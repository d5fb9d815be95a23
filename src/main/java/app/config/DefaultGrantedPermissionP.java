/*
 * Grants the feature and any device, null included, because the Device argument is never read. It
 * also reports not restricted.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * P Default Granted Permission Type.
 */
public class DefaultGrantedPermissionP extends BaseModel {

    /**
     * Sets fields inherited from BaseModel, so every instance is supported and visible from
     * construction onward.
     */
    public DefaultGrantedPermissionP() {
        supported = true;
        visible = true;
    }

    @Override
    public boolean isFeatureAllowed() {
        return true;
    }

    @Override
    public boolean isDeviceAllowed(Device device) {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
