/*
 * Builds a device's settings table by putting SettingItem entries into the inherited items table,
 * keyed by int ids. The device's sp and model values decide which entries are added and which
 * label lists they get. Entries shared by every device come first, followed by branches for
 * GKUVISION, FH and LINGTUO devices. Some branches put keys that were already used above, so the
 * order of the put calls decides which item a key ends with.
 */
package app.camera.settings;

import app.config.OemUtils;
import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class GkuSettings extends SettingsTable {
    public GkuSettings(Device device) {
        super(device);

        // registerItems reads the inherited device field, so it is called only after super(device)
        // has returned.
        this.registerItems();
    }

    @Override
    public void registerItems() {
        // This is the default four-label entry for key 202. The GKUVISION branch for d900 and
        // D1000 models and the FH branch both put key 202 again with other label lists. sp cannot
        // equal both strings, so at most one of those replacements applies.
        items.put(202, new SettingItem("0XD7B2", 9002, 0, 2131821983, 2131821984, new String[]{"OFF", "HIGH", "MIDDLE", "LOW"})); // 202
        items.put(20, new SettingItem("0xD724", 9002, 1, 2131821871, -1));  // 20
        items.put(19, new SettingItem("0XD7B3", 9003, 1, 2131821943, 2131821944));  // 19
        items.put(209, new SettingItem("0XD7C8", 9000, 4, 2131821989, -1, new String[]{"mute", "low", "mid", "high"}));  // 209
        items.put(1487102586, new SettingItem("0xD7DC", 9002, 1, 2131821799, -1));  // 1487102586
        items.put(1487102569, new SettingItem("0xD7D2", 9000, 1, 2131822019, -1));  // 1487102569
        items.put(1487102944, new SettingItem("0xD815", 9000, 0, 2131822014, -1));  // 1487102944
        items.put(1487102587, new SettingItem("0xD7DD", 9002, 1, 2131822053, -1));  // 1487102587
        // Key 1487102584 is left out for devices that isSpIn matches against FH, so those devices
        // have no entry under that key.
        if (!OemUtils.isSpIn(device, "FH")) {
            items.put(1487102584, new SettingItem("0xD7DA", 9002, 1, 2131821806, -1));  // 1487102584
        }
        items.put(1487102943, new SettingItem("0xD814", 9002, 0, 2131821379, -1));  // 1487102943
        items.put(1487102588, new SettingItem("0xD7DE", 9000, 1, 2131822045, -1));  // 1487102588
        items.put(1487102945, new SettingItem("0xD816", 9000, 0, 2131821825, -1));  // 1487102945
        items.put(457, new SettingItem("0xD7D5", 9000, 1, 2131821810, -1));  // 457
        items.put(241, new SettingItem("0xD615", 9000, 1, 2131821985, -1));  // 241
        items.put(231, new SettingItem("0xD7D4", 9002, 0, 2131821900, -1));  // 231
        items.put(15, new SettingItem("0xD7B6", 9002, 1, 2131822005, -1));  // 15
        items.put(21, new SettingItem("0xD7B7", 9002, 1, 2131821993, -1));  // 21
        items.put(18, new SettingItem("0xD7E0", 9000, 1, 2131821991, -1));  // 18
        items.put(52, new SettingItem("0xD7E1", 9000, 1, 2131821718, -1));  // 52
        // The whole block runs only when device.sp equals GKUVISION ignoring case, so gkuvision or
        // GkuVision also match.
        if ("GKUVISION".equalsIgnoreCase(device.sp)) {
            items.put(1457549870, new SettingItem("0XD7C6", 9000, 1, 2131821720, -1));
            items.put(1457549871, new SettingItem("0XD7C7", 9000, 1, 2131821968, -1));
            items.put(1457549873, new SettingItem("0XD7C9", 9000, 0, 2131821713, -1, new String[]{"OFF", "ON", "AUTO"}));
            // The model only changes the hour labels for key 221. A D500 gets the 24 and 48 hour
            // choices and any other model gets the 12 and 24 hour ones. Both lists keep OFF first
            // and wakeup last.
            if ("D500".equalsIgnoreCase(device.model)) {
                items.put(221, new SettingItem("0XD7C4", 9003, 0, 2131821947, -1, new String[]{"OFF", "timelapse record 24hour", "timelapse record 48hour", "wakeup"}));
            } else {
                items.put(221, new SettingItem("0XD7C4", 9003, 0, 2131821947, -1, new String[]{"OFF", "timelapse record 12hour", "timelapse record 24hour", "wakeup"}));
            }
            items.put(1487102973, new SettingItem("0xD823", 9003, 0, 2131821947, -1)); // 1487102973
            items.put(1487102573, new SettingItem("0xD7D6", 9000, 0, 2131821720, -1, new String[]{"OFF", "flip_up180", "mirroring", "rotate_right180"})); // 1487102573
            items.put(1487102600, new SettingItem("0xD7E2", 9000, 1, 2131821720, -1)); // 1487102600
            items.put(1487102601, new SettingItem("0xD7E3", 9000, 1, 2131821721, -1)); // 1487102601
            items.put(1457549881, new SettingItem("0XD7CA", 9002, 1, 2131821714, -1));
            items.put(465, new SettingItem("0xD822", 9002, 5, 2131821242, -1));
            items.put(1487102556, new SettingItem("0xD7CD", 9000, 0, 2131821922, -1, new String[]{"24H", "12H"}));
            items.put(230, new SettingItem("0xD7B5", 9002, 0, 2131821927, -1));
            items.put(1487102575, new SettingItem("0xD7D8", 9002, 1, 2131821296, -1));
            items.put(242, new SettingItem("0xD7BB", 9002, 1, 2131821980, -1));
            // For d900 and D1000 models, key 202 is put again with six labels in place of four.
            // These models also get key 203, which other GKUVISION models do not.
            if (OemUtils.isModelIn(device, "d900", "D1000")) {
                items.put(202, new SettingItem("0XD7B2", 9002, 0, 2131821983, 2131821984, new String[]{"OFF", "HIGH", "MIDDLE", "LOW", "LOWER", "LOWEST"})); // 202
                items.put(203, new SettingItem("0XD7DB", 9002, 0, 2131821951, 2131821952, new String[]{"OFF", "HIGH", "MIDDLE", "LOW", "LOWER", "LOWEST"})); // 203
            }
            items.put(216, new SettingItem("0xD7D9", 9002, 0, 2131821978, -1, new String[]{"LOW", "MIDDLE", "HIGH"})); // 216
            items.put(240, new SettingItem("0xD820", 9002, 0, 2131822003, -1)); // 240
        }

        // FH devices reverse the 202 labels to OFF, LOW, MIDDLE, HIGH and gain key 203 with the
        // same list.
        if ("FH".equalsIgnoreCase(device.sp)) {
            items.put(202, new SettingItem("0XD7B2", 9002, 0, 2131821983, 2131821984, new String[]{"OFF", "LOW", "MIDDLE", "HIGH"})); // 202
            items.put(203, new SettingItem("0XD7DB", 9002, 0, 2131821951, 2131821952, new String[]{"OFF", "LOW", "MIDDLE", "HIGH"})); // 203
            // prefix and suffix are set on the object before it is put, so the stored entry
            // carries LOW and HIGH.
            SettingItem cutUnadjustableBitSetting = new SettingItem("0xD746", 9002, 4, 2131821983, -1);
            cutUnadjustableBitSetting.prefix = "LOW";
            cutUnadjustableBitSetting.suffix = "HIGH";
            items.put(1487102077, cutUnadjustableBitSetting);
        }
        // Key 251 sits outside every sp branch, so every device gets it.
        items.put(251, new SettingItem("0XD731", 9002, 0, 2131821812, -1, new String[]{"OFF", "ON", "AUTO"})); // 251
        // Extra entries for devices that isSpIn matches against LINGTUO. Key 249 is the only entry
        // in the file built with 9001.
        if (OemUtils.isSpIn(device, "LINGTUO")) {
            items.put(1487102602, new SettingItem("0xD7E4", 9000, 1, 2131821957, -1));
            items.put(1487102603, new SettingItem("0xD7E5", 9000, 1, 2131821719, -1));
            items.put(1487102604, new SettingItem("0xD7E6", 9002, 1, 2131821914, -1));
            items.put(1487102605, new SettingItem("0xD7E7", 9002, 1, 2131821930, -1));
            items.put(1487102606, new SettingItem("0xD7E8", 9002, 1, 2131821717, -1));
            items.put(1487102607, new SettingItem("0xD7E9", 9000, 0, 2131821897, -1));
            items.put(249, new SettingItem("0xD7EA", 9001, 0, 2131821716, -1));
        }
    }
}
