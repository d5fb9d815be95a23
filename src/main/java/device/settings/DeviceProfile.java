/*
 * Builds the default settings profile for a camera device. The constructor records the device
 * UUID, registers the VIDEO_INV command and builds the list of setting topics, in that order.
 * initDevice then sends one command per topic through JieliManager and clears the TV-mode
 * parameters. setParamOptions fills the option and label arrays of the device parameters. The
 * static forBrand picks a vendor-specific profile by the device's sp code, and hideMenuTopic is a
 * static set shared by every profile.
 */
package device.settings;

import app.camera.params.BrandOptionsProfile;
import app.camera.params.BrandResolutionProfile;
import app.camera.params.DeviceParamProfile;
import app.camera.params.FallbackCameraProfile;
import app.camera.params.FhProfile;
import app.camera.params.ReducedMenuProfile;
import app.camera.params.TvModeProfile;
import app.camera.params.VoltageCameraProfile;

import app.util3.StringUtils;

import android.text.TextUtils;

import app.capability.JieliManager;
import transport.CommandRequest;
import app.menu.ItemSpec;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceProfile {
    public String deviceUuid;
    /**
     * A raw list of topic name strings; initDevice casts it to List<String> and sends the topics
     * in insertion order.
     */
    public List topics;
    /**
     * A raw map from a command name to its ItemSpec.
     */
    public Map commands;
    /**
     * The set is static and mutable, so a topic added here by one profile is seen by all profiles
     * for the life of the process.
     */
    public static Set<String> hideMenuTopic = new HashSet();

    /**
     * Both collections are created before the init calls, because those calls write into them.
     */
    public DeviceProfile(Device device) {
        this.commands = new HashMap();
        this.topics = new ArrayList();
        this.deviceUuid = device.devUuid;
        initCommands();
        initTopics(device);
    }

    // Picks the vendor profile by the device's sp code; null when the code is blank or unknown.
    public static DeviceProfile forBrand(Device device) {
        if (!StringUtils.isBlank(device.sp)) {
            String sp = device.sp;
            // String switch matching is exact and case-sensitive, so for example "liante" falls to
            // default and yields null. "zhizheng" and "zh" share one profile.
            switch (sp) {
                case "LIANTE":
                    return DeviceParamProfile.create(device);
                case "zhizheng":
                case "zh":
                    return BrandResolutionProfile.forDevice(device);
                case "BUXINYUN":
                    return ReducedMenuProfile.forDevice(device);
                case "FH":
                    return FhProfile.forDevice(device);
                case "XD":
                    return VoltageCameraProfile.forDevice(device);
                case "RONGQIN":
                    return FallbackCameraProfile.selectProfile(device);
                case "HAOWEI":
                    return BrandOptionsProfile.forDevice(device);
                case "HUIXIN":
                    return TvModeProfile.forDevice(device);
                default:
                    break;
            }
        }
        return null;
    }


    /**
     * Sets display mode, motion check, auto power-off and movie exposure to -1 on the device's
     * params, and adds TV_MODE to the shared hidden-topic set; repeated calls leave the set
     * unchanged because it is a set.
     */
    public void resetTvModeParams(Device device) {
        device.params.displayMode = -1;
        hideMenuTopic.add("TV_MODE");
        device.params.motionCheck = -1;
        device.params.autoPowerOffDuration = -1;
        device.params.movieExposure = -1;
    }

    public void initCommands() {
        this.commands.put("VIDEO_INV", new ItemSpec("VIDEO_INV"));
    }

    /**
     * Appends the topic names in the order initDevice will send them, then takes TV_MODE,
     * MOVE_CHECK and AUTO_SHUTDOWN back out. List.remove drops the first matching entry, so the
     * final list holds the remaining 37 names.
     */
    public void initTopics(Device jlDevice) {
        this.topics.add("PULL_VIDEO_STATUS");
        this.topics.add("THIRD_VIDEO_STATUS");
        this.topics.add("FOURTH_VIDEO_STATUS");
        this.topics.add("KEY_VOICE");
        this.topics.add("AUTO_SHUTDOWN");
        this.topics.add("SCREEN_PRO");
        this.topics.add("TV_MODE");
        this.topics.add("VIDEO_LOOP");
        this.topics.add("SPEAKER_VOLUME");
        this.topics.add("DOUBLE_VIDEO");
        this.topics.add("VIDEO_WDR");
        this.topics.add("VIDEO_EXP");
        this.topics.add("MOVE_CHECK");
        this.topics.add("VIDEO_MIC");
        this.topics.add("VIDEO_DATE");
        this.topics.add("LIGHT_FRE");
        this.topics.add("GRA_SEN");
        this.topics.add("VIDEO_PAR_CAR");
        this.topics.add("VIDEO_INV");
        this.topics.add("MONITOR_TIME");
        this.topics.add("MONITOR_MODE");
        this.topics.add("PHOTO_RESO");
        this.topics.add("PHOTO_QUALITY");
        this.topics.add("ANTI_TREMOR");
        this.topics.add("PHOTO_DATE");
        this.topics.add("VIDEO_SIZE");
        this.topics.add("VIDEO_PARAM");
        this.topics.add("PULL_VIDEO_PARAM");
        this.topics.add("THIRD_VIDEO_PARAM");
        this.topics.add("FOURTH_VIDEO_PARAM");
        this.topics.add("BOARD_VOICE");
        this.topics.add("VIDEO_RDER");
        this.topics.add("VIDEO_SYNC");
        this.topics.add("VIDEO_EDOG");
        this.topics.add("MIRROR_HOR");
        this.topics.add("FLIP_VER");
        this.topics.add("FW_VERSION");
        this.topics.add("CAMERA_CAPABILITY");
        this.topics.add("TF_CAP");
        this.topics.add("SD_STATUS");
        this.topics.remove("TV_MODE");
        this.topics.remove("MOVE_CHECK");
        this.topics.remove("AUTO_SHUTDOWN");
    }

    public void reset(Device jlDevice) {
    }


    /**
     * Each options array holds the values, and the matching labels array holds the display text at
     * the same index, so each pair must stay the same length and order. For example,
     * antiFlickerOptions "1" pairs with "60Hz".
     */
    public void setParamOptions(Device jlDevice) {
        LogUtils.logVerbose("JlBaseCapability", jlDevice.toModelInfo());
        jlDevice.params.voiceSpeakerOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.voiceSpeakerLabels = new String[]{"off", "low", "middle", "high"};
        jlDevice.params.antiFlickerOptions = new String[]{"0", "1"};
        jlDevice.params.antiFlickerLabels = new String[]{"50Hz", "60Hz"};
        jlDevice.params.autoPowerOffDurationOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.autoPowerOffDurationLabels = new String[]{"off", "3MIN", "5MIN", "10MIN"};
        // A null or empty SSID, or one not starting with "CC_", gets the four screen-saver
        // choices; an SSID starting with "CC_" gets null for both arrays.
        if (TextUtils.isEmpty(jlDevice.ssid) || !jlDevice.ssid.startsWith("CC_")) {
            jlDevice.params.autoScreenSaverDurationOptions = new String[]{"0", "1", "2", "3"};
            jlDevice.params.autoScreenSaverDurationLabels = new String[]{"off", "30SEC", "1MIN", "2MIN"};
        } else {
            jlDevice.params.autoScreenSaverDurationOptions = null;
            jlDevice.params.autoScreenSaverDurationLabels = null;
        }
        jlDevice.params.displayModeOptions = new String[]{"0", "1"};
        jlDevice.params.displayModeLabels = new String[]{"pal", "ntsc"};
        jlDevice.params.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.recordFileDurationLabels = new String[]{"OFF", "3MIN", "5MIN", "10MIN"};
        // Exposure values run downward from "12" while the labels run upward, so "12" pairs with
        // "-2", "6" with "0" and "0" with "+2".
        jlDevice.params.movieExposureOptions = new String[]{"12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"};
        jlDevice.params.movieExposureLabels = new String[]{"-2", "-5/3", "-4/3", "-1", "-2/3", "-1/3", "0", "+1/3", "+2/3", "+1", "+4/3", "+5/3", "+2"};

        jlDevice.params.gSensorOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.gSensorLabels = new String[]{"off", "low", "middle", "high"};
        jlDevice.params.parkingSensorOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.parkingSensorLabels = new String[]{"off", "low", "middle", "high"};

        jlDevice.params.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        jlDevice.params.timelapseRecFrameRateLabels = new String[]{"off", "100ms", "200ms", "500ms"};
        // These options are hour counts that match their labels, unlike the zero-based indexes
        // used by most other arrays here.
        jlDevice.params.timelapseRecDurationOption = new String[]{"0", "6", "12", "24", "48", "96"};
        jlDevice.params.timelapseRecDurationLabels = new String[]{"off", "6H", "12H", "24H", "48H", "96H"};

        jlDevice.params.parkModeOptions = new String[]{"0", "1", "2"};
        jlDevice.params.parkModeLabels = new String[]{"off", "timelapse", "normalrec"};

        jlDevice.params.captureResolutionOptions = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
        jlDevice.params.captureResolutionLabels = new String[]{"VGA", "1.3M", "2M", "3M", "5M", "8M", "10M", "12M"};

        jlDevice.params.captureQualityOptions = new String[]{"0", "1", "2"};
        jlDevice.params.captureQualityLabels = new String[]{"low", "middle", "high"};
        // Defines two recording resolutions, 1920x1080 at index 0 and 1280x720 at index 1, both at
        // 30 fps with audio sample "8000" and format "1". Their list order matches
        // videoGraphicQCLabels.
        DeviceParamInfo.RecordResolutionInfo hdInfo = new DeviceParamInfo.RecordResolutionInfo();
        hdInfo.format = "1";
        hdInfo.height = 1080;
        hdInfo.width = 1920;
        hdInfo.audioSample = "8000";
        hdInfo.fps = "30";
        hdInfo.index = 0;
        DeviceParamInfo.RecordResolutionInfo shdInfo = new DeviceParamInfo.RecordResolutionInfo();
        shdInfo.format = "1";
        shdInfo.height = 720;
        shdInfo.width = 1280;
        shdInfo.audioSample = "8000";
        shdInfo.fps = "30";
        shdInfo.index = 1;
        List<DeviceParamInfo.RecordResolutionInfo> infoList = new ArrayList<>();
        infoList.add(hdInfo);
        infoList.add(shdInfo);
        jlDevice.params.videoGraphicQCOptions = infoList;
        jlDevice.params.videoGraphicQCLabels = new String[]{"1080P", "720P"};
        // Only the choices are set here; the current video quality selection is left null.
        jlDevice.params.videoGraphicQC = null;
    }

    /**
     * Sends a command for every topic, in list order, through the JieliManager singleton, then
     * clears the TV-mode parameters. The returned value is a freshly constructed BaseMsg and does
     * not reflect how the commands went.
     */
    public BaseMsg initDevice(Device jlDevice) {
        for (String topic : (List<String>) this.topics) {
            JieliManager.getInstance().sendCommand(CommandRequest.create(topic));
        }
        resetTvModeParams(jlDevice);
        return new BaseMsg();
    }
}
