package app.helper;

import android.app.Activity;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserLoginActivity;

public abstract class LoginCallbackHolder {

    /**
     * 检查登录状态<br>
     * 当用户已经登录，回调{@link LoginCallback#onLoggedIn(User,boolean)}
     * 当用户未登录，去登录页面处理
     *
     * @param activity 当前页面
     * @param callback 页面callback
     * @return 用户已登录，返回true
     */
    public static boolean requireLogin(Activity activity, LoginCallback callback) {
        // Auto-login is intercepted by default, so a logged-out user is always sent to the login
        // page.
        return requireLogin(activity, true, callback);
    }

    public static boolean requireLogin(Activity activity, boolean interceptAutoLogin,
                                       LoginCallback callback) {
        AccountService service = DalterexSDK.getModule(AccountService.class);
        if (service.isLogon()) {
            // An existing session reports isAutoLogin as false.
            if (callback != null) callback.onLoggedIn(service.user, false);
            return true;
        }
        // Auto-login is tried only when not intercepted, a previous user exists and that user
        // didn't log out manually. The method still returns false while the check runs
        // asynchronously.
        if (!interceptAutoLogin && service.user != null && !service.user.isManualLogout) {
            // 之前已经登录过，尝试自动登录
            service.asyncCheckAutoLogin();
            if (callback != null) callback.onAutoLogin();
        } else {
            UserLoginActivity.startLogin(activity, callback);
        }
        return false;
    }

    /**
     * Screens that send the user through login first (SplashActivity): the same check as
     * {@link #requireLogin(Activity, boolean, LoginCallback)}.
     */
    public static void login(Activity activity, boolean interceptAutoLogin, LoginCallback callback) {
        requireLogin(activity, interceptAutoLogin, callback);
    }

    /**
     * Login from a screen that refreshes on the outcome (app settings): the same check as
     * {@link #requireLogin(Activity, LoginCallback)}.
     */
    public static void registerCallback(Activity activity, LoginCallback callback) {
        requireLogin(activity, callback);
    }

    public static abstract class LoginCallback {
        /** Logged in; the login screen and an existing session end here. */
        public void onLoggedIn(User user, boolean isAutoLogin) {
            onSuccess(user, isAutoLogin);
        }

        public void onAutoLogin() {
        }

        public void onSuccess(User user, boolean restored) {
            onLoginResult(user, true);
        }

        /** The login screen was left without logging in. */
        public void onCancel() {
            onLoginResult(null, false);
        }

        /** Either outcome: result is true when logged in. */
        public void onLoginResult(User user, boolean result) {
        }
    }
}
