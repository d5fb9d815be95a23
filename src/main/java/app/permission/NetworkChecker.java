/*
 * Static helpers that decide whether the network is usable and, if it is not, show a one-button
 * dialog. Each public check funnels into checkNetworkAndShow: checkNetworkAvailable loads the
 * default message, and checkNetworkWithMessage passes its arguments through. The three query
 * helpers read the current NetworkConfig from PhoneService and return false whenever reading it
 * throws.
 */
package app.permission;

import ui.dialog.DefaultDialog;

import android.content.Context;
import android.text.TextUtils;

import app.sysutil.DialogFactory;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class NetworkChecker
{
    public static boolean checkNetworkAvailable(BaseActivity activity)
    {
        // Non-WiFi networks are accepted here, so only plain connectivity decides the result.
        return checkNetworkWithToast(activity, true);
    }


    /**
     * gotoSettings is passed on as the allowNonWifi flag of the later checks.
     */
    public static boolean checkNetworkWithToast(BaseActivity activity, boolean gotoSettings)
    {
        String msg = activity.getString(BaseResources.string.devnet_msg_internet_error);
        return checkNetworkWithMessage(activity, gotoSettings, msg);
    }


    public static boolean checkNetworkWithMessage(BaseActivity activity, boolean allowNonWifi, String msg)
    {
        return checkNetworkAndShow(activity, allowNonWifi, msg);
    }


    public static boolean checkNetworkAndShow(
        Context     context,
        boolean     allowNonWifi,
        String      msg
    ) {
        boolean result = true;
        try
        {
            // Examples: on mobile data only, the result is true. On WiFi without internet with
            // allowNonWifi false, it is false. With allowNonWifi true, only isNetworkConnected
            // matters.
            boolean bConnect =
                NetworkChecker.isNetworkConnected()                                             // Connected
                    && (allowNonWifi || !NetworkChecker.isWifiConnected() || NetworkChecker.isWifiInternet());       // Non-WiFi allowed, not on WiFi, or WiFi with internet

            if (!bConnect) {
                // An empty or null message suppresses the dialog, but the check still returns
                // false.
                if (!TextUtils.isEmpty(msg)) {
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(
                        context,
                        msg, "devnet_msg_internet_error"
                    );
                    // A BaseActivity displays the dialog with showOn, and any other Context uses
                    // the dialog's own show.
                    if (context instanceof BaseActivity) {
                        dialog.showOn((BaseActivity) context);
                    } else {
                        dialog.show();
                    }
                }
                result = false;
            }
        }
        catch (Throwable e) {
            // result is still true when an exception lands here, so a failure while building or
            // showing the dialog reports the network as usable.
            LogUtils.logErrorThrowable("NetworkChecker", "checkInternet", e);
        }
        return result;
    }


    public static boolean isNetworkConnected()
    {
        boolean result = false;
        try {
            NetworkConfig cfg = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig();
            // A network flagged as unknown counts as connected even when no internet network is
            // known.
            result = (cfg.getInternetNetwork() != null) || (cfg.unknownNetWork);
        }
        catch (Throwable e) {
            LogUtils.logErrorThrowable("NetworkChecker", "checkInternet", e);
        }
        return result;
    }


    public static boolean isWifiInternet()
    {
        boolean result = false;
        try {
            NetworkConfig cfg = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig();
            // True only when a WiFi network is present and the config marks that WiFi as having
            // internet.
            result = (cfg.wifi != null && cfg.isInternetWifi);
        }
        catch (Throwable e) {
            LogUtils.logErrorThrowable("NetworkChecker", "checkInternet", e);
        }
        return result;
    }


    public static boolean isWifiConnected()
    {
        boolean result = false;
        try {
            NetworkConfig cfg = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig();
            // Only checks that a WiFi network is present, not whether it reaches the internet.
            result = (cfg.wifi != null);
        }
        catch (Throwable e) {
            LogUtils.logErrorThrowable("NetworkChecker", "checkInternet", e);
        }
        return result;
    }
}
