/*
 * The feature itself is always allowed. Preview, download, share, playback, delete, live and edit
 * depend on checkPermission. Without an effective VIPPermissionInfo, the feature stays reachable
 * but every one of those actions is denied.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

public class GrantedVipPermissionT extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return true;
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
        // Reads the shared ConfigMgr.appInfo on every call. A null vipPermissionInfo counts as no
        // VIP. Only vipPermissionInfo is null-checked, so ConfigMgr.appInfo must already be set
        // before any query.
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        return (vipPermissionInfo != null) && vipPermissionInfo.isEffective();
    }

    @Override
    public boolean isEditAllowed() {
        return checkPermission();
    }
}
