/*
 * Reacts to events pushed by the camera and to a few query responses by updating Device state and
 * posting CameraEBusMsg messages on EventBus for listeners. onDeviceEvent switches on the
 * HisiMailMsg event id; events that carry data are given a JSONObject in eventObj, and successful
 * STATEMNG_SETTING events are passed on to handleSetting. GPS fixes are chained through
 * lastGpsData, which each new GpsFix receives. Battery and SD card parsing is handed to the shared
 * statusReporter.
 */
package app.api.handler;

import app.config.OemUtils;

import app.util3.StringUtils;
import app.bootstrap.AppBootstrap;
import app.location5.MapUtils;
import app.camera.params2.DeviceInfoParser;
import exif.GpsFix;
import org.greenrobot.eventbus.EventBus;
import app.comm.RemoteOptor;

import android.text.TextUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.hilicon.HisiMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CameraEventHandler extends BaseApiHandler {

	/**
	 * Used both by BATTERY_STATUS events and by battery and SD card query responses.
	 */
	public DeviceInfoParser statusReporter = new DeviceInfoParser();
	/**
	 * Null until the first valid fix that MapUtils.checkLiveGpsPoint accepts; each new GpsFix is
	 * built with it.
	 */
	public GpsFix lastGpsData = null;
	
	@Override
	public void onDeviceEvent(Device dev, Object customID, Object eventObj) {
		JSONObject json = null;
		switch((HisiMailMsg)customID) {
		case STATEMNG_EMR_BEGIN: {
			// Recording is marked as started only if it is neither started nor in the middle of an
			// operation. The sensor-recording flag is set in all cases.
			if (!dev.recordInfo.isStarted && !dev.recordInfo.isOperating) {
				dev.recordInfo.started();
			}
			dev.recordInfo.isSensorRecOn = true;
			EventBus.getDefault().post(new CameraEBusMsg<>(264450, true));
			break;
		}
		case STATEMNG_EMR_END:
			dev.recordInfo.isSensorRecOn = false;
			EventBus.getDefault().post(new CameraEBusMsg<>(264450, false));
			break;
		case STORAGEMNG_DEV_UNPLUGED:
			dev.status.sdcardState = 2;
			dev.recordInfo.stoped();
			EventBus.getDefault().post(new CameraEBusMsg<>(589832, dev.status.sdcardState));
			break;
		case STORAGEMNG_SD_AVAILABLE:
		case STORAGEMNG_MOUNTED: {
			// When the storage becomes available, the SD card presence and record status are
			// queried again. The message carries sdcardState as it stands at this point. Nothing
			// happens if the CameraService module is absent.
			CameraService cameraSvc = DalterexSDK.getModule(CameraService.class);
			if(cameraSvc!=null) {
				cameraSvc.cmdSender.sdcardPresentQuery(dev);
				cameraSvc.cmdSender.getMediaRecordStatus(dev);
				EventBus.getDefault().post(new CameraEBusMsg<>(589832, dev.status.sdcardState));
			}
			break;
		}
		case STORAGEMNG_DEV_FULL:
			dev.status.sdcardState = 14;
			dev.recordInfo.stoped();
			EventBus.getDefault().post(new CameraEBusMsg<>(589832, dev.status.sdcardState));
			break;
		case STATEMNG_START: {
			// Start and stop events are ignored while a record operation is in progress.
			if (!dev.recordInfo.isOperating) {
				dev.recordInfo.started();
			}
			break;
		}
		case STATEMNG_STOP: {
			if (!dev.recordInfo.isOperating) {
				dev.recordInfo.stoped();
			}
			break;
		}
		case STATEMNG_SETTING:
			json = (JSONObject) eventObj;
			// Only settings reported with result SUCCESS (any case) are applied; arg1 names the
			// setting.
			if(!json.optString("result").equalsIgnoreCase("SUCCESS")) {
				break;
			}
			String settings = json.optString("arg1");
			if(!TextUtils.isEmpty(settings)) {
				handleSetting(dev, settings, json);
			}
			break;
		case GPS_RTDATA: {
			json = (JSONObject) eventObj;
			String data = json.optString("info");
			GpsFix gpsFix = new GpsFix(data, lastGpsData);
			boolean isValid = gpsFix.isValid();
			if(isValid) {
				// A gpsStatus of -99 means no GPS (set by GPS_STATUS_OUT). The first valid fix
				// after that posts the satellite count as message 589831. Because gpsStatus then
				// equals satelliteCount, the check below does not also post 265731 for that same
				// fix.
				if(dev.status.gpsStatus==-99) {
					dev.status.gpsStatus = gpsFix.satelliteCount;
					EventBus.getDefault().post(new CameraEBusMsg<>(589831, dev.status.gpsStatus));
				}
				if(dev.status.gpsStatus!=gpsFix.satelliteCount) {
					dev.status.gpsStatus = gpsFix.satelliteCount;
					EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsFix));
				}
				// Only fixes accepted by checkLiveGpsPoint become lastGpsData and are posted as
				// live points.
				if(MapUtils.checkLiveGpsPoint(gpsFix)) {
					lastGpsData = gpsFix;
					EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsFix));
				}
			}
			// 0 marks valid data and -98 invalid data, whichever branch ran above.
			dev.status.gpsDataStatus = isValid ? 0 : -98;
			break;
		}
		case GPS_SATELLITE: {
			json = (JSONObject) eventObj;
			String data = json.optString("info");
			dev.status.gpsSignalArray = data.split(",");
			EventBus.getDefault().post(new CameraEBusMsg<>(265732, data));
			break;
		}
		case GPS_STATUS_OUT:
			dev.status.gpsStatus = -99;
			EventBus.getDefault().post(new CameraEBusMsg<>(589831, dev.status.gpsStatus));
			break;
		case CAM_PLUGIN: {
			// 前后切换 数据重置
			int oldCam = dev.params.getCamCount(dev);
			RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetCameraNum);
			int newCam = dev.params.getCamCount(dev);
			if (dev.params.camNumIndex > 0 && oldCam > newCam) {
				dev.params.camNumIndex = 0;
				dev.params.camNeedSwitchByPlugin = true;
			}
			EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
			break;
		}
		case REC_TIME: {
			json = (JSONObject) eventObj;
			String data = json.optString("info");
			// The info text is parsed as a long for the recording time.
			dev.recordInfo.times = Long.parseLong(data);
			dev.status.hasLongConnectRecDurationInfo = true;
			EventBus.getDefault().post(new CameraEBusMsg<>(265490, true));
			break;
		}
		case BATTERY_STATUS: {
			// Only devices with a battery, per OemUtils, are handled. charge and capacity are
			// copied into a map so parseBattery receives the same shape as a query response's
			// params.
			boolean isBatteryOperation = OemUtils.hasBattery(dev);
			if(isBatteryOperation) {
				json = (JSONObject) eventObj;
				final Map<String, String> batteryInfo = new HashMap<>();
				batteryInfo.put("charge", json.optString("charge"));
				batteryInfo.put("capacity", json.optString("capacity"));
				statusReporter.parseBattery(dev, batteryInfo);
			}
			break;
		}
		case AUDIO_REC_STARTED:
			dev.params.audioRecord = 1;
			EventBus.getDefault().post(new CameraEBusMsg<>(264449, true));
			break;
		case AUDIO_REC_STOPPED:
			dev.params.audioRecord = 0;
			EventBus.getDefault().post(new CameraEBusMsg<>(264449, false));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(AbsApi api, BaseMsg response) {
		if(!(response instanceof JsonResponse)) {
			return;
		}
		if(response.faultNo!=0) {
			return;
		}
		final JsonResponse jsonRsp = (JsonResponse) response;
		if(jsonRsp.params==null) {
			return;
		}

		final Device dev = (Device) response.device;
		switch(api) {
			case Media_Video_GetStreamUrl:
				String channelNo = (String) jsonRsp.params.get("camchnl");
				if(!StringUtils.isBlank(channelNo)) {
					dev.streamLiveUrl = "rtsp://"+dev.ipAddrStr+":554/livestream/"+channelNo;
				}
				break;
			case DEV_SDCARD_STATUS_QUERY: //SDcard状态反馈处理
				statusReporter.parseSdCard(dev, jsonRsp.params);
				break;
			case DEV_GET_BATTERY_STATUS: //获取电池状态信息反馈处理
				boolean isBatteryOperation = OemUtils.hasBattery(dev);
				if(isBatteryOperation) {
					statusReporter.parseBattery(dev, jsonRsp.params);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public String getValueText(AbsApi api, SendMsg msg) {
		String valueStr = "";
		switch(api) {
		case Media_Video_GetStreamUrl:
			// The stream URL command's value is its paramObj, cast to String.
			valueStr = (String) msg.paramObj;
			break;
		default:
			break;
		}
		return valueStr;
	}
	
	public void handleSetting(Device dev, String settings, JSONObject json) {
		// A setting name that findByKey does not recognize is ignored.
		HisiMailMsg _settings = HisiMailMsg.findByKey(settings);
		if(_settings==null) {
			return;
		}
		switch(_settings) {
		case SETTING_MIC_STATUS:
			// A missing payload defaults to -1 and is skipped. Otherwise the state is stored, and
			// whether it equals 1 is posted.
			final int micState = json.optInt("payload", -1);
			if(micState!=-1) {
				dev.params.voiceMicrophone = micState;
				EventBus.getDefault().post(new CameraEBusMsg<>(589830, micState==1));
			}
			break;
		default:
			break;
		}
	}

}
