package app.api.handler;

import app.device.api.ApiHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Base of the module handlers of the HiSilicon cameras: their commands are the hisnet CGI paths
 * of the APIs (e.g. "getdirfilecount.cgi?&-dir="), to which the value text is appended.
 */
public abstract class BaseApiHandler extends ApiHandler {

    @Override
    public String getCmdFormat(AbsApi api, Device device) {
        return api.cgiPath == null ? "" : api.cgiPath;
    }
}
