/*
 * Gates eight queries, album and share included, on checkPermission, which consults OemUtils alone
 * and reads no VIP data. Edit is not overridden, so BaseModel decides it.
 */
package app.config;

import permission.BaseModel;

/**
 * Permission: decided by {@link OemUtils#isNoUserVipSupported()}.
 */
public class VipOrCapabilityPermissionC extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isAlbumAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isPreviewAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isDownloadAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isShareAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isPlaybackAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isDeleteAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isLiveAllowed() {
        return checkPermission();
    }

    /**
     * Re-evaluated on every call, so each of the eight queries triggers its own OemUtils lookup.
     */
    @Override
    public boolean checkPermission() {
        return OemUtils.isNoUserVipSupported();
    }

    /**
     * Fixed false regardless of checkPermission, so a denied capability still reports
     * unrestricted.
     */
    @Override
    public boolean isRestricted() {
        return false;
    }

}
