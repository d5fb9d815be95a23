/*
 * Base class giving subclasses access to the logged-in user, a JSON mapper and a cookie for cloud
 * requests. The account service is looked up from the SDK module registry on first use and then
 * cached.
 */
package com.dalterex.app.core.fw.db;

import app.config.OemUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

public abstract class BaseAccountHelper {
    public final String TAG = getClass().getSimpleName();
    public ObjectMapper omapper = JsonListUtils.createObjectMapper();
    protected AccountService accountService;

    public boolean isAllowAccessCloud() {
        return !OemUtils.isCloudAccessDisabled();
    }

    /**
     * Resolves the module only while the cached field is null, so later calls reuse the first
     * non-null result.
     */
    public AccountService getAccountService() {
        if (accountService == null) {
            accountService = DalterexSDK.getModule(AccountService.class);
        }
        return accountService;
    }

    /**
     * Looks up the module on every call instead of using the cache, and checks neither login state
     * nor a null service.
     */
    public User getUser() {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        return accountService.user;
    }

    /**
     * Returns null if the service is missing, no one is logged on, or the user is null. Otherwise
     * a session id of "abc" produces "JSESSIONID=abc".
     */
    public String getCookie() {
        AccountService accountService = getAccountService();
        User user = null;
        if (accountService != null && accountService.isLogon()) {
            user = accountService.user;
        }
        String cookie = null;
        if (user != null) {
            String jSessionId = user.sessionId;
            cookie = "JSESSIONID=" + jSessionId;
        }
        return cookie;
    }


}
