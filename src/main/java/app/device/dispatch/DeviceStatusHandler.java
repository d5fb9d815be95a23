/*
 * Keeps device status current. onResult handles pushed mails by ViiMailMsg type and onResponse
 * handles replies to status queries; both update Device fields and post CameraEBusMsg events with
 * numeric codes. GPS handling keeps the last accepted fix between calls. ADAS frames reuse one set
 * of car, lane and result objects, which are mutated on each frame. buildBody appends a parameter
 * to the path and stores it in msg.sendCmdStr.
 */
package app.device.dispatch;

import ar.pridelia.CarDetUtils;
import ar.pridelia.CarDetVideoParser;

import app.album2.DeviceMessageHandler;

import app.config.OemUtils;

import app.location5.MapUtils;

import exif.GpsFix;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStatusHandler extends BaseApiHandler {

    public final DeviceMessageHandler statusHelper = new DeviceMessageHandler();
    /**
     * The last fix accepted by MapUtils.checkLiveGpsPoint. Each new GpsFix is built against it.
     */
    public GpsFix lastGpsData = null;

    /**
     * These ADAS containers persist across frames. The same instances are reposted each time, so
     * subscribers see them refilled by the next frame.
     */
    public List carInfoList;
    public LaneLineData laneLine;
    public CarDetVideoParser.ArResult laneData;

    @Override
    public void onResult(Device device, Object typeObj, Object msgObj) {
        // A missing message is ignored; a present one must be a JSONObject.
        JSONObject msg = null == msgObj ? null : (JSONObject) msgObj;
        if (null == msg) {
            return;
        }
        Object infoObj = msg.opt("info");
        JSONObject info = null;
        JSONArray infoArr = null;
        // info becomes an object or an array depending on the mail. Cases that read info expect
        // the object form, while ADAS reads the array form.
        if (infoObj instanceof JSONObject) {
            info = (JSONObject) infoObj;
        } else if (infoObj instanceof JSONArray) {
            infoArr = (JSONArray) infoObj;
        }
        // typeObj must be a ViiMailMsg; a null type throws in the switch.
        switch ((ViiMailMsg) typeObj) {
            case WIFI_DISCONNECT:
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(262658, device));
                break;
            case ADAS_RT_DATA:
                // Only devices matched by isHcxaiPasens process ADAS frames; others return without
                // posting.
                if (!OemUtils.isHcxaiPasens(device)) {
                    return;
                }
                // The first frame allocates ten CarInfoData slots. Later frames clear those slots
                // in place instead of reallocating.
                if (carInfoList == null) {
                    carInfoList = new ArrayList();
                    for (int i = 0; i < 10; i++) {
                        CarInfoData carInfoData = new CarInfoData();
                        carInfoList.add(carInfoData);
                    }
                } else {
                    for (CarInfoData data : (List<CarInfoData>) carInfoList) {
                        data.clear();
                    }
                }
                if (laneLine == null)
                    laneLine = new LaneLineData();
                else
                    laneLine.clear();
                // Fills the cleared cars and lane line from the frame's array.
                CarDetUtils.applyArObjects(carInfoList, laneLine, infoArr);
                if (laneData == null) {
                    laneData = new CarDetVideoParser.ArResult();
                }
                // The single ArResult is re-pointed at the shared list and lane line, then posted.
                laneData.carInfos = carInfoList;
                laneData.laneLines = laneLine;
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265737, laneData));
                break;
            case SENSOR_NUM_CHANGED:
                // camnum defaults to 1. A count of 3 builds options "0", "1", "2"; a count below 1
                // leaves the old options in place.
                int channel = info.optInt("camnum", 1);
                if (channel >= 1) {
                    device.params.camNumOptions = new String[channel];
                    for (int i = 0; i < channel; i++) {
                        device.params.camNumOptions[i] = String.valueOf(i);
                    }
                }
                // A changed curcamid, which defaults to 0, raises camNeedSwitchByPlugin; this code
                // only sets the flag and never clears it.
                int old = device.params.camNumIndex;
                device.params.camNumIndex = info.optInt("curcamid", 0);
                if (old != device.params.camNumIndex) {
                    device.params.camNeedSwitchByPlugin = true;
                }
                // The sensor-count change posts null and a preview switch posts true under the
                // same code 589833.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
                break;
            case PREVIEW_SWITCH:
                old = device.params.camNumIndex;
                device.params.camNumIndex = info.optInt("curcamid", 0);
                if (old != device.params.camNumIndex) {
                    device.params.camNeedSwitchByPlugin = true;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589833, true));
                break;
            case CAR_VOLTAGE_LEVEL:
                String volStr = info.optString("value");
                statusHelper.handleVoltInfo(device, volStr);
                break;
            case TIRE_INFO_FRONT:
                String fStr = info.optString("value");
                statusHelper.handleTireInfo(device, fStr, true);
                break;
            case TIRE_INFO_REAR:
                String rStr = info.optString("value");
                statusHelper.handleTireInfo(device, rStr, false);
                break;
            case REC_STATUS:
                // 1 starts and 0 stops recording; optInt's default of 0 means a missing value also
                // stops, and other values are ignored.
                int status = info.optInt("value");
                if (status == 1) {
                    device.recordInfo.started();
                } else if (status == 0) {
                    device.recordInfo.stoped();
                }
                break;
            case MIC_STATUS:
                // -1 marks a missing value and is ignored; otherwise the microphone state is
                // stored and posted as on or off.
                int stt = info.optInt("value", -1);
                if (stt != -1) {
                    device.params.voiceMicrophone = stt;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(589830, stt == 1));
                }
                break;
            case SENSOR_REC_STATE:
                // 0 turns sensor recording off, 1 on, and 2 on with times reset. Any other present
                // value still posts the current state.
                stt = info.optInt("value", -1);
                if (stt != -1) {
                    if (stt == 0) {
                        device.recordInfo.isSensorRecOn = false;
                    } else if (stt == 1) {
                        device.recordInfo.isSensorRecOn = true;
                    } else if (stt == 2) {
                        device.recordInfo.isSensorRecOn = true;
                        device.recordInfo.times = 0;
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(264450, device.recordInfo.isSensorRecOn));
                }
                break;
            case GPS_SATELLITE_SIGNAL:
                String signal = info.optString("value");
                // The comma-separated signal values are stored as an array and posted as the raw
                // string.
                device.status.gpsSignalArray = signal.split(",");
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265732, signal));
                break;
            case GPS_RT_DATA:
                // The fix is parsed in a special mode only for GKUVISION devices of model D700.
                boolean fordZ3 = OemUtils.isSpIn(device, "GKUVISION");
                fordZ3 = fordZ3 && OemUtils.isModelIn(device, "D700");
                String data = info.optString("value");
                GpsFix fix = new GpsFix(data, lastGpsData, fordZ3);
                boolean valid = fix.isValid();
                if (valid) {
                    // -99 is the unplugged value. The first valid fix afterwards stores its
                    // satellite count and posts 589831, and the next check then sees an equal
                    // count and posts nothing.
                    if (device.status.gpsStatus == -99) {
                        device.status.gpsStatus = fix.satelliteCount;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(589831, device.status.gpsStatus));
                    }
                    // A change in satellite count from one valid fix to the next posts the fix
                    // under 265731.
                    if (device.status.gpsStatus != fix.satelliteCount) {
                        device.status.gpsStatus = fix.satelliteCount;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265731, fix));
                    }
                    // Only fixes passing checkLiveGpsPoint become the new reference point and are
                    // posted as live positions.
                    if (MapUtils.checkLiveGpsPoint(fix)) {
                        lastGpsData = fix;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265729, fix));
                    }
                }
                // 0 marks valid GPS data and -98 invalid, whether or not the fix was accepted.
                device.status.gpsDataStatus = valid ? 0 : -98;
                break;
            case GPS_PLUGIN_STATUS:
                status = info.optInt("value", -1);
                // Plugged in stores -999; any other or missing value stores -99, so the next valid
                // fix posts 589831.
                if (status == 1) {//1 = plugged in
                    device.status.gpsStatus = -999;
                } else {
                    device.status.gpsStatus = -99;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(589831, device.status.gpsStatus));
                break;
            case BATTERY_STATUS:
                statusHelper.handleBattery(device, info);
                break;
            case SDCARD_STATUS:
                statusHelper.handleSdcardPresent(device, info);
                break;
        }
    }

    @Override
    public void onResponse(AbsApi api, BaseMsg baseMsg) {
        if (baseMsg.faultNo == 0 &&
            baseMsg instanceof JsonRspMsg &&
            ((JsonRspMsg) baseMsg).info != null &&
            !(((JsonRspMsg) baseMsg).info instanceof String)) {
            Object infoObj = ((JsonRspMsg) baseMsg).info;
            // Replies handled here must carry an object; an array reply throws on this cast.
            JSONObject msg = (JSONObject) infoObj;

            Device device = (Device) baseMsg.device;
            switch (api) {
                case DEV_GET_BATTERY_STATUS:
                    statusHelper.handleBattery(device, msg);
                    break;
                case Media_Video_GetRecordDuration:
                    statusHelper.handleRecordDuration(device, msg);
                    break;
                case DEV_SDCARD_STATUS_QUERY:
                    statusHelper.handleSdcardStatus(device, msg);
                    break;
                case Media_Video_GetRecordStatus:
                    statusHelper.handleRecordState(device, msg);
                    break;
                case Media_Video_GetStreamUrl:
                    statusHelper.handleStreamConfig(device, msg);
                    break;
                case Media_Video_Lock:
                    // Lock state follows whether the lock call itself succeeded.
                    device.recordInfo.isSensorRecOn = baseMsg.isSuccess();
                    break;
                case Media_Video_Query_LockStatus:
                    // A status of 1 means locked; a missing status counts as unlocked.
                    device.recordInfo.isSensorRecOn = msg.optInt("status", 0) == 1;
                    break;
                case DEV_Factory_Test:
                    statusHelper.handleFactoryTest(device, msg);
                    break;
                case Media_Play_GetCameraPresentInfo:
                    // The camera-present reply is routed to handleNoop.
                    statusHelper.handleNoop(device, msg);
                    break;
            }
        }
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        String url = "", body = "";
        Device device = (Device) msg.device;
        url = buildUrl(api, device);
        switch (api) {
            case Media_Play_SwitchCamera:
            case Media_Video_SetRecordStatus:
                // The switch and record-status commands append paramObj as text, e.g. a camera
                // index.
                url += msg.paramObj;
                break;
        }
        msg.sendCmdStr = url;
        return body;
    }

}
