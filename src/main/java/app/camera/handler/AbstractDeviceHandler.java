/*
 * Supplies the default command URL for device handlers: a per-device settings entry for the API
 * wins over the API's built-in command, and onResult does nothing unless a subclass overrides it.
 */
package app.camera.handler;

import app.camera.api.NvtUtils;
import app.comm.CommandHandler;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public abstract class AbstractDeviceHandler implements CommandHandler {

    @Override public String buildUrl(AbsApi api, Device device) {
        ItemSpec itemSpec;
        // Falls back to the API's own command when the device, its command map or a settings entry
        // keyed by the API name is missing.
        if (null != device
                && null != device.cmdMap
                && (itemSpec = (ItemSpec) device.cmdMap.getSettings().get(api.name())) != null) {
            return NvtUtils.resolveCmd(itemSpec);
        }
        return NvtUtils.resolveApiCmd(api);
    }

    @Override public void onResult(Device device, Object responseCmd, Object param) {}
}
