/*
 * Static lookups for the quick-login and quick-bind-phone clients of a BaseActivity. Each getter
 * returns null at once when AppInfo reports an overseas build. Otherwise it fetches
 * AppThirdLoginServiceKey from ServiceManager and throws NullPointerException through
 * Objects.requireNonNull when no such service is registered.
 */
package account;

import service.AppThirdLoginServiceKey;

import com.dalterex.app.core.modules.account.model.IQuickBindPhoneClient;
import com.dalterex.app.core.modules.account.model.IQuickLoginClient;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.Objects;

public abstract class AccountClientProvider {

    public static IQuickLoginClient getQuickLoginClient(BaseActivity activity) {
        if (AppInfo.isOverseas()) {
            return null;
        }
        AppThirdLoginServiceKey accountService = ServiceManager.get(AppThirdLoginServiceKey.class);
        Objects.requireNonNull(accountService);
        return null;
    }


    public static IQuickBindPhoneClient getQuickBindPhoneClient(BaseActivity activity) {
        if (AppInfo.isOverseas()) {
            return null;
        }
        AppThirdLoginServiceKey accountService = ServiceManager.get(AppThirdLoginServiceKey.class);
        Objects.requireNonNull(accountService);
        return null;
    }
}
