/*
 * Profile for a series of models. It marks a long list of settings with -1, builds a short topic
 * list of its own and clears several label arrays. For the listed models it also fills
 * anti-flicker, loop duration, screen saver and three video resolutions. initDevice runs the base
 * init and then resetTvModeParams, so the -1 markers are written after anything the base init
 * stores in those fields. The switch in setParamOptions compares the model exactly, including
 * case.
 */
package camera.profile;

import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class ModelSwitchProfile extends DeviceProfile {

    public ModelSwitchProfile(Device deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        // Does not call super, so only the fields listed here change.
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.captureQuality = -1;
        deviceParam.movieExposure = -1;
        deviceParam.toneSwitch = -1;
        deviceParam.photoOsd = -1;
        deviceParam.antiFlicker = -1;
        deviceParam.wdrSwitch = -1;//support wdr
        deviceParam.motionCheck = -1;
        deviceParam.gSensor = -1;
        deviceParam.parkProtect = -1;
        deviceParam.timelapseRecFrameRate = -1;
        deviceParam.captureResolution = -1;
        deviceParam.captureQuality = -1;
        deviceParam.antiProtect = -1;
        deviceParam.displayMode = -1;
        deviceParam.startupVoiceSwitch = -1;
        deviceParam.autoPowerOffDuration = -1;
        deviceParam.autoScreenSaverDuration = -1;
        deviceParam.edogSwitch = -1;
        deviceParam.dmsSwitch = -1;
        deviceParam.gpsSyncTime = -1;
    }

    @Override
    public void initTopics(Device deviceInfo) {
        // Does not call super, so these eight topics are the whole list added here.
        topics.add("VIDEO_LOOP");
        topics.add("VIDEO_MIC");
        topics.add("VIDEO_DATE");
        topics.add("VIDEO_SIZE");
        topics.add("VIDEO_PARAM");
        topics.add("TF_CAP");
        topics.add("SD_STATUS");
        topics.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        // modelSwitch
        DeviceParamInfo deviceParam = deviceInfo.params;

        // reset labels
        //  视频制式 TV制式
        deviceParam.displayModeLabels = null;
        // 画面曝光 flicker
        deviceParam.antiFlickerLabels = null;
        // 自动屏保时间 screenAutoSaveTime
        deviceParam.autoScreenSaverDurationLabels = null;
        // 画面曝光 movieExposure
        deviceParam.movieExposureLabels = null;
        // 延时拍摄
        deviceParam.timelapseRecFrameRateLabels = null;

        // The model must be non-null, since switching on a null String throws
        // NullPointerException. Unmatched models, including other letter cases, reach default and
        // keep the base arrays, with the labels above cleared.
        switch (deviceInfo.model) {
            // This case has no break, so f730x gets capture resolution choices and then falls into
            // the shared settings below.
            case "f730x":
                deviceParam.captureResolutionOptions = new String[]{"0", "1", "2", "3", "4", "5"};
                deviceParam.captureResolutionLabels = new String[]{"VGA", "1.3M", "2M", "3M", "5M", "8M"};
            case "f965x":
            case "f995x":
            case "f965s":
            case "f965w":
            case "f985x":
            case "f976x":
            case "f985w":
                // Every listed model, plus f730x by fall-through, gets these same arrays.
                deviceParam.antiFlickerOptions = new String[]{"0", "1"};
                deviceParam.antiFlickerLabels = new String[]{"50Hz", "60Hz"};
                deviceParam.recordFileDurationOptions = new String[]{"1", "2", "3"};
                deviceParam.recordFileDurationLabels = new String[]{"1MIN", "2MIN", "3MIN"};
                // Paired by index: "0" shows as "off" and "2" as "2MIN".
                deviceParam.autoScreenSaverDurationOptions = new String[]{"0", "1", "2"};
                deviceParam.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "2MIN"};

                // fill videoGraphicQC
                List<RecordResolutionInfo> recordResolutionInfos = new ArrayList();
                RecordResolutionInfo resolution1 = new RecordResolutionInfo();
                resolution1.format = "1";
                resolution1.height = 1440;
                resolution1.width = 2560;
                resolution1.audioSample = "8000";
                resolution1.fps = "30";
                // Each entry's index equals its list position and the position of its label below,
                // so index 1 is 2304x1296, labelled "1296P".
                resolution1.index = 0;

                RecordResolutionInfo resolution2 = new RecordResolutionInfo();
                resolution2.format = "1";
                resolution2.height = 1296;
                resolution2.width = 2304;
                resolution2.audioSample = "8000";
                resolution2.fps = "30";
                resolution2.index = 1;

                RecordResolutionInfo resolution3 = new RecordResolutionInfo();
                resolution3.format = "1";
                resolution3.height = 1080;
                resolution3.width = 1920;
                resolution3.audioSample = "8000";
                resolution3.fps = "30";
                resolution3.index = 2;

                recordResolutionInfos.add(resolution1);
                recordResolutionInfos.add(resolution2);
                recordResolutionInfos.add(resolution3);

                deviceParam.videoGraphicQCLabels = new String[]{"2K", "1296P", "1080P"};
                deviceParam.videoGraphicQCOptions = recordResolutionInfos;
            // The shared case also falls through to here, where break ends the switch.
            default:
                break;
        }
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);
        // Runs after the base init, so these -1 values are the last ones written by initDevice.
        resetTvModeParams(deviceInfo);
        return baseMsg;
    }
}
