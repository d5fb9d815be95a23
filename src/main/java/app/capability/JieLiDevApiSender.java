/*
 * Translates the generic device-control calls of the camera layer into named commands for one
 * device family, each sent through the JieliManager singleton with a small string-keyed parameter
 * map and answered with a BaseMsg. Most setters follow one pattern: remember the old value in
 * device.params, write the new one, send the command, and restore the old value if the reply
 * reports a fault. Thumbnail loading is a queue shared by two synchronized methods:
 * requestVideoThumbs fills it and sends the first request, and each later call to loadNextThumb
 * sends one more until the queue is empty. The appSessionActive flag is shared by logon and logout
 * and stops both from sending once a fault 4120 reply is seen. Several overrides send nothing and
 * return a fresh BaseMsg.
 */
package app.capability;

import transport.CommandRequest;
import transport.CommandResponse;

import app.config.OemUtils;

import app.detect.SettingItem;

import androidx.collection.ArrayMap;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.VIPPermissionUtils;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JieLiDevApiSender extends AbsDevApiSender {
    public final String tag = "JieLiDevApiSender";
    /**
     * Files still waiting for a thumbnail request, consumed from the front; only touched inside
     * the synchronized thumbnail methods, so a refill and a pop cannot interleave on the same
     * instance.
     */
    public List<RemoteFile> pendingThumbs = new ArrayList<RemoteFile>();
    /**
     * The file whose thumbnail request went out last; the same object is also placed on the
     * manager's remoteFile before sending.
     */
    public RemoteFile currentFile;
    public Map extraParams;
    /**
     * Counts how many files have been popped since the queue was last found empty; it is only
     * logged, and it drops back to zero when loadNextThumb finds nothing left.
     */
    public int thumbCycleCount = 0;
    /**
     * Starts true and is only ever set to false here, by logon or logout on fault 4120; from then
     * on both return an empty BaseMsg without sending anything.
     */
    public boolean appSessionActive = true;

    /**
     * Sends at most one thumbnail request per call, so the caller must call again for each
     * remaining file; an empty queue ends the run and returns a plain BaseMsg.
     */
    public synchronized BaseMsg loadNextThumb() {
        if (pendingThumbs.isEmpty()) {
            thumbCycleCount = 0;
            // 队列空说明缩略图请求结束
            return new BaseMsg();
        }

        thumbCycleCount++;
        Logger.logVerbose(tag, "recyle get thumb left size:" + pendingThumbs.size() + ", cycle num:" + thumbCycleCount);

        //get Next one
        currentFile = pendingThumbs.remove(0);
        Map<String, String> params = new ArrayMap<>();
        // Drops the first character of the remote URL, so "/DCIM/a.mp4" is sent as "DCIM/a.mp4";
        // remoteUrl must therefore be at least one character long or substring throws.
        params.put("path_0", currentFile.remoteUrl.substring(1));
        // Set on the manager before sending, so the manager already holds this file when the
        // command goes out.
        JieliManager.getInstance().remoteFile = currentFile;
        CommandRequest requestThumb = CommandRequest.withParams("MULTI_COVER_FIGURE", params);
        return JieliManager.getInstance().sendCommand(requestThumb);//发送获取缩略图的请求
    }

    @Override
    public BaseMsg getDeviceBaseinfo(final Device device) {
        // For the hccamx app mode or a device passing the VIP check, product info and four
        // handshake commands are sent first and their replies are discarded; only the UUID reply
        // is returned in every case.
        if (OemUtils.isAppMode(AppMode.hccamx) || VIPPermissionUtils.isViidureVipDevice(device)) {
            JieliManager.getInstance().sendCommand(CommandRequest.of("PRODUCT_INFO"));
            JieliManager.getInstance().sendCommand(CommandRequest.of("HANDSHAKE_AK"));
            JieliManager.getInstance().sendCommand(CommandRequest.of("HANDSHAKE_AK1"));
            JieliManager.getInstance().sendCommand(CommandRequest.of("HANDSHAKE_TOKEN"));
            JieliManager.getInstance().sendCommand(CommandRequest.of("HANDSHAKE_TOKEN1"));
        }
        return JieliManager.getInstance().sendCommand(CommandRequest.of("UUID"));
    }

    @Override
    public BaseMsg getMediaRecordStatus(Device device) {
        return JieliManager.getInstance().sendCommand(CommandRequest.of("VIDEO_CTRL"));
    }

    @Override
    public BaseMsg logon(Device device) {
        // Skipped entirely once an earlier logon or logout has seen fault 4120.
        if (appSessionActive) {
            BaseMsg base = JieliManager.getInstance().sendCommand(CommandRequest.withParams("CTP_CMD_OPENAPP", new ArrayMap<>()));
            // A 4120 reply is still returned to the caller, but it disables every later logon and
            // logout on this instance.
            if (base.faultNo == 4120) {
                appSessionActive = false;
            }
            return base;
        }
        return new BaseMsg();
    }

    @Override
    public BaseMsg logout(Device device) {
        if (appSessionActive) {
            // Same gating as logon, so after one 4120 from either call neither sends CTP commands
            // again.
            BaseMsg base = JieliManager.getInstance().sendCommand(CommandRequest.withParams("CTP_CMD_EXITAPP", new ArrayMap<>()));
            if (base.faultNo == 4120) {
                appSessionActive = false;
            }
            return base;
        }
        return new BaseMsg();
    }

    @Override
    public BaseMsg queryAudioRecordStatus(Device device) {
        return JieliManager.getInstance().sendCommand(CommandRequest.of("AUDIO_REC"));
    }

    @Override
    public BaseMsg queryRtsGpsInfo(Device device) {
        return JieliManager.getInstance().sendCommand(CommandRequest.of("VI_GPS_RTDATA"));
    }

    /**
     * Replaces the whole queue: any files left from an earlier batch are dropped, and the first
     * file of the new list is requested at once. A null or empty list leaves the existing queue
     * untouched and sends nothing.
     */
    @Override
    public synchronized BaseMsg requestVideoThumbs(List<RemoteFile> files) {
        if (files == null || files.isEmpty()) {
            return new BaseMsg();
        }
        pendingThumbs.clear();
        pendingThumbs.addAll(files);
        return loadNextThumb();
    }

    @Override
    public BaseMsg sdcardPresentQuery(Device device) {
        return JieliManager.getInstance().sendCommand(CommandRequest.of("SD_STATUS"));
    }

    @Override
    public BaseMsg setAntiFlicker(Device device, int index) {
        int oldValue = device.params.antiFlicker;
        // The new value is written before the command goes out, so readers see it during the call;
        // the check below puts the old value back when the reply carries a fault.
        device.params.antiFlicker = index;
        Map params = new ArrayMap();
        params.put("fre", device.params.antiFlickerOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("LIGHT_FRE", params));
        if (!baseMsg.isNoFault()) {
            device.params.antiFlicker = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setAntiProtect(Device device, boolean enable) {
        int oldValue = device.params.antiProtect;
        // Booleans are stored as 1 or 0 in device.params and sent as the strings "1" or "0"; the
        // same mapping is used by every switch setter below.
        device.params.antiProtect = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("sok", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("ANTI_TREMOR", params));
        if (!baseMsg.isNoFault()) {
            device.params.antiProtect = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setAudioRecord(Device device, boolean enable) {
        int oldValue = device.params.audioRecord;
        device.params.audioRecord = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("status", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("AUDIO_REC", params));
        if (!baseMsg.isNoFault()) {
            device.params.audioRecord = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setAutoPowerOffDuration(Device device, int index) {
        int oldValue = device.params.autoPowerOffDuration;
        device.params.autoPowerOffDuration = index;
        Map params = new ArrayMap();
        params.put("aff", device.params.autoPowerOffDurationOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("AUTO_SHUTDOWN", params));
        if (!baseMsg.isNoFault()) {
            device.params.autoPowerOffDuration = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setDeviceAccount(Device device, String ssid, String password, boolean hidden) {
        Map params = new ArrayMap();
        params.put("ssid", ssid);
        params.put("pwd", password);
        params.put("status", "1");
        return JieliManager.getInstance().sendCommand(CommandRequest.withParams("AP_SSID_INFO", params));
    }

    @Override
    public void setDeviceDatetime(Device proxy) {
        Calendar now = new GregorianCalendar();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int sec = now.get(Calendar.SECOND);
        // Locale.ENGLISH keeps the digits ASCII whatever the phone's language setting is.
        String time = String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, sec);
        Map params = new ArrayMap();
        params.put("date", time);
        // The reply is discarded, since this override returns nothing.
        JieliManager.getInstance().sendCommand(CommandRequest.withParams("DATE_TIME", params));
    }

    @Override
    public BaseMsg setDeviceReset(Device proxy) {
        Map params = new ArrayMap();
        params.put("def", "1");
        return JieliManager.getInstance().sendCommand(CommandRequest.withParams("SYSTEM_DEFAULT", params));
    }

    @Override
    public BaseMsg setDeviceSdcardFormat(Device device, int type) {
        // Becomes true only when this method stopped recording itself, so recording is restarted
        // later only in that case.
        boolean recording = false;
        //before format to stop record first
        getMediaRecordStatus(device);
        if (device.recordInfo.isStarted) {
            setMediaRecordStatus(device, false);
            recording = true;
            // Waits one second after stopping before FORMAT is sent.
            ThreadUtils.sleep(1 * 1000);
        }

        CommandResponse baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("FORMAT", new ArrayMap<>()));
        if (baseMsg.isNoFault()) {
            Map params = baseMsg.body.getParams();
            // Turns the device's answer into the fault number: "frm" equal to "1" gives 0, any
            // other value gives -1, so isNoFault below and in the caller reflects whether
            // formatting succeeded, not just whether the command was answered.
            baseMsg.faultNo = params.get("frm").equals("1") ? 0 : -1;

            // Recording is turned back on whatever the value of "frm"; when the FORMAT command
            // itself fails or times out, the else branch below turns it back on.
            if (recording) {
                ThreadUtils.sleep(1 * 1000);
                setMediaRecordStatus(device, true);
            }

            // Capacity is queried only after a successful format; its reply is discarded.
            if (baseMsg.isNoFault()) {
                //format ok need to get capacity
                JieliManager.getInstance().sendCommand(CommandRequest.of("TF_CAP"));
            }
        } else if (recording) {
            // When FORMAT itself fails, recording is restarted straight away, without the
            // one-second wait used in the success path.
            setMediaRecordStatus(device, true);
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setEDogVoice(Device device, boolean enable) {
        int oldValue = device.params.edogSwitch;
        device.params.edogSwitch = enable ? 1 : 0;
        CommandRequest request;
        // Devices whose sp equals "LIANTE" get VIDEO_EDOG with key "edog"; all others get
        // EDOG_VOICE with key "evo". The stored value and its rollback are the same for both.
        if ("LIANTE".equals(device.sp)) {
            Map params = new ArrayMap();
            params.put("edog", enable ? "1" : "0");
            request = CommandRequest.withParams("VIDEO_EDOG", params);
        } else {
            Map params = new ArrayMap();
            params.put("evo", enable ? "1" : "0");
            request = CommandRequest.withParams("EDOG_VOICE", params);
        }
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(request);
        if (!baseMsg.isNoFault()) {
            device.params.edogSwitch = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setIRMode(Device device, int mode) {
        int oldValue = device.params.irSwitch;
        device.params.irSwitch = mode;
        Map params = new ArrayMap();
        params.put("ir", device.params.irSwitchOptions[mode]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("IR_SWITCH", params));
        // Same rollback as the other setters, written as one assignment: the old mode on a fault,
        // otherwise the requested mode again.
        device.params.irSwitch = !baseMsg.isNoFault() ? oldValue : mode;
        return baseMsg;
    }

    @Override
    public BaseMsg setIntoScreenSaverDuration(Device device, int index) {
        int oldValue = device.params.autoScreenSaverDuration;
        device.params.autoScreenSaverDuration = index;
        Map params = new ArrayMap();
        params.put("pro", device.params.autoScreenSaverDurationOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("SCREEN_PRO", params));
        if (!baseMsg.isNoFault()) {
            device.params.autoScreenSaverDuration = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setLockVideo(Device proxy) {
        return JieliManager.getInstance().sendCommand(CommandRequest.withParams("FILE_LOCK", new ArrayMap<>()));
    }

    @Override
    public BaseMsg setMediaPreviewStatus(Device device, boolean isOpen) {
        if (device == null) {
            return new BaseMsg();
        }
        if (JieliUtils.buildPlaybackConfig(device, JieliManager.getInstance().streamConfig).mode == 1) {
            if (isOpen) {
                return JieliManager.getInstance().startRealTimeStream();
            }
            return JieliManager.getInstance().stopRealTimeStream();
        }
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMediaRecordStatus(Device device, boolean record) {
        // True only when this call set isOperating itself; if a caller had already set it, the
        // flag is left for that caller to clear.
        boolean lastBusy = false;
        if (!device.recordInfo.isOperating) {
            lastBusy = true;
            device.recordInfo.isOperating = true;
        }
        Map params = new ArrayMap();
        params.put("status", record ? "1" : "0");
        CommandResponse baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_CTRL", params));
        if (baseMsg.isNoFault()) {
            // Recording state is taken from the status the device reports, not from the requested
            // one.
            boolean bool = JieliUtils.getInt(baseMsg.body.getParams(), "status") == 1;
            if (bool) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
            // If the device reports a state other than the one asked for, recordInfo still follows
            // the device, but the reply is marked with fault -1. For example, record=true with a
            // reply status of 0 calls stoped() and returns faultNo -1.
            if (bool != record) {
                baseMsg.faultNo = -1;
            }
        }
        if (lastBusy) {
            device.recordInfo.isOperating = false;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setMovieExposure(Device device, int index) {
        int oldValue = device.params.movieExposure;
        device.params.movieExposure = index;
        Map params = new ArrayMap();
        // Reads the index back through the field just set, which at this point equals index.
        params.put("exp", device.params.movieExposureOptions[device.params.movieExposure]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_EXP", params));
        if (!baseMsg.isNoFault()) {
            device.params.movieExposure = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setNormalSwitchAction(int index, Device device, boolean enable) {
        // Only ids 36 (gpsSyncTime via VIDEO_SYNC) and 37 (dmsSwitch via VIDEO_RDER) are handled;
        // any other id returns an empty BaseMsg without sending.
        switch (index) {
            case 36:
                int oldValue = device.params.gpsSyncTime;
                device.params.gpsSyncTime = enable ? 1 : 0;
                Map params = new ArrayMap();
                params.put("statesync", enable ? "1" : "0");
                BaseMsg baseMsgGps = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_SYNC", params));
                if (!baseMsgGps.isNoFault()) {
                    device.params.gpsSyncTime = oldValue;
                }
                return baseMsgGps;
            case 37:
                // oldValue and params are the locals declared under case 36; the switch body
                // shares one scope, so case 37 assigns them rather than declaring new ones.
                oldValue = device.params.dmsSwitch;
                device.params.dmsSwitch = enable ? 1 : 0;
                params = new ArrayMap();
                params.put("rder", enable ? "1" : "0");
                BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_RDER", params));
                if (!baseMsg.isNoFault()) {
                    device.params.dmsSwitch = oldValue;
                }
                return baseMsg;
            default:
                return new BaseMsg();
        }
    }

    @Override
    public BaseMsg setParkProtect(Device device, boolean enable) {
        int oldValue = device.params.parkProtect;
        device.params.parkProtect = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("par", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_PAR_CAR", params));
        if (!baseMsg.isNoFault()) {
            device.params.parkProtect = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setParkingModel(Device device, int index) {
        int oldValue = device.params.parkMode;
        device.params.parkMode = index;
        Map params = new ArrayMap();
        params.put("mode", device.params.parkModeOptions[device.params.parkMode]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("MONITOR_MODE", params));
        if (!baseMsg.isNoFault()) {
            device.params.parkMode = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setParkingSensorLevel(Device device, int index) {
        int oldValue = device.params.parkingSensor;
        device.params.parkingSensor = index;
        Map params = new ArrayMap();
        params.put("par", device.params.parkingSensorOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_PAR_VSIX", params));
        if (!baseMsg.isNoFault()) {
            device.params.parkingSensor = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setParkingVoltageLevelSaving(Device device, float index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setParkingVoltageLevelSaving(Device device, int index) {
        int oldValue = device.params.voltageIndex;
        device.params.voltageIndex = index;
        Map params = new ArrayMap();
        // Reads the index back through voltageIndex just set, which equals index here.
        params.put("vpr", device.params.voltageOptions[device.params.voltageIndex]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VOLTAGE_PRO", params));
        if (!baseMsg.isNoFault()) {
            device.params.voltageIndex = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setPhotoWatermark(Device device, boolean enable) {
        Map params = new ArrayMap();
        params.put("dat", enable ? "1" : "0");
        return JieliManager.getInstance().sendCommand(CommandRequest.withParams("PHOTO_DATE", params));
    }

    @Override
    public BaseMsg setPowerSave(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setRecOsdSpeed(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setScreenLight(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setSimpleItemAction(int actionId, Device device, int index) {
        // The setting item is looked up by actionId in the SDK's shared table; its key is used as
        // the command name and its summary as the parameter name.
        SettingItem si = DalterexSDK.settingTable.items.get(actionId);
        Map m = new ArrayMap();
        // A switch item sends "1" only for index 1 and "0" for any other index; for other types
        // the label at index is sent, so index must be inside labels.
        if (si.resolveType() == SettingItem.TYPE_SWITCH) {
            m.put(si.summary, index == 1 ? "1" : "0");
        } else {
            m.put(si.summary, si.labels[index]);
        }

        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams(si.key, m));
        // selectedIndex changes only when isSuccess holds; unlike the other setters, nothing is
        // written before the send, so nothing needs restoring.
        if (baseMsg.isSuccess()) {
            si.selectedIndex = index;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setSnapshotImageQuality(Device device, int index) {
        int oldValue = device.params.captureQuality;
        device.params.captureQuality = index;
        Map params = new ArrayMap();
        params.put("qua", device.params.captureQualityOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("PHOTO_QUALITY", params));
        if (!baseMsg.isNoFault()) {
            device.params.captureQuality = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setSnapshotImageRes(Device device, int index) {
        int oldValue = device.params.captureResolution;
        device.params.captureResolution = index;
        Map params = new ArrayMap();
        params.put("res", device.params.captureResolutionOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("PHOTO_RESO", params));
        if (!baseMsg.isNoFault()) {
            device.params.captureResolution = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setSnapshotSensor(Device device, int index) {
        int oldValue = device.params.gSensor;
        device.params.gSensor = index;
        Map params = new ArrayMap();
        params.put("gra", device.params.gSensorOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("GRA_SEN", params));
        if (!baseMsg.isNoFault()) {
            device.params.gSensor = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setStartUpVoice(Device device, boolean enable) {
        int oldValue = device.params.startupVoiceSwitch;
        device.params.startupVoiceSwitch = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("bvo", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("BOARD_VOICE", params));
        if (!baseMsg.isNoFault()) {
            device.params.startupVoiceSwitch = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setTiltSnapshoot(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setTimelapseRecDuration(Device device, int index) {
        int oldValue = device.params.timelapseRecDuration;
        device.params.timelapseRecDuration = index;
        Map params = new ArrayMap();
        // The options array here is timelapseRecDurationOption, singular, unlike the other option
        // arrays.
        params.put("gaplen", device.params.timelapseRecDurationOption[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("MONITOR_TIME", params));
        if (!baseMsg.isNoFault()) {
            device.params.timelapseRecDuration = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setTimelapseRecFrameRate(Device device, int index) {
        int oldValue = device.params.timelapseRecFrameRate;
        device.params.timelapseRecFrameRate = index;
        Map params = new ArrayMap();
        params.put("gap", device.params.timelapseRecFrameRateOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_INV", params));
        if (!baseMsg.isNoFault()) {
            device.params.timelapseRecFrameRate = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setTimelapseRecMode(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setTvMode(Device device, int index) {
        int oldValue = device.params.displayMode;
        device.params.displayMode = index;
        Map params = new ArrayMap();
        params.put("tvm", device.params.displayModeOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("TV_MODE", params));
        if (!baseMsg.isNoFault()) {
            device.params.displayMode = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVTone(Device device, boolean enable) {
        int oldValue = device.params.toneSwitch;
        device.params.toneSwitch = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("kvo", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("KEY_VOICE", params));
        if (!baseMsg.isNoFault()) {
            device.params.toneSwitch = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoAllMirror(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoAutoRecord(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoDistortedCorrection(Device device, boolean enable) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoEncode(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoHorMirror(Device device, boolean enable) {
        int oldValue = device.params.horizontalMirrorMode;
        device.params.horizontalMirrorMode = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("status", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("MIRROR_HOR", params));
        if (!baseMsg.isNoFault()) {
            device.params.horizontalMirrorMode = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoMotionCheck(Device device, boolean enable) {
        int oldValue = device.params.motionCheck;
        device.params.motionCheck = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("mot", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("MOVE_CHECK", params));
        if (!baseMsg.isNoFault()) {
            device.params.motionCheck = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoQuality(Device device, int index) {
        // Holds the previous option object, not an index, so the rollback puts the same object
        // back.
        DeviceParamInfo.RecordResolutionInfo oldValue = device.params.videoGraphicQC;
        device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(index);
        CommandRequest request;
        // An option without a name is sent as VIDEO_PARAM with width, height, format, audio sample
        // rate and fps, the numbers turned to strings (width 1920 becomes "1920"); a named option
        // is sent as VIDEO_SIZE with its name and its own index.
        if (StringUtils.isEmpty(device.params.videoGraphicQC.name)) {
            Map params = new ArrayMap();
            params.put("w", String.valueOf(device.params.videoGraphicQC.width));
            params.put("h", String.valueOf(device.params.videoGraphicQC.height));
            params.put("format", device.params.videoGraphicQC.format);
            params.put("rate", device.params.videoGraphicQC.audioSample);
            params.put("fps", device.params.videoGraphicQC.fps);
            request = CommandRequest.withParams("VIDEO_PARAM", params);
        } else {
            Map params = new ArrayMap();
            params.put("str", device.params.videoGraphicQC.name);
            params.put("val", String.valueOf(device.params.videoGraphicQC.index));
            request = CommandRequest.withParams("VIDEO_SIZE", params);
        }
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(request);
        if (!baseMsg.isNoFault()) {
            device.params.videoGraphicQC = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoRecordFileDuration(Device device, int index) {
        int oldValue = device.params.recordFileDuration;
        device.params.recordFileDuration = index;
        Map params = new ArrayMap();
        params.put("cyc", device.params.recordFileDurationOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_LOOP", params));
        if (!baseMsg.isNoFault()) {
            device.params.recordFileDuration = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoVerFlip(Device device, boolean enable) {
        int oldValue = device.params.verticalMirrorMode;
        device.params.verticalMirrorMode = enable ? 1 : 0;
        Map params = new ArrayMap();
        params.put("status", enable ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("FLIP_VER", params));
        if (!baseMsg.isNoFault()) {
            device.params.verticalMirrorMode = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoWaterOsdItem(Device device, int index) {
        int oldValue = device.params.videoOsdItem;
        device.params.videoOsdItem = index;
        Map params = new ArrayMap();
        params.put("dat", device.params.videoOsdItemOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_DATE", params));
        if (!baseMsg.isNoFault()) {
            device.params.videoOsdItem = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoWatermark(Device device, boolean enable) {
        Map params = new ArrayMap();
        params.put("dat", enable ? "1" : "0");
        return JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_DATE", params));
    }

    @Override
    public BaseMsg setVideoWideDynamic(Device device, boolean enable) {
        int oldValue = device.params.wdrSwitch;
        device.params.wdrSwitch = enable ? 1 : 0;
        Map params = new ArrayMap();
        // The value sent is read back from wdrSwitch, just set to 1 or 0, so it is the string "1"
        // or "0".
        params.put("wdr", String.valueOf(device.params.wdrSwitch));
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_WDR", params));
        if (!baseMsg.isNoFault()) {
            device.params.wdrSwitch = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVoiceMicrophone(Device device, boolean microphone) {
        int oldValue = device.params.voiceMicrophone;
        device.params.voiceMicrophone = microphone ? 1 : 0;
        Map params = new ArrayMap();
        params.put("mic", microphone ? "1" : "0");
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("VIDEO_MIC", params));
        if (!baseMsg.isNoFault()) {
            device.params.voiceMicrophone = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVoiceSpeakerLevel(Device device, int index) {
        int oldValue = device.params.voiceSpeaker;
        device.params.voiceSpeaker = index;
        Map params = new ArrayMap();
        params.put("volume", device.params.voiceSpeakerOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("SPEAKER_VOLUME", params));
        if (!baseMsg.isNoFault()) {
            device.params.voiceSpeaker = oldValue;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setDevWorkMode(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setFormatType(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setDeviceRebootWifi(Device device) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMicRecordSentivity(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMediaWorkMode(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMediaRecordBitrate(Device device, int index) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setDevTimeZone(Device device, int index) {
        int oldValue = device.params.timeZone;
        device.params.timeZone = index;
        Map params = new ArrayMap();
        params.put("zone", device.params.timeZoneOptions[index]);
        BaseMsg baseMsg = JieliManager.getInstance().sendCommand(CommandRequest.withParams("TIME_ZONE", params));
        // Written as one assignment like setIRMode: the old time-zone index on a fault, otherwise
        // the requested index again.
        device.params.timeZone = !baseMsg.isNoFault() ? oldValue : index;
        return baseMsg;
    }
}
