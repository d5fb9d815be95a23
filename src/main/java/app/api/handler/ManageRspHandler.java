/*
 * Two overrides of the handler base class. One hands the params of a successful base-info reply to
 * a parser that fills the device. The other turns a request's paramObj into the command's value
 * text; paramObj is a JSONObject, Boolean or String depending on the api.
 */
package app.api.handler;

import app.camera.params2.DeviceInfoParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * Builds parameter strings for management and UI state commands; of the responses only the base
 * info reply is read, into the device.
 */
public class ManageRspHandler extends BaseApiHandler {
    @Override
    public void onResponse(AbsApi apiType, BaseMsg baseMsg) {
        // Only a zero faultNo with non-null params is parsed, so failed replies and other apis
        // leave the device unchanged.
        if (apiType == AbsApi.Basic_Device_GetBaseinfo && baseMsg.faultNo == 0 && baseMsg.params != null) {
            new DeviceInfoParser().parseInfo((Device) baseMsg.device, baseMsg.params);
        }
    }

    @Override
    public String getValueText(AbsApi apiType, SendMsg sendMsg) {
        // The device is used only by the combined wifi case and the sdcard format case.
        Device device = ((Device) sendMsg.device);
        switch (apiType) {
            case Manage_Wifi_Name: {
                // paramObj must be a JSONObject here; a missing key yields "" from optString
                // rather than null.
                JSONObject obj = (JSONObject) sendMsg.paramObj;
                return obj.optString("username");
            }
            case Manage_Wifi_Password: {
                JSONObject json = (JSONObject) sendMsg.paramObj;
                return json.optString("password");
            }
            case Manage_Wifi_Name_And_Password: {
                JSONObject json = (JSONObject) sendMsg.paramObj;
                String userName = json.optString("username");
                String password = json.optString("password");
                // This case builds the whole command itself, putting username then password into
                // the device's format string, and returns "" as the value text.
                sendMsg.sendCmdStr = String.format(getCmdFormat(apiType, device), userName, password);
                return "";
            }
            case UI_Into_Setting: {
                // This is an unboxing cast, so a null or non-Boolean paramObj throws here.
                boolean value = (boolean) sendMsg.paramObj;
                //ENTER_SET, EXIT_SET
                return value ? "ENTER_SET" : "EXIT_SET";
            }
            case UI_Into_Playback: {
                boolean value = (boolean) sendMsg.paramObj;
                //ENTER_PLAYBACK EXIT_PLAYBACK
                return value ? "ENTER_PLAYBACK" : "EXIT_PLAYBACK";
            }
            case Manage_Sdcard_Select:
                return (String) sendMsg.paramObj;
            case Manage_Sdcard_Format: {
                // Only multi-storage devices send a value, the paramObj after "=", so 1 gives
                // "=1"; single-storage devices send "".
                if (device.params.hasMultiStorage()) {
                    return ("=" + sendMsg.paramObj);
                }
                return "";
            }
            default:
                return "";
        }
    }
}
