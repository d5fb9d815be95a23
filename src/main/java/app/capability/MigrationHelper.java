package app.capability;

import android.content.Context;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;

/**
 * Setting router of JieLi devices: the option tables and the queried topics come from the
 * device's capability profile (CapabilityFactory).
 */
public class MigrationHelper extends AbsDeviceSettingRouter {

    public MigrationHelper(Context context) {
        super(context);
    }

    @Override
    public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);
        CapabilityFactory.resolveCapability(device).setParamOptions(device);
        updateLabels(device);
    }

    @Override
    public BaseMsg loadingSettingItems(Device device) {
        super.loadingSettingItems(device);
        return CapabilityFactory.resolveCapability(device).initDevice(device);
    }

    @Override
    public void updateLabels(Device device) {
    }
}
