/*
 * Turns a camera's XML menu into DeviceParamInfo fields, and later refreshes those fields with the
 * camera's current selections. parseMenu gathers the settings of all menu categories and passes
 * them to parseSettings. parseSettings translates each setting id through buildCodeMap and stores
 * the option labels, option ids, default position and the setting id (the GPID) for that code.
 * applyGpidValues then feeds the stored GPIDs to SeldeRix.getSettingIndex to set each selection,
 * so it depends on parseSettings having run first. Settings without a dedicated field go to the
 * shared SettingsTable, and the speed unit label is copied into the app config and saved.
 */
package app.camera.capability;

import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.devicesettings.SeldeRix;
import com.dalterex.libs.transport.model.XmlDocument;
import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import tortenia.com.GPCamLib.GPXMLParse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends CameraParamIds, whose static Format_ID_DYN, Reset_ID_DYN and Version_ID_DYN fields are
 * written while parsing; applyGpidValues reads Version_ID_DYN back.
 */
public class GPBaseCapability extends CameraParamIds {

    /**
     * Setting type codes are compared with the parsed strXMLSettingType. Labels, values and a
     * default position are built in parseSettings only for a typeList setting.
     */
    public final int typeRange = 3;
    public final int typeText = 4;

    public final int typeList = 0;
    public final int typeSwitch = 1;

    /**
     * Set by the constructor. The methods below work on the Device passed to them as an argument.
     */
    public Device device;
    /**
     * Used as the log tag for the Logger calls.
     */
    public final String capabilityName = "GPBaseCapability";

    public GPBaseCapability(Device device){
        this.device = device;
    }


   // Maps the setting id reported by the device to the code handled in parseSettings
   public Map<Integer,Integer> buildCodeMap(){
        // A new map is built on each call. Keys are setting ids as parsed from the menu, and
        // values are the case labels of parseSettings. For example, id 7 gives 63, the g-sensor
        // case, and id 512 gives 7, the anti-flicker case. parseSettings ignores any id with no
        // entry.
        Map<Integer,Integer> codeMap = new HashMap<>();
        codeMap.put(0,0);
        codeMap.put(1,1);
        codeMap.put(2,2);
        codeMap.put(3,3);
        codeMap.put(4,4);
        codeMap.put(5,5);
        codeMap.put(6,6);
        codeMap.put(7,63);
        codeMap.put(8,61);
        codeMap.put(9,12);
        codeMap.put(10,13);
        codeMap.put(11,15);
        codeMap.put(12,64);
        codeMap.put(13,16);
        codeMap.put(14,17);
        codeMap.put(15,65);
        codeMap.put(16,18);
        codeMap.put(17,19);
        codeMap.put(18,66);
        codeMap.put(19,20);
        codeMap.put(20,21);
        codeMap.put(21,22);
        codeMap.put(22,23);
        codeMap.put(23,24);
        codeMap.put(24,25);
        codeMap.put(25,26);
        codeMap.put(26,27);
        codeMap.put(27,28);
        codeMap.put(28,29);
        codeMap.put(29,30);
        codeMap.put(30,31);
        codeMap.put(256,50);
        codeMap.put(257,51);
        codeMap.put(258,52);
        codeMap.put(259,53);
        codeMap.put(260,54);
        codeMap.put(261,55);
        codeMap.put(262,56);
        codeMap.put(263,57);
        codeMap.put(264,58);
        codeMap.put(265,68);
        codeMap.put(336,67);
        // Id 0x1201 (4609) maps to 59, which parseSettings stores as the voltage setting.
        codeMap.put(0x1201,4609 == 0x1201 ? 59 : 59);
        codeMap.put(0x1202,60);
        codeMap.put(0x1206,62);
        codeMap.put(512,7);
        codeMap.put(513,8);
        codeMap.put(514,9);
        codeMap.put(515,14);
        codeMap.put(516,10);
        codeMap.put(517,11);
        // Ids 519 to 521 map to themselves, so parseSettings can record the format, reset and
        // version setting ids in the static fields.
        codeMap.put(519,519);
        codeMap.put(520,520);
        codeMap.put(521,521);
        // Id 768 reaches a case that stores nothing; applyGpidValues reads it directly as the SSID
        // string. Id 769 has no case of its own and goes to the setting table path.
        codeMap.put(768,768);
        codeMap.put(769,769);
        // These ids keep their own value. 36874 is read as the camera count, and the rest are
        // matched against SettingsTable keys such as "36864".
        codeMap.put(36864,36864);
        codeMap.put(36865,36865);
        codeMap.put(36866,36866);
        codeMap.put(36873,36873);
        codeMap.put(36874,36874);

        return codeMap;
    }

    /**
     * Empty hook; being public and non-final, a subclass may override it.
     */
    public void onDeviceUpdated(Device device){

    }
    /**
     * Empty hook, invoked at the end of applyGpidValues once every field, the version, the SSID
     * and the speed unit have been updated.
     */
    public void onCapabilityLoaded(Device device){

    }

    /**
     * Reads the current selection of each setting whose GPID parseSettings stored and writes it
     * into device.params. It then syncs the firmware version, SSID and speed unit and calls
     * onCapabilityLoaded. Always returns a new BaseMsg.
     */
    public BaseMsg applyGpidValues(Device device){
        DeviceParamInfo params = device.params;

        // Video quality is chosen as an object: the first option whose index equals the current
        // setting index becomes videoGraphicQC. If none matches, the previous value stays.
        if(params.videoGraphicQCOptions != null){
            int videoGraphicQCIndex = SeldeRix.getSettingIndex(params.videoGraphicQCGPID);
            for (DeviceParamInfo.RecordResolutionInfo d : params.videoGraphicQCOptions) {
                if (d.index == videoGraphicQCIndex) {
                    device.params.videoGraphicQC = d;
                    break;
                }
            }
        }

        // Movie exposure and language are stored as positions in their option arrays, found by
        // DeviceParamInfo.indexOfIntCompare. The other fields store the raw index from
        // SeldeRix.getSettingIndex.
        device.params.movieExposure = DeviceParamInfo.indexOfIntCompare(device.params.movieExposureOptions, SeldeRix.getSettingIndex(params.movieExposureGPID));
        device.params.motionCheck = SeldeRix.getSettingIndex(params.motionCheckGPID);
        device.params.recordFileDuration = SeldeRix.getSettingIndex(params.recordFileDurationGPID);
        device.params.wdrSwitch = SeldeRix.getSettingIndex(params.wdrSwitchGPID);
        device.params.voiceMicrophone = SeldeRix.getSettingIndex(params.voiceMicrophoneGPID);
        device.params.videoOsd = SeldeRix.getSettingIndex(params.videoOsdGPID);
        device.params.videoOsdItem = SeldeRix.getSettingIndex(params.videoOsdItemGPID);
        device.params.antiFlicker = SeldeRix.getSettingIndex(params.antiFlickerGPID);
        device.params.autoScreenSaverDuration = SeldeRix.getSettingIndex(params.autoScreenSaverDurationGPID);
        device.params.autoPowerOffDuration = SeldeRix.getSettingIndex(params.autoPowerOffDurationGPID);
        device.params.toneSwitch = SeldeRix.getSettingIndex(params.toneSwitchGPID);
        device.params.timelapseRecMode = SeldeRix.getSettingIndex(params.timelapseRecSwitchGPID);
        device.params.timelapseRecDuration = SeldeRix.getSettingIndex(params.timelapseRecDurationGPID);
        device.params.timelapseRecFrameRate = SeldeRix.getSettingIndex(params.timelapseRecFrameRateGPID);
        device.params.parkMode = SeldeRix.getSettingIndex(params.parkModeGPID);
        device.params.parkProtect = SeldeRix.getSettingIndex(params.parkProtectGPID);
        device.params.language = DeviceParamInfo.indexOfIntCompare(device.params.languageOptions, SeldeRix.getSettingIndex(params.languageGPID));
        device.params.timeFormat = SeldeRix.getSettingIndex(params.timeFormatGPID);
        device.params.voiceCtrlSwitch = SeldeRix.getSettingIndex(params.voiceCtrlSwitchGPID);
        device.params.screenSaverMode = SeldeRix.getSettingIndex(params.screenSaverModeGPID);
        device.params.autoScreenSaverSecDuration = SeldeRix.getSettingIndex(params.autoScreenSaverSecDurationGPID);
        device.params.hourClock = SeldeRix.getSettingIndex(params.hourClockGPID);
        device.params.speedUnit = SeldeRix.getSettingIndex(params.speedUnitGPID);
        device.params.captureResolution = SeldeRix.getSettingIndex(params.captureResolutionGPID);
        device.params.captureExposure = SeldeRix.getSettingIndex(params.captureExposureGPID);
        device.params.captureQuality = SeldeRix.getSettingIndex(params.captureQualityGPID);
        device.params.captureSequenceSwitch = SeldeRix.getSettingIndex(params.captureSequenceSwitchGPID);
        device.params.captureSharpness = SeldeRix.getSettingIndex(params.captureSharpnessGPID);
        device.params.captureISO = SeldeRix.getSettingIndex(params.captureISOGPID);
        device.params.captureAntiShakingSwitch = SeldeRix.getSettingIndex(params.captureAntiShakingSwitchGPID);
        device.params.captureOSDItem = SeldeRix.getSettingIndex(params.captureOSDItemGPID);
        device.params.captureWhiteBalance = SeldeRix.getSettingIndex(params.captureWhiteBalanceGPID);
        device.params.captureDelay = SeldeRix.getSettingIndex(params.captureDelayGPID);
        device.params.voltageIndex = SeldeRix.getSettingIndex(params.voltageGPID);
        device.params.voiceSpeakerSwitch = SeldeRix.getSettingIndex(params.voiceSpeakerGPID);
        device.params.voiceSpeaker = SeldeRix.getSettingIndex(params.voiceSpeakerItemGPID);
        device.params.verticalMirrorMode = SeldeRix.getSettingIndex(params.verticalMirrorGPID);
        device.params.gSensor = SeldeRix.getSettingIndex(params.gSensorGPID);
        device.params.parkingSensor = SeldeRix.getSettingIndex(params.parkingSensorGPID);
        device.params.powerSupplyMode = SeldeRix.getSettingIndex(params.powerSupplyModeGPID);


        // Set SettingItems's selected index
        SettingsTable settingTable = DalterexSDK.settingTable;
        // settingTable is a shared static; when it is null the item refresh is skipped.
        if(settingTable != null){
            for(SettingItem item : settingTable.items.values()){
                item.selectedIndex = SeldeRix.getSettingIndex(item.pendingValue);
            }
        }

        // Version_ID_DYN was recorded by parseSettings in case 521. The device is saved through
        // devDao only when the reported version is non-blank and differs ignoring case. For
        // example, "v1.2" against a stored "V1.2" causes no save.
        String fwVersion = SeldeRix.getCurrentSettingString(CameraParamIds.Version_ID_DYN);
        if(!StringUtils.isBlank(fwVersion) && !fwVersion.equalsIgnoreCase(device.version)){
            device.version = fwVersion;
            DalterexSDK.getModule(CameraService.class).devDao.save(device);
        }

        // Take the ssid from the device only when none is known yet
        String ssid = SeldeRix.getCurrentSettingString(768);
        if(!StringUtils.isBlank(ssid) && StringUtils.isBlank(device.ssid)){
            device.ssid = ssid;
        }

        // The label at the current speed-unit position is written to the config only when the
        // index is in range, the label is non-blank and it differs from the config ignoring case.
        // With labels ["km/h","mph"] and index 1, "mph" is saved unless the config already holds
        // "mph" in any case.
        int cur_speed_unit = device.params.speedUnit;
        String[] speed_unit_labels = device.params.speedUnitLabels;
        if(speed_unit_labels != null){
            if(cur_speed_unit >= 0 && cur_speed_unit < speed_unit_labels.length){
                String speedUnit_label = speed_unit_labels[cur_speed_unit];
                if(!StringUtils.isBlank(speedUnit_label) && !speedUnit_label.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())){
                    DalterexSDK.configMgr.config.setSpeedUnit(speedUnit_label);
                    ConfigMgr configMgr = DalterexSDK.configMgr;
                    configMgr.configDao.save(configMgr.config);
                }
            }
        }

        // Called last so that an overriding subclass sees the refreshed values.
        onCapabilityLoaded(device);

        return new BaseMsg();
    }


    /**
     * Walks each menu setting once. For a list setting it collects option names as labels and
     * option ids as values, then works out the default position. It then translates the setting id
     * through buildCodeMap and stores the results in the matching params field, a static id field,
     * or the SettingsTable.
     */
    public void parseSettings(ArrayList<GPXMLParse.GPXMLSetting> menuSettings,Device device,DeviceParamInfo params){
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        Map<Integer,Integer> codeMap = buildCodeMap();
        String[] aryLabels = null;
        String[] aryValues = null;

        for(GPXMLParse.GPXMLSetting s : menuSettings){
            int currentType = XmlDocument.parseHexValue(s.strXMLSettingType);
            // Stays -1 for non-list settings and for list settings that have no options.
            int defaultIndex = -1;

            if(currentType == typeList){
                // labels and values are reused across settings, so they are cleared before each
                // list setting is read.
                values.clear();
                labels.clear();
                ArrayList<GPXMLParse.GPXMLValue> ary_values = s.aryListGPXMLValues;
                if (ary_values != null && !ary_values.isEmpty()) {
                    for (GPXMLParse.GPXMLValue vo : ary_values) {
                        labels.add(vo.strXMLValueName);
                        values.add(vo.strXMLValueID);
                    }

                    // Separate arrays are filled here, so later clearing or reversing of the lists
                    // does not change arrays already stored in params.
                    aryLabels = new String[labels.size()];
                    aryLabels = labels.toArray(aryLabels);
                    aryValues = new String[values.size()];
                    aryValues = values.toArray(aryValues);
                } else {
                    aryLabels = null;
                    aryValues = null;
                }
                // How the default position is found, with values ["0","1","2"]: a default of "2"
                // gives 2; a default of "7", which is not an option, falls back to 0; a blank
                // default gives 0.
                if (!values.isEmpty()) {
                    String valId = s.strXMLSettingDefaultValue;
                    if (!StringUtils.isBlank(valId)) {
                        defaultIndex = DeviceParamInfo.indexOf(aryValues, valId);
                        if (defaultIndex == -1) defaultIndex = 0;
                    } else {
                        defaultIndex = 0;
                    }
                }
            }
            // The setting id is parsed the same way as the type. A null result from codeMap means
            // the setting is not handled and is skipped.
            int valueId = XmlDocument.parseHexValue(s.strXMLSettingID);
            Integer realCode = codeMap.get(valueId);
            if(realCode != null){
                switch (realCode){
                    // Besides storing the speed unit fields, this writes the chosen label to the
                    // app config and saves it at once when it is non-blank and differs ignoring
                    // case. The label is read through device.params, which is the same object as
                    // params when called from parseMenu.
                    case 29: {
                        params.speedUnit = defaultIndex;
                        params.speedUnitLabels = aryLabels;
                        params.speedUnitOptions = aryValues;
                        params.speedUnitGPID = valueId;
                        if (aryLabels != null && defaultIndex >= 0 && defaultIndex < aryLabels.length) {
                            String speedUnitLabel = device.params.speedUnitLabels[device.params.speedUnit];
                            if (!StringUtils.isBlank(speedUnitLabel) && !speedUnitLabel.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                                DalterexSDK.configMgr.config.setSpeedUnit(speedUnitLabel);
                                ConfigMgr configMgr = DalterexSDK.configMgr;
                                configMgr.configDao.save(configMgr.config);
                            }
                        }
                        break;
                    }
                    // Only the id is kept here; applyGpidValues reads the current mode with it.
                    case 30:
                        params.powerSupplyModeGPID = valueId;
                        break;
                    // Nothing is stored; applyGpidValues reads the SSID from setting 768 directly.
                    case 768:
                        break;
                    case 36874: {
                        // The default value holds the camera count. Only a count of 2 sets the
                        // camera-number index to 0 with options "0" and "1". Any other count
                        // leaves those fields as they were.
                        int camCount = XmlDocument.parseHexValue(s.strXMLSettingDefaultValue);
                        Logger.logVerbose(capabilityName,"cur default cam count:" + camCount);
                        if(camCount  == 2){
                            params.camNumIndex = 0;
                            params.camNumOptions = new String[]{"0","1"};
                        }
                        break;
                    }
                    // Video quality options are built as RecordResolutionInfo objects rather than
                    // plain string arrays.
                    case 0:
                        fillVideoGraphicQc(params, s.aryListGPXMLValues, defaultIndex);
                        params.videoGraphicQCGPID = valueId;
                        break;
                    // The shared label and value lists are reversed in place before being copied.
                    // As a result, the stored exposure arrays run in the opposite order to the
                    // menu. The lists are cleared again before the next list setting.
                    case 1:
                        params.movieExposure = defaultIndex;
                        Collections.reverse(labels);
                        Collections.reverse(values);
                        params.movieExposureLabels = labels.toArray(new String[labels.size()]);
                        params.movieExposureOptions = values.toArray(new String[values.size()]);
                        params.movieExposureGPID = valueId;
                        break;
                    // Switch-like settings keep only the default position and the setting id; no
                    // labels or options are stored.
                    case 2:
                        params.motionCheck = defaultIndex;
                        params.motionCheckGPID = valueId;
                        break;
                    // List settings store the default position, labels, option ids and setting id
                    // in matching params fields. Most cases below follow this same pattern.
                    case 3:
                        params.recordFileDuration = defaultIndex;
                        params.recordFileDurationLabels = aryLabels;
                        params.recordFileDurationOptions = aryValues;
                        params.recordFileDurationGPID = valueId;
                        break;
                    case 4:
                        params.wdrSwitch = defaultIndex;
                        params.wdrSwitchGPID = valueId;
                        break;
                    case 5:
                        params.voiceMicrophone = defaultIndex;
                        params.voiceMicrophoneGPID = valueId;
                        break;
                    case 6:
                        params.videoOsd = defaultIndex;
                        params.videoOsdGPID = valueId;
                        break;
                    case 7:
                        params.antiFlicker = defaultIndex;
                        params.antiFlickerLabels = aryLabels;
                        params.antiFlickerOptions = aryValues;
                        params.antiFlickerGPID = valueId;
                        break;
                    case 8:
                        params.autoScreenSaverDuration = defaultIndex;
                        params.autoScreenSaverDurationLabels = aryLabels;
                        params.autoScreenSaverDurationOptions = aryValues;
                        params.autoScreenSaverDurationGPID = valueId;
                        break;
                    case 9:
                        params.autoPowerOffDuration = defaultIndex;
                        params.autoPowerOffDurationLabels = aryLabels;
                        params.autoPowerOffDurationOptions = aryValues;
                        params.autoPowerOffDurationGPID = valueId;
                        break;
                    case 10:
                        params.toneSwitch = defaultIndex;
                        params.toneSwitchGPID = valueId;
                        break;
                    case 11:
                        params.timeFormat = defaultIndex;
                        params.timeFormatLabels = aryLabels;
                        params.timeFormatOptions = aryValues;
                        params.timeFormatGPID = valueId;
                        break;
                    case 12:
                        params.timelapseRecDuration = defaultIndex;
                        params.timelapseRecDurationLabels = aryLabels;
                        params.timelapseRecDurationOption = aryValues;
                        params.timelapseRecDurationGPID = valueId;
                        break;
                    case 13:
                        params.timelapseRecFrameRate = defaultIndex;
                        params.timelapseRecFrameRateLabels = aryLabels;
                        params.timelapseRecFrameRateOptions = aryValues;
                        params.timelapseRecFrameRateGPID = valueId;
                        break;
                    case 14:
                        params.language = defaultIndex;
                        params.languageLabels = aryLabels;
                        params.languageOptions = aryValues;
                        params.languageGPID = valueId;
                        break;
                    case 15:
                        params.parkMode = defaultIndex;
                        params.parkModeLabels = aryLabels;
                        params.parkModeOptions = aryValues;
                        params.parkModeGPID = valueId;
                        break;
                    case 16:
                        params.parkProtect = defaultIndex;
                        params.parkProtectGPID = valueId;
                        break;
                    case 17:
                        params.videoOsdItem = defaultIndex;
                        params.videoOsdItemLabels = aryLabels;
                        params.videoOsdItemOptions = aryValues;
                        params.videoOsdItemGPID = valueId;
                        break;
                    case 18:
                        params.screenSaverMode = defaultIndex;
                        params.screenSaverModeLabels = aryLabels;
                        params.screenSaverModeOptions = aryValues;
                        params.screenSaverModeGPID = valueId;
                        break;
                    case 19:
                        params.hourClock = defaultIndex;
                        params.hourClockLabels = aryLabels;
                        params.hourClockOptions = aryValues;
                        params.hourClockGPID = valueId;
                        break;
                    case 20:
                        params.autoScreenSaverSecDuration = defaultIndex;
                        params.autoScreenSaverSecDurationLabels = aryLabels;
                        params.autoScreenSaverSecDurationOptions = aryValues;
                        params.autoScreenSaverSecDurationGPID = valueId;
                        break;
                    case 50:
                        params.captureResolution = defaultIndex;
                        params.captureResolutionLabels = aryLabels;
                        params.captureResolutionOptions = aryValues;
                        params.captureResolutionGPID = valueId;
                        break;
                    case 51:
                        params.captureExposure = defaultIndex;
                        params.captureExposureLabels = aryLabels;
                        params.captureExposureOptions = aryValues;
                        params.captureExposureGPID = valueId;
                        break;
                    case 52:
                        params.captureQuality = defaultIndex;
                        params.captureQualityLabels = aryLabels;
                        params.captureQualityOptions = aryValues;
                        params.captureQualityGPID = valueId;
                        break;
                    case 53:
                        params.captureSequenceSwitch = defaultIndex;
                        params.captureSequenceSwitchGPID = valueId;
                        break;
                    case 54:
                        params.captureSharpness = defaultIndex;
                        params.captureSharpnessLabels = aryLabels;
                        params.captureSharpnessOptions = aryValues;
                        params.captureSharpnessGPID = valueId;
                        break;
                    case 55:
                        params.captureISO = defaultIndex;
                        params.captureISOLabels = aryLabels;
                        params.captureISOOptions = aryValues;
                        params.captureISOGPID = valueId;
                        break;
                    case 56:
                        params.captureAntiShakingSwitch = defaultIndex;
                        params.captureAntiShakingSwitchGPID = valueId;
                        break;
                    case 57:
                        params.captureOSDItem = defaultIndex;
                        params.captureOSDItemLabels = aryLabels;
                        params.captureOSDItemOptions = aryValues;
                        params.captureOSDItemGPID = valueId;
                        break;
                    case 58:
                        params.captureWhiteBalance = defaultIndex;
                        params.captureWhiteBalanceLabels = aryLabels;
                        params.captureWhiteBalanceOptions = aryValues;
                        params.captureWhiteBalanceGPID = valueId;
                        break;
                    case 59:
                        params.voltageIndex = defaultIndex;
                        params.voltageLabels = aryLabels;
                        params.voltageOptions = aryValues;
                        params.voltageGPID = valueId;
                        break;
                    case 60:
                        params.voiceSpeakerSwitch = defaultIndex;
                        params.voiceSpeakerGPID = valueId;
                        break;
                    case 61:
                        params.voiceSpeaker = defaultIndex;
                        params.voiceSpeakerLabels = aryLabels;
                        params.voiceSpeakerOptions = aryValues;
                        params.voiceSpeakerItemGPID = valueId;
                        break;
                    case 62:
                        params.verticalMirrorMode = defaultIndex;
                        params.verticalMirrorGPID = valueId;
                        break;
                    case 63:
                        params.gSensor = defaultIndex;
                        params.gSensorLabels = aryLabels;
                        params.gSensorOptions = aryValues;
                        params.gSensorGPID = valueId;
                        break;
                    case 64:
                        params.parkingSensor = defaultIndex;
                        params.parkingSensorLabels = aryLabels;
                        params.parkingSensorOptions = aryValues;
                        params.parkingSensorGPID = valueId;
                        break;
                    case 65:
                        params.timelapseRecMode = defaultIndex;
                        params.timelapseRecSwitchGPID = valueId;
                        break;
                    case 66:
                        params.voiceCtrlSwitch = defaultIndex;
                        params.voiceCtrlSwitchGPID = valueId;
                        break;
                    case 67:
                        params.captureDelay = defaultIndex;
                        params.captureDelayLabels = aryLabels;
                        params.captureDelayOptions = aryValues;
                        params.captureDelayGPID = valueId;
                        break;
                    // These ids go into static fields of CameraParamIds, so every instance shares
                    // them.
                    case 519:{
                        CameraParamIds.Format_ID_DYN = valueId;
                        break;
                    }
                    case 520:{
                        CameraParamIds.Reset_ID_DYN = valueId;
                        break;
                    }
                    // The version text comes from the setting's current value. The id lets
                    // applyGpidValues read the version again later.
                    case 521:{
                        device.version = s.strXMLSettingCurrent;
                        CameraParamIds.Version_ID_DYN = valueId;
                        break;
                    }
                    // Mapped codes without a case of their own, such as 769 and 36864, end up
                    // here.
                    default:{
                        // Other codes go to the matching item of the setting table
                        SettingsTable settingTable = DalterexSDK.settingTable;
                        if(settingTable != null){
                            for(SettingItem item : settingTable.items.values()){
                                // Keys are compared, ignoring case, with the code written in
                                // decimal; code 36873 matches key "36873". The loop stops at the
                                // first matching key, even if that item's type is neither text nor
                                // switch.
                                if(item.key.equalsIgnoreCase(String.valueOf(realCode))){
                                    if(item.settingType == SettingItem.TYPE_TEXT){
                                        item.selectedIndex = defaultIndex;
                                        item.values = aryValues;
                                        item.labels = aryLabels;
                                        // pendingValue holds the setting id, not a value.
                                        // applyGpidValues passes it to SeldeRix.getSettingIndex
                                        // to fetch the current selection.
                                        item.pendingValue = valueId;
                                    }else if(item.settingType == SettingItem.TYPE_SWITCH){
                                        // Switch items get only the position and setting id; their
                                        // labels and values stay as they were.
                                        item.selectedIndex = defaultIndex;
                                        item.pendingValue = valueId;
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
    /**
     * Makes sure a menu is present, then flattens the settings of all categories, in category
     * order, into one list for parseSettings.
     */
    public void parseMenu(Device device){
        ArrayList<GPXMLParse.GPXMLCategory> categories = device.params.xmlGategory;
        // SeldeRix.loadMenuFile is called only when no categories are cached.
        if (categories == null || categories.size() == 0) {
            SeldeRix.loadMenuFile();
        }
        // The menu may have been loaded just now, so read it again
        categories = device.params.xmlGategory;
        if (categories != null && categories.size() > 0) {
            DeviceParamInfo params = device.params;
            ArrayList<GPXMLParse.GPXMLSetting> menuSettings = new ArrayList<>();
            for(GPXMLParse.GPXMLCategory c : categories){
                menuSettings.addAll(c.aryListGPXMLSettings);
            }

            parseSettings(menuSettings, device, params);

        } else {
            // If there are still no categories after loading, parsing is skipped and only an error
            // is logged.
            Logger.logError(capabilityName, "can't get menu.");
        }
    }

    /**
     * Builds one RecordResolutionInfo per option. Its index is parsed from the option id, and its
     * name is the option name up to the first space, so "1080P 30FPS" gives "1080P". The entry
     * whose parsed index equals the given index becomes the current selection; if none matches,
     * videoGraphicQC becomes null. Options, labels and the current value all replace what params
     * held.
     */
    public void fillVideoGraphicQc(DeviceParamInfo params, ArrayList<GPXMLParse.GPXMLValue> list, int index) {
        List<DeviceParamInfo.RecordResolutionInfo> tmp = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        DeviceParamInfo.RecordResolutionInfo curVideoGraphicQc = null;
        for (int i = 0; i < list.size(); i++) {
            GPXMLParse.GPXMLValue value = list.get(i);
            DeviceParamInfo.RecordResolutionInfo obtain = new DeviceParamInfo.RecordResolutionInfo();
            obtain.index = XmlDocument.parseHexValue(value.strXMLValueID);
            obtain.name = value.strXMLValueName.split(" ")[0];
            labels.add(obtain.name);
            // If several entries share the index, the last one becomes the selection.
            if (obtain.index == index) {
                curVideoGraphicQc = obtain;
            }
            tmp.add(obtain);
        }
        params.videoGraphicQC = curVideoGraphicQc;
        params.videoGraphicQCOptions = tmp;
        params.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);
    }
}
