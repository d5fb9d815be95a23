/*
 * Starts from the base map and lets onInit put empty battery, wide-dynamic, parking frame,
 * snapshot size and auto-record entries. configure then adds ADAS and parking-duration commands
 * and makes model-specific changes.
 */
package camera.commands;

import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

public class NvtSpecialCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        onInit();


        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec("/?custom=1&cmd=8020&par=", "8020"));
        // The path and the code both carry four command numbers joined by '#'.
        settings.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("/?custom=1&cmd=6015#9968#3041#3040&par=", "6015#9968#3041#3040"));

        String model = device.getModel();
        // A blank model skips the switch, and models not listed get no further entries.
        if (!StringUtils.isBlank(model)) {
            switch (model) {
                case "M2":
                    Logger.logVerbose(simpleName, "nvt special cmd for M2");
                    // For M2 the logon entry gets command 3035, replacing the empty one the base
                    // adds for CZS devices.
                    settings.put(AbsApi.Basic_Auth_Logon.name(), new ItemSpec("/?custom=1&cmd=3035", "3035"));
                    break;
                case "M9":
                case "UQ-M3":
                case "UQ-ID7":
                    Logger.logVerbose(simpleName, "nvt special cmd for M9");
                    settings.put(AbsApi.Basic_Device_SetTheme.name(), new ItemSpec(""));
                    settings.put(AbsApi.Config_Device_ScreenLight.name(), new ItemSpec("/?custom=1&cmd=8060&par=", "8060"));
                    // Replaces the ADAS command 8020 put above with an empty entry, while the ADAS
                    // item list gets command 8022.
                    settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
                    settings.put(AbsApi.Config_ALARM_ADAS_ITEMS.name(), new ItemSpec("/?custom=1&cmd=8022&par=", "8022"));
                    break;
            }
        }

    }

}
