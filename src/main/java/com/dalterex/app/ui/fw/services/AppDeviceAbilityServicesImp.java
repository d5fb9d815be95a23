/*
 * Registers, through the component library's service annotation, an implementation of the device
 * ability service key that hands each call to static helpers. Error-code translations are loaded
 * either for the current locale or for one device. Error strings are translated against a device.
 * Settings tables come from the shared SettingTableFactory instance.
 */
package com.dalterex.app.ui.fw.services;

import service.AppDeviceAbilityServiceKey;

import android.content.Context;

import app.camera.settings.SettingTableFactory;
import app.detect.SettingsTable;
import app.init.ErrCodeTranslator;

import com.dalterex.app.core.modules.camera.model.Device;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(AppDeviceAbilityServiceKey.class)
public class AppDeviceAbilityServicesImp implements AppDeviceAbilityServiceKey {
    public void loadErrorInfo(Context context) {
        ErrCodeTranslator.loadLocaleTranslations(context);
    }

    public void loadCustomDevString(Context context, Device device) {
        ErrCodeTranslator.loadDeviceTranslations(context, device);
    }

    @Override
    public String getErrString(String default_str, Device device) {
        return ErrCodeTranslator.translateWithDevice(default_str,device);
    }

    public SettingsTable getSettingTable(Device device) {
        return SettingTableFactory.getInstance().createSettings(device);
    }
}
