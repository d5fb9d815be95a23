/*
 * Builds the setting menus of a connected camera by querying it through RemoteOptor.
 * loadingSettingCapability asks for each option list, splits the comma-separated "capability"
 * reply into option and label arrays on device.params, and registers a 0 to 100 volume slider in
 * the device's command map when no speaker list arrives. It then loads the table-driven simple
 * settings and finishes with updateLabels. loadingSettingItems then queries the current value of
 * each setting, and some of those queries run only when capability loading has filled the matching
 * option list. The simple settings come from the SDK's static setting table, and each one is sent
 * by rewriting the cgiPath of a shared command constant before the send.
 */
package app.camera.hisi;

import app.util3.StringUtils;
import app.config.OemUtils;


import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.comm.RemoteOptor;
import app.menu.ItemSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.dalterex.app.core.custom.api.AbsApi.*;

public class HisiDeviceSettingRouter extends AbsDeviceSettingRouter {

    /**
     * Separator for every capability reply split in this class: "1080P,720P" becomes {"1080P",
     * "720P"}.
     */
    public static final String ITEM_SPLIT = ",";

    public HisiDeviceSettingRouter(Context context) {
        super(context);
    }

    /**
     * The page decides the CGI: page 0 asks for work-mode capabilities, page 1 for camera
     * capabilities, and any other page for common ones. The path is written into the shared
     * Config_Simple_Setting_Capability command and then sent, so the write and the send must stay
     * together; synchronized keeps concurrent calls on this router from interleaving them. A
     * failed or blank reply leaves the item's arrays as they were.
     */
    public synchronized void loadSimpleSettingCapabilities(Device device) { // the connect-time load may still run
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (null == settingsTable) {
            return;
        }
        final Map<Integer, SettingItem> settingsTableItems = settingsTable.getAllItems();
        for (SettingItem item : settingsTableItems.values()) {
            if (item.pageNumber == 0) {
                Config_Simple_Setting_Capability.cgiPath = "getworkmodeparamcapability.cgi?&-workmode=" + item.key;
            } else if (item.pageNumber == 1) {
                Config_Simple_Setting_Capability.cgiPath = "getcamparamcapability.cgi?&-workmode=" + item.key;
            } else {
                Config_Simple_Setting_Capability.cgiPath = "getcommparamcapability.cgi?&-type=" + item.key;
            }
            // The reply is read only on success; its "capability" string lists the item's choices
            // separated by commas.
            BaseMsg msg = RemoteOptor.sendCommand(device, Config_Simple_Setting_Capability);
            if (msg.isSuccess()) {
                String capability = (String) msg.params.get("capability");
                if (!StringUtils.isBlank(capability)) {
                    // Values and labels start as the same array, so a reply "A,B" gives both
                    // {"A","B"}. Labels keep the raw device strings, and loadSimpleSettingValues
                    // matches the current value against them.
                    item.values = item.labels = capability.split(ITEM_SPLIT);
                    // 语言项目要特殊处理一下
                    if ("CAMLANGUAGE".equals(item.key)) {
                        // Only the language item gets separate display values: values is
                        // reassigned to HisiUtils' result, while labels still holds the raw codes
                        // from the reply.
                        item.values = HisiUtils.toDisplayNames(item.values);
                    }
                }
            }
        }
    }

    /**
     * Reads the current value of each simple setting with the same page-to-CGI mapping, sent
     * through the shared Config_Simple_Setting_Query command. The value's position in the item's
     * labels is stored as selectedIndex, so loadSimpleSettingCapabilities must have filled the
     * labels first.
     */
    public void loadSimpleSettingValues(Device device) {
        SettingsTable settingsTable = DalterexSDK.settingTable;
        if (null == settingsTable) {
            return;
        }
        final Map<Integer, SettingItem> settingsTableItems = settingsTable.getAllItems();
        for (SettingItem item : settingsTableItems.values()) {
            // Items without a capability list are skipped, so no query is sent for them.
            if (item.labels == null || item.labels.length == 0) {
                continue;
            }
            if (item.pageNumber == 0) {
                Config_Simple_Setting_Query.cgiPath = "getworkmodeparam.cgi?-workmode=" + item.key;
            } else if (item.pageNumber == 1) {
                Config_Simple_Setting_Query.cgiPath = "getcamparam.cgi?-workmode=" + item.key;
            } else {
                Config_Simple_Setting_Query.cgiPath = "getcommparam.cgi?&-type=" + item.key;
            }
            BaseMsg msg = RemoteOptor.sendCommand(device, Config_Simple_Setting_Query);
            if (msg.isSuccess()) {
                String value = (String) msg.params.get("value");
                if (item.labels != null) {
                    // The device value is looked up in the raw labels, not in the display values,
                    // which differ for the language item.
                    item.selectedIndex = HisiUtils.indexOf(item.labels, value);
                }
            }
        }
    }

    @Override
    public void loadingSettingCapability(Device device) {
        // The base class load runs first. Most lists below replace what it set only when the
        // camera answers with a non-blank capability.
        super.loadingSettingCapability(device);

        DeviceParamInfo info = device.params;
        // Entries removed from or added to this map here are what updateLabels later reads for the
        // speaker volume.
        Map<String, ItemSpec> cmdMapCopy = device.cmdMap.getSettings();
        BaseMsg msg;
        String capability;
        msg = RemoteOptor.sendCommand(device, Config_Video_RecordResolution_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                // Each resolution keeps its position: "1080P,720P" gives entries (1080P, 0) and
                // (720P, 1), and the same split array serves as the labels.
                String[] options = capability.split(ITEM_SPLIT);
                // update camera param-info List<DeviceParamInfo.RecordResolutionInfo> to device
                List<DeviceParamInfo.RecordResolutionInfo> qualityParamInfoList = new ArrayList<>();
                for (int i = 0; i < options.length; i++) {
                    DeviceParamInfo.RecordResolutionInfo qualityParamInfo = new DeviceParamInfo.RecordResolutionInfo();
                    qualityParamInfo.name = options[i];
                    qualityParamInfo.index = i;
                    qualityParamInfoList.add(qualityParamInfo);
                }
                info.videoGraphicQCOptions = qualityParamInfoList;
                info.videoGraphicQCLabels = options;
            }
        }

        // Snapshot sizes set only the options; updateLabels picks their labels afterwards.
        msg = RemoteOptor.sendCommand(device, Config_Snapshot_ImageSize_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.captureResolutionOptions = capability.split(ITEM_SPLIT);
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_QUERY_Video_ENC_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.videoEncodeOptions = capability.split(ITEM_SPLIT);
                info.videoEncodeLabels = info.videoEncodeOptions;
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Video_FileDuration_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.recordFileDurationOptions = capability.split(ITEM_SPLIT);
                info.recordFileDurationLabels = info.recordFileDurationOptions;
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Snapshot_SensorLevel_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.gSensorOptions = capability.split(ITEM_SPLIT);
                info.gSensorLabels = info.gSensorOptions;
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Parking_Sensor_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.parkingSensorOptions = capability.split(ITEM_SPLIT);
                info.parkingSensorLabels = info.parkingSensorOptions;
            }
        }

        // The three speaker commands are removed and voiceSpeakerOptions is cleared first, so
        // nothing from an earlier load or from the base class survives. The command entries return
        // only through the fallback below.
        cmdMapCopy.remove(Config_Voice_SpeakerLevelCapability.name());
        cmdMapCopy.remove(Config_QUERY_Voice_SpeakerLevel.name());
        cmdMapCopy.remove(Config_Voice_SpeakerLevel.name());
        info.voiceSpeakerOptions = null;
        msg = RemoteOptor.sendCommand(device, Config_Voice_SpeakerLevelCapability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.voiceSpeakerOptions = capability.split(ITEM_SPLIT);
            }
        }
        // Without a capability list, the volume becomes a slider: 101 options "0" to "100", plus
        // query and set CGIs for VOLUME_PROGERESSBAR, are registered in the command map.
        if (info.voiceSpeakerOptions == null) {
            String[] temp = new String[101];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = "" + j;
            }
            cmdMapCopy.put(Config_Voice_SpeakerLevelCapability.name(),
                    new ItemSpec("", "VOLUME_PROGERESSBAR", temp));
            cmdMapCopy.put(Config_QUERY_Voice_SpeakerLevel.name(),
                    new ItemSpec("getcommparam.cgi?&-type=VOLUME_PROGERESSBAR"));
            cmdMapCopy.put(Config_Voice_SpeakerLevel.name(),
                    new ItemSpec("setcommparam.cgi?&-type=VOLUME_PROGERESSBAR&-value="));
        }
        // This is still null in the fallback case; updateLabels then fills options and labels from
        // the registered entry.
        info.voiceSpeakerLabels = info.voiceSpeakerOptions;

        msg = RemoteOptor.sendCommand(device, Config_Parking_DurationLimit_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.timelapseRecDurationLabels = capability.split(ITEM_SPLIT);
            }
        }
        msg = RemoteOptor.sendCommand(device, Config_Parking_RecFrame_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.timelapseRecFrameRateOptions = capability.split(ITEM_SPLIT);
            }
        }
        // This is set outside the success check, so the labels always mirror whatever options are
        // held, including an earlier list or null.
        info.timelapseRecFrameRateLabels = info.timelapseRecFrameRateOptions;

        msg = RemoteOptor.sendCommand(device, Config_ANTI_FLICKER_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                String[] caps = capability.split(ITEM_SPLIT);
                // A single option offers no choice, so one-entry lists are ignored here and in the
                // OSD, voltage, speed-unit and exposure blocks below. "50,60" gives labels
                // "50Hz","60Hz" when StringUtils.isSignedNumber accepts them; other entries such
                // as "OFF" stay unchanged.
                if (caps.length > 1) {
                    info.antiFlickerOptions = caps;
                    info.antiFlickerLabels = new String[caps.length];
                    for (int index = 0; index < caps.length; index++) {
                        info.antiFlickerLabels[index] = StringUtils.isSignedNumber(caps[index]) ? caps[index] + "Hz" : caps[index];
                    }
                }
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Query_Video_WideDynamic_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.wdrSwitchOptions = capability.split(ITEM_SPLIT);
            }
        }
        // Defaults to two entries so that loadingSettingItems, which queries the wide-dynamic
        // value only for a two-entry list, still asks for it when the camera reports nothing.
        if (null == info.wdrSwitchOptions) {
            info.wdrSwitchOptions = new String[]{"OFF", "ON"};
        }

        msg = RemoteOptor.sendCommand(device, Config_Device_ScreenSaverDuration_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.autoScreenSaverDurationOptions = capability.split(ITEM_SPLIT);
            }
            // This runs on any successful reply, so a blank capability still copies the previously
            // held options into the labels.
            info.autoScreenSaverDurationLabels = info.autoScreenSaverDurationOptions;
            // 如果是gaada相同, 标签需要包围在%之间
            if (OemUtils.isAppMode(AppMode.gaadicam) && info.autoScreenSaverDurationLabels != null) {
                List<String> list = new ArrayList<>();
                for (String item : info.autoScreenSaverDurationLabels) {
                    list.add("%" + item + "%");
                }
                info.autoScreenSaverDurationLabels = list.toArray(new String[0]);
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_Mode_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                info.parkModeOptions = capability.split(ITEM_SPLIT);
            }
            if (null != info.parkModeOptions) {
                // The labels are a copy, so renaming the first label leaves the options array
                // unchanged. With "OFF,PARK" the labels become "PowerOff","PARK" while the options
                // stay "OFF","PARK", unless OemUtils.isSpIn matches the device for "ZXKJ".
                info.parkModeLabels = Arrays.copyOf(info.parkModeOptions, info.parkModeOptions.length);
                // 需要过滤掉一些设备的"OFF"的标签名为"PowerOff"
                if (info.parkModeLabels.length > 0 && !OemUtils.isSpIn(device, "ZXKJ")) {
                    if ("OFF".equalsIgnoreCase(info.parkModeLabels[0])) {
                        info.parkModeLabels[0] = "PowerOff";
                    }
                }
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Watermark_Items_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                String[] options = capability.split(ITEM_SPLIT);
                if (options.length > 1) {
                    info.videoOsdItemOptions = options;
                    info.videoOsdItemLabels = info.videoOsdItemOptions;
                }
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Volgate_level_items_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                String[] options = capability.split(ITEM_SPLIT);
                if (options.length > 1) {
                    info.voltageOptions = options;
                    info.voltageLabels = info.voltageOptions;
                }
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_UNIT_SPEED_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                String[] options = capability.split(ITEM_SPLIT);
                if (options.length > 1) {
                    info.speedUnitOptions = options;
                    info.speedUnitLabels = info.speedUnitOptions;
                }
            }
        }

        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Exposure_Capability);
        if (msg.isSuccess()) {
            capability = (String) msg.params.get("capability");
            if (!StringUtils.isBlank(capability)) {
                String[] options = capability.split(ITEM_SPLIT);
                if (options.length > 1) {
                    info.movieExposureOptions = options;
                    info.movieExposureLabels = info.movieExposureOptions;
                }
            }
        }
        // 加载下简单设置项
        loadSimpleSettingCapabilities(device);
        // 最后做一下设备上的标签的处理工作
        updateLabels(device);
    }

    @Override
    public BaseMsg loadingSettingItems(Device device) {
        DeviceParamInfo info = device.params;
        BaseMsg msg;
        msg = RemoteOptor.sendCommand(device, Media_Play_GetCameraNum);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Video_ENC);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Voice_SpeakerLevel);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Voice_Microphone);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Voice_Ctrl_Switch); // 镜头静音状态
        if (null != device.params.wdrSwitchOptions && device.params.wdrSwitchOptions.length == 2) {
            msg = RemoteOptor.sendCommand(device, Config_Query_Video_WideDynamic);
        }

        msg = RemoteOptor.sendCommand(device, Config_Query_Power_Supply);
        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_TimeLapseSwitch);
        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_DurationLimit);
        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_RecFrame);

        // Both mirror modes are reset to -1 before their queries, so a mode from an earlier load
        // is not kept unless the query sets a new one.
        device.params.horizontalMirrorMode = -1;
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Horizontal_MIRROR);
        device.params.verticalMirrorMode = -1;
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Vertical_FLIP);

        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Watermark);
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_OSD_Speed);
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_OSD_GPS);
        msg = RemoteOptor.sendCommand(device, Config_Query_ANTI_FLICKER);

        msg = RemoteOptor.sendCommand(device, Config_Query_Snapshot_SensorLevel);
        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_Sensor);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Video_RecordResolution);
        if (null != info.captureResolutionOptions) {
            msg = RemoteOptor.sendCommand(device, Config_Query_Snapshot_ImageSize);
        }
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_FileDuration);
        msg = RemoteOptor.sendCommand(device, Config_QUERY_Voice_Tone);
        // The startup-voice query is skipped for devices whose sp is "HUIYING", unless the app
        // runs in roadvideo mode.
        if (!"HUIYING".equals(device.sp) || OemUtils.isAppMode(AppMode.roadvideo)) {
            msg = RemoteOptor.sendCommand(device, Config_QUERY_Voice_StartUp);
        }
        msg = RemoteOptor.sendCommand(device, Config_Query_Device_ScreenSaverDuration);
        msg = RemoteOptor.sendCommand(device, Config_Query_ALARM_ADAS);
        msg = RemoteOptor.sendCommand(device, Config_Query_Parking_Mode);
        msg = RemoteOptor.sendCommand(device, Config_Query_Rear_Mirror);
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Watermark_Items);
        msg = RemoteOptor.sendCommand(device, Config_Query_Volgate_level_items);
        msg = RemoteOptor.sendCommand(device, Config_Query_UNIT_SPEED);
        msg = RemoteOptor.sendCommand(device, Config_Query_Cycle_Rec_Switch);
        msg = RemoteOptor.sendCommand(device, Config_Query_Video_Exposure);
        // 加载下主页设置项
        loadSimpleSettingValues(device);
        return new BaseMsg();
    }

    @Override
    public void updateLabels(Device device) {
        DeviceParamInfo info = device.params;
        Map<String, ItemSpec> cmdMapCopy = device.cmdMap.getSettings();
        if (null != info.captureResolutionOptions) {
            info.captureResolutionLabels = mContext.getResources().getStringArray(R.array.hisi_capture_size_labels);
            // Resource labels are used only when their count equals the option count. With 4
            // options and 3 resource labels, the raw options are shown instead.
            if (info.captureResolutionLabels.length != info.captureResolutionOptions.length) {
                info.captureResolutionLabels = info.captureResolutionOptions;
            }
        }
        // An absent or empty duration list falls back to the app's resource labels, and the flag
        // records that the labels came from the app.
        if (null == info.timelapseRecDurationLabels || info.timelapseRecDurationLabels.length == 0) {
            info.timelapseRecDurationLabels = mContext.getResources().getStringArray(R.array.hisi_quick_video_duration_labels);
            info.timelapseRecDurationLabelsFromAppXml = true;
        }

        // This covers the volume fallback: options come from the ItemSpec registered in
        // loadingSettingCapability, and labels from its optionLabels when present, otherwise from
        // the options themselves.
        if (null == info.voiceSpeakerOptions || info.voiceSpeakerOptions.length == 0) {
            ItemSpec itemSpec = cmdMapCopy.get(Config_Voice_SpeakerLevelCapability.name());
            if (itemSpec != null) {
                info.voiceSpeakerOptions = itemSpec.options;
                info.voiceSpeakerLabels = itemSpec.optionLabels != null ? itemSpec.optionLabels : itemSpec.options;
            }
        }
    }
}
