/*
 * Copies camera settings from the device's JSON responses into the device's DeviceParamInfo and
 * into the shared setting table held by DalterexSDK. onPlaybackCmd reads the option lists under
 * MainTopic/Item. It handles the speed unit and park mode itself and sends every other command to
 * updateSettingOptions. updateParamsFromMap then turns each CurrentValues id into an index into
 * those lists, or hands it to updateSettingValue. Because values are looked up in the stored
 * option arrays, the options response has to be processed first. Otherwise the lookups run against
 * whatever arrays are already there. The remaining overrides set camera availability, the power
 * supply mode and the record resolution list.
 */
package app.album.filelist;

import app.detect.SettingItem;
import app.menu.ItemSpec;
import app.util3.CollectionUtils;
import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理和具体设备相关的设置项
 */

public class DeviceParamHandler extends DeviceMsgHelper {
    @Override
    public void onPlaybackCmd(Device device, Map<String, String> localCmd,
                              BaseMsg msg) {
        // The message must be a JsonResponse or null, because any other BaseMsg subtype makes this
        // cast throw ClassCastException.
        JsonResponse response = (JsonResponse) msg;
        // The setting table is checked up front because options for all other commands are written
        // into it by updateSettingOptions.
        if (response == null || response.json == null || DalterexSDK.settingTable == null) {
            return ;
        }
        JSONObject header = response.json;
        // The expected shape is {"MainTopic":[{"Item":[{"Cmd":..,"Option":[{"Id":..}]}]}]}, and
        // each malformed entry is skipped on its own rather than aborting the loop.
        JSONArray mainArray = header.optJSONArray("MainTopic");
        if (mainArray == null) {
            return ;
        }
        DeviceParamInfo pi = device.params;
        JSONObject mainItem;
        for (int i = 0; i < mainArray.length(); i++) {
            mainItem = mainArray.optJSONObject(i);
            if (mainItem == null)
                continue;
            final JSONArray itemsArray = mainItem.optJSONArray("Item");
            if (itemsArray == null)
                continue;

            for (int j = 0; j < itemsArray.length(); j++) {
                JSONObject itemObj = itemsArray.optJSONObject(j);
                if (itemObj == null)
                    continue;
                final String cmd = itemObj.optString("Cmd");
                if (TextUtils.isEmpty(cmd))
                    continue;
                if (cmd.equals("1020")) {
                    // This collects the "Id" string of every object in the item's Option array, in
                    // device order.
                    final List<String> options = JsonListUtils.getStringList(itemObj.optJSONArray("Option"), "Id");
                    if (options != null) {
                        pi.speedUnitOptions = options.toArray(new String[0]);
                        // Labels share the options array, so the speed unit label is the raw id,
                        // and that label is what gets saved to the app config later.
                        pi.speedUnitLabels = pi.speedUnitOptions;
                    }
                } else if (cmd.equals("1071")) {
                    final List<String> options = JsonListUtils.getStringList(itemObj.optJSONArray("Option"), "Id");
                    if (options != null) {
                        pi.parkModeOptions = options.toArray(new String[0]);
                        // The labels are copied so that renaming them leaves the options intact,
                        // since updateParamsFromMap matches device ids against the options.
                        pi.parkModeLabels = Arrays.copyOf(pi.parkModeOptions, pi.parkModeOptions.length);
                        // The two arrays are paired replacement lists, so a label "TimeLapse1fps"
                        // is shown as "timelapse" while the option stays "TimeLapse1fps".
                        StringUtils.replaceIgnoreCase(pi.parkModeLabels, new String[]{"TimeLapse1fps", "Collision"},
                                new String[]{"timelapse", "CollisionDetection"});
                    }
                } else {
                    updateSettingOptions(itemObj.optString("Cmd"), itemObj);
                }
            }
        }
    }

    @Override
    public void updatePreviewStreams(Device device, Map<String, String> map) {
        // The map keys are looked up in lower case, and Locale.ENGLISH keeps the lowering
        // independent of the device locale.
        device.params.originCamId = map.get("Camera.Preview.Source.1.Camid".toLowerCase(Locale.ENGLISH));
    }

    @Override
    public void updateParamsFromMap(Device device, Map<String, String> localCmd, BaseMsg msg) {
        JsonResponse response = (JsonResponse) msg;
        if (response == null || response.json == null || DalterexSDK.settingTable == null) {
            return ;
        }
        JSONObject header = response.json;
        // Each entry is {"Cmd","Id"}, and entries missing either field are ignored.
        JSONArray valueArray = header.optJSONArray("CurrentValues");
        if (valueArray == null) {
            return ;
        }
        DeviceParamInfo pi = device.params;
        JSONObject item;
        for (int i = 0; i < valueArray.length(); i++) {
            item = valueArray.optJSONObject(i);
            if (item == null)
                continue;
            final String cmd = item.optString("Cmd");
            final String id = item.optString("Id");
            if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(id))
                continue;
            // 1020: 速度单位, 1071: 停车模式, 1009: 录音, 1002: 录像分辨率
            switch (cmd) {
                case "1020":
                    // The index comes from the options stored by onPlaybackCmd, and a value of -1
                    // means the id is not among them.
                    pi.speedUnit = DeviceParamInfo.indexOf(pi.speedUnitOptions, id);
                    if (pi.speedUnit >= 0) {
                        final String label = pi.speedUnitLabels[pi.speedUnit];
                        // The config is saved only when the label actually differs, ignoring case,
                        // so repeated reports with the same unit cause no writes.
                        if (!StringUtils.isBlank(label) && !label.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                            DalterexSDK.configMgr.config.setSpeedUnit(label);
                            DalterexSDK.configMgr.configDao.save(DalterexSDK.configMgr.config);
                        }
                    }
                    break;
                case "1071":
                    pi.parkMode = DeviceParamInfo.indexOf(pi.parkModeOptions, id);
                    break;
                case "1009":
                    // "ON" maps to 1, "OFF" to 0, and any other id to -1, whatever its case.
                    pi.voiceMicrophone = id.equalsIgnoreCase("ON") ? 1 : (id.equalsIgnoreCase("OFF") ? 0 : -1);
                    break;
                case "1002":
                    selectRecordResolution(id, pi);
                    break;
                default:
                    updateSettingValue(cmd, id);
                    break;
            }
        }
    }

    @Override
    public void onCmdChanged(Device device, BaseMsg prevMsg, BaseMsg nextMsg) {
        // Camera selection is updated only when the settings map has a spec for the camera-number
        // command.
        final ItemSpec camNumSpec = (ItemSpec) device.cmdMap.getSettings().get(
                AbsApi.Media_Play_GetCameraNum.name());
        if (camNumSpec == null) {
            return;
        }
        final DeviceParamInfo pi = device.params;
        // prevMsg reports whether the rear camera is free of faults, and nextMsg does the same for
        // the second rear camera.
        boolean rearOnline = prevMsg.isNoFault();
        boolean rear2Online = nextMsg.isNoFault();
        if (!rearOnline && !rear2Online) {
            // Only the front camera is marked available, and camNumOptions is left as it was.
            pi.camOnlineOptions = new boolean[]{true, false, false};
            pi.camNumIndex = 0;
            pi.camPreviewParams = null;
        } else {
            // The three arrays line up by position: index 0 is front, 1 is rear and 2 is rear2.
            pi.camPreviewParams = new String[]{"4", "5", "6"};
            pi.camNumOptions = new String[]{"front", "rear", "rear2"};
            pi.camOnlineOptions = new boolean[]{true, rearOnline, rear2Online};
            // The index is the position of originCamId, set by updatePreviewStreams, within the
            // spec's options.
            pi.camNumIndex = DeviceParamInfo.indexOf(camNumSpec.options, pi.originCamId);
            if (pi.camNumIndex == -1) {
                // 未找到对应的预览时默认第一组
                pi.camNumIndex = 0;
            }
        }
    }

    @Override
    public void onCmdReset(Device device, BaseMsg msg) {
        // A response without fault gives mode 1, and any fault gives mode 0.
        device.params.powerSupplyMode = (msg.isNoFault() ? 1 : 0);
    }

    @Override
    public void updateRecordResolutionOptions(Device device, Map<String, String> localCmd, BaseMsg msg) {
        JsonResponse response = (JsonResponse) msg;
        if (response == null || response.json == null) {
            return ;
        }
        JSONObject header = response.json;
        // Options sit directly under the top-level Option array, and a missing or empty list
        // leaves the previous resolution lists untouched.
        final List<String> options = JsonListUtils.getStringList(header.optJSONArray("Option"), "Id");
        if (CollectionUtils.isEmpty(options))
            return ;
        List<DeviceParamInfo.RecordResolutionInfo> infos = new ArrayList<>();
        DeviceParamInfo.RecordResolutionInfo info;
        for (int i = 0; i < options.size(); i++) {
            info = new DeviceParamInfo.RecordResolutionInfo();
            info.name = options.get(i);
            // Each info keeps its position in the device's list, so index i matches labels[i].
            info.index = i;
            infos.add(info);
        }
        DeviceParamInfo pi = device.params;
        pi.videoGraphicQCOptions = infos;
        pi.videoGraphicQCLabels = options.toArray(new String[0]);
    }

    /**
     * Finds the setting item whose integer key equals cmd.hashCode() and replaces its values and
     * labels with the option ids from item. Only the first match is changed.
     */
    public final void updateSettingOptions(String cmd, JSONObject item) {
        if (TextUtils.isEmpty(cmd)) {
            return ;
        }
        for (Map.Entry<Integer, SettingItem> entry : DalterexSDK.settingTable.getAllItems().entrySet()) {
            final Integer key = entry.getKey();
            final SettingItem settingItem = entry.getValue();
            if (settingItem == null || key == null)
                continue;
            // Items under keys 1507455 and 1507640 are never given options from this response.
            if (key == cmd.hashCode() && key != 1507455 && key != 1507640) {
                try {
                    final JSONArray jsonArray = item.optJSONArray("Option");
                    final List<String> options = JsonListUtils.getStringList(jsonArray,
                            "Id");
                    if (CollectionUtils.isEmpty(options)) {
                        // When no options are reported, both arrays are cleared.
                        settingItem.values = settingItem.labels = null;
                    } else {
                        // The reversal makes index 0 mean OFF and index 1 mean ON, matching the
                        // 0/1 convention in updateSettingValue's fallback. For example,
                        // {"ON","OFF"} becomes {"OFF","ON"}.
                        if (options.size() == 2 && options.get(0).equalsIgnoreCase("ON")
                                && options.get(1).equalsIgnoreCase("OFF")) {
                            // 反转为 OFF/ON 顺序
                            Collections.reverse(options);
                        }
                        final String[] labels = options.toArray(new String[0]);
                        // values and labels point to one shared array.
                        settingItem.values = settingItem.labels = labels;
                    }
                } catch (Exception e) {
                    // The assignment is the last step, so a failure while reading the options
                    // leaves the item's previous arrays in place.
                    LogUtils.logError("LingduMStarDeviceMsgHel",
                            "the param is invalid:" + e.getMessage());
                }
                break;
            }
        }
    }

    /**
     * 查找对应的SettingItem并设置它的selectedIndex
     */
    public final void updateSettingValue(String cmd, String cmdValue) {
        // cmd must be non-null because its hashCode is taken. Callers in this class pass only
        // non-empty commands.
        for (Map.Entry<Integer, SettingItem> entry : DalterexSDK.settingTable.getAllItems().entrySet()) {
            final Integer key = entry.getKey();
            final SettingItem settingItem = entry.getValue();
            if (settingItem == null || key == null)
                continue;
            if (key == cmd.hashCode()) {
                if (settingItem.labels != null) {
                    // For labels {"OFF","ON"} and a value "ON", selectedIndex becomes 1.
                    settingItem.selectedIndex = DeviceParamInfo.indexOf(settingItem.labels, cmdValue);
                } else  if (settingItem.settingType == SettingItem.TYPE_INPUT) {
                    // 文本类设置项，直接保存原值
                    settingItem.selectedIndex = 0;
                    settingItem.text = cmdValue;
                } else {
                    // Items with neither labels nor text input are treated as switches, so "ON"
                    // gives 1, "OFF" gives 0 and anything else gives -1.
                    settingItem.selectedIndex = cmdValue.equalsIgnoreCase("ON") ? 1 : (cmdValue.equalsIgnoreCase("OFF") ? 0 : -1);
                }
                break;
            }
        }
    }
}
