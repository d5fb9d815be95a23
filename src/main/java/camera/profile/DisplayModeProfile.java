/*
 * Base profile variant that removes the display mode choice and marks five settings with -1 in
 * resetTvModeParams. Other steps defer to the base. create is a static factory that returns a new
 * instance for the given device.
 */
package camera.profile;

import device.settings.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;

public class DisplayModeProfile extends DeviceProfile {

    public DisplayModeProfile(Device deviceInfo) {
        super(deviceInfo);
    }

    public static DeviceProfile create(Device deviceInfo) {
        return new DisplayModeProfile(deviceInfo);
    }

    @Override
    public void resetTvModeParams(Device deviceInfo) {
        // Does not call super, so the base reset does not run and only these five fields change
        // here.
        DeviceParamInfo deviceParam = deviceInfo.params;
        deviceParam.captureQuality = -1;
        deviceParam.startupVoiceSwitch = -1;
        deviceParam.timelapseRecFrameRate = -1;
        deviceParam.motionCheck = -1;
        deviceParam.autoScreenSaverDuration = -1;
    }

    @Override
    public void initCommands() {
        super.initCommands();
    }

    @Override
    public void setParamOptions(Device deviceInfo) {
        super.setParamOptions(deviceInfo);
        DeviceParamInfo deviceParam = deviceInfo.params;
        // Both options and labels are nulled, so no array is left for this item.
        deviceParam.displayModeOptions = null;
        deviceParam.displayModeLabels = null;
    }

    @Override
    public BaseMsg initDevice(Device deviceInfo) {
        BaseMsg baseMsg = super.initDevice(deviceInfo);

        return baseMsg;
    }
}
