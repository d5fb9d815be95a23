/*
 * Ties the feature, preview, download, playback, delete and live queries to checkPermission, so
 * VIP status decides all six together. Share and edit keep BaseModel behavior.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * J VIP Permission Type.
 */
public class VipPermissionJ extends BaseModel {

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
        // Reads ConfigMgr.appInfo on each query; a missing vipPermissionInfo counts as no VIP and
        // denies all six.
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        return (vipPermissionInfo != null) && vipPermissionInfo.isEffective();
    }
}
