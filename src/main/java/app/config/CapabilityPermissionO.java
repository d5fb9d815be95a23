/*
 * Five queries, the feature, download, playback, delete and live, return checkPermission together.
 * Preview and share are left out and keep their BaseModel answers.
 */
package app.config;

import permission.BaseModel;

/**
 * Permission: decided by {@link OemUtils#isNoUserVipSupported()}.
 */
public class CapabilityPermissionO extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return checkPermission();
    }

    @Override
    public boolean isDownloadAllowed() {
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
     * Evaluated again on each call, with nothing cached between queries.
     */
    @Override
    public boolean checkPermission() {
        return OemUtils.isNoUserVipSupported();
    }
}
