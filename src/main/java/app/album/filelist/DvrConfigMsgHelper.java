/*
 * Turns the device's '$'-separated DVRGetConfig and DVRGetStatus replies into Device identity,
 * settings and SD card state, reading each under a lower-cased key. It also builds the changed
 * config string that is sent back when a setting changes. updateDevUuid and updateParamsFromMap
 * accept only a 23-field record and keep its parts in configItems. buildConfigValue maps an AbsApi
 * setting to one field, and updateConfigItem overwrites that field in the kept array and joins it
 * again, so a valid record must be parsed before any non-empty value can be built. Switch fields
 * are inverted both ways: device "0" means index 1, and index 1 is written back as "0".
 */
package app.album.filelist;

import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.DeviceRules;

import app.menu.ItemSpec;

import java.util.Locale;
import java.util.Map;

/**
 * Reads and writes the '$'-separated DVRGetConfig record of the device.
 */
public class DvrConfigMsgHelper extends DeviceMsgHelper {
    /**
     * Positions of fields in the split config record; each must stay below 23, the only record
     * length accepted.
     */
    public static final int MODEL_INDEX = 0, FW_VERSION_INDEX = 1, SSID_INDEX = 2, PWD_INDEX = 3;
    public static final int RESOLUTION_INDEX = 4, REC_DURATION_INDEX = 5, MIC_INDEX = 6, SPEAKER_INDEX = 7;
    public static final int SENSOR_INDEX = 8, PARKING_SENSOR_INDEX = 10;
    public static final int LDWS_INDEX = 13, FCWS_INDEX = 14, GESTURE_LEVEL_INDEX = 15,
            VOICE_GESTURE_INDEX = 16, SPEED_UNIT_INDEX = 17, LANGUAGE_INDEX = 18,
            VOICE_GPS_INDEX = 19, VOICE_SENSOR_SNAP_INDEX = 20,
            VOICE_PHONE_SNAP_INDEX = 21, VOICE_MONITOR_INDEX = 22;
    /**
     * Fields of the last accepted config record, shared by both parsers and updateConfigItem;
     * edits through updateConfigItem change this array in place, so later edits build on earlier
     * ones.
     */
    public String[] configItems;

    @Override
    public void updateDevUuid(Device device, Map<String, String> kVMap) {
        // The map is looked up with a lower-cased key; a missing or blank value leaves the device
        // untouched.
        String getConfigData = kVMap.get("DVRGetConfig".toLowerCase(Locale.ENGLISH));
        if (StringUtils.isBlank(getConfigData)) return;
        // String.split drops trailing empty strings, so a record ending in '$', as
        // updateConfigItem builds them, still gives 23 parts, while one with empty trailing fields
        // comes out shorter and is rejected below.
        String[] vs = getConfigData.split("\\$");
        if (vs.length != 23) return;
        configItems = vs;
        // Identity is rewritten and persisted only when no model is known or the reported model
        // differs, so repeated replies from the same device skip the database save.
        if (StringUtils.isBlank(device.model) || !vs[MODEL_INDEX].equals(device.model)) {
            device.model = vs[MODEL_INDEX];
            device.brand = "nello";
            device.ssid = vs[SSID_INDEX];
            device.wifiPwd = vs[PWD_INDEX];
            DeviceRules.normalizeDevUuid(device, false);
            DalterexSDK.getModule(CameraService.class).devDao.save(device);
        }
    }

    @Override
    public void updatePreviewStreams(Device device, Map<String, String> data) {
        String camIdStr = data.get("Camera.Preview.Source.1.Camid".toLowerCase(Locale.ENGLISH));
        // Only the value "rear", in any case, selects camera index 1; anything else, including a
        // missing key, selects 0.
        if (!StringUtils.isBlank(camIdStr) && camIdStr.equalsIgnoreCase("rear")) {
            device.params.camNumIndex = 1;
        } else device.params.camNumIndex = 0;
        // The options come from the device command map, and the cast requires that setting to be
        // an ItemSpec.
        device.params.camNumOptions = ((ItemSpec)device.cmdMap.getSettings().get(AbsApi.Media_Play_SwitchCamera.name())).options;
    }

    @Override
    public void updateRearCameraStatus(Device device, Map<String, String> data) {
        // Rear camera status is not read from these messages; the call only logs.
        Logger.logError("NelloMStarDeviceMsgHelper", "not support.");
    }

    @Override
    public void updateParamsFromMap(Device device, Map<String, String> kVMap, BaseMsg rawMsg) {
        String getConfigData = kVMap.get("DVRGetConfig".toLowerCase(Locale.ENGLISH));
        if (StringUtils.isBlank(getConfigData)) return;
        DeviceParamInfo params = device.params;
        String[] vs = getConfigData.split("\\$");
        if (vs.length != 23) return;
        configItems = vs;
        // Unlike updateDevUuid, this always overwrites the model and never saves the device.
        device.model = vs[MODEL_INDEX];
        DeviceRules.normalizeDevUuid(device, false);
        selectRecordResolution(vs[RESOLUTION_INDEX], params);
        // Each option lookup here falls back to index 0 when the reported value is not in the
        // option list.
        int index = DeviceParamInfo.indexOf(params.recordFileDurationOptions, vs[REC_DURATION_INDEX]);
        params.recordFileDuration = index == -1 ? 0 : index;
        // switches: "0" on the device maps to option index 1
        params.voiceMicrophone = vs[MIC_INDEX].equals("0") ? 1 : 0;
        // A non-numeric speaker field makes Integer.valueOf throw NumberFormatException, so none
        // of the later settings are applied.
        int speakerLevel = Integer.valueOf(vs[SPEAKER_INDEX]);
        // The level falls into four speaker options, loudest first: 70 and above gives 0, 40 to 69
        // gives 1, 1 to 39 gives 2, and 0 or below gives 3; for example 55 gives 1.
        if (speakerLevel >= 70) {
            params.voiceSpeaker = 0;
        } else if (speakerLevel >= 40) {
            params.voiceSpeaker = 1;
        } else if (speakerLevel > 0) {
            params.voiceSpeaker = 2;
        } else {
            params.voiceSpeaker = 3;
        }
        int gSensorIndex = DeviceParamInfo.indexOf(params.gSensorOptions, vs[SENSOR_INDEX]);
        params.gSensor = gSensorIndex == -1 ? 0 : gSensorIndex;
        int parkingIndex = DeviceParamInfo.indexOf(params.parkingSensorOptions, vs[PARKING_SENSOR_INDEX]);
        params.parkingSensor = parkingIndex == -1 ? 0 : parkingIndex;
        int levelIndex = DeviceParamInfo.indexOf(params.gestureSensorOptions, vs[GESTURE_LEVEL_INDEX]);
        params.gestureSensor = levelIndex == -1 ? 0 : levelIndex;
        params.ldwsSwitch = (vs[LDWS_INDEX].equals("0")) ? 1 : 0;
        params.fcwsSwitch = (vs[FCWS_INDEX].equals("0")) ? 1 : 0;
        params.snapshotVoiceGestureSwitch = (vs[VOICE_GESTURE_INDEX].equals("0")) ? 1 : 0;
        params.gpsReadyVoiceSwitch = (vs[VOICE_GPS_INDEX].equals("0")) ? 1 : 0;
        params.snapshotVoiceGsensorSwitch = (vs[VOICE_SENSOR_SNAP_INDEX].equals("0")) ? 1 : 0;
        params.snapshotVoicePhoneSwitch = (vs[VOICE_PHONE_SNAP_INDEX].equals("0")) ? 1 : 0;
        params.snapshotVoiceMonitorSwitch = (vs[VOICE_MONITOR_INDEX].equals("0")) ? 1 : 0;
        int speedUnitIndex = DeviceParamInfo.indexOf(params.speedUnitOptions, vs[SPEED_UNIT_INDEX]);
        params.speedUnit = speedUnitIndex == -1 ? 0 : speedUnitIndex;
    }

    @Override
    public void updateSdCardStatus(Device device, Map<String, String> data) {
        // The status record must have exactly 11 fields; field 4 becomes devUuid, and fields 5 and
        // 6 hold total and free card size.
        String getStatusData = data.get("DVRGetStatus".toLowerCase(Locale.ENGLISH));
        if (StringUtils.isBlank(getStatusData)) return;
        String[] vs = getStatusData.split("\\$");
        if (vs.length != 11) return;
        device.devUuid = vs[4];
        String sdcardSize = vs[5];
        // A total of "0.00GB" sets state 2 and leaves the stored sizes as they were.
        if (sdcardSize.equalsIgnoreCase("0.00GB")) {
            device.status.sdcardState = 2;
        } else {
            device.status.sdcardState = 0;
            String sdCardFreeSize = vs[6];
            if (!StringUtils.isBlank(sdcardSize) && !StringUtils.isBlank(sdCardFreeSize)) {
                // The last two characters (the unit) are cut off and the number is scaled by 1024
                // three times, so "32.00GB" gives 32 * 1073741824 = 34359738368 bytes; a
                // non-numeric remainder makes Float.valueOf throw NumberFormatException.
                device.sdCapacity = (long) (Float.valueOf(sdcardSize.substring(0, sdcardSize.length() - 2)) * 1024 * 1024 * 1024);
                device.params.sdFree = (long) (Float.valueOf(sdCardFreeSize.substring(0, sdCardFreeSize.length() - 2)) * 1024 * 1024 * 1024);
            }
        }
    }

    @Override
    public void selectRecordResolution(String resolution, DeviceParamInfo params) {
        // With no options nothing is chosen. Otherwise the option whose numeric index equals the
        // reported value is taken; if none matches and nothing was chosen before, the first option
        // is used, and an earlier choice is kept.
        if (params.videoGraphicQCOptions.size() > 0) {
            for (int i = 0; i < params.videoGraphicQCOptions.size(); i++) {
                DeviceParamInfo.RecordResolutionInfo recordResolution = params.videoGraphicQCOptions.get(i);
                if (recordResolution.index == Integer.valueOf(resolution).intValue()) {
                    params.videoGraphicQC = recordResolution;
                    break;
                }
            }
            if (params.videoGraphicQC == null) {
                params.videoGraphicQC = params.videoGraphicQCOptions.get(0);
            }
        }
    }

    /**
     * Returns an empty string when no 23-field record is kept. Otherwise every field, the last
     * included, is followed by '$', giving 23 separators; an index of 23 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String updateConfigItem(String newV, int index) {
        final StringBuilder newConfig = new StringBuilder();
        if (configItems != null && configItems.length == 23) {
            configItems[index] = newV;
            for (String item : configItems) {
                newConfig.append(item).append('$');
            }
        }
        return newConfig.toString();
    }

    public String buildConfigValue(AbsApi absApi, Device device) {
        // Switches write "0" when the stored index is 1 and "1" otherwise, the reverse of how they
        // are read. List settings write the option string at the stored index, and any AbsApi not
        // listed gives an empty string.
        String flag = "1";
        switch (absApi) {
            case Config_Video_RecordResolution:
                // Resolution is written as the option's name, while parsing matches the option's
                // numeric index.
                return updateConfigItem(device.params.videoGraphicQC.name, RESOLUTION_INDEX);
            case Config_Voice_Microphone:
                return updateConfigItem(device.params.voiceMicrophone == 1 ? "0" : flag, MIC_INDEX);
            case Config_Video_FileDuration:
                return updateConfigItem(device.params.recordFileDurationOptions[device.params.recordFileDuration], REC_DURATION_INDEX);
            case Config_Voice_SpeakerLevel:
                return updateConfigItem(device.params.voiceSpeakerOptions[device.params.voiceSpeaker], SPEAKER_INDEX);
            case Config_Snapshot_SensorLevel:
                return updateConfigItem(device.params.gSensorOptions[device.params.gSensor], SENSOR_INDEX);
            case Config_Parking_Sensor:
                return updateConfigItem(device.params.parkingSensorOptions[device.params.parkingSensor], PARKING_SENSOR_INDEX);
            case Config_Snapshot_Gesture_level:
                return updateConfigItem(device.params.gestureSensorOptions[device.params.gestureSensor], GESTURE_LEVEL_INDEX);
            case Config_ALARM_LDWS:
                return updateConfigItem(device.params.ldwsSwitch == 1 ? "0" : flag, LDWS_INDEX);
            case Config_ALARM_FCWS:
                return updateConfigItem(device.params.fcwsSwitch == 1 ? "0" : flag, FCWS_INDEX);
            case Config_VOICE_GPS:
                return updateConfigItem(device.params.gpsReadyVoiceSwitch == 1 ? "0" : flag, VOICE_GPS_INDEX);
            case Config_VOICE_GESTURE_SNAPSHOT:
                return updateConfigItem(device.params.snapshotVoiceGestureSwitch == 1 ? "0" : flag, VOICE_GESTURE_INDEX);
            case Config_VOICE_GSENSOR_SNAPSHOT:
                return updateConfigItem(device.params.snapshotVoiceGsensorSwitch == 1 ? "0" : flag, VOICE_SENSOR_SNAP_INDEX);
            case Config_VOICE_PHONE_SNAPSHOT:
                return updateConfigItem(device.params.snapshotVoicePhoneSwitch == 1 ? "0" : flag, VOICE_PHONE_SNAP_INDEX);
            case Config_VOICE_MONITOR:
                return updateConfigItem(device.params.snapshotVoiceMonitorSwitch == 1 ? "0" : flag, VOICE_MONITOR_INDEX);
            case Config_UNIT_SPEED:
                return updateConfigItem(device.params.speedUnitOptions[device.params.speedUnit], SPEED_UNIT_INDEX);
        }
        return "";
    }
}
