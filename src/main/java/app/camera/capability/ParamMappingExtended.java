/*
 * Capability that swaps the inherited code map for its own fixed table instead of extending it.
 */
package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;
import java.util.Map;

public class ParamMappingExtended extends GPBaseCapability {

    public ParamMappingExtended(Device device){
        super(device);
    }

    @Override
    public Map buildCodeMap() {
        // A fresh map is built and super is never called, so none of the base class's entries are
        // present.
        Map ret = new HashMap();
        ret.put(0x00, 0);
        ret.put(0x01, 3);
        ret.put(0x02, 5);

        ret.put(0x200, 0x0b);
        ret.put(0x201, 0x0e);
        // These three targets equal Format_ID, Reset_ID and Version_ID in CameraParamIds.
        ret.put(0x202, 0x0207);
        ret.put(0x203, 0x0208);
        ret.put(0x204, 0x0209);
        ret.put(0x205, 0x3f);
        ret.put(0x206, 0x41);

        // Both keys map to themselves, matching WifiName_ID and WifiPasswd_ID.
        ret.put(0x300, 0x300);
        ret.put(0x301, 0x301);
        return ret;
    }
}
