/*
 * Profile with three fixed video resolutions, 2560x1440, 1920x1080 and 1280x720, set for every
 * model, plus loop duration and time-lapse choices. The V6 model also gets screen saver and
 * voltage choices. It adds three topics to the base topics and marks four settings with -1 on
 * reset, without running the base reset. Commands and device init pass through.
 */
package camera.profile;

import app.util3.StringUtils;
import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.3Resolution, 1440/1080/720
 */
public class ThreeResolutionProfile extends DeviceProfile {

    public ThreeResolutionProfile(Device Device) {
        super(Device);
    }

    public static DeviceProfile create(Device deviceInfo) {
        return new ThreeResolutionProfile(deviceInfo);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        // Does not call super, so the base reset does not run for this profile.
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.displayMode = -1;
        deviceParam.captureResolution = -1;
        deviceParam.movieExposure = -1;
        deviceParam.motionCheck = -1;
    }

    @Override
    public void initCommands() {
        super.initCommands();
    }

    @Override
    public void initTopics(Device deviceInfo) {
        super.initTopics(deviceInfo);
        topics.add("VIDEO_PAR_VSIX");
        topics.add("MONITOR_TIME");
        topics.add("VOLTAGE_PRO");
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
        deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "2MIN", "3MIN"};

        // timelapseRecFrameRate
        deviceParam.timelapseRecFrameRateOptions = new String[]{"0", "200", "500", "1000"};
        deviceParam.timelapseRecFrameRateLabels = new String[]{"off", "5fps", "2fps", "1fps"};

        // only for V6
        String model = deviceInfo.getModel();
        // The blank check comes first, and equalsIgnoreCase lets "v6" match too.
        if (StringUtils.isNotBlank(model) && model.equalsIgnoreCase("V6")) {
            deviceParam.autoScreenSaverDurationOptions = new String[]{"0", "1", "2", "3", "4"};
            deviceParam.autoScreenSaverDurationLabels = new String[]{"off", "10SEC", "30SEC", "1MIN", "2MIN"};
            // Voltage options and labels pair by index: "4" shows as "12.5V".
            deviceParam.voltageOptions = new String[]{"0", "1", "2", "4"};
            deviceParam.voltageLabels = new String[]{"11.8V", "12V", "12.2V", "12.5V"};
        }

        // fill videoGraphicQC
        List<RecordResolutionInfo> recordResolutionInfos = new ArrayList();
        RecordResolutionInfo resolution1 = new RecordResolutionInfo();
        resolution1.format = "1";
        resolution1.height = 1440;
        resolution1.width = 2560;
        resolution1.audioSample = "8000";
        resolution1.fps = "30";
        // Indexes 0 to 2 follow list order and label order, so index 0 is 2560x1440, shown as
        // "2K".
        resolution1.index = 0;

        RecordResolutionInfo resolution2 = new RecordResolutionInfo();
        resolution2.format = "1";
        resolution2.height = 1080;
        resolution2.width = 1920;
        resolution2.audioSample = "8000";
        resolution2.fps = "30";
        resolution2.index = 1;

        RecordResolutionInfo resolution3 = new RecordResolutionInfo();
        resolution3.format = "1";
        resolution3.height = 720;
        resolution3.width = 1280;
        resolution3.audioSample = "8000";
        resolution3.fps = "30";
        resolution3.index = 2;

        recordResolutionInfos.add(resolution1);
        recordResolutionInfos.add(resolution2);
        recordResolutionInfos.add(resolution3);

        deviceParam.videoGraphicQCLabels = new String[]{"2K", "1080P", "720P"};
        // Set unconditionally, so every model using this profile gets these three choices in place
        // of the base arrays.
        deviceParam.videoGraphicQCOptions = recordResolutionInfos;
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);

        return baseMsg;
    }
}
