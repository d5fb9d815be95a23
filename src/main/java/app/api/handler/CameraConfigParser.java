/*
 * Turns camera query responses into fields of the device's params, and turns those fields back
 * into the text value for the matching set commands. onResponse ignores responses that are not
 * JSON, that carry a non-zero faultNo or that have no params. It then reads the "value" entry and
 * stores it as a parsed integer, as an ON/OFF or "1"/"0" flag, or as the number HisiUtils.indexOf
 * gives for it within an options array. getValueText reads those stored numbers and indexes the
 * same options arrays with them, so the arrays must not change between a query and a later set. A
 * speed-unit query also writes the matching label into the SDK's saved app config.
 */
package app.api.handler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.SendMsg;

import app.camera.hisi.HisiUtils;

public class CameraConfigParser extends BaseApiHandler {
	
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

		// The response's device is cast to Device, so every response handled here must belong to a
		// Device.
		final Device dev = (Device) response.device;
		
		switch(api) {
		case Config_QUERY_Video_ENC:
			// The number stored here is later used by getValueText directly as an index into
			// videoEncodeOptions; the options-based cases below all follow this pairing.
			dev.params.videoEncode = HisiUtils.indexOf(dev.params.videoEncodeOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_QUERY_Voice_SpeakerLevel:
			dev.params.voiceSpeaker = HisiUtils.indexOf(dev.params.voiceSpeakerOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_QUERY_Voice_Microphone:
			dev.params.voiceMicrophone = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_QUERY_Voice_Ctrl_Switch:
			dev.params.voiceCtrlSwitch = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_Query_Video_WideDynamic:
			// Only the exact string "ON" gives 1; any other text, or a missing value, gives 0.
			dev.params.wdrSwitch = "ON".equals(jsonRsp.params.get("value")) ? 1 : 0;
			break;
		case Config_Query_Power_Supply:
			dev.params.powerSupplyMode = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_Query_Parking_TimeLapseSwitch:
			// The reported format depends on dev.sp: for this one sp the camera sends ON/OFF text,
			// otherwise a number. getValueText mirrors the same split when building the set value.
			if ("JUNTAIDA".equalsIgnoreCase(dev.sp)) {
				dev.params.timelapseRecMode = "ON".equals(jsonRsp.params.get("value")) ? 1 : 0;
			} else {
				dev.params.timelapseRecMode = Integer.parseInt(((String) jsonRsp.params.get("value")));
			}
			break;
		case Config_Query_Video_Horizontal_MIRROR:
			// Three states: "ON" is 1, "OFF" is 0 and anything else is -1. getValueText sends "ON"
			// only for 1, so a stored -1 goes back as "OFF".
			dev.params.horizontalMirrorMode = "ON".equals(jsonRsp.params.get("value")) ? 1 :
				( "OFF".equals(jsonRsp.params.get("value")) ? 0 : -1 );
			break;
		case Config_Query_Video_Vertical_FLIP:
			dev.params.verticalMirrorMode = "ON".equals(jsonRsp.params.get("value")) ? 1 :
				( "OFF".equals(jsonRsp.params.get("value")) ? 0 : -1 );
			break;
		case Config_Query_Video_Watermark:
			dev.params.videoOsd = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_Query_Video_OSD_Speed:
			dev.params.osdSpeed = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_Query_Video_OSD_GPS:
			dev.params.osdGps = Integer.parseInt(((String) jsonRsp.params.get("value")));
			break;
		case Config_Query_Video_Watermark_Items:
			dev.params.videoOsdItem = HisiUtils.indexOf(dev.params.videoOsdItemOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Volgate_level_items:
			dev.params.voltageIndex = HisiUtils.indexOf(dev.params.voltageOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Parking_DurationLimit:
		case Config_Query_Parking_DurationLimit_1:
			String durationValue = (String) jsonRsp.params.get("value");
			// A numeric reply is stored as the number itself; any other text is stored as the
			// result of indexOf on the duration labels. For example, "30" stores 30, while a label
			// stores the number indexOf returns for it. getValueText relies on
			// timelapseRecDurationLabelsFromAppXml and the label count to tell these two cases
			// apart.
			if(StringUtils.isNumeric(durationValue)) {
				dev.params.timelapseRecDuration = Integer.parseInt(durationValue);
			} else {
				dev.params.timelapseRecDuration = HisiUtils.indexOf(dev.params.timelapseRecDurationLabels, durationValue);
			}
			break;
		case Config_Query_ANTI_FLICKER:
			dev.params.antiFlicker = HisiUtils.indexOf(dev.params.antiFlickerOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Snapshot_SensorLevel:
			dev.params.gSensor = HisiUtils.indexOf(dev.params.gSensorOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Parking_Sensor:
			dev.params.parkingSensor = HisiUtils.indexOf(dev.params.parkingSensorOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_QUERY_Video_RecordResolution:
			// A fresh RecordResolutionInfo holding the reported name replaces the current one. The
			// loop then sets its index to the first option whose name is equal. If no option
			// matches, this loop never assigns index.
			final DeviceParamInfo.RecordResolutionInfo resolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
			resolutionInfo.name = (String) jsonRsp.params.get("value");
			dev.params.videoGraphicQC = resolutionInfo;
			for(int i=0; i<dev.params.videoGraphicQCOptions.size(); i++) {
				if(dev.params.videoGraphicQCOptions.get(i).name.equals(resolutionInfo.name)) {
					dev.params.videoGraphicQC.index = i;
					break;
				}
			}
			break;
		case Config_Query_Video_FileDuration:
			dev.params.recordFileDuration = HisiUtils.indexOf(dev.params.recordFileDurationOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Snapshot_ImageSize:
			dev.params.captureResolution = HisiUtils.indexOf(dev.params.captureResolutionOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_QUERY_Voice_Tone:
			// Only "1" counts as on; "0", other text or a missing value all give 0.
			dev.params.toneSwitch = "1".equals(jsonRsp.params.get("value")) ? 1 : 0;
			break;
		case Config_QUERY_Voice_StartUp:
			dev.params.startupVoiceSwitch = "1".equals(jsonRsp.params.get("value")) ? 1 : 0;
			break;
		case Config_Query_Device_ScreenSaverDuration:
			dev.params.autoScreenSaverDuration = HisiUtils.indexOf(dev.params.autoScreenSaverDurationOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Parking_Mode:
			dev.params.parkMode = HisiUtils.indexOf(dev.params.parkModeOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Rear_Mirror:
			String mirorValue = (String) jsonRsp.params.get("value");
			// The options pair follows the format the camera reported: "0" or "1" selects
			// {"0","1"}, and anything else selects {"OFF","ON"}. This way getValueText sends the
			// value back in the camera's own format. The labels shown stay OFF/ON either way. For
			// example, a reply of "1" sets the options to {"0","1"}, and rearMirror then takes
			// whatever indexOf returns for "1".
			if ("0".equals(mirorValue) || "1".equals(mirorValue)) {
				dev.params.rearMirrorOptions = new String[] {"0", "1"};
			} else {
				dev.params.rearMirrorOptions = new String[] {"OFF", "ON"};
			}
			dev.params.rearMirrorLabels = new String[] {"OFF", "ON"};
			dev.params.rearMirror = HisiUtils.indexOf(dev.params.rearMirrorOptions, mirorValue);
			break;
		case Config_Query_ALARM_ADAS:
			dev.params.adasSwitch = "ON".equals(jsonRsp.params.get("value")) ? 1 : 0;
			break;
		case Config_Query_UNIT_SPEED:
			dev.params.speedUnit = HisiUtils.indexOf(dev.params.speedUnitOptions, (String) jsonRsp.params.get("value"));
			// The label is read only for a non-negative result, at the same position as the
			// option, so speedUnitLabels must line up with speedUnitOptions. The config is saved
			// only when the label is non-empty and differs, ignoring case, from the saved speed
			// unit. This avoids a write on every query.
			if (dev.params.speedUnit >= 0) {
				final String speedUnit = dev.params.speedUnitLabels[dev.params.speedUnit];
				if (!StringUtils.isEmpty(speedUnit) && !speedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
					DalterexSDK.configMgr.config.setSpeedUnit(speedUnit);
					DalterexSDK.configMgr.configDao.save(DalterexSDK.configMgr.config);
				}
			}
			break;
		case Config_Query_Cycle_Rec_Switch:
			final String recSwitch = (String) jsonRsp.params.get("value");
			// "1" is 1, "0" is 0, and anything else, including a missing value, is -1.
			// getValueText sends this number back as-is.
			dev.params.cycleRecSwitch = "1".equals(recSwitch) ? 1 : ("0".equals(recSwitch) ? 0 : -1);
			break;
		case Config_Query_Parking_RecFrame:
			dev.params.timelapseRecFrameRate = HisiUtils.indexOf(dev.params.timelapseRecFrameRateOptions, (String) jsonRsp.params.get("value"));
			break;
		case Config_Query_Video_Exposure:
			dev.params.movieExposure = HisiUtils.indexOf(dev.params.movieExposureOptions, (String) jsonRsp.params.get("value"));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the value string sent with a set command from the device's current params. Unhandled
	 * APIs return an empty string. In the options cases, the stored number is used directly as an
	 * array index, so it must lie within that options array.
	 */
	@Override
	public String getValueText(AbsApi api, SendMsg msg) {
		final Device dev = (Device) msg.device;
		String valueStr = "";
		switch(api) {
		case Config_Video_ENC:
			valueStr = dev.params.videoEncodeOptions[dev.params.videoEncode];
			break;
		case Config_Voice_SpeakerLevel:
			// Unlike the other cases, the speaker level comes from the message's paramObj (an
			// Integer) rather than from dev.params, so it reflects the value being set.
			final int index = (Integer) msg.paramObj;
			valueStr = dev.params.voiceSpeakerOptions[index];
			break;
		case Config_Video_WideDynamic:
			// wdrSwitch holds 0 or 1 from the query case, and that number selects the entry in
			// wdrSwitchOptions.
			valueStr = dev.params.wdrSwitchOptions[dev.params.wdrSwitch];
			break;
		case Config_Parking_TimeLapseSwitch:
			if ("JUNTAIDA".equalsIgnoreCase(dev.sp)) {
				valueStr = dev.params.timelapseRecMode == 1 ? "ON" : "OFF";
			} else {
				valueStr = String.valueOf(dev.params.timelapseRecMode);
			}
			break;
		case Config_Video_Horizontal_MIRROR:
			valueStr = dev.params.horizontalMirrorMode == 1 ? "ON" : "OFF";
			break;
		case Config_Video_Vertical_FLIP:
			valueStr = dev.params.verticalMirrorMode == 1 ? "ON" : "OFF";
			break;
		case Config_Video_Watermark:
			valueStr = String.valueOf(dev.params.videoOsd);
			break;
		case Config_Video_OSD_Speed:
			valueStr = String.valueOf(dev.params.osdSpeed);
			break;
		case Config_Video_OSD_GPS:
			valueStr = String.valueOf(dev.params.osdGps);
			break;
		case Config_Voice_Microphone:
			valueStr = String.valueOf(dev.params.voiceMicrophone);
			break;
		case Config_Voice_Ctrl_Switch:
			valueStr = String.valueOf(dev.params.voiceCtrlSwitch);
			break;
		case Config_Voice_Tone:
			valueStr = String.valueOf(dev.params.toneSwitch);
			break;
		case Config_Voice_StartUp:
			valueStr = String.valueOf(dev.params.startupVoiceSwitch);
			break;
		case Config_Video_Watermark_Items:
			valueStr = dev.params.videoOsdItemOptions[dev.params.videoOsdItem];
			break;
		case Config_ANTI_FLICKER:
			valueStr = dev.params.antiFlickerOptions[dev.params.antiFlicker];
			break;
		case Config_Snapshot_SensorLevel:
			valueStr = dev.params.gSensorOptions[dev.params.gSensor];
			break;
		case Config_Parking_Sensor:
			valueStr = dev.params.parkingSensorOptions[dev.params.parkingSensor];
			break;
		case Config_Video_RecordResolution:
			// The resolution is sent by name, not by its index in the options.
			valueStr = dev.params.videoGraphicQC.name;
			break;
		case Config_Video_FileDuration:
			valueStr = dev.params.recordFileDurationOptions[dev.params.recordFileDuration];
			break;
		case Config_Snapshot_ImageSize:
			valueStr = dev.params.captureResolutionOptions[dev.params.captureResolution];
			break;
		case Config_Device_ScreenSaverDuration:
			valueStr = dev.params.autoScreenSaverDurationOptions[dev.params.autoScreenSaverDuration];
			break;
		case Config_Parking_Mode:
			valueStr = dev.params.parkModeOptions[dev.params.parkMode];
			break;
		case Config_Parking_DurationLimit:
		case Config_Parking_DurationLimit_1:
			// A label is sent only when the labels exist, the stored number is below their count,
			// and they did not come from the app XML; otherwise the number itself is sent as text.
			// For example, with 3 labels, a stored 2 and the flag false, this sends labels[2];
			// with a stored 30 it sends "30".
			valueStr = (dev.params.timelapseRecDurationLabels!=null && dev.params.timelapseRecDurationLabels.length>0
					&& dev.params.timelapseRecDurationLabels.length>dev.params.timelapseRecDuration
					&& !dev.params.timelapseRecDurationLabelsFromAppXml)
					? dev.params.timelapseRecDurationLabels[dev.params.timelapseRecDuration]
					: String.valueOf(dev.params.timelapseRecDuration);
			break;
		case Config_Parking_RecFrame:
			valueStr = dev.params.timelapseRecFrameRateOptions[dev.params.timelapseRecFrameRate];
			break;
		case Config_Rear_Mirror:
			// The options pair was chosen when the rear-mirror query was parsed, so this keeps the
			// camera's own format.
			valueStr = dev.params.rearMirrorOptions[dev.params.rearMirror];
			break;
		case Config_Volgate_level_items:
			valueStr = dev.params.voltageOptions[dev.params.voltageIndex];
			break;
		case Config_ALARM_ADAS:
			valueStr = dev.params.adasSwitch == 1 ? "ON" : "OFF";
			break;
		case Config_UNIT_SPEED:
			valueStr = dev.params.speedUnitOptions[dev.params.speedUnit];
			break;
		case Config_Cycle_Rec_Switch:
			valueStr = String.valueOf(dev.params.cycleRecSwitch);
			break;
		case Config_Video_Exposure:
			valueStr = dev.params.movieExposureOptions[dev.params.movieExposure];
			break;
		default:
			break;
		}
		return valueStr;
	}

}
