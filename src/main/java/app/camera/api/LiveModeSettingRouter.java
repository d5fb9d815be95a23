/*
 * Loads a device's setting capabilities and current values through RemoteOptor commands. It then
 * fills in live-mode option lists and swaps raw option arrays for localized label arrays from
 * resources. Capability loading runs in this order: the superclass step, an optional parameter
 * reset for special plate models, the capability queries, and then setLiveModeOptions and
 * updateLabels, which read the parameters those queries filled.
 */
package app.camera.api;

import app.config.OemUtils;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import app.comm.RemoteOptor;

public class LiveModeSettingRouter extends AbsDeviceSettingRouter {

	public LiveModeSettingRouter(Context ctx) {
		super(ctx);
	}

	/**
	 * The checks run in order, so a device that matches isA7Model gets the A7 lists even if it
	 * also matches later checks. A device matching none of them keeps whatever arrays it already
	 * had.
	 */
	public static void setLiveModeOptions(Device dev) {
		if (OemUtils.isA7Model(dev)) {
			dev.params.liveModeSnapshotOptions = new String[] { String.valueOf(0), String.valueOf(4),
					String.valueOf(9) };
			dev.params.liveModeRecOptions = new String[] { String.valueOf(1),
					String.valueOf(3), String.valueOf(5), String.valueOf(7), String.valueOf(8) };
		} else if (OemUtils.isPlateModel(dev)) {
			dev.params.liveModeSnapshotOptions = new String[] { String.valueOf(0), String.valueOf(4),
					String.valueOf(9) };
			dev.params.liveModeRecOptions = new String[] { String.valueOf(1),
				String.valueOf(3), String.valueOf(5),String.valueOf(6), String.valueOf(7), String.valueOf(8) };
		} else if (OemUtils.isBasicLiveModel(dev)) {
			dev.params.liveModeSnapshotOptions = new String[] { String.valueOf(0), String.valueOf(4) };
			dev.params.liveModeRecOptions = new String[] { String.valueOf(1),
				String.valueOf(3), String.valueOf(5), String.valueOf(6) };
		}
	}

	@Override
	public void loadingSettingCapability(Device dev) {
		super.loadingSettingCapability(dev);
		// Everything except the SD card used and free values returns to DeviceParamInfo defaults,
		// and the shared setting table is cleared to match.
		if (OemUtils.isSpecialPlate(dev)) {
			// start from fresh parameters but keep the SD card usage
			DeviceParamInfo newParam = new DeviceParamInfo();
			DeviceParamInfo before = dev.params;
			newParam.sdUsed = before.sdUsed;
			newParam.sdFree = before.sdFree;
			dev.params = newParam;
			DalterexSDK.settingTable.resetItems();
		}
		// Retried once when the first reply has a fault. The result of the retry is not checked.
		BaseMsg msg = RemoteOptor.sendCommand(dev, AbsApi.Config_All_Capability);
		if (!msg.isNoFault()) {
			RemoteOptor.sendCommand(dev, AbsApi.Config_All_Capability);
		}
		// Sent whether or not the capability query succeeded.
		RemoteOptor.sendCommand(dev, AbsApi.Config_Video_RecordResolution_Capability);
		setLiveModeOptions(dev);
		updateLabels(dev);
	}

	@Override
	public BaseMsg loadingSettingItems(Device dev) {
		// When the first attempt faults, the retry's message is what gets returned. The two
		// watermark replies never affect the return value.
		BaseMsg msg = RemoteOptor.sendCommand(dev, AbsApi.Config_All_Items_Value);
		if (!msg.isNoFault()) {
			msg = RemoteOptor.sendCommand(dev, AbsApi.Config_All_Items_Value);
		}
		RemoteOptor.sendCommand(dev, AbsApi.Plate_Num_Watermark);
		RemoteOptor.sendCommand(dev, AbsApi.Personal_OSD_Watermark);
		return msg;
	}

	@Override
	public void updateLabels(Device dev) {
		DeviceParamInfo info = dev.params;
		// Only arrays of length 3 or 2 are replaced. Any other length keeps the device's own
		// strings.
		if(info.formateTypeLabels != null) {
			if(info.formateTypeLabels.length == 3) {
				info.formateTypeLabels = mContext.getResources().getStringArray(R.array.app_format_type3);
			} else if(info.formateTypeLabels.length == 2) {
				info.formateTypeLabels = mContext.getResources().getStringArray(R.array.app_format_type2);
			}
		}
		// Labels start as the raw options and become localized only when the counts match. For
		// example, four options and four resource strings give localized labels, while five
		// options keep the raw values. Null options leave labels null.
		info.devWorkModeLabels = info.devWorkModeOptions;
		String[] workmode = mContext.getResources().getStringArray(R.array.app_dev_workmode);
		if (info.devWorkModeLabels != null && workmode.length == info.devWorkModeLabels.length) {
			info.devWorkModeLabels = workmode;
		}
	}
}
