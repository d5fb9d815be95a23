/*
 * Registers ten settings whose ids are decimal strings made with String.valueOf, so
 * String.valueOf(21) stores the id "21" for key 251. None of the entries depends on the device's
 * values.
 */
package app.camera.settings;

import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class StringIdSettings extends SettingsTable {
    public StringIdSettings(Device device) {
        super(device);

        this.registerItems();
    }

    @Override
    public void registerItems() {
        items.put(251,  new SettingItem(String.valueOf(21), 9000, 0, 2131821812, -1)); // 251
        items.put(454,  new SettingItem(String.valueOf(22), 9000, 1, 2131822048, -1)); // 454
        items.put(455,  new SettingItem(String.valueOf(23), 9000, 1, 2131821811, -1)); // 455
        items.put(13,   new SettingItem(String.valueOf(24), 9000, 0, 2131822018, -1)); // 13
        items.put(50,   new SettingItem(String.valueOf(25), 9000, 1, 2131821896, -1)); // 50
        items.put(452,  new SettingItem(String.valueOf(26), 9000, 1, 2131821930, -1)); // 452
        items.put(456,  new SettingItem(String.valueOf(27), 9000, 1, 2131821638, -1)); // 456
        // Key 238, key 476 and key -239853734 use 9002, while the other seven entries use 9000.
        items.put(238,  new SettingItem(String.valueOf(28), 9002, 0, 2131822004, -1)); // 238
        items.put(476,  new SettingItem(String.valueOf(31), 9002, 0, 2131821707, -1)); // 476
        // This is the only negative key in the table.
        items.put(-239853734, new SettingItem(String.valueOf(68), 9002, 1, 2131821798, -1));
    }
}
