/*
 * Keeps the base onInit, then overwrites its empty wide-dynamic and ADAS entries with commands
 * 2004 and 8020; for JUNTAIDA devices, wide-dynamic is added here rather than replaced.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class WideDynamicAdasCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void configure(Device device) {
        super.configure(device);

        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec("/?custom=1&cmd=2004&par=", "2004"));
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec("/?custom=1&cmd=8020&par=", "8020"));

    }

}
