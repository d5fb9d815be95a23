package app.camera.misc;

import app.comm.CommandHandler;
import app.comm.CommandRegistry;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * The one handler of the Huiying cameras (devApiType 9), a HiSilicon variant: each command goes to
 * the HiSilicon handler of its module, and pushed messages to the HiSilicon event handler.
 */
public class MiscHandler implements CommandHandler {

    private static CommandHandler hisiHandler(int group) {
        return CommandRegistry.getInstance().getHandler(group, 3);
    }

    @Override
    public String buildUrl(AbsApi api, Device device) {
        CommandHandler handler = hisiHandler(api.group);
        return handler == null ? "" : handler.buildUrl(api, device);
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        CommandHandler handler = hisiHandler(api.group);
        return handler == null ? "" : handler.buildBody(api, msg);
    }

    @Override
    public void onResponse(AbsApi cmd, BaseMsg rsp) {
        CommandHandler handler = hisiHandler(cmd.group);
        if (handler != null) {
            handler.onResponse(cmd, rsp);
        }
    }

    @Override
    public void onResult(Device d, Object p, Object rsp) {
        hisiHandler(CommandRegistry.DEV_MODULE).onResult(d, p, rsp);
    }
}
