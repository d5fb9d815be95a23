/*
 * Keeps all base entries, including those from the base onInit, and adds the battery-value query
 * with code 8005 after super.configure returns.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class BatteryCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void configure(Device device) {
        super.configure(device);

        settings.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new ItemSpec("/?custom=1&cmd=8005", "8005"));

    }

}
