/*
 * Turns XML replies from a device's settings commands into option lists and current values on
 * DeviceParamInfo and on items of the SDK's static setting table. applyMenuOptions reads a menu
 * document that pairs each Cmd with its options, stores index and label arrays, and records state
 * in settingCmdSet and parkModeFallback. applyQueryResult then reads flat cmd/value pairs and
 * turns most values into positions within those arrays, so it should run after the menu has been
 * parsed. Every command id is classified through containsCmd, which checks the device's ItemSpec
 * settings map and then the api's built-in cmdCode. The remaining methods fill free-text setting
 * items and the record-resolution list.
 */
package app.filelist;

import app.camera.api.DeviceSettingHelper;
import app.camera.api.NvtUtils;

import app.config.NeoMePermission;
import app.config.OemUtils;

import app.util3.StringUtils;

import android.text.TextUtils;
import android.util.Log;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.XmlDocument;

import app.detect.SettingsTable;
import app.detect.SettingItem;

import app.menu.ItemSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static com.dalterex.app.core.custom.api.AbsApi.*;

public class NvtConfigHelper {
	/**
	 * Command ids from the last applyMenuOptions call, plus four that are always added. When
	 * DeviceSettingHelper.isCheckValidSettingItem is set, applyQueryResult skips any id not in
	 * this set.
	 */
	public final Set settingCmdSet = new HashSet();
	/**
	 * Set by applyMenuOptions when the "3101" menu holds park-mode options instead of an on/off
	 * pair. applyQueryResult then reads Config_Parking_Guard as a park-mode index instead of
	 * parkProtect.
	 */
	public boolean parkModeFallback = false;

	/**
	 * Builds a new map on every call, from device language codes to display names. Several codes
	 * share a name (RU/RUS, TR/TUR, POL/PL), and lookups are case-sensitive, so "fr" would not
	 * match "FR".
	 */
	public static Map getLanguageNames() {
		Map language = new HashMap();
		language.put("EN", "English");
		language.put("FR", "Français");
		language.put("ES", "Español");
		language.put("PO", "Português");
		language.put("DE", "Deutsch");
		language.put("IT", "Italiano");
		language.put("SC", "简体中文");
		language.put("TC", "繁體中文");
		language.put("RU", "Русский");
		language.put("RUS", "Русский");
		language.put("JP", "日本語");
		language.put("KR", "한국어");
		language.put("POL", "Polski");
		language.put("CZ", "Česky");
		language.put("SK", "Slovenský");
		language.put("HU", "Hungarian");
		language.put("NL", "Nederlands");
		language.put("SVE", "Dansk");
		language.put("HE", "תירבע הפש");
		language.put("VN", "ViệtName");
		language.put("TR", "türkçe");
		language.put("TUR", "türkçe");
		language.put("UA", "Українська");
		language.put("FI", "Suomi");
		language.put("PL", "Polski");
		language.put("CS", "Česko");
		language.put("AR", "اللغة العربية");
		language.put("TH", "ภาษาไทย");
		language.put("MS", "Bahasa Melayu");
		return language;
	}

	/**
	 * Reads a menu document shaped as root, then one node per command holding a Cmd and a
	 * MenuList. Each command's options become parallel index and label arrays, routed to a field
	 * chosen by the else-if chain below.
	 */
	public void applyMenuOptions(Device device, DeviceParamInfo deviceParams, Document xdoc) {
		NodeList list = xdoc.getChildNodes();
		// An empty document leaves every field, including settingCmdSet and parkModeFallback, as
		// it was.
		if (list.getLength() <= 0) {
			return;
		}
		// Only the first top-level child is treated as the root, so any later top-level nodes are
		// ignored.
		NodeList list2 = list.item(0).getChildNodes();
		Map map = new HashMap();
		for (int j = 0; j < list2.getLength(); j++) {
			NodeList list3 = list2.item(j).getChildNodes();
			// cmdId resets for each command node. A MenuList that appears before its Cmd is
			// therefore stored under "". A repeated Cmd overwrites the earlier entry in the
			// HashMap.
			String cmdId = "";
			for (int k = 0; k < list3.getLength(); k++) {
				Node item = list3.item(k);
				if ("Cmd".equals(item.getNodeName())) {
					cmdId = item.getTextContent();
				} else if ("MenuList".equals(item.getNodeName())) {
					map.put(cmdId, item);
				}
			}
		}

		// Cleared and refilled on every parse, so ids from an earlier menu do not carry over. The
		// four added commands pass the applyQueryResult filter even when the menu does not list
		// them.
		settingCmdSet.clear();
		settingCmdSet.addAll(map.keySet());
		settingCmdSet.add(Config_Video_RecordResolution.cmdCode);
		settingCmdSet.add(Media_Play_GetCameraNum.cmdCode);
		settingCmdSet.add(Media_Play_SwitchCamera.cmdCode);
		settingCmdSet.add(Config_UNIT_SPEED.cmdCode);

		// Reset before the loop; only the "3101" branch sets it again.
		parkModeFallback = false;

		// settings stays null when the device has no cmdMap. containsCmd then compares against
		// each api's cmdCode only.
		Map settings = null;
		if (device.cmdMap != null) {
			settings = device.cmdMap.getSettings();
		}

		Log.v("NvtConfigHelper", "mapIterator***:" + map.size());
		// HashMap iteration order is unspecified, so commands are not handled in document order.
		// Each entry writes its own fields, so the order only matters if two keys route to the
		// same field.
		for (Iterator entryIterator = map.entrySet().iterator(); entryIterator.hasNext(); ) {
			Entry entry = (Entry) entryIterator.next();
			NodeList list3 = ((Node) entry.getValue()).getChildNodes();
			List names = new ArrayList();
			List indexs = new ArrayList();
			for (int k = 0; k < list3.getLength(); ++k) {
				Node item = list3.item(k);
				if ("Option".equals(item.getNodeName())) {
					NodeList list4 = item.getChildNodes();
					// idx restarts at 0 for each Option. A negative Index makes the Id nodes that
					// follow it in the same Option be skipped.
					int idx = 0;
					for (int m = 0; m < list4.getLength(); ++m) {
						Node option = list4.item(m);
						if ("Index".equals(option.getNodeName())) {
							// Integer.parseInt throws NumberFormatException on a non-numeric
							// Index, which ends the whole parse.
							idx = Integer.parseInt(option.getTextContent());
						} else if (idx >= 0 && "Id".equals(option.getNodeName())) {
							String id = option.getTextContent();
							// Blank or "OPTION_NOT_SUPPORT" ids are dropped from both lists
							// together, which keeps index and label aligned position by position.
							if(!StringUtils.isBlank(id) && !id.equalsIgnoreCase("OPTION_NOT_SUPPORT")){
								names.add(id);
								indexs.add(String.valueOf(idx));
							}
							Log.v("NvtConfigHelper", "mapIterator===" + (String) entry.getKey() + "  index:" + idx + "=" + option.getTextContent());
						}
					}
				}
			}

			// optionNameArray carries the Index strings and optionValueArray carries the Id
			// labels. Both arrays have the same length.
			String[] optionNameArray = (String[]) indexs.toArray(new String[indexs.size()]);
			String[] optionValueArray = (String[]) names.toArray(new String[names.size()]);


			// A menu of exactly OFF then ON is treated as a plain switch and stores no arrays, so
			// it never reaches the later branches or the setting table. The two parking commands
			// are exempt and fall through to their own branches.
			if (optionValueArray.length == 2 && optionValueArray[0].equalsIgnoreCase("OFF")
					&& optionValueArray[1].equalsIgnoreCase("ON") && !containsCmd(settings, Config_Parking_RecFrame, (String) entry.getKey())
					&& !containsCmd(settings, Config_Parking_Sensor, (String) entry.getKey())) {
				continue;
			} else if (containsCmd(settings, Config_Snapshot_ImageSize, (String) entry.getKey())) {
				deviceParams.captureResolutionOptions = optionNameArray;
				deviceParams.captureResolutionLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_FileDuration, (String) entry.getKey())) {
				deviceParams.recordFileDurationOptions = optionNameArray;
				deviceParams.recordFileDurationLabels = optionValueArray;
				// In this app mode the first "off" duration is removed, but only when it is not
				// the sole option. For example, labels [off,1min,3min] with indexes [0,1,2] become
				// [1min,3min] with [1,2]. The fields are rebuilt from the shortened lists.
				if (DalterexSDK.appMode == AppMode.fitcamx) {
					for (int i = 0; i < optionNameArray.length; i++) {
						if (optionValueArray[i].equalsIgnoreCase("off")) {
							if (optionValueArray.length - 1 > 0) {
								indexs.remove(i);
								names.remove(i);
								deviceParams.recordFileDurationOptions = (String[]) indexs.toArray(new String[indexs.size()]);
								deviceParams.recordFileDurationLabels = (String[]) names.toArray(new String[names.size()]);
							}
							break;
						}
					}
				}
			} else if (containsCmd(settings, Config_Video_Exposure, (String) entry.getKey())) {
				deviceParams.movieExposureOptions = optionNameArray;
				deviceParams.movieExposureLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Snapshot_SensorLevel, (String) entry.getKey())) {
				deviceParams.gSensorOptions = optionNameArray;
				// In this app mode the LOW/MED/HIGH labels are passed to
				// StringUtils.replaceIgnoreCase for the L_SENS/M_SENS/H_SENS keys before the
				// labels are stored.
				if (OemUtils.isAppMode(AppMode.avylet)) {
					StringUtils.replaceIgnoreCase(optionValueArray,
						new String[]{"LOW",
							"MED",
							"HIGH",}, new String[]{"L_SENS",
							"M_SENS",
							"H_SENS",});
				}
				deviceParams.gSensorLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Parking_Sensor, (String) entry.getKey())) {
				deviceParams.parkingSensorOptions = optionNameArray;
				if (!OemUtils.isAppMode(AppMode.iiwey, AppMode.alltotive)) {
					// Numeric sensor labels are rewritten to words unless the second label already
					// reads "low". For example, [0,1,2,3] becomes [off,low,middle,high]. Labels
					// outside 0–3 are left unchanged.
					if (optionValueArray.length > 1 && !"low".equalsIgnoreCase(optionValueArray[1])) {
						for (int i = 0; i < optionValueArray.length; i++) {
							String optionValue = optionValueArray[i];
							if ("0".equals(optionValue)) {
								optionValueArray[i] = "off";
							} else if ("1".equals(optionValue)) {
								optionValueArray[i] = "low";
							} else if ("2".equals(optionValue)) {
								optionValueArray[i] = "middle";
							} else if ("3".equals(optionValue)) {
								optionValueArray[i] = "high";
							}
						}
					}
				}
				deviceParams.parkingSensorLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_DisplayMode, (String) entry.getKey())) {
				deviceParams.displayModeOptions = optionNameArray;
				deviceParams.displayModeLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Parking_DurationLimit, (String) entry.getKey())) {
				// The label field is assigned before the loop edits optionValueArray. Because it
				// is the same array object, the edits still show in timelapseRecDurationLabels.
				// For example, "Timelapse30s" ends up as "30s".
				deviceParams.timelapseRecDurationOption = optionNameArray;
				deviceParams.timelapseRecDurationLabels = optionValueArray;
				if (optionValueArray.length > 0) {
					for (int i = 0; i < optionValueArray.length; i++) {
						if (optionValueArray[i].startsWith("Timelapse")) {
							optionValueArray[i] = optionValueArray[i].replace("Timelapse", "");
						}
						if(OemUtils.isAppMode(AppMode.gaadicam)){
							if (optionValueArray[i].equals("longtime")) {
								optionValueArray[i] = "Max.Time";
							}
						}
					}
				}

			} else if (containsCmd(settings, Config_Parking_RecFrame, (String) entry.getKey())) {
				deviceParams.timelapseRecFrameRateOptions = optionNameArray;
				deviceParams.timelapseRecFrameRateLabels = optionValueArray;
			}else if (containsCmd(settings, Config_Volgate_level, (String) entry.getKey())) {

				// This branch fills only the labels and leaves voltageOptions untouched.
				deviceParams.voltageLabels = optionValueArray;
			}else if (containsCmd(settings, Config_Volgate_level_items, (String) entry.getKey())) {

				deviceParams.voltageOptions = optionNameArray;
				deviceParams.voltageLabels = optionValueArray;
			} else if (containsCmd(settings, Config_format_type, (String) entry.getKey())) {
				deviceParams.formateTypeOptions = optionNameArray;
				deviceParams.formateTypeLabels = optionValueArray;
			}else if (containsCmd(settings, Config_format_time_duration, (String) entry.getKey())) {
				deviceParams.formateTimeDurationOptions = optionNameArray;
				deviceParams.formateTimeDurationLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Dev_WorkMode, (String) entry.getKey())) {
				deviceParams.devWorkModeOptions = optionNameArray;
				deviceParams.devWorkModeLabels = optionValueArray;
			} else if (containsCmd(settings, Media_Play_SwitchCamera, (String) entry.getKey())) {
				// An empty camera menu is ignored, so camNumOptions keeps its earlier value or the
				// default set in applyQueryResult.
				if (optionNameArray.length > 0) {
					deviceParams.camNumOptions = optionNameArray;
					deviceParams.camNumLabels = optionValueArray;
				}
			} else if (containsCmd(settings, Config_Microphone_Record_Sentivity, (String) entry.getKey())) {
				deviceParams.micSensitivityOptions = optionNameArray;
				deviceParams.micSensitivityLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Parking_Mode, (String) entry.getKey())) {
				deviceParams.parkModeOptions = optionNameArray;
				// Same aliasing as the duration branch: the loops below change parkModeLabels
				// through the shared array.
				deviceParams.parkModeLabels = optionValueArray;
				if (optionValueArray.length > 0 && OemUtils.isAppMode(AppMode.gaadicam)) {
					for (int i = 0; i < optionValueArray.length; i++) {
						if (optionValueArray[i].equals("off")) {
							optionValueArray[i] = "poweroff";
						}
					}
				}
				if (optionValueArray.length > 0) {
					// The SLEEP/TIMELAPSE/NORMALREC labels are replaced with localized text only
					// for these app modes, a device whose SP matches "ARK", and a non-overseas
					// app.
					if (OemUtils.isAppMode(AppMode.papago, AppMode.gocam)
						&& OemUtils.isSpIn(device, "ARK")
						&& !AppInfo.isOverseas()) {
						StringUtils.replaceIgnoreCase(optionValueArray, new String[]{"SLEEP", "TIMELAPSE", "NORMALREC"},
							new String[]{"休眠模式", "缩时录像模式", "正常录像模式"});
					}
				}
			} else if (containsCmd(settings, Config_Video_ENC, (String) entry.getKey())) {
				// This branch and several below write to device.params rather than the
				// deviceParams argument.
				device.params.videoEncodeOptions = optionNameArray;
				device.params.videoEncodeLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_FILE_FORMAT, (String) entry.getKey())) {
				device.params.videoFileFormatOptions = optionNameArray;
				device.params.videoFileFormatLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Device_ScreenLight, (String) entry.getKey())) {
				device.params.screenLightOptions = optionNameArray;
				device.params.screenLightLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Device_ScreenSaverDuration, (String) entry.getKey())) {
				device.params.autoScreenSaverDurationOptions = optionNameArray;
				// In this app mode a two-option screen-saver menu shows fixed %-wrapped label keys
				// instead of the device's labels.
				if (OemUtils.isAppMode(AppMode.gaadicam) && optionValueArray.length == 2) {
					device.params.autoScreenSaverDurationLabels = new String[]{"%Always ON%", "%Auto OFF after 1 Minute%"};
				} else {
					device.params.autoScreenSaverDurationLabels = optionValueArray;
				}
			} else if (containsCmd(settings, Basic_Device_SetTheme, (String) entry.getKey())) {
				device.params.themeOptions = optionNameArray;
				device.params.themeLabels = optionValueArray;
			} else if (containsCmd(settings, Config_ALARM_ADAS_ITEMS, (String) entry.getKey())) {
				device.params.adasItemOptions = optionNameArray;
				device.params.adasItemLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Voice_SpeakerLevel, (String) entry.getKey())) {
				device.params.voiceSpeakerOptions = optionNameArray;
				device.params.voiceSpeakerLabels = optionValueArray;
			} else if (containsCmd(settings, Config_PowerOff_Delay, (String) entry.getKey())) {
				device.params.autoPowerOffDurationOptions = optionNameArray;
				device.params.autoPowerOffDurationLabels = optionValueArray;
			} else if (containsCmd(settings, Config_UNIT_SPEED, (String) entry.getKey())) {
				device.params.speedUnitOptions = optionNameArray;
				device.params.speedUnitLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_Watermark_Items, (String) entry.getKey())) {
				device.params.videoOsdItemOptions = optionNameArray;
				device.params.videoOsdItemLabels = optionValueArray;
			} else if ("3101".equals(entry.getKey())) {
				if (optionValueArray.length == 2 && (optionValueArray[0].equalsIgnoreCase("ON") || optionValueArray[1].equalsIgnoreCase("ON"))) {
					Logger.logVerbose("NvtConfigHelper", "is Config_Parking_Guard");
				} else {
					Logger.logVerbose("NvtConfigHelper", "is Config_Parking_Mode 3101");
					deviceParams.parkModeOptions = optionNameArray;
					deviceParams.parkModeLabels = optionValueArray;
					parkModeFallback = true;
				}
			} else if (containsCmd(settings, Config_Video_Play_SlowMotion, (String) entry.getKey())) {
				deviceParams.slowMotionPlayOptions = optionNameArray;
				deviceParams.slowMotionPlayLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Motion_Detect, (String) entry.getKey())) {
				deviceParams.motionDetectOptions = optionNameArray;
				deviceParams.motionDetectLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Driving_Fatigue, (String) entry.getKey())) {
				deviceParams.drivingFatigueDurationOptions = optionNameArray;
				deviceParams.drivingFatigueDurationLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_bitRate, (String) entry.getKey())) {
				deviceParams.bitRateOptions = optionNameArray;
				deviceParams.bitRateLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Video_color, (String) entry.getKey())) {
				deviceParams.videoColorOptions = optionNameArray;
				deviceParams.videoColorLabels = optionValueArray;
			} else if (containsCmd(settings, Config_Snapshot_ImageQuality, (String) entry.getKey())) {
				deviceParams.captureQualityOptions = optionNameArray;
				deviceParams.captureQualityLabels = optionValueArray;
			} else if (containsCmd(settings, Config_ANTI_FLICKER, (String) entry.getKey())) {
				deviceParams.antiFlickerOptions = optionNameArray;
				deviceParams.antiFlickerLabels = optionValueArray;

			} else if (containsCmd(settings, Config_BSD_Item, (String) entry.getKey())) {
				deviceParams.bsdOptions = optionNameArray;
				deviceParams.bsdLabels = optionValueArray;
			} else if (containsCmd(settings, Config_BSD_Voice_Mode, (String) entry.getKey())) {
				deviceParams.bsdVoiceModeOptions = optionNameArray;
				deviceParams.bsdVoiceModeLabels = optionValueArray;

			} else if (containsCmd(settings, Config_HUD_Mode, (String) entry.getKey())) {
				deviceParams.hudModeOptions = optionNameArray;
				deviceParams.hudModeLabels = optionValueArray;

			} else if (containsCmd(settings, Config_Rear_Mirror, (String) entry.getKey())) {
				device.params.rearMirrorOptions = optionNameArray;
				device.params.rearMirrorLabels = optionValueArray;
			} else if (containsCmd(settings, Basic_Device_SetLanguage, (String) entry.getKey())) {
				device.params.languageOptions = optionNameArray;
				device.params.languageLabels = optionValueArray;
				if (optionValueArray.length > 0) {
					// Each label that is a known language code is replaced in place by its display
					// name, for example "FR" becomes "Français". Unknown codes keep the device's
					// text.
					Map name = getLanguageNames();
					for (int i = 0; i < optionValueArray.length; i++) {
						String key = optionValueArray[i];
						String nm = (String) name.get(key);
						if (!StringUtils.isBlank(nm)) {
							device.params.languageLabels[i] = nm;
						}
					}
				}
			} else if (containsCmd(settings, Config_Video_RecordResolution, (String) entry.getKey())) {
				if (optionValueArray.length > 0) {
					List frIndex = new ArrayList();
					List frInfos = new ArrayList();
					// Each label/index pair becomes a RecordResolutionInfo. Integer.valueOf throws
					// on a non-numeric index. The lists replace the video quality fields only when
					// at least one entry was built.
					for (int j = 0; j < optionValueArray.length; j++) {
						DeviceParamInfo.RecordResolutionInfo frInfo = new DeviceParamInfo.RecordResolutionInfo();
						frInfo.name = optionValueArray[j];
						frInfo.index = Integer.valueOf(optionNameArray[j]);
						frIndex.add(frInfo.name);
						frInfos.add(frInfo);
					}
					if (frInfos.size() > 0) {
						device.params.videoGraphicQCOptions = frInfos;
						device.params.videoGraphicQCLabels = (String[]) frIndex.toArray(new String[frIndex.size()]);
					}
				}
			} else {
				// Commands with no dedicated branch go to the shared setting table. Every item
				// whose key equals the command id, ignoring case, receives the arrays, unlike the
				// first-match-only update in applyQueryResult.
				SettingsTable table = DalterexSDK.settingTable;
				if (table != null) {
					for (Iterator itemIterator = table.items.values().iterator(); itemIterator.hasNext(); ) {
						SettingItem item = (SettingItem) itemIterator.next();
						if (item.key.equalsIgnoreCase((String) entry.getKey())) {
							item.values = optionNameArray;
							item.labels = optionValueArray;
						}
					}
				}
			}
		}
	}

	/**
	 * Reads a reply whose root holds alternating command and value elements. Most values become
	 * positions within the option arrays stored by applyMenuOptions; the rest are stored raw.
	 * Other values are remapped first (1001 to 255, inverted switches, tenths).
	 */
	public void applyQueryResult(Device device, DeviceParamInfo deviceParams, Document xdoc, XmlDocument reader) {
		NodeList list = xdoc.getChildNodes();
		if (list.getLength() <= 0) {
			return;
		}

		// All previous values are cleared before the new reply is applied, so a setting missing
		// from the reply stays cleared. The reset happens only after the empty-document check.
		deviceParams.cleanAllParamValue();
		NodeList item = list.item(0).getChildNodes();
		int itemcount = item.getLength();
		List all = new ArrayList();
		// Only element children are kept, so whitespace text nodes do not break the pairing below.
		for (int i = 0; i < itemcount; ++i) {
			if (item.item(i).getNodeType() == Node.ELEMENT_NODE) {
				all.add((Element) item.item(i));
			}
		}

		Map map = null;
		if (device.cmdMap != null) {
			map = device.cmdMap.getSettings();
		}

		// Elements are read in pairs: even positions hold the command, odd positions the value.
		// With five elements the fifth has no partner and is skipped, because i must stay below
		// size - 1.
		for (int i = 0; i < all.size() - 1; i += 2) {
			String cmdId = ((Element) all.get(i)).getTextContent();
			int value = StringUtils.parseIntSafe(((Element) all.get(i + 1)).getTextContent());

			// Checked before the settingCmdSet filter and outside the else-if chain, so the
			// power-supply value is recorded even for an unlisted command. The same command can
			// then also match a later branch.
			if(containsCmd(map, Config_Query_Power_Supply, cmdId)){
				deviceParams.powerSupplyMode = value;
			}

			if (DeviceSettingHelper.isCheckValidSettingItem) {
				if (!settingCmdSet.contains(cmdId)) {
					Logger.logInfo("NvtConfigHelper", "the cmd is not in settingCmdSet:" + cmdId);
					continue;
				}
			}
			// A raw 1001 is rewritten to 255 before any branch sees it, including the index
			// lookups.
			if(value==1001){
				value = 255;
			}
				if (containsCmd(map, Config_Snapshot_ImageSize, cmdId)) {
					// For example, with captureResolutionOptions [0,2,4] and a value of 2, this
					// stores the position DeviceParamInfo.indexOf reports for "2", not the raw 2.
					deviceParams.captureResolution = DeviceParamInfo.indexOf(device.params.captureResolutionOptions, String.valueOf(value));
				} else if (containsCmd(map, Config_Snapshot_ImageQuality, cmdId)) {
					deviceParams.captureQuality = DeviceParamInfo.indexOf(device.params.captureQualityOptions, String.valueOf(value));
				} else if (containsCmd(map, Config_Video_FileDuration, cmdId)) {
					deviceParams.recordFileDuration = ((DeviceParamInfo.indexOf(device.params.recordFileDurationOptions, String.valueOf(value))));
				} else if (containsCmd(map, Config_Video_WideDynamic, cmdId)) {
					deviceParams.wdrSwitch = value;
					// For this permission set the switch is inverted: 1 becomes 0, 0 becomes 1,
					// and any other value becomes -1. The tone switch below is handled the same
					// way.
					if (NeoMePermission.isNeoMe) {
						if (value == 1) {
							deviceParams.wdrSwitch = 0;
						} else if (value == 0) {
							deviceParams.wdrSwitch = 1;
						} else {
							deviceParams.wdrSwitch = -1;
						}
					}
				} else if (containsCmd(map, Config_Video_MotionCheck, cmdId)) {
					deviceParams.motionCheck = value;
				} else if (containsCmd(map, Config_Video_Watermark, cmdId)) {
					// Both watermark commands reset videoOsd and videoOsdItem to -1 and then fill
					// only one of them. Item options from the menu select videoOsdItem; without
					// them, videoOsd is used.
					deviceParams.videoOsd = -1;
					deviceParams.videoOsdItem = -1;
					if (deviceParams.videoOsdItemOptions != null && deviceParams.videoOsdItemOptions.length > 0) {
						deviceParams.videoOsdItem = value;
					} else {
						deviceParams.videoOsd = value;
					}
				} else if (containsCmd(map, Config_Video_Watermark_Items, cmdId)) {
					deviceParams.videoOsd = -1;
					deviceParams.videoOsdItem = -1;
					if (deviceParams.videoOsdItemOptions != null && deviceParams.videoOsdItemOptions.length > 0) {
						deviceParams.videoOsdItem = value;
					} else {
						deviceParams.videoOsd = value;
					}
				} else if (containsCmd(map, Config_Voice_Microphone, cmdId)) {
					deviceParams.voiceMicrophone = value;
				} else if (containsCmd(map, Config_Voice_Speaker_Switch, cmdId)) {
					deviceParams.voiceSpeakerSwitch = value;
				} else if (containsCmd(map, Config_Voice_Ctrl_Switch, cmdId)) {
					deviceParams.voiceCtrlSwitch = value;
				} else if (containsCmd(map, Config_ALARM_ADAS, cmdId)) {
					deviceParams.adasSwitch = value;
				} else if (containsCmd(map, Config_ALARM_ADAS_ITEMS, cmdId)) {
					deviceParams.adasItem = ((DeviceParamInfo.indexOf(device.params.adasItemOptions, String.valueOf(value))));
				} else if (containsCmd(map, Config_Snapshot_SensorLevel, cmdId)) {
					deviceParams.gSensor = DeviceParamInfo.indexOf(device.params.gSensorOptions, String.valueOf(value));
				} else if (containsCmd(map, Config_Parking_Sensor, cmdId)) {
					deviceParams.parkingSensor = DeviceParamInfo.indexOf(device.params.parkingSensorOptions, String.valueOf(value));
				} else if (containsCmd(map, Media_Play_SwitchCamera, cmdId)) {
					deviceParams.camNumIndex = value;
					// A non-zero camera index with no camera menu gets a default three-entry
					// option list.
					if (value > 0) {
						if (deviceParams.camNumOptions == null || deviceParams.camNumOptions.length == 0) {
							deviceParams.camNumOptions = new String[]{"0", "1", "2"};
						}
					}
				} else if (containsCmd(map, Config_Video_Exposure, cmdId)) {

					deviceParams.movieExposure = (DeviceParamInfo.indexOf(device.params.movieExposureOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_RecordResolution, cmdId)) {
					DeviceParamInfo.RecordResolutionInfo record = new DeviceParamInfo.RecordResolutionInfo();
					record.index = value;
					device.params.videoGraphicQC = record;
				} else if (containsCmd(map, Config_Parking_RecFrame, cmdId)) {
					deviceParams.timelapseRecFrameRate = (((DeviceParamInfo.indexOf(device.params.timelapseRecFrameRateOptions, String.valueOf(value)))));
				} else if (containsCmd(map, Config_Parking_DurationLimit, cmdId)) {
					device.params.timelapseRecDuration = (DeviceParamInfo.indexOf(device.params.timelapseRecDurationOption, String.valueOf(value)));
				} else if (containsCmd(map, Config_Volgate_level, cmdId)) {

					// The device reports tenths, so a value of 125 becomes 12.5.
					device.params.voltage = (float)value/10f;

				}else if (containsCmd(map, Config_Volgate_level_items, cmdId)) {

					device.params.voltageIndex = (DeviceParamInfo.indexOf(device.params.voltageOptions, String.valueOf(value)));

				} else if (containsCmd(map, Config_format_type, cmdId) || containsCmd(map, Config_Format_Alert, cmdId)) {
					// With no format-type menu, a 0 or 1 is taken as the format-alert switch. Any
					// other case is looked up as a format-type index.
					if ((device.params.formateTypeOptions == null || device.params.formateTypeOptions.length == 0) && value < 2) {
						device.params.formatAlert = value;
					} else {
						device.params.formateType = DeviceParamInfo.indexOf(device.params.formateTypeOptions, String.valueOf(value));
					}
				} else if (containsCmd(map, Config_format_time_duration, cmdId)) {
					device.params.formateTimeDuration = (DeviceParamInfo.indexOf(device.params.formateTimeDurationOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_Horizontal_MIRROR, cmdId)) {
					device.params.horizontalMirrorMode = value;
				} else if (containsCmd(map, Config_Video_ALL_MIRROR, cmdId)) {
					device.params.allMirrorMode = value;
				} else if (containsCmd(map, Config_Video_Vertical_FLIP, cmdId)) {
					device.params.verticalMirrorMode = value;
				} else if (containsCmd(map, Config_Rear_Mirror, cmdId)) {
					// With a mirror menu the value becomes its position in the menu; otherwise the
					// raw value is kept.
					if (device.params.rearMirrorOptions != null) {
						device.params.rearMirror = DeviceParamInfo.indexOf(device.params.rearMirrorOptions, String.valueOf(value));
					} else {
						device.params.rearMirror = value;
					}
				} else if (containsCmd(map, Media_Video_GetRecordStatus, cmdId)) {
					// ignored here
				} else if (containsCmd(map, Config_Tilt_Snapshoot, cmdId)) {
					device.params.tiltSnapshootSwitch = value;
				} else if (containsCmd(map, Config_Video_AntiProtect, cmdId)) {
					device.params.antiProtect = value;
				} else if (containsCmd(map, Config_Dev_WorkMode, cmdId)) {
					device.params.devWorkMode = value;
					device.params.devWorkMode = (DeviceParamInfo.indexOf(device.params.devWorkModeOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Power_save, cmdId)) {
					device.params.powerSaveSwitch = value;
				} else if (containsCmd(map, Config_Microphone_Record_Sentivity, cmdId)) {
					device.params.micSensitivity = (DeviceParamInfo.indexOf(device.params.micSensitivityOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_ENC, cmdId)) {
					device.params.videoEncode = ((DeviceParamInfo.indexOf(device.params.videoEncodeOptions, String.valueOf(value))));
				} else if (containsCmd(map, Config_Video_FILE_FORMAT, cmdId)) {
					device.params.videoFileFormat = (DeviceParamInfo.indexOf(device.params.videoFileFormatOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_OSD_Speed, cmdId)) {
					device.params.osdSpeed = value;
				} else if (containsCmd(map, Config_Video_Super_night, cmdId)) {
					device.params.videoSuperNight = value;
				} else if (containsCmd(map, Config_Video_LER, cmdId)) {
					device.params.videoLER = value;
				} else if (containsCmd(map, Config_Device_ScreenLight, cmdId)) {
					device.params.screenLight = (DeviceParamInfo.indexOf(device.params.screenLightOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Device_ScreenSaverDuration, cmdId)) {
					device.params.autoScreenSaverDuration = (DeviceParamInfo.indexOf(device.params.autoScreenSaverDurationOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_VOICE_EMOTION_TIP, cmdId)) {
					device.params.emotionTip = value;
				} else if (containsCmd(map, Config_Voice_StartUp, cmdId)) {
					device.params.startupVoiceSwitch = value;
				} else if (containsCmd(map, Basic_Device_SetTheme, cmdId)) {
					device.params.theme = value;
				} else if (containsCmd(map, Manage_Sdcard_Select, cmdId)) {
					device.params.sdcard = (DeviceParamInfo.indexOf(device.params.sdcardOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Voice_SpeakerLevel, cmdId)) {
					device.params.voiceSpeaker = (DeviceParamInfo.indexOf(device.params.voiceSpeakerOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_PowerOff_Delay, cmdId)) {
					device.params.autoPowerOffDuration = (DeviceParamInfo.indexOf(device.params.autoPowerOffDurationOptions, String.valueOf(value)));
				} else if (containsCmd(map, Basic_Device_SetLanguage, cmdId)) {
					device.params.language = (DeviceParamInfo.indexOf(device.params.languageOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_UNIT_SPEED, cmdId)) {
					// The unit label comes from the menu labels when both menu arrays exist;
					// otherwise 1 means "MPH" and anything else "KMH". A missing index leaves it
					// null, which skips the save.
					String speedUnit = null;
					if (device.params.speedUnitOptions != null && device.params.speedUnitLabels != null) {
						device.params.speedUnit = (DeviceParamInfo.indexOf(device.params.speedUnitOptions, String.valueOf(value)));
						if (device.params.speedUnit >= 0) {
							speedUnit = deviceParams.speedUnitLabels[deviceParams.speedUnit];
						}
					} else {
						if (value == 1) {
							speedUnit = "MPH";
						} else {
							speedUnit = "KMH";
						}
					}
					// The app config is written only when the unit differs from the stored one,
					// ignoring case, which avoids a save on every query.
					if (!StringUtils.isBlank(speedUnit)
							&& !speedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
						DalterexSDK.configMgr.config.setSpeedUnit(speedUnit);
						ConfigMgr configMgr = DalterexSDK.configMgr;
						configMgr.configDao.save(configMgr.config);
					}
				} else if (containsCmd(map, Config_Voice_Tone, cmdId)) {
					if (NeoMePermission.isNeoMe) {
						if (value == 1) {
							value = 0;
						} else if (value == 0) {
							value = 1;
						} else {
							value = -1;
						}
					}
					device.params.toneSwitch = value;
				} else if (containsCmd(map, Config_Parking_Guard, cmdId)) {
					// Depends on the flag from the last applyMenuOptions call. If the "3101" menu
					// held park modes, this value is a park-mode index; otherwise it is the
					// parkProtect switch.
					if (parkModeFallback) {
						device.params.parkMode = (DeviceParamInfo.indexOf(device.params.parkModeOptions, String.valueOf(value)));
						Logger.logVerbose("NvtConfigHelper", "handle Baseinfo not defined appConfig: " + value + ", cmd:" + cmdId);
					} else {
						device.params.parkProtect = value;
					}
				} else if (containsCmd(map, Config_Video_Play_SlowMotion, cmdId)) {
					device.params.slowMotionPlay = (DeviceParamInfo.indexOf(device.params.slowMotionPlayOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Parking_Mode, cmdId)) {
					device.params.parkMode = (DeviceParamInfo.indexOf(device.params.parkModeOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Motion_Detect, cmdId)) {
					device.params.motionDetect = (DeviceParamInfo.indexOf(device.params.motionDetectOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Driving_Fatigue, cmdId)) {
					device.params.drivingFatigueDuration = (DeviceParamInfo.indexOf(device.params.drivingFatigueDurationOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_bitRate, cmdId)) {
					device.params.bitRate = (DeviceParamInfo.indexOf(device.params.bitRateOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_color, cmdId)) {
					device.params.videoColor = (DeviceParamInfo.indexOf(device.params.videoColorOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_Video_Watermark_LOGO, cmdId)) {
					device.params.logoOSDSwitch = value;
				} else if (containsCmd(map, Config_Video_Pre_Rec, cmdId)) {
					device.params.preRecSwitch = value;
				} else if (containsCmd(map, Config_Video_Delay_Rec, cmdId)) {
					device.params.delayRecSwitch = value;
				} else if (containsCmd(map, Config_ANTI_FLICKER, cmdId)) {
					device.params.antiFlicker = (DeviceParamInfo.indexOf(device.params.antiFlickerOptions, String.valueOf(value)));
					// 盲区
				} else if (containsCmd(map, Config_BSD_Item, cmdId)) {
					device.params.bsd = (DeviceParamInfo.indexOf(device.params.bsdOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_BSD_Voice_Switch, cmdId)) {
					device.params.bsdVoiceSwitch = value;
				} else if (containsCmd(map, Config_BSD_Voice_Mode, cmdId)) {
					device.params.bsdVoiceMode = (DeviceParamInfo.indexOf(device.params.bsdVoiceModeOptions, String.valueOf(value)));
				} else if (containsCmd(map, Config_HUD_Mode, cmdId)) {
					device.params.hudMode = (DeviceParamInfo.indexOf(device.params.hudModeOptions, String.valueOf(value)));

				} else if (containsCmd(map, Config_BackCar_Signal_Switch, cmdId)) {
					device.params.backCarSignalSwitch = (value);
				} else if (containsCmd(map, Config_Cycle_Rec_Switch, cmdId)) {
					device.params.cycleRecSwitch = (value);
				} else if (containsCmd(map, Media_Audio_SetRecordStatus, cmdId)) {
					device.params.audioRecord = (value);

				}
				else {
					// Unhandled commands update the shared setting table instead. The index is
					// looked up when the item has values; otherwise the raw value is stored.
					if (DalterexSDK.settingTable != null) {
						// only the first matching setting item is updated
						for (Iterator itemIterator = DalterexSDK.settingTable.items.values().iterator(); itemIterator.hasNext(); ) {
							SettingItem settingItem = (SettingItem) itemIterator.next();
							if (settingItem.key.equalsIgnoreCase(cmdId)) {
								if (settingItem.values != null) {
									settingItem.selectedIndex = DeviceParamInfo.indexOf(settingItem.values, String.valueOf(value));
								} else {
									settingItem.selectedIndex = value;
								}
								break;
							}
						}
					}
				}
		}

	}

	/**
	 * Puts the reply's string value into the first setting-table item whose key matches the
	 * command under containsCmd's substring rule, and sets its selectedIndex to 0. Without a
	 * cmdMap, only the command's cmdCode is compared.
	 */
	public void updateSettingValue(Device device, AbsApi command, XmlDocument reader) {
		if (DalterexSDK.settingTable == null) {
			return;
		}
		for (Iterator itemIterator = DalterexSDK.settingTable.items.values().iterator(); itemIterator.hasNext(); ) {
			SettingItem item = (SettingItem) itemIterator.next();
			boolean matched = containsCmd(device.cmdMap != null ? device.cmdMap.getSettings() : null, command, item.key);
			if (matched) {
				item.selectedIndex = 0;
				item.text = NvtUtils.getStringValue(reader);
				break;
			}
		}
	}

	/**
	 * Same matching as updateSettingValue, but the item text is read from the reply's PLATE
	 * element.
	 */
	public void updatePlateSetting(Device device, AbsApi command, XmlDocument reader) {
		if (DalterexSDK.settingTable == null) {
			return;
		}

		for (Iterator itemIterator = DalterexSDK.settingTable.items.values().iterator(); itemIterator.hasNext(); ) {
			SettingItem item = (SettingItem) itemIterator.next();
			boolean matched = containsCmd(device.cmdMap != null ? device.cmdMap.getSettings() : null, command, item.key);
			if (matched) {
				item.selectedIndex = 0;
				item.text = NvtUtils.getElementText(reader, "PLATE");
				break;
			}
		}
	}

	/**
	 * Builds the record-resolution list from a document whose root children each describe one
	 * option. Integer.valueOf throws on a non-numeric Index or Type.
	 */
	public void parseRecordResolutions(Device device, DeviceParamInfo deviceParams, Document xdoc) {
		NodeList list = xdoc.getChildNodes();
		if (list.getLength() <= 0) {
			return;
		}
		// 存储所有可选录制分辨率的集合。
		List options = new ArrayList();
		List labels = new ArrayList();

		NodeList item = list.item(0).getChildNodes();
		for (int i = 0; i < item.getLength(); i++) {
			NodeList options2 = item.item(i).getChildNodes();
			// A new info object is created per child node, and its fields come from whichever
			// Name, Size, Index, FrameRate and Type children are present.
			DeviceParamInfo.RecordResolutionInfo option = new DeviceParamInfo.RecordResolutionInfo();
			for (int k = 0; k < options2.getLength(); k++) {
				Node optionNode = options2.item(k);

				if ("Name".equals(optionNode.getNodeName())) {
					option.name = optionNode.getTextContent();
				} else if ("Size".equals(optionNode.getNodeName())) {
					option.size = optionNode.getTextContent();
				} else if ("Index".equals(optionNode.getNodeName())) {
					option.index = Integer.valueOf(optionNode.getTextContent());
				} else if ("FrameRate".equals(optionNode.getNodeName())) {
					option.frameRate = optionNode.getTextContent();
				} else if ("Type".equals(optionNode.getNodeName())) {
					option.position = Integer.valueOf(optionNode.getTextContent());
				}

			}
			// Only options with a Type above zero are kept. In one app mode the label is the size
			// string; otherwise it is the name, or "" when the name is empty.
			if (option.position > 0) {
				options.add(option);
				if(DalterexSDK.appMode==AppMode.fitcamx){
					labels.add(option.size);
				}else {
					// For one specific SP and model pair, this resolution name is renamed before
					// it becomes the label.
					if("CZS".equalsIgnoreCase(device.sp) && "2KP30+1080P30".equalsIgnoreCase(option.name) && "YHEMI-Y3".equalsIgnoreCase(device.model)){
						option.name = "4KP30+1080P30";
					}
					labels.add(!TextUtils.isEmpty(option.name)?option.name:"");
				}
			}
		}
		// The previous list is replaced only when at least one option was kept, so an empty reply
		// leaves the old resolutions in place.
		if (options.size() > 0) {
			deviceParams.videoGraphicQCOptions = options;
			deviceParams.videoGraphicQCLabels = (String[]) labels.toArray(new String[labels.size()]);
		}
	}

	/**
	 * Reports whether cmdId belongs to the api. An ItemSpec found in map under api.name() takes
	 * priority over api.cmdCode, and api.cmdCode is consulted only when no spec exists. Both checks use
	 * String.contains, so this is a substring test, not equality: a cmdId of "31" matches a code
	 * of "3101", and an empty cmdId matches any non-blank key or code. Returns false only when no
	 * spec is found and api.cmdCode is blank.
	 */
	public final boolean containsCmd(Map map, AbsApi api, String cmdId) {
		if (map != null) {
			// The settings map is keyed by the api's name(). The cast fails with
			// ClassCastException if a value is not an ItemSpec.
			ItemSpec spec = (ItemSpec) map.get(api.name());
			if (spec != null) {
				return spec.key.contains(cmdId);
			}
			// The map exists but has no spec for this api, so the built-in code decides.
			if (!StringUtils.isBlank(api.cmdCode)) {
				return api.cmdCode.contains(cmdId);
			}
		} else {
			// Callers pass null when the device has no cmdMap; only the built-in code is compared
			// then.
			if (!StringUtils.isBlank(api.cmdCode)) {
				return api.cmdCode.contains(cmdId);
			}
		}
		return false;
	}

}
