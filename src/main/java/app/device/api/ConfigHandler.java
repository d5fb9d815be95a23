/*
 * Applies the camera's configuration replies to a device and turns the stored configuration back
 * into value text for outgoing setting commands. Most replies are passed straight to the object
 * from getDeviceConfig together with the reply map. The microphone query is handled here and posts
 * an event on the default EventBus only when the stored microphone state changes. getValueText
 * reads device.params for the requested API, either as an index into an options array or as a
 * switch mapped to fixed strings, and for devices with one special OEM flag it delegates to
 * DvrConfigMsgHelper instead. buildUrl passes simple settings through as their description.
 */
package app.device.api;

import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;
import java.util.Map;

import app.config.OemUtils;
import app.album.filelist.DvrConfigMsgHelper;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * 配置信息
 */
public class ConfigHandler extends ApiHandler {
    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        // Any nonzero fault number drops the reply without touching device state.
        if (msg.faultNo != 0) {
            return;
        }
        // Unlike the other handlers, a null map is not rejected here; the microphone case checks
        // it itself and the other cases pass it on as is.
        Map<String, String> map = msg.params;
        Device device = (Device)msg.device;
        // APIs without a case here are ignored.
        switch (api) {
            case Config_QUERY_Voice_Microphone:
                // The reply key comes from the settings entry registered under the query API's
                // name, lower-cased with the English locale so the lookup does not depend on the
                // phone's default locale.
                ItemSpec imt = (ItemSpec) device.cmdMap.getSettings().get(AbsApi.Config_QUERY_Voice_Microphone.name());
                if (map != null && imt != null) {
                    int mic = device.params.voiceMicrophone;
                    String value = map.get(imt.tag.toLowerCase(Locale.ENGLISH));
                    // A blank or missing value leaves the stored microphone state unchanged.
                    if (!StringUtils.isBlank(value)) {
                        int newValue = 0;
                        // Only "ON" in any letter case counts as on; every other non-blank value,
                        // such as "OFF" or "1", gives 0.
                        if (value.equalsIgnoreCase("ON")) {
                            newValue = 1;
                        }
                        // The event is posted only on a change, so repeated identical replies
                        // notify nobody; e.g. stored 0 and reply "on" store 1 and post true.
                        if (mic != newValue) {
                            device.params.voiceMicrophone = newValue;
                            // 通知麦克风状态变化
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589830, newValue == 1));
                        }
                    }
                }
                return;

            // The capability reply is routed to onPlaybackCmd, which also receives the message
            // itself.
            case Config_All_Capability:
                getDeviceConfig(device).onPlaybackCmd(device, map, msg);
                return;

            case Config_All_Items_Value:
                getDeviceConfig(device).updateParamsFromMap(device, map, msg);
                return;

            case Config_Video_RecordResolution_Capability:
                getDeviceConfig(device).updateRecordResolutionOptions(device, map, msg);
                return;
            // Front and rear tyre replies share one update method; the API constant and the
            // boolean, true for front and false for rear, tell it which side is meant.
            case Tire_info_front:
                getDeviceConfig(device).updateTiredInfo(AbsApi.Tire_info_front, device, map,true);
                return;
            case Tire_info_rear:
                getDeviceConfig(device).updateTiredInfo(AbsApi.Tire_info_rear, device, map,false);
                return;
            // The voltage update gets only the device and map, not the message.
            case Config_Volgate_level:
                getDeviceConfig(device).updateVoltage(device, map);
                return;
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg sendMsg) {
        Device device = (Device)sendMsg.device;
        // For devices with this special flag every API, including those without a case below, is
        // formatted by DvrConfigMsgHelper; the cast requires getDeviceConfig to return that type
        // for such devices.
        if (OemUtils.isSpIn(device, "NELLO_SPECIAL")) {
            return ((DvrConfigMsgHelper) getDeviceConfig(device)).buildConfigValue(api, device);
        }
        // Unlisted APIs break out of the switch and end with an empty string.
        switch (api) {
            default:
                break;

            // Index settings return the option text at the stored index, so the index must lie
            // within its options array; e.g. speedUnit 1 returns speedUnitOptions[1].
            case Config_UNIT_SPEED:
                return device.params.speedUnitOptions[device.params.speedUnit];
            // Switch settings send "ON" only for a stored 1; anything else sends "OFF".
            case Config_HeadLight_Alert:
                if (device.params.headLightAlert == 1) return "ON";
                return "OFF";
            case Config_Format_Alert:
                if (device.params.formatAlert == 1) return "ON";
                return "OFF";
            case Config_Enable_external_storage:
                if (device.params.externalRecSwitch == 1) return "ON";
                return "OFF";
            case Config_Volgate_level_items:
                return device.params.voltageOptions[device.params.voltageIndex];
            case Config_EDOG_SWITCH:
                if (device.params.edogSwitch == 1) return "ON";
                return "OFF";
            // Resolution is sent as the name of the stored videoGraphicQC object, which must be
            // non-null.
            case Config_Video_RecordResolution:
                return device.params.videoGraphicQC.name;
            case Config_format_type:
                return device.params.formateTypeOptions[device.params.formateType];

            case Config_ANTI_FLICKER:
                return device.params.antiFlickerOptions[device.params.antiFlicker];

            case Config_Video_ENC:
                return device.params.videoEncodeOptions[device.params.videoEncode];

            case Config_Snapshot_SensorLevel:
                return device.params.gSensorOptions[device.params.gSensor];

            case Config_Video_Exposure:
                return device.params.movieExposureOptions[device.params.movieExposure];

            case Config_Voice_StartUp:
                if (device.params.startupVoiceSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Voice_Microphone:
                if (device.params.voiceMicrophone == 1 ) return "ON";
                return "OFF";

            case Config_Voice_Ctrl_Switch:
                if (device.params.voiceCtrlSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Video_WideDynamic:
                if (device.params.wdrSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Voice_Tone:
                if (device.params.toneSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Video_ALL_MIRROR:
                if (device.params.allMirrorMode == 1 ) return "ON";
                return "OFF";

            case Config_Voice_SpeakerLevel:
                return device.params.voiceSpeakerOptions[device.params.voiceSpeaker];

            case Config_PHONE_SYNC_DATE:
                if (device.params.phoneSyncDateSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Parking_Mode:
                return device.params.parkModeOptions[device.params.parkMode];

            case Config_Device_ScreenSaverDuration:
                return device.params.autoScreenSaverDurationOptions[device.params.autoScreenSaverDuration];

            case Config_Video_Vertical_FLIP:
                if (device.params.verticalMirrorMode == 1 ) return "ON";
                return "OFF";

            // This mirror setting uses codes rather than ON/OFF: a stored 1 sends "01", anything
            // else sends "11".
            case Config_Video_Horizontal_MIRROR:
                if (device.params.horizontalMirrorMode == 1)  return "01";
                return "11";
            // When rear mirror options exist, the stored value is an index into them; otherwise it
            // falls back to the same "01"/"11" codes as horizontal mirroring.
            case Config_Rear_Mirror:
                if (device.params.rearMirrorOptions != null) {
                    return device.params.rearMirrorOptions[device.params.rearMirror];
                }
                if (device.params.rearMirror == 1) return "01";
                return "11";
            case Config_ALARM_SpeedCam:
                if (device.params.speedSnapshotSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Snapshot_ImageSize:
                return device.params.captureResolutionOptions[device.params.captureResolution];

            case Config_Device_ScreenLight:
                return device.params.screenLightOptions[device.params.screenLight];

            case Config_Video_FileDuration:
                return device.params.recordFileDurationOptions[device.params.recordFileDuration];

            case Config_Video_DisplayMode:
                return device.params.displayModeOptions[device.params.displayMode];

            case Config_Time_Zone:
                return device.params.timeZoneOptions[device.params.timeZone];

            case Config_Microphone_Record_Sentivity:
                return device.params.micSensitivityOptions[device.params.micSensitivity];

            case Config_Parking_Guard:
                if (device.params.parkProtect == 1 ) return "ON";
                return "OFF";

            case Config_Parking_RecFrame:
                return device.params.timelapseRecFrameRateOptions[device.params.timelapseRecFrameRate];

            case Config_Parking_DurationLimit:
                return device.params.timelapseRecDurationOption[device.params.timelapseRecDuration];

            case Config_Parking_Sensor:
                return device.params.parkingSensorOptions[device.params.parkingSensor];

            case Config_PowerOff_Delay:
                return device.params.autoPowerOffDurationOptions[device.params.autoPowerOffDuration];

            case Config_Driving_Fatigue:
                return device.params.drivingFatigueDurationOptions[device.params.drivingFatigueDuration];

            case Config_IR_Model:
                return device.params.irSwitchOptions[device.params.irSwitch];

            case Config_ALARM_ADAS_ITEMS:
                return device.params.adasItemOptions[device.params.adasItem];

            case Config_Video_OSD_Speed:
                if (device.params.osdSpeed == 1 ) return "ON";
                return "OFF";

            case Config_Tilt_Snapshoot:
                if (device.params.tiltSnapshootSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Motion_Detect:
                return device.params.motionDetectOptions[device.params.motionDetect];

            case Config_Video_Emr_Rec_Lock:
                if (device.params.emrRecLockSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Video_MotionCheck :
                if (device.params.motionCheck == 1 ) return "ON";
                return "OFF";

            // Both watermark APIs share one rule: a videoOsdItem other than -1 selects an option
            // text, e.g. 2 returns videoOsdItemOptions[2]; with -1 the plain videoOsd switch
            // decides between ON and OFF.
            case Config_Video_Watermark:
            case Config_Video_Watermark_Items:
                int wmIndex = device.params.videoOsdItem;
                if (wmIndex != -1) {
                    return device.params.videoOsdItemOptions[wmIndex];
                }
                if (device.params.videoOsd == 1) {
                    return "ON";
                }
                return "OFF";

            case Config_Cycle_Rec_Switch:
                if (device.params.cycleRecSwitch == 1 ) return "ON";
                return "OFF";

            case Config_Status_Led_Switch:
                if (device.params.statusLedSwitch == 1 ) return "ON";
                return "OFF";

        }

        // Reached only by APIs that have no case above.
        return "";
    }

    /**
     * Every other API uses the base handler's command building.
     */
    @Override
    public String buildUrl(AbsApi api, Device device) {
        // A simple setting carries its whole command in the API description (MStarDevApiSender).
        return api == AbsApi.Config_Simple_Setting ? api.description : super.buildUrl(api, device);
    }

    @Override
    public void onDeviceEvent(Device device, Object event, Object data) { }
}
