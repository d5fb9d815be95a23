/*
 * Parses text datagrams from a camera and turns them into updates on the shared Device state plus
 * MessageBus events. onData decodes the bytes and picks the first branch whose marker the text
 * contains, in a fixed order. Text that matches no marker is treated as a GPS sentence, and
 * "action=" payloads go through handleCommand. Each branch writes device.status, device.params or
 * device.recordInfo before posting, so listeners read values that are already updated.
 * lastGpsSample carries the last accepted fix from one datagram to the next.
 */
package app.camera.sender;

import app.comm.RemoteOptor;
import app.location5.MapUtils;
import app.transport.base.ProgressListener;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.LogUtils;
import app.bus.MessageBus;
import exif.GpsFix;

/**
 * Receives datagrams through the ProgressListener callbacks for one Device and keeps GPS history
 * across calls.
 */
public class UdpDataHandler implements ProgressListener {
    public static String TAG = "MstarUdpDataHandler";

    /**
     * Previous accepted fix, passed into each new GpsFix; stays null until a point passes
     * MapUtils.checkLiveGpsPoint.
     */
    public GpsFix lastGpsSample = null;

    /**
     * Shared state that onData and handleCommand mutate in place.
     */
    public Device device;

    public UdpDataHandler(Device device) {
        this.device = device;
    }

    @Override
    public void onProgress(int errcode) {
        // Only logs the error code; no device state changes.
        LogUtils.logError(TAG, "udp socket errcode:" + errcode);
    }

    @Override
    public void onData(byte[] data, int length) {
        // Decodes only the first length bytes with the platform default charset, so any stale tail
        // of a reused buffer is ignored.
        String receiveContent = new String(data, 0, length);
        // Branches are tested in order with contains, so a datagram holding several markers is
        // handled by the first matching branch only.
        if(receiveContent.contains("SD_STATUS")) {
            LogUtils.logVerbose(TAG, "receiveContent:" + receiveContent);
            // For example SD_STATUS=OFF splits into exactly two parts; text with no '=' or with a
            // second '=' gives a different count and is dropped.
            String[] datas = receiveContent.split("=");
            if (datas.length != 2) return;
            //设置设备sdcard状态
            device.status.sdcardState = 4;
            // Any value other than OFF leaves state 4, so SD_STATUS=ON takes the card-present path
            // below.
            if (datas[1].equals("OFF")) {//无卡
                device.status.sdcardState = 2;
            }
            if (device.status.sdcardState == 2) {//无卡
                device.recordInfo.stoped();
                CameraEBusMsg<Integer> cameraEBusMsg = new CameraEBusMsg<Integer>(
                        589832, device.status.sdcardState);
                MessageBus.getDefault().post(cameraEBusMsg);
            } else {//有卡
                // With a card present, the handler re-queries card and record status from the
                // camera; if the CameraService module is absent, nothing more happens.
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if(cameraService == null) return;
                cameraService.cmdSender.sdcardPresentQuery(device);
                cameraService.cmdSender.getMediaRecordStatus(device);
                if (device.recordInfo.isStarted) {
                    CameraEBusMsg<Boolean> cameraRecEbus = new CameraEBusMsg<Boolean>(
                            264449, true);
                    MessageBus.getDefault().post(cameraRecEbus);
                }
            }
        } else if(receiveContent.contains("SatelliteSignal=")) {
            LogUtils.logVerbose(TAG, "receiveContent:" + receiveContent);
            // Keeps everything after the first '='; for SatelliteSignal=12,30,45 the array becomes
            // [12, 30, 45] and the raw list "12,30,45" is posted.
            int startIndex = receiveContent.indexOf("=");
            receiveContent = receiveContent.substring(startIndex+1);
            // 卫星信号
            device.status.gpsSignalArray = receiveContent.split(",");
            CameraEBusMsg<String> cameraParamEbus = new CameraEBusMsg<>(
                    265732, receiveContent);
            MessageBus.getDefault().post(cameraParamEbus);

        } else if(receiveContent.contains("set_stream=")) {
            LogUtils.logVerbose(TAG, "receiveContent:" + receiveContent);
            // Indexes 1 and 2 are written below, so the notice is ignored unless camOnlineOptions
            // holds exactly three slots.
            if(device.params.camOnlineOptions == null || device.params.camOnlineOptions.length != 3) return;
            int startIndex = receiveContent.indexOf("=");
            receiveContent = receiveContent.substring(startIndex+1);
            int oldCamNumIndex = device.params.camNumIndex;
            // Example: set_stream=sec_out while camNumIndex is 1 marks slot 1 offline, moves to
            // camera 0 and sets camNeedSwitchByPlugin; with any other index only the slot flag
            // changes.
            if(receiveContent.equalsIgnoreCase("f") || receiveContent.equalsIgnoreCase("sec_out")) {
                device.params.camOnlineOptions[1] = false;
                if(oldCamNumIndex == 1) {
                    device.params.camNumIndex = 0;
                    device.params.camNeedSwitchByPlugin = true;
                }
            } else if(receiveContent.equalsIgnoreCase("b") || receiveContent.equalsIgnoreCase("sec_in")) {
                device.params.camOnlineOptions[1] = true;
            } else if(receiveContent.equalsIgnoreCase("trd_out")) {
                device.params.camOnlineOptions[2] = false;
                device.params.camNumIndex = 0;
                if(oldCamNumIndex == 2) {
                    device.params.camNumIndex = 0;
                    device.params.camNeedSwitchByPlugin = true;
                }
            } else if(receiveContent.equalsIgnoreCase("trd_in")) {
                device.params.camOnlineOptions[2] = true;
            }
            // Posted for every set_stream notice that passes the slot check, including
            // unrecognised values, carrying the text after '='.
            CameraEBusMsg<String> cameraStatusMsg = new CameraEBusMsg<>(
                    589833, receiveContent);
            MessageBus.getDefault().post(cameraStatusMsg);
        } else if(receiveContent.contains("CAM_NUM_CHANGE")) {
            // Snapshot taken before re-querying camera count and present info; if camNumIndex
            // differs afterwards, camNeedSwitchByPlugin is set.
            int oldCamNumIndex = device.params.camNumIndex;
            RemoteOptor.sendCommand(device, AbsApi.Media_Play_GetCameraNum);
            RemoteOptor.sendCommand(device, AbsApi.Media_Play_GetCameraPresentInfo);
            if(oldCamNumIndex != device.params.camNumIndex) {
                device.params.camNeedSwitchByPlugin = true;
            }
            CameraEBusMsg<Boolean> cameraStatusMsg = new CameraEBusMsg<>(
                    589833, true);
            MessageBus.getDefault().post(cameraStatusMsg);
        } else if(receiveContent.contains("LockStatus")) {
            String[] datas = receiveContent.split("=");
            if(datas.length != 2) return;
            // Trimmed and case-insensitive, so "LockStatus= on " counts as on; any other value
            // turns the flag off.
            device.recordInfo.isSensorRecOn = datas[1].trim().equalsIgnoreCase("ON");
            CameraEBusMsg<Boolean> cameraParamEbus = new CameraEBusMsg<>(
                    264450, device.recordInfo.isSensorRecOn);
            MessageBus.getDefault().post(cameraParamEbus);
        } else if(receiveContent.contains("action=")) {
            // handleCommand expects a two-line payload, action first and value second.
            handleCommand(receiveContent);
        } else if(receiveContent.contains("AudioRecord")) {
            String[] datas = receiveContent.split("=");
            if(datas.length != 2) return;
            boolean isaudioOn = false;
            // Anything other than OFF, in any case, counts as on; audioRecord stores 1 or 0, while
            // the event carries the negated flag.
            if(!"OFF".equalsIgnoreCase(datas[1])) {
                isaudioOn = true;
            }
            device.params.audioRecord = isaudioOn ? 1 : 0;
            CameraEBusMsg<Boolean> cameraParamEbus = new CameraEBusMsg<>(
                    264449, !isaudioOn);
            MessageBus.getDefault().post(cameraParamEbus);
        } else {
            // Unmatched text is assumed to be position data; its prefix decides how it is
            // normalised before parsing.
            GpsFix gpsFix;
            if(receiveContent.startsWith("GPS=")) {
                // substring(4) drops the four-character "GPS=" prefix and tags the rest with
                // SP:MSTARUDP; "Pos=" is stripped without a tag, and a raw $GPRMC sentence is
                // tagged whole.
                gpsFix = new GpsFix("SP:MSTARUDP," +
                        receiveContent.substring(4), lastGpsSample);
            } else if(receiveContent.startsWith("Pos=")) {
                gpsFix = new GpsFix(receiveContent.substring(4), lastGpsSample);
            } else if(receiveContent.startsWith("$GPRMC")) {
                gpsFix = new GpsFix("SP:MSTARUDP," + receiveContent, lastGpsSample);
            } else {
                gpsFix = new GpsFix(receiveContent, lastGpsSample);
            }
            boolean isValid = gpsFix.isValid();
            if(isValid) {
                // -99 is what handleCommand stores for a gps_status other than 1; the first valid
                // fix after that replaces it with the satellite count and posts 589831.
                if(device.status.gpsStatus == -99) {
                    device.status.gpsStatus = gpsFix.satelliteCount;
                    CameraEBusMsg<Integer> cameraEBusMsg = new CameraEBusMsg<Integer>(
                            589831, device.status.gpsStatus);
                    MessageBus.getDefault().post(cameraEBusMsg);
                }
                // 卫星数量
                if(device.status.gpsStatus != gpsFix.satelliteCount) {
                    // Because the block above has already copied the count, the fix that clears
                    // -99 does not also post 265731; later fixes post only when the count changes,
                    // for example from 7 to 8.
                    device.status.gpsStatus = gpsFix.satelliteCount;
                    CameraEBusMsg<GpsFix> cameraEBusMsg = new CameraEBusMsg<GpsFix>(
                            265731, gpsFix);
                    MessageBus.getDefault().post(cameraEBusMsg);
                }
                // 定位
                if(MapUtils.checkLiveGpsPoint(gpsFix)) {
                    // Only points accepted by checkLiveGpsPoint become lastGpsSample and are
                    // posted as a location.
                    lastGpsSample = gpsFix;
                    CameraEBusMsg<GpsFix> cameraEBusMsg = new CameraEBusMsg<GpsFix>(
                            265729, gpsFix);
                    MessageBus.getDefault().post(cameraEBusMsg);
                }
            }
            // Written for every fallback datagram: 0 after a valid parse, -98 otherwise.
            device.status.gpsDataStatus = isValid ? 0 : -98;
        }
    }

    /**
     * Parses a payload such as "action=rec" then "value=1", taking the segment after the first '='
     * on each of the first two lines. A missing line or '=' throws and is caught below, so
     * malformed input is only logged; an unknown action does nothing.
     */
    public void handleCommand(String content) {
        try {
            String[] contents = content.split("\n");
            String action = contents[0].split("=")[1];
            String value = contents[1].split("=")[1];
            switch (action) {
                case "rec_time":
                    // A non-numeric value throws NumberFormatException before either field is
                    // written, so both stay unchanged.
                    device.recordInfo.times = Long.parseLong(value);
                    device.status.hasLongConnectRecDurationInfo = true;
                    CameraEBusMsg<Boolean> msg = new CameraEBusMsg<Boolean>(
                            265490, true);
                    MessageBus.getDefault().post(msg);
                    break;
                case "record":
                case "rec":
                    // Values 1 and 2 both call started(); anything else, including an empty value,
                    // calls stoped().
                    if (value.equals("1") || value.equals("2")) {
                        device.recordInfo.started();
                    } else {
                        device.recordInfo.stoped();
                    }
                    break;
                case "sd_status":
                    // Same card logic as the SD_STATUS branch of onData, except that value 0
                    // selects state 2.
                    device.status.sdcardState = 4;
                    if(value.equals("0")) {
                        device.status.sdcardState = 2;
                    }
                    if (device.status.sdcardState == 2) {//无卡
                        device.recordInfo.stoped();
                        CameraEBusMsg<Integer> cameraEBusMsg = new CameraEBusMsg<Integer>(
                                589832, device.status.sdcardState);
                        MessageBus.getDefault().post(cameraEBusMsg);
                    } else {//有卡
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        if(cameraService == null) return;
                        cameraService.cmdSender.sdcardPresentQuery(device);
                        cameraService.cmdSender.getMediaRecordStatus(device);
                        if (device.recordInfo.isStarted) {
                            CameraEBusMsg<Boolean> cameraRecEbus = new CameraEBusMsg<Boolean>(
                                    264449, true);
                            MessageBus.getDefault().post(cameraRecEbus);
                        }
                    }
                    break;
                case "sd_format":
                    // Value 0 maps to state 0 and any other value to 99.
                    device.status.sdcardState = (value.equals("0") ? 0 : 99);
                    break;
                case "gps_status":
                    //设置gps状态
                    if (value.equals("1")) {
                        // Value 1 stores -999; any other value stores -99, which makes onData
                        // adopt the satellite count of the next valid fix.
                        device.status.gpsStatus = -999;
                    } else {
                        device.status.gpsStatus = -99;
                    }
                    CameraEBusMsg<Integer> camera1Ebus = new CameraEBusMsg<Integer>(
                            589831, device.status.gpsStatus);
                    MessageBus.getDefault().post(camera1Ebus);
                    break;
            }
        } catch (Exception e) {
            // Catches index, parse and other runtime errors from a malformed payload; they show
            // only in the log.
            LogUtils.logErrorException(TAG, e);
        }

    }
}
