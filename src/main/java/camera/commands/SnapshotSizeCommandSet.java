/*
 * onInit puts only an empty snapshot-size entry, so the base onInit's wide-dynamic, ADAS and
 * auto-record entries are never added.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class SnapshotSizeCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);

    }

}
