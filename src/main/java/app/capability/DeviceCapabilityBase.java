package app.capability;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * What a connected device can do, as DeviceManager hands it out per device. The base answers for a
 * device with no special handling; each chipset/app-mode subclass sets the switches it changes in
 * its constructor or overrides the checks. The support* switches start on and are narrowed by the
 * command list the device reports (CameraStatusHandler).
 */
public class DeviceCapabilityBase {
    public Device device;

    public boolean supportWifiName = true;
    public boolean supportWifiPassword = true;
    public boolean supportSdcardFormat = true;
    public boolean supportResetConfig = true;
    public boolean supportVoltageLevel = true;

    public boolean primaryFeature;
    public boolean secondaryFeature;
    public boolean modeSpecificFeature;

    public boolean oemFeatureEnabled;
    public boolean variantFeatureEnabled;
    public boolean spFeatureEnabled;
    public boolean modelFeatureEnabled = true;
    public boolean modelExtraFeatureEnabled = true;
    public boolean brandFeatureEnabled;
    public boolean brandOptionEnabled = true;
    public boolean brandExtraOptionEnabled = true;

    public boolean capabilityOn;
    public boolean capabilityAltOn;
    public boolean brandFeatureOn;

    public boolean isNeedDownAfterTakePhoto;
    public boolean supportHighspeed;
    public boolean supportCloudAlbum;
    public boolean needCheckPreviewNow;

    public boolean supportsSettings;
    public boolean supportsMic;
    public boolean supportsPlayback;
    public boolean supportsGps;
    public boolean canLock;

    public DeviceCapabilityBase(Device device) {
        this.device = device;
    }

    public boolean isCapabilitySupported() {
        return false;
    }

    public boolean isExtendedCapabilitySupported() {
        return false;
    }

    public boolean isCapabilityPresent() {
        return false;
    }

    public boolean hasExtendedCapability() {
        return capabilityOn;
    }

    public boolean hasExtendedCapabilityAlt() {
        return capabilityAltOn;
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    public boolean hasEdogRadar() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean supportsRecordControl() {
        return true;
    }

    public boolean isReady() {
        return true;
    }

    // Which rows of the camera setting page this device shows.

    public boolean isWifiNameVisible() {
        return supportWifiName;
    }

    public boolean isWifiPasswordVisible() {
        return supportWifiPassword;
    }

    public boolean isStorageVisible() {
        return supportSdcardFormat;
    }

    public boolean isFirmwareVersionVisible() {
        return true;
    }

    /** The radar page entry, for devices with an e-dog radar. */
    public boolean isFeatureEntryVisible() {
        return hasEdogRadar();
    }

    /** The page of a paired accessory device; none by default. */
    public boolean isDeviceEntryVisible() {
        return false;
    }

    /** The device QR code page, for a device that reports both its IMEI and ICCID. */
    public boolean isServiceEntryVisible() {
        return !StringUtils.isBlank(device.params.iccid) && !StringUtils.isBlank(device.params.imei);
    }
}
