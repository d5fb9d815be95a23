package app.device.api;

import app.album.filelist.DeviceMsgHelper;
import app.album.filelist.DeviceParamHandler;
import app.album.filelist.DvrConfigMsgHelper;
import app.comm.CommandRegistry;
import app.config.OemUtils;
import app.device.dispatch.BaseApiHandler;
import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the module handlers of the CGI cameras (Config.cgi "get/set&property=" commands): the
 * command is the device's menu spec for the API, the value text is appended to it, and replies
 * are written into the device through the device's message helper, which the module handlers of
 * one device share.
 */
public abstract class ApiHandler extends BaseApiHandler {

    /** One message helper per device; it keeps state (last GPS fix, config record) between replies. */
    private static final Map<Device, DeviceMsgHelper> deviceConfigs = new HashMap<>();

    /**
     * The media handler of the device's family, which the routers use to read the camera present
     * replies and the power supply reply.
     */
    public static ApiHandler getInstance(Device device) {
        return (ApiHandler) CommandRegistry.getInstance().getHandler(CommandRegistry.MEDIA_MODULE, device.devApiType);
    }

    /**
     * NELLO_SPECIAL devices answer with the '$'-separated DVRGetConfig record; LING_DU ones (found by
     * their CurrentValues JSON, CameraDetector.fetchDeviceInfo) report JSON CurrentValues and MainTopic
     * replies; the others report "Camera.Menu.*=value" lines.
     */
    public static DeviceMsgHelper getDeviceConfig(Device device) {
        synchronized (deviceConfigs) {
            DeviceMsgHelper config = deviceConfigs.get(device);
            if (config == null) {
                if (OemUtils.isSpIn(device, "NELLO_SPECIAL")) {
                    config = new DvrConfigMsgHelper();
                } else if (OemUtils.isSpIn(device, "LING_DU")) {
                    config = new DeviceParamHandler();
                } else {
                    config = new DeviceMsgHelper();
                }
                deviceConfigs.put(device, config);
            }
            return config;
        }
    }

    /**
     * The command of the API in the device's menu, e.g. "set&property=Videores&value="; a format
     * with %s where the command takes several values. Empty when the device has no such command.
     */
    public String getCmdFormat(AbsApi api, Device device) {
        ItemSpec spec = (ItemSpec) device.cmdMap.getSettings().get(api.name());
        if (spec == null || spec.key == null) {
            return "";
        }
        return spec.key;
    }

    @Override
    public String buildUrl(AbsApi api, Device device) {
        return getCmdFormat(api, device);
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        return getValueText(api, msg);
    }

    @Override
    public void onResult(Device device, Object event, Object data) {
        onDeviceEvent(device, event, data);
    }

    /** The value text appended to the API's command. */
    public abstract String getValueText(AbsApi api, SendMsg msg);

    /** A message the camera pushed by itself. */
    public void onDeviceEvent(Device device, Object event, Object data) {
    }

    /** Applies the rear and middle camera present replies to the device's camera channels. */
    public void parseCameraPresentInfo(Device device, BaseMsg rearMsg, BaseMsg midMsg) {
        DeviceMsgHelper config = getDeviceConfig(device);
        if (rearMsg != null && rearMsg.isNoFault() && rearMsg.params != null) {
            config.updateRearCameraStatus(device, rearMsg.params);
        }
        if (midMsg != null && midMsg.isNoFault() && midMsg.params != null) {
            config.updateRearCameraStatus(device, midMsg.params);
        }
    }

    /**
     * Stores the power supply mode that the Config_Query_Power_Supply reply gives under the
     * queried property.
     */
    public void handlePowerSupply(Device device, BaseMsg msg) {
        if (msg == null || !msg.isNoFault() || msg.params == null) {
            return;
        }
        String cmd = getCmdFormat(AbsApi.Config_Query_Power_Supply, device);
        int index = cmd.indexOf("property=");
        if (index < 0) {
            return;
        }
        String property = cmd.substring(index + "property=".length()).toLowerCase(Locale.ENGLISH);
        Object value = msg.params.get(property);
        if (value != null && !StringUtils.isBlank(value.toString())) {
            device.params.powerSupplyMode = StringUtils.parseIntSafe(value.toString().trim());
        }
    }
}
