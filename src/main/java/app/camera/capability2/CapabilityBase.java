/*
 * Turns the property table of the connected iCatch camera into the option lists and current
 * selections kept in the device's params. The constructor fills the property ids through
 * initParamCodes, which a subclass may override. loadOptionLists has to run before loadCapability,
 * because current values are located by their position in the option arrays it stores. Both read
 * the shared property client of ICatchConnectionManager and skip any property the table does not
 * support. loadExtraOptionLists, loadExtraValues and applyDeviceParams are overridable steps
 * called at the end of each load.
 */
package app.camera.capability2;

import app.camera.event.ICatchConnectionManager;
import app.stream.CameraParamTable;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责获取ICatch SDK获取的Capability信息，转换成SDK上层定义的数据，方便处理
 * <p>
 * The common iCatch capability: the property ids of the settings (initParamCodes, which the
 * vendor subclasses change), the option lists read from the camera (loadOptionLists) and the
 * current values matched against them (loadCapability). An id of -1 means the family has no such
 * property.
 */
public class CapabilityBase {
    /**
     * Log tag of the verbose support answers written by isPropertySupported.
     */
    public static final String TAG = "ICatchCapability";

    public final Device device;
    public final String devUuid;

    /**
     * Each field holds the camera property id read for one setting; initParamCodes, or a subclass
     * override of it, assigns them.
     */
    public int autoPowerOffProp;
    public int ichAutoPowerOffProp;
    public int modeProp;
    public int microphoneProp;
    public int recordFileDurationProp;
    public int camNumProp;
    public int camSwitchProp;
    public int agingCycleRecordProp;
    public int agingHdrProp;
    public int agingMotionDetectProp;
    public int agingParkingProp;
    public int camModeProp;
    public int timelapseRecModeProp;
    public int timelapseDurationProp;
    public int timelapseFrameRateProp;
    public int videoSizeOldProp;
    public int videoThreeWayProp;
    public int speedUnitProp;
    public int videoSizeNewProp;
    public int autoScreenSaverProp;
    public int bluetoothStatusProp;
    public int photoQualityProp;
    public int videoAudioProp;
    public int startupVoiceProp;
    public int capabilityProp;
    public int eventFileProp;
    public int rebootWifiProp;
    public int factoryResetProp;

    /**
     * devUuid is set before initParamCodes runs, so an override can already read device and
     * devUuid; in Java the override runs before the subclass's own field initializers, so it must
     * not rely on them.
     */
    public CapabilityBase(Device device) {
        this.device = device;
        this.devUuid = device.devUuid;
        initParamCodes();
    }

    /**
     * The ids that this class and the app read for every family; the ids only ICatchCapability
     * reads are set there.
     */
    public void initParamCodes() {
        // The concrete ids are the ones this class and the app read for every family; an override
        // can call this and then replace single ids.
        autoPowerOffProp = 55073;
        microphoneProp = 55217;
        recordFileDurationProp = 55077;
        camNumProp = 55232;
        agingCycleRecordProp = 55233;
        agingHdrProp = 55234;
        agingMotionDetectProp = 55235;
        timelapseRecModeProp = 55105;
        speedUnitProp = 55225;
        autoScreenSaverProp = 55072;
        photoQualityProp = 55298;
        // The chained assignments mark these properties unsupported by default, so every
        // isPropertySupported check on them is false until a subclass gives a real id.
        camSwitchProp = timelapseDurationProp = timelapseFrameRateProp = startupVoiceProp = -1;
        capabilityProp = eventFileProp = rebootWifiProp = factoryResetProp = -1;
    }

    public void onDeviceDetached(Device device) {
    }

    public void applyDeviceParams(Device device) {
    }

    /**
     * A property id of -1 or one the camera does not list counts as unsupported; with log set the
     * answer is written to the verbose log.
     */
    public boolean isPropertySupported(CameraParamTable p, int propertyId, boolean log) {
        // A null table or an id of -1 short-circuits before the table is asked, so a missing
        // client simply reads as unsupported.
        boolean supported = p != null && propertyId != -1 && p.isSupported(propertyId);
        if (log) {
            LogUtils.logVerbose(TAG, "property " + propertyId + " supported:" + supported);
        }
        return supported;
    }

    /**
     * A setting code ("0xD7xx") names a text property when the camera lists text values for it.
     */
    public boolean isStringProperty(String code) {
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        if (p == null || StringUtils.isBlank(code)) {
            return false;
        }
        // ParseUtils.hexToInt turns the hex code text into the numeric id the table is keyed by.
        List<String> values = p.getSupportedStringValues(ParseUtils.hexToInt(code));
        return values != null && !values.isEmpty();
    }

    /**
     * 保存相机返回的参数列表
     */
    public void loadOptionLists(Device device) {
        DeviceParamInfo option = device.params;
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        if (p == null) {
            return;
        }
        //视频分辨率
        List<String> sizes = p.getSupportedVideoSizes();
        // Only sizes for which getFullNameWithFps yields a name are kept, yet r.index keeps the
        // position in the camera's full list: with sizes A, B, C and B unnamed, infos hold A at 0
        // and C at 2 while labels has two entries.
        if (sizes != null && sizes.size() > 0) {
            List<DeviceParamInfo.RecordResolutionInfo> infos = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
            List<String> labels = new ArrayList<String>();
            for (int i = 0; i < sizes.size(); i++) {
                String size = sizes.get(i);
                String desc = ICatchUtils.getFullNameWithFps(size);
                if (!StringUtils.isBlank(desc)) {
                    DeviceParamInfo.RecordResolutionInfo r = new DeviceParamInfo.RecordResolutionInfo();
                    r.index = i;
                    r.name = desc;
                    r.value = size;
                    labels.add(desc);
                    infos.add(r);
                }
            }
            // The options and labels are filled in the same loop, so entry i of each describes the
            // same size.
            option.videoGraphicQCOptions = infos;
            option.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);
        }
        //录像文件长度列表
        List<Integer> values = intValues(p, recordFileDurationProp, false);
        if (values != null) {
            option.recordFileDurationOptions = ICatchUtils.listToStringArray(values);
            option.recordFileDurationLabels = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // The camera reports seconds, and integer division gives whole minutes: 180
                // becomes "3MIN", 90 becomes "1MIN".
                option.recordFileDurationLabels[i] = values.get(i) / 60 + "MIN";
            }
        }
        //自动关机
        if ((values = intValues(p, autoPowerOffProp, false)) != null) {
            option.autoPowerOffDurationOptions = ICatchUtils.listToStringArray(values);
            option.autoPowerOffDurationLabels = secondLabels(values);
        }
        //自动熄屏
        if ((values = intValues(p, autoScreenSaverProp, false)) != null) {
            option.autoScreenSaverDurationOptions = ICatchUtils.listToStringArray(values);
            option.autoScreenSaverDurationLabels = secondLabels(values);
        }
        //速度单位: the camera's list, or km/h and mph when it lists none
        if (isPropertySupported(p, speedUnitProp, true)) {
            List<String> units = p.getSupportedStringValues(speedUnitProp);
            boolean listed = units != null && !units.isEmpty();
            // When the camera lists units, labels and options are the same strings; the current
            // int value is later looked up among these options in loadCapability.
            option.speedUnitLabels = listed ? units.toArray(new String[0]) : new String[]{"KM/H", "MPH"};
            option.speedUnitOptions = listed ? units.toArray(new String[0]) : new String[]{"1", "2"};
        }
        //摄像机数量
        if ((values = intValues(p, camNumProp, true)) != null) {
            option.camNumOptions = ICatchUtils.listToStringArray(values);
        }
        // Subclasses add their own option lists here, using the same client p.
        loadExtraOptionLists(p);
    }

    /** The values a supported property lists, or null when it is not supported or lists none. */
    private List<Integer> intValues(CameraParamTable p, int propertyId, boolean log) {
        // Both a null and an empty list collapse to null, so callers test a single condition.
        List<Integer> values = isPropertySupported(p, propertyId, log) ? p.getSupportedIntValues(propertyId) : null;
        return values == null || values.isEmpty() ? null : values;
    }

    /**
     * Option lists of the photo quality and the aging (motion detect, parking) settings.
     */
    public void loadExtraOptionLists(CameraParamTable p) {
        DeviceParamInfo option = device.params;
        List<Integer> values = intValues(p, photoQualityProp, false);
        if (values != null) {
            option.captureQualityOptions = ICatchUtils.listToStringArray(values);
            // Photo quality and motion detect have no display names, so the raw values serve as
            // options and labels alike.
            option.captureQualityLabels = ICatchUtils.listToStringArray(values);
        }
        if ((values = intValues(p, agingMotionDetectProp, false)) != null) {
            option.motionDetectOptions = ICatchUtils.listToStringArray(values);
            option.motionDetectLabels = ICatchUtils.listToStringArray(values);
        }
    }

    /**
     * Reads the current values and matches them against the option lists; an empty message is
     * returned when there is no property client.
     */
    public BaseMsg loadCapability(Device device) {
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        // Without a client nothing is read, and the device params keep their earlier values.
        if (p == null) {
            return new BaseMsg();
        }
        DeviceParamInfo option = device.params;
        String videoSize = p.getStringValue(CameraParamTable.PROPERTY_VIDEO_SIZE);
        // The match ignores case; when no stored option matches, videoGraphicQC keeps its previous
        // value.
        if (videoSize != null && option.videoGraphicQCOptions != null) {
            for (DeviceParamInfo.RecordResolutionInfo rr : option.videoGraphicQCOptions) {
                if (videoSize.equalsIgnoreCase(rr.value)) {
                    option.videoGraphicQC = rr;
                    break;
                }
            }
        }
        if (isPropertySupported(p, recordFileDurationProp, false)) {
            // indexOf maps the camera's current value to its position in the options array
            // loadOptionLists stored, so that array must already be loaded.
            option.recordFileDuration = DeviceParamInfo.indexOf(option.recordFileDurationOptions, p.getIntValue(recordFileDurationProp));
        }
        if (isPropertySupported(p, autoPowerOffProp, false)) {
            option.autoPowerOffDuration = DeviceParamInfo.indexOf(option.autoPowerOffDurationOptions, p.getIntValue(autoPowerOffProp));
        }
        if (isPropertySupported(p, autoScreenSaverProp, false)) {
            option.autoScreenSaverDuration = DeviceParamInfo.indexOf(option.autoScreenSaverDurationOptions, p.getIntValue(autoScreenSaverProp));
        }
        if (isPropertySupported(p, microphoneProp, false)) {
            // The microphone setting stores the camera's raw value, not an index into an option
            // list.
            option.voiceMicrophone = p.getIntValue(microphoneProp);
        }
        if (isPropertySupported(p, speedUnitProp, false)) {
            option.speedUnit = DeviceParamInfo.indexOf(option.speedUnitOptions, p.getIntValue(speedUnitProp));
        }
        // The camera count also needs its options, because loadOptionLists stores them only when
        // the camera lists values.
        if (isPropertySupported(p, camNumProp, false) && option.camNumOptions != null) {
            option.camNumIndex = DeviceParamInfo.indexOf(option.camNumOptions, p.getIntValue(camNumProp));
        }
        // Subclass values are read after the common ones, and applyDeviceParams then sees the
        // complete params.
        loadExtraValues(p);
        applyDeviceParams(device);
        return new BaseMsg();
    }

    /**
     * Current values of the photo quality and the aging toggles (loop recording, HDR, motion
     * detect).
     */
    public void loadExtraValues(CameraParamTable p) {
        DeviceParamInfo option = device.params;
        if (isPropertySupported(p, photoQualityProp, false)) {
            option.captureQuality = DeviceParamInfo.indexOf(option.captureQualityOptions, p.getIntValue(photoQualityProp));
        }
        if (isPropertySupported(p, agingCycleRecordProp, false)) {
            // The loop-recording, HDR and motion-detect switches keep the raw values the camera
            // reports.
            option.cycleRecSwitch = p.getIntValue(agingCycleRecordProp);
        }
        if (isPropertySupported(p, agingHdrProp, false)) {
            option.wdrSwitch = p.getIntValue(agingHdrProp);
        }
        if (isPropertySupported(p, agingMotionDetectProp, false)) {
            option.motionCheck = p.getIntValue(agingMotionDetectProp);
        }
        if (isPropertySupported(p, startupVoiceProp, false)) {
            // startupVoiceProp is -1 by default, so this value is read only when a subclass gives
            // it an id.
            option.startupVoiceSwitch = p.getIntValue(startupVoiceProp);
        }
    }

    /**
     * The new video size property holds the size text; the matching option becomes the current
     * resolution.
     */
    public void loadNewVideoSize(Device device) {
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        // The size comes from videoSizeNewProp rather than PROPERTY_VIDEO_SIZE; a blank answer
        // leaves the current resolution unchanged.
        String videoSize = p.getStringValue(videoSizeNewProp);
        if (StringUtils.isBlank(videoSize)) {
            return;
        }
        // Precondition: a property client exists and loadOptionLists has stored the resolution
        // options.
        for (DeviceParamInfo.RecordResolutionInfo rr : device.params.videoGraphicQCOptions) {
            if (videoSize.equalsIgnoreCase(rr.value)) {
                device.params.videoGraphicQC = rr;
                break;
            }
        }
    }

    /** 0 is "OFF", any other value shows as seconds, e.g. 60 becomes "60SEC". */
    public static String[] secondLabels(List<Integer> values) {
        // Labels follow the input order one to one, so label i describes option i of the array
        // that listToStringArray builds from the same list.
        String[] labels = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            Integer value = values.get(i);
            labels[i] = value == 0 ? "OFF" : value + "SEC";
        }
        return labels;
    }
}
