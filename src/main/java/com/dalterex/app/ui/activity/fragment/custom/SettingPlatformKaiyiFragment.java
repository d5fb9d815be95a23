package com.dalterex.app.ui.activity.fragment.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;

import app.settings.menu.AiMenuSettings;

/**
 * The Kaiyi platform page: the advanced (platform) items of the device's AI menu, shown and set
 * like a second settings page under the "setting.kaiyi.platform" entry.
 */
public class SettingPlatformKaiyiFragment extends SettingSecondPageFragment {

    public SettingPlatformKaiyiFragment init(CameraSettingActivity activity, Device device) {
        AiMenuSettings menu = (AiMenuSettings) device.cmdMap;
        // Its text rows go through the screen's actionClickListener, which finds an item by its row id in the device's table.
        DalterexSDK.settingTable.groupedItems.put("setting.kaiyi.platform".hashCode(), menu.advanceSetting.items);
        DalterexSDK.settingTable.allItems.clear();
        setup(activity, device, SettingAiKaiyiFragment.findEntry("setting.kaiyi.platform"), menu.advanceSetting.items);
        return this;
    }
}
