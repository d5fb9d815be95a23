/*
 * Builds the base command map, then keeps empty ADAS and auto-record entries from onInit, with no
 * wide-dynamic entry.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class AdasAutoRecordPlainCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        // super.configure already ran this onInit, so the repeat writes the same two keys again.
        onInit();
    }

}
