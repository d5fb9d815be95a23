/*
 * Funnels eight access queries, album included, through checkPermission, so all of them flip
 * together. isRestricted stays false whatever checkPermission returns. Edit is not overridden and
 * keeps BaseModel's answer.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.base.model.AppInfo;

/**
 * Permission: never granted in the overseas version,
 * otherwise decided by {@link OemUtils#isNoUserVipSupported()}.
 */
public class DomesticCapabilityPermission extends BaseModel {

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

    @Override
    public boolean checkPermission() {
        // The order of the && matters. On an overseas build the result is false and OemUtils is
        // never consulted. On a domestic build with isNoUserVipSupported() true, every gated query
        // returns true.
        return !AppInfo.isOverseas() && OemUtils.isNoUserVipSupported();
    }

    /**
     * Independent of checkPermission, so the class reports unrestricted even while every gated
     * query is denied.
     */
    @Override
    public boolean isRestricted() {
        return false;
    }
}
