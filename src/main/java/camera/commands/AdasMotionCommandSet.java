/*
 * Adds motion-check command 2006 to the base map; onInit replaces the base one, so only empty ADAS
 * and auto-record entries join it, with no wide-dynamic entry.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class AdasMotionCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        settings.put(AbsApi.Config_Video_MotionCheck.name(), new ItemSpec("/?custom=1&cmd=2006&par=", "2006"));

    }

}
