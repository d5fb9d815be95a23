/*
 * Carries camera traffic both ways between the phone and the Device model. onResult applies
 * unsolicited push messages keyed by AllWinMailMsg, and onResponse applies replies to AbsApi
 * requests. buildUrl and buildBody turn an AbsApi plus the device's current parameters into the
 * outgoing command text. Most JSON parsing is handed to the shared DeviceJsonParser, and the
 * handler keeps the last accepted GPS fix between pushes, so one instance carries state across
 * calls.
 */
package app.device.json;

import org.greenrobot.eventbus.EventBus;

import app.comm.CommandHandler;
import app.detect.LazySettings;
import app.location5.MapUtils;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.allwin.AllWinMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.SendMsg;

import exif.GpsFix;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Writes device push messages and JSON responses into the Device model, posts change events
 * through EventBus.getDefault(), and builds command strings from device.cmdMap.
 */
public class CameraCommandHandler implements CommandHandler {

    /**
     * Shared parser that writes JSON payloads into the Device; buildBody also uses it to turn a
     * RemoteFile into the path for a delete command.
     */
    public DeviceJsonParser stateUpdater = new DeviceJsonParser();
    /**
     * Most recent fix that passed MapUtils.checkLiveGpsPoint. It is handed to each new GpsFix as
     * its predecessor and is replaced only when a later fix passes that check. It starts null, so
     * the first fix has no predecessor.
     */
    public GpsFix lastGpsData = null;

    /**
     * Each handled case casts data to JSONObject, so data must be one. A missing status reads as
     * -1 and lands in the else or default branch, except in MIC_STATE, which stores the -1
     * unchanged.
     */
    @Override
    public void onResult(Device device, Object resultCode, Object data) {
        // Only the AllWinner mail messages have cases here; a push without one (a Nello frame comes
        // with a null code) is ignored, as are values without a case.
        if (!(resultCode instanceof AllWinMailMsg)) return;
        switch ((AllWinMailMsg) resultCode) {
            case REC_STATUS_STATE:
                JSONObject tmpJsonProject = ((JSONObject) data);
                int status = tmpJsonProject.optInt("status", -1);
                // Only 1 counts as recording; 0, any other value or a missing field all mark
                // recording as stopped.
                if (status == 1) {
                    //录制中
                    device.recordInfo.started();

                } else {
                    //录制停止
                    device.recordInfo.stoped();

                }
                break;

            case BATTERY_STATUS:
                stateUpdater.parseBattery(device, (JSONObject) data);
                break;

            case AHD_PLUGIN_STATE:
                tmpJsonProject = (JSONObject) data;
                stateUpdater.parseCamNum(device, tmpJsonProject);
                break;

            case GPS_PLUGIN_STATUS:
                tmpJsonProject = ((JSONObject) data);
                status = tmpJsonProject.optInt("status", -1);
                // Status 1 stores -999 and anything else stores -99. The WIFIAPP_GPS_GNRMC case
                // treats -99 specially and replaces it with the first valid satellite count.
                if (status == 1) {
                    //有GPS模块
                    device.status.gpsStatus = -999;

                } else {
                    device.status.gpsStatus = -99;

                }
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589831, device.status.gpsStatus));
                break;

            case SENSOR_REC_STATE:
                tmpJsonProject = (JSONObject) data;
                status = tmpJsonProject.optInt("status", -1);

                device.recordInfo.isSensorRecOn = (status == 1 ? true : false);
                EventBus.getDefault().post(new CameraEBusMsg<Object>(264450, device.recordInfo.isSensorRecOn));
                break;

            case MIC_STATE: // 录音开关
                tmpJsonProject = (JSONObject) data;
                status = tmpJsonProject.optInt("status", -1);

                // The event carries only true, not the value, so listeners must reread
                // voiceMicrophone themselves.
                device.params.voiceMicrophone = status;
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589830, true));
                break;

            case WIFIAPP_GPS_GNRMC:
                tmpJsonProject = (JSONObject) data;
                // optString yields an empty string when info is absent; GpsFix is built from that
                // text together with the previous accepted fix.
                String gpsStr = tmpJsonProject.optString("info");
                GpsFix tmpGpsData = new GpsFix(gpsStr,lastGpsData);
                boolean isGpsValid = tmpGpsData.isValid();

                if (isGpsValid) {
                    // Example with 7 satellites: if gpsStatus is -99, this block stores 7 and
                    // posts 589831, and the next check then finds 7 equal to 7 and posts nothing.
                    // If gpsStatus is -999, this block is skipped and the next one stores 7 and
                    // posts 265731 with the fix.
                    if (device.status.gpsStatus == -99) {
                        //当前GPS模块没有启动的情况，先强制刷出固件上传的GPS卫星数目
                        device.status.gpsStatus = tmpGpsData.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589831, device.status.gpsStatus));
                    }
                    if (device.status.gpsStatus != tmpGpsData.satelliteCount) {
                        device.status.gpsStatus = tmpGpsData.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(265731, tmpGpsData));
                    }
                    // A valid fix that this check rejects still updates the satellite count above,
                    // but it neither becomes lastGpsData nor is posted as 265729.
                    if (MapUtils.checkLiveGpsPoint(tmpGpsData)) {
                        lastGpsData = tmpGpsData;
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(265729,
                                tmpGpsData));
                    }
                }

                // Written on every message: 0 for a valid fix and -98 otherwise.
                device.status.gpsDataStatus = (isGpsValid ? 0 : -98);
                break;

            case SD_PLUGIN_STATE:
                status = ((JSONObject) data).optInt("status", -1);
                // Status 1 maps to 0, 2 to 12 and 3 to 14; 0, any other value or a missing field
                // (-1) maps to 2. The 589832 event follows the switch, so it is posted in every
                // case.
                switch (status) {
                    case 1:
                        // 已插卡，还未识别 OK
                        device.status.sdcardState = 0;
                        // 额外地再查询一次SD卡信息
                        CameraService cService = DalterexSDK.getModule(CameraService.class);
                        // The follow-up sdcardPresentQuery is skipped without error when the
                        // service module or its cmdSender is unavailable.
                        if (cService != null) {
                            AbsDevApiSender devSender = cService.cmdSender;
                            if (devSender != null) {
                                devSender.sdcardPresentQuery(device);
                            }
                        }
                        break;

                    case 2:
                        // 卡异常
                        device.status.sdcardState = 12;
                        break;

                    case 3:
                        // 卡错误
                        device.status.sdcardState = 14;
                        break;

                    case 0:
                    default:
                        //没有安全卡
                        device.status.sdcardState = 2;
                }
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589832, device.status.sdcardState));
                break;

            default:

        }
    }

    /**
     * A reply is used only when it is a JsonResponse with faultNo 0 and a non-null body; anything
     * else leaves the device untouched. msg.device is cast to Device, and APIs without a case are
     * ignored.
     */
    @Override
    public void onResponse(AbsApi subApi, BaseMsg msg) {
        if (msg instanceof JsonResponse && msg.faultNo == 0) {
            JSONObject json = ((JsonResponse) msg).json;
            if (json == null) return;
            Device device = (Device) (msg.device);

            switch (subApi) {
                case DEV_GET_BATTERY_STATUS:
                    stateUpdater.parseBattery(device, json);
                    break;
                case DEV_SDCARD_STATUS_QUERY:
                    stateUpdater.parseSdCard(device, json);
                    break;
                case Basic_Device_GetCapability:
                    stateUpdater.parseDeviceValue(device, json);
                    break;
                case Media_Play_GetCameraNum:
                    stateUpdater.parseCamNum(device, json);
                    break;
                case Basic_Device_GetBaseinfo:
                    stateUpdater.parseDeviceInfo(device, json);
                    break;
                case Config_All_Items_Value:
                    stateUpdater.parseDeviceParams(device, device.params, json);
                    break;
                case DEV_QUERY_BLE_info:
                    device.setTrackerBTName(json.optString("tracker"));
                    break;
                case Config_All_Capability:
                    stateUpdater.parseMenu(device, device.params, json);
                    break;
                case Media_Video_GetRecordDuration://录制时长查询
                    // RecodTime arrives in seconds and is stored in milliseconds, so 90 becomes
                    // 90000; a missing field gives 0.
                    device.recordInfo.times = json.optInt("RecodTime") * 1000;//转毫秒
                    break;
                case Media_Video_GetRecordStatus:
                    stateUpdater.parseRecordStatus(device, json);
                    break;
                case Plate_Num_Watermark:
                    stateUpdater.parsePlate(device, subApi, json);
                    break;
                case Album_Event_FileList:
                    stateUpdater.parseFileList(device, json);
                    break;
            }
        }
    }

    /**
     * Config_Simple_Setting returns its own description without looking at the device. Every other
     * API looks up an ItemSpec under its enum constant name in device.cmdMap and returns that
     * entry's key. A null device, a null cmdMap or a missing entry yields an empty prefix.
     */
    @Override
    public String buildUrl(AbsApi subApi, Device device) {
        if (subApi == AbsApi.Config_Simple_Setting)
            return subApi.description;

        String subCmd = "";
        LazySettings cmdSet = null;
        if (device != null && (cmdSet = device.cmdMap) != null) {
            ItemSpec item = (ItemSpec) cmdSet.getSettings().get(subApi.name());
            if (item != null) {
                subCmd = item.key;
            }
        }

        return subCmd;
    }

    /**
     * The command starts with buildUrl's prefix and has the value this API needs appended. It is
     * stored in msg.sendCmdStr and the method returns an empty string, so callers read the command
     * from the message. Unlike buildUrl, this needs msg.device to be a non-null Device.
     */
    @Override
    public String buildBody(AbsApi subApi, SendMsg msg) {
        Device device = (Device) (msg.device);
        DeviceParamInfo info = device.params;
        String cmdStr = buildUrl(subApi, device);
        switch (subApi) {
            // The date and time commands use the phone's current local clock, formatted as
            // yyyy-MM-dd or as 24-hour HH:mm:ss.
            case Basic_Device_SetDate:
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = formater.format(new Date());
                cmdStr += dateStr;
                break;
            case Basic_Device_SetTime:
                SimpleDateFormat formater1 = new SimpleDateFormat("HH:mm:ss");
                String timeStr = formater1.format(new Date());
                cmdStr += timeStr;
                break;
            //快照分辨率
            case Config_Snapshot_ImageSize:
                // Option-backed settings append options[index] rather than the index. Each stored
                // index must therefore lie inside its options array, or an
                // ArrayIndexOutOfBoundsException is thrown. Switch-like settings such as
                // voiceMicrophone or osdGps append the raw field instead.
                cmdStr += info.captureResolutionOptions[info.captureResolution];
                break;
            //视频分辨率
            case Config_Video_RecordResolution:
                cmdStr += device.params.videoGraphicQC.index;
                break;
            case Config_Voice_Microphone:
                cmdStr += info.voiceMicrophone;
                break;
            case Config_Voice_SpeakerLevel:
                cmdStr += info.voiceSpeakerOptions[info.voiceSpeaker];
                break;
            case Basic_Device_SetLanguage:
                cmdStr += info.languageOptions[info.language];
                break;
            case Album_Event_DeleteFile:
                // paramObj must be the RemoteFile being deleted.
                cmdStr += stateUpdater.getRemoteUrl((RemoteFile) msg.paramObj);
                break;
            case Media_Video_SetRecordStatus:
                // paramObj is appended as text; string concatenation turns null into "null".
                cmdStr += msg.paramObj;
                break;
            case Manage_Wifi_Name:
                // paramObj must be a JSONObject; a missing username or password appends an empty
                // string.
                JSONObject wifiJsonTmp = (JSONObject) msg.paramObj;
                cmdStr += wifiJsonTmp.optString("username");
                break;
            case Manage_Wifi_Password:
                wifiJsonTmp = (JSONObject) msg.paramObj;
                cmdStr += wifiJsonTmp.optString("password");
                break;
            case Config_ALARM_ADAS:
                cmdStr += info.adasSwitch;
                break;
            //循环录制
            case Config_Video_FileDuration:
                cmdStr += info.recordFileDurationOptions[info.recordFileDuration];
                break;
            //水印
            case Config_Video_OSD_GPS:
                cmdStr += info.osdGps;
                break;
            case Config_Video_OSD_Speed:
                cmdStr += info.osdSpeed;
                break;
            case Config_Video_MotionCheck:
                cmdStr += info.motionCheck;
                break;
            case Config_Parking_Mode:
                cmdStr += info.parkModeOptions[device.params.parkMode];
                break;
            case Config_Parking_Sensor:
                cmdStr += info.parkingSensorOptions[info.parkingSensor];
                break;
            case Config_Parking_DurationLimit:
                cmdStr += info.timelapseRecDurationOption[device.params.timelapseRecDuration];
                break;
            case Config_Parking_RecFrame:
                cmdStr += info.timelapseRecFrameRateOptions[device.params.timelapseRecFrameRate];
                break;
            case Config_Parking_Guard:
                cmdStr += info.parkProtect;
                break;
            case Config_Snapshot_SensorLevel:
                cmdStr += info.gSensorOptions[info.gSensor];
                break;
            case Config_Device_ScreenSaverDuration:
                cmdStr += info.autoScreenSaverDurationOptions[device.params.autoScreenSaverDuration];
                break;
            case Config_Device_ScreenLight:
                cmdStr += info.screenLightOptions[info.screenLight];
                break;
            case Media_Start_Live:
                // The command asks for the opposite of the current state. paramObj 1 appends 0 and
                // any other integer appends 1, so a key k becomes k0 or k1.
                int recRunning = (Integer) (msg.paramObj); //(0:录像状态是停止的，1:是已处于开始录像状态)
                cmdStr += (recRunning == 1 ? 0 : 1); // (0:关闭录像，1:开启录像
                break;
            case Config_Rear_Mirror:
                cmdStr += info.rearMirror;
                break;
            case Config_BackCar_Signal_Switch:
                cmdStr += info.backCarSignalSwitch;
                break;
            case Config_BSD_Item:
                cmdStr += info.bsdOptions[info.bsd];
                break;
            case Config_BSD_Voice_Mode:
                cmdStr += info.bsdVoiceModeOptions[info.bsdVoiceMode];
                break;
            case Config_HUD_Mode:
                cmdStr += info.hudModeOptions[info.hudMode];
                break;
            case Config_UNIT_SPEED:
                cmdStr += info.speedUnitOptions[info.speedUnit];
                break;
            case Media_Play_SwitchCamera:
                cmdStr += msg.paramObj;
                break;

            case Config_ANTI_FLICKER:
                cmdStr += info.antiFlickerOptions[info.antiFlicker];
                break;
            case Config_Volgate_level_items:
                cmdStr += info.voltageOptions[info.voltageIndex];
                break;
            //曝光
            case Config_Video_Exposure:
                cmdStr += info.movieExposureOptions[device.params.movieExposure];
                break;
            case Config_Video_ENC:
                cmdStr += info.videoEncodeOptions[device.params.videoEncode];
                break;

            // Any other API sends the bare prefix.
            default:
                break;
        }
        msg.sendCmdStr = cmdStr;

        return "";
    }
}
