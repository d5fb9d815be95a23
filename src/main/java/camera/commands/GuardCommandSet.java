/*
 * Keeps the base onInit entries plus an auto-record entry, and adds parking-guard command 8020
 * after onInit, so no onInit call can overwrite it.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class GuardCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        super.onInit();
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        onInit();
        settings.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("/?custom=1&cmd=8020&par=", "8020"));

    }

}
