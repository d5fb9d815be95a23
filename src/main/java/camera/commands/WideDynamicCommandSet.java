/*
 * Keeps the base onInit entries, then sets wide-dynamic to command 2004, replacing the empty entry
 * or, for JUNTAIDA devices, adding it.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class WideDynamicCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec("/?custom=1&cmd=2004&par=", "2004"));

    }

}
