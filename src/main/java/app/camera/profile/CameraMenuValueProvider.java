/*
 * Extends the base camera menu configuration with device command entries and keeps unit-dependent
 * value lists in step with the selected unit. initDefaultApis runs the parent setup first and then
 * adds or overrides entries in the shared apiMap, each keyed by an AbsApi name. The two callbacks
 * read and write the shared DalterexSDK.settingTable. onItemUpdated rebuilds the threshold lists
 * when a unit setting changes, and onItemSelected rebuilds a threshold item's list from the
 * current unit when that item is selected. Both callbacks build identical lists, so a change to
 * one must be copied to the other.
 */
package app.camera.profile;

import app.bus.MessageBus;
import app.detect.SettingItem;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;
import java.util.Map;

// Setting ids used below: 252 pressure unit, 253 high pressure value, 254 low pressure value,
// 255 temperature unit, 256 high temperature value.
public class CameraMenuValueProvider extends CameraMenuConfig {

    @Override
    public void initDefaultApis() {
        // The parent fills apiMap first, so each put below replaces any parent entry under the
        // same key.
        super.initDefaultApis();

        apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("set&property=Gsensor&value=", "Camera.Menu.Gsensor", new String[]{"High", "Middle", "Low", "Off"}));
        // The second array pairs with the first by index, so LEVEL2 goes with High and OFF with
        // OFF.
        apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"},
                new String[]{"High", "Middle", "Low", "OFF"}));
       
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"1MIN", "3MIN"}));
       
        apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("set&property=LCDPower&value=", "Camera.Menu.LCDPower", new String[]{"OFF", "30SEC", "1MIN", "3MIN"}));

        apiMap.put(AbsApi.Config_Device_ScreenLight.name(), new ItemSpec("set&property=LCDBrightness&value=", "Camera.Menu.LCDBrightness",
                new String[]{"20", "30", "40", "50", "60", "70", "80", "90", "100"}, new String[]{"20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"}));

        ItemSpec bpSpec = new ItemSpec("set&property=BatProtect&value=", "Camera.Menu.BatProtect");
        // The spec is stored before its arrays are filled, but the map holds this same object, so
        // the assignments below still reach it.
        apiMap.put(AbsApi.Config_Volgate_level_items.name(), bpSpec);
        // Builds 299 one-decimal strings from i/10 for i = 1..299, giving 0.1, 0.2 ... 29.9.
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
        String[] bpvalues = new String[299];
        for (int i = 1; i <= bpvalues.length; i++) {
            bpvalues[i - 1] = String.format(Locale.ENGLISH, "%.1f", (i / 10f));
        }
        bpSpec.optionLabels = bpvalues;
        // The same array serves as options and labels, so what is shown is exactly what is sent.
        bpSpec.options = bpvalues;
        apiMap.put(AbsApi.Config_Volgate_level.name(), new ItemSpec("get&property=Camera.Battery.Voltage", "Camera.Battery.Voltage"));

        apiMap.put(AbsApi.Tire_info_front.name(), new ItemSpec("get&property=Camera.Front.TPMS", "Camera.Front.TPMS"));
        apiMap.put(AbsApi.Tire_info_rear.name(), new ItemSpec("get&property=Camera.Rear.TPMS", "Camera.Rear.TPMS"));

    }

    @Override
    public void onItemUpdated(SettingItem item) {
        if ("Camera.Menu.TemperatureUnit".equalsIgnoreCase(item.key)) {
            SettingItem setting = DalterexSDK.settingTable.items.get(256);
            // An unset selection (-1) counts as Celsius, and only a label equal to F, ignoring
            // case, picks Fahrenheit.
            boolean fah = item.selectedIndex != -1 && item.labels[item.selectedIndex].equalsIgnoreCase("F");
            if (fah) {
                // Each Fahrenheit entry is the Celsius entry at the same index converted (60 to
                // 140, 100 to 212), so a stored index keeps the same temperature across units.
                setting.values = new String[]{"140",
                        "149",
                        "158",
                        "167",
                        "176",
                        "185",
                        "194",
                        "203",
                        "212"};
            } else {
                setting.values = new String[]{"60",
                        "65",
                        "70",
                        "75",
                        "80",
                        "85",
                        "90",
                        "95",
                        "100"};
            }
            setting.labels = setting.values;
        } else if ("Camera.Menu.PressureUnit".equalsIgnoreCase(item.key)) {
            Map<Integer, SettingItem> c = DalterexSDK.settingTable.items;
            SettingItem setting = c.get(253);
            // A Psi label scales by 14.5, and anything else, including no selection, scales by 1.
            float factor = item.selectedIndex != -1 && item.labels[item.selectedIndex].equalsIgnoreCase("Psi") ? 14.5f : 1f;
            String[] values = new String[35];
            // High threshold list: i = 26..60 gives 35 entries. With factor 1, 26 becomes 2.61 and
            // formats as 2.6. With 14.5, 26*14.5/10 = 37.7, plus 0.01, formats as 37.7, and 60
            // gives 87.0. The added 0.01 makes a result ending in .x5 round up, for example 13.05
            // to 13.1.
            for (int i = 26; i <= 60; i++) {
                values[i - 26] = String.format(Locale.ENGLISH, "%.1f", i * factor / 10 + 0.01);
            }
            setting.values = values;
            setting.labels = values;

            setting = c.get(254);
            // Recomputed from the same item, so it always equals the factor above.
            factor = item.selectedIndex != -1 && item.labels[item.selectedIndex].equalsIgnoreCase("Psi") ? 14.5f : 1f;
            values = new String[35];
            // Low threshold list: i = 9..43 also gives 35 entries. That is 0.9..4.3 with factor 1,
            // or 13.1..62.4 with factor 14.5 (9*14.5/10 = 13.05, plus 0.01, rounds to 13.1).
            for (int i = 9; i <= 43; i++) {
                values[i - 9] = String.format(Locale.ENGLISH, "%.1f",  i * factor / 10 + 0.01);
            }
            setting.values = values;
            setting.labels = values;
        }else if ("Camera.Menu.TireInterchange".equalsIgnoreCase(item.key)){
            // Changing tire interchange only posts a bus message with this id and no payload; it
            // changes no setting here.
            MessageBus.getInstance().post(new CameraEBusMsg<>(
                    265735, null));
        }
    }

    /**
     * Unlike onItemUpdated, reads the unit from the stored unit settings (252 for pressure, 255
     * for temperature) and writes the list onto the selected item itself. A threshold therefore
     * gets current-unit values even if no unit change was seen.
     */
    @Override
    public void onItemSelected(SettingItem item) {
        if ("Camera.Menu.HighPressureValue".equalsIgnoreCase(item.key)) {
            SettingItem setting = DalterexSDK.settingTable.items.get(252);
            float factor = setting.selectedIndex != -1 && setting.labels[setting.selectedIndex].equalsIgnoreCase("Psi") ? 14.5f : 1f;
            String[] values = new String[35];
            for (int i = 26; i <= 60; i++) {
                values[i - 26] = String.format(Locale.ENGLISH, "%.1f", i * factor / 10 + 0.01);
            }
            item.values = values;
            item.labels = values;
        } else if ("Camera.Menu.LowPressureValue".equalsIgnoreCase(item.key)) {
            SettingItem setting = DalterexSDK.settingTable.items.get(252);
            float factor = setting.selectedIndex != -1 && setting.labels[setting.selectedIndex].equalsIgnoreCase("Psi") ? 14.5f : 1f;
            String[] values = new String[35];
            for (int i = 9; i <= 43; i++) {
                values[i - 9] = String.format(Locale.ENGLISH, "%.1f",  i * factor / 10 + 0.01);
            }
            item.values = values;
            item.labels = values;
        } else if ("Camera.Menu.HighTemperatureValue".equalsIgnoreCase(item.key)) {
            SettingItem setting = DalterexSDK.settingTable.items.get(255);
            boolean fah = setting.selectedIndex != -1 && setting.labels[setting.selectedIndex].equalsIgnoreCase("F");
            if (fah) {
                // The chained assignment gives labels and values the same array, as onItemUpdated
                // does.
                item.labels = item.values = new String[]{"140",
                        "149",
                        "158",
                        "167",
                        "176",
                        "185",
                        "194",
                        "203",
                        "212"};
            } else {
                item.labels = item.values = new String[]{"60",
                        "65",
                        "70",
                        "75",
                        "80",
                        "85",
                        "90",
                        "95",
                        "100"};
            }
        }
    }

    /**
     * Adds nothing; all device setup is the parent's.
     */
    @Override
    public void init(Device device) {
        super.init(device);
    }
}
