/*
 * Configures a device's parameters for one of several brands, on top of what DeviceProfile already
 * does. initDevice runs the parent setup first and then resetTvModeParams, which writes -1 into a
 * fixed set of parameter fields; brand checks leave a few of those fields alone. initTopics
 * appends topic names to the inherited topics collection: a common set, plus extra ones for the
 * DYXC and KHJ brands. setParamOptions lets the parent fill the option tables first, then replaces
 * several of them with paired value and label arrays and a brand-specific list of recording
 * resolutions.
 */
package app.camera.params;

import app.config.OemUtils;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.libs.transport.model.BaseMsg;

import device.settings.DeviceProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; all the data it writes lives on the Device passed to each method.
 */
public class DeviceParamProfile extends DeviceProfile {

	public DeviceParamProfile(Device device) {
		super(device);
	}

	/**
	 * Returns the profile typed as the base DeviceProfile, so callers can choose a profile without
	 * depending on this subclass.
	 */
	public static DeviceProfile create(Device device){
		return new DeviceParamProfile(device);
	}

	@Override
	public void resetTvModeParams(Device mInfo) {
		// Every field listed here is set to -1 for every brand; only the fields inside the two
		// brand guards below depend on mInfo.brand.
		DeviceParamInfo mParams = mInfo.params;
		mParams.captureQuality = -1;
		mParams.movieExposure = -1;
		mParams.toneSwitch = -1;
		mParams.photoOsd = -1;
		mParams.antiFlicker = -1;
		mParams.wdrSwitch = -1;
		mParams.motionCheck = -1;
		mParams.captureResolution = -1;
		mParams.antiProtect = -1;
		mParams.displayMode = -1;
        mParams.startupVoiceSwitch = -1;
		mParams.autoPowerOffDuration = -1;
        mParams.autoScreenSaverDuration = -1;
        mParams.edogSwitch = -1;
        mParams.dmsSwitch = -1;
        mParams.gpsSyncTime = -1;
		// With brand "KHJ" the check is false, so gSensor and parkProtect keep their current
		// values; any other brand has them reset to -1.
		if (!OemUtils.isBrandIn(mInfo, "KHJ")) {
			mParams.gSensor = -1;
			mParams.parkProtect = -1;
		}

		// Both DYXC and KHJ keep timelapseRecFrameRate. DYXC is also the only brand that receives
		// frame-rate options in setParamOptions.
		if (!OemUtils.isBrandIn(mInfo, "DYXC", "KHJ")) {
			mInfo.params.timelapseRecFrameRate = -1;
		}
	}

	@Override
	public void initTopics(Device mInfo) {
		// These nine topics are added for every device; the brand checks below only add to them.
		topics.add("VIDEO_LOOP");
		topics.add("VIDEO_MIC");
		topics.add("VIDEO_DATE");
		topics.add("VIDEO_SIZE");
		topics.add("VIDEO_PARAM");
		topics.add("MONITOR_TIME");
		topics.add("TF_CAP");
		topics.add("SD_STATUS");
		topics.add("PULL_VIDEO_STATUS");

		// DYXC is matched with a direct case-insensitive comparison, while KHJ goes through
		// OemUtils.isBrandIn. Either match adds VIDEO_INV.
		if ("DYXC".equalsIgnoreCase(mInfo.brand)) {
			topics.add("VIDEO_INV");
		}

		if (OemUtils.isBrandIn(mInfo, "KHJ")) {
            topics.add("GRA_SEN");
			topics.add("VIDEO_PAR_CAR");
			topics.add("VIDEO_INV");
		}
	}

	@Override
	public void setParamOptions(Device mInfo) {
		// The parent runs first, so every assignment below overrides whatever it set for the same
		// field.
		super.setParamOptions(mInfo);

		DeviceParamInfo params = mInfo.params;

		// @formatter:off
		params.displayModeLabels = null;
		// Labels are set to null for display mode, movie exposure and timelapse frame rate; the
		// DYXC branch later sets the frame-rate labels again.
		params.movieExposureLabels = null;
		params.timelapseRecFrameRateLabels = null;

		// Each option array pairs with its label array by index. For example, option "1" is shown
		// as "60Hz", and record-duration option "2" is shown as "2MIN".
		params.antiFlickerOptions = new String[] {"0", "1"};
		params.antiFlickerLabels = new String[] {
				"50Hz", "60Hz"};

		params.recordFileDurationOptions = new String[]{"1", "2", "3"};
		params.recordFileDurationLabels = new String[]{"1MIN", "2MIN", "3MIN"};

		params.autoScreenSaverDurationOptions = new String[]{"0", "1", "2"};
        params.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "2MIN"};
		// @formatter:on

		String brand = mInfo.brand;
        // Exactly one branch of this chain runs, and it sets videoGraphicQCLabels and
        // videoGraphicQCOptions for that brand. Any brand not listed falls through to the final
        // else branch.
        if ("WJC".equalsIgnoreCase(brand)) {
            params.timelapseRecDurationOption = new String[]{"0", "1", "2"};
            params.timelapseRecDurationLabels = new String[]{"off", "12H", "24H"};

            // @formatter:off
            List<RecordResolutionInfo> recoderResolutionList = new ArrayList<RecordResolutionInfo>();
            RecordResolutionInfo entity2k = new RecordResolutionInfo();
            entity2k.format = "1";
            entity2k.height = 1440;
            entity2k.width = 2560;
            entity2k.audioSample = "8000";
            entity2k.fps = "30";
            // In every branch, each entry's index equals its position in the list and in
            // videoGraphicQCLabels. In this branch, label "1296P" at position 1 matches the
            // 2304x1296 entry with index 1.
            entity2k.index = 0;

            RecordResolutionInfo entity1296p = new RecordResolutionInfo();
            entity1296p.format = "1";
            entity1296p.height = 1296;
            entity1296p.width = 2304;
            entity1296p.audioSample = "8000";
            entity1296p.fps = "30";
            entity1296p.index = 1;

            RecordResolutionInfo entity1080p = new RecordResolutionInfo();
            entity1080p.format = "1";
            entity1080p.height = 1080;
            entity1080p.width = 1920;
            entity1080p.audioSample = "8000";
            entity1080p.fps = "30";
            entity1080p.index = 2;

            recoderResolutionList.add(entity2k);
            recoderResolutionList.add(entity1296p);
            recoderResolutionList.add(entity1080p);

            params.videoGraphicQCLabels = new String[]{"2K", "1296P", "1080P"};
            params.videoGraphicQCOptions = recoderResolutionList;
            // @formatter:on
        } else if ("DYXC".equalsIgnoreCase(brand)) {
			// The frame-rate values pair with the labels by position, so "100" is shown as
			// "10fps/s" and "0" as "off".
			params.timelapseRecFrameRateOptions = new String[]{"0", "100", "200", "500"};
			params.timelapseRecFrameRateLabels = new String[]{"off", "10fps/s", "5fps/s", "2fps/s"};

			params.timelapseRecDurationOption = new String[]{"0", "1", "2"};
			params.timelapseRecDurationLabels = new String[]{"off", "12H", "24H"};

			// @formatter:off
			List<RecordResolutionInfo> recoderResolutionList = new ArrayList<RecordResolutionInfo>();
			RecordResolutionInfo entity2k = new RecordResolutionInfo();
			entity2k.format = "1";
			entity2k.height = 1296;
			entity2k.width = 2304;
			entity2k.audioSample = "8000";
			entity2k.fps = "30";
			entity2k.index = 0;

			RecordResolutionInfo entity1080p = new RecordResolutionInfo();
			entity1080p.format = "1";
			entity1080p.height = 1080;
			entity1080p.width = 1920;
			entity1080p.audioSample = "8000";
			entity1080p.fps = "30";
			entity1080p.index = 1;

			recoderResolutionList.add(entity2k);
			recoderResolutionList.add(entity1080p);

			// This branch has two entries, so its label array has two items, not the three used by
			// the other branches.
			params.videoGraphicQCLabels = new String[]{"2K", "1080P"};
			params.videoGraphicQCOptions = recoderResolutionList;
			// @formatter:on
		} else if("R306".equalsIgnoreCase(brand)) {
			// @formatter:off
			List<RecordResolutionInfo> recoderResolutionList = new ArrayList<RecordResolutionInfo>();
			RecordResolutionInfo entity1080p = new RecordResolutionInfo();
			entity1080p.format = "1";
			entity1080p.height = 1440;
			entity1080p.width = 2560;
			entity1080p.audioSample = "8000";
			entity1080p.fps = "30";
			// The variable names do not match the sizes they hold. Here "entity1080p" holds
			// 2560x1440, and its label, taken by position, is "2K".
			entity1080p.index = 0;

			RecordResolutionInfo entity720p = new RecordResolutionInfo();
			entity720p.format = "1";
			entity720p.height = 1080;
			entity720p.width = 1920;
			entity720p.audioSample = "8000";
			entity720p.fps = "30";
			entity720p.index = 1;

			RecordResolutionInfo entityVga = new RecordResolutionInfo();
			entityVga.format = "1";
			entityVga.height = 720;
			entityVga.width = 1080;
			entityVga.audioSample = "8000";
			entityVga.fps = "30";
			entityVga.index = 2;

			recoderResolutionList.add(entity1080p);
			recoderResolutionList.add(entity720p);
			recoderResolutionList.add(entityVga);

			params.videoGraphicQCLabels = new String[]{"2K", "1080P", "720P"};
			params.videoGraphicQCOptions = recoderResolutionList;
			// @formatter:on
		} else {
            // @formatter:off
            List<RecordResolutionInfo> recoderResolutionList = new ArrayList<RecordResolutionInfo>();
            RecordResolutionInfo entity2k = new RecordResolutionInfo();
            entity2k.format = "1";
            entity2k.height = 1440;
            entity2k.width = 2560;
            entity2k.audioSample = "8000";
            entity2k.fps = "30";
            entity2k.index = 0;

            RecordResolutionInfo entity1080p = new RecordResolutionInfo();
            entity1080p.format = "1";
            entity1080p.height = 1080;
            entity1080p.width = 1920;
            entity1080p.audioSample = "8000";
            entity1080p.fps = "30";
            entity1080p.index = 1;

            RecordResolutionInfo entity720p = new RecordResolutionInfo();
            entity720p.format = "1";
            entity720p.height = 720;
            entity720p.width = 1080;
            entity720p.audioSample = "8000";
            entity720p.fps = "30";
            entity720p.index = 2;

            recoderResolutionList.add(entity2k);
            recoderResolutionList.add(entity1080p);
            recoderResolutionList.add(entity720p);

            params.videoGraphicQCLabels = new String[]{"2K", "1080P", "720P"};
            params.videoGraphicQCOptions = recoderResolutionList;
            // @formatter:on
        }

		//XHF osd text options
		if ("XHF".equalsIgnoreCase(brand)) {
			// @formatter:off
			params.videoOsdItemOptions = new String[] {"0", "1", "2"};
			// XHF is not named in the resolution chain above, so an XHF device gets the default
			// three resolutions and, in addition, these three OSD options.
			params.videoOsdItemLabels = new String[] {"OFF", "Date",
					"Time and Logo"};
			// @formatter:on
		}
	}

	/**
	 * The parent's BaseMsg is returned unchanged. resetTvModeParams runs after the parent, so any
	 * value the parent assigned to those fields becomes -1 again.
	 */
	@Override
	public BaseMsg initDevice(Device mInfo) {
		BaseMsg ret = super.initDevice(mInfo);

		resetTvModeParams(mInfo);

		return ret;
	}
}
