/*
 * Sends device commands for recording, clock, SD card and setting operations through RemoteOptor,
 * then updates the Device model or SettingItem from the replies. Several methods chain calls
 * inherited from the base sender, such as setMediaRecordStatus, sdcardPresentQuery and
 * getDeviceBaseinfo. Both setting methods use the one static command AbsApi.Config_Simple_Setting,
 * and each overwrites its description with a query string right before sending it.
 */
package app.device;

import android.os.Build;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.bus.MessageBus;
import app.comm.RemoteOptor;
import app.detect.SettingItem;

/**
 * 设备API命令发送器
 */
public class DeviceApiSender extends AbsDevApiSender {

	public final String tag = "ViiDevApiSender";

	@Override
	public BaseMsg getMediaRecordStatus(Device device) {
		return RemoteOptor.sendCommand(device, AbsApi.Media_Video_GetRecordStatus);
	}
	
	@Override
	public void setDeviceDatetime(Device device) {
		// The time-zone command is sent only on Android 7.0 (API 24) and later. The date command
		// is sent on every version.
		if (Build.VERSION.SDK_INT >= 24) {
			RemoteOptor.sendCommand(device, AbsApi.Basic_Device_SetTimeZone);
		}
		RemoteOptor.sendCommand(device, AbsApi.Basic_Device_SetDate);
	}

	@Override
	public BaseMsg setDeviceSdcardFormat(Device device, int sdcard) {
		// Recording is stopped first when it is running, so the card is not in use while it is
		// formatted.
		if (device.recordInfo.isStarted) {
			setMediaRecordStatus(device, false);
		}
		BaseMsg msg = RemoteOptor.sendCommandWithParam(device,
				AbsApi.Manage_Sdcard_Format, sdcard);
		if (msg.isNoFault()) {
			// After a no-fault reply the code waits 2 s, then polls every 2 s while sdcardState
			// stays 13. The 65000 ms budget allows at most 33 more polls, about 68 s in all.
			int timeout = 65000;
			ThreadUtils.sleep(2000);
			sdcardPresentQuery(device);
			// 格式化过程中轮询SD卡状态，最多约65秒
			while (timeout > 0 && device.status.sdcardState == 13
					) {
				ThreadUtils.sleep(2000);
				timeout -= 2000;
				sdcardPresentQuery(device);
			}
			// Afterwards the storage list is refreshed on multi-storage devices, used space is
			// reset to 0 and base info is reloaded before the change event is posted. A failed
			// format skips all of this and just returns the reply.
			if (device.params.hasMultiStorage()) {
				RemoteOptor.sendCommand(device, AbsApi.Manage_Sdcard_List);
			}
			device.params.sdUsed = 0;
			getDeviceBaseinfo(device);
			MessageBus.getDefault().post(new CameraEBusMsg<>(263169, device));
		}
		return msg;
	}

	@Override
	public BaseMsg setInputSimpleItemAction(SettingItem item, Device device,
                                            String selectValue) {
		// Example: key "mic" and value "on" give setparamvalue?param=mic&value=on. Items with
		// titleRes 9100 use the setadasvalue path instead.
		String desc = String.format("setparamvalue?param=%s&value=%s", item.key, selectValue);
		if (item.titleRes == 9100) {
			desc = String.format("setadasvalue?param=%s&value=%s", item.key, selectValue);
		}
		// The query travels in the shared command's description field, so it must be set right
		// before the send. The item text changes only when the reply reports success.
		AbsApi.Config_Simple_Setting.description = (desc);
		BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Config_Simple_Setting);
		if (msg.isSuccess()) {
			item.text = selectValue;
		}
		return msg;
	}

	@Override
	public BaseMsg setSelectSdCard(Device device, int index) {
		DeviceParamInfo params = device.params;
		// The selection is applied first and restored from old when the reply's faultNo is
		// nonzero. The value sent is the storage entry's own index string, not the list position.
		int old = params.sdcard;
		params.sdcard = index;
		String value = params.storageList.get(index).index;
		BaseMsg respMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Manage_Sdcard_Select,
				value);
		if (respMsg.faultNo != 0) {
			device.params.sdcard = old;
		}
		return respMsg;
	}

	@Override
	public BaseMsg setSimpleItemAction(int position, Device device, int selectIndex) {
		SettingItem item = DalterexSDK.settingTable.getAllItems().get(position); // the AI page's rows are grouped
		String key = item.key;
		String[] mDatas = item.labels;
		// When the item has labels, the label at selectIndex is sent; otherwise the index itself
		// is sent as text, e.g. 2 becomes "2".
		String value = mDatas != null ? mDatas[selectIndex] : selectIndex + "";
		String desc = String.format("setparamvalue?param=%s&value=%s", key, value);
		if (item.titleRes == 9100) {
			String value2 = mDatas != null ? mDatas[selectIndex] : selectIndex + "";
			desc = String.format("setadasvalue?param=%s&value=%s", item.key, value2);
		}
		AbsApi.Config_Simple_Setting.description = (desc);
		BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Config_Simple_Setting);
		if (msg.isSuccess()) {
			// On success, range-type items record the choice in defaultSelection and all other
			// items in selectedIndex.
			if (item.resolveType() == SettingItem.TYPE_RANGE) {
				item.defaultSelection = selectIndex;
			} else {
				item.selectedIndex = selectIndex;
			}
			if (device.cmdMap != null) device.cmdMap.onItemUpdated(item); // a DVR host (type 10) has no command map
		}
		return msg;
	}
}
