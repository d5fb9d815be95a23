/*
 * Turns each camera action into one request through RemoteOptor and hands back the BaseMsg reply;
 * a faultNo of 0 means the camera accepted it. Most setters go through sendSetting, or a
 * hand-written copy of its steps: keep the old value from device.params, write the new one, send,
 * and write the old one back on a nonzero fault. On success params match what the camera now
 * holds, and on a refusal they stay as they were. Some methods pass the value as the command
 * parameter instead. A few delegate to other setters, so overriding one method in a chipset sender
 * also changes its callers.
 */
package com.dalterex.app.core.modules.camera.service;

import app.comm.RemoteOptor;
import app.detect.SettingItem;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseMsg;

import org.json.JSONObject;

import java.util.List;

/**
 * Base of the command senders of each chipset family (CameraService.cmdSender): one method per
 * camera action. This default sends the matching AbsApi command through RemoteOptor, whose
 * command handlers build the request; setters store the new value in the device's params (the
 * handler reads it from there) and put the old value back when the device refuses it. A sender
 * overrides what its chipset does differently; an action with no common command answers
 * fault -1.
 */
public abstract class AbsDevApiSender {

    /** Sets one int setting: store it, send the command, restore the old value on a fault. */
    private interface IntField {
        /**
         * Reads one int field of device.params. sendSetting calls it once, before the new value is
         * written, to keep the value it may have to put back.
         */
        int get(Device device);

        /**
         * Writes one int field of device.params. It is called with the new value before the send,
         * and again with the old value only if the reply has a nonzero faultNo.
         */
        void set(Device device, int value);
    }

    /**
     * Example: parkMode is 2 and setParkingModel asks for 3. field.set makes it 3, the
     * Config_Parking_Mode handler builds the request from params, and a faultNo of 5 sets it back
     * to 2, while 0 leaves 3. The reply is returned in both cases so the caller can report the
     * fault.
     */
    private static BaseMsg sendSetting(Device device, AbsApi api, IntField field, int value) {
        int old = field.get(device);
        // The value has to be in params before the send: sendCommand gets no parameter here, and
        // the handler takes the setting from the device's params.
        field.set(device, value);
        BaseMsg ret = RemoteOptor.sendCommand(device, api);
        // Any nonzero faultNo counts as a refusal, negative or positive, including the -1 answers
        // of this class.
        if (ret.faultNo != 0) {
            field.set(device, old);
        }
        return ret;
    }

    /**
     * Builds a new reply with -1 on each call. Callers compare against -1 to tell an action this
     * chipset does not offer from one the camera refused.
     */
    private static BaseMsg unsupported() {
        return new BaseMsg(-1);
    }

    /**
     * These plain commands carry no value from the caller: the device and the AbsApi constant are
     * all RemoteOptor gets, and the reply is returned untouched.
     */
    public BaseMsg logon(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_Auth_Logon);
    }

    public BaseMsg logout(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_Auth_Logout);
    }

    public BaseMsg setUserConnect(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_User_connect);
    }

    public BaseMsg setUserDisconnect(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_User_Disconnect);
    }

    public BaseMsg getDeviceBaseinfo(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetBaseinfo);
    }

    public BaseMsg setDevCertinfo(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Basic_Device_SetCertinfo);
    }

    public BaseMsg sdcardPresentQuery(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.DEV_SDCARD_STATUS_QUERY);
    }

    public BaseMsg gpsPresentQuery(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.DEV_QUERY_GPS_PLUGIN_STATUS);
    }

    public BaseMsg queryRtsGpsInfo(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.DEV_GET_REALTIME_GPS_POS);
    }

    public BaseMsg getMediaRecordStatus(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Media_Video_GetRecordStatus);
    }

    public BaseMsg getMediaRecordDuration(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Media_Video_GetRecordDuration);
    }

    public BaseMsg setLockVideo(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Media_Video_Lock);
    }

    public BaseMsg queryLockVideoStatus(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Media_Video_Query_LockStatus);
    }

    public BaseMsg setDeviceReset(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Manage_Reset_Config);
    }

    public BaseMsg setDeviceRebootWifi(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Manage_Reboot_Wifi);
    }

    public BaseMsg setTiltDetectionCorrect(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Manage_Tilt_Correction);
    }

    public BaseMsg setTPMSReset(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.TPMS_RESET);
    }

    public BaseMsg getUpdateUploadUrl(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.DEV_QUERY_UPDATE_UPLOAD_URL);
    }

    /** Sets the camera clock to the phone's (the command handlers put in the current date and time). */
    public void setDeviceDatetime(Device device) {
        // The date is sent first, then the time. Neither reply is looked at or returned, so the
        // caller gets no result from this method.
        RemoteOptor.sendCommand(device, AbsApi.Basic_Device_SetDate);
        RemoteOptor.sendCommand(device, AbsApi.Basic_Device_SetTime);
    }

    public BaseMsg queryGpsSignal(Device device) {
        // No common command queries the GPS signal or the audio record state, so both answer -1
        // until a chipset sender overrides them.
        return unsupported();
    }

    public BaseMsg queryAudioRecordStatus(Device device) {
        return unsupported();
    }

    /** Starts or stops recording; once the camera took it, the device's record state follows. */
    public BaseMsg setMediaRecordStatus(Device device, boolean isStart) {
        // The camera gets 1 to start recording and 0 to stop, as the command parameter.
        BaseMsg ret = RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Video_SetRecordStatus, isStart ? 1 : 0);
        // recordInfo changes only when the camera accepts the command. A refused start or stop
        // leaves the recorded state as it was.
        if (ret.faultNo == 0) {
            if (isStart) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
        }
        return ret;
    }

    public BaseMsg setAudioRecord(Device device, boolean enable) {
        // These are the same keep-write-restore steps as sendSetting, written out by hand because
        // the 1/0 value is also passed to sendCommandWithParam rather than only read from params.
        int old = device.params.audioRecord;
        device.params.audioRecord = enable ? 1 : 0;
        BaseMsg ret = RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Audio_SetRecordStatus, enable ? 1 : 0);
        if (ret.faultNo != 0) {
            device.params.audioRecord = old;
        }
        return ret;
    }

    /**
     * Preview, work mode and bitrate store nothing in params. The value goes straight into the
     * request, so a refusal needs nothing undone.
     */
    public BaseMsg setMediaPreviewStatus(Device device, boolean isOpen) {
        return RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Video_SetPreviewAction, isOpen ? 1 : 0);
    }

    public BaseMsg setMediaWorkMode(Device device, int value) {
        return RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Work_SetWorkMode, value);
    }

    public BaseMsg setMediaRecordBitrate(Device device, int index) {
        return RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Video_SetRecordBitrate, index);
    }

    /** Thumbnails of remote videos fetched through the command channel (only some chipsets). */
    public BaseMsg requestVideoThumbs(List<RemoteFile> files) {
        // The only argument is the list of files; no device is passed in.
        return unsupported();
    }

    public BaseMsg sendUpateCmd(Device device, Version version) {
        return RemoteOptor.sendCommandWithParam(device, AbsApi.DEV_SEND_UPDATE_CMD, null);
    }

    public BaseMsg setVideoQuality(Device device, int index) {
        // videoGraphicQC holds an object, not an int, so sendSetting cannot be used. The chosen
        // RecordResolutionInfo is stored and the old object is put back on a fault. index must be
        // a valid position in videoGraphicQCOptions: for example, 1 picks its second entry.
        DeviceParamInfo.RecordResolutionInfo old = device.params.videoGraphicQC;
        device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(index);
        BaseMsg ret = RemoteOptor.sendCommand(device, AbsApi.Config_Video_RecordResolution);
        if (ret.faultNo != 0) {
            device.params.videoGraphicQC = old;
        }
        return ret;
    }

    public BaseMsg setPreviewRearMirror(Device device, int enable) {
        // Delegates to setRearMirror, so a chipset that overrides setRearMirror changes this
        // method too.
        return setRearMirror(device, enable);
    }

    public BaseMsg setVoiceMicrophoneSetting(Device device, boolean enable) {
        // Delegates to setVoiceMicrophone, which turns the boolean into 1 or 0 through
        // sendSetting. An override of that method applies here as well.
        return setVoiceMicrophone(device, enable);
    }

    public BaseMsg setPhotoWatermark(Device device, boolean enable) {
        // The common command set has no photo watermark switch, so this answers -1 unless a
        // chipset overrides it.
        return unsupported();
    }

    /** Parking voltage as a value in volts; the camera takes it in tenths. */
    public BaseMsg setParkingVoltageLevelSaving(Device device, float voltage) {
        // The float overload is chosen only for a float argument such as 12.6f. An int such as 2
        // picks the index overload further down, which uses Config_Volgate_level_items and
        // voltageIndex instead.
        float old = device.params.voltage;
        device.params.voltage = voltage;
        BaseMsg ret = RemoteOptor.sendCommand(device, AbsApi.Config_Volgate_level);
        if (ret.faultNo != 0) {
            device.params.voltage = old;
        }
        return ret;
    }

    public BaseMsg setSelectSdCard(Device device, int index) {
        // params.sdcard keeps the position in storageList, while the request carries that
        // storage's own index string. For example, position 0 holding a card whose index is "1"
        // stores 0 and sends "1". index must be within storageList.
        int old = device.params.sdcard;
        device.params.sdcard = index;
        BaseMsg ret = RemoteOptor.sendCommandWithParam(device, AbsApi.Manage_Sdcard_Select,
                device.params.storageList.get(index).index);
        if (ret.faultNo != 0) {
            device.params.sdcard = old;
        }
        return ret;
    }

    public BaseMsg setDeviceSdcardFormat(Device device, int index) {
        // Unlike setSelectSdCard, the number is sent as given and is not mapped through
        // storageList, and nothing is stored in params.
        return RemoteOptor.sendCommandWithParam(device, AbsApi.Manage_Sdcard_Format, index);
    }

    /** Changes the Wi-Fi name (isName) or password; a blank value is refused without sending. */
    public BaseMsg setDeviceAccount(Device device, String name, String password, boolean isName) {
        String value = isName ? name : password;
        // Only the value being changed is checked. A name of "  " trims to empty and returns -1
        // with nothing sent, and the other argument may be anything, including null.
        if (value == null || value.trim().isEmpty()) {
            return new BaseMsg(-1);
        }
        JSONObject data = new JSONObject();
        // Both keys go into the payload whichever one is being changed. With org.json a null value
        // removes its key, so isName true, name "Car" and password null send only username.
        try {
            data.put("username", name);
            data.put("password", password);
        } catch (Exception e) {
            return new BaseMsg(-1);
        }
        // isName picks the command: the Wi-Fi name command when true, the password command when
        // false. The same payload shape is used for both.
        return RemoteOptor.sendCommandWithParam(device, isName ? AbsApi.Manage_Wifi_Name : AbsApi.Manage_Wifi_Password, data);
    }

    /** Setting-table actions: each chipset maps its own items; unknown items answer fault -1. */
    public BaseMsg setSimpleItemAction(int id, Device device, int index) {
        // id names the setting item and index, value or enable carries the choice. The base maps
        // no ids, so these four setting-table methods answer -1 for every id until a chipset
        // sender overrides them.
        return unsupported();
    }

    public BaseMsg setNormalItemAction(int id, Device device, int value) {
        return unsupported();
    }

    public BaseMsg setNormalSwitchAction(int id, Device device, boolean enable) {
        return unsupported();
    }

    public BaseMsg setInputSimpleItemAction(SettingItem item, Device device, String value) {
        return unsupported();
    }

    /**
     * The int-index setters from here on store the int they are given, unchanged, in their params
     * field. They pass no parameter with the command, so the handler for each AbsApi constant must
     * read that field.
     */
    public BaseMsg setVideoRecordFileDuration(Device device, int index) {
        // For example, setVideoRecordFileDuration(device, 2) makes recordFileDuration 2 and sends
        // Config_Video_FileDuration. A refusal puts the earlier value back.
        return sendSetting(device, AbsApi.Config_Video_FileDuration, new IntField() {
            public int get(Device d) { return d.params.recordFileDuration; }

            public void set(Device d, int v) { d.params.recordFileDuration = v; }
        }, index);
    }

    public BaseMsg setVideoEncode(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Video_ENC, new IntField() {
            public int get(Device d) { return d.params.videoEncode; }

            public void set(Device d, int v) { d.params.videoEncode = v; }
        }, index);
    }

    public BaseMsg setMovieExposure(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Video_Exposure, new IntField() {
            public int get(Device d) { return d.params.movieExposure; }

            public void set(Device d, int v) { d.params.movieExposure = v; }
        }, index);
    }

    public BaseMsg setVideoWaterOsdItem(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Video_Watermark_Items, new IntField() {
            public int get(Device d) { return d.params.videoOsdItem; }

            public void set(Device d, int v) { d.params.videoOsdItem = v; }
        }, index);
    }

    /**
     * setPreviewRearMirror also ends up here, so both paths share rearMirror and the restore on a
     * fault.
     */
    public BaseMsg setRearMirror(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Rear_Mirror, new IntField() {
            public int get(Device d) { return d.params.rearMirror; }

            public void set(Device d, int v) { d.params.rearMirror = v; }
        }, index);
    }

    public BaseMsg setVoiceSpeakerLevel(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Voice_SpeakerLevel, new IntField() {
            public int get(Device d) { return d.params.voiceSpeaker; }

            public void set(Device d, int v) { d.params.voiceSpeaker = v; }
        }, index);
    }

    public BaseMsg setMicRecordSentivity(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Microphone_Record_Sentivity, new IntField() {
            public int get(Device d) { return d.params.micSensitivity; }

            public void set(Device d, int v) { d.params.micSensitivity = v; }
        }, index);
    }

    public BaseMsg setUnitSpeed(Device device, int index) {
        return sendSetting(device, AbsApi.Config_UNIT_SPEED, new IntField() {
            public int get(Device d) { return d.params.speedUnit; }

            public void set(Device d, int v) { d.params.speedUnit = v; }
        }, index);
    }

    public BaseMsg setSnapshotImageRes(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Snapshot_ImageSize, new IntField() {
            public int get(Device d) { return d.params.captureResolution; }

            public void set(Device d, int v) { d.params.captureResolution = v; }
        }, index);
    }

    public BaseMsg setSnapshotImageQuality(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Snapshot_ImageQuality, new IntField() {
            public int get(Device d) { return d.params.captureQuality; }

            public void set(Device d, int v) { d.params.captureQuality = v; }
        }, index);
    }

    public BaseMsg setSnapshotSensor(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Snapshot_SensorLevel, new IntField() {
            public int get(Device d) { return d.params.gSensor; }

            public void set(Device d, int v) { d.params.gSensor = v; }
        }, index);
    }

    public BaseMsg setAntiFlicker(Device device, int index) {
        return sendSetting(device, AbsApi.Config_ANTI_FLICKER, new IntField() {
            public int get(Device d) { return d.params.antiFlicker; }

            public void set(Device d, int v) { d.params.antiFlicker = v; }
        }, index);
    }

    public BaseMsg setTimelapseRecFrameRate(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Parking_RecFrame, new IntField() {
            public int get(Device d) { return d.params.timelapseRecFrameRate; }

            public void set(Device d, int v) { d.params.timelapseRecFrameRate = v; }
        }, index);
    }

    public BaseMsg setTimelapseRecDuration(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Parking_DurationLimit, new IntField() {
            public int get(Device d) { return d.params.timelapseRecDuration; }

            public void set(Device d, int v) { d.params.timelapseRecDuration = v; }
        }, index);
    }

    /**
     * setParkingModel writes parkMode only. The parking guard switch further down, setParkProtect,
     * writes parkProtect with its own command, and neither method touches the other's field.
     */
    public BaseMsg setParkingModel(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Parking_Mode, new IntField() {
            public int get(Device d) { return d.params.parkMode; }

            public void set(Device d, int v) { d.params.parkMode = v; }
        }, index);
    }

    public BaseMsg setParkingSensorLevel(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Parking_Sensor, new IntField() {
            public int get(Device d) { return d.params.parkingSensor; }

            public void set(Device d, int v) { d.params.parkingSensor = v; }
        }, index);
    }

    /**
     * Int overload of setParkingVoltageLevelSaving. It stores a level index in voltageIndex and
     * leaves params.voltage, written by the float overload, unchanged.
     */
    public BaseMsg setParkingVoltageLevelSaving(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Volgate_level_items, new IntField() {
            public int get(Device d) { return d.params.voltageIndex; }

            public void set(Device d, int v) { d.params.voltageIndex = v; }
        }, index);
    }

    public BaseMsg setScreenLight(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Device_ScreenLight, new IntField() {
            public int get(Device d) { return d.params.screenLight; }

            public void set(Device d, int v) { d.params.screenLight = v; }
        }, index);
    }

    public BaseMsg setIntoScreenSaverDuration(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Device_ScreenSaverDuration, new IntField() {
            public int get(Device d) { return d.params.autoScreenSaverDuration; }

            public void set(Device d, int v) { d.params.autoScreenSaverDuration = v; }
        }, index);
    }

    public BaseMsg setAutoPowerOffDuration(Device device, int index) {
        return sendSetting(device, AbsApi.Config_PowerOff_Delay, new IntField() {
            public int get(Device d) { return d.params.autoPowerOffDuration; }

            public void set(Device d, int v) { d.params.autoPowerOffDuration = v; }
        }, index);
    }

    /**
     * Despite the TV name, this writes displayMode and sends Config_Video_DisplayMode.
     */
    public BaseMsg setTvMode(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Video_DisplayMode, new IntField() {
            public int get(Device d) { return d.params.displayMode; }

            public void set(Device d, int v) { d.params.displayMode = v; }
        }, index);
    }

    public BaseMsg setDevWorkMode(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Dev_WorkMode, new IntField() {
            public int get(Device d) { return d.params.devWorkMode; }

            public void set(Device d, int v) { d.params.devWorkMode = v; }
        }, index);
    }

    /**
     * formateType here and formateTimeDuration in setFormatTimeDuration are separate fields with
     * separate commands; setting one does not change the other.
     */
    public BaseMsg setFormatType(Device device, int index) {
        return sendSetting(device, AbsApi.Config_format_type, new IntField() {
            public int get(Device d) { return d.params.formateType; }

            public void set(Device d, int v) { d.params.formateType = v; }
        }, index);
    }

    public BaseMsg setIRMode(Device device, int index) {
        return sendSetting(device, AbsApi.Config_IR_Model, new IntField() {
            public int get(Device d) { return d.params.irSwitch; }

            public void set(Device d, int v) { d.params.irSwitch = v; }
        }, index);
    }

    public BaseMsg setDevTimeFormat(Device device, int index) {
        return sendSetting(device, AbsApi.Basic_Device_SetTimeFormat, new IntField() {
            public int get(Device d) { return d.params.timeFormat; }

            public void set(Device d, int v) { d.params.timeFormat = v; }
        }, index);
    }

    public BaseMsg setDevLanguage(Device device, int index) {
        return sendSetting(device, AbsApi.Basic_Device_SetLanguage, new IntField() {
            public int get(Device d) { return d.params.language; }

            public void set(Device d, int v) { d.params.language = v; }
        }, index);
    }

    public BaseMsg setDevTimeZone(Device device, int index) {
        return sendSetting(device, AbsApi.Basic_Device_SetTimeZone, new IntField() {
            public int get(Device d) { return d.params.timeZone; }

            public void set(Device d, int v) { d.params.timeZone = v; }
        }, index);
    }

    /**
     * Switches convert true to 1 and false to 0 before sendSetting. The params field therefore
     * holds 1 or 0, and a refusal restores whichever of the two it held before.
     */
    public BaseMsg setVideoWideDynamic(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_WideDynamic, new IntField() {
            public int get(Device d) { return d.params.wdrSwitch; }

            public void set(Device d, int v) { d.params.wdrSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoMotionCheck(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_MotionCheck, new IntField() {
            public int get(Device d) { return d.params.motionCheck; }

            public void set(Device d, int v) { d.params.motionCheck = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoAutoRecord(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_AutoRecord, new IntField() {
            public int get(Device d) { return d.params.autoRecord; }

            public void set(Device d, int v) { d.params.autoRecord = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setTiltSnapshoot(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Tilt_Snapshoot, new IntField() {
            public int get(Device d) { return d.params.tiltSnapshootSwitch; }

            public void set(Device d, int v) { d.params.tiltSnapshootSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoDistortedCorrection(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_DistortedCorrection, new IntField() {
            public int get(Device d) { return d.params.videoDistortedCorrection; }

            public void set(Device d, int v) { d.params.videoDistortedCorrection = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoWatermark(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_Watermark, new IntField() {
            public int get(Device d) { return d.params.videoOsd; }

            public void set(Device d, int v) { d.params.videoOsd = v; }
        }, enable ? 1 : 0);
    }

    /**
     * The all, horizontal and vertical mirror switches write three separate fields with three
     * commands. Turning one on does not clear the others in params.
     */
    public BaseMsg setVideoAllMirror(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_ALL_MIRROR, new IntField() {
            public int get(Device d) { return d.params.allMirrorMode; }

            public void set(Device d, int v) { d.params.allMirrorMode = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoHorMirror(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_Horizontal_MIRROR, new IntField() {
            public int get(Device d) { return d.params.horizontalMirrorMode; }

            public void set(Device d, int v) { d.params.horizontalMirrorMode = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVideoVerFlip(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_Vertical_FLIP, new IntField() {
            public int get(Device d) { return d.params.verticalMirrorMode; }

            public void set(Device d, int v) { d.params.verticalMirrorMode = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setRecOsdSpeed(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_OSD_Speed, new IntField() {
            public int get(Device d) { return d.params.osdSpeed; }

            public void set(Device d, int v) { d.params.osdSpeed = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVoiceSpeakerSwitch(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Voice_Speaker_Switch, new IntField() {
            public int get(Device d) { return d.params.voiceSpeakerSwitch; }

            public void set(Device d, int v) { d.params.voiceSpeakerSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVoiceCtrlSwitch(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Voice_Ctrl_Switch, new IntField() {
            public int get(Device d) { return d.params.voiceCtrlSwitch; }

            public void set(Device d, int v) { d.params.voiceCtrlSwitch = v; }
        }, enable ? 1 : 0);
    }

    /**
     * setVoiceMicrophoneSetting calls this method, so changing it changes both entry points.
     */
    public BaseMsg setVoiceMicrophone(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Voice_Microphone, new IntField() {
            public int get(Device d) { return d.params.voiceMicrophone; }

            public void set(Device d, int v) { d.params.voiceMicrophone = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setVTone(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Voice_Tone, new IntField() {
            public int get(Device d) { return d.params.toneSwitch; }

            public void set(Device d, int v) { d.params.toneSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setStartUpVoice(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Voice_StartUp, new IntField() {
            public int get(Device d) { return d.params.startupVoiceSwitch; }

            public void set(Device d, int v) { d.params.startupVoiceSwitch = v; }
        }, enable ? 1 : 0);
    }

    /**
     * Despite the voice name, this writes edogSwitch through Config_EDOG_SWITCH.
     */
    public BaseMsg setEDogVoice(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_EDOG_SWITCH, new IntField() {
            public int get(Device d) { return d.params.edogSwitch; }

            public void set(Device d, int v) { d.params.edogSwitch = v; }
        }, enable ? 1 : 0);
    }

    /**
     * The time-lapse switch lives in timelapseRecMode. The frame rate and duration setters above
     * keep their own fields, which this method does not reset.
     */
    public BaseMsg setTimelapseRecMode(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Parking_TimeLapseSwitch, new IntField() {
            public int get(Device d) { return d.params.timelapseRecMode; }

            public void set(Device d, int v) { d.params.timelapseRecMode = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setParkProtect(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Parking_Guard, new IntField() {
            public int get(Device d) { return d.params.parkProtect; }

            public void set(Device d, int v) { d.params.parkProtect = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setAntiProtect(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Video_AntiProtect, new IntField() {
            public int get(Device d) { return d.params.antiProtect; }

            public void set(Device d, int v) { d.params.antiProtect = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setPowerSave(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Power_save, new IntField() {
            public int get(Device d) { return d.params.powerSaveSwitch; }

            public void set(Device d, int v) { d.params.powerSaveSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setLDWS(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_ALARM_LDWS, new IntField() {
            public int get(Device d) { return d.params.ldwsSwitch; }

            public void set(Device d, int v) { d.params.ldwsSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setFCWS(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_ALARM_FCWS, new IntField() {
            public int get(Device d) { return d.params.fcwsSwitch; }

            public void set(Device d, int v) { d.params.fcwsSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setEmotionTip(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_VOICE_EMOTION_TIP, new IntField() {
            public int get(Device d) { return d.params.emotionTip; }

            public void set(Device d, int v) { d.params.emotionTip = v; }
        }, enable ? 1 : 0);
    }

    /**
     * setAdas writes only adasSwitch, and setAdasItem further down writes only adasItem. Each
     * sends its own command, so switching ADAS leaves the chosen item as it was in params.
     */
    public BaseMsg setAdas(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_ALARM_ADAS, new IntField() {
            public int get(Device d) { return d.params.adasSwitch; }

            public void set(Device d, int v) { d.params.adasSwitch = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setHeadLightAlert(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_HeadLight_Alert, new IntField() {
            public int get(Device d) { return d.params.headLightAlert; }

            public void set(Device d, int v) { d.params.headLightAlert = v; }
        }, enable ? 1 : 0);
    }

    public BaseMsg setFormattingAlert(Device device, boolean enable) {
        return sendSetting(device, AbsApi.Config_Format_Alert, new IntField() {
            public int get(Device d) { return d.params.formatAlert; }

            public void set(Device d, int v) { d.params.formatAlert = v; }
        }, enable ? 1 : 0);
    }

    /**
     * Gesture level goes to gestureSensor with its own command, apart from the G-sensor level that
     * setSnapshotSensor keeps in gSensor.
     */
    public BaseMsg setSnapshotGesture(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Snapshot_Gesture_level, new IntField() {
            public int get(Device d) { return d.params.gestureSensor; }

            public void set(Device d, int v) { d.params.gestureSensor = v; }
        }, index);
    }

    public BaseMsg setFormatTimeDuration(Device device, int index) {
        return sendSetting(device, AbsApi.Config_format_time_duration, new IntField() {
            public int get(Device d) { return d.params.formateTimeDuration; }

            public void set(Device d, int v) { d.params.formateTimeDuration = v; }
        }, index);
    }

    /**
     * The theme index is stored in params.theme and sent with Basic_Device_SetTheme, following the
     * same keep-write-restore steps as the other int setters.
     */
    public BaseMsg setDevTheme(Device device, int index) {
        return sendSetting(device, AbsApi.Basic_Device_SetTheme, new IntField() {
            public int get(Device d) { return d.params.theme; }

            public void set(Device d, int v) { d.params.theme = v; }
        }, index);
    }

    public BaseMsg setAdasItem(Device device, int index) {
        return sendSetting(device, AbsApi.Config_ALARM_ADAS_ITEMS, new IntField() {
            public int get(Device d) { return d.params.adasItem; }

            public void set(Device d, int v) { d.params.adasItem = v; }
        }, index);
    }

    public BaseMsg setDrivingFatigueDuration(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Driving_Fatigue, new IntField() {
            public int get(Device d) { return d.params.drivingFatigueDuration; }

            public void set(Device d, int v) { d.params.drivingFatigueDuration = v; }
        }, index);
    }

    /**
     * The last int setter: videoFileFormat is written before Config_Video_FILE_FORMAT is sent and
     * put back on a nonzero fault.
     */
    public BaseMsg setVideoFileFormat(Device device, int index) {
        return sendSetting(device, AbsApi.Config_Video_FILE_FORMAT, new IntField() {
            public int get(Device d) { return d.params.videoFileFormat; }

            public void set(Device d, int v) { d.params.videoFileFormat = v; }
        }, index);
    }

    /** The common command set has no power-off voice switch; chipsets that have one override this. */
    public BaseMsg setPowerOffVoice(Device device, boolean enable) {
        return unsupported();
    }

    /** The common command set has no snapshot-with-video switch; chipsets that have one override this. */
    public BaseMsg setSnapshotAssociateVideo(Device device, boolean enable) {
        return unsupported();
    }
}
