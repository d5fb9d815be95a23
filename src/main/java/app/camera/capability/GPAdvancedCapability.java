package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * GoPlus capability of the feichang, mgdvrpro, kamatto and faimee app modes: their cameras report
 * the full menu, so the base id mapping, menu parsing and value handling apply unchanged.
 */
public class GPAdvancedCapability extends GPBaseCapability {

    public GPAdvancedCapability(Device device) {
        super(device);
    }
}
