/*
 * Builds the base map and adds empty auto-record and wide-dynamic entries; the base onInit is
 * overridden, so no ADAS entry is added.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class AutoRecordWideDynamicCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        // Repeats the onInit call already made inside super.configure.
        onInit();
    }

}
