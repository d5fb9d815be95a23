/*
 * Turns JSON replies from a camera device into updates on a Device, its DeviceParamInfo and the
 * shared settingTable, and posts MessageBus events when battery or camera-channel state changes.
 * Each parse method takes one reply object and writes the fields whose keys it finds; many absent
 * keys leave earlier state in place, though some fields are overwritten with defaults. parseMenu
 * fills the option and label arrays that parseDeviceParams later maps raw status values into. Both
 * route a command either to a DeviceParamInfo field, found by comparing it with the tags from the
 * device's command map via getConfigValue, or to a settingTable item. parseFileList sorts remote
 * photos and videos into four lists and hands them to the album service in one call.
 */
package app.device.json;

import app.bus.MessageBus;

import android.text.TextUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.SettingsTable;
import app.detect.SettingItem;
import app.detect.DeviceRules;

import app.menu.ItemSpec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields of its own: every method works on its arguments and on shared module state such as
 * the settingTable, the camera service's device store and the config manager, so one instance can
 * serve any device.
 */
public class DeviceJsonParser {

    /**
     * Names shorter than 18 characters get the formatted creation time and an underscore in front;
     * longer ones come back unchanged. With the "yyyyMMddHHmmss" pattern used by parseFileList,
     * "A.mp4" becomes fourteen digits, "_" and "A.mp4". The name must not be null.
     */
    public static String prefixNameWithTime(SimpleDateFormat sdf, String name, long createTime) {
        if (name.length() < 18) {
            name = sdf.format(createTime) + "_" + name;
        }
        return name;
    }

    /**
     * Looks up the command map by the enum constant's name and returns that entry's tag. An
     * unmapped setting yields an empty string rather than null, so callers can compare with
     * cmd.equals directly, and only an empty cmd can match an unmapped setting.
     */
    public final String getConfigValue(Map cmdMap, AbsApi v) {
        ItemSpec i = (ItemSpec) cmdMap.get(v.name());
        if (i != null) {
            return i.tag;
        } else {
            return "";
        }
    }

    /**
     * Returns the path the device reported for the file, as set by parseFileList.
     */
    public Object getRemoteUrl(RemoteFile file) {
        return file.remoteUrl;
    }

    // Groups of four file types share one camera position
    public final int toCamPosition(int type) {
        // Types 0 to 7 alternate by parity, even to position 1 and odd to position 2; from 8 up
        // each run of four types shares a position, so 13 gives 3 and 22 gives 8. Negative types
        // and types past 35 fall back to 1.
        switch (type) {
            case 0:
            case 2:
            case 4:
            case 6:
                return 1;
            case 1:
            case 3:
            case 5:
            case 7:
                return 2;
            case 8:
            case 9:
            case 10:
            case 11:
                return 4;
            case 12:
            case 13:
            case 14:
            case 15:
                return 3;
            case 16:
            case 17:
            case 18:
            case 19:
                return 5;
            case 20:
            case 21:
            case 22:
            case 23:
                return 8;
            case 24:
            case 25:
            case 26:
            case 27:
                return 9;
            case 28:
            case 29:
            case 30:
            case 31:
                return 10;
            case 32:
            case 33:
            case 34:
            case 35:
                return 11;
            default:
                return 1;
        }
    }

    public void parseDeviceInfo(Device device, JSONObject jsonObject) {
        // The capitalised key is tried first; a blank result falls back to the lower-case key, and
        // if both are missing the version is set to an empty string.
        String version = jsonObject.optString("Version");
        if (StringUtils.isBlank(version)) {
            version = jsonObject.optString("version");
        }
        device.version = version;

        String product = jsonObject.optString("product");
        // The product is expected as "model@brand"; "M1@B2" gives model M1 and brand B2, while a
        // value with two or more "@" signs splits into more than two parts and leaves both fields
        // unchanged.
        if (!StringUtils.isBlank(product) && product.contains("@")) {
            String[] parts = product.split("@");
            if (parts.length == 2) {
                device.model = parts[0];
                device.brand = parts[1];
            }
        }
        String sp = jsonObject.optString("sp");
        // isEmpty rather than isBlank, so a value of only spaces is still stored.
        if (!StringUtils.isEmpty(sp)) {
            device.sp = sp;
        }
        String mac = jsonObject.optString("mac");
        if (!StringUtils.isBlank(mac)) {
            // The MAC address serves as both the network id and the device's unique id.
            device.bssid = mac;
            device.devUuid = mac;
        }
        // Runs whether or not a MAC was present, so the id is normalised even when it came from an
        // earlier reply.
        DeviceRules.normalizeDevUuid(device, true);
        // These three keys are written unconditionally: a reply without them sets the fields to
        // the empty string that optString returns.
        device.ak = jsonObject.optString("ak");

        device.timeStamp = jsonObject.optString("ts");
        device.token = jsonObject.optString("token");

        //liveOsd
        String liveOsd = jsonObject.optString("liveOSD");
        if (!StringUtils.isBlank(liveOsd)) {
            // "ON" in any case gives 1, any other non-blank text gives -1, and a missing key keeps
            // the previous setting.
            device.params.displayLiveOSD = liveOsd.equalsIgnoreCase("ON") ? 1 : -1;
        }

        String strfilelist = jsonObject.optString("filelist", "");
        // Only the exact string "1" switches the list type; any other value leaves the earlier
        // type in place.
        if (strfilelist.equals("1")) {
            device.params.allWinFileListType = 1;
        }

        // Always overwritten: a missing or non-1 value clears the flag.
        device.params.needRecordTime = jsonObject.optInt("rectime", 0) == 1 ? true : false;

        //Edog
        String eDogModel = jsonObject.optString("datamodel");
        if (!StringUtils.isBlank(eDogModel)) {
            device.setEdogModel(eDogModel);
        }

        String datavesion = jsonObject.optString("dataversion");
        if (!StringUtils.isBlank(datavesion)) {
            device.setEdogVersion(datavesion);
        }

        String otaversion = jsonObject.optString("otaversion");
        if (!StringUtils.isBlank(otaversion)) {
            // Only this key triggers a save, and it saves the whole device, so the fields set
            // above are persisted with it.
            device.setInnerVersion(otaversion);
            CameraService service = DalterexSDK.getModule(CameraService.class);
            service.devDao.save(device);
        }

    }

    public void parseBattery(Device device, JSONObject rootJSON) {
        // Named levels as the device reports them; the switch below maps them to the status values
        // that device.status uses.
        final int BATTERY_LEVEL_EXCELLENT = 0;
        final int BATTERY_LEVEL_GOOD = 1;
        final int BATTERY_LEVEL_OK = 2;
        final int BATTERY_LEVEL_BAD = 3;
        final int BATTERY_LEVEL_UNKNOWN = 4;
        final int BATTERY_LEVEL_CHARGE = 5;

        int level = rootJSON.optInt("level", -1);
        int capacity = rootJSON.optInt("capacity", -1);
        // Charging is checked before capacity, so a charging device keeps its last percentage and
        // the event carries that earlier value.
        if (level == BATTERY_LEVEL_CHARGE) {
            device.status.setBatteryStatus(5);
            //发送电池电量改变状态
            MessageBus.getDefault().post(new CameraEBusMsg<>(264454, device.status.batteryCapactiy));
        } else if (capacity >= 0) {

            // A percentage, when present, wins over the level and drives the status through
            // getBatteryStatusByCapacity.
            device.status.setBatteryCapactiy(capacity);
            //设置电池百分比对应的状态
            device.status.setBatteryStatus(device.status.getBatteryStatusByCapacity(capacity));
            //电池更改通知
            MessageBus.getDefault().post(new CameraEBusMsg<>(264454, device.status.batteryCapactiy));
        } else if (level != -1) {
            // Only reached with no usable capacity. Level 0 maps to status 3, 1 to 2, 2 to 1, 3 to
            // 8 and 4 to 0; any other level, such as 6, maps to 5. If neither key is present,
            // nothing is changed or posted.
            switch (level) {
                case BATTERY_LEVEL_EXCELLENT:
                    device.status.setBatteryStatus(3);
                    break;
                case BATTERY_LEVEL_GOOD:
                    device.status.setBatteryStatus(2);
                    break;
                case BATTERY_LEVEL_OK:
                    device.status.setBatteryStatus(1);
                    break;
                case BATTERY_LEVEL_BAD:
                    device.status.setBatteryStatus(8);
                    break;
                case BATTERY_LEVEL_UNKNOWN:
                    device.status.setBatteryStatus(0);
                    break;
                default:
                    device.status.setBatteryStatus(5);
                    break;
            }

            //发送电池电量改变状态
            MessageBus.getDefault().post(new CameraEBusMsg<>(264454, device.status.batteryCapactiy));
        }
    }

    public void parseCamNum(Device device, JSONObject rootJSON) {
        // camnum counts the channels, channel lists them comma-separated, curid names the active
        // one and curcam, when present, gives its position directly.
        int camnum = rootJSON.optInt("camnum", 0);
        String camnumStr = rootJSON.optString("channel", "");
        String defCamnum = rootJSON.optString("curid", "");
        int curcam = rootJSON.optInt("curcam", -1);
        if (camnum > 0 && !StringUtils.isBlank(camnumStr)) {
            // Compares the previously selected channel with the one the device now reports; a
            // mismatch marks the device as needing a switch. The flag is only ever set here, never
            // cleared.
            if (device.params.camNumOptions != null && device.params.camNumOptions.length > 0 && device.params.camNumIndex >= 0) {
                if (!device.params.camNumOptions[device.params.camNumIndex].equals(defCamnum)) {
                    device.params.camNeedSwitchByPlugin = true;
                }
            }
            // The index is reset before the search so a curid not in the new list selects the
            // first channel.
            device.params.camNumIndex = 0;
            device.params.camNumOptions = camnumStr.split(",");

            // With channel "ch01,ch13,ch02" and curid "ch13" the index becomes 1; a curcam of 2 in
            // the same reply then overrides it to 2.
            for (int i = 0; i < device.params.camNumOptions.length; i++) {
                if (device.params.camNumOptions[i].equals(defCamnum)) {
                    device.params.camNumIndex = i;
                    break;
                }
            }
            if (curcam != -1) {
                device.params.camNumIndex = curcam;
            }

        } else {
            int AHDStatus = rootJSON.optInt("AHDStatus", -1);
            int status = rootJSON.optInt("status", -1);
            // Without a channel list, a connected second input still gives two fixed channel
            // options; the current index is kept.
            if (AHDStatus == 1 || status == 1) {
                device.params.camNumOptions = new String[]{"ch01", "ch13"};
            } else {
                // No second camera: the options are cleared and the index reset.
                device.params.camNumOptions = null;
                device.params.camNumIndex = 0;
                device.params.camNeedSwitchByPlugin = true;
            }
        }
        // Posted on every path, with no payload, so listeners re-read the channel fields from the
        // device.
        MessageBus.getDefault().post(new CameraEBusMsg<String>(589833, null));
    }

    /**
     * Finds the first settingTable item whose key matches cmd ignoring case and records the device
     * status on it; does nothing if the table is absent or no item matches.
     */
    public final void applySettingValue(Device dev, String cmd, int status) {
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (settingsTable == null) {
            return;
        }

        for (SettingItem item : settingsTable.items.values()) {
            if (item.key.equalsIgnoreCase(cmd)) {
                if (item.labels != null) {
                    // When the item was filled by parseMenu's fallback branch, labels holds the
                    // menu Index numbers as strings and values the Id texts, so the status is
                    // matched against labels and the display text read from values. With labels
                    // {"0","1"}, values {"OFF","ON"} and status 1, index is 1, the text is "ON"
                    // and videoOsd becomes 1.
                    if (cmd.equals("19017")) {
                        // indexOf may return a value that indexes past values or is negative (a
                        // status that is none of the labels); then videoOsd is left as it was.
                        int index = item.selectedIndex = DeviceParamInfo.indexOf(item.labels, String.valueOf(status));
                        if (index >= 0 && index < item.values.length) {
                            String label = item.values[index];
                            dev.params.videoOsd = label.equalsIgnoreCase("OFF") ? 0 : 1;
                        }
                    } else if (cmd.equals("1009")) {
                        // This command stores the raw status on the device and leaves the item's
                        // selectedIndex as it was.
                        dev.params.voiceMicrophone = status;
                    } else {
                        item.selectedIndex = DeviceParamInfo.indexOf(item.labels, String.valueOf(status));
                    }
                } else {
                    // Items without labels take the raw status as their selected index.
                    item.selectedIndex = status;
                }
                break;
            }
        }
    }

    public void parseMenu(Device device, DeviceParamInfo params, JSONObject jsonObject) {
        JSONArray menuArray = jsonObject.optJSONArray("Menu");
        // A reply with no menu returns before the table is cleared, so the earlier menu survives.
        if (menuArray == null || menuArray.length() <= 0) {
            return;
        }

        Map cmdMap = device.cmdMap.getSettings();
        if (DeviceRules.usesSettingTable(device)) {
            SettingsTable settingsTable = DalterexSDK.settingTable;
            if (settingsTable != null) {
                // In table mode the menu is rebuilt from scratch, so items from an earlier menu
                // that this reply omits disappear.
                settingsTable.clearAll();
            }
        }

        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject obj = menuArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String cmd = obj.optString("Cmd");
            String name = obj.optString("Name");
            JSONArray menuList = obj.optJSONArray("MenuList");
            // Entries without a command or with no choices are skipped.
            if (StringUtils.isBlank(cmd) || menuList == null || menuList.length() <= 0) {
                continue;
            }

            int length = menuList.length();
            final String[] labels = new String[length];
            final String[] values = new String[menuList.length()];
            // Each choice gives a label from "Id" and a value from its numeric "Index";
            // [{"Id":"1080P","Index":0},{"Id":"720P","Index":1}] gives labels ["1080P","720P"] and
            // values ["0","1"].
            for (int x = 0; x < menuList.length(); x++) {
                JSONObject l = menuList.optJSONObject(x);
                labels[x] = l.optString("Id");
                int index = l.optInt("Index");
                values[x] = String.valueOf(index);
            }

            if (DeviceRules.usesSettingTable(device) && DalterexSDK.settingTable != null) {
                SettingItem item = new SettingItem(cmd, 9000, 0, name, "", values, labels);
                // Keyed by the command's hash code, so two commands with equal hashes overwrite
                // each other.
                DalterexSDK.settingTable.items.put(cmd.hashCode(), item);
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Snapshot_ImageSize))) {
                params.captureResolutionLabels = labels;
                params.captureResolutionOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Video_RecordResolution))) {
                List<DeviceParamInfo.RecordResolutionInfo> rrList = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
                for (int x = 0; x < length; x++) {
                    DeviceParamInfo.RecordResolutionInfo rr = new DeviceParamInfo.RecordResolutionInfo();
                    // parseInt cannot fail here because each value was built from an int above.
                    rr.index = Integer.parseInt(values[x]);
                    rr.name = labels[x];
                    rrList.add(rr);
                }
                params.videoGraphicQCLabels = labels;
                params.videoGraphicQCOptions = rrList;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Video_FileDuration))) {
                params.recordFileDurationLabels = labels;
                params.recordFileDurationOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Video_ENC))) {
                params.videoEncodeLabels = labels;
                params.videoEncodeOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Video_Exposure))) {
                params.movieExposureLabels = labels;
                params.movieExposureOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Snapshot_SensorLevel))) {
                params.gSensorLabels = labels;
                params.gSensorOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Device_ScreenSaverDuration))) {
                params.autoScreenSaverDurationOptions = values;
                params.autoScreenSaverDurationLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Basic_Device_SetLanguage))) {
                params.languageOptions = values;
                params.languageLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Voice_SpeakerLevel))) {
                params.voiceSpeakerOptions = values;
                params.voiceSpeakerLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_ANTI_FLICKER))) {
                params.antiFlickerOptions = values;
                params.antiFlickerLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Parking_RecFrame))) {
                params.timelapseRecFrameRateOptions = values;
                params.timelapseRecFrameRateLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Parking_DurationLimit))) {
                params.timelapseRecDurationOption = values;
                params.timelapseRecDurationLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Device_ScreenLight))) {
                params.screenLightOptions = values;
                params.screenLightLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_BSD_Item))) {
                params.bsdLabels = labels;
                params.bsdOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_BSD_Voice_Mode))) {
                params.bsdVoiceModeLabels = labels;
                params.bsdVoiceModeOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_HUD_Mode))) {
                params.hudModeOptions = values;
                params.hudModeLabels = labels;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Parking_Mode))) {
                params.parkModeLabels = labels;
                params.parkModeOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Parking_Sensor))) {
                params.parkingSensorLabels = labels;
                params.parkingSensorOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_UNIT_SPEED))) {
                params.speedUnitLabels = labels;
                params.speedUnitOptions = values;
            } else if (cmd.equals(getConfigValue(cmdMap, AbsApi.Config_Volgate_level_items))) {
                params.voltageOptions = values;
                params.voltageLabels = labels;
            } else {
                // Commands no branch claims only update an item already in the table; an unknown
                // command is not added.
                SettingsTable settingsTable = DalterexSDK.settingTable;
                if (settingsTable == null) {
                    continue;
                }
                for (SettingItem item : settingsTable.items.values()) {
                    if (item.key.equalsIgnoreCase(cmd)) {
                        // Labels and values are stored crossed over, the numeric indices as
                        // labels, which is the layout applySettingValue reads back.
                        item.labels = values;
                        item.values = labels;
                        break;
                    }
                }
            }
        }
    }

    public void parseDeviceParams(Device device, DeviceParamInfo params, JSONObject jsonObject) {
        String name = jsonObject.optString("device_name");
        if (!StringUtils.isBlank(name)) {
            // A name from the device replaces the stored one only if none is set or it still
            // equals the unique id, so a name the user chose is kept.
            if (StringUtils.isBlank(device.deviceName) || device.deviceName.equals(device.devUuid)) {
                device.deviceName = name;
                CameraService service = DalterexSDK.getModule(CameraService.class);
                service.devDao.save(device);
            }
        }

        JSONArray infoArray = jsonObject.optJSONArray("info");
        if (infoArray == null || jsonObject.length() <= 0) {
            return;
        }

        Map cmd_map = device.cmdMap.getSettings();
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (settingsTable != null) {
            // Every item starts unselected so a setting this reply does not mention shows as unset
            // rather than keeping a stale choice.
            for (SettingItem item : settingsTable.items.values()) {
                item.selectedIndex = -1;
            }
        }

        // status is the device's raw Index value for the setting, the same numbers parseMenu
        // stored as options, so the option lists should come from a menu parsed before this reply.
        for (int i = 0; i < infoArray.length(); i++) {
            JSONObject obj = infoArray.optJSONObject(i);
            String cmd = obj.optString("cmd");
            int status = obj.optInt("status");
            // cmd值转换
            if (DeviceRules.usesSettingTable(device)) {
                // In table mode every command goes to the table, whatever the command map holds.
                applySettingValue(device, cmd, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Snapshot_ImageSize))) {
                // indexOf turns the raw value into a position in the stored option list, which is
                // what these fields hold.
                params.captureResolution = DeviceParamInfo.indexOf(params.captureResolutionOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_RecordResolution))) {

                // Only the raw index is kept; the name stays unset because no label is looked up.
                DeviceParamInfo.RecordResolutionInfo rr = new DeviceParamInfo.RecordResolutionInfo();
                rr.index = status;

                params.videoGraphicQC = rr;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_FileDuration))) {
                params.recordFileDuration = DeviceParamInfo.indexOf(params.recordFileDurationOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_ENC))) {
                params.videoEncode = DeviceParamInfo.indexOf(params.videoEncodeOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_Exposure))) {
                params.movieExposure = DeviceParamInfo.indexOf(params.movieExposureOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Snapshot_SensorLevel))) {
                params.gSensor = DeviceParamInfo.indexOf(params.gSensorOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Device_ScreenSaverDuration))) {
                params.autoScreenSaverDuration = DeviceParamInfo.indexOf(params.autoScreenSaverDurationOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Basic_Device_SetLanguage))) {
                params.language = DeviceParamInfo.indexOf(params.languageOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Voice_SpeakerLevel))) {
                params.voiceSpeaker = DeviceParamInfo.indexOf(params.voiceSpeakerOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_ANTI_FLICKER))) {
                params.antiFlicker = DeviceParamInfo.indexOf(params.antiFlickerOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Parking_DurationLimit))) {
                params.timelapseRecDuration = DeviceParamInfo.indexOf(params.timelapseRecDurationOption, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Parking_RecFrame))) {
                params.timelapseRecFrameRate = DeviceParamInfo.indexOf(params.timelapseRecFrameRateOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Parking_Guard))) {
                // On/off style settings keep the raw status rather than a list position.
                params.parkProtect = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Voice_Microphone))) {
                params.voiceMicrophone = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_ALARM_ADAS))) {
                params.adasSwitch = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_MotionCheck))) {
                params.motionCheck = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Device_ScreenLight))) {
                params.screenLight = DeviceParamInfo.indexOf(params.screenLightOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_BSD_Item))) {
                params.bsd = DeviceParamInfo.indexOf(params.bsdOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_BSD_Voice_Switch))) {
                params.bsdVoiceSwitch = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_BSD_Voice_Mode))) {
                params.bsdVoiceMode = DeviceParamInfo.indexOf(params.bsdVoiceModeOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_HUD_Mode))) {
                params.hudMode = DeviceParamInfo.indexOf(params.hudModeOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Rear_Mirror))) {
                params.rearMirror = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_BackCar_Signal_Switch))) {
                params.backCarSignalSwitch = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Parking_Mode))) {
                params.parkMode = DeviceParamInfo.indexOf(params.parkModeOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Parking_Sensor))) {
                params.parkingSensor = DeviceParamInfo.indexOf(params.parkingSensorOptions, status);
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_OSD_Speed))) {
                params.osdSpeed = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_UNIT_SPEED))) {
                // Writes to device.params rather than the params argument, then reads the unit's
                // label at that position when it is in range.
                device.params.speedUnit = DeviceParamInfo.indexOf(device.params.speedUnitOptions, String.valueOf(status));
                String label = null;
                if (device.params.speedUnit >= 0 && device.params.speedUnit < device.params.speedUnitLabels.length) {
                    label = device.params.speedUnitLabels[device.params.speedUnit];
                }

                if (!StringUtils.isBlank(label)) {
                    // The label is stored in the app's config only when it differs ignoring case,
                    // and saved right away so the speed unit persists.
                    if (!label.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                        DalterexSDK.configMgr.config.setSpeedUnit(label);
                        ConfigMgr configMgr = DalterexSDK.configMgr;
                        configMgr.configDao.save(configMgr.config);
                    }
                }
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Video_OSD_GPS))) {
                params.osdGps = status;
            } else if (cmd.equals(getConfigValue(cmd_map, AbsApi.Config_Volgate_level_items))) {
                params.voltageIndex = DeviceParamInfo.indexOf(params.voltageOptions, status);
            } else {
                // Commands that match no mapped setting still reach the table.
                applySettingValue(device, cmd, status);
            }
        }
    }

    public void parseDeviceValue(Device device, JSONObject jsonObject) {
        String value = jsonObject.optString("value");
        // The whole "value" string goes to DeviceRules; a missing key passes an empty string.
        DeviceRules.parseCapability(device, value);
    }

    /**
     * Copies the "plate" text into the settingTable item whose key is the tag mapped for api.
     */
    public void parsePlate(Device device, AbsApi api, JSONObject jsonObject) {
        Map cmd_map = device.cmdMap.getSettings();
        ItemSpec item = (ItemSpec) cmd_map.get(api.name());
        if (item == null || TextUtils.isEmpty(item.tag)) {
            return;
        }

        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (settingsTable == null) {
            return;
        }
        // The key must be present, but an empty plate still overwrites the text.
        if (!jsonObject.has("plate")) {
            return;
        }

        for (SettingItem si : settingsTable.items.values()) {
            if (si.key.equalsIgnoreCase(item.tag)) {
                // A text item has one entry, so position 0 marks it as set.
                si.selectedIndex = 0;
                si.text = jsonObject.optString("plate");
                break;
            }
        }
    }

    public void parseRecordStatus(Device device, JSONObject object) {
        // The key is read exactly as spelled; 1 means recording, and any other or missing value
        // means stopped.
        int status = object.optInt("RecodStatus", 0);
        if (status == 1) {
            device.recordInfo.started();
        } else {
            device.recordInfo.stoped();
        }
    }

    public void parseSdCard(Device device, JSONObject jsonObject) {

        // Statuses 1 and 3 mean no card and 4 an unreadable card; any other value, including a
        // missing key read as 0, is treated as a card reporting its sizes.
        int disk_status = jsonObject.optInt("disk_status");
        if (disk_status == 1 || disk_status == 3) {/** SD卡未插入*/
            device.status.sdcardState = 2;
        } else if (disk_status == 4) {/** SD卡无法识别*/
            device.status.sdcardState = 14;
        } else {
            int capacity = jsonObject.optInt("capacity");
            // The sizes arrive in MB and are turned into bytes in a long; 30000 MB gives
            // 31,457,280,000 bytes.
            device.sdCapacity = capacity * 1024 * 1024L;//返回是MB
            int free_space = jsonObject.optInt("free_space");
            device.params.sdFree = free_space * 1024 * 1024L;//返回是MB
            // A zero capacity is given the same state as a missing card.
            device.status.sdcardState = (device.sdCapacity == 0) ? 2 : 0;
        }

    }

    public void parseFileList(Device device, JSONObject object) {
        AlbumService service = DalterexSDK.getModule(AlbumService.class);


        JSONArray fileList = object.optJSONArray("List");
        if (fileList == null || fileList.length() == 0) {
            Logger.logVerbose("AllWinHandleHelper", "file list is null.");
            // A reply without the "List" array leaves the album as it is, as the other parts of
            // this parser do on a missing part; an empty array still empties it.
            if (fileList == null) {
                return;
            }
        }

        List<RemoteFile> rPhotoList = new LinkedList<>();
        List<RemoteFile> rVideoList = new LinkedList<RemoteFile>();
        List<RemoteFile> rVideoList1 = new LinkedList<RemoteFile>();
        List<RemoteFile> rVideoList8 = new LinkedList<RemoteFile>();


        // One formatter and one time serve the whole loop; the time carries over, so an entry
        // without "time" gets the previous entry's time, or 0 for the first.
        final SimpleDateFormat isdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        long ntfsCreateTime = 0;
        for (int i = 0; i < fileList.length(); i++) {
            JSONObject file = fileList.optJSONObject(i);
            if (file == null) {
                continue;
            }

            String path = file.optString("fpath");
            String name = file.optString("name");
            //时间字符串转换
            String time = file.optString("time");//文件创建时间
            if (!StringUtils.isBlank(time)) {
                // Parsed before the path check, so even a skipped entry with no path passes its
                // time on to the next.
                ntfsCreateTime = DeviceRules.parseFileTime(time, isdf);
            }

            int videoType = file.optInt("type");

            // Entries without a path are dropped, since the path is what later fetches the file.
            if (StringUtils.isBlank(path)) {
                continue;
            }

            if (StringUtils.isBlank(name)) {
                // A missing name is taken from the last part of the path.
                name = FileUtils2.getFileName(path);
            }


            RemoteFile rf = null;

            // The extension decides the kind; files that are neither video nor image are not
            // listed.
            if (FileUtils2.isVideo(name)) {
                rf = new RemoteVideo();
                rf.createTime = ntfsCreateTime;
                rf.name = prefixNameWithTime(isdf, name, ntfsCreateTime);
                rf.remoteUrl = path;
                ((RemoteVideo) rf).startTime = rf.createTime / 1000;
                if (device.isMultiCam()) {
                    rf.postion = toCamPosition(videoType);
                }

                // Each of these types goes to its own list with makeType 1, and the types in the
                // next test go to the makeType 8 list; all other videos are regular recordings.
                // Type 13, for example, lands in the makeType 1 list with position 3 on a
                // multi-camera device.
                if (videoType == 2 || videoType == 3 || videoType == 9 || videoType == 13
                        || videoType == 17 || videoType == 21 || videoType == 25 || videoType == 29
                        || videoType == 33) {
                    ((RemoteVideo) rf).makeType = 1;
                    rVideoList1.add((RemoteVideo) rf);
                } else if (videoType == 4 || videoType == 5 || videoType == 10 || videoType == 14
                        || videoType == 18 || videoType == 22 || videoType == 26 || videoType == 30
                        || videoType == 34) {
                    ((RemoteVideo) rf).makeType = 8;
                    rVideoList8.add((RemoteVideo) rf);
                } else {
                    rVideoList.add((RemoteVideo) rf);
                }

            } else if (FileUtils2.isImage(name)) {
                rf = new RemoteImage();
                rf.createTime = ntfsCreateTime;
                rf.name = prefixNameWithTime(isdf, name, ntfsCreateTime);
                rf.remoteUrl = path;
                if (device.isMultiCam()) {
                    rf.postion = toCamPosition(videoType);
                }
                rPhotoList.add((RemoteImage) rf);
            }

        }

        // 相册刷新
        {
            // Each list is sorted by RemoteFile's own ordering before the four are handed over
            // together.
            Collections.sort(rPhotoList);
            Collections.sort(rVideoList);
            Collections.sort(rVideoList1);
            Collections.sort(rVideoList8);
            service.remoteResService.remoteFileListChanged(rPhotoList, rVideoList, rVideoList1, rVideoList8);
        }
    }
}
