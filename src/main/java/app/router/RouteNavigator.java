/*
 * Static navigation helpers built on the component Router. Two open pages under host modhfk, one
 * passing int extras and one waiting for a result, and a third looks up the account service.
 */
package app.router;

import callback.VoidCallback;

import android.app.Activity;

import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.CallbackAdapter;

import java.util.List;

import com.dalterex.app.core.modules.account.service.AccountService;
import helper.AccountServiceHelper;

/**
 * 路由共享信息
 */
public abstract class RouteNavigator {
    /**
     * Forwards to user_verify with mode and loginMode as EXTRA_MODE and EXTRA_LOGIN_MODE; no
     * result is awaited.
     */
    public static void openUserVerify(Activity activity, int mode, int loginMode) {
        Router.with(activity)
                .host("modhfk")
                .path("user_verify")
                .putInt("EXTRA_MODE", mode)
                .putInt("EXTRA_LOGIN_MODE", loginMode)
                .forward();
    }

    /**
     * Gets AccountService from ServiceManager and passes it to checkService; on every path that
     * returns, the value is null.
     */
    public static List loadUserList(BaseActivity activity) {
        AccountService accountService = ServiceManager.get(AccountService.class);
        AccountServiceHelper.checkService(accountService);
        return null;
    }

    /**
     * Opens brand_login for a result with a random request code; callback runs only on success
     * with result code -1, which equals Activity.RESULT_OK.
     */
    public static void openBrandLogin(Activity activity, VoidCallback callback) {
        Router.with(activity)
                .host("modhfk")
                .path("brand_login")
                .requestCodeRandom().forwardForResultCodeMatch(new CallbackAdapter() {
                    @Override
                    public void onSuccess(RouterResult result) {
                        callback.invoke();
                    }
                }, -1);
    }
}
