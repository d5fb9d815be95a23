/*
 * Fills a device's DeviceParamInfo and EdogRadarParam with the option values and display labels of
 * each camera setting, taken from the ItemSpec entries of the device's menu config, and loads the
 * current setting values from the camera. loadingSettingCapability drives the work. It rebuilds a
 * CameraMenuConfig, copies each known setting and decides where the recording-resolution list
 * comes from. It then calls applyRadarOptions and updateLabels and finally asks for the full
 * capability set. The capabilityLoaded flag links these steps, so updateLabels only keeps a
 * reported list after that flag has been set for the device. loadingSettingItems is a separate
 * query pass that returns the camera's values reply.
 */
package app.camera.sender;

import app.comm.RemoteOptor;
import app.device.api.ApiHandler;
import app.menu.ItemSpec;
import app.settings.menu.AiMenuSettings;
import app.menu.CameraMenuConfig;
import app.util3.StringUtils;

import android.content.Context;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingCapabilityRouter extends AbsDeviceSettingRouter {
    /** Set when the device reported its own resolution list, which updateLabels then keeps. */
    private boolean capabilityLoaded;

    public SettingCapabilityRouter(Context context) {
        super(context);
    }

    /**
     * Copies the five radar and alarm option lists from the menu specs into device.edogRadarParam,
     * which must be non-null whenever any of those specs is present. A setting absent from the map
     * leaves its fields untouched, so values from an earlier load remain.
     */
    public void applyRadarOptions(Device device) {
        EdogRadarParam edogRadarParam = device.edogRadarParam;
        // No init is run here, so the menu must already be built; loadingSettingCapability does
        // that before calling this method.
        Map<String, ItemSpec> map = device.cmdMap.getSettings();
        ItemSpec spec;
        if ((spec = map.get(AbsApi.Alarm_RadarMode.name())) != null) {
            String[] settings = spec.options;
            edogRadarParam.radarModeOptions = settings;
            // When a spec has no optionLabels, the raw options double as labels. For example,
            // options {"0","1"} with null labels display as "0" and "1", and both fields then hold
            // the same array.
            edogRadarParam.radarModeLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        if ((spec = map.get(AbsApi.Alarm_RadarMuteSpeed.name())) != null) {
            String[] settings = spec.options;
            edogRadarParam.radarMuteSpeedOptions = settings;
            edogRadarParam.radarMuteSpeedLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        if ((spec = map.get(AbsApi.Alarm_RadarOffSpeed.name())) != null) {
            String[] settings = spec.options;
            edogRadarParam.radarOffSpeedOptions = settings;
            edogRadarParam.radarOffSpeedLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        if ((spec = map.get(AbsApi.Alarm_AREA.name())) != null) {
            String[] settings = spec.options;
            edogRadarParam.areaOptions = settings;
            edogRadarParam.areaLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        if ((spec = map.get(AbsApi.Alarm_OverspeedOffset.name())) != null) {
            String[] settings = spec.options;
            edogRadarParam.overspeedOffsetOptions = settings;
            edogRadarParam.overspeedOffsetLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
    }
    /**
     * Calls the base loader first, then rebuilds the menu config and copies the options of every
     * known setting into device.params, using the same options-or-labels rule as
     * applyRadarOptions. The recording resolution is handled apart from the other settings because
     * the camera can report its own list.
     */
    @Override
    public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);
        // Only a CameraMenuConfig is rebuilt for the device. Other menu types are read exactly as they are.
        if (device.cmdMap instanceof CameraMenuConfig) {
            CameraMenuConfig profile = (CameraMenuConfig) device.cmdMap;
            profile.init(device);
        }
        DeviceParamInfo deviceParamInfo = device.params;
        // The map is read after init, so the copies below see the rebuilt profile. A setting
        // missing from it keeps whatever value device.params already held.
        Map<String, ItemSpec> map = device.cmdMap.getSettings();
        ItemSpec spec;
        if ((spec = map.get(AbsApi.Config_ANTI_FLICKER.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.antiFlickerOptions = settings;
            deviceParamInfo.antiFlickerLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        // Fall back to the static resolution list when the capability query fails or gave no options
        capabilityLoaded = RemoteOptor.sendCommand(device,
                AbsApi.Config_Video_RecordResolution_Capability).isSuccess()
                && deviceParamInfo.videoGraphicQCOptions != null;
        // The flag is false when the query fails (the && then skips the list check) or when the
        // list is still null afterwards. Only in that case is the list built from the static spec
        // below.
        if (!capabilityLoaded) {
            ItemSpec currentSpec = map.get(AbsApi.Config_Video_RecordResolution.name());
            if (currentSpec != null) {
                String[] settings = currentSpec.options;
                List<DeviceParamInfo.RecordResolutionInfo> values = new ArrayList<>();
                // Each option becomes a RecordResolutionInfo whose index is its position, so
                // options {"1080P","720P"} give ("1080P",0) and ("720P",1). An empty options array
                // yields an empty list, which is still non-null.
                for (int i = 0; i < settings.length; i++) {
                    DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                    info.name = settings[i];
                    info.index = i;
                    values.add(info);
                }
                // Assigned only on this fallback path. When capabilityLoaded is true, the list
                // from the query and its labels are kept as they are.
                deviceParamInfo.videoGraphicQCOptions = values;
                deviceParamInfo.videoGraphicQCLabels = currentSpec.optionLabels != null ? currentSpec.optionLabels : settings;
            }
        }
        // Each block from here on copies one setting whose spec is present. Their order does not
        // matter, because each writes only its own pair of fields.
        if ((spec = map.get(AbsApi.Config_Snapshot_ImageSize.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.captureResolutionOptions = settings;
            deviceParamInfo.captureResolutionLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Video_ENC.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.videoEncodeOptions = settings;
            deviceParamInfo.videoEncodeLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Snapshot_SensorLevel.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.gSensorOptions = settings;
            deviceParamInfo.gSensorLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Snapshot_Gesture_level.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.gestureSensorOptions = settings;
            deviceParamInfo.gestureSensorLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Parking_Sensor.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.parkingSensorOptions = settings;
            deviceParamInfo.parkingSensorLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Parking_DurationLimit.name())) != null) {
            String[] settings = spec.options;
            // The parking duration-limit spec fills the timelapse duration fields.
            deviceParamInfo.timelapseRecDurationOption = settings;
            deviceParamInfo.timelapseRecDurationLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Parking_Mode.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.parkModeOptions = settings;
            deviceParamInfo.parkModeLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Volgate_level_items.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.voltageOptions = settings;
            deviceParamInfo.voltageLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Parking_RecFrame.name())) != null) {
            String[] settings = spec.options;
            // The parking frame-rate spec fills the timelapse frame-rate fields.
            deviceParamInfo.timelapseRecFrameRateOptions = settings;
            deviceParamInfo.timelapseRecFrameRateLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Video_Exposure.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.movieExposureOptions = settings;
            deviceParamInfo.movieExposureLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Video_FileDuration.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.recordFileDurationOptions = settings;
            deviceParamInfo.recordFileDurationLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Device_ScreenLight.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.screenLightOptions = settings;
            deviceParamInfo.screenLightLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Video_DisplayMode.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.displayModeOptions = settings;
            deviceParamInfo.displayModeLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Voice_SpeakerLevel.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.voiceSpeakerOptions = settings;
            deviceParamInfo.voiceSpeakerLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Video_Watermark_Items.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.videoOsdItemOptions = settings;
            deviceParamInfo.videoOsdItemLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_UNIT_SPEED.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.speedUnitOptions = settings;
            deviceParamInfo.speedUnitLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_PowerOff_Delay.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.autoPowerOffDurationOptions = settings;
            deviceParamInfo.autoPowerOffDurationLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Driving_Fatigue.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.drivingFatigueDurationOptions = settings;
            deviceParamInfo.drivingFatigueDurationLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Motion_Detect.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.motionDetectOptions = settings;
            deviceParamInfo.motionDetectLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Microphone_Record_Sentivity.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.micSensitivityOptions = settings;
            deviceParamInfo.micSensitivityLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Time_Zone.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.timeZoneOptions = settings;
            deviceParamInfo.timeZoneLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Basic_Device_SetTimeFormat.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.timeFormatOptions = settings;
            deviceParamInfo.timeFormatLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Basic_Device_SetLanguage.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.languageOptions = settings;
            deviceParamInfo.languageLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Device_ScreenSaverDuration.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.autoScreenSaverDurationOptions = settings;
            deviceParamInfo.autoScreenSaverDurationLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_format_type.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.formateTypeOptions = settings;
            deviceParamInfo.formateTypeLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_Rear_Mirror.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.rearMirrorOptions = settings;
            deviceParamInfo.rearMirrorLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_IR_Model.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.irSwitchOptions = settings;
            deviceParamInfo.irSwitchLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Config_ALARM_ADAS_ITEMS.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.adasItemOptions = settings;
            deviceParamInfo.adasItemLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }
        if ((spec = map.get(AbsApi.Manage_Tilt_Correction.name())) != null) {
            String[] settings = spec.options;
            deviceParamInfo.tiltDetectionOptions = settings;
            deviceParamInfo.tiltDetectionLabels = spec.optionLabels != null ? spec.optionLabels : settings;
        }

        // Runs after the per-setting copies. updateLabels refreshes the profile again; it keeps
        // the resolution list the capability query produced.
        applyRadarOptions(device);
        // updateLabels runs init a second time in this load and reads capabilityLoaded, which was
        // set above for this device.
        updateLabels(device);

        // The full capability query gets one retry when the first reply reports a fault. The
        // retry's reply is not checked, and nothing is returned from either.
        if (!RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability).isNoFault()) {
            RemoteOptor.sendCommand(device, AbsApi.Config_All_Capability);
        }
    }

    /**
     * Queries the power supply first and hands that reply to the device's ApiHandler, then fetches
     * all current setting values with one retry on fault. The returned message is the values reply
     * (from the retry if one was made), so callers see whether the values loaded; the power and
     * alarm replies are not returned.
     */
    @Override
    public BaseMsg loadingSettingItems(Device device) {
        // The power-supply reply is handed on without any fault check, which leaves that to
        // handlePowerSupply.
        BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Config_Query_Power_Supply);
        ApiHandler.getInstance(device).handlePowerSupply(device, msg);
        msg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
        if (!msg.isNoFault()) {
            msg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
        }
        // Alarm values are fetched only when the values query succeeded and the device is a
        // ROADRAY unit with a non-blank edogModel. This is the same test
        // DeviceFeatureFlags.hasEdogRadar uses, and the sp match is case-sensitive.
        if (msg.isNoFault() && !StringUtils.isBlank(device.edogModel) && "ROADRAY".equals(device.sp)) {
            RemoteOptor.sendCommand(device, AbsApi.Alarm_All_Items_Value);
        }
        // KAIYI devices with an AiMenuSettings menu refresh their setting values after the queries
        // above. KAIYI devices with other menu types skip this step.
        if ("KAIYI".equals(device.sp) && device.cmdMap instanceof AiMenuSettings) {
            ((AiMenuSettings) device.cmdMap).refreshSettingValues();
        }
        return msg;
    }

    /**
     * Rebuilds the resolution options and labels from the refreshed profile, unless the device
     * reported its own list. Devices whose menu is not a CameraMenuConfig are left unchanged.
     */
    @Override
    public void updateLabels(Device device) {
        Map<String, ItemSpec> settings = device.cmdMap.getSettings();
        // init runs only for a CameraMenuConfig. When called from loadingSettingCapability, this
        // is the second init of the same load.
        if (device.cmdMap instanceof CameraMenuConfig) {
            CameraMenuConfig config = (CameraMenuConfig) device.cmdMap;
            config.init(device);

            // init replaces the map, so the spec is read from the rebuilt one.
            ItemSpec currentSpec = config.apiMap.get(AbsApi.Config_Video_RecordResolution.name());
            // capabilityLoaded is false until loadingSettingCapability first sets it, so a call
            // made before any load rebuilds the list whenever the spec exists. Once a device has
            // reported its own list, this branch leaves that list in place.
            if (currentSpec != null && !capabilityLoaded) {
                String[] videoGraphicQCLabels = currentSpec.options;
                List<DeviceParamInfo.RecordResolutionInfo> values = new ArrayList<>();
                // Uses the same index-by-position mapping as the fallback in
                // loadingSettingCapability, so both paths build identical lists from the same
                // spec.
                for (int i = 0; i < videoGraphicQCLabels.length; i++) {
                    DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                    info.name = videoGraphicQCLabels[i];
                    info.index = i;
                    values.add(info);
                }
                DeviceParamInfo deviceParamInfo = device.params;
                deviceParamInfo.videoGraphicQCOptions = values;
                deviceParamInfo.videoGraphicQCLabels = currentSpec.optionLabels != null ? currentSpec.optionLabels : videoGraphicQCLabels;
            }
        }
    }
}
