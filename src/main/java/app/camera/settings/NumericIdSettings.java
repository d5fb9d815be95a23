/*
 * Registers a fixed set of settings whose ids are numeric strings, mapping each int key to a
 * SettingItem built from that string. registerItems never reads the device, so every device gets
 * the same 21 entries under 21 distinct keys.
 */
package app.camera.settings;

import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class NumericIdSettings extends SettingsTable {
    public NumericIdSettings(Device device) {
        super(device);

        this.registerItems();
    }

    @Override
    public void registerItems() {
        // 222, 12, 21, 58, 34, 238, 465,
        items.put(222,      new SettingItem("19017", 9000, 0, 2131822017, -1)); // = 222
        items.put(12,       new SettingItem("19018", 9000, 1, 2131822009, -1));
        items.put(21,       new SettingItem("19019", 9000, 1, 2131821993, -1));
        items.put(58,       new SettingItem("19021", 9000, 1, 2131821938, -1));
        // Key 34 and key 218 are the only entries here whose last number is something other than
        // -1.
        items.put(34,       new SettingItem("19022", 9000, 1, 2131822020, 2131822021));
        items.put(238,      new SettingItem("19023", 9000, 0, 2131822004, -1));
        // Key 465 is the only entry with 5 in the third argument; every other entry passes 0 or 1.
        items.put(465,      new SettingItem("19024", 9000, 5, 2131821242, -1));
        // This entry and key 46998405 are the only large keys, and all the other keys stay below
        // 500.
        items.put(46998351, new SettingItem("19029", 9002, 1, 2131821806, -1));
        items.put(453,      new SettingItem("19030", 9002, 1, 2131821296, -1));
        items.put(10,       new SettingItem("19032", 9000, 0, 2131821890, -1));
        items.put(20,       new SettingItem("19033", 9000, 1, 2131821871, -1));
        items.put(218,      new SettingItem("19034", 9002, 0, 2131821710, 2131821711));
        items.put(447,      new SettingItem("19035", 9000, 0, 2131821914, -1)); // 447
        items.put(233,      new SettingItem("19036", 9002, 0, 2131821893, -1)); // 233
        items.put(236,      new SettingItem("19037", 9002, 0, 2131821895, -1)); // 236
        items.put(245,      new SettingItem("19038", 9002, 0, 2131822012, -1)); // 245
        items.put(435,      new SettingItem("19039", 9002, 1, 2131821323, -1)); // 435
        items.put(436,      new SettingItem("19040", 9002, 1, 2131821719, -1)); // 436
        items.put(46998405, new SettingItem("19041", 9002, 1, 2131821930, -1));
        items.put(50,       new SettingItem("19054", 9000, 1, 2131821896, -1));
        items.put(430,      new SettingItem("19055", 9000, 1, 2131821932, -1));
    }

}
