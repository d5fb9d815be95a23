/*
 * Starts from the base profile and only removes the video resolution choices, by nulling both
 * videoGraphicQC arrays after the base option setup. Commands and device init pass through
 * unchanged, and create returns a new instance.
 */
package camera.profile;

import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

public class ClearQualityProfile extends DeviceProfile {

    public ClearQualityProfile(Device mDeviceInfo) {
        super(mDeviceInfo);
    }

    public static DeviceProfile create(Device deviceInfo) {
        return new ClearQualityProfile(deviceInfo);
    }

    @Override
    public void initCommands() {
        super.initCommands();
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // Done after the base setup, so these nulls are the final values this method leaves.
        deviceParam.videoGraphicQCOptions = null;
        deviceParam.videoGraphicQCLabels = null;
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);

        return baseMsg;
    }
}
