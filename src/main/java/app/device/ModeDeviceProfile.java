/*
 * Capability profile whose flags depend on the app mode. Download after a photo, high speed and
 * cloud album are switched on, and the preview check is switched on for three app modes. One mode
 * switches download-after-photo off again, and both isEnabled and isSupported return true.
 */
package app.device;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.capability.DeviceCapabilityBase;

public class ModeDeviceProfile extends DeviceCapabilityBase {

	public ModeDeviceProfile(Device dev) {
		super(dev);
		isNeedDownAfterTakePhoto = true;
		supportHighspeed = true;
		supportCloudAlbum = true;
		if (DalterexSDK.appMode != AppMode.papago) {
			if (AppMode.gocam == DalterexSDK.appMode
                    || DalterexSDK.appMode == AppMode.gosafe) {
				needCheckPreviewNow = true;
			}
		} else {
			needCheckPreviewNow = true;
		}
		if (DalterexSDK.appMode == AppMode.skycamm) {
			isNeedDownAfterTakePhoto = false;
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
