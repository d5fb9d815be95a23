/*
 * Decides which app features are available by overriding the permission checks of
 * permission.BaseModel. Local playback, file download and Wi-Fi connect are always on, the mode
 * feature depends on the SDK's app mode type, the domestic service requires the app not to be
 * overseas, and all the remaining checks return isRestricted. isRestricted reads the shared
 * ConfigMgr app info and a link of type 10 whose content is parsed as a VIPFunctionParameter.
 */
package vip;

import android.text.TextUtils;

import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.core.modules.skin.model.VIPFunctionParameter;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import java.util.Locale;

public class VipFeatureGate extends permission.BaseModel{
    @Override
    public boolean isLocalPlaybackEnabled() {
        return true;
    }

    @Override
    public boolean isCloudBackupEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isRemoteViewEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isTrackReplayEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isVideoEditEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isDomesticServiceEnabled() {
        return !AppInfo.isOverseas();
    }

    @Override
    public boolean isShareEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isModeFeatureEnabled(Device device) {
        // Only mode type 1 enables it; the device argument is not consulted.
        if (DalterexSDK.appMode.modeType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFileDownloadEnabled() {
        return true;
    }

    @Override
    public boolean isAdasEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isParkingMonitorEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isWifiConnectEnabled() {
        return true;
    }

    @Override
    public boolean isTimeLapseEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isRestricted() {

        VIPPermissionInfo vIPPermissionInfo;
        // An effective VIP permission makes this return true without consulting the link.
        if (!((vIPPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo) == null || !vIPPermissionInfo.isEffective())) {
            return true;
        }

        // With no link of type 10 available, the result also defaults to true.
        RspLinks.Link linkByType = RspLinks.getLinkByType(10);
        if (linkByType == null) {
            return true;
        }

        // The link content is parsed from JSON; a null result, a missing Android part, an empty
        // language text or a null locale all fall through to true.
        VIPFunctionParameter vIPFunctionParameter = (VIPFunctionParameter) JsonListUtils.fromJson(VIPFunctionParameter.class, linkByType.content);
        if (vIPFunctionParameter != null) {
            VIPFunctionParameter.AndroidParameter androidParameter = vIPFunctionParameter.android;
            if (!(androidParameter == null || TextUtils.isEmpty(androidParameter.language))) {
                Locale locale = ConfigMgr.appInfo.curLocale;
                if (locale != null) {
                    // Returns false only when the Android language text contains the current
                    // locale as language_COUNTRY, such as zh_CN for Chinese in China; it is a
                    // substring test, so text like "en_US,zh_CN" matches either entry.
                    return !vIPFunctionParameter.android.language.contains(locale.getLanguage() + "_" + locale.getCountry());
                }
            }
        }
        return true;
    }
    @Override
    public boolean isMapViewEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isSpeedOverlayEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isEventAlertEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isRemoteCaptureEnabled() {
        return isRestricted();
    }

    @Override
    public boolean isDeviceVipFeatureEnabled(Device device) {
        // The device argument is not used, so the result is the same for every device.
        return isRestricted();
    }
}
