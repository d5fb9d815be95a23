package com.dalterex.app.ui.activity.fragment.custom;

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
        setup(activity, device, SettingAiKaiyiFragment.findEntry("setting.kaiyi.platform"), menu.advanceSetting.items);
        return this;
    }
}
