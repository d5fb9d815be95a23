/*
 * Loads the setting capabilities and item values for this device family by device command,
 * retrying each main query once when it fails. The plate-number watermark is queried after the
 * item values. The label update called after the capability load does nothing here.
 */
package app.allwin.router;

import android.content.Context;

import app.comm.RemoteOptor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;

/**
 * all win setting items loader
 * 
 */
public class AllWinDeviceSettingRouter extends AbsDeviceSettingRouter {

	public AllWinDeviceSettingRouter(Context context) {
		super(context);
	}

	@Override
	public void loadingSettingCapability(Device device) {
		super.loadingSettingCapability(device);

		// Retried once after the base loading; the retry's result is not checked.
		BaseMsg rlt = RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability);
		if (!rlt.isNoFault()) {
			RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability);
		}

		// build the label info
		updateLabels(device);
	}

	@Override
	public BaseMsg loadingSettingItems(Device device) {
		BaseMsg rlt = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
		if (!rlt.isNoFault()) {
			rlt = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
		}
		// Sent after the item values, whatever they return; its own result is not returned.
		RemoteOptor.sendCommand(device, AbsApi.Plate_Num_Watermark);
		return rlt;
	}

	@Override
	public void updateLabels(Device device) {
	}
}
