/*
 * Overrides onInit with nothing, so the map holds only the album and OEM-specific entries that the
 * base configure puts.
 */
package camera.commands;

import com.dalterex.app.core.modules.camera.model.Device;

public class EmptyCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {

    }

    @Override
    public void configure(Device device) {
        super.configure(device);
    }

}
