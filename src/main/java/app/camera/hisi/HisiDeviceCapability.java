/*
 * Sets the capability flags for a device family at construction, based on the app mode and the
 * device's sp and soc strings, and answers the presence and feature checks with true. The
 * extended-capability checks return true when the device's capability string is longer than 8
 * characters and otherwise defer to the base class.
 */
package app.camera.hisi;

import app.capability.DeviceCapabilityBase;
import app.config.OemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

public class HisiDeviceCapability extends DeviceCapabilityBase {

	public HisiDeviceCapability(Device dev) {
		super(dev);

		// Order matters: the app-mode check wins. Outside those modes, only JUNTAIDA devices get
		// both flags off; every other branch turns both on.
		if (OemUtils.isAppMode(AppMode.pasens, AppMode.carpotato, AppMode.papago, AppMode.gocam, AppMode.gosafe,
				AppMode.comcam)) {
			this.capabilityOn = true;
			this.capabilityAltOn = true;
		} else if ("HUIYING".equalsIgnoreCase(dev.sp) && "GK".equalsIgnoreCase(dev.soc)) {
			this.capabilityOn = true;
			this.capabilityAltOn = true;
		} else if ("JUNTAIDA".equalsIgnoreCase(dev.sp)) {
			this.capabilityOn = false;
			this.capabilityAltOn = false;
		} else {
			this.capabilityOn = true;
			this.capabilityAltOn = true;
		}

		// brandFeatureOn is set here only for these three modes; in other modes it keeps whatever
		// the base constructor gave it.
		if (OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe)) {
			brandFeatureOn = true;
		}
	}

	@Override
	public boolean isCapabilityPresent() {
		return true;
	}

	@Override
	public boolean hasExtendedCapability() {
		// A 9-character string returns true without asking the base class; null or 8 characters or
		// fewer falls through to it.
		if (device.devCapabilityStr != null && device.devCapabilityStr.length() > 8) {
			return true;
		}
		return super.hasExtendedCapability();
	}

	@Override
	public boolean hasExtendedCapabilityAlt() {
		if (device.devCapabilityStr != null && device.devCapabilityStr.length() > 8) {
			return true;
		}
		return super.hasExtendedCapabilityAlt();
	}

	@Override
	public boolean isFeatureEnabled() {
		return true;
	}

}
