/*
 * Sends camera control commands for one device family through RemoteOptor, and overrides the base
 * sender for logon, Wi-Fi account changes, recording on/off, rear mirroring, storage selection and
 * single setting writes. Most methods build a command, send it, and then use the returned BaseMsg
 * to decide whether to retry, roll back a local value or update a cached one. Some methods depend
 * on an earlier command: setMediaRecordStatus queries the record state before comparing it with
 * dev.recordInfo, and setDeviceAccount sends the Wi-Fi reboot only after a successful write.
 * setSimpleItemAction and the password retry write cgiPath on shared AbsApi constants, so later
 * sends of those constants use the changed path.
 */
package app.camera.hisi;

import app.config.OemUtils;
import app.detect.SettingItem;
import app.comm.RemoteOptor;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import org.json.JSONObject;

public class HisiApiSender extends AbsDevApiSender {

	/**
	 * setSimpleItemAction returns this instance when no setting item is found. Every caller gets
	 * the same object, so a caller that changes its fields changes what later callers receive.
	 */
	public final BaseMsg failedRspMsg = new BaseMsg(-1);

	@Override
	public BaseMsg getMediaRecordStatus(Device dev) {
		return RemoteOptor.sendCommand(dev, AbsApi.Media_Work_GetWorkModeState);
	}

	@Override
	public BaseMsg logon(Device dev) {
		// The logon reply is ignored and the caller gets the record-status reply instead, so a
		// failed logon shows only if the status query also fails.
		RemoteOptor.sendCommand(dev, AbsApi.Basic_Auth_Logon);
		return getMediaRecordStatus(dev);
	}

	@Override
	public BaseMsg setDeviceAccount(Device dev, String newName,
			String newPassword, boolean isAccountCfg) {
		BaseMsg msg;
		// An exception while filling params is only logged, so the command below is still sent
		// with whichever fields were put.
		JSONObject params = new JSONObject();
		try {
			params.put("username", newName);
			params.put("password", newPassword);
		} catch (Exception e) {
			Logger.logVerbose("HisiDevApiSender", e.toString());
		}
		// In these two app modes, name and password are written together in one command and both
		// must be non-blank. In other modes, only the field chosen by isAccountCfg is checked and
		// sent.
		if (DalterexSDK.appMode == AppMode.pasens || DalterexSDK.appMode == AppMode.carpotato) {
			if (StringUtils.isBlank(newName) || StringUtils.isBlank(newPassword)) {
				return new BaseMsg(-1);
			}
			msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Manage_Wifi_Name_And_Password, params);
		} else {
			// && binds tighter than ||, so this reads (isAccountCfg and blank name) or (not
			// isAccountCfg and blank password): only the field being changed must be non-blank.
			if (isAccountCfg && StringUtils.isBlank(newName) || !isAccountCfg
					&& StringUtils.isBlank(newPassword)) {
				return new BaseMsg(-1);
			}
			AbsApi api = isAccountCfg ? AbsApi.Manage_Wifi_Name : AbsApi.Manage_Wifi_Password;
			msg = RemoteOptor.sendCommandWithParam(dev, api, params);
			// A failed password write is retried once on a fixed path. The assignment changes the
			// shared Manage_Wifi_Password constant, so every later password write uses that path
			// too.
			if (!isAccountCfg && !msg.isNoFault()) {
				api.cgiPath = "setwifi.cgi?&-wifikey=";
				msg = RemoteOptor.sendCommandWithParam(dev, api, params);
			}
		}
		// The Wi-Fi reboot runs only after a successful write, and its reply replaces msg, so the
		// caller sees the reboot result.
		if (msg.isNoFault()) {
			msg = RemoteOptor.sendCommand(dev, AbsApi.Manage_Reboot_Wifi);
		}
		return msg;
	}

	@Override
	public BaseMsg setMediaRecordStatus(Device dev, boolean enable) {
		// The default reply is returned unchanged when the device is already in the requested
		// state; no start/stop command is sent then.
		BaseMsg msg = new BaseMsg();
		getMediaRecordStatus(dev);
		if (enable != dev.recordInfo.isStarted) {
			msg = super.setMediaRecordStatus(dev, enable);
		}
		return msg;
	}

	@Override
	public BaseMsg setPreviewRearMirror(Device dev, int enable) {
		DeviceParamInfo params = dev.params;
		BaseMsg msg;
		// -1 marks a mirror parameter as absent. The rear mirror setting is tried first, then
		// horizontal mirroring unless the device's sp is one of the two listed names. With neither
		// available, a -1 reply is returned without contacting the device. For the horizontal
		// path, enable == 1 maps to true.
		if (params.rearMirror != -1) {
			msg = setRearMirror(dev, enable);
		} else if (params.horizontalMirrorMode != -1 && !OemUtils.isSpIn(dev, "QIFEN", "HUIYING")) {
			msg = setVideoHorMirror(dev, enable == 1);
		} else {
			msg = new BaseMsg(-1);
		}
		return msg;
	}

	@Override
	public BaseMsg setSelectSdCard(Device dev, int sdTfNum) {
		DeviceParamInfo params = dev.params;
		// The new index is stored before the send and restored if faultNo is nonzero, so
		// params.sdcard keeps only a selection the device accepted. For example, with sdcard 0,
		// selecting 1 and getting a failure sets it back to 0. sdTfNum must be a valid storageList
		// index; the device receives that entry's index field, not sdTfNum itself.
		int oldSdTfNum = params.sdcard;
		params.sdcard = sdTfNum;
		BaseMsg msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Manage_Sdcard_Select,
				params.storageList.get(sdTfNum).index);
		if (msg.faultNo != 0) {
			dev.params.sdcard = oldSdTfNum;
		}
		return msg;
	}

	@Override
	public BaseMsg setSimpleItemAction(int groupIndex, Device dev, int targetIndex) {
		SettingItem item = DalterexSDK.settingTable.getAllItems().get(groupIndex); // HYT rows are grouped
		// An item that is absent from the table gets the shared failedRspMsg.
		if (item == null) {
			return failedRspMsg;
		}
		// pageNumber chooses the CGI: 0 for work-mode parameters, 1 for camera parameters,
		// anything else for common parameters keyed by -type. The value sent is
		// labels[targetIndex] when labels exist, otherwise the index as text; for example, null
		// labels and targetIndex 2 send "2".
		if (item.pageNumber == 0) {
			AbsApi.Config_Simple_Setting.cgiPath = String.format("setworkmodeparam.cgi?&-workmode=%s&-value=%s",
					item.key, item.labels != null ? item.labels[targetIndex] : targetIndex + "");
		} else if (item.pageNumber == 1) {
			AbsApi.Config_Simple_Setting.cgiPath = String.format("setcamparam.cgi?&-workmode=%s&-value=%s",
					item.key, item.labels != null ? item.labels[targetIndex] : targetIndex + "");
		} else {
			AbsApi.Config_Simple_Setting.cgiPath = String.format("setcommparam.cgi?&-type=%s&-value=%s", item.key,
					item.labels != null ? item.labels[targetIndex] : targetIndex + "");
		}
		BaseMsg msg = RemoteOptor.sendCommand(dev, AbsApi.Config_Simple_Setting);
		// selectedIndex changes only on success, so on failure the local table keeps the previous
		// choice.
		if (msg.isSuccess()) {
			item.selectedIndex = targetIndex;
		}
		return msg;
	}

}
