/*
 * Profile for KY-branded devices and a few named models. On reset it marks display mode, motion
 * check and exposure with -1 and hides the TV_MODE menu topic. It adds AUTO_SHUTDOWN, and
 * TIME_ZONE for one model, to the base topics. setParamOptions layers model-specific option arrays
 * over the base ones. Its blocks run in sequence and each can overwrite earlier values, so a
 * device that matches several ends with the last matching block's arrays.
 */
package camera.profile;

import app.config.OemUtils;
import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;

import java.util.ArrayList;
import java.util.List;

public class KyProfile extends DeviceProfile {

    public KyProfile(Device Device) {
        super(Device);
    }

    public static DeviceProfile create(Device deviceInfo) {
        return new KyProfile(deviceInfo);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.displayMode = -1;
        // Besides the -1 value, the TV mode topic goes into hideMenuTopic, so marking and hiding
        // happen together.
        hideMenuTopic.add("TV_MODE");
        deviceParam.motionCheck = -1;
        deviceParam.movieExposure = -1;
    }

    @Override
    public void initCommands() {
        super.initCommands();
    }

    @Override
    public void initTopics(Device deviceInfo) {
        super.initTopics(deviceInfo);
        topics.add("AUTO_SHUTDOWN");
        // Only "MT35B HW" gets the time zone topic, although MT50D also gets time zone options
        // below.
        if ("MT35B HW".equalsIgnoreCase(deviceInfo.model)) {
            topics.add("TIME_ZONE");
        }
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // Brand and model are compared ignoring case. A null brand or model simply fails the
        // match.
        if ("KY".equalsIgnoreCase(deviceInfo.brand)) {
            if ("MT53".equalsIgnoreCase(deviceInfo.model) || "MT31D".equalsIgnoreCase(deviceInfo.model)) {
                deviceParam.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
                deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
            }
        }

        // Applies to these two models whatever the brand is.
        if ("MT35B HW".equalsIgnoreCase(deviceInfo.model) || "MT50D".equalsIgnoreCase(deviceInfo.model)) {
            // timeZone
            deviceParam.timeZoneOptions = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
            deviceParam.timeZoneLabels = new String[]{"GMT -12", "GMT -11", "GMT -10", "GMT -9", "GMT -8", "GMT -7", "GMT -6", "GMT -5", "GMT -4", "GMT -3", "GMT -2", "GMT -1", "GMT 0", "GMT +1", "GMT +2", "GMT +3", "GMT +4", "GMT +5", "GMT +6", "GMT +7", "GMT +8", "GMT +9", "GMT +10", "GMT +11", "GMT +12"};
            deviceParam.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
            deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
            deviceParam.autoScreenSaverDurationOptions = new String[]{"60", "120", "180"};
            deviceParam.autoScreenSaverDurationLabels = new String[]{"1MIN", "2MIN", "3MIN"};
        }

        // Runs last, so a KY MT56 ends with these duration arrays and a single 1080P resolution
        // choice.
        if (OemUtils.isBrandIn(deviceInfo, "KY") && OemUtils.isModelIn(deviceInfo, "MT56")) {
            deviceParam.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
            deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
            List<RecordResolutionInfo> recordResolutionInfos = new ArrayList();
            RecordResolutionInfo resolution = new RecordResolutionInfo();
            resolution.format = "1";
            resolution.height = 1080;
            resolution.width = 1920;
            resolution.audioSample = "8000";
            resolution.fps = "30";
            // Index 0 matches this entry's position in the list and the single label "1080P".
            resolution.index = 0;
            recordResolutionInfos.add(resolution);
            deviceParam.videoGraphicQCOptions = recordResolutionInfos;
            deviceParam.videoGraphicQCLabels = new String[]{"1080P"};
        }
    }
}
