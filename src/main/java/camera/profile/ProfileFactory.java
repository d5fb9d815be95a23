/*
 * Chooses a profile by the device's sp string and also serves as the fallback profile itself. As
 * the fallback, it adds a VIDEO_INV command, builds its own topic list, clears the display mode
 * and capture resolution choices and sets time-lapse choices. After the base init it marks motion
 * check and screen saver with -1.
 */
package camera.profile;

import app.camera.params.DeviceParamProfile;
import app.camera.params.FhProfile;
import app.menu.ItemSpec;
import app.util3.StringUtils;
import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

/**
 * Dispatches profiles by the device's service provider.
 */
public class ProfileFactory extends DeviceProfile {

    public ProfileFactory(Device deviceInfo) {
        super(deviceInfo);
    }

    public static DeviceProfile forBrand(Device deviceInfo) {
        // A blank sp skips the switch. Matching is exact, so "liante" or "fh" also falls back to a
        // new ProfileFactory.
        if (!StringUtils.isBlank(deviceInfo.sp)) {
            switch (deviceInfo.sp) {
                case "LIANTE":
                    return DeviceParamProfile.create(deviceInfo);
                case "FH":
                    return FhProfile.forDevice(deviceInfo);
                default:
                    break;
            }
        }
        return new ProfileFactory(deviceInfo);
    }

    @Override
    public void initCommands() {
        super.initCommands();
        commands.put("VIDEO_INV", new ItemSpec("LAPSE_REC"));
    }

    @Override
    public void initTopics(Device deviceInfo) {
        // No super call, so only these fifteen topics are added here. LAPSE_REC is listed, the
        // same item that VIDEO_INV maps to.
        topics.add("VIDEO_SIZE");
        topics.add("VIDEO_PARAM");
        topics.add("PHOTO_QUALITY");
        topics.add("VIDEO_MIC");
        topics.add("VIDEO_DATE");
        topics.add("KEY_VOICE");
        topics.add("BOARD_VOICE");
        topics.add("LIGHT_FRE");
        topics.add("GRA_SEN");
        topics.add("VIDEO_PAR_CAR");
        topics.add("LAPSE_REC");
        topics.add("VIDEO_LOOP");
        topics.add("TF_CAP");
        topics.add("SD_STATUS");
        topics.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // cancel unsupported item
        deviceParam.displayModeOptions = null;
        deviceParam.displayModeLabels = null;
        deviceParam.captureResolutionOptions = null;
        deviceParam.captureResolutionLabels = null;
        // for 延时拍摄
        deviceParam.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        deviceParam.timelapseRecFrameRateLabels = new String[]{"off", "1SEC", "2SEC", "3SEC"};
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);
        // mark these items unsupported
        DeviceParamInfo deviceParam = deviceInfo.params;
        // Written after the base init returns, so that step cannot replace these values.
        deviceParam.motionCheck = -1;
        deviceParam.autoScreenSaverDuration = -1;

        return baseMsg;
    }
}
