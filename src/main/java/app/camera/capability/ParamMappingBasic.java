/*
 * Capability that reuses the base class's code map and adds or replaces two entries.
 */
package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class ParamMappingBasic extends GPBaseCapability {

    public ParamMappingBasic(Device device){
        super(device);
    }

    @Override
    public Map buildCodeMap() {
        // Starts from the inherited map, so every base entry survives; put replaces any base entry
        // already keyed 0x07 or 0x08.
        Map ret = super.buildCodeMap();
        ret.put(0x07, 0x0c);
        ret.put(0x08, 0x0d);
        return ret;
    }
}
