package app.camera.cmd;

import app.comm.CommandHandler;

import camera.cmd.JieliCmdHandlerHelper;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import transport.CommandResponse;

/**
 * Handler of the JieLi cameras: every reply and notification the camera sends is a topic with
 * parameters, which the helper writes into the device. JieLi commands go through JieliManager,
 * not through URLs, so no URL or body is built here.
 */
public class CameraCmdHandler implements CommandHandler {

    /** One helper for the whole message stream, since it keeps the last GPS fix. */
    public JieliCmdHandlerHelper helper = new JieliCmdHandlerHelper();

    @Override
    public String buildUrl(AbsApi api, Device device) {
        return "";
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        return "";
    }

    /** A reply to the command in flight. */
    @Override
    public void onResponse(AbsApi cmd, BaseMsg rsp) {
        if (!(rsp instanceof CommandResponse)) {
            return;
        }
        CommandResponse response = (CommandResponse) rsp;
        if (response.body != null && response.device != null) {
            helper.handleCommand((Device) response.device, response.topic, response.body.getParams());
        }
    }

    /** A notification the camera sent by itself. */
    @Override
    public void onResult(Device device, Object topic, Object rsp) {
        CommandResponse response = (CommandResponse) rsp;
        if (response.body != null) {
            helper.handleCommand(device, (String) topic, response.body.getParams());
        }
    }
}
