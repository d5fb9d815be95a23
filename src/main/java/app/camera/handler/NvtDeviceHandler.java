/*
 * Keeps the shared Device model in step with the camera. onResult handles pushed NvtMailMsg
 * notices and onResponse handles fault-free XML query replies. Most notices update the device's
 * status, params or recordInfo and then post a CameraEBusMsg with a numeric code on the default
 * EventBus. Several also consult the CameraService module for its work mode and mode-switching
 * flag. lastGpsFix carries state from one GPS sentence to the next, and buildBody builds nothing
 * for any API.
 */
package app.camera.handler;

import app.camera.api.NvtUtils;

import app.config.OemUtils;

import app.util3.StringUtils;

import app.bootstrap.AppBootstrap;

import app.filelist.CameraStatusHandler;

import app.comm.RemoteOptor;

import exif.GpsFix;

import app.location5.MapUtils;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import java.util.Locale;

import org.json.JSONObject;

public class NvtDeviceHandler extends AbstractDeviceHandler {
    public CameraStatusHandler deviceCapability = null;
    /**
     * This is the previous accepted fix, handed to each new GpsFix as its predecessor. It advances
     * only when MapUtils.checkLiveGpsPoint accepts a fix, so rejected fixes never become the
     * predecessor.
     */
    public GpsFix lastGpsFix = null;

    public NvtDeviceHandler() {
        deviceCapability = new CameraStatusHandler();

    }

    @Override
    public void onResult(Device source, Object what, Object obj) {
        // what must be an NvtMailMsg, or the cast throws ClassCastException. A null value makes
        // the enum switch throw NullPointerException.
        NvtMailMsg mailCode = (NvtMailMsg) what;
        switch (mailCode) {
            case WIFIAPP_RET_MOVIE_FULL:
                // The same event code can carry different payloads from different cases, so
                // subscribers must check the payload type rather than assume one.
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589827, source));
                break;
            case WIFIAPP_RET_MOVIE_WR_ERROR:
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589828, source));
                break;
            case WIFIAPP_RET_MOVIE_SLOW:
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589829, source));
                break;
            case REC_STARTED:
                // Device-pushed record notices are ignored while recordInfo.isOperating is true.
                // Both start and stop post 589834 with TRUE, so listeners have to read recordInfo
                // for the actual state.
                if (!source.recordInfo.isOperating) {
                    source.recordInfo.started();
                    EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                }

                break;
            case REC_STOPPED:
                if (!source.recordInfo.isOperating) {
                    source.recordInfo.stoped();
                    EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                }
                break;
            case SENSOR_REC_STARTED:
                // Sensor, audio and microphone notices write their flag or 1/0 field and post the
                // new state as a Boolean every time, even when nothing changed.
                source.recordInfo.isSensorRecOn = true;
                EventBus.getDefault().post(new CameraEBusMsg<>(264450, Boolean.TRUE));
                break;
            case SENSOR_REC_STOPPED:
                source.recordInfo.isSensorRecOn = false;
                EventBus.getDefault().post(new CameraEBusMsg<>(264450, Boolean.FALSE));
                break;
            case AUDIO_REC_STARTED:
                source.params.audioRecord = 1;
                EventBus.getDefault().post(new CameraEBusMsg<>(264449, Boolean.TRUE));
                break;
            case AUDIO_REC_STOPPED:
                source.params.audioRecord = 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(264449, Boolean.FALSE));
                break;
            case WIFIAPP_RET_MIC_ON:
                source.params.voiceMicrophone = 1;
                EventBus.getDefault().post(new CameraEBusMsg<>(589830, Boolean.TRUE));
                break;
            case WIFIAPP_RET_MIC_OFF:
                source.params.voiceMicrophone = 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(589830, Boolean.FALSE));
                break;
            case WIFIAPP_RET_BATTERY_LOW:
                // Only devices that OemUtils reports as having a battery get status 4 and an
                // event; other devices drop the notice.
                if (OemUtils.hasBattery(source)) {
                    source.status.setBatteryStatus(4);
                    EventBus.getDefault().post(new CameraEBusMsg<>(264452, source));
                }
                break;
            case WIFIAPP_RET_POWER_OFF:
                EventBus.getDefault().post(new CameraEBusMsg<Object>(262145, source));
                break;
            case WIFIAPP_RET_DISCONNET:
                // only these app modes and "summitech" devices forward the disconnect notice
                if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe, AppMode.gocam, AppMode.feichang, AppMode.redtiger, AppMode.faimee
                        , AppMode.iiwey, AppMode.alltotive) || OemUtils.isSpIn(source, "summitech")) {
                    EventBus.getDefault().post(new CameraEBusMsg<Object>(264193, source));
                }
                break;
            case WIFIAPP_GPS_PLUGIN_STATUS:
                JSONObject gpsBean = (JSONObject) obj;
                // A missing status reads as -1 and is treated like any value other than 1.
                long gpsPluginStatus = gpsBean.optLong("status", -1);
                if (gpsPluginStatus == 1) {
                    source.status.gpsStatus = -999;
                } else {
                    source.status.gpsStatus = -99;
                }
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589831, source.status.gpsStatus));
                break;
            case WIFIAPP_GPS_GNRMC:
                JSONObject gns = (JSONObject) obj;
                GpsFix gpsFix = new GpsFix(gns.optString("gnrmc"), lastGpsFix);
                boolean valid = gpsFix.isValid();
                if (valid) {
                    // Worked example: gpsStatus is -99 and a valid fix reports 7 satellites. This
                    // block sets 7 and posts 589831, then the next check sees 7 equal 7 and posts
                    // nothing. A later fix with 8 satellites skips this block and posts 265731
                    // with the fix.
                    if (source.status.gpsStatus == -99) {
                        source.status.gpsStatus = gpsFix.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589831, source.status.gpsStatus));
                    }
                    if (source.status.gpsStatus != gpsFix.satelliteCount) {
                        source.status.gpsStatus = gpsFix.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsFix));
                    }
                    // A valid fix can update the satellite count without being posted here. Only
                    // fixes the map check accepts become lastGpsFix and go out as 265729.
                    if (MapUtils.checkLiveGpsPoint(gpsFix)) {
                        this.lastGpsFix = gpsFix;

                        EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsFix));
                    }
                }
                // The data status is written for every sentence, valid or not, while gpsStatus and
                // lastGpsFix change only for valid ones.
                source.status.gpsDataStatus = valid ? 0 : -98;
                break;
            case WIFIAPP_BATTERY_STATUS:
                if (obj != null) {
                    JSONObject adasStatus = (JSONObject) obj;
                    // A missing status reads as -1 and is skipped. An event is posted only when
                    // the value differs from the stored one, so repeats stay silent.
                    int batterStatus = adasStatus.optInt("status", -1);
                    if (batterStatus != -1) {
                        if (source.status.getBatteryStatus() != batterStatus) {
                            source.status.setBatteryStatus(batterStatus);
                            EventBus.getDefault().post(new CameraEBusMsg<>(264453, source.status.getBatteryStatus()));
                        }
                    }
                }
                break;
            case WIFIAPP_BATTERY_STATUS_PLUGIN:
                // A plugin notice forces battery status 5 and posts only when the stored value was
                // different.
                if (source.status.getBatteryStatus() != 5) {
                    source.status.setBatteryStatus(5);
                    EventBus.getDefault().post(new CameraEBusMsg<>(264453, source.status.getBatteryStatus()));
                }
                break;
            case WIFIAPP_BATTERY_VALUE:
                if (obj != null) {
                    JSONObject adasStatus = (JSONObject) obj;
                    int batterStatus = adasStatus.optInt("status", -1);
                    // The boolean result of setBatteryCapactiy decides whether the event fires. A
                    // missing status is passed on as -1 and left to that method to judge.
                    if (source.status.setBatteryCapactiy(batterStatus)) {
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(264454, source.status.batteryCapactiy));
                    }
                }
                break;
            case MODE_TO_PHOTO: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                // The notice is ignored while CameraService is switching mode or is already in
                // work mode 0. A repeated notice therefore neither rebuilds the stream URL nor
                // re-posts 589835.
                if (!deviceService.isSwitchingMode && deviceService.curWorkMode != 0) {
                    deviceService.curWorkMode = 0;
                    source.recordInfo.uiHistoryStatus = -1;

                    source.streamLiveUrl = "http://" + source.ipAddrStr + ":8192";
                    EventBus.getDefault().post(new CameraEBusMsg<>(589835, Boolean.TRUE));

                }
                break;
            }
            // Each mode-specific start (timelapse 3, car mode 5, vscreen 6, golf 7, movie-photo 8)
            // sets work mode 1 and passes its own number to updateAppLiveModeFromSwitchRst. It
            // then marks recording started unless an operation is in progress. The whole case is
            // skipped while a mode switch is under way.
            case MOVIE_TIMELAPSE_START: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    deviceService.curWorkMode = 1;
                    deviceService.updateAppLiveModeFromSwitchRst(source, 3, false);
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.started();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            }
            case MOVIE_CARMODE_START: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    deviceService.curWorkMode = 1;
                    deviceService.updateAppLiveModeFromSwitchRst(source, 5, false);
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.started();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            }
            case VSCREEN_START: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    deviceService.curWorkMode = 1;
                    deviceService.updateAppLiveModeFromSwitchRst(source, 6, false);
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.started();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            }
            case MOVIE_GOLF_START: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    deviceService.curWorkMode = 1;
                    deviceService.updateAppLiveModeFromSwitchRst(source, 7, false);
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.started();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            }
            case MOVIE_MOVIEPHOTO_START: {
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    deviceService.curWorkMode = 1;
                    deviceService.updateAppLiveModeFromSwitchRst(source, 8, false);
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.started();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            }
            case MOVIE_TIMELAPSE_STOP:
            case MOVIE_CARMODE_STOP:
            case VSCREEN_STOP:
            case MOVIE_GOLF_STOP:
            case MOVIE_MOVIEPHOTO_STOP:
                // All five stop notices share this path. It leaves curWorkMode and live mode alone
                // and only marks recording stopped. deviceService is declared without braces, so
                // its scope runs to the end of the switch; the earlier cases use braced blocks to
                // reuse the name.
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                if (!deviceService.isSwitchingMode) {
                    if (!source.recordInfo.isOperating) {
                        source.recordInfo.stoped();
                        EventBus.getDefault().post(new CameraEBusMsg<Object>(589834, Boolean.TRUE));
                    }
                }
                break;
            case SENSOR_NUM_CHANGED_1_PLUGIN: {
                // Plugging in a sensor restores the three default option ids and requests
                // Config_All_Capability again before posting 589833.
                source.params.camNumOptions = new String[]{"0", "1", "2"};
                RemoteOptor.sendCommand(source, AbsApi.Config_All_Capability);
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589833, null));
                break;
            }
            case SENSOR_NUM_CHANGED_1_UNPLUGIN: {
                // Unplugging clears the options without any capability request.
                source.params.camNumOptions = null;
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589833, null));
                break;
            }
            case CAMERA_NUM_CHANGED: {
                JSONObject cameraNumChanged = (JSONObject) obj;
                // camlist is split on commas, so "0,1" gives ["0","1"]. A value made only of
                // commas splits to an empty array and keeps the previous options.
                String[] cameras = cameraNumChanged.optString("camlist").split(",");
                if (cameras.length > 0) {
                    source.params.camNumOptions = cameras;
                }
                int oldCameraNum = source.params.camNumIndex;
                // curcamid defaults to 0 when absent. camNeedSwitchByPlugin is only ever set,
                // never cleared, in this file.
                source.params.camNumIndex = cameraNumChanged.optInt("curcamid", 0);
                if (oldCameraNum != source.params.camNumIndex) {
                    source.params.camNeedSwitchByPlugin = true;
                }
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589833, null));
                break;
            }
            case TF_PLUGED:
            case TF_RESUME: {
                // The state is reset to 0 before the presence query. The query is sent only when
                // the CameraService module and its cmdSender both exist, and the event is posted
                // either way.
                source.status.sdcardState = 0;
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService != null && cameraService.cmdSender != null) {
                    cameraService.cmdSender.sdcardPresentQuery(source);
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(589832, source.status.sdcardState));
                break;
            }
            case TF_UNPLUGED:
                source.status.sdcardState = 2;
                EventBus.getDefault().post(new CameraEBusMsg<>(589832, source.status.sdcardState));
                break;
            case FORMAT_ALERT:
                // The format alert only sets a flag and posts the unchanged sdcardState, so
                // listeners must check hasNeedFormatAlterMessage to tell it apart.
                source.status.hasNeedFormatAlterMessage = true;
                EventBus.getDefault().post(new CameraEBusMsg<>(589832, source.status.sdcardState));
                break;
            case TF_CARD_FULL:
                source.status.sdcardState = 14;
                EventBus.getDefault().post(new CameraEBusMsg<>(589832, source.status.sdcardState));
                break;
            case RESTART_PREVIEW:
                EventBus.getDefault().post(new CameraEBusMsg<Object>(589835, Boolean.TRUE));
                break;
            case GPS_SATELLITE_SIGNAL:
                // gps 信号强度
                JSONObject satellite = (JSONObject) obj;
                String strength = satellite.optString("value");
                // The value is stored split on commas, while the event carries the raw string.
                // After the post this case falls into default, which only breaks.
                source.status.gpsSignalArray = strength.split(",");
                EventBus.getDefault().post(new CameraEBusMsg<Object>(265732, strength));
            default:
                break;
        }
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        return "";
    }

    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        // Only XmlDocument replies with faultNo 0 and a parsed document are read; anything else
        // leaves the device unchanged.
        if (msg instanceof XmlDocument) {
            XmlDocument doc = (XmlDocument) msg;
            if (msg.faultNo == 0) {
                if (doc.document == null) {
                    return;
                }

                Device d = (Device) msg.device;
                DeviceParamInfo info = d.params;
                switch (api) {
                    case DEV_GET_VERSION:
                        d.version = NvtUtils.getStringValue(doc);
                        break;
                    case DEV_GET_OTA_VERSION:
                        d.setInnerVersion(NvtUtils.getStringValue(doc));
                        break;
                    case DEV_GET_BATTERY_STATUS:
                        // Battery replies apply only to devices with a battery and only when the
                        // reply status is 0.
                        if (OemUtils.hasBattery(d)
                                && (int) NvtUtils.getStatusValue(doc) == 0) {
                            d.status.setBatteryStatus((int) NvtUtils.getValue(doc));
                        }
                        break;
                    case DEV_GET_BATTERY_VALUE:
                        if (OemUtils.hasBattery(d)
                                && (int) NvtUtils.getStatusValue(doc) == 0) {
                            d.status.setBatteryCapactiy((int) NvtUtils.getValue(doc));
                        }
                        break;
                    case DEV_SDCARD_STATUS_QUERY: {
                        // sdcardState starts at 99 and stays there for any code no branch matches.
                        // Codes 0, 1 and 2 map directly, and codes from 0xbd0 up match only 0xbd2
                        // and 0xbd5. Every other code, negatives included, goes through the bit
                        // split below.
                        int sdcardCode = Integer.valueOf((int) NvtUtils.getValue(doc));
                        d.status.sdcardState = 99;
                        if (sdcardCode == 0) {
                            d.status.sdcardState = 2;
                        } else if (sdcardCode == 1) {
                            d.status.sdcardState = 0;
                        } else if (sdcardCode == 2) {
                            d.status.sdcardState = 10;
                        } else if (sdcardCode >= 0xbd0) {
                            if (sdcardCode == 0xbd2) {
                                d.status.sdcardState = 12;
                            } else if (sdcardCode == 0xbd5) {
                                d.status.sdcardState = 14;
                            }
                        } else {
                            // low 4 bits hold the card state, the higher bits its condition
                            int cardState = sdcardCode & 0x00f;
                            // Worked examples: 0x21 (33) gives cardState 1 and cardStatus 2, so 9.
                            // 0x11 (17) gives 11. 0x12 (18) gives 10 from its state alone. 0x31
                            // has state 1 and status 3, so it keeps 99.
                            int cardStatus = sdcardCode >> 4;
                            if (cardState == 0) {
                                d.status.sdcardState = 2;
                            } else if (cardState == 2) {
                                d.status.sdcardState = 10;
                            } else if (cardState == 1) {
                                if (cardStatus == 1) {
                                    d.status.sdcardState = 11;
                                } else if (cardStatus == 2) {
                                    d.status.sdcardState = 9;
                                }
                            }
                        }
                    }
                    break;
                    case DEV_QUERY_UPDATE_SOURCE: {
                        d.status.updateSourceUrl = NvtUtils.getStringValue(doc);
                        break;
                    }
                    case DEV_QUERY_UPDATE_UPLOAD_URL:
                        d.updateUrlAction = NvtUtils.getStringValue(doc);
                        break;
                    case DEV_QUERY_UPDATE_MULTIPLE_INFO:
                        // The parsed option list is serialized to a JSON string, and that string
                        // is logged at verbose level.
                        d.multipleVersion = JsonListUtils.toJson(NvtUtils.parseOptionList(doc));
                        LogUtils.logVerbose("NvtDeviceMsgHandler", "multipleVersion = " + d.multipleVersion);
                        break;
                    case DEV_QUERY_GPS_PLUGIN_STATUS:
                        long gpsPluginStatus = NvtUtils.getValue(doc);
                        // Value 1 yields -999 and any other value yields -99, the same mapping the
                        // plugin-status push notice uses.
                        if (gpsPluginStatus == 1) {
                            d.status.gpsStatus = -999;
                        } else {
                            d.status.gpsStatus = -99;
                        }
                        break;
                    case Media_Video_GetStreamUrl:
                        d.streamLiveUrl = NvtUtils.getElementText(doc, "MovieLiveViewLink");
                        d.photoLiveUrl = NvtUtils.getElementText(doc, "PhotoLiveViewLink");
                        String over = NvtUtils.getElementText(doc, "Over");
                        // Lowercasing with Locale.ENGLISH keeps the result independent of the
                        // phone's locale. A blank Over keeps the previous transport.
                        if (!StringUtils.isBlank(over)) {
                            d.streamTransport = over.toLowerCase(Locale.ENGLISH);
                        }
                        break;
                    case DEV_QUERY_BLE_info:
                        String ble = NvtUtils.getElementText(doc, "BTName");
                        // Each Bluetooth name is stored only when the reply has it, so a reply
                        // missing one keeps the earlier value.
                        if (!TextUtils.isEmpty(ble)) {
                            d.setBleInfo(ble);
                        }
                        String ble2 = NvtUtils.getElementText(doc, "Tracker");
                        if (!TextUtils.isEmpty(ble2)) {
                            d.setTrackerBTName(ble2);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
