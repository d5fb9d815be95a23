/*
 * Preview, download, share, playback, delete, live and the feature itself all return
 * checkPermission, so the seven are granted or denied together. Edit and every query not
 * overridden here fall through to BaseModel.
 */
package app.config;

import permission.BaseModel;

/**
 * Permission: decided by {@link OemUtils#isNoUserVipSupported()}.
 */
public class CapabilityPermissionQ extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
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
     * Holds no state, so each of the seven queries triggers a fresh OemUtils lookup.
     */
    @Override
    public boolean checkPermission() {
        return OemUtils.isNoUserVipSupported();
    }
}
