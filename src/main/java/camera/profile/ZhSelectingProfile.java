/*
 * Picks between BrandResolutionProfile and this profile by the device's sp. This profile builds
 * its own topic list and maps VIDEO_INV to a LAPSE_REC item. After the base setup it replaces the
 * resolution, loop duration and time-lapse choices. Several label arrays are then cleared while
 * their options arrays stay as the base set them. Device init passes through.
 */
package camera.profile;

import app.camera.params.BrandResolutionProfile;
import app.menu.ItemSpec;
import app.util3.StringUtils;
import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

public class ZhSelectingProfile extends DeviceProfile {

    public ZhSelectingProfile(Device deviceInfo) {
        super(deviceInfo);
    }

    public static DeviceProfile create(Device Device) {
        // Only a non-blank sp equal to "zh" or "zhizheng", ignoring case, yields
        // BrandResolutionProfile. A null or blank sp returns this profile.
        String sp = Device.sp;
        if (StringUtils.isNotBlank(sp) && (sp.equalsIgnoreCase("zh") || sp.equalsIgnoreCase("zhizheng"))) {
            return new BrandResolutionProfile(Device);
        }
        return new ZhSelectingProfile(Device);
    }

    @Override
    public void initCommands() {
        super.initCommands();
        // Put after the base commands, so it replaces any base entry for VIDEO_INV.
        commands.put("VIDEO_INV", new ItemSpec("LAPSE_REC"));
    }

    @Override
    public void initTopics(Device deviceInfo) {
        // No super call, so these thirteen topics are the full list added here, in this order.
        topics.add("VIDEO_LOOP");
        topics.add("VIDEO_MIC");
        topics.add("BOARD_VOICE");
        topics.add("VIDEO_DATE");
        topics.add("PHOTO_QUALITY");
        topics.add("VIDEO_SIZE");
        topics.add("VIDEO_PARAM");
        topics.add("LAPSE_REC");
        topics.add("GRA_SEN");
        topics.add("VIDEO_PAR_CAR");
        topics.add("TF_CAP");
        topics.add("SD_STATUS");
        topics.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // 视频分辨率
        List<RecordResolutionInfo> recordResolutionInfos = new ArrayList();
        RecordResolutionInfo resolution1 = new RecordResolutionInfo();
        resolution1.format = "1";
        resolution1.height = 1440;
        resolution1.width = 2560;
        resolution1.audioSample = "8000";
        resolution1.fps = "30";
        // Indexes 0 to 2 match list order and the labels set below, so index 2 is 1280x720, shown
        // as "720P".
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
        // Replaces any resolution list the base setup produced.
        deviceParam.videoGraphicQCOptions = recordResolutionInfos;

        // 分辨率的label
        deviceParam.videoGraphicQCLabels = new String[]{"1440P", "1080P", "720P"};
        // 循环录像
        deviceParam.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
        // Paired by index: option "2" shows as "3MIN".
        deviceParam.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
        // 延时拍摄帧率
        deviceParam.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        // Options and labels pair by index: "3" shows as "3SEC".
        deviceParam.timelapseRecFrameRateLabels = new String[]{"OFF", "1SEC", "2SEC", "3SEC"};

        // reset labels
        //  视频制式 TV制式
        deviceParam.displayModeLabels = null;
        // 画面曝光 flicker
        deviceParam.antiFlickerLabels = null;
        // 自动屏保时间 screenAutoSaveTime
        deviceParam.autoScreenSaverDurationLabels = null;
        // 画面曝光 movieExposure
        deviceParam.movieExposureLabels = null;
        // 拍照分辨率
        deviceParam.captureResolutionLabels = null;
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);

        return baseMsg;
    }


}
