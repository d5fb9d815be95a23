/*
 * Replaces the base onInit with empty parking-duration, auto-record and ADAS entries, so the base
 * wide-dynamic entry is not added. configure runs onInit again after the base map is built.
 */
package camera.commands;

import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ParkingSpecialCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        // Rewrites the same three keys already set by the onInit call inside super.configure.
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
