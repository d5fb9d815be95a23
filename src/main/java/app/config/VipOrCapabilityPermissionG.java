/*
 * Eight queries, from the feature through live and edit, all delegate to checkPermission and
 * therefore agree on every call. Album and other queries not overridden here answer as BaseModel
 * does.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * Permission: an effective VIP, otherwise {@link OemUtils#isNoUserVipSupported()}.
 */
public class VipOrCapabilityPermissionG extends BaseModel {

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
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        // Short-circuits on an effective VIP, so the OemUtils call happens only for null or
        // non-effective VIP data. For example, null info with OemUtils true still grants
        // everything. Only vipPermissionInfo is null-checked, not ConfigMgr.appInfo.
        if (vipPermissionInfo != null && vipPermissionInfo.isEffective()) {
            return true;
        }
        return OemUtils.isNoUserVipSupported();
    }

    @Override
    public boolean isEditAllowed() {
        return checkPermission();
    }
}
