/*
 * Builds a settings table for one device in two stages. The constructor adds default entries
 * chosen by app mode, device model and sp. onAttach, when called, adds sp-specific entries, some
 * of them into the advanced table of the settings passed to it, and then relabels or retypes
 * existing entries. Entries are found by int key; the ...ByName helpers derive that key from the
 * name's String.hashCode(). The adjustments in onAttach act only on keys already present,
 * whichever stage added them.
 */
package app.camera.settings;

import app.config.OemUtils;
import app.detect.LazySettings;
import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.platform.HtmlColorUtil;
import app.settings.menu.AiMenuSettings;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Map;

public class MstarSettingTable extends SettingsTable {

    /**
     * The defaults are filled during construction, after the base constructor, so the table
     * already holds them when construction returns.
     */
    public MstarSettingTable(Device device) {
        super(device);
        addDefaultSettings();
    }

    @Override
    public void onAttach(LazySettings settings) {
        String sp = device.sp;
        // equalsIgnoreCase matches "KAIYI" in any letter case and returns false for a null sp, so
        // a device without sp skips this block.
        if ("KAIYI".equalsIgnoreCase(sp)) {
            Logger.logVerbose("MstarSettingTable", "init northwind setting .");

            items.put(823019447, new SettingItem("Camera.Menu.Addr", 9002, 5, 2131822049, -1));
            items.put(823477319, new SettingItem("Camera.Menu.Port", 9002, 5, 2131822050, -1));
            items.put(-242218392, new SettingItem("Camera.Menu.Phone", 9002, 5, 2131821600, -1));
            // These two entries take 6 as their third argument, unlike the 5 used by the entries
            // around them.
            SettingItem configItem = new SettingItem("setting.kaiyi.ai", 9002, 6, 2131821772, -1);
            items.put(1951439793, configItem);
            configItem = new SettingItem("setting.kaiyi.platform", 9002, 6, 2131822035, -1);
            items.put(1381788988, configItem);

            // Whenever sp is KAIYI, settings must be an AiMenuSettings, or the cast throws
            // ClassCastException. The entries below go into that object's advanceSetting table,
            // not into this one.
            AiMenuSettings aiMenuSettings = (AiMenuSettings)settings;
            Map<Integer, SettingItem> advance = aiMenuSettings.advanceSetting.items;
            advance.put(1468186860, new SettingItem("Camera.Menu.SerialNum", 9002, 5, 2131821237, -1));
            advance.put(2006336183, new SettingItem("Camera.Menu.DeviceID", 9002, 5, 2131821236, -1));
            advance.put(778641715, new SettingItem("Camera.Menu.PlateColor", 9002, 5, 2131821241, -1));
            advance.put(-1523199658, new SettingItem("Camera.Menu.PlateNum", 9002, 5, 2131821242, -1));
            advance.put(1528341877, new SettingItem("Camera.Menu.MainAddress", 9002, 5, 2131821238, -1));
            advance.put(888596128, new SettingItem("Camera.Menu.MainPort", 9002, 5, 2131821239, -1));
            advance.put(363509047, new SettingItem("Camera.Menu.MainProtocol", 9002, 5, 2131821240, -1));
            advance.put(533605594, new SettingItem("Camera.Menu.SubAddress", 9002, 5, 2131821243, -1));
            advance.put(-2116804261, new SettingItem("Camera.Menu.SubPort", 9002, 5, 2131821244, -1));
            advance.put(-408544654, new SettingItem("Camera.Menu.SubProtocol", 9002, 5, 2131821245, -1));
        }
        // Runs for every device, after the optional block. Each call changes an entry only if its
        // key is already present; otherwise it is silently skipped.
        setTitleResById(465, 2131821242);
        setTitleResById(466, 2131822033);
        setTitleResByName("Camera.Menu.LonLatStamp", 2131821941);
        setTitleResByName("Camera.Menu.LogoStamp", 2131821709);
        // Unlike the title setters, this writes the text into the entry's iconName field.
        setTextByName("Camera.Menu.FiveGWiFi", "5G Wi-Fi");
        setTitleResByName("Camera.Menu.LeanSwitch", 2131822002);
        setTitleResByName("Camera.Menu.AutoCruise", 2131821781);
        setTitleResByName("Camera.Menu.HoursType", 2131821828);
        setTitleResByName("Camera.Menu.Flashlight", 2131821704);
        // Each call keeps its entry under the same key because newKey is -1. For example,
        // replaceSetting(42120439, -1, 9000, 1, 2131821720) removes the entry, sets titleRes to
        // 9000, settingType to 1 and groupId to 2131821720, then puts it back under 42120439.
        replaceSetting(42120439, -1, 9000, 1, 2131821720);
        replaceSetting(612050962, -1, 9000, 0, 2131821867);
        replaceSetting(-842434796, -1, 9000, 0, 2131821906);
        replaceSetting(1135238043, -1, 9000, 0, 2131821907);
        replaceSetting(1580719298, -1, 9000, 0, 2131820671);
        replaceSetting(2020943305, -1, 9000, 0, 2131821721);
        setTitleResByName("Camera.Menu.AutoCloseWifi", 2131822026);
        setTitleResByName("Camera.Menu.TiltLock", 2131822074);
        setTitleResByName("Camera.Menu.SmartPower", 2131820673);
        setTitleResByName("Camera.Menu.SecretRecord", 2131822048);
    }

    /**
     * Despite its name, this writes resId into groupId. A key with no entry is ignored, and no
     * entry is created for it.
     */
    public final void setTitleResById(int key, int resId) {
        SettingItem item = items.get(key);
        if (item != null) item.groupId = resId;
    }

    /**
     * The key is name.hashCode(), so this reaches only entries stored under the hash of that
     * exact, case-sensitive name. Names that HtmlColorUtil.isEmpty reports as empty are skipped.
     */
    public final void setTitleResByName(String name, int resId) {
        if (!HtmlColorUtil.isEmpty(name)) {
            setTitleResById(name.hashCode(), resId);
        }
    }

    public final void setTextById(int key, String text) {
        SettingItem item = items.get(key);
        if (item != null) item.iconName = text;
    }

    /**
     * Uses the same lookup rule as setTitleResByName, passing the text on to setTextById.
     */
    public final void setTextByName(String name, String text) {
        if (!HtmlColorUtil.isEmpty(name)) {
            setTextById(name.hashCode(), text);
        }
    }

    /**
     * addDefaultSettings calls this only when isSpIn matches "LING_DU". All of its keys fall
     * between 1507426 and 1507640.
     */
    public final void addLingDuSettings() {
        items.put(1507454, new SettingItem("PlaybackVolume", 9000, 4, 2131821989, -1));
        items.put(1507462, new SettingItem("LoopingVideo", 9000, 0, 2131821971, 2131821972));
        items.put(1507426, new SettingItem("CODEC_F", 9000, 0, 2131821973, -1));
        items.put(1507430, new SettingItem("Flicker", 9000, 0, 2131821870, -1));
        items.put(1507428, new SettingItem("HDR", 9000, 1, 2131822023, -1));
        items.put(1507520, new SettingItem("TimeOsd", 9000, 1, 2131822019, -1));
        items.put(1507522, new SettingItem("GpsOsd", 9000, 1, 2131821718, -1));
        items.put(1507524, new SettingItem("SpeedOsd", 9000, 1, 2131821991, -1));
        items.put(1507489, new SettingItem("TimeZone", 9000, 0, 2131822004, -1));

        items.put(1507457, new SettingItem("GSensor", 9002, 0, 2131821983, 2131821984));
        items.put(1507548, new SettingItem("FatigueReminder", 9002, 0, 2131821900, -1));
        items.put(1507549, new SettingItem("FormatReminder", 9002, 0, 2131821912, -1));
        items.put(1507486, new SettingItem("Dormant", 9002, 0, 2131821980, -1));
        // The last three entries also pass two arrays, both "OFF","ON", whose items match up by
        // index.
        items.put(1507455, new SettingItem("Beep", 9002, 1, 2131822005, -1, new String[]{"OFF", "ON"}, new String[]{"OFF", "ON"}));
        items.put(1507640, new SettingItem("SpeechEnable", 9002, 1, 2131822020, -1, new String[]{"OFF", "ON"}, new String[]{"OFF", "ON"}));
        items.put(1507487, new SettingItem("AutoPowerOff", 9002, 0, 2131821874, -1, new String[]{"OFF", "ON"}, new String[]{"OFF", "ON"}));
    }

    public void addDefaultSettings() {
        // Compares DalterexSDK.appMode directly rather than through OemUtils. The 12H/24H entry
        // under key 54 is added in every mode except papago and gosafe.
        if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
            SettingItem item = new SettingItem("Camera.Menu.HoursType", 9000, 1, 2131821828, -1, new String[]{"12H", "24H"}, new String[]{"12H", "24H"});
            items.put(54, item);
        }

        // Language options depend on the model: F9 gets three, F7N or F8 get nine, and any other
        // model gets two. Each branch stores under key 230, so at most one language entry exists.
        // In each branch the two arrays have equal length and pair values by index.
        if (OemUtils.isAppMode(AppMode.km99, AppMode.redtiger, AppMode.wolfbox, AppMode.hugologdash, AppMode.gkugo)) {
            if (OemUtils.isModelIn(device, "F9")) {
                SettingItem item = new SettingItem("Camera.Menu.Language", 9002, 0, 2131821927, -1,
                        new String[]{"SCHINESE", "ENGLISH", "JAPANESE"},
                        new String[]{"中文", "English", "日本語"});
                items.put(230, item);

            } else if (OemUtils.isModelIn(device, "F7N", "F8")) {
                SettingItem item = new SettingItem("Camera.Menu.Language", 9002, 0, 2131821927, -1,
                        new String[]{"ENGLISH", "FRENCH", "RUSSIAN", "SPANISH", "ITALIAN", "SCHINESE", "JAPANESE", "GERMAN", "TURKISH"},
                        new String[]{"English", "Français", "Русский", "Español", "Italiano", "简体中文", "日本語", "Deutsch", "Türkçe"});
                items.put(230, item);

            } else {
                SettingItem item = new SettingItem("Camera.Menu.Language", 9002, 0, 2131821927, -1,
                        new String[]{"SCHINESE", "ENGLISH"},
                        new String[]{"简体中文", "English"});
                items.put(230, item);
            }
        }
        // Only in these four modes. The threshold entries with 9005 as second number pass a single
        // null in place of the two option arrays.
        if (OemUtils.isAppMode(AppMode.xbhk, AppMode.theta, AppMode.kaedear, AppMode.Viidure)) {
            SettingItem item = new SettingItem("Camera.Menu.LonLatStamp", 9000, 1, 2131821941, -1);
            items.put(55, item);

            item = new SettingItem("Camera.Menu.AngleStamp", 9000, 1, 2131821940, -1);
            items.put(56, item);

            item = new SettingItem("Camera.Menu.SpeedStamp", 9000, 1, 2131821991, -1);
            items.put(18, item);

            item = new SettingItem("Camera.Menu.AzimuthStamp", 9000, 1, 2131821939, -1);
            items.put(57, item);

            item = new SettingItem("Camera.Menu.AltitudeStamp", 9000, 1, 2131821938, -1);
            items.put(58, item);

            item = new SettingItem("Camera.Menu.PressureStamp", 9000, 1, 2131821942, -1);
            items.put(59, item);

            item = new SettingItem("Camera.Menu.PressureUnit", 9005, 0, 2131822066, -1, new String[]{"Bar", "Psi"}, new String[]{"Bar", "Psi"});
            items.put(252, item);

            item = new SettingItem("Camera.Menu.HighPressureValue", 9005, 0, 2131822067, -1, null);
            items.put(253, item);

            item = new SettingItem("Camera.Menu.LowPressureValue", 9005, 0, 2131822065, -1, null);
            items.put(254, item);

            item = new SettingItem("Camera.Menu.TireInterchange", 9005, 1, 2131822064, -1, new String[]{"OFF", "ON"}, new String[]{"OFF", "ON"});
            items.put(-1882496130, item);

            item = new SettingItem("Camera.Menu.TemperatureUnit", 9005, 0, 2131822059, -1, new String[]{"C", "F"}, new String[]{"°C", "°F"});
            items.put(255, item);

            item = new SettingItem("Camera.Menu.HighTemperatureValue", 9005, 0, 2131822060, -1, null);
            items.put(256, item);

            item = new SettingItem("Camera.Menu.OverspeedAlarm", 9002, 0, 2131822032, -1,
                    new String[] {"OFF", "30Km", "40Km", "50Km", "60Km", "80Km", "100Km", "110Km", "120Km"},
                    new String[] {"OFF", "30Km", "40Km", "50Km", "60Km", "80Km", "100Km", "110Km", "120Km"});
            items.put(-542372252, item);

            // AdjustSpeed offers 16 steps from -7Km to +8Km, matched by index across both arrays;
            // OverspeedAlarm above offers OFF plus eight speeds.
            item = new SettingItem("Camera.Menu.AdjustSpeed", 9002, 0, 2131822057, -1,
                    new String[] {"-7Km", "-6Km", "-5Km", "-4Km", "-3Km", "-2Km", "-1Km", "0Km", "+1Km", "+2Km", "+3Km", "+4Km", "+5Km", "+6Km", "+7Km", "+8Km"},
                    new String[] {"-7Km", "-6Km", "-5Km", "-4Km", "-3Km", "-2Km", "-1Km", "0Km", "+1Km", "+2Km", "+3Km", "+4Km", "+5Km", "+6Km", "+7Km", "+8Km"});
            items.put(402514802, item);

        }

        if (OemUtils.isSpIn(device, "LING_DU")) {
            addLingDuSettings();
        }

        // This entry and the two after it are added for every device, regardless of mode or sp.
        SettingItem item = new SettingItem("Camera.Menu.BreathControl", 9002, 1, 2131821782, -1);
        items.put(60, item);

        item = new SettingItem("Camera.menu.GPSSwitch", 9002, 1, 2131821806, -1);
        items.put(-1906869160, item);

        // By index, "ON" pairs with "ALWAYS" and "3MIN" with "3MIN_AUTO_CLOSE".
        item = new SettingItem("Camera.Menu.AutoCloseWifi", 9002, 0, 2131822026, -1,
                new String[] {"ON", "3MIN"},
                new String[] {"ALWAYS", "3MIN_AUTO_CLOSE"});
        items.put(1820176184, item);
    }

    // Updates an existing item and stores it again, under newKey when one is given
    public final void replaceSetting(int oldKey, int newKey, int optionType, int settingType, int groupId) {
        // Removing first lets the entry move: with newKey 0 or above it is stored under newKey,
        // and no copy stays under oldKey. If oldKey is absent, nothing is added.
        SettingItem item = items.remove(oldKey);
        if (item != null) {
            item.titleRes = optionType;
            item.settingType = settingType;
            item.groupId = groupId;
            // A newKey of -1, which every call in onAttach passes, keeps the original key.
            if (newKey >= 0) oldKey = newKey;
            items.put(oldKey, item);
        }
    }

}
