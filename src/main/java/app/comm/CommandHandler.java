/*
 * Defines the contract for a command handler. RemoteOptor asks a handler for a command's request
 * URL and body, then gives it the transport reply through onResponse.
 */
package app.comm;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

public interface CommandHandler {

    /**
     * 构造请求的url
     */
    public String buildUrl(AbsApi api, Device device);

    public String buildBody(AbsApi api, SendMsg msg);

    void onResponse(AbsApi cmd, BaseMsg rsp);

    void onResult(Device d, Object p, Object rsp);

}
