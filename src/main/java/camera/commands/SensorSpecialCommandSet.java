/*
 * Overrides the base onInit with five empty entries, among them battery value, parking sensor and
 * snapshot size, and leaves out the ADAS entry. configure applies these entries again after the
 * base map is built.
 */
package camera.commands;

import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class SensorSpecialCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        // Writes the same five keys that the onInit call inside super.configure already set.
        onInit();

        String sp = device.getSp();
        if (!StringUtils.isBlank(sp)) {
            switch (sp) {
                default:
                    break;
            }
        }
    }

}
