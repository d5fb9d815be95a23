/*
 * Registers a fixed command set for low-power devices: the LOW_FPS_REC duration limit,
 * LOW_POWER_PROTECT voltage levels and the Wi-Fi password.
 */
package norleto;

import app.menu.ItemSpec;

import static com.dalterex.app.core.custom.api.AbsApi.*;

import com.dalterex.app.core.modules.camera.model.Device;

public class LowPowerCommands extends BaseCameraCommands {

    public LowPowerCommands() {
    }

    /**
     * Replaces the base build entirely without calling super or onInit, so the device argument is
     * ignored and none of the base class's parking-mode or snapshot entries are registered.
     */
    @Override
    public void buildCommands(Device device) {
        settings.put(Config_Parking_DurationLimit_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_FPS_REC"));
        settings.put(Config_Query_Parking_DurationLimit.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_FPS_REC"));
        settings.put(Config_Parking_DurationLimit.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_FPS_REC&-value="));
        settings.put(Config_Volgate_level_items_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_POWER_PROTECT"));
        settings.put(Config_Query_Volgate_level_items.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_POWER_PROTECT"));
        settings.put(Config_Volgate_level_items.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_POWER_PROTECT&-value="));
        settings.put(Manage_Wifi_Password.name(), new ItemSpec("setwifi.cgi?&-wifikey="));
    }
}
