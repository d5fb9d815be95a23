/*
 * Base for per-device command maps: configure binds a device, starts a fresh settings map, adds
 * album copy commands and OEM-specific entries, then calls onInit, which subclasses override.
 * Because onInit runs last, its entries replace earlier ones with the same key. Subclasses that
 * put entries after super.configure replace onInit's entries in turn.
 */
package camera.commands;

import app.config.OemUtils;
import app.detect.LazySettings;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;

public class DeviceCommandSet extends LazySettings {

    /**
     * Assigned in configure before onInit is called; onInit here and in subclasses reads it, so
     * onInit depends on configure having run.
     */
    public Device device;

    @Override
    public void onInit() {
        if (!OemUtils.isSpIn(this.device, "JUNTAIDA")) {
            settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
        }
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));  //ADAS 针对不同的机器会初始空实现
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    public void configure(Device device) {
        this.device = device;
        // A new map on every call drops any entries left from an earlier device.
        settings = new HashMap<>();

        // The first album path starts with a %s placeholder, unlike the other two, which start at
        // the question mark.
        settings.put(AbsApi.Album_Emmc_copyto_sdcard.name(),
                new ItemSpec("%s?custom=1&cmd=9949&par=1", "9949"));
        settings.put(AbsApi.Album_Emmc_copyto_sdcard_check_plugin.name(),
                new ItemSpec("?custom=1&cmd=9947", "9947"));
        settings.put(AbsApi.Album_Emmc_copyto_sdcard_progress.name(),
                new ItemSpec("?custom=1&cmd=9948", "9948"));

        if (OemUtils.isSpIn(device, "CZS")) {
            settings.put(AbsApi.Basic_Auth_Logon.name(), new ItemSpec(""));
        }
        if (OemUtils.isSpIn(device, "MEIXIN")) {
            settings.put(AbsApi.Config_Volgate_level_items.name(), new ItemSpec("/?custom=1&cmd=8037&par=", "8037"));
            settings.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("/?custom=1&cmd=8038&par=", "8038"));
        }
        onInit();
    }
}
