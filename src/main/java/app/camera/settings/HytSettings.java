/*
 * Fills a device's settings table with named SettingItem entries and adds a HYT-only set when
 * OemUtils.isSpIn matches HYT. Inside that branch it also builds one group: the group item goes
 * into items, and its ordered sub-items go into groupedItems under the same key, so readers must
 * use both tables together. The entries after the branch apply to every device.
 */
package app.camera.settings;

import app.config.OemUtils;
import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

public class HytSettings extends SettingsTable {
    public HytSettings(Device device) {
        super(device);

        this.registerItems();
    }

    @Override
    public void registerItems() {
        items.put(240, new SettingItem("TIME_FORMAT", 9002, 0, 2131821411, -1));
        items.put(54, new SettingItem("HOUR_TYPE", 9000, 1, 2131821828, -1));
        if (OemUtils.isSpIn(device, "HYT")) {
            items.put(231, new SettingItem("FATIGUE_DRIVING_ALERT", 9002, 0, 2131821900, -1));
            items.put(61, new SettingItem("WIFI_SWITCH", 9002, 1, 2131822073, -1));
            // LANGUAGE is added only for HYT devices when the app runs in redtiger mode.
            if (OemUtils.isAppMode(AppMode.redtiger)) {
                items.put(453, new SettingItem("LANGUAGE", 9002, 0, 2131821296, -1));
            }
            items.put(259, new SettingItem("FORMAT_ALERT", 9002, 0, 2131821802, -1));
            // Only this entry and the REAR_FLIP and COLOR entries below use an &-type= name and a
            // trailing 1 argument.
            items.put(-1483517364, new SettingItem("NORM_REC&-type=LOGO_OSD", 9000, 1, 2131821932, -1, 1));
            items.put(-1293600775, new SettingItem("TIMEZONE", 9002, 0, 2131822004, -1));

            // Group Setting
            SettingItem groupItem = new SettingItem("setting.group.ai", 9002, 8, 2131821772, -1);
            // Key 1646115797 is used in both items and groupedItems, and that shared key is what
            // links the group item to its sub-items.
            items.put(1646115797, groupItem);
            // The LinkedHashMap keeps the five sub-items in the order they are put, from
            // LDW_SENSITIVITY first to FMW_SENSITIVITY last.
            Map<Integer, SettingItem> subItems = new LinkedHashMap<>();
            groupedItems.put(1646115797, subItems);

            // The sub-items use 9100, a value that no top-level entry uses.
            subItems.put(930635807, new SettingItem("LDW_SENSITIVITY", 9100, 0, 2131821764, -1));
            subItems.put(1026715079, new SettingItem("LDW_SPEED", 9100, 0, 2131821763, -1));
            subItems.put(980818170, new SettingItem("FCW_SENSITIVITY", 9100, 0, 2131821758, -1));
            subItems.put(1538696930, new SettingItem("FCW_SPEED", 9100, 0, 2131821757, -1));
            subItems.put(220199216, new SettingItem("FMW_SENSITIVITY", 9100, 0, 2131821775, -1));
        }
        items.put(-2132862950, new SettingItem("FILE_FORMAT", 9000, 0, 2131822014, -1));
        items.put(-362622401, new SettingItem("GPS_DATA", 9002, 1, 2131821806, -1));

        items.put(2103100968, new SettingItem("NORM_REC&-type=REAR_FLIP", 9000, 1, 2131821720, -1, 1));
        items.put(64304963, new SettingItem("NORM_REC&-type=COLOR", 9000, 4, 2131822012, -1, 1));

        items.put(-1345310266, new SettingItem("CHARGING_START_UP", 9002, 1, 2131821791, -1));
        items.put(-2020782183, new SettingItem("POWER_OFF_DELAY", 9002, 0, 2131821874, -1));
        items.put(-1119100444, new SettingItem("LOW_FPS_REC_DURATION", 9003, 0, 2131821732, 2131821961));
        items.put(230, new SettingItem("CAMLANGUAGE", 9002, 0, 2131821927, -1));
        items.put(676885597, new SettingItem("VIDEO_ACCURACY", 9000, 0, 2131821708, -1));
        // Uses the other constructor. It passes the literal label 5G Wi-Fi and an empty string in
        // place of numbers, and two trailing nulls.
        items.put(470, new SettingItem("FIVE_G_WIFI", 9002, 1, "5G Wi-Fi", "", null, null));
    }

}
