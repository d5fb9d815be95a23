/*
 * Loads a device's setting capabilities and current values in two rounds, general and ADAS. Each
 * request is sent a second time when the first reply has a fault.
 */
package app.device;

import app.config.OemUtils;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;

import app.comm.RemoteOptor;

public class DeviceSettingRouter extends AbsDeviceSettingRouter {

	public DeviceSettingRouter(Context context) {
		super(context);
	}

	@Override
	public void loadingSettingCapability(Device device) {
		super.loadingSettingCapability(device);
		// Runs after the base class loading. Voice commands are also requested in one app mode,
		// and updateLabels, which is empty here, runs last.
		BaseMsg reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability);
		if (!reMsg.isNoFault()) {
			reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability);
		}
		reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_ADAS_Capability);
		if (!reMsg.isNoFault()) {
			reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_ADAS_Capability);
		}
		if(OemUtils.isAppMode(AppMode.gkugo)){
			reMsg = RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetVoiceCommands);
		}
		updateLabels(device);
	}

	@Override
	public void updateLabels(Device device) {

	}

	@Override
	public BaseMsg loadingSettingItems(Device device) {
		// The returned message is the ADAS values reply, so the result of the general values read
		// is not passed to the caller.
		BaseMsg reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
		if (!reMsg.isNoFault()) {
			reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
		}
		reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_ADAS_Items_Value);
		if (!reMsg.isNoFault()) {
			reMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_ADAS_Items_Value);
		}
		return reMsg;
	}
}
