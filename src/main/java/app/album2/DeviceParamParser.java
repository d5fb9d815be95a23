/*
 * Fills DeviceParamInfo and the SDK's shared settings table from arrays of named setting entries
 * sent by the device. applyOptionLists stores each setting's allowed values and labels, and
 * applyCurrentValues then turns current values into positions in those same arrays, so the lists
 * are expected to be applied first. Names without a dedicated field fall through to applyRangeItem
 * or applyValueItem, which update the first SettingItem whose key matches case-insensitively. The
 * settings table and config manager are static SDK state shared with other code, and
 * applyCurrentValues can save a new speed unit to the stored config.
 */
package app.album2;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;
import app.detect.SettingItem;
import app.detect.SettingsTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceParamParser {
    /**
     * Sets the item's selection to -1, meaning nothing selected; indexOf results use the same
     * value when there is no match.
     */
    public static void resetItemIndex(SettingItem settingItem) {
        settingItem.selectedIndex = -1;
    }

    /**
     * Each object entry with a non-blank name goes to applyRangeItem; non-object entries and blank
     * names are skipped. The device argument is not read.
     */
    public void applyRangeSettings(Device device, Object data) {
        if (data == null) {
            return;
        }
        // data must be a JSONArray; anything else throws ClassCastException.
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            if (entry != null) {
                String name = entry.optString("name");
                if (!StringUtils.isBlank(name)) {
                    applyRangeItem(name, entry);
                }
            }
        }
    }

    /**
     * Passes each named entry's value both as an int (default -1) and as text to applyValueItem,
     * which chooses the form the item's type needs; for example, "3" gives 3 and "3".
     */
    public void applyValueSettings(Device device, Object data) {
        if (data == null) {
            return;
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            String name = entry.optString("name");
            int value = entry.optInt("value", -1);
            String valueText = entry.optString("value");
            if (!StringUtils.isBlank(name)) {
                applyValueItem(name, value, valueText);
            }
        }
    }

    public void applyOptionLists(Device device, Object data) {
        DeviceParamInfo deviceParamInfo = device.params;
        if (data == null) {
            return;
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            if (entry != null) {
                String name = entry.optString("name");
                String[] indexes = JsonListUtils.toIndexArray(entry.optJSONArray("index"));
                String[] labels = JsonListUtils.toStringArray(entry.optJSONArray("items"));
                String range = entry.optString("range");
                // An entry is used only if it has a non-empty index list or a range string.
                if ((indexes != null && indexes.length != 0) || !TextUtils.isEmpty(range)) {
                    // mic, osd and adas get no option list here; applyCurrentValues stores their
                    // raw values.
                    if (!name.equals("mic") && !name.equals("osd") && !name.equals("adas")) {
                        if (name.equals("speaker")) {
                            deviceParamInfo.voiceSpeakerOptions = indexes;
                            deviceParamInfo.voiceSpeakerLabels = labels;
                        } else if (name.equals("rec_resolution")) {
                            List<DeviceParamInfo.RecordResolutionInfo> resolutions = new ArrayList<>();
                            for (int j = 0; j < indexes.length; j++) {
                                DeviceParamInfo.RecordResolutionInfo recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
                                recordResolutionInfo.name = labels[j];
                                recordResolutionInfo.index = Integer.valueOf(indexes[j]);
                                resolutions.add(recordResolutionInfo);
                            }
                            deviceParamInfo.videoGraphicQCOptions = resolutions;
                            deviceParamInfo.videoGraphicQCLabels = labels;
                        } else if (name.equals("rec_split_duration")) {
                            deviceParamInfo.recordFileDurationOptions = indexes;
                            deviceParamInfo.recordFileDurationLabels = labels;
                        } else if (name.equals("encodec")) {
                            deviceParamInfo.videoEncodeOptions = indexes;
                            deviceParamInfo.videoEncodeLabels = labels;
                        } else if (name.equals("gsr_sensitivity")) {
                            deviceParamInfo.gSensorOptions = indexes;
                            // In one app mode, the three sensitivity labels are renamed in place
                            // before being stored.
                            if (OemUtils.isAppMode(AppMode.avylet)) {
                                StringUtils.replaceIgnoreCase(labels, new String[]{"LOW", "MIDDLE", "HIGH"}, new String[]{"L_SENS", "M_SENS", "H_SENS"});
                            }
                            deviceParamInfo.gSensorLabels = labels;
                        } else if (name.equals("language")) {
                            deviceParamInfo.languageOptions = indexes;
                            deviceParamInfo.languageLabels = labels;
                        } else if (name.equals("timelapse_rate")) {
                            deviceParamInfo.timelapseRecFrameRateOptions = indexes;
                            deviceParamInfo.timelapseRecFrameRateLabels = labels;
                        } else if (name.equals("park_record_time")) {
                            deviceParamInfo.timelapseRecDurationOption = indexes;
                            deviceParamInfo.timelapseRecDurationLabels = labels;
                        } else if (name.equals("park_gsr_sensitivity")) {
                            deviceParamInfo.parkingSensorOptions = indexes;
                            deviceParamInfo.parkingSensorLabels = labels;
                        } else if (name.equals("light_fre")) {
                            deviceParamInfo.antiFlickerOptions = indexes;
                            deviceParamInfo.antiFlickerLabels = labels;
                        } else if (name.equals("parking_mode")) {
                            deviceParamInfo.parkModeOptions = indexes;
                            deviceParamInfo.parkModeLabels = labels;
                        } else if (name.equals("screen_standby")) {
                            deviceParamInfo.autoScreenSaverDurationOptions = indexes;
                            deviceParamInfo.autoScreenSaverDurationLabels = labels;
                        } else if (name.equals("auto_poweroff")) {
                            deviceParamInfo.autoPowerOffDurationOptions = indexes;
                            deviceParamInfo.autoPowerOffDurationLabels = labels;
                        } else if (name.equals("low_power_protect")) {
                            deviceParamInfo.voltageOptions = indexes;
                            deviceParamInfo.voltageLabels = labels;
                        } else if (name.equals("ev")) {
                            deviceParamInfo.movieExposureOptions = indexes;
                            deviceParamInfo.movieExposureLabels = labels;
                        } else if (name.equals("speed_unit")) {
                            deviceParamInfo.speedUnitOptions = indexes;
                            deviceParamInfo.speedUnitLabels = labels;
                        } else {
                            applyRangeItem(name, entry);
                        }
                    }
                }
            }
        }
    }

    /**
     * List-backed settings store the position of the device's value within the options set by
     * applyOptionLists, not the raw value; switches and other plain settings keep the raw int,
     * which is -1 when missing.
     */
    public void applyCurrentValues(Device device, Object data) {
        DeviceParamInfo deviceParamInfo = device.params;
        if (data == null) {
            return;
        }
        JSONArray items = (JSONArray) data;
        // For devices with one specific sp value, every settings-table item's selection is reset
        // to -1 first, so items absent from this message show nothing selected.
        if (DalterexSDK.settingTable != null && OemUtils.isSpIn(device, "GKUVISION")) {
            CollectionUtils.forEach(DalterexSDK.settingTable.items.values(), item -> resetItemIndex(item));
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            String name = entry.optString("name");
            if (!StringUtils.isBlank(name)) {
                if (name.equals("mic")) {
                    deviceParamInfo.voiceMicrophone = entry.optInt("value", -1);
                } else if (name.equals("osd")) {
                    deviceParamInfo.videoOsd = entry.optInt("value", -1);
                } else if (name.equals("rec_split_duration")) {
                    // For example, value 2 with recordFileDurationOptions {"1","2","3"} stores
                    // position 1.
                    deviceParamInfo.recordFileDuration = DeviceParamInfo.indexOf(deviceParamInfo.recordFileDurationOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("speaker")) {
                    deviceParamInfo.voiceSpeaker = DeviceParamInfo.indexOf(deviceParamInfo.voiceSpeakerOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("gsr_sensitivity")) {
                    deviceParamInfo.gSensor = DeviceParamInfo.indexOf(deviceParamInfo.gSensorOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("rec_resolution")) {
                    // Stores the raw value as the resolution's index, not a position in
                    // videoGraphicQCOptions, and leaves name unset.
                    DeviceParamInfo.RecordResolutionInfo recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
                    recordResolutionInfo.index = entry.optInt("value", -1);
                    deviceParamInfo.videoGraphicQC = recordResolutionInfo;
                } else if (name.equals("encodec")) {
                    deviceParamInfo.videoEncode = DeviceParamInfo.indexOf(deviceParamInfo.videoEncodeOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("language")) {
                    deviceParamInfo.language = DeviceParamInfo.indexOf(deviceParamInfo.languageOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("timelapse_rate")) {
                    deviceParamInfo.timelapseRecFrameRate = DeviceParamInfo.indexOf(deviceParamInfo.timelapseRecFrameRateOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("park_record_time")) {
                    deviceParamInfo.timelapseRecDuration = DeviceParamInfo.indexOf(deviceParamInfo.timelapseRecDurationOption, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("park_gsr_sensitivity")) {
                    deviceParamInfo.parkingSensor = DeviceParamInfo.indexOf(deviceParamInfo.parkingSensorOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("light_fre")) {
                    deviceParamInfo.antiFlicker = DeviceParamInfo.indexOf(deviceParamInfo.antiFlickerOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("rear_mirror")) {
                    deviceParamInfo.rearMirror = entry.optInt("value", -1);
                } else if (name.equals("wdr")) {
                    deviceParamInfo.wdrSwitch = entry.optInt("value", -1);
                } else if (name.equals("parking_mode")) {
                    deviceParamInfo.parkMode = DeviceParamInfo.indexOf(deviceParamInfo.parkModeOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("screen_standby")) {
                    deviceParamInfo.autoScreenSaverDuration = DeviceParamInfo.indexOf(deviceParamInfo.autoScreenSaverDurationOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("auto_poweroff")) {
                    deviceParamInfo.autoPowerOffDuration = DeviceParamInfo.indexOf(deviceParamInfo.autoPowerOffDurationOptions, String.valueOf(entry.optInt("value", -1)));
                } else if (name.equals("rear_first")) {
                    deviceParamInfo.rearFirstPreviewSwitch = entry.optInt("value", -1);
                } else if (name.equals("adas")) {
                    deviceParamInfo.adasSwitch = entry.optInt("value", -1);
                } else if (name.equals("parking_monitor")) {
                    deviceParamInfo.parkProtect = entry.optInt("value", -1);
                } else if (name.equals("boot_sound")) {
                    deviceParamInfo.startupVoiceSwitch = entry.optInt("value", -1);
                } else if (name.equals("video_flip")) {
                    deviceParamInfo.verticalMirrorMode = entry.optInt("value", -1);
                } else if (name.equals("video_mirror")) {
                    deviceParamInfo.horizontalMirrorMode = entry.optInt("value", -1);
                } else if (name.equals("low_power_protect")) {
                    deviceParamInfo.voltageIndex = entry.optInt("value", -1);
                } else if (name.equals("key_tone")) {
                    deviceParamInfo.toneSwitch = entry.optInt("value", -1);
                } else if (name.equals("ev")) {
                    deviceParamInfo.movieExposure = entry.optInt("value", -1);
                } else if (name.equals("speed_unit")) {
                    // speedUnit keeps the raw value, while pos is used only to pick a label; for
                    // example, value 1 with options {"0","1"} and labels {"A","B"} gives pos 1 and
                    // label B.
                    int value = entry.optInt("value", -1);
                    deviceParamInfo.speedUnit = value;
                    int pos = DeviceParamInfo.indexOf(deviceParamInfo.speedUnitOptions, String.valueOf(value));
                    if (value >= 0 && pos >= 0 && deviceParamInfo.speedUnitLabels != null && pos < deviceParamInfo.speedUnitLabels.length) {
                        // The value is looked up in speedUnitOptions to find its position in
                        // speedUnitLabels, which must already be set by applyOptionLists.
                        String unitLabel = deviceParamInfo.speedUnitLabels[pos];
                        // The config is saved only when the label is non-blank and differs,
                        // ignoring case, from the current unit, so an unchanged unit causes no
                        // write.
                        if (!StringUtils.isBlank(unitLabel) && !unitLabel.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                            DalterexSDK.configMgr.config.setSpeedUnit(unitLabel);
                            ConfigMgr configMgr = DalterexSDK.configMgr;
                            configMgr.configDao.save(configMgr.config);
                        }
                    }
                } else if (name.equals("power_supply")) {
                    deviceParamInfo.powerSupplyMode = entry.optInt("value", -1);
                } else {
                    // Names without a dedicated field update the matching settings-table item
                    // instead.
                    applyValueItem(name, entry.optInt("value", -1), entry.optString("value"));
                }
            }
        }
    }

    // Fills the first setting item whose key matches, either as a numeric range or as an option list
    public final void applyRangeItem(String key, JSONObject json) {
        // Without a settings table, nothing happens.
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (settingsTable != null) {
            for (SettingItem settingItem : settingsTable.getAllItems().values()) {
                // Keys compare case-insensitively, and only the first matching item changes
                // because every path below returns.
                if (settingItem.key.equalsIgnoreCase(key)) {
                    try {
                        String range = json.optString("range");
                        int i = 0;
                        // A range string is split on commas, with its first number stored in
                        // progress and its second in defaultValue; for example, "0,10" gives 0 and
                        // 10, and the item becomes TYPE_RANGE. A range with fewer than two parts
                        // or with non-numbers throws and is logged.
                        if (!StringUtils.isBlank(range)) {
                            String[] split = range.split(",");
                            settingItem.progress = Integer.parseInt(split[0]);
                            settingItem.defaultValue = Integer.parseInt(split[1]);
                            settingItem.step = json.optInt("step");
                            settingItem.hint = json.optString("unit");
                            settingItem.settingType = SettingItem.TYPE_RANGE;
                            return;
                        }
                        // Page items only have their selection set to 0; their lists are left as
                        // they were.
                        if (settingItem.settingType == SettingItem.TYPE_PAGE) {
                            settingItem.selectedIndex = 0;
                            return;
                        }
                        List indexList = JsonListUtils.toStringList(json.optJSONArray("index"), true);
                        List itemList = JsonListUtils.toStringList(json.optJSONArray("items"), false);
                        // If either list is missing or empty, both labels and values are cleared.
                        if (CollectionUtils.isEmpty(indexList) || CollectionUtils.isEmpty(itemList)) {
                            settingItem.labels = null;
                            settingItem.values = null;
                        } else {
                            // Devices list ON before OFF; store them as OFF, ON
                            if (itemList.size() == 2 && ((String) itemList.get(0)).equalsIgnoreCase("ON") && ((String) itemList.get(1)).equalsIgnoreCase("OFF")) {
                                Collections.reverse(indexList);
                                Collections.reverse(itemList);
                            }
                            // Index strings go into labels and item texts into values;
                            // applyValueItem later looks up the current value in labels.
                            settingItem.labels = (String[]) indexList.toArray(new String[0]);
                            settingItem.values = (String[]) itemList.toArray(new String[0]);
                        }
                        // For back_mirror, each value is rewritten through
                        // DeviceRules.buildMenuKey with the key; other keys keep values as
                        // received.
                        if ("back_mirror".equalsIgnoreCase(key)) {
                            if (settingItem.values == null) {
                                return;
                            }
                            while (true) {
                                String[] strArr = settingItem.values;
                                if (i >= strArr.length) {
                                    return;
                                }
                                strArr[i] = DeviceRules.buildMenuKey(key, strArr[i]);
                                i++;
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        Logger.logError("ViiConfigHelper", "the param is invalid:" + e.getMessage());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sets the first matching item by its kind. Items with labels get the value's position in
     * labels, range items store the raw value as defaultSelection, and input items take the text
     * with selection 0. Any other item uses the raw value as its selection, so -1 there means
     * nothing selected.
     */
    public final void applyValueItem(String key, int value, String text) {
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (settingsTable != null) {
            for (SettingItem settingItem : settingsTable.getAllItems().values()) {
                if (settingItem.key.equalsIgnoreCase(key)) {
                    if (settingItem.labels != null) {
                        settingItem.selectedIndex = DeviceParamInfo.indexOf(settingItem.labels, String.valueOf(value));
                        return;
                    } else if (settingItem.settingType == SettingItem.TYPE_RANGE) {
                        settingItem.defaultSelection = value;
                        return;
                    } else if (settingItem.settingType == SettingItem.TYPE_INPUT) {
                        settingItem.selectedIndex = 0;
                        settingItem.text = text;
                        return;
                    } else {
                        settingItem.selectedIndex = value;
                        return;
                    }
                }
            }
        }
    }
}
