/*
 * Adds an empty auto-record entry, plus an empty voice start-up entry for MEIXIN devices; because
 * the base onInit is overridden, no wide-dynamic or ADAS entry is added.
 */
package camera.commands;

import app.config.OemUtils;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class AutoRecordVoiceCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
        if (OemUtils.isSpIn(device, "MEIXIN")) {
            settings.put(AbsApi.Config_Voice_StartUp.name(), new ItemSpec(""));
        }
    }

    @Override
    public void configure(Device device) {
        super.configure(device);

    }

}
