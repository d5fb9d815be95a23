/*
 * Routes eight queries, edit included, through checkPermission, so they always share one answer
 * derived from the current VIP data. Queries not overridden, such as album, answer as BaseModel
 * does.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * S VIP Permission Type.
 */
public class VipPermissionS extends BaseModel {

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

    @Override
    public boolean checkPermission() {
        // Nothing is cached, so each query re-reads ConfigMgr.appInfo. A null vipPermissionInfo
        // denies, and ConfigMgr.appInfo itself must already be set.
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        return (vipPermissionInfo != null) && vipPermissionInfo.isEffective();
    }

    @Override
    public boolean isEditAllowed() {
        return checkPermission();
    }
}
