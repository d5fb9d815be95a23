/*
 * Eight access queries share checkPermission. isNonOverseasAllowed places a region check in front
 * of that same check, making it the only overridden query whose answer depends on the build
 * region. Album is not overridden.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

/**
 * VIP Or Overseas Permission Type.
 * <p>
 * Permission: an effective VIP, otherwise {@link OemUtils#isNoUserVipSupported()}.
 * {@link #isNonOverseasAllowed()} is never granted in the overseas version.
 */
public class VipOrOverseasPermission extends BaseModel {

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
        // An effective VIP returns true before OemUtils is read. Otherwise the OemUtils result
        // decides, so a null vipPermissionInfo is treated as no VIP rather than as a denial.
        if (vipPermissionInfo != null && vipPermissionInfo.isEffective()) {
            return true;
        }
        return OemUtils.isNoUserVipSupported();
    }

    @Override
    public boolean isNonOverseasAllowed() {
        // The region check runs first, so an overseas build yields false even for an effective
        // VIP. For example, a domestic build with no VIP and OemUtils true gives true.
        if (AppInfo.isOverseas()) {
            return false;
        }
        return checkPermission();
    }

    @Override
    public boolean isEditAllowed() {
        return checkPermission();
    }
}
