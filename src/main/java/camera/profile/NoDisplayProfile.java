/*
 * Base profile variant that removes the display mode, capture resolution and capture quality
 * choices. It does this by nulling both arrays of each item after the base option setup. Commands
 * and device init pass through, and create returns a new instance.
 */
package camera.profile;

import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

public class NoDisplayProfile extends DeviceProfile {

    public NoDisplayProfile(Device deviceInfo) {
        super(deviceInfo);
    }

    public static DeviceProfile create(Device Device) {
        return new NoDisplayProfile(Device);
    }

    @Override
    public void initCommands() {
        super.initCommands();
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // Each item loses both its options and its labels, so no array remains for it.
        deviceParam.displayModeOptions = null;
        deviceParam.displayModeLabels = null;
        deviceParam.captureResolutionOptions = null;
        deviceParam.captureResolutionLabels = null;
        deviceParam.captureQualityOptions = null;
        deviceParam.captureQualityLabels = null;
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);

        return baseMsg;
    }
}
