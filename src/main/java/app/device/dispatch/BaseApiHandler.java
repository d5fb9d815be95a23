/*
 * Gives every command handler a default URL: the API's request path, returned unchanged, which
 * subclasses extend or override.
 */
package app.device.dispatch;

import app.comm.CommandHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public abstract class BaseApiHandler implements CommandHandler {

    @Override
    public String buildUrl(AbsApi api, Device device) {
        return api.requestPath;
    }

}
