/*
 * Sets up per-device setting support: applyModelFeatures turns the model codes a device reports
 * into feature flags, loadWifiCredentials fills model, brand and sp from an HTTP answer, and
 * createSettingRouter picks and configures a DeviceCommandSet for the current DalterexSDK.appMode.
 * The static isCheckValidSettingItem is shared state between these calls. Only the NeoMe branch of
 * applyModelFeatures sets it false, and every createSettingRouter call sets it back to true. So
 * the value a caller sees depends on which of the two ran last.
 */
package app.camera.api;

import camera.commands.AdasAutoRecordCommandSet;
import camera.commands.AdasAutoRecordPlainCommandSet;
import camera.commands.AdasAutoRecordSetCommandSet;
import camera.commands.AdasMotionCommandSet;
import camera.commands.AutoRecordVoiceCommandSet;
import camera.commands.AutoRecordWideDynamicCommandSet;
import camera.commands.BatteryCommandSet;
import camera.commands.BatteryCommandSetAlt;
import camera.commands.BatteryOnlyCommandSet;
import camera.commands.BatteryQueryCommandSet;
import camera.commands.DeviceCommandSet;
import camera.commands.EmptyCommandSet;
import camera.commands.GuardCommandSet;
import camera.commands.MailboxRecordCommandSet;
import camera.commands.MotionCheckCommandSet;
import camera.commands.MotionPowerOffCommandSet;
import camera.commands.NvtSpecialCommandSet;
import camera.commands.ParkingCommandSet;
import camera.commands.ParkingSpecialCommandSet;
import camera.commands.SensorSpecialCommandSet;
import camera.commands.SnapshotSizeCommandSet;
import camera.commands.SpeakerParkingCommandSet;
import camera.commands.WideDynamicAdasCommandSet;
import camera.commands.WideDynamicCommandSet;

import app.config.NeoMePermission;
import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.XmlDocument;

import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;

import app.net.xml.XmlResponseHandler;

import java.util.ArrayList;

public abstract class DeviceSettingHelper {

	/**
	 * Global across all devices, not per Device; it is cleared only when a NeoMe device is
	 * detected.
	 */
	public static boolean isCheckValidSettingItem = true;

	/**
	 * NeoMe needs both codes to be present. It then installs a configured MailboxRecordCommandSet
	 * directly into dev.cmdMap and fixes cameraType to 1. Otherwise, copy support needs all three
	 * codes while eMMC needs only one, and the validity flag keeps whatever value it had.
	 */
	public static void applyModelFeatures(Device dev, ArrayList<String> models) {
		NeoMePermission.isNeoMe = models.contains("1503") && models.contains("3501");
		if (NeoMePermission.isNeoMe) {
			DalterexSDK.appMode.cameraType = 1;
			isCheckValidSettingItem = false;
			DeviceCommandSet cmdSet = new MailboxRecordCommandSet();
			cmdSet.configure(dev);
			dev.cmdMap = cmdSet;
		} else {
			dev.params.isCanCopy = models.contains("9950") && models.contains("9949") && models.contains("8018");
			dev.params.isHasEmmc = models.contains("9950");
		}
	}

	public static SocDetectInfo loadWifiCredentials(SocDetectInfo socMatch, XmlResponseHandler parser) {
		// The host is a fixed address, not taken from socMatch, so this only reaches a device on
		// that address.
		String url = String.format("http://%s/?custom=1&cmd=9090", "192.168.1.254");
		XmlDocument doc = (XmlDocument) DeviceDetector.sendHttpRequest(url, parser);
		// On a fault or an unparseable answer, socMatch keeps its earlier fields and only the
		// brand renaming below still applies.
		if (doc.isNoFault()) {
			// the answer is "model@brand" or "model@brand@sp", "NA" marks a missing part
			String value = NvtUtils.getStringValue(doc);
			if (!StringUtils.isBlank(value) && value.contains("@")) {
				// String.split drops trailing empty parts, so "A@" yields one part and is ignored.
				// Any count other than 2 or 3 leaves socMatch untouched. For "A@NA", model becomes
				// A and brand keeps its earlier value.
				String[] sp = value.split("@");
				if (sp.length == 2) {
					if (!"NA".equalsIgnoreCase(sp[0]))
						socMatch.model = sp[0];
					if (!"NA".equalsIgnoreCase(sp[1]))
						socMatch.brand = sp[1];
				} else if (sp.length == 3) {
					if (!"NA".equalsIgnoreCase(sp[0]))
						socMatch.model = sp[0];
					if (!"NA".equalsIgnoreCase(sp[1]))
						socMatch.brand = sp[1];
					if (!"NA".equalsIgnoreCase(sp[2]))
						socMatch.sp = sp[2];

					// sp stands in for a blank brand. For "X@NA@Y" with no earlier brand, the
					// result is model X, brand Y and sp Y.
					if (!StringUtils.isBlank(socMatch.sp)) {
						if (StringUtils.isBlank(socMatch.brand)) {
							socMatch.brand = socMatch.sp;
						}
					}
				}
			}
		}
		// Runs whether or not the request succeeded, so an "LDQ" brand set before this call is
		// renamed too, case-insensitively.
		if (!StringUtils.isBlank(socMatch.brand) && socMatch.brand.equalsIgnoreCase("LDQ")) {
			socMatch.brand = "LOOKING";
		}
		return socMatch;
	}

	/**
	 * The returned set is configured but not stored in dev.cmdMap here. Any appMode without its
	 * own case gets the base DeviceCommandSet.
	 */
	public static DeviceCommandSet createSettingRouter(Device dev) {
		DeviceCommandSet grp;
		isCheckValidSettingItem = true;

		switch (DalterexSDK.appMode) {
		case looking:
			grp = new BatteryOnlyCommandSet();
			break;
		case kamatto:
		case mgdvrpro:
		case feichang:
		case faimee:
			grp = new NvtSpecialCommandSet();
			break;
		case finalcamx:
		case kinta:
			grp = new MotionCheckCommandSet();
			break;
		case luzhitong:
			grp = new SensorSpecialCommandSet();
			break;
		case peztio:
		case navycrest:
			grp = new AdasAutoRecordSetCommandSet();
			break;
		case fitcamx:
			grp = new ParkingCommandSet();
			break;
		case autovue:
		case autosight:
			grp = new AutoRecordVoiceCommandSet();
			break;
		case looci:
			grp = new WideDynamicAdasCommandSet();
			break;
		case gosafe:
		case papago:
		case gocam:
			grp = new AutoRecordWideDynamicCommandSet();
			break;
		case pacam:
			grp = new ParkingSpecialCommandSet();
			break;
		case kroad:
			grp = new SpeakerParkingCommandSet();
			break;
		case wuling:
			grp = new EmptyCommandSet();
			break;
		case skycamm:
			grp = new AdasAutoRecordPlainCommandSet();
			break;
		case pioneer:
			grp = new SnapshotSizeCommandSet();
			break;
		case motocam:
			grp = new MotionPowerOffCommandSet();
			break;
		case sargo:
			grp = new AdasMotionCommandSet();
			break;
		case kycam2:
			grp = new AdasAutoRecordCommandSet();
			break;
		case xbhk:
		case kaedear:
			grp = new GuardCommandSet();
			break;
		case comcam:
			grp = new BatteryQueryCommandSet();
			break;
		case akeeyo:
			grp = new BatteryCommandSetAlt();
			break;
		case avylet:
			grp = new WideDynamicCommandSet();
			break;
		case airide:
			grp = new BatteryCommandSet();
			break;
		default:
			grp = new DeviceCommandSet();
			break;
		}
		// configure runs exactly once, on whichever set the switch picked.
		grp.configure(dev);
		return grp;
	}
}
