package service;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Router service of the app module that translates device error strings for other modules.
 */
public interface AppDeviceAbilityServiceKey {
    String getErrString(String default_str, Device device);
}
