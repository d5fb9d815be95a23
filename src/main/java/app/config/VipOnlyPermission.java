/*
 * The feature, preview, download, playback, delete and live queries share one checkPermission
 * result derived from the current VIP data. Share, edit and other queries are not overridden and
 * answer as BaseModel does.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * VIP Only Permission Type.
 * <p>
 * Permission: Only VIP.
 */
public class VipOnlyPermission extends BaseModel {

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
        // Fetched from ConfigMgr.appInfo on each call, never cached. A null vipPermissionInfo
        // makes every gated query return false; ConfigMgr.appInfo itself must be non-null.
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        return (vipPermissionInfo != null) && vipPermissionInfo.isEffective();
    }
}
