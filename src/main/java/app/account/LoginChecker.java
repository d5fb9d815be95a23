package app.account;

import android.app.Activity;

import app.login.AppRouter;
import callback.VoidCallback;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * Gate for actions that need a signed-in account.
 */
public abstract class LoginChecker {

    /**
     * True when an account is signed in. Otherwise the login screen opens and false is returned;
     * onLogin, when given, runs after a successful login.
     */
    public static boolean checkLogin(Activity activity, VoidCallback onLogin) {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService != null && accountService.isLogon()) {
            return true;
        }
        if (onLogin == null) {
            AppRouter.openUserLogin(activity);
        } else {
            AppRouter.openUserLoginForResult(activity, onLogin);
        }
        return false;
    }
}
