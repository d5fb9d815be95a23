/*
 * Opens the platform live list screen through the component Router. It does so only when the
 * network check passes and no connected device was passed in.
 */
package live.intent;

import app.permission.NetworkChecker;

import android.app.Activity;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.xiaojinzi.component.impl.Router;

public abstract class PlatformLiveIntents {

    public static void openPlatformLiveList(Activity activity, Device connectedDevice,
                                            boolean isOnlyConnecting, boolean isOnlyShowOnlineBtn) {
        // The activity must be a BaseActivity, or the cast throws ClassCastException. A failed
        // network check returns without navigating.
        if (!NetworkChecker.checkNetworkWithToast((BaseActivity) activity, false)) {
            return;
        }

        if (connectedDevice != null && connectedDevice.isConnected()) {
            Logger.logDebug("PlatformLiveServiceIntents", "toPlatformLiveList device.isConnected()");
            return;
        }
        // isOnlyConnecting is sent as IS_SHOW_QRCODE and isOnlyShowOnlineBtn as ONLY_SHOW_QRCODE.
        Router.with(activity)
                .host("modplatformlive")
                .path("platform_live_list")
                .putBoolean("IS_SHOW_QRCODE", isOnlyConnecting)
                .putBoolean("ONLY_SHOW_QRCODE", isOnlyShowOnlineBtn)
                .forward();
    }
}
