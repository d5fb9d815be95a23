package com.dalterex.app.ui.activity.fragment.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;

import app.detect.SettingItem;
import app.settings.menu.AiMenuSettings;

/**
 * The Kaiyi AI page: the items of the device's AI menu, shown and set like a second settings
 * page under the "setting.kaiyi.ai" entry.
 */
public class SettingAiKaiyiFragment extends SettingSecondPageFragment {

    public SettingAiKaiyiFragment init(CameraSettingActivity activity, Device device) {
        AiMenuSettings menu = (AiMenuSettings) device.cmdMap;
        // The page's rows are tapped through the screen's listeners, which find an item by its row id in the device's table.
        DalterexSDK.settingTable.groupedItems.put("setting.kaiyi.ai".hashCode(), menu.menuSetting.items);
        DalterexSDK.settingTable.allItems.clear();
        setup(activity, device, findEntry("setting.kaiyi.ai"), menu.menuSetting.items);
        return this;
    }

    /** The entry of the device's setting table that opens this page. */
    public static SettingItem findEntry(String key) {
        for (SettingItem item : DalterexSDK.settingTable.getAllItems().values()) {
            if (key.equalsIgnoreCase(item.key)) {
                return item;
            }
        }
        return null;
    }
}
