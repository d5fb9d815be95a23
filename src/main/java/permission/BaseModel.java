/*
 * Answers, for one app mode, which features and actions the user may use with devices and files.
 * Most answers delegate to checkPermission, which allows everything here, so a subclass that
 * overrides only checkPermission changes all of those answers at once. Another group returns fixed
 * values that checkPermission does not touch, so a mode must override each of those on its own.
 * The public flags are plain fields, and of them only enabled is read in this class, by isEnabled.
 */
package permission;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Base of the per-app-mode permission models: what the user may do with devices and files.
 * Each app mode's model overrides the answers it changes; the actions are allowed by
 * checkPermission() unless a model says otherwise.
 */
public class BaseModel {
    /**
     * Besides enabled, which isEnabled returns, none of these flags is read in this class, so they
     * mean only what callers make of them.
     */
    public boolean supported;
    public boolean visible;
    public boolean enabled;
    public boolean shouldShowLoading;
    public boolean shouldForceReloadMediaFiles;

    /**
     * The single switch behind every delegating answer below; returning false here denies them all
     * but leaves the fixed answers and isEnabled unchanged.
     */
    public boolean checkPermission() {
        return true;
    }

    public boolean isFeatureAllowed() {
        return checkPermission();
    }

    public boolean isAlbumAllowed() {
        return checkPermission();
    }

    public boolean isPreviewAllowed() {
        return checkPermission();
    }

    public boolean isDownloadAllowed() {
        return checkPermission();
    }

    public boolean isShareAllowed() {
        return checkPermission();
    }

    public boolean isPlaybackAllowed() {
        return checkPermission();
    }

    public boolean isDeleteAllowed() {
        return checkPermission();
    }

    public boolean isLiveAllowed() {
        return checkPermission();
    }

    public boolean isEditAllowed() {
        return checkPermission();
    }

    public boolean isTimelapseAllowed() {
        return checkPermission();
    }

    public boolean isNonOverseasAllowed() {
        return checkPermission();
    }

    public boolean isPlateFeatureAllowed() {
        return checkPermission();
    }

    /**
     * Only checks that a device is given: any non-null device is allowed and null is not, whatever
     * checkPermission says.
     */
    public boolean isDeviceAllowed(Device device) {
        return device != null;
    }

    /**
     * Fixed answers from here to isPoliceCameraConnected: dashcam, extended features, unlimited
     * and police camera default to off, while restricted and hidden default to on.
     */
    public boolean isDashcamAllowed() {
        return false;
    }

    public boolean isExtendedFeatureSupported() {
        return false;
    }

    public boolean isUnlimited() {
        return false;
    }

    public boolean isRestricted() {
        return true;
    }

    public boolean isHiddenFeature() {
        return true;
    }

    public boolean isPoliceCameraConnected() {
        return false;
    }

    public boolean isLocalPlaybackEnabled() {
        return checkPermission();
    }

    public boolean isCloudBackupEnabled() {
        return checkPermission();
    }

    public boolean isRemoteViewEnabled() {
        return checkPermission();
    }

    public boolean isTrackReplayEnabled() {
        return checkPermission();
    }

    public boolean isVideoEditEnabled() {
        return checkPermission();
    }

    public boolean isDomesticServiceEnabled() {
        return checkPermission();
    }

    public boolean isShareEnabled() {
        return checkPermission();
    }

    public boolean isFileDownloadEnabled() {
        return checkPermission();
    }

    public boolean isAdasEnabled() {
        return checkPermission();
    }

    public boolean isParkingMonitorEnabled() {
        return checkPermission();
    }

    public boolean isWifiConnectEnabled() {
        return checkPermission();
    }

    public boolean isTimeLapseEnabled() {
        return checkPermission();
    }

    public boolean isMapViewEnabled() {
        return checkPermission();
    }

    public boolean isSpeedOverlayEnabled() {
        return checkPermission();
    }

    public boolean isEventAlertEnabled() {
        return checkPermission();
    }

    public boolean isRemoteCaptureEnabled() {
        return checkPermission();
    }

    /**
     * Off by default for any device, null included, and not tied to checkPermission; the VIP
     * answer below does follow checkPermission.
     */
    public boolean isModeFeatureEnabled(Device device) {
        return false;
    }

    public boolean isDeviceVipFeatureEnabled(Device device) {
        return checkPermission();
    }

    /**
     * Reads the public enabled flag, so it changes when a caller sets that field, not with
     * checkPermission.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCloudEnabled() {
        return checkPermission();
    }

    public boolean isPushEnabled() {
        return false;
    }

    public boolean isAiEnabled() {
        return checkPermission();
    }

    /** Whether the VIP functions of this app mode need a membership (VipFuncChecker). */
    public boolean isVipRequired() {
        return true;
    }

    /** Whether the app's GPS settings (speed unit, GPS assist, time correction) are offered. */
    public boolean isGpsSupported() {
        return true;
    }

    /** Whether this app mode hides the account rows (login, logout, user name). */
    public boolean isAccountHidden() {
        return false;
    }
}
