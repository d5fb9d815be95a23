/*
 * Builds settings commands for a camera and applies settings replies back to it. buildBody starts
 * from the command URL of buildUrl and appends the current value stored in the device's
 * DeviceParamInfo. It then stores the result in msg.sendCmdStr and returns an empty string, so
 * callers must read the command from the message. onResponse accepts only fault-free XML replies
 * and passes capability, query and watermark replies to NvtConfigHelper, which fills the same
 * DeviceParamInfo that buildBody reads.
 */
package app.camera.handler;

import app.camera.api.NvtUtils;
import app.config.NeoMePermission;
import app.filelist.NvtConfigHelper;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

public class DeviceConfigHandler extends AbstractDeviceHandler {

  /**
   * Shared across calls; it writes the parsed options and values into the device's
   * DeviceParamInfo.
   */
  public NvtConfigHelper configHelper = new NvtConfigHelper();

  @Override
  public String buildBody(AbsApi api, SendMsg msg) {
    // msg.device must be a Device with non-null params, or the casts and field reads below fail.
    Device dev = (Device) msg.device;
    DeviceParamInfo info = dev.params;
    // Each case appends its value directly to this URL; no separator is added here.
    String body = buildUrl(api, dev);
    switch (api) {
      case Config_format_type:
        // Option-list settings send the option string at the stored index, not the index itself:
        // for options {"A","B"} and index 1 the body ends in "B". The index must lie inside the
        // array, or ArrayIndexOutOfBoundsException is thrown.
        body += info.formateTypeOptions[info.formateType];
        break;
      case Config_format_time_duration:
        body += info.formateTimeDurationOptions[info.formateTimeDuration];
        break;
      case Config_Video_Horizontal_MIRROR:
        // Plain switch and mode fields are appended as their numeric value.
        body += dev.params.horizontalMirrorMode;
        break;
      case Config_Video_Vertical_FLIP:
        body += dev.params.verticalMirrorMode;
        break;
      case Config_Video_ALL_MIRROR:
        body += dev.params.allMirrorMode;
        break;
      case Config_Rear_Mirror:
        // Uses the option string when the device reported a rear mirror option list, and the raw
        // rearMirror value otherwise.
        if (dev.params.rearMirrorOptions != null) {
          body += dev.params.rearMirrorOptions[info.rearMirror];
        } else {
          body += dev.params.rearMirror;
        }
        break;
      case Config_Tilt_Snapshoot:
        body += dev.params.tiltSnapshootSwitch;
        break;
      case Config_Video_FILE_FORMAT:
        body += info.videoFileFormatOptions[info.videoFileFormat];
        break;
      case Config_Video_FileDuration:
        body += info.recordFileDurationOptions[info.recordFileDuration];
        break;
      case Config_Video_WideDynamic:
        if (NeoMePermission.isNeoMe) {
          // With the isNeoMe flag set, the switch is sent inverted: a stored 1 becomes 0 and any
          // other value becomes 1. Without the flag, the stored value is sent as is.
          body = body + ((info.wdrSwitch == 1) ? 0 : 1);
        } else {
          body += info.wdrSwitch;
        }
        break;
      case Config_Video_MotionCheck:
        body += info.motionCheck;
        break;
      case Config_Video_AutoRecord:
        body += info.autoRecord;
        break;
      case Config_Device_ScreenLight:
        body += info.screenLightOptions[info.screenLight];
        break;
      case Config_Device_ScreenSaverDuration:
        body += info.autoScreenSaverDurationOptions[info.autoScreenSaverDuration];
        break;
      case Config_Video_AntiProtect:
        body += dev.params.antiProtect;
        break;
      case Config_Video_DisplayMode:
        body += info.displayModeOptions[info.displayMode];
        break;
      case Config_Video_Watermark_LOGO:
        body += info.logoOSDSwitch;
        break;
      case Config_Video_Watermark:
        body += info.videoOsd;
        break;
      case Config_Video_Watermark_Items:
        body += info.videoOsdItemOptions[info.videoOsdItem];
        break;
      case Config_Voice_Speaker_Switch:
        body += info.voiceSpeakerSwitch;
        break;
      case Config_Voice_Ctrl_Switch:
        body += info.voiceCtrlSwitch;
        break;
      case Config_Voice_StartUp:
        body += info.startupVoiceSwitch;
        break;
      case Config_Voice_Microphone:
        body += info.voiceMicrophone;
        break;
      case Config_Voice_SpeakerLevel:
        body += info.voiceSpeakerOptions[info.voiceSpeaker];
        break;
      case Config_Snapshot_ImageSize:
        body += info.captureResolutionOptions[info.captureResolution];
        break;
      case Config_Snapshot_ImageQuality:
        body += info.captureQualityOptions[info.captureQuality];
        break;
      case Config_Snapshot_SensorLevel:
        // The index is read through dev.params, which is the same object as info, so both forms
        // refer to one DeviceParamInfo.
        body += info.gSensorOptions[dev.params.gSensor];
        break;
      case Config_Parking_Sensor:
        body += info.parkingSensorOptions[dev.params.parkingSensor];
        break;
      case Config_Video_Exposure:
        body += info.movieExposureOptions[dev.params.movieExposure];
        break;
      case Config_Video_ENC:
        body += info.videoEncodeOptions[info.videoEncode];
        break;
      case Config_Video_RecordResolution:
        // Sends the index field of the selected videoGraphicQC entry, which must be non-null.
        body += dev.params.videoGraphicQC.index;
        break;
      case Config_Video_Pre_Rec:
        body += info.preRecSwitch;
        break;
      case Config_Video_Delay_Rec:
        body += info.delayRecSwitch;
        break;
      case Config_Video_bitRate:
        body += info.bitRateOptions[info.bitRate];
        break;
      case Config_Video_color:
        body += info.videoColorOptions[info.videoColor];
        break;
      case Config_Voice_Tone:
        if (NeoMePermission.isNeoMe) {
          // Same inversion as the wide dynamic range case under the isNeoMe flag.
          body = body + ((info.toneSwitch == 1) ? 0 : 1);
        } else {
          body += info.toneSwitch;
        }
        break;
      case Config_ANTI_FLICKER:
        body += info.antiFlickerOptions[info.antiFlicker];
        break;
      case Config_Driving_Fatigue:
        body += info.drivingFatigueDurationOptions[info.drivingFatigueDuration];
        break;
      case Config_Parking_Mode:
        body += info.parkModeOptions[info.parkMode];
        break;
      case Config_Parking_Guard:
        body += info.parkProtect;
        break;
      case Config_Parking_Vibration_Rec:
        body += info.vibrationRecSwitch;
        break;
      case Config_Parking_RecFrame:
        body += info.timelapseRecFrameRateOptions[info.timelapseRecFrameRate];
        break;
      case Config_Parking_DurationLimit:
        body += info.timelapseRecDurationOption[info.timelapseRecDuration];
        break;
      case Config_Volgate_level:
        // The voltage is scaled by ten and truncated toward zero, so 11.75 is sent as 117.
        body += (int) (dev.params.voltage * 10);
        break;
      case Config_Volgate_level_items:
        body += info.voltageOptions[info.voltageIndex];
        break;
      case Config_Format_Alert:
        body += dev.params.formatAlert;
        break;
      case Config_PowerOff_Delay:
        body += info.autoPowerOffDurationOptions[info.autoPowerOffDuration];
        break;
      case Basic_Device_SetLanguage:
        // This is the same language value that DeviceInfoHandler sends for this API.
        body += info.languageOptions[info.language];
        break;
      case Config_UNIT_SPEED:
        body += info.speedUnitOptions[info.speedUnit];
        break;
      case Config_Dev_WorkMode:
        body += info.devWorkModeOptions[info.devWorkMode];
        break;
      case Config_Motion_Detect:
        body += info.motionDetectOptions[info.motionDetect];
        break;
      case Config_Video_Play_SlowMotion:
        body += info.slowMotionPlayOptions[info.slowMotionPlay];
        break;
      case Config_Power_save:
        body += info.powerSaveSwitch;
        break;
      case Config_ALARM_ADAS:
        body += info.adasSwitch;
        break;
      case Config_Microphone_Record_Sentivity:
        body += info.micSensitivityOptions[info.micSensitivity];
        break;
      case Config_ALARM_ADAS_ITEMS:
        body += info.adasItemOptions[info.adasItem];
        break;
      case Config_Video_OSD_Speed:
        body += dev.params.osdSpeed;
        break;
      case Config_Video_LER:
        body += info.videoLER;
        break;
      case Config_Video_Super_night:
        body += info.videoSuperNight;
        break;
      case Config_Cycle_Rec_Switch:
        body += info.cycleRecSwitch;
        break;
      case Config_VOICE_EMOTION_TIP:
        body += info.emotionTip;
        break;
      case Config_HUD_Mode:
        body += info.hudModeOptions[info.hudMode];
        break;
      case Config_BSD_Item:
        body += info.bsdOptions[info.bsd];
        break;
      case Config_BSD_Voice_Switch:
        body += info.bsdVoiceSwitch;
        break;
      case Config_BSD_Voice_Mode:
        body += info.bsdVoiceModeOptions[info.bsdVoiceMode];
        break;
      case Config_BackCar_Signal_Switch:
        body += info.backCarSignalSwitch;
        break;
      // Unlisted APIs send the bare URL from buildUrl.
      default:
        break;
    }
    // The command travels in sendCmdStr; the empty return value carries nothing.
    msg.sendCmdStr = body;
    return "";
  }

  @Override public void onResponse(AbsApi api, BaseMsg msg) {
    // Replies that are not XML, carry a fault number or have no parsed document are ignored.
    if (msg instanceof XmlDocument && msg.faultNo == 0) {
      XmlDocument document = (XmlDocument) msg;
      Device device = (Device) msg.device;
      DeviceParamInfo info = device.params;
      if (document.document == null) return;
      switch (api) {
        case Config_Video_ALL_MIRROR:
          // The status value from the reply replaces faultNo, so later checks of faultNo see the
          // device's status code rather than zero.
          document.faultNo = (int) NvtUtils.getStatusValue(document);
          break;
        case Config_Video_RecordResolution_Capability:
          // Capability replies fill the option lists whose indices buildBody later dereferences.
          configHelper.parseRecordResolutions(device, info, document.document);
          break;
        case Config_All_Capability:
          configHelper.applyMenuOptions(device, info, document.document);
          break;
        case Config_All_Items_Value:
          // The helper also receives the whole document, not just the parsed tree.
          configHelper.applyQueryResult(device, info, document.document, document);
          break;
        case Personal_OSD_Watermark:
          // Watermark replies update a single setting keyed by the API.
          configHelper.updateSettingValue(device, api, document);
          break;
        case Plate_Num_Watermark:
          configHelper.updatePlateSetting(device, api, document);
          break;
        default:
          break;
      }
    }
  }

}
