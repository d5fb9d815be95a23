/*
 * Every gated query, edit included, recomputes VIP status through checkPermission on each call.
 * Album and other queries not overridden keep BaseModel behavior.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * Permission: the feature itself is always allowed, the rest only for VIP.
 */
public class VipOrGrantedPermissionI extends BaseModel {

    /**
     * Constant true, so the feature stays reachable even while checkPermission denies every action
     * inside it.
     */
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
        // A null vipPermissionInfo denies, and an effective one grants preview, download, share,
        // playback, delete, live and edit together. Unlike the VIP-or-capability classes, OemUtils
        // is not consulted here.
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        return (vipPermissionInfo != null) && vipPermissionInfo.isEffective();
    }

    @Override
    public boolean isEditAllowed() {
        return checkPermission();
    }
}
