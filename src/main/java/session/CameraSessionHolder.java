package session;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.util3.StringUtils;

/**
 * A cloud file url bound to the logged-on user's session. Players and downloaders send no
 * JSESSIONID cookie, so resolve puts the session id into the url's query, which the
 * downloader's encoding keeps; logged out, the url stays as it is.
 */
public class CameraSessionHolder {
    public final String url;

    private CameraSessionHolder(String url) {
        this.url = url;
    }

    public static CameraSessionHolder resolve(String url) {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService == null || !accountService.isLogon() || accountService.user == null
                || StringUtils.isBlank(accountService.user.sessionId) || url.contains("jsessionid=")) {
            return new CameraSessionHolder(url);
        }
        return new CameraSessionHolder(url + (url.indexOf('?') < 0 ? '?' : '&')
                + "jsessionid=" + accountService.user.sessionId);
    }
}
