/*
 * Replaces the base onInit with empty auto-record and wide-dynamic entries, then adds motion-check
 * (2006) and power-off delay (3007) commands. Both commands are put after each onInit call, so
 * they are kept.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class MotionPowerOffCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        onInit();

        settings.put(AbsApi.Config_Video_MotionCheck.name(), new ItemSpec("/?custom=1&cmd=2006&par=", "2006"));
        settings.put(AbsApi.Config_PowerOff_Delay.name(), new ItemSpec("/?custom=1&cmd=3007&par=", "3007"));

    }

}
