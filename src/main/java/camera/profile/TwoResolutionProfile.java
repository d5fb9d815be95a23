/*
 * Profile with two fixed video resolutions, 1920x1080 and 1280x720, plus 50/60 Hz anti-flicker and
 * time-lapse duration choices, all set after the base option setup. Reset marks display mode,
 * motion check, auto power off and capture quality with -1 and hides the TV_MODE topic, without
 * running the base reset. Commands, topics and device init come from the base unchanged.
 */
package camera.profile;

import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 2. two resolution, 1080/720
 */
public class TwoResolutionProfile extends DeviceProfile {

    public TwoResolutionProfile(Device deviceInfo) {
        super(deviceInfo);
    }
    
    public static DeviceProfile create(Device Device) {
        return new TwoResolutionProfile(Device);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.displayMode = -1;
        // The TV mode item is both marked -1 and listed in hideMenuTopic.
        hideMenuTopic.add("TV_MODE");
        deviceParam.motionCheck = -1;
        deviceParam.autoPowerOffDuration = -1;
        deviceParam.captureQuality = -1;
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;

        // fill antiFlicker
        deviceParam.antiFlickerOptions = new String[]{"50", "60"};
        deviceParam.antiFlickerLabels = new String[]{"50Hz", "60Hz"};

        // fill videoGraphicQC
        List<RecordResolutionInfo> recordResolutionInfos = new ArrayList();
        RecordResolutionInfo resolution1 = new RecordResolutionInfo();
        resolution1.format = "1";
        resolution1.height = 1080;
        resolution1.width = 1920;
        resolution1.audioSample = "8000";
        resolution1.fps = "30";
        // Index follows list and label order, so index 1 is 1280x720, labelled "720P 1280x720".
        resolution1.index = 0;

        RecordResolutionInfo resolution2 = new RecordResolutionInfo();
        resolution2.format = "1";
        resolution2.height = 720;
        resolution2.width = 1280;
        resolution2.audioSample = "8000";
        resolution2.fps = "30";
        resolution2.index = 1;

        recordResolutionInfos.add(resolution1);
        recordResolutionInfos.add(resolution2);

        deviceParam.videoGraphicQCOptions = recordResolutionInfos;
        deviceParam.videoGraphicQCLabels = new String[]{"1080FHD 1920x1080", "720P 1280x720"};

        // Options and labels pair by index: "3" shows as "48H".
        deviceParam.timelapseRecDurationOption = new String[]{"0", "1", "2", "3"};
        deviceParam.timelapseRecDurationLabels = new String[]{"1H", "6H", "24H", "48H"};
    }
}
