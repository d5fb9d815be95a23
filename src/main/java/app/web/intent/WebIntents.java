/*
 * Static helpers that open web pages through the router. Each page variant passes its URL and
 * title as extras on a different path. The customer-service entry first needs all three SDK
 * modules and a network connection, and sends the user to login if needed. It then builds a URL
 * from a configured link, the user id and a JSON object of app, phone, device, account and
 * membership details. Two helpers turn membership info into display labels for that JSON.
 */
package app.web.intent;

import app.login.AppRouter;
import app.permission.NetworkChecker;
import app.util3.TimeUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.UrlEncoder;
import com.xiaojinzi.component.impl.Router;

import org.json.JSONObject;

/** Helpers for opening web pages and the online customer service. */
public abstract class WebIntents {
    public static androidx.fragment.app.Fragment openWebFragment(String url) {
        // Returns the fragment the router resolves for that key, with the URL as its argument.
        return Router.with("fragment.common_web").putString("web_url", url).navigate();
    }

    /**
     * Gives "--" for null or inactive info and a fixed label for permanent memberships.
     * Device-activated memberships with at least 30 days left show a year count; all others show
     * the days remaining.
     */
    public static String describeVipPermission(VIPPermissionInfo info) {
        if (info == null) {
            return "--";
        }
        if (info.isPermanent()) {
            return "永久会员";
        }
        if (info.isEffective()) {
            // 30 days is 2,592,000,000 ms. way is compared case-insensitively here, but
            // case-sensitively in vipChannelName.
            if ("device".equalsIgnoreCase(info.way) && (info.getEndTime() - System.currentTimeMillis() >= 1000L * 60 * 60 * 24 * 30)) {
                // period is split on "/" and the second part is read as the year count, so "1/2"
                // gives the two-year label.
                return String.format("%d年会员", Integer.parseInt(info.period.split("/")[1]));
            } else {
                return String.format("剩余%s天", TimeUtils.daysUntil(info.getEndTime()));
            }
        } else {
            return "--";
        }
    }

    /**
     * Compares way exactly against purchase, redemption code and device activation; any other
     * value, or null info, gives "--".
     */
    public static String vipChannelName(VIPPermissionInfo info) {
        if (info == null) {
            return "--";
        }
        if ("purchase".equals(info.way)) {
            return "购买";
        }
        if ("fcode".equals(info.way)) {
            return "兑换码";
        }
        if ("device".equals(info.way)) {
            return "设备激活";
        }
        return "--";
    }

    public static void openCustomerService(Activity activity, AccountService accountModule, PhoneService phoneModule, CameraService cameraModule) {
        // The last used device may be null, in which case each device field falls back to "NA".
        Device device = cameraModule.lastUsedDevice;
        // The base URL comes from the configured link of type 8.
        RspLinks.Link link = RspLinks.getLinkByType(8);
        String customeService = link.url;
        try {
            // Every value falls back to "NA" when its source is null or empty, apart from the two
            // membership labels, which use "--".
            JSONObject customer = new JSONObject();
            customer.put("App", activity.getString(R.string.app_name));
            customer.put("版本号", ConfigMgr.appInfo.appVersion);
            customer.put("手机型号", phoneModule.getModelName());
            customer.put("手机系统", phoneModule.getSystemVerInfo());
            customer.put("方案", (device == null || TextUtils.isEmpty(device.sp)) ? "NA" : device.sp);
            customer.put("品牌", (device == null || TextUtils.isEmpty(device.brand)) ? "NA" : device.brand);
            customer.put("型号", (device == null || TextUtils.isEmpty(device.model)) ? "NA" : device.model);
            customer.put("WIFI名", (device == null || TextUtils.isEmpty(device.ssid)) ? "NA" : device.ssid);
            customer.put("固件版本", (device == null || TextUtils.isEmpty(device.version)) ? "NA" : device.version);
            User user = accountModule.user;
            customer.put("账号", (user == null || TextUtils.isEmpty(user.username)) ? "NA" : accountModule.user.username);
            customer.put("会员", describeVipPermission(ConfigMgr.appInfo.vipPermissionInfo));
            customer.put("会员渠道", vipChannelName(ConfigMgr.appInfo.vipPermissionInfo));

            User user1 = accountModule.user;
            // The user id is URL-encoded; without a user, uniqueId is left empty.
            String userUid = user1 != null ? UrlEncoder.encode(String.valueOf(user1.userid)) : "";

            // With no "?" one is added, a trailing "?" gets nothing, and an existing query gets
            // "&". So ".../cs" becomes ".../cs?uniqueId=..." and ".../cs?a=1" becomes
            // ".../cs?a=1&uniqueId=...".
            if (!customeService.contains("?")) {
                customeService += "?";
            } else {
                if (!customeService.endsWith("?")) {
                    customeService += "&";
                }
            }
            // The customer object is appended through its toString, as compact JSON text.
            customeService += "uniqueId=" + userUid + "&customer=" + customer;
        } catch (Exception e) {
            // On an exception the page still opens, with the URL as far as it had been extended.
            Logger.logErrorException("WebServiceIntents", e);
        }
        // Opens the customer-service page with its refresh button hidden.
        Router.with(activity)
                .host("modweb")
                .path("app_cs_web")
                .putString("web_url",  customeService)
                .putString("title", activity.getString(R.string.label_online_customer_service))
                .putBoolean("hasRefeshBtn", false)
                .forward();
    }

	public static void openCustomerServiceFromBase(BaseActivity baseActivity,  AccountService accountModule, PhoneService phoneModule, CameraService cameraModule) {
        // Delegates unchanged; openCustomerServiceIfLogged passes it as the callback that runs
        // after login.
        openCustomerService(baseActivity, accountModule,phoneModule, cameraModule);
	}

    public static void openHelpWeb(Activity activity, String webUrl, String title, boolean isShowCsEntrance) {
        // This help page also carries a flag for showing the customer-service entry.
        Router.with(activity)
                .host("modweb")
                .path("app_help_web")
                .putString("web_url",  webUrl)
                .putString("title", title)
                .putBoolean("isShowCsEntrance", isShowCsEntrance)
                .forward();
    }

    public static void openCommonWeb(Activity activity, String webUrl, String title) {
        Router.with(activity)
                .host("modweb")
                .path("app_common_web")
                .putString("web_url",  webUrl)
                .putString("title", title)
                .forward();
    }

    public static void openWeb(Activity activity, String webUrl, String title) {
        // Same extras as openCommonWeb, but on a different path and with the refresh button
        // hidden.
        Router.with(activity)
                .host("modweb")
                .path("app_web")
                .putString("web_url",  webUrl)
                .putString("title", title)
                .putBoolean("hasRefeshBtn", false)
                .forward();
    }

    public static void openCustomerServiceIfLogged(BaseActivity activity) {

        AccountService accountModule = DalterexSDK.getModule(AccountService.class);
        PhoneService phoneModule = DalterexSDK.getModule(PhoneService.class);
        CameraService cameraModule = DalterexSDK.getModule(CameraService.class);
        // If any module is missing, the call returns without any feedback.
        if (phoneModule == null || cameraModule == null || accountModule == null) {
            return;
        }

        // Stops when the network check fails; the check may show a toast.
        if (!NetworkChecker.checkNetworkWithToast(activity, false)) {
            return;
        }
        if (!accountModule.isLogon()) {
            // When the user is not logged in, login opens first and the callback opens customer
            // service afterwards with the same modules.
            AppRouter.openUserLoginForResult(activity, () -> WebIntents.openCustomerServiceFromBase(activity, accountModule, phoneModule, cameraModule));
        } else {
            openCustomerService(activity, accountModule, phoneModule, cameraModule);
        }
    }

}
