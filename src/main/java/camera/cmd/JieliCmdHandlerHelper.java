/*
 * Turns topic-keyed notifications from a Jieli-protocol camera into updates on a Device's params,
 * status, capacity and identity fields, and for some topics into CameraEBusMsg posts on the
 * default EventBus. handleCommand is the single entry point. It drops hidden topics, splits the
 * shared "str" and "index" entries into label and value arrays, then a switch on the topic writes
 * the matching fields. Topics the switch does not name go to the global SettingsTable item with
 * the same key. The only state kept between calls is the last accepted GPS fix, which is passed
 * into each new fix as it is parsed.
 */
package camera.cmd;

import org.greenrobot.eventbus.EventBus;

import androidx.collection.ArrayMap;

import app.capability.JieLiDevApiSender;
import app.capability.JieliManager;
import app.capability.JieliUtils;
import app.detect.DeviceRules;
import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.location5.MapUtils;
import app.task.TaskLauncher;
import app.util3.CollectionUtils;

import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.StringUtils;

import device.settings.DeviceProfile;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the GPS fix it keeps, the class works only on the Device passed in and on global
 * singletons such as JieliManager, HeartbeatMgr and DalterexSDK.
 */
public class JieliCmdHandlerHelper {
    public static final String TAG = "JieliCmdHandlerHelper";
    /**
     * Starts null, so the first fix is parsed with no predecessor. It is replaced only when a new
     * fix passes MapUtils.checkLiveGpsPoint, so rejected fixes never become the reference for the
     * next one.
     */
    public GpsFix lastGpsInfo = null;
    /**
     * Expects map values to be Strings. Several cases cast params.get to String and pass it to
     * Integer.parseInt, Integer.valueOf or Long.parseLong, which throw NumberFormatException when
     * the key is absent or not numeric.
     */
    public void handleCommand(Device camera,String topic, ArrayMap params) {
        // Hidden topics return before any parsing, so nothing on the device changes for them.
        if (DeviceProfile.hideMenuTopic.contains(topic)) return;
        // Split once for every topic, although only the list-style cases and the table fallback
        // use them. For example, str "Low;Mid;High" with index "0;1;2" gives three labels and
        // three values. String.split drops trailing empty entries, so "a;b;" gives two.
        String[] options = JieliUtils.getString(params, "str").split(";");
        String[] values = JieliUtils.getString(params, "index").split(";");
        String formattedStr;
        switch(topic) {
            case "VIDEO_PARAM":
                String fmt = JieliUtils.getString(params, "format");
                String fps = JieliUtils.getString(params, "fps");
                String sampleRate = JieliUtils.getString(params, "rate");
                if("zh".equalsIgnoreCase(camera.sp)||"zhizheng".equalsIgnoreCase(camera.sp)){
                    if(camera.params.videoGraphicQC!=null){
                        camera.params.videoGraphicQC.format = fmt;
                        camera.params.videoGraphicQC.fps = fps;
                        camera.params.videoGraphicQC.audioSample = sampleRate;
                        break;
                    }
                }
                List<DeviceParamInfo.RecordResolutionInfo> ops = camera.params.videoGraphicQCOptions;
                // With no option list there is nothing to match the reported size against, so the
                // message is dropped.
                if(ops==null||ops.isEmpty()){
                      break;
                }
                int inW = JieliUtils.getInt(params, "w");
                int inH = JieliUtils.getInt(params, "h");
                for(DeviceParamInfo.RecordResolutionInfo info:camera.params.videoGraphicQCOptions){
                    if(info.width==inW){
                        if(inH == info.height){
                            camera.params.videoGraphicQC = info;
                            break;
                        }
                    }
                }
                // The first option is the fallback only when no resolution was selected before
                // this message.
                if(camera.params.videoGraphicQC==null){
                    camera.params.videoGraphicQC = camera.params.videoGraphicQCOptions.get(0);
                }
                // videoGraphicQC refers to an element of videoGraphicQCOptions, so these writes
                // also change that entry in the option list.
                camera.params.videoGraphicQC.format = fmt;
                camera.params.videoGraphicQC.fps = fps;
                camera.params.videoGraphicQC.audioSample = sampleRate;
                break;
            case "CAMERA_CAPABILITY":
                formattedStr = JieliUtils.getString(params,"value");
                DeviceRules.parseCapability(camera,formattedStr);
                break;
            case "CTP_CLI_DISCONNECT":
                // stopThumbnail is handed to TaskLauncher rather than run on the calling thread.
                TaskLauncher.startTask(JieliCmdHandlerHelper::stopThumbnail);
                break;
            case "SD_STATUS":
                // Maps online 1 to state 0 and online 2 to state 12. Online 0 gives 2 for sp
                // "ADSE" and 99 for any other sp, and any other value also gives 99.
                int onlineOf = Integer.valueOf((String)params.get("online"));
                switch (onlineOf) {
                    case 0:
                        if("ADSE".equalsIgnoreCase(camera.sp)){
                            camera.status.sdcardState = 2;
                        }else{
                            camera.status.sdcardState = 99;
                        }
                        break;
                    case 1:
                        camera.status.sdcardState = 0;
                        break;
                    case 2:
                        camera.status.sdcardState = 12;
                        break;
                    default:
                        camera.status.sdcardState = 99;
                        break;
                }
                // The posted flag is true only when online was 1, since that is the only path that
                // stores state 0.
                boolean sdOk = camera.status.sdcardState == 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(589832, sdOk));
                break;
            case "BAT_STATUS":
                int batStatus = JieliUtils.getInt(params, "level");
                // Maps levels 0 through 4 to five battery codes. Any other level leaves the
                // earlier status in place, and the event below still posts that unchanged status.
                switch (batStatus) {
                    case 0:
                        camera.status.setBatteryStatus(2);
                        break;
                    case 1:
                        camera.status.setBatteryStatus(1);
                        break;
                    case 2:
                        camera.status.setBatteryStatus(8);
                        break;
                    case 3:
                        camera.status.setBatteryStatus(0);
                        break;
                    case 4:
                        camera.status.setBatteryStatus(5);
                        break;
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(264453, camera.status.getBatteryStatus()));
                break;
            case "PHOTO_QUALITY":
                // Shared by the list-style settings: the stored label and option arrays are
                // replaced only when the device sends more than one entry and both counts match.
                // Otherwise the earlier arrays stay.
                if (options.length > 1 && options.length == values.length) {
                    camera.params.captureQualityLabels = options;
                    camera.params.captureQualityOptions = values;
                }
                // The selected field holds the result of DeviceParamInfo.indexOf over the stored
                // options, not the raw "qua" value. This lookup runs even when the arrays were not
                // replaced on this call, so it uses whatever options were stored before.
                camera.params.captureQuality = DeviceParamInfo.indexOf(camera.params.captureQualityOptions, JieliUtils.getString(params, "qua"));
                break;
            case "PHOTO_RESO":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.captureResolutionLabels = options;
                    camera.params.captureResolutionOptions = values;
                }
                camera.params.captureResolution = DeviceParamInfo.indexOf(camera.params.captureResolutionOptions, JieliUtils.getString(params, "res"));
                break;
            case "VIDEO_EXP":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.movieExposureLabels = options;
                    camera.params.movieExposureOptions = values;
                }
                // Reads "exp" straight from the map with a cast rather than through
                // JieliUtils.getString.
                camera.params.movieExposure = DeviceParamInfo.indexOf(camera.params.movieExposureOptions, (String)params.get("exp"));
                break;
            case "LIGHT_FRE":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.antiFlickerLabels = options;
                    camera.params.antiFlickerOptions = values;
                }
                // "fre" is parsed to an int before the lookup, so a missing key throws instead of
                // giving a failed lookup.
                camera.params.antiFlicker = DeviceParamInfo.indexOf(camera.params.antiFlickerOptions, Integer.parseInt((String)params.get("fre")));
                break;
            case "VIDEO_RDER":
                camera.params.dmsSwitch = JieliUtils.getInt(params, "rder");
                break;
            case "VIDEO_WDR":
                camera.params.wdrSwitch = JieliUtils.getInt(params, "wdr");
                break;
            case "VIDEO_SYNC":
                camera.params.gpsSyncTime = JieliUtils.getInt(params, "statesync");
                break;
            case "GRA_SEN":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.gSensorLabels = options;
                    camera.params.gSensorOptions = values;
                }
                camera.params.gSensor = DeviceParamInfo.indexOf(camera.params.gSensorOptions, JieliUtils.getString(params, "gra"));
                break;
            case "KEY_VOICE":
                // A missing "kvo" makes parseInt throw; "mic" below behaves the same way.
                camera.params.toneSwitch = Integer.parseInt((String)params.get("kvo"));
                break;
            case "VIDEO_MIC":
                camera.params.voiceMicrophone = Integer.parseInt((String)params.get("mic"));
                break;
            case "SPEAKER_VOLUME":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.voiceSpeakerLabels = options;
                    camera.params.voiceSpeakerOptions = values;
                }
                camera.params.voiceSpeaker = DeviceParamInfo.indexOf(camera.params.voiceSpeakerOptions, JieliUtils.getString(params, "volume"));
                break;
            case "VIDEO_CTRL":
                // Status 1 marks recording as started, and any other value marks it stopped.
                if (JieliUtils.getInt(params, "status") == 1) {
                    camera.recordInfo.started();
                } else {
                    camera.recordInfo.stoped();
                }
                break;
            case "AUTO_SHUTDOWN":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.autoPowerOffDurationLabels = options;
                    camera.params.autoPowerOffDurationOptions = values;
                }
                camera.params.autoPowerOffDuration = DeviceParamInfo.indexOf(camera.params.autoPowerOffDurationOptions, JieliUtils.getString(params, "aff"));
                break;
            case "VIDEO_PAR_CAR":
                camera.params.parkProtect = JieliUtils.getInt(params, "par");
                break;
            case "ANTI_TREMOR":
                camera.params.antiProtect = JieliUtils.getInt(params, "sok");
                break;
            case "MIRROR_HOR":
                camera.params.horizontalMirrorMode = JieliUtils.getInt(params, "status");
                break;
            case "FLIP_VER":
                camera.params.verticalMirrorMode = JieliUtils.getInt(params, "status");
                break;
            case "AUDIO_REC":
                // Stores -1 whenever getIntOrDefault falls back to its default for "status".
                camera.params.audioRecord = JieliUtils.getIntOrDefault(params, "status",-1);
                break;
            case "TIME_ZONE":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.timeZoneLabels = options;
                    camera.params.timeZoneOptions = values;
                }
                camera.params.timeZone = DeviceParamInfo.indexOf(camera.params.timeZoneOptions, (String)params.get("zone"));
                break;
            case "TV_MODE":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.displayModeLabels = options;
                    camera.params.displayModeOptions = values;
                }
                camera.params.displayMode = DeviceParamInfo.indexOf(camera.params.displayModeOptions, JieliUtils.getString(params, "tvm"));
                break;
            case "VIDEO_LOOP":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.recordFileDurationLabels = options;
                    camera.params.recordFileDurationOptions = values;
                }
                camera.params.recordFileDuration = DeviceParamInfo.indexOf(camera.params.recordFileDurationOptions, JieliUtils.getString(params, "cyc"));
                break;
            case "VIDEO_DATE":
                // Brand "XHF" stores the same "dat" value in videoOsdItem instead of videoOsd.
                if("XHF".equalsIgnoreCase(camera.brand)){
                    camera.params.videoOsdItem = Integer.parseInt((String)params.get("dat"));
                }else{
                    camera.params.videoOsd = Integer.parseInt((String)params.get("dat"));
                }
                break;
            case "PHOTO_DATE":
                camera.params.photoOsd = Integer.parseInt((String)params.get("dat"));
                break;
            case "MOVE_CHECK":
                camera.params.motionCheck = JieliUtils.getInt(params, "mot");
                break;
            case "VIDEO_INV":
            // Both topics update the same timelapse frame-rate fields, and "gap" is looked up as
            // an int.
            case "LAPSE_REC":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.timelapseRecFrameRateLabels = options;
                    camera.params.timelapseRecFrameRateOptions = values;
                }
                camera.params.timelapseRecFrameRate = DeviceParamInfo.indexOf(camera.params.timelapseRecFrameRateOptions, JieliUtils.getInt(params, "gap"));
                break;
            case "MONITOR_MODE":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.parkModeLabels = options;
                    camera.params.parkModeOptions = values;
                }
                camera.params.parkMode = DeviceParamInfo.indexOf(camera.params.parkModeOptions, JieliUtils.getInt(params, "mode"));
                break;
            case "VIDEO_SIZE":
                // The option list is rebuilt from "str" only when there are no options, no current
                // selection, or the selection has an empty name, and "str" itself is non-empty.
                String str = JieliUtils.getString(params,"str");
                int val = JieliUtils.getInt(params,"val");
                if((camera.params.videoGraphicQCOptions==null||camera.params.videoGraphicQCOptions.size()==0
                        ||camera.params.videoGraphicQC==null||StringUtils.isEmpty(camera.params.videoGraphicQC.name))
                        &&!StringUtils.isEmpty(str)){
                    String[] array = str.split(";");
                    List<DeviceParamInfo.RecordResolutionInfo> qcOps = new ArrayList<>();
                    List<String> videoQcStr = new ArrayList<>();
                    // Each non-"NA" entry becomes an option whose index is its position in the
                    // full split. Skipped entries therefore leave gaps: "720P;NA;1080P" gives
                    // indices 0 and 2 and labels ["720P","1080P"]. Every option's name is the
                    // whole "str" string, so the empty-name check fails on later calls and the
                    // list is not rebuilt again.
                    for (int i = 0;i<array.length;i++){
                        String tmpStr = array[i];
                        if("NA".equalsIgnoreCase(tmpStr)){
                            continue;
                        }
                        DeviceParamInfo.RecordResolutionInfo qcInfo =new DeviceParamInfo.RecordResolutionInfo();
                        qcInfo.name = str;
                        qcInfo.value = tmpStr;
                        qcInfo.index = i;
                        qcInfo.format = String.valueOf(1);
                        qcOps.add(qcInfo);
                        videoQcStr.add(tmpStr);
                    }
                    camera.params.videoGraphicQCOptions = qcOps;
                    camera.params.videoGraphicQCLabels = videoQcStr.toArray(new String[0]);
                }
                // Unlike VIDEO_PARAM, any earlier selection is discarded. Selection starts at the
                // first option and moves to the one whose index equals "val". In the example
                // above, val=2 selects 1080P, while val=1, the NA slot, leaves 720P selected.
                if(!CollectionUtils.isEmpty(camera.params.videoGraphicQCOptions)){
                    camera.params.videoGraphicQC = camera.params.videoGraphicQCOptions.get(0);
                    for(DeviceParamInfo.RecordResolutionInfo info:camera.params.videoGraphicQCOptions){
                        if(info.index==val){
                            camera.params.videoGraphicQC = info;
                            break;
                        }
                    }
                }
                break;
            case "TIME_AXIS_FAST_PLAY":
            case "TIME_AXIS_PLAY":
                // Both time-axis topics are forwarded with the topic name as the event payload.
                EventBus.getDefault().post(new CameraEBusMsg<>(524289,topic));
                break;
            case "MONITOR_TIME":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.timelapseRecDurationLabels = options;
                    camera.params.timelapseRecDurationOption = values;
                }
                // The option array field for this setting is named timelapseRecDurationOption, in
                // the singular.
                camera.params.timelapseRecDuration = DeviceParamInfo.indexOf(camera.params.timelapseRecDurationOption, JieliUtils.getInt(params, "gaplen"));
                break;
            case "MULTI_COVER_FIGURE":
                // The cast needs CameraService's cmdSender to be a JieLiDevApiSender, or it throws
                // ClassCastException. It runs for both branches, though only the end branch uses
                // the sender.
                JieLiDevApiSender sender = (JieLiDevApiSender) DalterexSDK.getModule(CameraService.class).cmdSender;
                VideoThumbnail thumbnail = JieliManager.getInstance().getThumbnail();
                // Status "0" starts decoding for JieliManager's remoteFile. Any other status ends
                // the cycle: an open thumbnail is closed, active is cleared, and while streaming
                // the next thumbnail is requested on a separate "cycle_thumb" task.
                if ("0".equals(JieliUtils.getString(params, "status"))) {
                    LogUtils.logVerbose(TAG,"-MULTI_VIDEO_COVER- START");
                    JieliUtils.startThumbnailDecode(JieliManager.getInstance().remoteFile);
                }else{//end
                    if (thumbnail != null) {
                        JieliManager.getInstance().closeThumbnail();
                    }
                    JieliManager.getInstance().active = false;
                    LogUtils.logVerbose(TAG,"-MULTI_VIDEO_COVER- END");
                    if (JieliManager.getInstance().streaming) {
                        new NamedTask("cycle_thumb"){
                            @Override
                            public void vrun() {
                                sender.loadNextThumb();
                            }
                        }.start();
                    }
                }
                break;
            case "VIDEO_PAR_VSIX":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.parkingSensorLabels = options;
                    camera.params.parkingSensorOptions = values;
                }
                camera.params.parkingSensor = DeviceParamInfo.indexOf(camera.params.parkingSensorOptions, JieliUtils.getString(params, "par"));
                break;
            case "VOLTAGE_PRO":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.voltageLabels = options;
                    camera.params.voltageOptions = values;
                }
                camera.params.voltageIndex = DeviceParamInfo.indexOf(camera.params.voltageOptions, JieliUtils.getInt(params, "vpr"));
                break;
            case "IR_SWITCH":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.irSwitchLabels = options;
                    camera.params.irSwitchOptions = values;
                }
                camera.params.irSwitch = DeviceParamInfo.indexOf(camera.params.irSwitchOptions, (String)params.get("ir"));
                break;
            case "SCREEN_PRO":
                if (options.length > 1 && options.length == values.length) {
                    camera.params.autoScreenSaverDurationLabels = options;
                    camera.params.autoScreenSaverDurationOptions = values;
                }
                camera.params.autoScreenSaverDuration = DeviceParamInfo.indexOf(camera.params.autoScreenSaverDurationOptions, JieliUtils.getInt(params, "pro"));
                break;
            case "PRODUCT_INFO":
                camera.timeStamp = JieliUtils.getString(params, "ts");
                break;
            case "DOUBLE_VIDEO":
                camera.params.doubleCamRec = JieliUtils.getInt(params, "two");
                break;
            case "TF_CAP":
                // The long literal makes the product a long, so large cards do not overflow int.
                // For example, total "30000" gives 31457280000 bytes.
                camera.sdCapacity = 1024*1024L* Long.parseLong((String) params.get("total"));//单位M
                camera.params.sdFree = 1024*1024L*Long.parseLong((String) params.get("left"));//单位M
                break;
            case "HANDSHAKE_TOKEN":
                // Resets the token. HANDSHAKE_TOKEN1 appends to it, so this part must arrive
                // first. If the token is still null when a suffix arrives, Java concatenation
                // prefixes the text "null". The ak pair below works the same way.
                camera.token = JieliUtils.getString(params,"token");
                break;
            case "HANDSHAKE_TOKEN1":
                camera.token = camera.token + JieliUtils.getString(params,"token");
                break;
            case "HANDSHAKE_AK":
                camera.ak = JieliUtils.getString(params,"ak");
                break;
            case "HANDSHAKE_AK1":
                camera.ak = camera.ak + JieliUtils.getString(params,"ak");
                break;
            case "UUID":
                // Passes the reported uuid and the current devUuid to buildNewDevUUid and stores
                // the result in place of devUuid.
                camera.devUuid = camera.buildNewDevUUid(JieliUtils.getString(params,"uuid"),null,null,camera.devUuid);
                break;
            case "KEEP_ALIVE_INTERVAL":
                // For example, timeout 20 gives 20/6=3 plus 1 for the remainder 2, so 4, while
                // timeout 18 gives exactly 3. MAIL_CHECK_PERIOD is a static field, so the value is
                // shared by every device handled in the process.
                int timeOut = JieliUtils.getInt(params,"timeout");
                // heartbeat period is the timeout divided by 6, rounded up
                HeartbeatMgr.MAIL_CHECK_PERIOD = timeOut/6+((timeOut%6)==0?0:1);
                LogUtils.logVerbose(TAG,"KEEP_ALIVE_INTERVAL:"+timeOut+",heartbeat:"+HeartbeatMgr.MAIL_CHECK_PERIOD);
                break;
            case "FILE_LOCK":
                // Only status 1 counts as locked; the flag is both stored and posted.
                boolean lock = JieliUtils.getInt(params,"status")==1;
                camera.recordInfo.isSensorRecOn = lock;
                EventBus.getDefault().post(new CameraEBusMsg<>(264450,lock));
                break;
            case "THIRD_VIDEO_STATUS":
                // Writes slot 2, so camOnlineOptions must already have at least three slots; this
                // case does not enlarge it. If camera 2 was selected and goes offline, selection
                // falls back to camera 0 and camNeedSwitchByPlugin is raised.
                boolean camOnLn = "1".equals(params.get("status"));
                camera.params.camOnlineOptions[2] = camOnLn;
                if(!camOnLn&&camera.params.camNumIndex == 2){
                    camera.params.camNumIndex = 0;
                    camera.params.camNeedSwitchByPlugin = true;
                }
                // The camera-number list is widened to three entries only when it is missing or
                // shorter.
                if( camera.params.camNumOptions==null||camera.params.camNumOptions.length<=2){
                    camera.params.camNumOptions = new String[]{"0","1","2"};
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
                break;
            case "OPEN_PULL_RT_STREAM":
                camera.capacity.mediaRearFormat = JieliUtils.getInt(params,"format");
                camera.capacity.videoRearHeight = JieliUtils.getInt(params,"h");
                camera.capacity.videoRearWidth = JieliUtils.getInt(params,"w");
                camera.capacity.videoRearFps = JieliUtils.getInt(params,"fps");
                // The rear stream's format, size and fps are recorded and camera 1 becomes
                // selected; OPEN_RT_STREAM below does the same for the front stream and camera 0.
                camera.params.camNumIndex = 1;
                break;
            case "OPEN_RT_STREAM":
                camera.capacity.mediaFormat = JieliUtils.getInt(params,"format");
                camera.capacity.videoHeight = JieliUtils.getInt(params,"h");
                camera.capacity.videoWidth = JieliUtils.getInt(params,"w");
                camera.capacity.videoFps = JieliUtils.getInt(params,"fps");
                camera.params.camNumIndex = 0;
                break;
            case "PULL_VIDEO_STATUS":
                // Slot 1 must already exist. camNumOptions is created only when null and is never
                // widened here.
                boolean onLn = "1".equals(params.get("status"));
                camera.params.camOnlineOptions[1] = onLn;
                if(!onLn&&camera.params.camNumIndex == 1){
                    camera.params.camNumIndex = 0;
                    camera.params.camNeedSwitchByPlugin = true;
                }
                if( camera.params.camNumOptions==null){
                    camera.params.camNumOptions = new String[]{"0","1"};
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
                break;
            case "PULL_VIDEO_PARAM":
                // Builds a fresh rear resolution from the reported values without matching it
                // against any option list. fps goes into frameRate, not the fps field used by
                // VIDEO_PARAM.
                int inW2 = JieliUtils.getInt(params,"w");
                int inH2 = JieliUtils.getInt(params,"h");
                String format = JieliUtils.getString(params,"format");
                String frameRate = JieliUtils.getString(params,"fps");
                String au = JieliUtils.getString(params,"rate");
                DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                info.width = inW2;
                info.height = inH2;
                info.format = format;
                info.frameRate = frameRate;
                info.audioSample = au;
                camera.params.videoRearGraphicQC = info;
                break;
            case "THIRD_VIDEO_PARAM":
                // Same construction as the rear case, stored as the third camera's resolution.
                int inW3=JieliUtils.getInt(params,"w");
                int inH3=JieliUtils.getInt(params,"h");
                String format3=JieliUtils.getString(params,"format");
                String frameRate3=JieliUtils.getString(params,"fps");
                String au3=JieliUtils.getString(params,"rate");
                DeviceParamInfo.RecordResolutionInfo info3=new DeviceParamInfo.RecordResolutionInfo();
                info3.width=inW3;
                info3.height=inH3;
                info3.format=format3;
                info3.frameRate=frameRate3;
                info3.audioSample=au3;
                camera.params.videoThirdGraphicQC=info3;
                break;
            case "FOURTH_VIDEO_PARAM":
                // Same construction again, stored as the fourth camera's resolution.
                int inW4=JieliUtils.getInt(params,"w");
                int inH4=JieliUtils.getInt(params,"h");
                String format4=JieliUtils.getString(params,"format");
                String frameRate4=JieliUtils.getString(params,"fps");
                String au4=JieliUtils.getString(params,"rate");
                DeviceParamInfo.RecordResolutionInfo info4=new DeviceParamInfo.RecordResolutionInfo();
                info4.width=inW4;
                info4.height=inH4;
                info4.format=format4;
                info4.frameRate=frameRate4;
                info4.audioSample=au4;
                camera.params.videoFourthGraphicQC=info4;
                break;
            case "FOURTH_VIDEO_STATUS":
                // Grows the online flags to four slots by copying the first three, which requires
                // at least three existing entries. The new fourth slot starts false before the
                // reported status is written.
                if(camera.params.camOnlineOptions.length<=3){
                    boolean tmp[] = camera.params.camOnlineOptions;
                    camera.params.camOnlineOptions = new boolean[]{tmp[0],tmp[1],tmp[2],false};
                }
                if( camera.params.camNumOptions == null||camera.params.camNumOptions.length<=3){
                    camera.params.camNumOptions = new String[]{"0","1","2","3"};
                }
                boolean camOnLn3 = "1".equals(params.get("status"));
                camera.params.camOnlineOptions[3] = camOnLn3;
                if(!camOnLn3&&camera.params.camNumIndex == 3){
                    camera.params.camNumIndex = 0;
                    camera.params.camNeedSwitchByPlugin = true;
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(589833, null));
                break;
            case "FW_VERSION":
                String up = (String) params.get("ver");
                // The DAO save runs only for a non-empty version that differs, ignoring case, from
                // the stored one, so repeated reports cause no writes.
                if(!StringUtils.isEmpty(up)&&!up.equalsIgnoreCase(camera.version)){
                    camera.version = up;
                    DalterexSDK.getModule(CameraService.class).devDao.save(camera);
                }
                break;
            case "BOARD_VOICE":
                camera.params.startupVoiceSwitch = JieliUtils.getInt(params,"bvo");
                break;
            case "EDOG_VOICE":
            case "VIDEO_EDOG":
                // Prefers "evo" and falls back to "edog". If neither yields a value, -1 stays.
                camera.params.edogSwitch = JieliUtils.getIntOrDefault(params,"evo",-1);
                if(camera.params.edogSwitch==-1){
                    camera.params.edogSwitch = JieliUtils.getIntOrDefault(params,"edog",-1);
                }
                break;
            case "VI_GPS_RTDATA":
                String inf = JieliUtils.getString(params,"info");
                if(!StringUtils.isEmpty(inf)){
                    LogUtils.logVerbose(TAG,"[GPS]:"+inf);
                    // Parsed against the last accepted fix, which the parse may use to build on
                    // the previous point.
                    GpsFix gpsInfo = new GpsFix(inf,lastGpsInfo);
                    boolean validGps = gpsInfo.isValid();
                    if(validGps){
                        //gps stats
                        if(camera.status.gpsStatus==-99){
                            camera.status.gpsStatus =  gpsInfo.satelliteCount;
                            EventBus.getDefault().post(new CameraEBusMsg<>(589831,camera.status.gpsStatus));
                        }
                        if(camera.status.gpsStatus!=gpsInfo.satelliteCount){
                            camera.status.gpsStatus = gpsInfo.satelliteCount;
                            EventBus.getDefault().post(new CameraEBusMsg<>(265731,gpsInfo));
                        }
                        // Only fixes accepted here become lastGpsInfo and are posted as 265729;
                        // rejected fixes leave the predecessor untouched.
                        if(MapUtils.checkLiveGpsPoint(gpsInfo)){
                            lastGpsInfo = gpsInfo;
                            EventBus.getDefault().post(new CameraEBusMsg<>(265729,gpsInfo));
                        }
                    }
                    //gps data valid
                    camera.status.gpsDataStatus =  validGps?0:-98;
                }
                break;
            default:
                // Fallback for topics the switch does not name. Without a settings table the
                // message is ignored.
                SettingsTable table = DalterexSDK.settingTable;
                if(table!=null){
                    for(SettingItem item:table.items.values()){
                        // Keys match without regard to case, and only the first matching item is
                        // updated.
                        if(item.key.equalsIgnoreCase(topic)){
                            if (options.length > 1 && options.length == values.length) {
                                // A two-entry ON;OFF list is reversed in both arrays. For example,
                                // str "ON;OFF" with index "1;0" becomes options ["OFF","ON"] and
                                // values ["0","1"]. The split label strings then go to item.values
                                // and the index strings to item.labels.
                                if(options.length==2&&options[0].equalsIgnoreCase("ON")&&options[1].equalsIgnoreCase("OFF")){
                                    CollectionUtils.reverse(options);
                                    CollectionUtils.reverse(values);
                                }
                                item.values = options;
                                item.labels = values;
                            }
                            // With labels present, the reading stored under the key named by
                            // item.summary is located among the labels. Without labels, the raw
                            // int is taken as the selected index.
                            if(item.labels!=null){
                                String value = JieliUtils.getString(params,item.summary);
                                item.selectedIndex = DeviceParamInfo.indexOf(item.labels,String.valueOf(value));
                            }else{
                                item.selectedIndex = JieliUtils.getInt(params,item.summary);
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static so it can be handed to TaskLauncher as a method reference; it delegates to
     * JieliManager's destroyAndNotify.
     */
    public static void stopThumbnail() {
        JieliManager.getInstance().destroyAndNotify();
    }

}
