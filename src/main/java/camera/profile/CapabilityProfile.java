/*
 * Adapts the base device profile for one camera family. It marks some settings with -1 per model,
 * maps VIDEO_INV to a LAPSE_REC item spec, builds its own topic list, and trims or refills option
 * and label arrays. Every model check ignores case, so "A88" and "a88" take the same branch.
 * setParamOptions runs the base setup first, then clears shared items, then applies model
 * overrides, so a model branch can refill something cleared just above it.
 */
package camera.profile;

import app.menu.ItemSpec;
import app.util3.StringUtils;
import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.util.Locale;

public class CapabilityProfile extends DeviceProfile {

    public final String capabilityKey = "PasensJlCapability";

    public CapabilityProfile(Device deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        // The base reset runs first, so the assignments below overwrite whatever it set for the
        // same fields.
        super.resetTvModeParams(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.motionCheck = -1;
        deviceParam.startupVoiceSwitch = -1;
        // A88 and f2 both mark gSensor, parkProtect, captureQuality and toneSwitch with -1. A88
        // also marks videoOsd and f2 also marks timelapseRecDuration. Any other model marks only
        // autoScreenSaverDuration.
        if ("A88".equalsIgnoreCase(deviceInfo.model)) {
            deviceParam.gSensor = -1;
            deviceParam.parkProtect = -1;
            deviceParam.captureQuality = -1;
            deviceParam.toneSwitch = -1;
            deviceParam.videoOsd = -1;
        } else if ("f2".equalsIgnoreCase(deviceInfo.model)) {
            deviceParam.gSensor = -1;
            deviceParam.parkProtect = -1;
            deviceParam.timelapseRecDuration = -1;
            deviceParam.captureQuality = -1;
            deviceParam.toneSwitch = -1;
        } else {
            deviceParam.autoScreenSaverDuration = -1;
        }
    }

    @Override
    public void initCommands() {
        super.initCommands();
        // Put after the base commands are built, so it replaces any base entry for VIDEO_INV.
        commands.put("VIDEO_INV", new ItemSpec("LAPSE_REC"));
    }

    @Override
    public void initTopics(Device deviceInfo) {
        // Does not call super, so the topic list holds only the fifteen topics added here, in this
        // order.
        topics.add("VIDEO_SIZE");
        topics.add("VIDEO_PARAM");
        topics.add("PHOTO_QUALITY");
        topics.add("SCREEN_PRO");
        topics.add("VIDEO_MIC");
        topics.add("VIDEO_DATE");
        topics.add("KEY_VOICE");
        topics.add("LIGHT_FRE");
        topics.add("GRA_SEN");
        topics.add("VIDEO_PAR_CAR");
        topics.add("VIDEO_INV");
        topics.add("VIDEO_LOOP");
        topics.add("TF_CAP");
        topics.add("SD_STATUS");
        topics.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;

        // Reset some unsupported items to null.
        deviceParam.displayModeOptions = null;
        deviceParam.displayModeLabels = null;
        deviceParam.captureResolutionOptions = null;
        deviceParam.captureResolutionLabels = null;
        // 画面曝光
        deviceParam.antiFlickerLabels = null;
        deviceParam.antiFlickerOptions = null;
        // 屏幕保护时间
        deviceParam.autoScreenSaverDurationLabels = null;
        deviceParam.autoScreenSaverDurationOptions = null;
        // 画面曝光
        deviceParam.movieExposureLabels = null;
        deviceParam.movieExposureOptions = null;

        // 延时拍摄帧率
        deviceParam.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        deviceParam.timelapseRecFrameRateLabels = new String[]{"off", "1SEC", "2SEC", "3SEC"};

        // Both model and brand must be non-blank for any per-model override to apply; otherwise
        // the items cleared above stay null.
        if (!StringUtils.isBlank(deviceInfo.model) && !StringUtils.isBlank(deviceInfo.brand)) {
            // Lowercasing with a fixed English locale keeps the match the same under locales with
            // special case rules: "M1PRO" becomes "m1pro" and takes that case.
            switch (deviceInfo.model.toLowerCase(Locale.ENGLISH)) {
                case "f2":
                    // 视频录制时长，关闭循环录像
                    deviceParam.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
                    deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
                    break;
                case "a88":
                    // 视频分辨率
                    deviceParam.videoGraphicQCOptions = null;
                    deviceParam.videoGraphicQCLabels = null;
                    // 自动屏保关闭，30秒，1分钟，2分钟
                    deviceParam.autoScreenSaverDurationOptions = new String[]{"0", "30", "60", "120"};
                    deviceParam.autoScreenSaverDurationLabels = new String[]{"off", "30SEC", "60SEC", "120SEC"};
                    // 画面曝光: 50/60Hz
                    deviceParam.antiFlickerOptions = new String[]{"50", "60"};
                    deviceParam.antiFlickerLabels = new String[]{"50Hz", "60Hz"};
                    break;
                case "m1pro":
                    // 无视频分辨率
                    deviceParam.videoGraphicQCOptions = null;
                    deviceParam.videoGraphicQCLabels = null;
                    break;
                default:
                    break;
            }
        }
    }
}
