/*
 * A static flag, when set, grants every device and lifts the restriction. When it is not set,
 * device checks defer to BaseModel.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.camera.model.Device;

public class NeoMePermission extends BaseModel {
    /**
     * Static, so a single value is shared by every instance; it starts as false.
     */
    public static boolean isNeoMe;

    @Override
    public boolean isDeviceAllowed(Device device) {
        if (isNeoMe) {
            return true;
        }
        return super.isDeviceAllowed(device);
    }

    @Override
    public boolean isRestricted() {
        return !isNeoMe;
    }
}
