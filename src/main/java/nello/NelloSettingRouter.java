/*
 * Supplies Nello-specific settings to the shared device settings router. It fills in fixed option
 * values and labels for speaker volume and G-sensor sensitivity, and loads the current values of
 * all settings with one remote command, retrying once if the first attempt fails.
 */
package nello;

import android.content.Context;

import app.comm.RemoteOptor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

/**
 * Nello 设备配置管理类
 */
public class NelloSettingRouter extends AbsDeviceSettingRouter {

    public NelloSettingRouter(Context context) {
        super(context);
    }

    @Override
	public void updateLabels(Device device) {
		
	}

    @Override
	public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);

        DeviceParamInfo paramInfo = device.params;
        // Values and labels match by index; for example, option "12" is shown as "middle".
        paramInfo.voiceSpeakerOptions = new String[]{"0", "5", "12", "20"};
        paramInfo.voiceSpeakerLabels = new String[]{"off", "low", "middle", "high"};

        paramInfo.gSensorOptions = new String[]{"254", "14", "12", "8"};
        paramInfo.gSensorLabels = new String[]{"off", "low", "middle", "high"};

        updateLabels(device);
	}
	
    @Override
	public BaseMsg loadingSettingItems(Device device) {
		AbsApi getApi=AbsApi.Config_All_Items_Value;
		BaseMsg baseMsg = RemoteOptor.sendCommand(device, getApi);
		// If the first reply reports a fault, the request is sent exactly once more, and the
		// second result is returned whatever it is.
		if(!baseMsg.isNoFault()){
			baseMsg = RemoteOptor.sendCommand(device, getApi);//2次刷新
		}
		return baseMsg;
	}
}
