/*
 * Builds value text for UI mode and Wi-Fi management commands, while replies and device events are
 * ignored. Mode entries pick one of two option texts from their settings entry. Wi-Fi credentials
 * are read from a JSONObject parameter.
 */
package app.device.api;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

import org.json.JSONObject;

import app.menu.ItemSpec;

/**
 * wifi UI
 */
public class WifiUiHandler extends ApiHandler {
    @Override
    public void onResponse(AbsApi api, BaseMsg msg) { }

    @Override
    public String getValueText(AbsApi api, SendMsg sendMsg) {
        Device device = (Device)sendMsg.device;
        Map<String, ItemSpec> commandItem = device.cmdMap.getSettings();
        ItemSpec itemSpec = null;
        boolean bool = false;
        switch (api) {
            case UI_Into_Setting:
                // paramObj must be a Boolean; true selects options[1], false options[0], and a
                // missing entry ends with an empty string.
                bool = (Boolean)sendMsg.paramObj;
                itemSpec = commandItem.get(AbsApi.UI_Into_Setting.name());
                if (itemSpec != null) {
                    if (bool) {
                        return itemSpec.options[1];
                    }
                    return itemSpec.options[0];
                }
                break;
            case UI_Into_Playback:
                bool = (Boolean)sendMsg.paramObj;
                itemSpec = commandItem.get(AbsApi.UI_Into_Playback.name());
                if (itemSpec != null) {
                    if (bool) {
                        return itemSpec.options[1];
                    }
                    return itemSpec.options[0];
                }
                break;
            case Manage_Wifi_Name:
                // optString returns an empty string when the key is absent, so a missing name
                // sends empty text.
                return ((JSONObject)sendMsg.paramObj).optString("username");
            case Manage_Wifi_Password:
                return ((JSONObject)sendMsg.paramObj).optString("password");
            case Manage_Wifi_Name_And_Password:
                JSONObject jsonObject = (JSONObject)sendMsg.paramObj;
                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");
                // 命令串由格式模板直接生成，值文本为空
                sendMsg.sendCmdStr = String.format(getCmdFormat(api, device), new Object[] { username, password });
                return "";
            case Manage_Tilt_Correction:
                // The stored tiltDetection index must lie within tiltDetectionOptions.
                return device.params.tiltDetectionOptions[device.params.tiltDetection];
        }
        return "";
    }

    @Override
    public void onDeviceEvent(Device device, Object event, Object data) { }
}
