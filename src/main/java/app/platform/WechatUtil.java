/*
 * Wraps the WeChat open SDK for login and payment around one lazily created IWXAPI held in static
 * state. ensureRegistered reads the app id and secret from string resources and registers the app
 * on first use; getAppId, login, isWxInstalled and pay call it before touching api. login stores
 * the caller's callback and sends an auth request. onAuthResponse turns an auth reply into an
 * OAuthInfo carrying the returned code and hands it to the stored callback.
 */
package app.platform;

import com.dalterex.app.R;

import toast.ToastUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.LogUtils;

import org.json.JSONObject;

public abstract class WechatUtil {
    /**
     * The state tag sent with login starts with the current app mode name, so a mode NAME gives
     * NAME_weichat_logon. REQUEST_CODE_BIND is built the same way.
     */
    public static final String REQUEST_CODE_LOGON = DalterexSDK.appMode.name() + "_weichat_logon";
    public static final String REQUEST_CODE_BIND = DalterexSDK.appMode.name() + "_weichat_bind";
    /**
     * Set by login and read by onAuthResponse. It is not cleared after a result, so a later reply
     * goes to the last callback that was set.
     */
    public static AuthCallback callback;
    /**
     * The first ensureRegistered call replaces both initial values with resource strings.
     * onAuthResponse copies whichever values are held at that moment into OAuthInfo.
     */
    public static String appId = "121212";
    public static String appSecret = "121212";

    public static String getAppId() {
        // Registration runs first, so the resource value is returned rather than the initial one.
        ensureRegistered();
        return appId;
    }

    public static IWXAPI api;

    /**
     * 授权登录接口等
     *
     * @param authCallback 回调
     */
    public static void login(AuthCallback authCallback) {
        // With no callback nothing happens, not even registration.
        if (authCallback == null) {
            return;
        }
        callback = authCallback;
        ensureRegistered();
        //判断是否安装了微信客户端
        if (!isWxInstalled()) {
            LogUtils.logError("WechatUtil", "getCode isWxInstalled = false");
            ToastUtils.show(R.string.wechat_not_install);
            // A missing client is reported synchronously with null, in addition to the toast.
            authCallback.onResult(null);
        } else {
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = REQUEST_CODE_LOGON;
            // A true send leaves the callback waiting for onAuthResponse; a false send reports
            // null at once.
            if (!api.sendReq(req)) {
                LogUtils.logError("WechatUtil", "getCode api.sendReq(req) = false");
                authCallback.onResult(null);
            }
        }
    }

    /**
     * 注册微信应用适配
     */
    public static void ensureRegistered() {
        // Only the first call, while api is null, reads the resources and creates and registers
        // the API; later calls return at once.
        if (api == null) {
            appId = DalterexSDK.getContext().getString(R.string.wechat_app_id);
            appSecret = DalterexSDK.getContext().getString(R.string.wechat_app_secret);
            api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), appId, true);
            // 向微信注册应用
            api.registerApp(appId);
        }
    }

    /**
     * 是否安装微信
     *
     * @return 是否
     */
    public static boolean isWxInstalled() {
        ensureRegistered();
        return api.isWXAppInstalled();
    }

    /**
     * 收到微信授权登录后的回调
     *
     * @param response 微信授权回调参数
     */
    public static void onAuthResponse(SendAuth.Resp response) {
        // Ignored unless login has set callback. A null response reports failure as null.
        if (callback == null) {
            return;
        }
        // A non-null response becomes an OAuthInfo with source "wechat" and accessCode taken from
        // response.code; a null response reports null.
        if (response != null) {
            OAuthInfo oauthInfo = new OAuthInfo();
            oauthInfo.appid = appId;
            oauthInfo.secret = appSecret;
            oauthInfo.source = "wechat";
            oauthInfo.accessCode = response.code;
            callback.onResult(oauthInfo);
        } else {
            callback.onResult(null);
        }
    }

    /**
     * 微信支付
     */
    public static void pay(JSONObject json) {
        ensureRegistered();
        PayReq req = new PayReq();
        // optString turns missing keys into empty strings instead of throwing.
        req.appId = json.optString("appId");
        req.partnerId = json.optString("partnerId");
        req.prepayId = json.optString("prepayId");
        req.packageValue = json.optString("packageValue");
        req.nonceStr = json.optString("nonceStr");
        req.timeStamp = json.optString("timeStamp");
        req.sign = json.optString("sign");
        api.sendReq(req);
    }

    public interface AuthCallback {
        /**
         * 返回结果
         *
         * @param authInfo 授权信息
         */
        void onResult(OAuthInfo authInfo);
    }
}
